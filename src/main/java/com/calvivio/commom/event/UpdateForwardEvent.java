/*
 * Carries one ViewChatBean.ListBean reference, stored unchanged by the constructor; null is not
 * rejected.
 */
package com.calvivio.commom.event;

import com.calvivio.commom.net.bean.ViewChatBean;

public class UpdateForwardEvent
{
    public ViewChatBean.ListBean msg;

    public UpdateForwardEvent(ViewChatBean.ListBean msg)
    {
        this.msg = msg;
    }
}
