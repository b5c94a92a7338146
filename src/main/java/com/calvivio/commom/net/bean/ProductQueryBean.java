/*
 * Response whose data wraps a list of entries, each with id, title, content, name, video, creation
 * time and read count, all as strings.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class ProductQueryBean extends BaseResponse {

    public DataBean data;

    /**
     * Serializable, as is ListBean, so Java serialization can walk the whole data tree.
     */
    public static class DataBean implements Serializable {
        public List<ListBean> list;

        public static class ListBean implements Serializable {
            public String id;
            public String content;
            public String create_time;
            public String readNumber;
            public String title;
            public String name;
            public String video;
        }
    }
}
