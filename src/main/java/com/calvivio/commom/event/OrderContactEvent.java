/*
 * Has no fields, so instances carry nothing beyond their type.
 */
package com.calvivio.commom.event;

public class OrderContactEvent
{
    public OrderContactEvent()
    {
    }
}
