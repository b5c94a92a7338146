/*
 * Carries the created group's id and Caption on top of BaseResponse.
 */
package com.calvivio.commom.net.bean;

public class CreateGroupBean extends BaseResponse{

    public String id;
    public String Caption;
}
