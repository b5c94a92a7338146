/*
 * Holds a list of Serializable price rows in which Change is a double and Dec an int, while the
 * price values are strings.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class MatchListBean extends BaseResponse {

    public List<ListBean> list;

    public static class ListBean implements Serializable {

        public double Change;
        public String Code;
        public int Dec;
        public String HighPrice;
        public String LastPrice;
        public String LowPrice;
        public String Prive_ClosedPrice;
        public String TotalValue;
    }
}
