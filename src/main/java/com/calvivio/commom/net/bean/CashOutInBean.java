/*
 * Result of cashinoutlist: a total amount plus a list of cash records.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class CashOutInBean extends BaseResponse {

    public TotalBean total;
    public List<ListBean> list;

    public static class TotalBean implements Serializable {

        public String Amt;
    }

    /**
     * CashInOutFilter holds status as a String and cashMode as an int, the reverse of Status and
     * CashMode here. Values need converting between the two.
     */
    public static class ListBean implements Serializable {

        public String id;
        public String CashMode;
        public String CurCode;
        public String Amt;
        public int Cashtype;
        public long createdat;
        public int Status;
    }
}
