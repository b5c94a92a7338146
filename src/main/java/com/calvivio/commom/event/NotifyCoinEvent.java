/*
 * Has no fields; the empty no-argument constructor gives instances no state.
 */
package com.calvivio.commom.event;

public class NotifyCoinEvent
{
    public NotifyCoinEvent()
    {
    }
}
