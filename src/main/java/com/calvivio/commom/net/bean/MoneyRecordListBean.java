/*
 * Holds a list of Serializable records whose Amt, cur, id and type are strings, with createdat
 * also a string rather than a long.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class MoneyRecordListBean extends BaseResponse {

    public List<ListBean> list;

    public static class ListBean implements Serializable {

        public String Amt;
        public String cur;
        public String id;
        public String type;
        public String createdat;
    }
}
