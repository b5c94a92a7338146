/*
 * Holds an optional code string: the no-argument constructor leaves it null, the other sets it.
 */
package com.calvivio.commom.event;

public class RefreshOrderEvent
{
    public String code;

    public RefreshOrderEvent()
    {
    }

    public RefreshOrderEvent(String code)
    {
        this.code = code;
    }
}
