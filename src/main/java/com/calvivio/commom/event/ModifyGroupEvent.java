/*
 * Holds one public name string, assigned directly from the constructor argument.
 */
package com.calvivio.commom.event;

public class ModifyGroupEvent {
    public String name;

    public ModifyGroupEvent(String name) {
        this.name = name;
    }
}
