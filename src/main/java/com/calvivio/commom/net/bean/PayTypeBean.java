/*
 * One payment option shown in a multi-type list, where getItemType hands the adapter the type
 * field so each kind of entry can get its own layout.
 */
package com.calvivio.commom.net.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class PayTypeBean implements Serializable, MultiItemEntity {
    //银行卡数据
    public static int BANK;
    //微信支付、支付宝支付
    public static int OTHER = 1;

    /**
     * Read from BANK as each instance is built; BANK has no initializer, so it is 0 unless
     * reassigned, while OTHER is 1.
     */
    public int type = BANK;
    public String desc;

    //后台接口返回数据
    public String id;
    public String Code;
    public String Caption;
    public String AcctNo;
    public String Name;
    public String Bank;
    public String Branch;
    public String QrCode;


    @Override
    public int getItemType() {
        return type;
    }
}
