/*
 * Sign-up response carrying a session string and an int id.
 */
package com.calvivio.commom.net.bean;

public class SignUpBean extends BaseResponse {
    public String session;
    public int id;

}
