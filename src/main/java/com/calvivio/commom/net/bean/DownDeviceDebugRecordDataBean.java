/*
 * Holds one device debug record under data together with its deviceDataDTO payload. That payload
 * carries version and library strings, a system block of name and value params, and a list of
 * memory blocks, each numbered by an int id with its own name and value params. System and memory
 * each declare their own ParamBean class, so the two are distinct types despite identical fields.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.List;

public class DownDeviceDebugRecordDataBean extends BaseResponse{

    public DataBean data;

    public static class DataBean implements Serializable{

        public String id;
        public String deviceId;
        public String reqTime;
        public String finishTime;
        public String problem;
        public String sendTime;
        public String state;
        public String createTime;
        public String userId;

        public DeviceDataDTOBean deviceDataDTO;

        public static class DeviceDataDTOBean implements Serializable{
            public List<MemoryBean> memory;

            public String dataVersion;
            public String libraryid;
            public String librarysignature;
            public String product;
            public String library;
            public SystemBean system;

            public static class SystemBean implements Serializable{

                public List<ParamBean> param;

                public static class ParamBean implements Serializable{

                    public String value;
                    public String name;
                }
            }

            public static class MemoryBean implements Serializable{

                /**
                 * Plain int, so a memory block without an id reads as 0.
                 */
                public int id;
                public List<ParamBean> param;

                public static class ParamBean implements Serializable{

                    public String value;
                    public String name;
                }
            }
        }
    }

}
