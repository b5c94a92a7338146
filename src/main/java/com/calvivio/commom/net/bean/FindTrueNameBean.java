/*
 * Carries a TrueName and a BasicAcct string on top of BaseResponse.
 */
package com.calvivio.commom.net.bean;

public class FindTrueNameBean extends BaseResponse{

    public String TrueName;
    public String BasicAcct;
}
