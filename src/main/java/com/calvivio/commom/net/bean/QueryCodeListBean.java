/*
 * Response whose data wraps a list of id, name and code entries, all strings, with both nested
 * classes Serializable.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class QueryCodeListBean extends BaseResponse {
    public DataBean data;

    public static class DataBean implements Serializable {
        public List<ListBean> list;

        public static class ListBean implements Serializable {
            public String id;
            public String name;
            public String code;
        }
    }

}
