/*
 * Holds an account profile at top level rather than under a data wrapper. Its fields match
 * EnduserListBean.ListBean except verifyenduserstatus, and only createdat, a long, and Online, a
 * boolean, are not strings.
 */
package com.calvivio.commom.net.bean;

public class GetAccountInfoBean extends BaseResponse{

    public String Caption;
    public String BasicAcct;
    public String Status;
    public String Icon;
    public String Username;

    public String Tagline;
    public String Country;
    public String UplineDirect;
    public String UplineRoot;
    public String BizOperator;
    public String OtcBonus;

    public String SignupType;
    public String Introducer;
    public String BindTel;
    public String BindMail;
    public String BindBiz;
    public String BindIdentifier;

    public String HeadImage;
    public String VerifyCreditable;
    public String VerifyMerchant;
    public String VerifyEndUser;


    public long createdat;
    public String id;
    public String sort;
    public boolean Online;
}
