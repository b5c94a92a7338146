/*
 * Agreement list response: data wraps a list of entries, and each entry has an id, title and
 * content string.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class UserAgreementBean extends BaseResponse {

    /**
     * data : {"code":200,"msg":"获取协议列表成功","list":[{"id":"1","title":"用户协议","content":"用户协议"},{"id":"2","title":"隐私政策","content":"隐私政策"}]}
     */

    public DataBean data;

    /**
     * The code and msg keys inside the sample's data object have no fields here, so only list is
     * kept from it.
     */
    public static class DataBean  implements Serializable {
        /**
         * code : 200
         * msg : 获取协议列表成功
         * list : [{"id":"1","title":"用户协议","content":"用户协议"},{"id":"2","title":"隐私政策","content":"隐私政策"}]
         */
        public List<ListBean> list;

        public static class ListBean  implements Serializable {
            /**
             * id : 1
             * title : 用户协议
             * content : 用户协议
             */

            public String id;
            public String title;
            public String content;
        }
    }
}
