/*
 * Has no fields; its empty explicit constructor behaves like Java's default one.
 */
package com.calvivio.commom.event;

public class NetCompleteEvent
{
    public NetCompleteEvent()
    {
    }
}
