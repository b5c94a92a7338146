/*
 * Response pairing a userId and deviceId with a list of name/value setting strings, the same shape
 * as UpdateAudiogramBean.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class SettingUpdateBean extends BaseResponse {

    public DataBean data;

    public static class DataBean implements Serializable {

        public String userId;
        public String deviceId;
        public List<ListBean> list;

        public static class ListBean implements Serializable {
            public String name;
            public String value;

        }
    }
}
