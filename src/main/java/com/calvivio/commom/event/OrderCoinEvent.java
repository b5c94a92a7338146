package com.calvivio.commom.event;

/**
 * Fieldless class whose only member is an empty no-argument constructor.
 */
public class OrderCoinEvent
{
    public OrderCoinEvent()
    {
    }
}
