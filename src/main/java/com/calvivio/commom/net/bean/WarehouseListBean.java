/*
 * Warehouse list response: data holds a Total string and a list of items. Each item describes a
 * product unit with ids, image paths, price, freight and HTML intro text. Every item field is a
 * String, including the ones that look numeric.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 仓库列表实体
 */
public class WarehouseListBean extends BaseResponse {


    /**
     * code : 200
     * msg : 获取仓库列表成功
     * data : {"code":200,"msg":"获取成功","Total":"2","list":[{"SNID":"2","SKUID":"40","MainImage":"/staticfile/TOPBAYEditor/1/Image/1-08201121547443-5568.jpg","Specifications":"长-500，宽-300，高-200；红色；Y代表生产年份","Images":"","Freight":"1","SKUCaption":"商品","SKUPrice":"100","Intro":"<h3>文字内容H3</h3><p>阿斯顿发郭德纲的</p>","PointChange":"","OrderId":"2","OrderitemID":"0916qm11947831"}]}
     */


    public DataBean data;

    /**
     * The code and msg keys in the sample's data object have no fields here, so only Total and
     * list are kept.
     */
    public static class DataBean implements Serializable {
        /**
         * code : 200
         * msg : 获取成功
         * Total : 2
         * list : [{"SNID":"2","SKUID":"40","MainImage":"/staticfile/TOPBAYEditor/1/Image/1-08201121547443-5568.jpg","Specifications":"长-500，宽-300，高-200；红色；Y代表生产年份","Images":"","Freight":"1","SKUCaption":"商品","SKUPrice":"100","Intro":"<h3>文字内容H3</h3><p>阿斯顿发郭德纲的</p>","PointChange":"","OrderId":"2","OrderitemID":"0916qm11947831"}]
         */

        public String Total;
        /**
         * Total arrives as text, for example "2", so it must be parsed before it can be used in
         * arithmetic or compared with list.size().
         */
        public List<ListBean> list;

        /**
         * SKUPrice, Freight and the id fields are Strings such as "100" and "1", so they need
         * parsing before arithmetic. Empty strings are possible, as with Images and PointChange in
         * the sample.
         */
        public static class ListBean implements Serializable {
            /**
             * SNID : 2
             * SKUID : 40
             * MainImage : /staticfile/TOPBAYEditor/1/Image/1-08201121547443-5568.jpg
             * Specifications : 长-500，宽-300，高-200；红色；Y代表生产年份
             * Images :
             * Freight : 1
             * SKUCaption : 商品
             * SKUPrice : 100
             * Intro : <h3>文字内容H3</h3><p>阿斯顿发郭德纲的</p>
             * PointChange :
             * OrderId : 2
             * OrderitemID : 0916qm11947831
             */

            public String SNID;
            public String SKUID;
            /**
             * In the sample this is a path starting with /staticfile/, so it is relative to the
             * server and not a complete address.
             */
            public String MainImage;
            public String Specifications;
            public String Images;
            public String Freight;
            public String SKUCaption;
            public String SKUPrice;
            /**
             * Intro holds HTML markup such as h3 and p tags, so plain text display shows the tags.
             */
            public String Intro;
            public String PointChange;
            public String OrderId;
            public String OrderitemID;
        }
    }
}
