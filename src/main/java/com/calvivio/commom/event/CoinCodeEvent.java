/*
 * Holds one public code string, taken unchanged from the constructor argument.
 */
package com.calvivio.commom.event;

public class CoinCodeEvent {

    public String code;

    public CoinCodeEvent(String code) {
        this.code = code;
    }
}
