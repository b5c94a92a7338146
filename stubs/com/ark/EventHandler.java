// Stand-in for the vendor's hearing-aid SDK (native, not on any registry; a simulation, not a rebuild): the queue of SDK events, read by one event loop.
package com.ark;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class EventHandler {
    private final BlockingQueue<Event> events = new LinkedBlockingQueue<>();

    /** Blocks until the next event. */
    public Event getEvent() throws ArkException {
        try {
            return events.take();
        } catch (InterruptedException e) {
            throw new ArkException("Interrupted while waiting for an event");
        }
    }

    void add(Event event) {
        events.add(event);
    }
}
