/*
 * Response model for wallet transactions: total.Amt holds a total amount as a string, and list
 * holds each entry, with createdat as a long and Dec as an int.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class WalletTurnoverBean extends BaseResponse {

    public TotalBean total;
    public List<ListBean> list;

    public static class TotalBean implements Serializable{

        public String Amt;
    }

    public static class ListBean implements Serializable{

        public long createdat;
        public String TransactionType;
        public int Dec;
        public String TaxBonusType;
        public String Desc;
        public String CurCode;
        public String Amt;
        public String id;
    }
}
