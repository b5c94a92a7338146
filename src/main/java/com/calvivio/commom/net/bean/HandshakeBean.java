/*
 * Returns only a Session string on top of BaseResponse.
 */
package com.calvivio.commom.net.bean;

public class HandshakeBean extends BaseResponse{

    public String Session;
}
