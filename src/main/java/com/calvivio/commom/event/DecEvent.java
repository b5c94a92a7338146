/*
 * Holds one public int given at construction; no range or sign is checked.
 */
package com.calvivio.commom.event;

public class DecEvent
{
    public int dec;

    public DecEvent(int dec)
    {
        this.dec = dec;
    }
}
