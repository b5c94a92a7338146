/*
 * Extends BaseTagBean with a single tagName string.
 */
package com.calvivio.commom.net.bean;

public class TradeTagBean extends BaseTagBean{

    public String tagName;
}
