/*
 * Holds a single public boolean flag passed to the constructor.
 */
package com.calvivio.commom.event;

public class HideShowEvent {
    public boolean isShow;

    public HideShowEvent(boolean isShow) {
        this.isShow = isShow;
    }
}
