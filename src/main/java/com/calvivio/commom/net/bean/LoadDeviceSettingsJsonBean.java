/*
 * Wraps one DataBean with a system section and a list of memory sections, each a list of
 * name/value string pairs. Unlike LoadDefaultDeviceSetDataBean, it has no version or library
 * fields.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class LoadDeviceSettingsJsonBean extends BaseResponse {

    public DataBean data;

    public static class DataBean implements Serializable {

        public SystemBean system;
        public List<MemoryBean> memory;

        public static class SystemBean implements Serializable{
            public List<ParamBean> param;

            public static class ParamBean  implements Serializable{

                public String name;
                public String value;
            }
        }

        public static class MemoryBean  implements Serializable{

            /**
             * id is a string here but an int in LoadDefaultDeviceSetDataBean, so moving values
             * between the two needs parsing.
             */
            public String id;
            public List<ParamBean> param;

            public static class ParamBean implements Serializable{

                public String name;
                public String value;
            }
        }
    }
}
