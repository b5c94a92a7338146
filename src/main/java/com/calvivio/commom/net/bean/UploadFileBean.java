/*
 * Upload response whose nested data object carries the stored file's name and its url path.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;

public class UploadFileBean  extends BaseResponse{
    /**
     * data : {"fileName":"TOPBAYEditor/1/Forms/1-20052Q351334-8.jpg","url":"/staticfile/TOPBAYEditor/1/Forms/1-20052Q351334-8.jpg"}
     */
    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * fileName : TOPBAYEditor/1/Forms/1-20052Q351334-8.jpg
         * url : /staticfile/TOPBAYEditor/1/Forms/1-20052Q351334-8.jpg
         */
        public String fileName;
        /**
         * In the sample, url is fileName with a /staticfile/ prefix, so it is a relative path, not
         * a full address.
         */
        public String url;
    }
}
