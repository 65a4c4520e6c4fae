// Stand-in for Facebook's app events (an ad service): the app-activation event is logged and counted.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    public static int activations = 0;

    public static void activateApp(Context context) {
        // Only counts and logs locally; Facebook's SDK sends the event to Facebook.
        activations++;
        Log.d("AppEventsLogger", "activateApp " + context.getPackageName());
    }
}
