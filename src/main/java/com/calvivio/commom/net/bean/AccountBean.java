/*
 * Response shape for one trading account plus a token String. Fields such as Balance, Equity and
 * PnL are Strings, while AcctType and RealDemo are ints that stay 0 when absent.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;

public class AccountBean extends BaseResponse {

    public AcctBean acct;
    public String token;

    public static class AcctBean implements Serializable {

        public String id;
        public int AcctType;
        public String Desc;
        public String Balance;
        public String Equity;
        public String Margin;
        public int RealDemo;
        public String createdat;
        public String Caption;
        public String PnL;
        public String BaseCurCode;
    }
}
