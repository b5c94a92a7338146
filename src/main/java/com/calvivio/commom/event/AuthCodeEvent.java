/*
 * Holds one public code string, assigned at construction and still writable later.
 */
package com.calvivio.commom.event;

public class AuthCodeEvent {
    public String code;

    public AuthCodeEvent(String code) {
        this.code = code;
    }
}
