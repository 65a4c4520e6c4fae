// Stand-in for the Unity engine's activity, which the game's Unity runtime provides.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerNativeActivity extends Activity {
}
