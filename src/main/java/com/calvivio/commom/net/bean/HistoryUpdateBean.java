/*
 * Holds name and value string pairs under data.list, the same shape as the param lists in
 * DownDeviceDebugRecordDataBean.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class HistoryUpdateBean extends BaseResponse{

    public DataBean data;

    public static class DataBean implements Serializable{
        public List<ListBean> list;

        public static class ListBean implements Serializable{

            public String value;
            public String name;
        }
    }
}
