/*
 * Response to placing an order, with sku, item and order ids, two payment urls and a state.
 */
package com.calvivio.commom.net.bean;

public class PlaceOrderBean extends BaseResponse {

    public String skuid;
    public String itemid;
    public String orderid;
    public String aliurl;
    public String wxurl;
    public String state;

}
