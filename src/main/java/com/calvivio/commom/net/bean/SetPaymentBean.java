package com.calvivio.commom.net.bean;

public class SetPaymentBean extends BaseResponse{
    /***
     * {
     *   "biz": "string",
     *   "id": "string",
     *   "name": "string",
     *   "acctno": "string",
     *   "bank": "string",
     *   "branch": "string",
     *   "qrcode": "string",
     *   "desc": "string",
     *   "error": "string"
     * }
     */
    public String biz;
    /**
     * Fields are lower case to match the keys shown in the sample reply above.
     */
    public String id;
    public String name;
    public String acctno;
    public String bank;
    public String branch;
    public String qrcode;
    public String desc;

}
