/*
 * Response whose data wraps a list of code and name string pairs, with both nested classes
 * Serializable.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class QueryListBean extends BaseResponse {
    public DataBean data;

    public static class DataBean implements Serializable {
        public List<ListBean> list;

        public static class ListBean implements Serializable {
            public String code;
            public String name;
        }
    }

}
