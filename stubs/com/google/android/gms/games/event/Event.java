// Stand-in for Google Play Games services: an event and its count.
package com.google.android.gms.games.event;

public class Event {
    private final String eventId;
    private final long value;

    public Event(String eventId, long value) {
        this.eventId = eventId;
        this.value = value;
    }

    public String getEventId() {
        return eventId;
    }

    /**
     * Gives the id here; the real Event gives its display name.
     */
    public String getName() {
        return eventId;
    }

    public long getValue() {
        return value;
    }
}
