/*
 * Response listing shipping addresses, where data is the list itself rather than a wrapper object.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 地址管理
 */
public class ShippingAddressListBean extends BaseResponse {

    public List<DataBean> data;

    public static class DataBean implements Serializable {
        /**
         * Starts false on each instance and is kept apart from IsDefault.
         */
        public boolean isSelected = false;//地址管理的时候是否选择：是否为默认地址

        public boolean IsDefault;//是否默认
        public String Id;//地址id
        public String ContactPerson;//地址名称
        public String Tel;//联系方式
        public String RegionName;//地址区域（详细地址的代替文字)
        public String DetailedAddress;//详细地址
    }

}
