/*
 * Has no fields, and its explicit constructor takes no arguments and sets nothing.
 */
package com.calvivio.commom.event;

public class NotifyOptionEvent
{
    public NotifyOptionEvent()
    {
    }
}
