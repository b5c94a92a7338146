// Stand-in for the XBanner library (not served by any registry here): one banner page's model.
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo {
    public abstract Object getXBannerUrl();
}
