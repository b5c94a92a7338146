/*
 * Title/value pair, and its single two-argument constructor is the only way to build one.
 */
package com.calvivio.commom.net.bean;

public class TradeTypeBean {
    /***
     *
     * 买入或卖出标题
     *
     */

    public TradeTypeBean(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String title;
    public String value;
}
