/*
 * Wraps one instrument record, ins, with an error string. Unlike most beans here it does not
 * extend BaseResponse, so it declares error itself. InsBean feeds a multi-type list through
 * getItemType, which returns type, so each instrument kind can be laid out differently.
 */
package com.calvivio.commom.net.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 商品详情
 */
public class ReceiveInsBean {

    public String error;
    public InsBean ins;

    /**
     * Serializable together with OptionsPeriodBean, and every field type must stay serializable or
     * Java serialization of an InsBean fails.
     */
    public static class InsBean implements MultiItemEntity, Serializable {
        public static final int CONTACT = 0;//合约
        public static final int COIN = 1;//现货
        public static final int OPTION = 2;//期权

        /**
         * Defaults to CONTACT (0) on every new instance, so an item becomes COIN (1) or OPTION (2)
         * only when type is assigned.
         */
        public int type = CONTACT;

        public String id;
        public String Code;
        public String Caption;
        public String Path;
        public String Formatter;
        public int TradeMode;
        public String Schedule;
        public String TaxOpen;

        public String TaxClose;
        public String TaxCurCode;
        public String MarginRateInit;
        public String MarginRateMntn;
        public int MarginCalc;
        public String PosLimitBuy;
        public String PosLimitSell;
        public String PendingStopPips;
        public String PendingLimitPips;
        public String SlPips;
        public String TpPips;
        public boolean EnableQuote;
        public String DHigh;
        public String DLow;
        public String LastPrice;
        public String LongCur;
        public String ShortCur;
        public String TaxCur;
        public int LastDirection;
        public String LastOp;
        public boolean Hidden;//是否显示
        public int Dec;
        public String Spread;
        public int TaxOpenMode;
        public int TaxCloseMode;
        public int TradeStatus;
        public String LimitLotPosition;
        public int LimitLotPerTrade;
        /**
         * These time points are longs, while CurrentOpenatText and PrevClosedatText below are
         * string counterparts for two of them.
         */
        public long LastUpdatedat;
        public long PrevClosedat;
        public long CurrentOpenat;
        public long createdat;


        public String MarginMode;
        /**
         * One entry per period, where each OptionsPeriodBean holds only a Period string.
         */
        public List<OptionsPeriodBean> OptionsPeriod;

        /**
         * Quote values here are doubles, while DHigh, DLow and LastPrice above are strings, so
         * compare them only after parsing.
         */
        public double Bid;
        public double Ask;
        public double CurrentOpen;
        public double PrevClose;
        public double CurrentLow;
        public double CurrentHigh;

        public double m;
        public double FixedSpread;
        public double PercentageSpread;
        public double IncreaseRate;

        /**
         * option（期权）
         * "eta": "string",//期权:计算期权geeks指数中用到的变量
         * "mu": "string",//期权:计算期权geeks指数中用到的变量
         * "psi": "string", //期权:计算期权geeks指数中用到的变量
         * "Desc": "string",//（描述】
         * "ShortAnchorRate": 0,//做空变量
         * "CurrentOpenatText": "string",//（今开时间点】
         * "PrevClosedatText": "string",//[昨收时间点】
         * "Middle": "string",//期权:计算期权geeks中间变量
         * "Short": "string",//期权:计算期权geeks空头变量
         * "Long": "string", //期权:计算期权geeks多头变量
         * "Convertor": "string",//（吋换因子】
         * "AssetName": "string",//（现货品种]
         * "ConvertRatio": "string",//[兑换比例】
         */
        public String eta;
        public String mu;
        public String Middle;
        public String Short;
        public String Long;
        public String psi;
        public String CurrentOpenatText;
        public String PrevClosedatText;
        public String OptionsPricing;
        public String Desc;
        public double ShortAnchorRate;
        public String Convertor;
        public String ConvertRatio;
        public String AssetName;

        public String Tax;
        public String sort;


        @Override
        public int getItemType() {
            return type;
        }

        public static class OptionsPeriodBean implements Serializable {
            public String Period;
        }
    }
}
