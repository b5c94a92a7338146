/*
 * Holds a complaint query response where data wraps list, and each list entry carries id, status,
 * createTime, img, content and proResult, all as strings.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class ComplaintQueryBean extends BaseResponse{

    public DataBean data;

    public static class DataBean implements Serializable{
        public List<ListBean> list;

        public static class ListBean implements Serializable{

            public String id;
            public String status;
            public String createTime;
            public String img;
            public String content;
            public String proResult;
        }
    }
}
