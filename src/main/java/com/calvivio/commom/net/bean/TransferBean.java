/*
 * Serializable transfer record holding ID, Caption, BasicAcct, code and num, all strings, and not
 * a BaseResponse.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;

public class TransferBean implements Serializable {

    public String ID;//VIP ID
    public String Caption;//充值币种
    public String BasicAcct;//充值金额
    public String code;//充值编号---Code--aa404
    public String num;

}
