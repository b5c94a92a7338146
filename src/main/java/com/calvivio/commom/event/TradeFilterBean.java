/*
 * Plain holder of three public fields with no constructor; they start false, null, null.
 */
package com.calvivio.commom.event;

public class TradeFilterBean {
    public boolean isReset;
    public String code;
    public String payMethod;
}
