/*
 * Query filter holding a currency code and a payment type, both as strings.
 */
package com.calvivio.commom.net.bean;

public class FiatCurrencyFilter {

    public String shortCur;//代码
    public String payType;//支付方式
}
