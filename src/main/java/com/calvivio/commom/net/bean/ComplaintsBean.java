/*
 * Holds a list of complaint entries directly under data, each with Content, an integer
 * Complainttype, an id and a Time string.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class ComplaintsBean extends BaseResponse {

    public List<DataBean> data;

    public static class DataBean implements Serializable{
        public String Content;
        public int Complainttype;
        public String id;
        public String Time;
    }
}
