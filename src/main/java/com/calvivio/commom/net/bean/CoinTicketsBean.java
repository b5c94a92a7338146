/*
 * Holds a response with a totals block and a list of order rows; a caller reads total for summary
 * figures and iterates list for per-row values. Amounts in both nested types are strings, while
 * lots and prices in the rows are doubles and times are longs.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 硬币 当前买入订单
 */
public class CoinTicketsBean extends BaseResponse {

    public TotalBean total;
    public List<ListBean> list;

    public static class TotalBean implements Serializable {

        public String OpenAmount;
        public String CloseAmount;
        public String Ro;
        public String Pnl;
        public String Tax;
        public String Spread;
    }

    public static class ListBean implements Serializable {

        public String ID;
        public String Code;
        public String CP;
        public double Lot;
        public String eta;
        public String Caption;
        public String Tax;
        public int DrvDirection;
        public long Opendat;
        public double PriceOpen;
        public double PriceTP;
        public double PriceSL;
        public double PriceClose;
        public long Closedat;
        public String PnL;
        public String RO;
        public String ClosedAmt;
        public String ClosedLot;
        public int Status;
        public String UnClosedAmt;
        public String UnClosedLot;

        public double ShortAnchorRate;
        public String Cmt;
        /**
         * Starts at 2, so a row created through its no-arg constructor keeps 2 until a value is
         * assigned; nothing in this class reads it.
         */
        public int InsDec = 2;
        public long Expiry;
        public double InsAsk;
        public double InsBid;
        public String InsMu;
        public String InsShortCur;
        public String PendingPrice;
        public String PendingAmt;
        public String DrvPreminum;
        public String DrvPeriod;
    }
}
