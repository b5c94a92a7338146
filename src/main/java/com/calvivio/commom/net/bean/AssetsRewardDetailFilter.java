/*
 * Holds a time range as two Strings, begintm and endtm, with no format enforced here.
 */
package com.calvivio.commom.net.bean;

public class AssetsRewardDetailFilter {

    public String begintm;
    public String endtm;
}
