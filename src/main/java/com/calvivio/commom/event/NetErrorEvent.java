package com.calvivio.commom.event;

public class NetErrorEvent
{
    public boolean netRrror;

    public NetErrorEvent(boolean netRrror)
    {
        // The only constructor requires the flag; it stays writable afterwards.
        this.netRrror = netRrror;
    }
}
