package com.calvivio.commom.net.bean;

/**
 * Six string criteria, each null until set.
 */
public class FiatCurrencyOrderFilter {
    public String code;//资产代码
    public String id;//订单号
    public String begintm;//起始 时间
    public String endtm;//截至  时间
    public String status;//订单  状态
    public String bs;//买入  卖出
}
