/*
 * Holds a currency list with its count; each ListBean mixes rate, fee, withdrawal, balance and IPO
 * fields and nests associates and a BalAcct pair. Most numbers arrive as strings, while
 * UnfreezeDat and IPOEndDat are boxed Longs that stay null when absent.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CurBean extends BaseResponse {


    public int count;
    public ArrayList<ListBean> list;

    public static class ListBean implements Serializable {

        public String AnchorRate;
        public String AnchorRateUpdatedatText;
        public String FeeCms;
        public boolean Hidden;
        public String Dec;
        public String Code;
        public String Address;
        public int WithdrawTaxMode;
        public String WithdrawTax;
        public String WithdrawSup;
        public String WithdrawInf;
        public String Frozen;
        public String Balance;
        public String id;
        public String LiquidityAmt;
        public String CirculationAmt;
        public List<AssociatesBean> associates;
        public BalAcctBean BalAcct;
        public String AnchorRateTicker;
        public String CurType;
        public Long UnfreezeDat;
        public String IPOPrice;
        public Long IPOEndDat;

        /**
         * Private, so code outside ListBean can reach associates only as a list of a type it
         * cannot name.
         */
        private static class AssociatesBean implements Serializable {
            public String id;
            public String code;
        }

        public static class BalAcctBean implements Serializable {
            public String Biz;
            public String EndUser;
        }
    }
}
