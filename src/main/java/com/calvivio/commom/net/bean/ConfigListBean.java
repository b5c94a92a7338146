/*
 * Holds configuration entries under data.list; each entry pairs a configKey with its configValue
 * and a configName, all strings, so callers look values up by key.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class ConfigListBean extends BaseResponse{

    public DataBean data;

    public static class DataBean implements Serializable{
        public List<ListBean> list;

        public static class ListBean implements Serializable{

            public String configValue;
            public String configKey;
            public String configName;
        }
    }
}
