package com.calvivio.commom.net.bean;

/**
 * Does not extend BaseResponse; all three fields default to null.
 */
public class WalletAccountFilter {

    /**""：全部，"In"：转入,  "Out"：转出 */
    public String type;
    /** UTC	Min	起始日期(yyyy-MM-dd) */
    public String begintm;
    /** UTC	Min	结束日期(yyyy-MM-dd) */
    public String endtm;
}
