/*
 * Wraps one DataBean that holds version and library strings, a system section and a list of memory
 * sections. Each section is a list of name/value string pairs, and all nested classes are
 * Serializable.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class LoadDefaultDeviceSetDataBean extends BaseResponse {

    public DataBean data;

    public static class DataBean implements Serializable {

        public String dataVersion;
        public String library;
        public String libraryid;
        public String librarysignature;
        public SystemBean system;
        public List<MemoryBean> memory;

        public static class SystemBean implements Serializable {
            public List<ParamBean> param;

            /**
             * SystemBean.ParamBean and MemoryBean.ParamBean are distinct classes with the same two
             * fields, so one can't be assigned to the other.
             */
            public static class ParamBean implements Serializable {

                public String name;
                public String value;
            }
        }

        public static class MemoryBean implements Serializable {

            /**
             * id is an int here but a string in LoadDeviceSettingsJsonBean's MemoryBean.
             */
            public int id;
            public List<ParamBean> param;

            public static class ParamBean implements Serializable {

                public String name;
                public String value;
            }
        }
    }
}
