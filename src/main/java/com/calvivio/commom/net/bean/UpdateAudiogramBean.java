/*
 * Same shape as SettingUpdateBean: a userId, a deviceId and a list of name/value strings for an
 * audiogram.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class UpdateAudiogramBean extends BaseResponse {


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
