/*
 * Response listing banners as BannerBean entries, which extend the banner library's
 * SimpleBannerInfo.
 */
package com.calvivio.commom.net.bean;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

import java.io.Serializable;
import java.util.List;

public class BannersBean extends BaseResponse {
    public List<BannerBean> banners;

    public static class BannerBean extends SimpleBannerInfo implements Serializable {

        public String src;
        public String mobilesrc;
        public String url;
        public String lang;

        /**
         * The banner reads each entry through getXBannerUrl, which returns url, not src or
         * mobilesrc. Return a different field here to change what the banner receives.
         */
        @Override
        public Object getXBannerUrl() {
            return url;
        }
    }
}
