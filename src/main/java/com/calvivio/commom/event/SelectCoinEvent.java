/*
 * Has no fields; its explicit no-argument constructor does nothing.
 */
package com.calvivio.commom.event;

public class SelectCoinEvent
{
    public SelectCoinEvent()
    {
    }
}
