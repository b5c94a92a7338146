/*
 * Holds two ints and a boolean, all public, assigned from the constructor's three arguments in
 * declaration order; none are validated.
 */
package com.calvivio.commom.event;

public class OrderPageEvent
{
    public int page;

    public int orderIndex;

    public boolean padding;

    public OrderPageEvent(int page, int orderIndex, boolean padding)
    {
        this.page = page;
        this.orderIndex = orderIndex;
        this.padding = padding;
    }
}
