/*
 * Holds one public boolean set at construction and mutable afterward.
 */
package com.calvivio.commom.event;

public class NetErrorEvent
{
    public boolean netError;

    public NetErrorEvent(boolean netError)
    {
        this.netError = netError;
    }
}
