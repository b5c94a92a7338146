/*
 * Holds a list of error entries, each pairing an error string with an annotation string.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class ErrorBean extends BaseResponse implements Serializable {

    public List<ListBean> list;

    public static class ListBean implements Serializable {

        public String annotation;
        public String error;
    }
}
