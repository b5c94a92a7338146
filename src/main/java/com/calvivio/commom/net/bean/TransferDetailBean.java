package com.calvivio.commom.net.bean;

/**
 * Every field, Amt and Createdat included, is a String, matching the sample keys.
 */
public class TransferDetailBean extends BaseResponse {
//    {
//        "Caption" : "string",
//            "Code" : "string",
//            "InOut" : "string",
//            "Amt" : "string",
//            "Desc" : "string",
//            "Createdat" : "string",
//            "error" : "string"
//    }

    public String Caption;
    public String Code;
    public String InOut;
    public String Amt;
    public String Desc;
    public String Createdat;
}
