/*
 * Holds device info entries under data.list, each with id, name and content strings and an integer
 * type.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class DeviceQueryInfoBean extends BaseResponse{

    public DataBean data;

    public static class DataBean implements Serializable{
        public List<ListBean> list;

        public static class ListBean implements Serializable{

            public String id;
            public String content;
            public int type;
            public String name;
        }
    }
}
