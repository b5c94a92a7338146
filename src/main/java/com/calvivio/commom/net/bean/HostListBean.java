/*
 * Holds a host list whose listcount arrives as a String; each entry carries domain, caption, icon,
 * description and agreement strings plus six Enable booleans that are false unless set.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class HostListBean extends BaseResponse {

    public String listcount;
    public List<ListBean> list;

    public static class ListBean implements Serializable {

        public String UserAgreement;
        public String id;
        public String Desc;
        public boolean EnableMakeTradingDerivative;
        public boolean EnableMakeTrading;
        public boolean EnableMakeTap;
        public boolean EnableOtcTrading;
        public String Icon;
        public String Caption;
        public boolean EnableMatchTrading;
        public String Domain;
        public boolean EnableCapAllocTrading;

    }
}
