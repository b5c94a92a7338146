/*
 * Response whose data wraps configuration entries. Each entry is a configKey and configValue with
 * a configName and remark, all as strings.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class QueryConfigByCodeBean extends BaseResponse {
    public DataBean data;

    public static class DataBean implements Serializable {
        public List<ListBean> list;

        public static class ListBean implements Serializable {

            public String configName;
            public String configKey;
            public String configValue;
            public String remark;
        }
    }

}
