/*
 * Runs the sign-in path end to end. An in-process account server is started and told about the LT
 * app, and AuthHttpClient is pointed at it. LaunchActivity is then launched with an app link and
 * asked to sign in, and everything it sent to Unity is printed along with the link.
 */
package com.aldatia.lt.android;

import android.content.Intent;
import android.net.Uri;

import com.aldatia.TestSupport;
import com.aldatia.accountserver.AccountServer;
import com.aldatia.authclient_three.AuthHttpClient;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays the Unity game's part under Robolectric, as a game would.
 * Run with: mvn -q test -Dtest=UnityStartExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityStartExample {
    @Test
    public void start() throws Exception {
        AccountServer server = AccountServer.start();
        // The server answers -101, -102 or -106 when a request's AppID, PackageName or AppKey
        // differs from these.
        server.addApp("LT", "YOUR_APP_KEY", "com.aldatia.lt.android");
        // Set before launch so every request from the activity goes to this server's port.
        AuthHttpClient.ServerURL = server.url();

        LaunchActivity game = Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("ltgame://open?from=example")))
                .create().start().resume().get();
        game.nsNewClient_Auth("GameManager", "OnAuthResult", new String[0]);
        // Blocks until the first message to Unity, since the sign-in answer may arrive after the
        // call returns.
        TestSupport.waitFor(() -> !UnityPlayer.messages.isEmpty());
        System.out.println("nsNewClient_GetAppLink: " + game.nsNewClient_GetAppLink());
        for (String message : UnityPlayer.messages) {
            System.out.println("To Unity: " + message);
        }
        // Frees the port; the server runs in this process until stopped.
        server.stop();
    }
}
