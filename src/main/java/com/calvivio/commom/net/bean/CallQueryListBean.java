/*
 * Response with data.list of entries, each an id, name and phonenumber as Strings. DataBean and
 * ListBean both implement Serializable.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class CallQueryListBean extends BaseResponse {
    public DataBean data;

    public static class DataBean implements Serializable {
        public List<ListBean> list;

        public static class ListBean implements Serializable {

            public String id;
            public String name;
            public String phonenumber;
        }
    }
}
