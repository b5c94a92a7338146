/*
 * Serializable holder for a web page's name, url and meta title, plus the session and
 * SIGNED_IN_ACCTS cookie values.
 */
package com.st.shengtuo.bean;

import java.io.Serializable;

public class WebViewBean implements Serializable {

    public String name;
    public Cookies Cookies;
    public Meta meta;
    public String url;

    public static class Cookies implements Serializable {

        public String SIGNED_IN_ACCTS;
        public String session;
    }

    public static class Meta implements Serializable {

        public String title;
    }
}
