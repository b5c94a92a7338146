/*
 * Holds the shared base address and default timeout constants.
 */
package com.calvivio.commom.net;

public interface ApiConfig {
    /*
     * Base的url地址统一管理
     */
    String BASE_URL = "https://api-test.example/";


    /*
     * 默认超时时间
     */
    int DEFAULT_TIME_OUT = 15;
}
