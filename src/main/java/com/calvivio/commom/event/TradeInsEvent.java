/*
 * Holds one public string in the capitalized field Code, set by the constructor.
 */
package com.calvivio.commom.event;

public class TradeInsEvent
{
    public String Code;

    public TradeInsEvent(String code)
    {
        Code = code;
    }
}
