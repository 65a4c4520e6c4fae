/*
 * Drives LaunchActivity under Robolectric the way a Unity game does. Each test builds the activity
 * through launch, calls its nsNewClient_ methods, and checks what reached the services the
 * activity calls: the JSON answers in UnityPlayer.messages (read back by index through
 * message(i)), the names in AldaTiaEvent.events, Games achievements, shown notifications and
 * scheduled alarms. These services keep their state in static fields that outlive one test, so
 * setUp calls TestSupport.reset before every test. Tests that need a Google player go through
 * launchWithGoogle. Tests that need a player id go through auth, which also empties the message
 * list so later indices start from 0.
 */
package com.aldatia.lt.android;

import static com.aldatia.TestSupport.ANN;
import static com.aldatia.TestSupport.message;
import static com.aldatia.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.aldatia.TestSupport;
import com.aldatia.authclient_three.AuthHttpClient;
import com.aldatia.authclient_three.NPPlayGameSDK;
import com.aldatia.authclient_unity.AldaTiaPaltform;
import com.aldatia.niceplayevent.AldaTiaEvent;
import com.aldatia.webview.WebViewAct;
import com.android.billingclient.api.BillingClient;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.games.Games;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** What a Unity game calls, through LaunchActivity, AldaTiaPaltform and AldaTiaGame. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    /**
     * Kept after launch so a test can send further lifecycle steps (newIntent, pause, stop,
     * destroy) to the same activity.
     */
    private ActivityController<LaunchActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private LaunchActivity launch(Intent intent) {
        // Runs create, start and resume in that order, so the activity is resumed before any
        // nsNewClient_ call; a null intent leaves Robolectric to supply its default launch intent.
        controller = Robolectric.buildActivity(LaunchActivity.class, intent).create().start().resume();
        return controller.get();
    }

    private LaunchActivity launchWithGoogle() throws Exception {
        // The Play Store and a signed-in player are both set before launch, so sign-in needs no
        // resolution step, unlike activityResultAndStopReachTheSdk. waitFor then blocks until an
        // event starting with EventGameLogin is logged, so callers only go on once the Google
        // login has been recorded.
        TestSupport.install(TestSupport.PLAY_STORE);
        Games.signedInPlayer = ANN;
        LaunchActivity a = launch(null);
        waitFor(() -> AldaTiaEvent.events.stream().anyMatch(e -> e.startsWith("EventGameLogin")));
        return a;
    }

    /** Signs in through nsNewClient_Auth and gives the NPGameUid; the messages start anew. */
    private String auth(LaunchActivity a) throws Exception {
        a.nsNewClient_Auth("GO", "OnAuth", new String[0]);
        // Read before the clear below, since afterwards index 0 belongs to the next call's answer.
        String uid = message(0).getString("NPGameUid");
        UnityPlayer.messages.clear();
        return uid;
    }

    @Test
    public void launchSignsInAndAuthHandsTheResultToTheGame() throws Exception {
        LaunchActivity a = launch(null);
        // This test sets up no Play Store and no Google player, yet the first answer must still be
        // Code 1 with Key NPSignInSuccess.
        a.nsNewClient_Auth("GO", "OnAuth", new String[0]);
        JSONObject result = message(0);
        assertTrue(UnityPlayer.messages.get(0).startsWith("GO.OnAuth {"));
        assertEquals(1, result.getInt("Code"));
        assertEquals("NPSignInSuccess", result.getString("Key"));
        // A second call with another object and method must come back with the same NPGameUid, so
        // it reuses the first sign-in's account, and each answer is addressed to its own
        // "object.method".
        a.nsNewClient_Auth("GO2", "Again", new String[0]);
        assertEquals(result.getString("NPGameUid"), message(1).getString("NPGameUid"));
        assertTrue(UnityPlayer.messages.get(1).startsWith("GO2.Again {"));
        // Launch itself must have logged INIT, with one empty parameter Data1, and EventInit, with
        // none; the strings follow AldaTiaEvent's "name {key=value, ...}" form with keys sorted.
        assertTrue(AldaTiaEvent.events.contains("INIT {Data1=}"));
        assertTrue(AldaTiaEvent.events.contains("EventInit {}"));
    }

    @Test
    public void activityResultAndStopReachTheSdk() throws Exception {
        // Only the Play Store is installed and no player is signed in yet, so launch is expected
        // to start an activity for result, which the test waits for.
        TestSupport.install(TestSupport.PLAY_STORE);
        LaunchActivity a = launch(null);
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        // The player appears only now, before the result comes back, so sign-in can only succeed
        // on the activity-result path.
        Games.signedInPlayer = ANN;
        // Answers RESULT_OK with the very intent that was started, which lets Robolectric match it
        // to its request code.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitFor(() -> AldaTiaPaltform.getGooglePlayName().equals("Ann"));
        // After pause and stop the SDK must report signed out, so stopping the activity has to
        // reach NPPlayGameSDK.
        controller.pause().stop();
        assertFalse(NPPlayGameSDK.getInstance().isSignedIn());
        controller.destroy();
    }

    @Test
    public void googleSignInGivesNameAndPictureAndSignOutReachesTheGame() throws Exception {
        // Before any launch the name is the empty string, not null.
        assertEquals("", AldaTiaPaltform.getGooglePlayName());
        LaunchActivity a = launchWithGoogle();
        assertEquals("Ann", AldaTiaPaltform.getGooglePlayName());
        assertEquals("http://img.example/ann.png", AldaTiaPaltform.getGooglePlayPicUrl());
        // Signing out answers the game with Code 0, unlike sign-in's Code 1.
        a.nsNewClient_SignOut("GO", "OnSignOut", new String[0]);
        assertEquals(0, message(0).getInt("Code"));
    }

    @Test
    public void appLinkIsTheLinkOfTheLastIntent() {
        LaunchActivity a = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("ltgame://open?gift=1")));
        assertEquals("ltgame://open?gift=1", a.nsNewClient_GetAppLink());
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("ltgame://event/7")));
        assertEquals("ltgame://event/7", a.nsNewClient_GetAppLink());
        // An intent with no data gives "", not the earlier link, so only the latest intent counts.
        controller.newIntent(new Intent());
        assertEquals("", a.nsNewClient_GetAppLink());
    }

    @Test
    public void achievementEventLogAndFacebookEventReachTheirServices() throws Exception {
        LaunchActivity a = launchWithGoogle();
        // Runs after the Google login, and the id must reach Games.Achievements unchanged.
        a.nsNewClient_AchievementUnlock("ach-launch");
        assertTrue(Games.Achievements.unlocked.contains("ach-launch"));
        // Arguments become Data1, Data2 and so on in order, so {"3", "boss"} is logged as Data1=3
        // and Data2=boss.
        a.nsNewClient_AldaTiaEventLog("LEVEL", new String[] { "3", "boss" });
        assertTrue(AldaTiaEvent.events.contains("LEVEL {Data1=3, Data2=boss}"));
        // The count is taken just before the call because launch may already have counted
        // activations, so only this call's single increase is checked.
        int activations = AppEventsLogger.activations;
        a.nsNewClient_FacebookEventAPI();
        assertEquals(activations + 1, AppEventsLogger.activations);
    }

    @Test
    public void supportCenterOpensForThisAppPlayerServerAndRole() throws Exception {
        LaunchActivity a = launch(null);
        String uid = auth(a);
        // The server id and role go into the support URL next to the app id and the uid from auth.
        a.nsNewClient_StartSupportCenter("s9", "r7");
        Intent web = shadowOf(a.getApplication()).getNextStartedActivity();
        assertEquals(WebViewAct.class.getName(), web.getComponent().getClassName());
        // Each part only has to appear somewhere in the url extra; their order and any other query
        // parts are not checked.
        for (String part : new String[] { "Appid=LT", "UID=" + uid, "Serverid=s9", "Role=r7" }) {
            assertTrue(web.getStringExtra("url").contains(part));
        }
    }

    @Test
    public void notificationsShowWhenDueAndClearRemovesThem() {
        // With auto scheduling on, Robolectric fires an alarm once the main looper's clock reaches
        // its time, so the idleFor calls below make notifications come due.
        ShadowAlarmManager.setAutoSchedule(true);
        LaunchActivity a = launch(null);
        ShadowNotificationManager shown = shadowOf(
                (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE));
        // The last number is a delay in seconds, as the idling shows: after 61 s only the 60 s
        // notification is shown, and after 60 s more (121 s in all) the 120 s one is shown as
        // well.
        a.nsNewClient_AddLocalNotification("LT", "first", 60);
        a.nsNewClient_AddLocalNotification("LT", "second", 120);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(1, shown.size());
        Notification first = shown.getAllNotifications().get(0);
        assertEquals("LT", first.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("first", first.extras.getString(Notification.EXTRA_TEXT));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(2, shown.size());

        // This notification, due 30 s later, is still pending when clear runs. Clearing must
        // remove the shown notifications and cancel the pending alarm, so idling 31 s still shows
        // none.
        a.nsNewClient_AddLocalNotification("LT", "third", 30);
        a.nsNewClient_ClearNotificationInfo();
        assertEquals(0, shown.size());
        assertTrue(shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(0, shown.size());
    }

    @Test
    public void buyProductAnswersUnpaidUnlessTheTestPays() throws Exception {
        LaunchActivity a = launch(null);
        String[] args = { "sku.gems", "order-9", "server-3", "role-5" };
        // The four arguments are SKU, order info, game server id and player id, and the answer
        // echoes them under SKU, OrderInfo, GameServerId and PlayerId.
        a.nsNewClient_BuyProduct("GO", "OnBuy", args);
        JSONObject unpaid = message(0);
        assertEquals(BillingClient.BillingResponse.USER_CANCELED, unpaid.getInt("Code"));
        assertEquals("sku.gems", unpaid.getString("SKU"));
        assertEquals("order-9", unpaid.getString("OrderInfo"));
        assertEquals("server-3", unpaid.getString("GameServerId"));
        assertEquals("role-5", unpaid.getString("PlayerId"));
        // Billing answers unpaid by default, with USER_CANCELED and no purchase, so the answer
        // carries no OrderId.
        assertFalse(unpaid.has("OrderId"));

        // From here the billing client answers paid, reading the flag when the flow is launched,
        // and returns a purchase whose order id and token the answer must carry.
        BillingClient.answerPaid(true);
        a.nsNewClient_BuyProduct("GO", "OnBuy", args);
        JSONObject paid = message(1);
        assertEquals(BillingClient.BillingResponse.OK, paid.getInt("Code"));
        assertFalse(paid.getString("OrderId").isEmpty());
        assertFalse(paid.getString("PurchaseToken").isEmpty());
    }

    @Test
    public void socialCallsReachTheServerAndItsAnswerTheGame() throws Exception {
        LaunchActivity a = launch(null);
        String uid = auth(a);
        // The first argument is the Facebook id and the second a server id; the answer at index 0
        // is read without checks so that the query's answer is index 1.
        a.nsNewClient_SaveFacebookUID("GO", "OnSocial", new String[] { "fb-1", "srv-1" });
        message(0);
        // Only the saved id comes back, mapped to this player's NPGameUid; the unknown one is left
        // out rather than given as null.
        a.nsNewClient_QueryAldaTiaUID("GO", "OnSocial", new String[] { "fb-1", "fb-unknown" });
        assertEquals("{\"fb-1\":\"" + uid + "\"}", message(1).getJSONObject("Data").toString());

        a.nsNewClient_NoticeSend("GO", "OnSocial", new String[] { "hello", "fb-2" });
        // NoticeSend answers with a new NoticeID, and NoticeRecv must then list every notice with
        // that id and its arguments in the order sent.
        String id = message(2).getJSONObject("Data").getString("NoticeID");
        a.nsNewClient_NoticeRecv("GO", "OnSocial");
        assertEquals("[{\"NoticeID\":\"" + id + "\",\"Args\":[\"hello\",\"fb-2\"]}]",
                message(3).getJSONArray("Data").toString());
        // Deleting by that id leaves the next list empty.
        a.nsNewClient_NoticeDel("GO", "OnSocial", new String[] { id });
        message(4);
        a.nsNewClient_NoticeRecv("GO", "OnSocial");
        assertEquals(0, message(5).getJSONArray("Data").length());

        // The expected Data puts "fb" first, then "me", 3600 as text and "tmp", then the invitees
        // in order; FriendRecall's Data below keeps its own argument order with no "fb".
        a.nsNewClient_InviteReward("GO", "OnSocial", "me", new String[] { "i1", "i2" }, 3600, "tmp");
        assertEquals("[\"fb\",\"me\",\"3600\",\"tmp\",\"i1\",\"i2\"]", message(6).getJSONArray("Data").toString());
        a.nsNewClient_FriendRecall("GO", "OnSocial", "gs1", "ns1", new String[] { "r1", "r2" });
        assertEquals("[\"gs1\",\"ns1\",\"r1\",\"r2\"]", message(7).getJSONArray("Data").toString());

        // A wrong AppKey must come back as the server's -106 code, passed to the game unchanged.
        AuthHttpClient.AppKey = "WRONG_KEY";
        a.nsNewClient_LoginReward("GO", "OnSocial", "tmp");
        assertEquals(-106, message(8).getInt("Code"));
    }
}
