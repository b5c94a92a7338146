/*
 * Tests of the way in to the app. Consent is asked on the welcome screen, then sign-in runs by SMS
 * code, WeChat or Alipay, then a new account binds a phone and fills its profile. Each test drives
 * real activities built by Robolectric against the stub server, reading one-time codes from
 * stubserver.StubServer.lastCode. Screens supplies the waits and view helpers, and AppTestBase
 * supplies login and the api calls that prepare accounts. Assertions check toasts, the next
 * started activity and the session UserManager stores.
 */
package com.st.shengtuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.st.shengtuo.Screens.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.calvivio.commom.commom.user.UserManager;
import com.calvivio.commom.net.bean.LoginTBean;
import com.contrarywind.view.WheelView;
import com.st.shengtuo.rich.XRichText;
import com.st.shengtuo.ui.activity.BindMobileActivity;
import com.st.shengtuo.ui.activity.CountryActivity;
import com.st.shengtuo.ui.activity.ImprovePersonalDataActivity;
import com.st.shengtuo.ui.activity.LoginActivityT;
import com.st.shengtuo.ui.activity.PrivacyPolicyActivity;
import com.st.shengtuo.ui.activity.UserProtocolActivity;
import com.st.shengtuo.ui.activity.WelcomeActivity;
import com.st.shengtuo.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import java.time.Duration;
import com.orhanobut.hawk.Hawk;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start (consent), SMS-code login, area codes, WeChat / Alipay sign-in, binding a phone, the profile. */
public class StartLoginTest extends AppTestBase {

    /** The language the welcome screen stores on the first start. */
    @Before
    public void chinese() {
        // Stored before any activity is built, so every screen in each test reads the same locale.
        Hawk.put("locale", Locale.SIMPLIFIED_CHINESE);
    }

    // ---- the start ----

    @Test
    public void firstStartAsksConsentWhoseLinksOpenTheTextsAndAcceptLeadsToLogin() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.onBackPressed(); // only its buttons close it
        idle();
        assertTrue(consent.isShowing());
        TextView hint = consent.findViewById(R.id.permission_tv_hint);
        // Each link starts its page; assertStarted consumes that intent, so the next check sees
        // only the following start.
        clickSpan(hint, str(R.string.userServiceAgreement));
        assertStarted(UserProtocolActivity.class);
        clickSpan(hint, str(R.string.privacyPolicy2));
        assertStarted(PrivacyPolicyActivity.class);

        consent.findViewById(R.id.permission_tv_confirm).performClick();
        assertStarted(LoginActivityT.class);
        assertTrue(welcome.isFinishing());
        // Accepting stores a non-empty permission value, which is what lets later starts skip the
        // dialog.
        assertFalse(UserManager.getPermission().isEmpty());

        // later starts skip the dialog: to login, or with a stored user to the main screen
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertStarted(LoginActivityT.class);
        // login stores a user session, which turns the next welcome start towards MainActivity
        // instead of login.
        login("13900008001");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertStarted(MainActivity.class);
    }

    @Test
    public void declinedConsentEndsTheApp() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        idle();
        View decline = ShadowDialog.getLatestDialog().findViewById(R.id.permission_tv_cancel);
        // Declining ends the process with status 0; exitStatus stops the exit so the test can go
        // on.
        assertEquals(0, exitStatus(decline::performClick));
        // Nothing, or only an empty value, is stored, so the next start asks again.
        assertTrue(UserManager.getPermission() == null || UserManager.getPermission().isEmpty());
    }

    // ---- SMS-code login ----

    @Test
    public void smsLoginChecksPhoneAgreementAndCodeThenStoresTheSession() {
        String phone = "13900008002";
        LoginActivityT a = Robolectric.buildActivity(LoginActivityT.class).setup().get();
        EditText mobile = a.findViewById(R.id.login_et_mobile);
        TextView getCode = a.findViewById(R.id.login_tv_get_code);
        getCode.performClick();
        // An empty field is refused before any server call, and so is the seven-digit number
        // below.
        assertToast(R.string.please_enter_your_mobile_number);
        mobile.setText("1390000");
        getCode.performClick();
        assertToast(R.string.please_enter_right_phone);

        mobile.setText(phone);
        getCode.performClick();
        // The button is disabled once the request has gone out, so the code can be read from the
        // stub server only after that.
        waitFor(() -> !getCode.isEnabled());
        String code = stubserver.StubServer.lastCode(phone);
        assertNotNull(code);
        // After 30 s of the countdown the label shows 30 or 29 seconds left, depending on how the
        // ticks fall, and both are accepted. 31 s more ends it and restores the original label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        String left = getCode.getText().toString();
        assertTrue(left, left.equals(String.format(str(R.string.zeus_pay_bind_code_get_press), 30))
                || left.equals(String.format(str(R.string.zeus_pay_bind_code_get_press), 29)));
        assertFalse(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(getCode.isEnabled());
        assertEquals(str(R.string.get_verification_code), getCode.getText().toString());

        EditText codeField = a.findViewById(R.id.login_et_verification_code);
        TextView confirm = a.findViewById(R.id.login_et_confirm);
        codeField.setText(wrong(code));
        // Confirm enables as soon as a code is typed, even a wrong one; the agreement box is
        // checked on tap, before the server is asked.
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        assertToast(R.string.agree_protocol);

        ((CheckBox) a.findViewById(R.id.cb_protocol)).setChecked(true);
        confirm.performClick();
        // The server's own refusal message is shown, no screen opens and the user stays on login.
        waitToast("验证码错误或已过期");
        noneStarted();

        codeField.setText(code);
        confirm.performClick();
        // A brand-new account is sent to the profile screen with its phone as the "mobile" extra,
        // and the session holds a token.
        Intent next = waitStarted(ImprovePersonalDataActivity.class);
        assertEquals(phone, next.getStringExtra("mobile"));
        LoginTBean session = UserManager.getUserInfo();
        assertFalse(session.data.token.isEmpty());
        assertEquals(phone, session.data.phonenumber);
    }

    @Test
    public void returningUserGoesToMainAndAUsedCodeIsRefused() throws Exception {
        String phone = "13900008003";
        login(phone);
        // Giving the account a user name is what makes it count as returning, so its sign-in goes
        // to MainActivity.
        api().update(data("userName", "老用户")).execute();
        // Only the stored session is cleared; the phone the login screen pre-fills survives, as
        // the next assertion shows.
        UserManager.clearUserInfo();

        LoginActivityT a = Robolectric.buildActivity(LoginActivityT.class).setup().get();
        EditText codeField = a.findViewById(R.id.login_et_verification_code);
        assertEquals(phone, ((EditText) a.findViewById(R.id.login_et_mobile)).getText().toString());
        ((CheckBox) a.findViewById(R.id.cb_protocol)).setChecked(true);
        a.findViewById(R.id.login_tv_get_code).performClick();
        waitFor(() -> !a.getRequestId().isEmpty()); // the app holds the code request's id
        String code = stubserver.StubServer.lastCode(phone);
        codeField.setText(code);
        a.findViewById(R.id.login_et_confirm).performClick();
        waitStarted(MainActivity.class);

        UserManager.clearUserInfo();
        LoginActivityT b = Robolectric.buildActivity(LoginActivityT.class).setup().get();
        ((CheckBox) b.findViewById(R.id.cb_protocol)).setChecked(true);
        ((EditText) b.findViewById(R.id.login_et_verification_code)).setText(code);
        // The code already used above is sent again and refused. The session stays empty because
        // the earlier one was cleared.
        b.findViewById(R.id.login_et_confirm).performClick();
        waitToast("验证码错误或已过期");
        noneStarted();
        assertNull(UserManager.getUserInfo());
    }

    @Test
    public void areaCodePickedFromTheSearchableListIsUsedForTheAccount() {
        String phone = "13900008004";
        LoginActivityT a = Robolectric.buildActivity(LoginActivityT.class).setup().get();
        assertEquals("+86", ((TextView) a.findViewById(R.id.login_area_code)).getText().toString());
        a.findViewById(R.id.login_area_code).performClick();
        // The area-code screen is started for a result; the queue is cleared so later waitStarted
        // calls see only the login's own starts.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CountryActivity.class.getName(), request.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        CountryActivity c = Robolectric.buildActivity(CountryActivity.class, request).setup().get();
        RecyclerView list = c.findViewById(R.id.country_rv);
        // The stub server's list holds five entries, and typing a name filters it to the single
        // match.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        ((EditText) c.findViewById(R.id.country_search).findViewById(R.id.activity_Search_ESearch)).setText("日本");
        assertEquals(1, list.getAdapter().getItemCount());
        // Laid out so the filtered row has a view holder to tap.
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        // The picker's result is handed back to the login screen by hand, since nothing else
        // returns it between the two built activities.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        assertEquals("+81", ((TextView) a.findViewById(R.id.login_area_code)).getText().toString());

        ((EditText) a.findViewById(R.id.login_et_mobile)).setText(phone);
        ((CheckBox) a.findViewById(R.id.cb_protocol)).setChecked(true);
        a.findViewById(R.id.login_tv_get_code).performClick();
        waitFor(() -> !a.getRequestId().isEmpty()); // the app holds the code request's id
        ((EditText) a.findViewById(R.id.login_et_verification_code)).setText(stubserver.StubServer.lastCode(phone));
        a.findViewById(R.id.login_et_confirm).performClick();
        waitStarted(ImprovePersonalDataActivity.class);
        // The account stores the chosen code without the plus sign, so "+81" is kept as "81".
        assertEquals("81", UserManager.getUserInfo().data.countryCode);
    }

    // ---- WeChat / Alipay, binding a phone, completing the profile ----

    @Test
    public void weChatAnswerSignsInAndANewUserBindsAPhoneThenCompletesTheProfile() {
        LoginActivityT a = Robolectric.buildActivity(LoginActivityT.class).setup().get();
        a.findViewById(R.id.iv_wechat).performClick();
        // Without the agreement the WeChat button only toasts; once checked, its start is
        // discarded so the answers below are checked alone.
        assertToast(R.string.agree_protocol);
        ((CheckBox) a.findViewById(R.id.cb_protocol)).setChecked(true);
        a.findViewById(R.id.iv_wechat).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // a cancelled sign-in says so and closes, back to the login screen
        WXEntryActivity cancelled = Robolectric.buildActivity(WXEntryActivity.class,
                weChatAuthAnswer("").putExtra("_wxapi_baseresp_errcode", -2)).create().get();
        assertTrue(cancelled.isFinishing());
        noneStarted();
        // a mini-program (payment) answer closes too
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, weChatAuthAnswer("")
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM)).create().get().isFinishing());
        Robolectric.buildActivity(WXEntryActivity.class, weChatAuthAnswer("wx-j1-8005")).create();
        // The stub server knows no phone for this code, so the app asks to bind one.
        Intent bind = waitStarted(BindMobileActivity.class);

        String phone = "13900008005";
        BindMobileActivity b = Robolectric.buildActivity(BindMobileActivity.class, bind).setup().get();
        ((EditText) b.findViewById(R.id.bind_et_mobile)).setText(phone);
        b.findViewById(R.id.bind_tv_get_code).performClick();
        waitFor(() -> !b.getRequestId().isEmpty()); // the app holds the code request's id
        ((EditText) b.findViewById(R.id.bind_et_verification_code)).setText(stubserver.StubServer.lastCode(phone));
        b.findViewById(R.id.bind_et_confirm).performClick();
        // After binding, a dialog offers to complete the profile; the wait lasts until it holds
        // that button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_improve_personal_data) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_improve_personal_data).performClick();
        Intent improve = waitStarted(ImprovePersonalDataActivity.class);

        ImprovePersonalDataActivity p = Robolectric.buildActivity(ImprovePersonalDataActivity.class, improve).setup().get();
        assertEquals(phone, ((TextView) p.findViewById(R.id.improve_et_mobile)).getText().toString());
        ((EditText) p.findViewById(R.id.improve_et_name)).setText("微信用户");
        p.findViewById(R.id.improve_rb_woman).performClick();
        p.findViewById(R.id.improve_rl_age).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        ((WheelView) time.findViewById(p.getResources().getIdentifier("year", "id", p.getPackageName()))).setCurrentItem(90);
        time.findViewById(R.id.time_wheel_tv_confirm).performClick();
        // Country index 1 shows 中国香港, and the province list that follows it is then read from the
        // server; the final checks expect country code 852 and area 香港.
        pick(p, R.id.improve_rl_country, 1, R.id.improve_tv_country, "中国香港");
        pick(p, R.id.improve_rl_province, 0, R.id.improve_tv_province, "香港");
        TextView confirm = p.findViewById(R.id.improve_tv_confirm);
        // Confirm enables only once name, gender, age and region are all filled in.
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        waitStarted(MainActivity.class);

        // the account now has the phone, the WeChat id and the profile: WeChat signs it straight in
        Robolectric.buildActivity(LoginActivityT.class).setup();
        // The same WeChat code now maps to an account with a phone and profile, so it goes
        // straight to MainActivity and the session holds the saved fields, the woman button stored
        // as "1".
        Robolectric.buildActivity(WXEntryActivity.class, weChatAuthAnswer("wx-j1-8005")).create();
        waitStarted(MainActivity.class);
        LoginTBean.DataBean u = UserManager.getUserInfo().data;
        assertEquals(phone, u.phonenumber);
        assertEquals("微信用户", u.userName);
        assertEquals("1", u.userGender);
        assertEquals("1990", u.birthday.substring(0, 4));
        assertEquals("852", u.countryCode);
        assertEquals("香港", u.area);
    }

    @Test
    public void alipayButtonNeedsTheAgreementThenHandsTheAuthRequestToAlipay() {
        LoginActivityT a = Robolectric.buildActivity(LoginActivityT.class).setup().get();
        a.findViewById(R.id.iv_alipay).performClick();
        assertToast(R.string.agree_protocol);
        noneStarted();
        ((CheckBox) a.findViewById(R.id.cb_protocol)).setChecked(true);
        // The main clock is moved 4 s on between the refused tap and the accepted one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        a.findViewById(R.id.iv_alipay).performClick();
        // no Alipay app here: its SDK opens its web sign-in with the app's auth request
        Intent web = waitStarted(com.alipay.sdk.app.H5OpenAuthActivity.class);
        // Without the Alipay app, the SDK's web sign-in page receives the request URL.
        assertTrue(web.getStringExtra("url").contains("alipayauth"));
    }

    @Test
    public void skipOpensMainWithoutSavingTheProfile() throws Exception {
        login("13900008007");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ImprovePersonalDataActivity.class).putExtra("mobile", "13900008007");
        ImprovePersonalDataActivity p = Robolectric.buildActivity(ImprovePersonalDataActivity.class, i).setup().get();
        // The profile screen's confirm is disabled while the form is empty, so skip is the only
        // way on.
        assertFalse(p.findViewById(R.id.improve_tv_confirm).isEnabled());
        p.baseRightText.performClick();
        assertStarted(MainActivity.class);
        assertTrue(p.isFinishing());
        // firstLogin is still "1" on the next login, which shows skip saved no profile.
        assertEquals("1", login("13900008007").data.firstLogin);
    }

    // ---- the texts ----

    @Test
    public void agreementAndPrivacyPagesShowTheServersTexts() {
        XRichText agreement = Robolectric.buildActivity(UserProtocolActivity.class).setup().get().findViewById(R.id.tutorial_richText);
        // Each page fills in only once the server's text has arrived, so the test waits for a
        // phrase from it.
        waitFor(() -> agreement.getText().toString().contains("欢迎使用本应用"));
        XRichText privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get().findViewById(R.id.tutorial_richText);
        waitFor(() -> privacy.getText().toString().contains("不会出售您的个人信息"));
    }
}
