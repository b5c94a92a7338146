/*
 * Has no fields; its empty no-argument constructor leaves instances without any data.
 */
package com.calvivio.commom.event;

public class OpenOrCloseEvent
{
    public OpenOrCloseEvent()
    {
    }
}
