/*
 * Has no fields; its empty no-argument constructor leaves instances without state.
 */
package com.calvivio.commom.event;

public class UpdateInsCodeEvent
{
    public UpdateInsCodeEvent()
    {
    }
}
