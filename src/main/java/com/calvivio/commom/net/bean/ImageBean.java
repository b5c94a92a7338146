/*
 * Returns a single data string on top of BaseResponse.
 */
package com.calvivio.commom.net.bean;

public class ImageBean extends BaseResponse{

    public String data;
}
