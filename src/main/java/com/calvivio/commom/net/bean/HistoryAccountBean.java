/*
 * LitePal model storing one account string per row; save and query methods come from
 * LitePalSupport.
 */
package com.calvivio.commom.net.bean;

import org.litepal.crud.LitePalSupport;

public class HistoryAccountBean extends LitePalSupport {

    public String account;
}
