/*
 * Fieldless class whose explicit no-argument constructor does nothing, leaving instances without
 * state.
 */
package com.calvivio.commom.event;

public class NotifyInsEvent
{
    public NotifyInsEvent()
    {
    }
}
