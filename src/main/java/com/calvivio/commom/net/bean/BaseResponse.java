package com.calvivio.commom.net.bean;

import java.io.Serializable;

/**
 * Envelope shared by every reply. The hearing-aid endpoints report success with code 200, the shop
 * endpoints with error "OK"; msg carries the server's text.
 */
public class BaseResponse implements Serializable {

    public int code;
    public String msg;
    public String error;

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return code == 200 || "OK".equals(error);
    }
}
