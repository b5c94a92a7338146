/*
 * Holds a list of Grade, Id and Price strings, and each entry also carries an isSelected flag that
 * starts false.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class InvitePartnerPriceBean extends BaseResponse {

    public List<ListBean> list;

    public static class ListBean implements Serializable {

        public String Grade;
        public String Id;
        public String Price;

        public boolean isSelected;
    }
}
