/*
 * Holds a list of account entries, each with ID, BasicAcct, Caption, Mail and Tel strings.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class HistorytransfererBean extends BaseResponse{


    public List<ListBean> list;

    public static class ListBean implements Serializable {
        public String ID;
        public String BasicAcct;
        public String Caption;
        public String Mail;
        public String Tel;
    }
}
