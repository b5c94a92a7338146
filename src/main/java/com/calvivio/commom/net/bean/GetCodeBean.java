/*
 * Returns a requestId string nested under data; DataBean is not Serializable.
 */
package com.calvivio.commom.net.bean;

public class GetCodeBean extends BaseResponse {


    public DataBean data;

    public static class DataBean {

        public String requestId;
    }
}
