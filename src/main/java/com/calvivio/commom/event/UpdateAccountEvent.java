/*
 * Carries one AccountUserBean.TradeacctBean reference, stored as passed to the constructor,
 * possibly null.
 */
package com.calvivio.commom.event;

import com.calvivio.commom.net.bean.AccountUserBean;

public class UpdateAccountEvent
{
    public AccountUserBean.TradeacctBean msg;

    public UpdateAccountEvent(AccountUserBean.TradeacctBean msg)
    {
        this.msg = msg;
    }
}
