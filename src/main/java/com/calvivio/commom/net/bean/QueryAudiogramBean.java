/*
 * Response for a stored audiogram: a creation time and four separate lists, list0 to list3, of
 * name/value pairs.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class QueryAudiogramBean extends BaseResponse {
    public DataBean data;

    public static class DataBean implements Serializable {
        public String createTime;
        public List<ListBean> list0;
        public List<ListBean> list1;
        public List<ListBean> list2;
        public List<ListBean> list3;

        /**
         * Values stay strings, so parse them before any numeric use.
         */
        public static class ListBean implements Serializable {
            public String name;
            public String value;

        }
    }
}
