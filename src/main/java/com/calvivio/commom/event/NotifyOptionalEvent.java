/*
 * Fieldless class; the empty constructor means every instance is identical in content.
 */
package com.calvivio.commom.event;

public class NotifyOptionalEvent
{
    public NotifyOptionalEvent()
    {
    }
}
