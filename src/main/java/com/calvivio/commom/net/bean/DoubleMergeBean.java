/*
 * Holds a list of rows pairing a buy side and a sell side: BuyLot and SellLot are doubles, the
 * matching open prices are strings, and InsDec is an int that reads 0 unless set.
 */
package com.calvivio.commom.net.bean;

import java.util.List;

public class DoubleMergeBean extends BaseResponse{

    public List<ListBean> list;

    public static class ListBean {
        public double BuyLot;
        public String InsMu;
        public String Instrument;
        public String Code;
        public String SellPriceOpen;
        public int InsDec;
        public String BuyPriceOpen;
        public String InsM;
        public String ActualPnL;
        public double SellLot;
        public String Acct;
        public String PnL;
        public String Cost;

    }
}
