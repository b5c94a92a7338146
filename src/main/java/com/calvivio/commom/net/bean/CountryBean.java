/*
 * Holds a country list with its count; each entry carries code, currency, caption, icon, language,
 * phone and resource strings, a creation time as a long and an isSelected flag that is false
 * unless set.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 国家
 */
public class CountryBean extends BaseResponse {


    public int count;
    public List<ListBean> list;

    public static class ListBean implements Serializable {
        public boolean isSelected;

        public String sort;
        public String id;
        public String Code;
        public String Cur;
        public String Caption;
        public String Icon;
        public String Lang;
        public String Tel;
        public String Resources;
        public long createdat;
    }
}
