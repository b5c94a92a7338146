/*
 * Holds FeeCms, Code, Dec and two withdraw strings; unlike most beans here it does not extend
 * BaseResponse.
 */
package com.calvivio.commom.net.bean;

public class DataCoinBean {

    public String FeeCms;
    public String Code;
    public String Dec;
    public String withdrawInf;
    public String withdrawSup;
}
