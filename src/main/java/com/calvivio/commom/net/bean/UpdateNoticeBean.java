/*
 * Holds a notice list response: a total count, an unread count and a list of notice entries whose
 * field names follow the keys in the sample JSON. The list and the two counts are filled
 * independently of each other.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class UpdateNoticeBean extends BaseResponse {

    /**
     * count : 12
     * list : [{"sort":"1","id":"2","Status":1,"createdat":1577674038455,"Code":"1000xxx1","Caption":"交易提醒","Content":"系统升级通知-新用户使用注意","SMS":"系统升级通知-新用户使用注意"},{"sort":"2","id":"3","Status":1,"createdat":1577674045162,"Code":"1000xxx1","Caption":"交易提醒","Content":"系统升级通知-新用户使用注意","SMS":"系统升级通知-新用户使用注意"},{"sort":"3","id":"4","Status":1,"createdat":1577930751770,"Code":"1000xxx1","Caption":"财务通知","Content":"您的交易编号xx余额5,000.00USDT，可用于继续购买配额。","SMS":"您的交易编号xx余额5,000.00USDT，可用于继续购买配额。"}]
     * unread : 2
     */

    public int count;
    /**
     * Kept separate from count and from the list size; in the sample count is 12 while the list
     * holds three entries.
     */
    public int unread;
    public ArrayList<ListBean> list;

    /**
     * createdat is a long because sample values such as 1577674038455 exceed the int maximum of
     * 2147483647. Status is an int, while sort and id are strings.
     */
    public static class ListBean implements Serializable {
        /**
         * sort : 1
         * id : 2
         * Status : 1
         * createdat : 1577674038455
         * Code : 1000xxx1
         * Caption : 交易提醒
         * Content : 系统升级通知-新用户使用注意
         * SMS : 系统升级通知-新用户使用注意
         */

        public String sort;
        public String id;
        /**
         * EndUser and Email have no key in the sample, so they stay null unless set.
         */
        public String EndUser;
        public int Status;
        public long createdat;
        public String Code;
        public String Caption;
        public String Content;
        public String Email;
        public String SMS;
    }
}
