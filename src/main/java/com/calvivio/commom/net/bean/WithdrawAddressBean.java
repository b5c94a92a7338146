/*
 * Withdrawal address response that groups addresses by currency: each list entry has a cur code
 * and its list of addresses.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class WithdrawAddressBean extends BaseResponse {

    public List<ListBean> list;

    /**
     * Unlike the nested AddressesBean, this class does not implement Serializable, so a whole
     * group cannot be passed through Java serialization.
     */
    public static class ListBean {
        /**
         * cur : USDT
         * addresses : [{"address":"fasdfasdf","cur":"USDT","desc":"fasdf"},{"address":"fasdfasdf","cur":"USDT","desc":"fasdfasdf"}]
         */

        public String cur;
        public List<AddressesBean> addresses;

        public static class AddressesBean implements Serializable {
            /**
             * address : fasdfasdf
             * cur : USDT
             * desc : fasdf
             */

            public String address;
            /**
             * Each address repeats cur, and in the sample it matches its group's cur.
             */
            public String cur;
            public String desc;
        }
    }
}
