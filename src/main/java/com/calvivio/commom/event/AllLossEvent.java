/*
 * Holds a single public string, set by the constructor and writable afterward.
 */
package com.calvivio.commom.event;

public class AllLossEvent {

    public String allLoss;

    public AllLossEvent(String allLoss) {
        this.allLoss = allLoss;
    }
}
