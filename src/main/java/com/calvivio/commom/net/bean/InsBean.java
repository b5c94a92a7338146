/*
 * Models a paged response of InsBean.ListBean entries: count and nextId sit beside the list, and
 * BaseResponse supplies the shared fields. Each ListBean also serves as a row for the
 * com.chad.library adapter, which calls getItemType and gets back that entry's type field.
 * ListBean and OptionsPeriodBean implement Serializable, so a whole entry can go through Java
 * serialization, OptionsPeriod list included. A new field of a non-serializable type would make
 * that throw NotSerializableException.
 */
package com.calvivio.commom.net.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class InsBean extends BaseResponse {

    public int count;
    public String nextId;
    public List<ListBean> list;

    public static class ListBean implements MultiItemEntity, Serializable{

        /**
         * Prices mix kinds: Ask, Bid and the Current values are doubles, while LastPrice, DHigh
         * and DLow are strings that callers must parse before doing arithmetic.
         */
        public double Ask;
        public String AssetName;
        public double Bid;
        public String Caption;
        public String Code;
        public String ConvertRatio;
        public String Convertor;
        public double CurrentHigh;
        public double CurrentLow;
        public double CurrentOpen;
        public long CurrentOpenat;
        public String CurrentOpenatText;
        public String DHigh;
        public String DLow;
        public int Dec;
        public String Desc;
        public boolean EnableQuote;
        public double FixedSpread;
        public String Formatter;
        public boolean Hidden;
        public double IncreaseRate;
        public String LastDirection;
        public String LastOp;
        public String LastPrice;
        public long LastUpdatedat;

        /**
         * Inside ListBean the field names Long and Short take precedence over java.lang.Long and
         * java.lang.Short in expressions, so code added here must write those types fully
         * qualified.
         */
        public String Long;
        public String LongCur;
        public int MarginCalc;
        public String MarginMode;
        public String MarginRateInit;
        public String MarginRateMntn;

        public String Middle;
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
        public String Spread;
        public String Tax;
        public String TaxClose;
        public int TaxCloseMode;
        public String TaxCur;
        public String TaxCurCode;
        public String TaxOpen;
        public int TaxOpenMode;
        public String TpPips;
        public int TradeMode;
        public int TradeStatus;
        public long createdat;
        public String id;
        public String sort;
        /**
         * getItemType returns this value unchanged, so an entry nobody reassigns reports 0 to the
         * adapter; COIN is 1 and OPTION is 2.
         */
        public int type = CONTACT; // 默认是联系人
        public static final int CONTACT = 0;
        public static final int COIN = 1;
        public static final int OPTION = 2;

        public double PercentageSpread;

        public double m;
        public String mu;
        public String eta;
        public String psi;

        public int LimitLotPerTrade;
        public String LimitLotPosition;

        /**
         * This field has no initializer and stays null until something assigns it, so check it
         * before iterating.
         */
        public List<OptionsPeriodBean> OptionsPeriod;

        public String OptionsPricing;

        public static class OptionsPeriodBean implements Serializable {

            public String Period;

        }

        @Override
        public int getItemType() {
            return type;
        }
    }
}
