/*
 * Wraps one OwnOfferListBean reference; the constructor stores the reference as given, with no
 * null check.
 */
package com.calvivio.commom.event;

import com.calvivio.commom.net.bean.OwnOfferListBean;

public class LongCurEvent
{
    public OwnOfferListBean ownOfferListBean;

    public LongCurEvent(OwnOfferListBean ownOfferListBean)
    {
        this.ownOfferListBean = ownOfferListBean;
    }
}
