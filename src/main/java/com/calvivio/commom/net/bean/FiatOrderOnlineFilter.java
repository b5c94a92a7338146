/*
 * Query filter carrying a single status string.
 */
package com.calvivio.commom.net.bean;

public class FiatOrderOnlineFilter {

    public String status;//状态
}
