/*
 * Checks the pieces that need no server: the main activity's layout, how LocalData stores sign-in
 * values, the welcome banners and the support web view. Each test gets a fresh Robolectric
 * activity through act, and none of them calls TestSupport.reset. The banner tests advance the
 * main looper's clock to see the banners leave.
 */
package com.aldatia.authclient_three;

import static com.aldatia.TestSupport.textOf;
import static com.aldatia.TestSupport.windowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.aldatia.webview.WebViewAct;
import com.aldatia.webview.WebViewController;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** MainActivity, LocalData, the welcome banners and the support web view. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataAndViewsTest {
    /**
     * JUnit builds a new test object for every test, so each test gets its own activity.
     */
    private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void mainActivityShowsItsLayoutUnderAnActionBar() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(main.getSupportActionBar());
        assertTrue(main.getSupportActionBar().isShowing());
        ViewGroup content = main.findViewById(android.R.id.content);
        // The content frame holds exactly one layout root, a FrameLayout.
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof android.widget.FrameLayout);
    }

    @Test
    public void localDataKeepsSignInDataEncrypted() {
        ArrayList<String> none = new ArrayList<String>();
        LocalData.saveNPAuthData(act, "open1", "ALDATIA", "u1", "g1", "acc1", "pw1", none);
        assertEquals("ALDATIA", LocalData.getAuthPosition(act, true));
        assertEquals("acc1", LocalData.getAccount(act, true));
        assertEquals("pw1", LocalData.getPassword(act, true));
        // false returns the stored form. It must be neither empty nor contain the account, and it
        // must equal encryptOpenID of the account.
        String raw = LocalData.getAccount(act, false);
        assertFalse(raw.isEmpty() || raw.contains("acc1"));
        assertEquals(LocalData.encryptOpenID("acc1"), raw);
        // an empty value is not stored: the password stays
        LocalData.saveNPAuthData(act, "", "GOOGLE", "", "", "acc2", "", none);
        assertEquals("GOOGLE", LocalData.getAuthPosition(act, true));
        assertEquals("pw1", LocalData.getPassword(act, true));
    }

    @Test
    public void welcomeBannersShowTheAccountAndGo() {
        ToastCustom.makeText(act, "acc").show();
        // ToastCustom shows its text in a window of its own; four seconds of looper time are
        // enough for it to be removed.
        assertTrue(windowText(act).contains("歡迎登入acc"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(windowText(act).contains("歡迎登入acc"));

        ViewGroup content = act.findViewById(android.R.id.content);
        int children = content.getChildCount();
        // LoginApi adds its banner as a new last child of the content view rather than as a
        // window, so the child count taken before the call locates it.
        new LoginApi(act, "acc").loginSuccess();
        assertTrue(textOf(content.getChildAt(children)).contains("歡迎登入acc"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // After four seconds the banner is removed and the child count is back where it was.
        assertEquals(children, content.getChildCount());

        new LoginApi2(act, "acc").loginSuccess();
        // LoginApi2 shows its banner through a standard Toast instead.
        assertTrue(textOf(ShadowToast.getLatestToast().getView()).contains("歡迎登入acc"));
    }

    @Test
    public void supportWebViewOpensThePageAndClosesOnItsCloseLink() {
        WebViewController.StartSupportWebView(act, "LT", "100001", "s1", "r1");
        Intent started = shadowOf(act.getApplication()).getNextStartedActivity();
        assertEquals(WebViewAct.class.getName(), started.getComponent().getClassName());
        // The page address arrives as the url extra. It must use https and carry the app id, uid,
        // server id and role.
        String url = started.getStringExtra("url");
        assertTrue(url, url.startsWith("https://"));
        for (String part : new String[] { "Appid=LT", "UID=100001", "Serverid=s1", "Role=r1" }) {
            assertTrue(url, url.contains(part));
        }
        WebViewAct web = Robolectric.buildActivity(WebViewAct.class, started).setup().get();
        // The WebView sits two levels under the content view.
        android.webkit.WebView view = (android.webkit.WebView) ((ViewGroup) ((ViewGroup) web
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
        // An ordinary support link loads inside the WebView and the activity keeps running; only
        // the close link finishes the activity.
        client.shouldOverrideUrlLoading(view, "https://contactapi.support.example/Contact/Faq");
        assertEquals("https://contactapi.support.example/Contact/Faq", shadowOf(view).getLastLoadedUrl());
        assertFalse(web.isFinishing());
        client.shouldOverrideUrlLoading(view, "https://contactapi.support.example/Contact/Close");
        assertTrue(web.isFinishing());
    }
}
