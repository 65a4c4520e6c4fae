// Stand-in for the maker's event-tracking library: each event is logged with its parameters and
// kept, as "name {key=value, ...}", for a test to read.
package com.aldatia.niceplayevent;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class AldaTiaEvent {
    public static final List<String> events = new ArrayList<String>();

    public AldaTiaEvent(Context context) {
    }

    public void logEvent(String name) {
        logEvent(name, new Bundle());
    }

    public void logEvent(String name, Bundle params) {
        TreeMap<String, Object> values = new TreeMap<String, Object>();
        for (String key : params.keySet()) {
            values.put(key, params.get(key));
        }
        Log.d("AldaTiaEvent", name + " " + values);
        events.add(name + " " + values);
    }
}
