/*
 * Carries one state string beside BaseResponse's fields, while OrderDetailBean keeps State as an
 * int.
 */
package com.calvivio.commom.net.bean;

public class OrderStateBean extends BaseResponse {


    public String state;

}
