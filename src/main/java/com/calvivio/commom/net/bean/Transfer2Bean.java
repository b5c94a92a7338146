package com.calvivio.commom.net.bean;

/**
 * Reply to a transfer; its one added field is JnlID, per the sample above.
 */
public class Transfer2Bean extends BaseResponse{
//    {
//        "JnlID" : "string",
//            "error" : "string"
//    }
    public String JnlID;
}
