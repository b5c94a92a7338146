/*
 * Wraps a single money string given to the constructor, and unlike its neighbours it does not
 * extend BaseResponse.
 */
package com.calvivio.commom.net.bean;

public class MoneyBean {


    public MoneyBean(String money) {
        this.money = money;
    }

    public String money;
}
