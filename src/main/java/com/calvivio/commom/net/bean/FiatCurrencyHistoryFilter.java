/*
 * Query filter holding only a start and an end time, both as strings.
 */
package com.calvivio.commom.net.bean;

public class FiatCurrencyHistoryFilter {

    public String begintm;//起始时间
    public String endtm;//截至时间
}
