/*
 * Persists login and profile data, cookies, session, server address and feature flags in Hawk
 * key-value storage through static save/get pairs, each bound to one private key. Getters return
 * whatever Hawk holds, so they give null before the matching save or after a delete. forceLogout
 * reads the stored profile, deletes it, finishes every activity and then opens the login screen by
 * reflection.
 */
package com.calvivio.commom.commom.user;

import android.os.Bundle;

import androidx.core.util.Pair;

import com.blankj.utilcode.util.ActivityUtils;
import com.orhanobut.hawk.Hawk;
import com.calvivio.commom.CommomConstant;
import com.calvivio.commom.net.bean.ConnectBean;
import com.calvivio.commom.net.bean.LoginTBean;
import com.calvivio.commom.net.bean.ProfileBean;
import com.calvivio.commom.net.bean.VerificationBean;

import java.util.List;

public class UserManager {

    private static final String USER_INFO="user_info";
    private static final String CONNECT="connect";
    private static final String USER_MOBILE="user_mobile";
    private static final String USER_ALL_INFO="user_all_info";
    private static final String VERIFICATION="verification";
    private static final String USER_COOKIE="user_cookie";
    private static final String USER_ACCOUNT_ID="user_account_id";
    private static final String SESSION="session";
    private static final String PERMISSION="permission";
    private static final String USER_COUNTRY="user_country";
    private static final String USER_COUNTRY_TEL="user_country_tel";
    private static final String ENABLE_OTC_TRADING="enable_otc_trading";
    private static final String ENABLE_MAKE_TRADING="enable_make_trading";
    private static final String URL = "url";
    private static final String ENABLE_MAKE_TAP = "enable_make_tap";
    private static final String ENABLE_MAKE_TRADING_DERIVATIVE = "enable_make_trading_derivative";
    private static final String ENABLE_MATCH_TRADING = "enable_match_trading";

    /**
     * Stored under its own key, apart from the profile that forceLogout reads; clearUserInfo
     * removes only this entry.
     */
    public static void saveUserInfo(LoginTBean loginBean){
        Hawk.put(USER_INFO,loginBean);
    }

    public static LoginTBean getUserInfo(){
        return Hawk.get(USER_INFO);
    }

    public static void saveConnect(List<ConnectBean> connectBean){
        Hawk.put(CONNECT,connectBean);
    }

    public static List<ConnectBean> getConnect(){
        return Hawk.get(CONNECT);
    }

    public static void clearUserInfo(){
        Hawk.delete(USER_INFO);
    }

    /**
     * Extras keys that forceLogout writes into the Bundle handed to the login activity.
     */
    public static String IS_LOGIN_OUT_BY_USER = "isLogOut";
    public static String MOBILE="mobile";

    /**
     * Order matters: the phone number is read from the stored profile before clearUserAllInfo
     * deletes it, so it can still reach the login screen under MOBILE. Only the profile is removed
     * here; user info, cookie, session, account id and the flags stay stored.
     */
    public static void forceLogout(boolean isLoginOutByUser) {
        Class clazz ;
        Bundle bundle = new Bundle();

        bundle.putBoolean(IS_LOGIN_OUT_BY_USER,isLoginOutByUser);
        // Skips the phone when no profile is stored; a stored profile is assumed to have non-null
        // data, otherwise reading tel throws NullPointerException.
        if(getUserAllInfo()!=null){
            String mobile=getUserAllInfo().data.tel;
            bundle.putString(MOBILE,mobile);
        }
        clearUserAllInfo();
        // Finishing everything first leaves the login activity as the only one running.
        ActivityUtils.finishAllActivities();


        // The class is found by name, so this module needs no compile-time link to it; if lookup
        // or start fails, the exception is only printed and, with all activities finished, no
        // screen is shown.
        try {
            clazz = Class.forName(CommomConstant.LOGIN_PATH);
            ActivityUtils.startActivity(bundle,clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Server address that replaces ApiConfig.BASE_URL from the next start; it must end with "/".
     */
    public static void saveUrl(String url){
        Hawk.put(URL,url);
    }

    /**
     * Returns null until saveUrl has stored an address.
     */
    public static String getUrl(){
        return Hawk.get(URL);
    }

    public static void saveMobile(String mobile){
        Hawk.put(USER_MOBILE,mobile);
    }
    public static String getMobile(){
        return Hawk.get(USER_MOBILE);
    }

    public static void saveUserAllInfo(ProfileBean userInfo){
        Hawk.put(USER_ALL_INFO,userInfo);
    }

    public static ProfileBean getUserAllInfo(){
        return Hawk.get(USER_ALL_INFO);
    }

    public static void saveCertified(VerificationBean certifieVerification){
        Hawk.put(VERIFICATION,certifieVerification);
    }

    public static VerificationBean getCertified(){
        return Hawk.get(VERIFICATION);
    }

    /**
     * Removed only by this call; forceLogout keeps verification data.
     */
    public static void clearCertified(){
        Hawk.delete(VERIFICATION);
    }

    public static void clearUserAllInfo(){
        Hawk.delete(USER_ALL_INFO);
    }

    /**
     * Cookie, account id and session are plain strings kept until overwritten, since no method
     * here deletes them.
     */
    public static void saveCookie(String cookie){
        Hawk.put(USER_COOKIE,cookie);
    }

    public static String getCookie(){
        return Hawk.get(USER_COOKIE);
    }

    public static void saveAccountId(String accountId){
        Hawk.put(USER_ACCOUNT_ID,accountId);
    }

    public static String getAccountId(){
        return Hawk.get(USER_ACCOUNT_ID);
    }

    public static void saveSession(String session){
        Hawk.put(SESSION,session);
    }

    public static String getSession(){
        return Hawk.get(SESSION);
    }

    public static void savePermission(String permission){
        Hawk.put(PERMISSION,permission);
    }

    public static String getPermission(){
        return Hawk.get(PERMISSION);
    }

    /**
     * The whole Pair is serialized by Hawk and read back as a new Pair, or null if never saved.
     */
    public static void saveCountry(Pair<String,String> s){
        Hawk.put(USER_COUNTRY,s);
    }

    public static Pair<String,String> getCountry(){
        return Hawk.get(USER_COUNTRY);
    }

    public static void saveCountryTel(String country){
        Hawk.put(USER_COUNTRY_TEL,country);
    }

    public static String getCountryTel(){
        return Hawk.get(USER_COUNTRY_TEL);
    }

    /**
     * Saved as a primitive but read back as Boolean, which is null if never saved; unboxing that
     * into a boolean throws NullPointerException. The same holds for every flag getter below.
     */
    public static void saveOtcTrading(boolean flag){
        Hawk.put(ENABLE_OTC_TRADING,flag);
    }

    public static Boolean getOtcTrading(){
        return Hawk.get(ENABLE_OTC_TRADING);
    }

    public static void saveMakeTrading(boolean flag){
        Hawk.put(ENABLE_MAKE_TRADING,flag);
    }

    public static Boolean getMakeTrading(){
        return Hawk.get(ENABLE_MAKE_TRADING);
    }

    public static void saveDerivative(boolean flag){
        Hawk.put(ENABLE_MAKE_TRADING_DERIVATIVE,flag);
    }
    public static Boolean getDerivative(){
        return Hawk.get(ENABLE_MAKE_TRADING_DERIVATIVE);
    }

    public static void saveMatchTrading(boolean flag){
        Hawk.put(ENABLE_MATCH_TRADING,flag);
    }
    public static Boolean getMatchTrading(){
        return Hawk.get(ENABLE_MATCH_TRADING);
    }

    /**
     * Reads and writes the ENABLE_MAKE_TAP entry.
     */
    public static void saveMakeUp(boolean flag){
        Hawk.put(ENABLE_MAKE_TAP,flag);
    }
    public static Boolean getMakeUp(){
        return Hawk.get(ENABLE_MAKE_TAP);
    }




}
