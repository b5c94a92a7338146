/*
 * Holds calendar entries under data along with three time strings. Each entry's important level is
 * a float, while previous, actual, predict and time stay strings, so comparing values needs
 * parsing.
 */
package com.calvivio.commom.net.bean;

import java.util.List;

public class HomeCalendarBean extends BaseResponse{


    public DataBean data;

    public static class DataBean {

        public String firstLineTime;
        public String refreshMills;
        public String currentZoneTime;
        public List<ListData> list;

        public static class ListData {

            public float important;//重要级别
            public String country;//国家
            public String event;//事件
            public String previous;//前值
            public String actual;//公布值
            public String predict;//预测值
            public String time;//时间
        }
    }
}
