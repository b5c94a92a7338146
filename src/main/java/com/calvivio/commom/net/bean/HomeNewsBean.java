/*
 * Holds news items under data, each with a long timeMills and a content string.
 */
package com.calvivio.commom.net.bean;

import java.util.List;

public class HomeNewsBean extends BaseResponse {


    public List<DataBean> data;

    public static class DataBean {

        public long timeMills;
        public String content;
    }
}
