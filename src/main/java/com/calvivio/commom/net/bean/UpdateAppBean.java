package com.calvivio.commom.net.bean;

import java.io.Serializable;

public class UpdateAppBean extends BaseResponse implements Serializable {
    /***
     * {
     *   "App": {
     *     "id": "string",
     *     "sort": "string",
     *     "createdat": 0,
     *     "AppType": "string",
     *     "AppVersion": "string",
     *     "QRUrl": "string",
     *     "Desc": "string",
     *     "MustUpdate": true,
     *     "Url": "string",
     *     "Staff": "string"
     *   },
     *   "error": "string"
     * }
     */

    /**
     * App : {"id":"string","sort":"string","createdat":0,"AppType":"string","AppVersion":"string","QRUrl":"string","Desc":"string","MustUpdate":true,"Url":"string","Staff":"string"}
     * error : string
     */

    public AppBean App;

    /**
     * AppBean must stay Serializable because UpdateAppBean, which holds it, is Serializable.
     */
    public static class AppBean implements Serializable {
        /**
         * id : string
         * sort : string
         * createdat : 0
         * AppType : string
         * AppVersion : string
         * QRUrl : string
         * Desc : string
         * MustUpdate : true
         * Url : string
         * Staff : string
         */

        public String id;
        public String sort;
        /**
         * Kept as a String although the sample shows a number; Gson reads a numeric value into it
         * as text.
         */
        public String createdat;
        public String AppType;
        public String AppVersion;
        public String QRUrl;
        public String Desc;
        /**
         * MustUpdate stays false when the reply leaves it out.
         */
        public boolean MustUpdate;
        public String Url;
        public String Staff;
    }
}
