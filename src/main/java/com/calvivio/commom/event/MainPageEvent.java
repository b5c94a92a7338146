/*
 * Holds one public int page, set at construction with no bounds checking.
 */
package com.calvivio.commom.event;

public class MainPageEvent {
    public int page;

    public MainPageEvent(int page) {
        this.page = page;
    }
}
