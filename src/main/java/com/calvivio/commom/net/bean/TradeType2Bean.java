/*
 * Trade-type option holding an id, a caption, a value and an optional tbt.
 */
package com.calvivio.commom.net.bean;

public class TradeType2Bean {
    public String id;//关联ID
    public String Caption;
    public String value;
    public String tbt;//int的16进制String : 1去交易现货页面 2去交易合约页面

    /**
     * Leaves tbt null. Caption needs no this because the parameter is the lowercase caption.
     */
    public TradeType2Bean(String id, String caption, String value) {
        this.id = id;
        Caption = caption;
        this.value = value;
    }


    public TradeType2Bean(String id, String caption, String value, String tbt) {
        this.id = id;
        Caption = caption;
        this.value = value;
        this.tbt = tbt;
    }

}
