/*
 * Query filter with begin and end time strings, a currency code and a direction flag.
 */
package com.calvivio.commom.net.bean;

public class FiatCurrencyFinancialFilter {

    public String begintm;
    public String endtm;
    public String curcode;
    public String offereras;//方向 0购 1出
}
