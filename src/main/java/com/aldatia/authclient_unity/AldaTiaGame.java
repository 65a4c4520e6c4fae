/*
 * Bridges Unity script calls to Android services: NPPlayGameSDK sign-in, event logging, Play
 * Billing, alarm-driven notifications, the support web view and the server's social requests. It
 * is a lazily created singleton. It keeps the activity from Initialized, the player's ids from
 * sign-in events and the pending purchase. Sign-in events arrive through event and go to whichever
 * GameObject and method Authorize or SignOut named last. Purchase results go to the target of the
 * last BuyProduct, while each SocialAPI call carries its own target. Initialized must run first,
 * because the other calls use its activity.
 */
package com.aldatia.authclient_unity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.aldatia.authclient_three.AuthHttpClient;
import com.aldatia.authclient_three.NPCallBackKeys;
import com.aldatia.authclient_three.NPPlayGameKeys;
import com.aldatia.authclient_three.NPPlayGameSDK;
import com.aldatia.niceplayevent.AldaTiaEvent;
import com.aldatia.webview.WebViewController;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.facebook.appevents.AppEventsLogger;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What AldaTiaPaltform hands every Unity call to: joins the game to NPPlayGameSDK, the event
 * logger, billing, local notifications, the support web view and the server's social calls.
 * Results reach the game through UnityPlayer.UnitySendMessage as one JSON text each.
 */
public class AldaTiaGame implements NPPlayGameSDK.onGPGameServicesListener, PurchasesUpdatedListener {
	/**
	 * Each name is sent as the FUNC value of a SocialAPI request, so renaming a constant changes
	 * what the server is asked for.
	 */
	public enum FUNC {
		SocialOpenIDsave, Query9SIDviaSocialOpenID, Gift, InviteReward, LoginReward, NoticeSend,
		NoticeRecv, NoticeDelete, DoSignIn, SignInRewardStatus, SignInRewardList,
		SignInRewardLongList, FriendRecall, CpmInfo, CpmReward, QuestInfo, QuestReward
	}

	final String TAG = "AldaTiaGame";
	/**
	 * The SharedPreferences file holding COUNT, the next notification id; ids run from 0 to COUNT
	 * - 1 until AldaTiaClearNotificationInfo resets it.
	 */
	private static final String NOTIFICATIONS = "NOTIFICATIONS";
	private static final String COUNT = "COUNT";

	/**
	 * TestSupport clears this field by reflection under the name "instance", so the name must
	 * stay.
	 */
	private static AldaTiaGame instance = null;

	public static AldaTiaGame getInstance() {
		if (instance == null) {
			instance = new AldaTiaGame();
		}
		return instance;
	}

	private Activity activity;
	private String gameid = "";
	//where the listener's events go, set by Authorize and SignOut
	private String goName = null;
	private String methodName = null;
	/**
	 * JSON of the last successful NP sign-in, replayed by Authorize so that a game asking again
	 * gets it without a new request.
	 */
	private String signInText = null;
	/**
	 * Filled from the sign-in event; until then SocialAPI and the support page send an empty uid.
	 */
	private String npGameUid = "";
	private String googlePlayName = "";
	private String googlePlayPicUrl = "";
	private String appLink = "";
	private BillingClient billingClient = null;
	private String buyGoName;
	private String buyFuncName;
	private JSONObject order;

	public void Initialized(Activity activity, String gameid, String appKey) {
		this.activity = activity;
		this.gameid = gameid;
		NPPlayGameSDK.getInstance().initPlayGameServices(activity, gameid, appKey, this);
	}

	public void onWakeUp(Intent i) {
		// Keeps the link the app was opened with, or an empty string when the Intent carries no
		// data.
		appLink = (i != null && i.getData() != null) ? i.getData().toString() : "";
	}

	public String GetAppLink() {
		return appLink;
	}

	public void onStart() {
		NPPlayGameSDK.getInstance().onStart();
	}

	public void onStop() {
		NPPlayGameSDK.getInstance().onStop();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		NPPlayGameSDK.getInstance().onActivityResult(requestCode, resultCode, intent);
	}

	public void onDestory(Activity activity) {
		// A destroyed activity other than the one Initialized stored leaves everything in place.
		if (activity != this.activity) {
			return;
		}
		this.activity = null;
		if (billingClient != null) {
			billingClient.endConnection();
			// Nulled so that the next BuyProduct builds and connects a new client.
			billingClient = null;
		}
	}

	//NPPlayGameSDK's listener: each event becomes one JSON text for the game
	public void event(int code, String message, Bundle data) {
		JSONObject o = new JSONObject();
		try {
			// A code that NPCallBackKeys doesn't know gives null, which is sent as an empty Key.
			NPCallBackKeys key = NPCallBackKeys.valueOf(code);
			o.put("Code", code).put("Key", key == null ? "" : key.name()).put("Message", message);
			if (data != null) {
				for (String k : data.keySet()) {
					// Every Bundle entry becomes a top-level key beside Code, Key and Message, so
					// an NPGameUid entry arrives as its own field.
					o.put(k, data.get(k));
				}
			}
		} catch (JSONException e) {
			Log.d(TAG, e.toString());
		}
		if (code == NPCallBackKeys.NPSignInSuccess.getValue()) {
			// The uid and this whole message are kept for SocialAPI, the support page and the
			// replay in Authorize.
			npGameUid = data.getString(NPPlayGameKeys.NPGameUid.toString());
			signInText = o.toString();
		} else if (code == NPCallBackKeys.GooglePlaySignInSuccess.getValue()) {
			// The name and picture URL are held for getGooglePlayName and getGooglePlayPicUrl.
			googlePlayName = data.getString(NPPlayGameKeys.DISPLAYNAME.toString());
			googlePlayPicUrl = data.getString(NPPlayGameKeys.ICONIMAGEURL.toString());
		}
		// Before Authorize or SignOut has named a target, events are only recorded above and are
		// not sent.
		if (goName != null) {
			UnityPlayer.UnitySendMessage(goName, methodName, o.toString());
		}
	}

	public void Authorize(String gameObjectName, String methodName) {
		this.goName = gameObjectName;
		this.methodName = methodName;
		// A sign-in already seen is sent back at once; otherwise onStart begins the automatic
		// sign-in, whose result comes through event.
		if (signInText != null) {
			UnityPlayer.UnitySendMessage(goName, methodName, signInText);
		} else {
			NPPlayGameSDK.getInstance().onStart();
		}
	}

	public void SignOut(String gameObjectName, String methodName) {
		this.goName = gameObjectName;
		this.methodName = methodName;
		NPPlayGameSDK.getInstance().gamesSignOut();
	}

	public void AchievementUnlock(String id) {
		NPPlayGameSDK.getInstance().unlockAccomplishments(id);
	}

	//args[0] is the event's name, the rest its data as Data1, Data2, ...
	public void AldaTiaEventLog(String[] args) {
		Bundle b = new Bundle();
		// The loop starts at 1 so that args[0] stays the name. For example, {"level_up", "3",
		// "gold"} logs level_up with Data1 = "3" and Data2 = "gold". args must hold at least the
		// name.
		for (int i = 1; i < args.length; i++) {
			b.putString("Data" + i, args[i]);
		}
		new AldaTiaEvent(activity).logEvent(args[0], b);
	}

	public void FacebookEventAPI() {
		AppEventsLogger.activateApp(activity);
	}

	//each call schedules a notification of its own, remindInSeconds from now
	public void AldaTiaAddLocalNotification(String appName, String message, int remindInSeconds) {
		SharedPreferences prefs = activity.getSharedPreferences(NOTIFICATIONS, Context.MODE_PRIVATE);
		int id = prefs.getInt(COUNT, 0);
		// commit writes synchronously, so a call that follows at once reads the raised count and
		// gets a new id.
		prefs.edit().putInt(COUNT, id + 1).commit();
		Intent i = new Intent(activity, LocalNotificationReceiver.class)
				.putExtra(LocalNotificationReceiver.ID, id)
				.putExtra(LocalNotificationReceiver.TITLE, appName)
				.putExtra(LocalNotificationReceiver.MESSAGE, message);
		// The id is the request code, so each notification gets its own PendingIntent instead of
		// replacing the last one. The alarm counts from boot, so clock changes don't move it.
		// 1000L makes the product a long: 86400 seconds gives 86,400,000 ms with no int overflow.
		PendingIntent pi = PendingIntent.getBroadcast(activity, id, i,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).set(
				AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + remindInSeconds * 1000L, pi);
	}

	//cancels the scheduled notifications and removes the shown ones
	public void AldaTiaClearNotificationInfo() {
		SharedPreferences prefs = activity.getSharedPreferences(NOTIFICATIONS, Context.MODE_PRIVATE);
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// Rebuilds each id's PendingIntent with a bare Intent. Extras don't count when Android
		// matches intents, so the request code and receiver class are enough to find the scheduled
		// one.
		for (int id = 0; id < prefs.getInt(COUNT, 0); id++) {
			PendingIntent pi = PendingIntent.getBroadcast(activity, id,
					new Intent(activity, LocalNotificationReceiver.class),
					PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
			// FLAG_NO_CREATE gives null when no PendingIntent with that id exists, so absent ids
			// are skipped.
			if (pi != null) {
				alarms.cancel(pi);
				pi.cancel();
			}
		}
		// Ids restart at 0 once every alarm is cancelled.
		prefs.edit().putInt(COUNT, 0).commit();
		((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	public String getGooglePlayName() {
		return googlePlayName;
	}

	public String getGooglePlayPicUrl() {
		return googlePlayPicUrl;
	}

	public void AldaTiaStartSupportCenter(String gameServerId, String playerId) {
		WebViewController.StartSupportWebView(activity, gameid, npGameUid, gameServerId, playerId);
	}

	public void BuyProduct(String goName, String funcName, String prodSKU, String orderInfo,
			String playerId, String gameServerId) {
		buyGoName = goName;
		buyFuncName = funcName;
		try {
			// The order also serves as the reply: onPurchasesUpdated adds Code to it, and OrderId
			// and PurchaseToken when paid. A second BuyProduct before the answer replaces both the
			// order and the target.
			order = new JSONObject().put("SKU", prodSKU).put("OrderInfo", orderInfo)
					.put("PlayerId", playerId).put("GameServerId", gameServerId);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		// A connected client is reused; otherwise a new one is built with this object as the
		// purchase listener.
		if (billingClient != null && billingClient.isReady()) {
			launchBillingFlow();
			return;
		}
		billingClient = BillingClient.newBuilder(activity).setListener(this).build();
		billingClient.startConnection(new BillingClientStateListener() {
			public void onBillingSetupFinished(int responseCode) {
				if (responseCode == BillingClient.BillingResponse.OK) {
					launchBillingFlow();
				} else {
					// A failed setup is reported like a purchase result, so the game still gets
					// its order with the error Code.
					onPurchasesUpdated(responseCode, null);
				}
			}

			public void onBillingServiceDisconnected() {
				// A lost connection is only logged; the next BuyProduct finds the client not ready
				// and connects a new one.
				Log.d(TAG, "billing disconnected");
			}
		});
	}

	private void launchBillingFlow() {
		BillingFlowParams params = BillingFlowParams.newBuilder().setSku(order.optString("SKU"))
				.setType(BillingClient.SkuType.INAPP).build();
		// Only a refusal to start is reported here; the purchase outcome itself comes later
		// through onPurchasesUpdated.
		int responseCode = billingClient.launchBillingFlow(activity, params);
		if (responseCode != BillingClient.BillingResponse.OK) {
			onPurchasesUpdated(responseCode, null);
		}
	}

	//billing's answer reaches the game that asked, with the order and, when paid, the purchase
	public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
		try {
			order.put("Code", responseCode);
			if (purchases != null) {
				for (Purchase p : purchases) {
					// Only a purchase matching the requested SKU adds its ids; when several match,
					// the last one's values remain.
					if (p.getSku().equals(order.optString("SKU"))) {
						order.put("OrderId", p.getOrderId()).put("PurchaseToken", p.getPurchaseToken());
					}
				}
			}
		} catch (JSONException e) {
			Log.d(TAG, e.toString());
		}
		// Sent for every result code, cancellation included, with the same order JSON.
		UnityPlayer.UnitySendMessage(buyGoName, buyFuncName, order.toString());
	}

	//sends func and args to the server; its answer reaches the game
	public void SocialAPI(final String goName, final String funcName, String[] args, FUNC func) {
		JSONObject body = new JSONObject();
		try {
			// Args keeps the caller's order. For example, Gift with {"friend1", "5"} sends
			// "FUNC":"Gift" and "Args":["friend1","5"] beside the uid, and post then adds AppID,
			// AppKey and the package name.
			body.put("NPGameUID", npGameUid).put("FUNC", func.name())
					.put("Args", new JSONArray(Arrays.asList(args)));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		AuthHttpClient.post(activity, "Social", body, new AuthHttpClient.OnAnswerListener() {
			public void onAnswer(String answer) {
				// The server's reply text, or the Code -1 text that post builds on a network
				// failure, goes unchanged to this call's own target.
				UnityPlayer.UnitySendMessage(goName, funcName, answer);
			}
		});
	}
}
