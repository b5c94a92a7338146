/*
 * Identity-verification response holding one enduser record. The record carries status and type
 * strings, contact and ID-card details, and a nested object with three ID-card image paths. The
 * nesting mirrors the sample JSON, where enduser contains PicUrls.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;

public class VerificationBean extends BaseResponse {


    /**
     * enduser : {"CardType":"01","sort":"1","id":"3","createdat":1593748777400,"VerifyType":"0","Remarks":"1","Status":"1","Bind":"464576457/hjkhjk/87","PicUrls":{"idcard_back":"idcard_backhttpidcard_back/TOPBAYEditor/3/Identification/1-20703Q2226399-2403.jpg","idcard_stand":"idcard_standhttpidcard_stand/TOPBAYEditor/3/Identification/1-20703Q351229-2494.jpg","idcard_front":"idcard_fronthttpidcard_front/TOPBAYEditor/3/Identification/1-20703Q2252955-7887.jpg"}}
     */

    public EnduserBean enduser;

    public static class EnduserBean  implements Serializable {
        /**
         * CardType : 01
         * sort : 1
         * id : 3
         * createdat : 1593748777400
         * VerifyType : 0
         * Remarks : 1
         * Status : 1
         * Bind : 464576457/hjkhjk/87
         * PicUrls : {"idcard_back":"idcard_backhttpidcard_back/TOPBAYEditor/3/Identification/1-20703Q2226399-2403.jpg","idcard_stand":"idcard_standhttpidcard_stand/TOPBAYEditor/3/Identification/1-20703Q351229-2494.jpg","idcard_front":"idcard_fronthttpidcard_front/TOPBAYEditor/3/Identification/1-20703Q2252955-7887.jpg"}
         */

        public String CardType;
        /**
         * TrueName, IdCardNo, mail and tel have no key in the sample, so they remain null unless
         * set.
         */
        public String TrueName;
        public String IdCardNo;
        public String sort;
        public String id;
        public String mail;
        public String tel;
        /**
         * Held as a long because sample values such as 1593748777400 exceed the int maximum of
         * 2147483647.
         */
        public long createdat;
        public String VerifyType;
        public String Remarks;
        /**
         * Status is a String here, unlike the int Status in the notice entries, so it must be
         * compared as text.
         */
        public String Status;
        public String Bind;
        public PicUrlsBean PicUrls;

        /**
         * Three fixed keys, one for each ID-card image (back, stand and front). Each holds a path
         * string exactly as it was received.
         */
        public static class PicUrlsBean  implements Serializable{
            /**
             * idcard_back : idcard_backhttpidcard_back/TOPBAYEditor/3/Identification/1-20703Q2226399-2403.jpg
             * idcard_stand : idcard_standhttpidcard_stand/TOPBAYEditor/3/Identification/1-20703Q351229-2494.jpg
             * idcard_front : idcard_fronthttpidcard_front/TOPBAYEditor/3/Identification/1-20703Q2252955-7887.jpg
             */

            public String idcard_back;
            public String idcard_stand;
            public String idcard_front;
        }
    }
}
