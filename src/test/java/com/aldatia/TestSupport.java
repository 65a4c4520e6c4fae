/*
 * Shared setup and helpers for the Robolectric tests. reset runs before each test that talks to
 * the account server. It starts the local server once per JVM, points AuthHttpClient at it and
 * clears every static an earlier test may have set. The other helpers let tests wait for
 * asynchronous replies, read what reached Unity or the screen, and make packages appear installed.
 */
package com.aldatia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldatia.accountserver.AccountServer;
import com.aldatia.authclient_three.AuthHttpClient;
import com.aldatia.authclient_three.NPPlayGameSDK;
import com.aldatia.authclient_unity.AldaTiaGame;
import com.aldatia.niceplayevent.AldaTiaEvent;
import com.android.billingclient.api.BillingClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.unity3d.player.UnityPlayer;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Test state: the account server stand-in, fresh singletons and stand-ins, the main looper. */
public final class TestSupport {
    public static final String PLAY_STORE = "com.android.vending";
    public static final Player ANN = new Player("Ann", "g-ann", "http://img.example/ann.png");
    private static AccountServer server;

    /** Starts the server stand-in once, knowing the app "LT", and resets the rest. */
    public static void reset() throws Exception {
        // The server lives for the whole test run. Only its first start registers app LT with the
        // key and package name the tests use, so any other key is refused.
        if (server == null) {
            server = AccountServer.start();
            server.addApp("LT", "YOUR_APP_KEY", "com.aldatia.lt.android");
        }
        AuthHttpClient.ServerURL = server.url();
        // Without this, a test that ended mid-request would leave the flag raised for the next
        // one.
        AuthHttpClient.isNetWorking = false;
        // Both singletons keep activities and sign-in state in a private static instance field.
        // Setting it to null by reflection makes getInstance build a fresh object.
        for (Class<?> c : new Class<?>[] { NPPlayGameSDK.class, AldaTiaGame.class }) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        NPPlayGameSDK.mSignInClicked = false;
        NPPlayGameSDK.isInitPlayGameServices = false;
        NPPlayGameSDK.isGooglePlayLogin = false;
        NPPlayGameSDK.isBinding = false;
        // Sets the login request code to 9001 through a throwaway instance, the value tests expect
        // at their start.
        new NPPlayGameSDK().setLoginRequestCode(9001);
        // No player, snapshots, Unity messages or logged events carry over from the previous test.
        Games.signedInPlayer = null;
        Games.Snapshots.saved.clear();
        UnityPlayer.messages.clear();
        AldaTiaEvent.events.clear();
        BillingClient.answerPaid(false);
    }

    /** Runs the main looper until done holds, for at most five seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 500 rounds with a 10 ms sleep bound the wait at about five seconds. Each round first
        // runs queued main-looper tasks, which is how AuthHttpClient's answers arrive.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test when the condition still doesn't hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    /** Installs a package with a launcher activity in Robolectric's package manager. */
    public static void install(String packageName) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        // An activity with MAIN and LAUNCHER filters gives the package a launch Intent, which is
        // how tests make the Play Store or the Play Games app count as installed.
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, filter);
    }

    /** The text of every window that the app shows. */
    public static String windowText(Context context) {
        StringBuilder text = new StringBuilder();
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE)))
                .getViews()) {
            // One line per window, so banners shown as separate windows can be searched together.
            text.append(textOf(v)).append('\n');
        }
        return text.toString();
    }

    public static String textOf(View v) {
        // Works depth first: a TextView gives its text, a ViewGroup the joined text of its
        // children, and any other view an empty string.
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(textOf(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /** Waits for the message after the first count ones to reach Unity; gives its text as JSON. */
    public static JSONObject message(int count) throws Exception {
        waitFor(() -> UnityPlayer.messages.size() > count);
        // count is zero-based, so message(0) is the first message sent.
        String m = UnityPlayer.messages.get(count);
        // The recorded message holds text before its first space and the JSON after it. A message
        // without a space is parsed whole, because indexOf gives -1.
        return new JSONObject(m.substring(m.indexOf(' ') + 1));
    }
}
