/*
 * Holds filter values as plain fields. cashType and cashMode are ints that read 0 until set.
 */
package com.calvivio.commom.net.bean;

public class CashInOutFilter {

    public String begintm;
    public String endtm;
    public int cashType;
    public String status;
    public int cashMode;
    public String cur;
}
