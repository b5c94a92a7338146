/*
 * Response listing entries that each pair a code string with a Caption string.
 */
package com.calvivio.commom.net.bean;

import java.util.List;

public class PayChannelCatBean extends BaseResponse {

    public List<ListBean> list;

    public static class ListBean {
        public String code;
        public String Caption;
    }
}
