/*
 * Holds an error string and a list of ListBean entries whose field names largely match
 * InsBean.ListBean. It does not extend BaseResponse, and its entries are neither Serializable nor
 * adapter items. Several shared names carry other types here, so values can't be copied field by
 * field between the two classes without conversion.
 */
package com.calvivio.commom.net.bean;

import java.util.List;

public class InsDataBean {

    public String error;
    public List<ListBean> list;

    public static class ListBean {

        /**
         * Ask and Bid are strings here but doubles in InsBean.ListBean.
         */
        public String Ask;
        public String AssetName;
        public String Bid;
        public String Caption;
        public String Code;
        public String ConvertRatio;
        public String Convertor;
        public double CurrentHigh;
        public double CurrentLow;
        public double CurrentOpen;
        public long CurrentOpenat;
        public String CurrentOpenatText;
        /**
         * Dec is a string here and an int in InsBean.ListBean, so it must be parsed before numeric
         * use, e.g. "2" becomes 2.
         */
        public String Dec;
        public String Desc;
        public boolean EnableQuote;
        public String FixedSpread;
        public String Formatter;
        public boolean Hidden;
        public double IncreaseRate;
        public String LastDirection;
        public String LastOp;
        /**
         * LastPrice is a double here but a string in InsBean.ListBean; Middle differs between the
         * two in the same way.
         */
        public double LastPrice;
        public long LastUpdatedat;
        public String LimitLotPerTrade;
        public String LimitLotPosition;
        public String Long;
        public String LongCur;
        public String MarginCalc;
        public String MarginMode;
        public String MarginRateInit;
        public String MarginRateMntn;
        public double Middle;
        public String Path;
        public String PendingLimitPips;
        public String PendingStopPips;
        public String PosLimitBuy;
        public String PosLimitSell;
        public double PrevClose;
        public long PrevClosedat;
        public String PrevClosedatText;
        public String Schedule;
        public String Short;
        public double ShortAnchorRate;
        public String ShortCur;
        public String SlPips;
        public String Tax;
        public String TaxCur;
        public String TaxCurCode;
        public String TpPips;
        public String TradeMode;
        public String TradeStatus;
        public long createdat;
        public String id;
        public String sort;

        public String m;
        public String mu;
        public String eta;
        public String psi;
    }
}
