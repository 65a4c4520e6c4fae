// Stand-in for Google Play Games services' events: it keeps the counts that it is sent.
package com.google.android.gms.games.event;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Events {
    public interface LoadEventsResult extends Result {
        EventBuffer getEvents();
    }

    public final Map<String, Long> counts = new LinkedHashMap<String, Long>();

    public void increment(GoogleApiClient client, String eventId, int amount) {
        // Counts add up with no connection check; the real call throws IllegalStateException when
        // the client is not connected.
        counts.merge(eventId, (long) amount, Long::sum);
    }

    public PendingResult<LoadEventsResult> load(GoogleApiClient client, boolean forceReload) {
        final List<Event> events = new ArrayList<Event>();
        for (Map.Entry<String, Long> e : counts.entrySet()) {
            events.add(new Event(e.getKey(), e.getValue()));
        }
        return new PendingResult<LoadEventsResult>(new LoadEventsResult() {
            public Status getStatus() {
                return Status.SUCCESS;
            }

            public EventBuffer getEvents() {
                return new EventBuffer(events);
            }
        });
    }
}
