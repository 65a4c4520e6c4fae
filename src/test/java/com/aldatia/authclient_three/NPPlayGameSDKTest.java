/*
 * Drives NPPlayGameSDK end to end against the local account server and the Play Games classes the
 * tests control, recording every listener event. Event codes are kept in order in codes. Each
 * code's message and Bundle are stored by code, so a later event with the same code replaces the
 * earlier one. Codes the tests rely on: 1 is the account-server sign-in with NPGameUid, and 10 the
 * Google Play sign-in with the player's name and picture. 0 is sign-out, 2 a call lacking a
 * signed-in player, 3 and 4 a completed quest and its reward, -1 a sign-in error, and -20 a
 * binding query without the Play Store.
 */
package com.aldatia.authclient_three;

import static com.aldatia.TestSupport.ANN;
import static com.aldatia.TestSupport.PLAY_STORE;
import static com.aldatia.TestSupport.install;
import static com.aldatia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.aldatia.TestSupport;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Milestone;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.Snapshots;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** NPPlayGameSDK as initPlayGameServices joins it, on the Play Games and account server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class NPPlayGameSDKTest {
    private Activity act;
    private NPPlayGameSDK sdk;
    private final List<Integer> codes = new ArrayList<Integer>();
    private final Map<Integer, Bundle> data = new HashMap<Integer, Bundle>();
    private final Map<Integer, String> messages = new HashMap<Integer, String>();
    /**
     * Window text at the moment event 1 arrives, so a test can check that the welcome banner was
     * already on screen.
     */
    private String windowsAtSignIn;

    @Before
    public void setUp() throws Exception {
        // Resets the server URL, singletons and recorded Play Games state, then starts an SDK with
        // the key the server accepts.
        TestSupport.reset();
        act = Robolectric.buildActivity(Activity.class).setup().get();
        start("YOUR_APP_KEY");
    }

    private void start(String appKey) {
        // Each call makes a new SDK instance while stored LocalData survives, which lets a test
        // act out a second launch.
        sdk = new NPPlayGameSDK();
        sdk.initPlayGameServices(act, "LT", appKey, (code, message, b) -> {
            codes.add(code);
            messages.put(code, message);
            data.put(code, b);
            windowsAtSignIn = code == 1 ? TestSupport.windowText(act) : windowsAtSignIn;
        });
    }

    private void signInWithGoogle() throws Exception {
        Games.signedInPlayer = ANN;
        // With signedInPlayer set, the connection succeeds without a resolution, and the SDK then
        // signs in to the account server, ending with event 1.
        sdk.googleApiClientConnect();
        waitFor(() -> codes.contains(1));
        // Cleared so the test sees only the events that its own calls cause.
        codes.clear();
    }

    // ---- automatic sign-in (onStart) and the account server

    @Test
    public void firstStartRegistersAndTheNextReplaysTheAccount() throws Exception {
        // No Play Store is installed here, so the first start takes quick registration: a guest
        // account under the ALDATIA position.
        sdk.onStart();
        waitFor(() -> codes.contains(1));
        String uid = data.get(1).getString("NPGameUid");
        assertEquals("ALDATIA", LocalData.getAuthPosition(act, true));
        String account = LocalData.getAccount(act, true);
        assertTrue(account.startsWith("guest"));
        assertTrue(windowsAtSignIn.contains("歡迎登入" + account));

        codes.clear();
        // A second SDK instance finds the stored account and signs in with it, getting the same
        // uid instead of registering again.
        start("YOUR_APP_KEY");
        sdk.onStart();
        waitFor(() -> codes.contains(1));
        assertEquals(uid, data.get(1).getString("NPGameUid"));
    }

    @Test
    public void firstStartWithThePlayStoreSignsInWithGoogle() throws Exception {
        // With the Play Store present, the first start connects to Play Games. That gives event 10
        // before the account-server sign-in 1, and the account is stored under the GOOGLE position
        // with binding set.
        install(PLAY_STORE);
        Games.signedInPlayer = ANN;
        sdk.onStart();
        waitFor(() -> codes.contains(1));
        assertEquals(List.of(10, 1), codes);
        assertEquals("Ann", data.get(10).getString("DISPLAYNAME"));
        assertEquals(ANN.getIconImageUrl(), data.get(10).getString("ICONIMAGEURL"));
        assertTrue(data.get(1).getBoolean("IsGooglePlayBinding"));
        assertEquals("GOOGLE", LocalData.getAuthPosition(act, true));
    }

    @Test
    public void signInResolutionCancelledRegistersAndOkConnects() throws Exception {
        install(PLAY_STORE);
        // With no signed-in player, the connection needs a resolution, which is started for result
        // under this request code.
        sdk.setLoginRequestCode(77);
        ShadowActivity shadow = shadowOf(act);
        sdk.onStart();
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult resolution = shadow.getNextStartedActivityForResult();
        assertEquals(ConnectionResult.ACTION_SIGN_IN, resolution.intent.getAction());
        assertEquals(77, resolution.requestCode);
        // A result under the earlier code 9001 is ignored: no request starts, so isNetWorking
        // stays false.
        sdk.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AuthHttpClient.isNetWorking);
        // Cancelling the real resolution falls back to quick registration.
        sdk.onActivityResult(77, Activity.RESULT_CANCELED, null);
        waitFor(() -> codes.contains(1));
        assertEquals("ALDATIA", LocalData.getAuthPosition(act, true));

        // A later connect asks again, and an OK result with a player present completes the Google
        // sign-in, event 10.
        sdk.googleApiClientConnect();
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        Games.signedInPlayer = ANN;
        sdk.onActivityResult(77, Activity.RESULT_OK, null);
        waitFor(() -> codes.contains(10));
    }

    @Test
    public void bindingQueryAsksAboutThePlayersGoogleIdOrNeedsThePlayStore() throws Exception {
        // Without the Play Store the query answers only -20.
        sdk.queryOpenIDBindingStatus();
        assertEquals(List.of(-20), codes);

        install(PLAY_STORE);
        signInWithGoogle();
        String uid = data.get(1).getString("NPGameUid");
        // After sign-out the query reconnects and sends 2, then 10 and 1. The server reports the
        // same uid, still bound.
        sdk.gamesSignOut();
        codes.clear();
        Games.signedInPlayer = ANN;
        sdk.queryOpenIDBindingStatus();
        waitFor(() -> codes.contains(1));
        assertEquals(List.of(2, 10, 1), codes);
        assertEquals(uid, data.get(1).getString("NPGameUid"));
        assertTrue(data.get(1).getBoolean("IsGooglePlayBinding"));
    }

    @Test
    public void serverErrorsReachTheListenerAndNothingIsSaved() throws Exception {
        // With a key the server doesn't know, the server's message reaches the listener as -1, and
        // the raw stored auth position stays empty.
        start("WRONG_KEY");
        sdk.onStart();
        waitFor(() -> codes.contains(-1));
        assertEquals("AppKeyError", messages.get(-1));
        assertEquals("", LocalData.getAuthPosition(act, false));

        codes.clear();
        // With an unreachable address, the listener gets -1 with the SDK's fixed message rather
        // than the exception text, and the sign-in flag is lowered again.
        AuthHttpClient.ServerURL = "http://127.0.0.1:1/";
        start("YOUR_APP_KEY");
        sdk.onStart();
        waitFor(() -> codes.contains(-1));
        assertEquals("There was an issue with sign in(aldatia sign in)", messages.get(-1));
        assertFalse(AuthHttpClient.isNetWorking);
    }

    // ---- Play Games

    @Test
    public void signOutSendsEventZeroAndNothingWhenNotConnected() throws Exception {
        // Without a connection, sign-out sends no event.
        sdk.gamesSignOut();
        assertTrue(codes.isEmpty());
        signInWithGoogle();
        sdk.gamesSignOut();
        assertEquals(List.of(0), codes);
        assertFalse(sdk.isSignedIn());
    }

    @Test
    public void screensStartWhenSignedInElseEventTwo() throws Exception {
        signInWithGoogle();
        ShadowActivity shadow = shadowOf(act);
        // While signed in, each screen starts for result with its Play Games action.
        sdk.showAchievements();
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS",
                shadow.getNextStartedActivityForResult().intent.getAction());
        sdk.showLeaderboards();
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS",
                shadow.getNextStartedActivityForResult().intent.getAction());
        sdk.showQuests();
        assertEquals("com.google.android.gms.games.SHOW_QUESTS",
                shadow.getNextStartedActivityForResult().intent.getAction());

        sdk.gamesSignOut();
        codes.clear();
        sdk.showAchievements();
        sdk.showLeaderboards();
        sdk.showQuests();
        // Signed out, no screen starts and each call reports 2 instead.
        assertNull(shadow.getNextStartedActivityForResult());
        assertEquals(List.of(2, 2, 2), codes);
    }

    @Test
    public void achievementsScoresAndEventsReachTheService() throws Exception {
        signInWithGoogle();
        sdk.unlockAccomplishments("ach-unlock");
        sdk.incrementAccomplishments("ach-steps", 3);
        sdk.submitScoreToLeaderboards("board", 420);
        sdk.incrementEvents("evt", 2);
        // The calls are recorded by the Play Games classes and cause no listener events.
        assertTrue(Games.Achievements.unlocked.contains("ach-unlock"));
        assertEquals(Integer.valueOf(3), Games.Achievements.steps.get("ach-steps"));
        assertEquals(Long.valueOf(420), Games.Leaderboards.scores.get("board"));
        assertEquals(Long.valueOf(2), Games.Events.counts.get("evt"));
        assertTrue(codes.isEmpty());
    }

    @Test
    public void completedQuestIsClaimedWithItsReward() throws Exception {
        signInWithGoogle();
        // Completing a quest reports 3 with its name at once. Claiming it runs asynchronously and
        // reports 4 with the milestone's reward bytes read as UTF-8 text.
        Games.Quests.complete(new Quest("q1", "Dragon", new Milestone("m1", "500 gold".getBytes("UTF-8"))));
        assertEquals(List.of(3), codes);
        assertEquals("Dragon", data.get(3).getString("QUESTNAME"));
        waitFor(() -> codes.contains(4));
        assertEquals("500 gold", data.get(4).getString("REWARD"));
        // Loading the quest list afterwards only runs, to see that it doesn't throw.
        sdk.loadAndListQuests();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playVideoOpensThePlayGamesAppOnlyWhenInstalled() throws Exception {
        // Nothing starts until a package with a launcher activity is installed; after that, the
        // Play Games app is launched.
        sdk.goToPlayVideo();
        assertNull(shadowOf(act).getNextStartedActivity());
        install("com.google.android.play.games");
        sdk.goToPlayVideo();
        assertEquals("com.google.android.play.games",
                shadowOf(act).getNextStartedActivity().getComponent().getPackageName());
    }

    // ---- saved games

    @Test
    public void savedSignInDataComesBackThroughTheSelectScreen() throws Exception {
        signInWithGoogle();
        LocalData.saveNPAuthData(act, "", "ALDATIA", "", "", "accA", "pwA", new ArrayList<String>());
        // The snapshot is written asynchronously, hence the wait; the local values are then
        // changed so that a restore becomes visible.
        sdk.save();
        waitFor(() -> !Games.Snapshots.saved.isEmpty());
        LocalData.saveNPAuthData(act, "", "GOOGLE", "", "", "accB", "pwB", new ArrayList<String>());

        sdk.select();
        // The picker is started with request code 9002, the one SavedGames checks.
        assertEquals(9002, shadowOf(act).getNextStartedActivityForResult().requestCode);
        Intent chosen = new Intent().putExtra(Snapshots.EXTRA_SNAPSHOT_METADATA,
                new SnapshotMetadata(Games.Snapshots.saved.keySet().iterator().next()));
        // A cancelled result leaves the B values in place.
        sdk.onActivityResult(9002, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("GOOGLE", LocalData.getAuthPosition(act, true));
        // The OK result names the saved snapshot; its contents are opened asynchronously and
        // written back, restoring the A values.
        sdk.onActivityResult(9002, Activity.RESULT_OK, chosen);
        waitFor(() -> LocalData.getAuthPosition(act, true).equals("ALDATIA"));
        assertEquals("accA", LocalData.getAccount(act, true));
        assertEquals("pwA", LocalData.getPassword(act, true));
    }
}
