/*
 * Holds three public strings assigned from the constructor in order: userId, deviceId, then name.
 */
package com.calvivio.commom.event;

public class UserInfoEvent {
    public String userId;
    public String deviceId;
    public String name;

    public UserInfoEvent(String userId, String deviceId, String name) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.name = name;
    }
}
