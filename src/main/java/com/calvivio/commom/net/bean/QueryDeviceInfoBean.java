/*
 * Response whose data wraps a device's settings as name/value string pairs, each with its own id
 * and a deviceSettingId.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class QueryDeviceInfoBean extends BaseResponse {
    public DataBean data;

    public static class DataBean implements Serializable{

        public List<ListBean> list;

        public static class ListBean implements Serializable{

            public String id;
            public String name;
            public String value;
            public String deviceSettingId;
        }
    }
}
