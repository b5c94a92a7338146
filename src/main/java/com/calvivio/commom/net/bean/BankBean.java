/*
 * Response whose bank details sit directly on the bean rather than in a nested data object. Every
 * field is a String.
 */
package com.calvivio.commom.net.bean;

public class BankBean extends BaseResponse {

    public String id;
    public String Desc;
    public String Code;
    public String Caption;
    public String Name;
    public String AcctNo;
    public String Bank;
    public String Branch;
    public String QrCode;
}
