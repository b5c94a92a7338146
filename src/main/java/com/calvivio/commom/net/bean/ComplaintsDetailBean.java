/*
 * Holds a single complaint detail under data, with strings for Imgs, Content, UserName, Tel,
 * OrderID and Time plus an integer Complainttype.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;

public class ComplaintsDetailBean extends BaseResponse{

    public DataBean data;

    public static class DataBean implements Serializable{

        public String Imgs;
        public String Content;
        public String UserName;
        public String Tel;
        public String OrderID;
        public String Time;
        public int Complainttype;
    }
}
