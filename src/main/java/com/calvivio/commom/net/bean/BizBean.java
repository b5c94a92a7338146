/*
 * Response listing business entries with a count. count is read separately from list, so nothing
 * here makes it equal list.size().
 */
package com.calvivio.commom.net.bean;

import java.util.List;

public class BizBean extends BaseResponse {

    public int count;
    public List<ListBean> list;

    /**
     * Here id, Address and BasicAcct are ints, while the provider beans elsewhere hold them as
     * Strings. Values cannot be copied between them without conversion.
     */
    public static class ListBean {

        public int id;
        public int Address;
        public String Caption;
        public String Code;
        public String Icon;
        public String CertLicenseNo;
        public String CertLicenseUrl;
        public String CertOrgNo;
        public String CertOrgUrl;
        public String CertTaxRegNo;
        public String CertTaxRegUrl;
        public boolean IsPay;
        public boolean IsAgent;
        public boolean IsSocial;
        public boolean IsExchange;
        public boolean AuthConnect;
        public int BasicAcct;
    }
}
