/*
 * Title/value pair set once through its only constructor.
 */
package com.calvivio.commom.net.bean;

public class TradeStatusBean {

    public TradeStatusBean(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String title;
    public String value;
}
