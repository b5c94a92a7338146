package com.calvivio.commom.net.bean;

/**
 * Image upload response with a single top-level Url string, not nested.
 */
public class UploadImageBean  extends BaseResponse{
    /**
     * {"Url":"xxx"}
     *
     */
    public String Url;

}
