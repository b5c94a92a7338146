/*
 * Response whose data holds content and banners strings plus a list of skus.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class TagBean extends BaseResponse {


    public DataBean data;

    public static class DataBean implements Serializable {
        public String content;
        public String banners;
        public List<SkuBean> sku;

        public static class SkuBean implements Serializable {
            public String id;
            public String sort;
            public String createdat;
            public String Parent;
            public String Caption;
            public boolean IsSale;
            public String MainImage;
            public String Images;
            public String SkuType;
            public String Intro;
            public String Desc;
            public String Original;
            public String Cost;
            public String Sale;
            public String Selling;
            public String Stock;
            public String Json;
            public String Tags;
            public String Freight;
            public String PointChange;
        }
    }


}
