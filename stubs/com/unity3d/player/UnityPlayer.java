// Stand-in for the Unity engine's receiving side: each message that the plug-in sends to a game
// object is logged and kept, so that the start example can print it and a test can read it.
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    /** Every message sent, as "gameObject.method message". */
    public static final List<String> messages = new ArrayList<String>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d("Unity", gameObject + "." + method + " " + message);
        messages.add(gameObject + "." + method + " " + message);
    }
}
