/*
 * Holds five content lists: AppBanners, AppAds, and three Content-only lists for Guide, Promote
 * and ServiceEmail. Only BannerBean extends the XBanner library's SimpleBannerInfo, so only banner
 * items can feed that view directly.
 */
package com.calvivio.commom.net.bean;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

import java.io.Serializable;
import java.util.List;

public class HomeBannerBean extends BaseResponse {
    public List<BannerBean> AppBanners;
    public List<AppAdsBean> AppAds;
    public List<GuideBean> Guide;
    public List<PromoteBean> Promote;
    public List<ServiceEmailBean> ServiceEmail;

    public static class BannerBean extends SimpleBannerInfo implements Serializable {
        public String CoverImgUrl;
        public String id;
        public String Content;
        public String Caption;

        /**
         * The banner view asks each item for its image through this override; it returns
         * CoverImgUrl, which is null when no cover URL was set.
         */
        @Override
        public Object getXBannerUrl() {
            return CoverImgUrl;
        }
    }

    public static class AppAdsBean implements Serializable{
        public String CoverImgUrl;
        public String Caption;
        public String id;
        public String Content;
    }


    public static class GuideBean implements Serializable{
        public String Content;
    }

    public static class PromoteBean  implements Serializable{
        public String Content;
    }

    public static class ServiceEmailBean implements Serializable{
        public String Content;
    }
}
