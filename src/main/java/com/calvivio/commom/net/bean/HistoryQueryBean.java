/*
 * Holds history entries under data.list, each pairing a datetime string with a device_setting_id
 * string.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class HistoryQueryBean extends BaseResponse{

    public DataBean data;

    public static class DataBean implements Serializable{
        public List<ListBean> list;

        public static class ListBean implements Serializable{

            public String datetime;
            public String device_setting_id;
        }
    }
}
