/*
 * Fieldless class with an empty explicit constructor that sets no state.
 */
package com.calvivio.commom.event;

public class OrderOptionEvent
{
    public OrderOptionEvent()
    {
    }
}
