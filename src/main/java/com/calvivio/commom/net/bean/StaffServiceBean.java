package com.calvivio.commom.net.bean;

import java.util.List;

public class StaffServiceBean extends BaseResponse {

    /**
     * staff : [{"TgtCaption":"string","id":"string","Msg":"string","TgtType":"string","TgtIcon":"string","Tgt":"string"}]
     * error : string
     */



    public List<Staff> staff;


    /**
     * All six fields are Strings, as in the sample above, and their names must keep their case.
     */
    public static class Staff {
        /**
         * TgtCaption : string
         * id : string
         * Msg : string
         * TgtType : string
         * TgtIcon : string
         * Tgt : string
         */

        public String TgtCaption;
        public String id;
        public String Msg;
        public String TgtType;
        public String TgtIcon;
        public String Tgt;

    }
}
