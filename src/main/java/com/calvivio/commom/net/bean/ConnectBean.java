/*
 * Carries a connection flag together with the device id, device name and manufacturer data
 * strings.
 */
package com.calvivio.commom.net.bean;

public class ConnectBean extends BaseResponse {

    public boolean isConnect;
    public String deviceId;
    public String deviceName;
    public String manufacturerData;
}
