// Stand-in for the vendor's hearing-aid SDK (native, not on any registry; a simulation, not a rebuild): one SDK event. data is JSON: {"Event":[{..}, {..}]}.
package com.ark;

public class Event {
    private final EventType type;
    private final String data;

    Event(EventType type, String data) {
        this.type = type;
        this.data = data;
    }

    public EventType getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
