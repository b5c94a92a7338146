/*
 * Carries an id and a session string beside BaseResponse's fields.
 */
package com.calvivio.commom.net.bean;

public class LoginBean extends BaseResponse {

    public String id;
    public String session;

}
