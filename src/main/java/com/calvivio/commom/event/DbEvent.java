/*
 * Holds one public double, copied from the constructor argument with no range check.
 */
package com.calvivio.commom.event;

public class DbEvent {
    public double db;

    public DbEvent(double db) {
        this.db = db;
    }
}
