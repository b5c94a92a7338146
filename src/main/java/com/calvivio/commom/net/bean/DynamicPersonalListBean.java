/*
 * Holds a post list with listcount; compared with DynamicListBean its entries lack the author,
 * like, status and Sku fields, keeping content, media and location strings and a long createdat.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class DynamicPersonalListBean extends BaseResponse {

    public int listcount;
    public List<ListBean> list;

    public static class ListBean implements Serializable {

        public String sort;

        public String Address;
        public String MediaType;
        public String AssignToType;
        public String ViewType;
        public String Content;
        public String Operator;
        public String Longitude;
        public String Latitude;
        public String GPS;
        public String id;
        public String AllUrl;
        public long createdat;
    }
}
