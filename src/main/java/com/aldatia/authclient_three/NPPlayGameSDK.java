/*
 * Connects a game's Activity to Google Play Games and to a separate account server reached through
 * AuthHttpClient, and reports every outcome to one onGPGameServicesListener as an integer code, a
 * message and an optional Bundle. The host must call initPlayGameServices first, then forward
 * onStart, onStop and onActivityResult; onStart picks a sign-in path from the auth position saved
 * by LocalData. A Google connection ends in onConnected, which sends the player ID to the server
 * as an openID. A missing Play Store, a cancelled sign-in or a saved account login sends an
 * account request instead. The server's reply returns through the listener set in
 * createHttpClient, and processAuthJsonData saves it and reports success, while static flags such
 * as isGooglePlayLogin, isBinding and mSignInClicked carry state between these callbacks.
 */
package com.aldatia.authclient_three;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.event.Events;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestBuffer;
import com.google.android.gms.games.quest.QuestUpdateListener;
import com.google.android.gms.games.quest.Quests;
import com.google.android.gms.games.stats.PlayerStats;
import com.google.android.gms.games.stats.Stats;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.aldatia.niceplayevent.AldaTiaEvent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the Google API client callbacks and the quest update listener itself, so the instance
 * passed to the builder receives connection results and completed quests.
 */
public class NPPlayGameSDK implements GoogleApiClient.ConnectionCallbacks, 
GoogleApiClient.OnConnectionFailedListener, QuestUpdateListener {

	//Request Code
	private static final int RC_UNUSED = 5001;
	/**
	 * Set before a user-started or first-run connect; onConnectionFailed launches a resolution
	 * only when this or mAutoStartSignInflow is true, and then clears both.
	 */
	public static boolean mSignInClicked = false;
	/**
	 * Static, so once initPlayGameServices has run on any instance, the guarded public methods
	 * stop logging "not init" and use mGoogleApiClient.
	 */
	public static boolean isInitPlayGameServices = false;
	/**
	 * Passed to the resolution activity; onActivityResult compares the returned request code with
	 * the current value, so a change must happen before a resolution is launched.
	 */
	private static int RC_SIGN_IN = 9001;
	/**
	 * Tells processAuthJsonData how to treat the server reply: true saves it as a GOOGLE login
	 * without reading a password, false saves it as an ALDATIA login with the returned password.
	 */
	public static boolean isGooglePlayLogin = false;
	public static boolean isBinding = false;

	private static final String GooglePlayStorePackageNameOld = "com.google.market";
	private static final String GooglePlayStorePackageNameNew = "com.android.vending";
	private static final String GooglePlayGamePackageName = "com.google.android.play.games";
	private static final String OpenIDChannel = "GooglePlay";
	/**
	 * Last error code seen by onConnectionFailed; onActivityResult checks it against
	 * RESOLUTION_REQUIRED to decide whether a cancelled sign-in falls back to an account request.
	 */
	private static int onConnectionFailedCode = 0;
	/**
	 * True from onStop until the next onStart; while set, a cancelled RESOLUTION_REQUIRED sign-in
	 * does not start the fallback request.
	 */
	private static boolean isRestart = false;

	private static NPPlayGameSDK instance = null;

	/**
	 * Lazily creates and keeps one instance; the public constructor still allows other instances,
	 * which share only the static fields.
	 */
	public static NPPlayGameSDK getInstance() {
		Log.d("bug", "getInstance()");
		if (instance == null) {
			Log.d("bug", "new NPPlayGameSDK()");
			instance = new NPPlayGameSDK();
		}
		return instance;
	}
	public NPPlayGameSDK() {
	}

	final String TAG = "GPGameLog";
	private GoogleApiClient mGoogleApiClient;
	private Activity act;
	onGPGameServicesListener mListener = null;
	AuthHttpClient authhttpclient = null;

	/**
	 * Stops a second resolution from launching while one is showing; set before
	 * BaseGameUtils.resolveConnectionFailure, and cleared when that returns false or when
	 * onActivityResult receives RC_SIGN_IN.
	 */
	private boolean mResolvingConnectionFailure = false;
	/**
	 * Lets the first failed connect start a resolution even without mSignInClicked;
	 * onConnectionFailed clears it on that first attempt.
	 */
	private boolean mAutoStartSignInflow = true;
	private PlayerData playerData = null;
	/**
	 * Player ID from the last onConnected; processAuthJsonData stores it only for Google logins.
	 */
	private String openID = "";
	private SavedGames savedGamesData;

	/**
	 * One callback for every outcome; data is null for most codes and carries NPPlayGameKeys
	 * string keys for sign-in, quest and server success.
	 */
	public interface onGPGameServicesListener {
		public abstract void event(int code, String message, Bundle data);
	}

	//Google play game sdk init
	public void initPlayGameServices(Activity act, String AppID, String Appkey,
			onGPGameServicesListener l) {
		// The client must be built before SavedGames receives it. createHttpClient must run before
		// onStart, because every aldaTiaApiConnection call uses authhttpclient.
		this.act = act;
		mListener = l;
		// AppID and AppKey are kept as static fields of AuthHttpClient rather than passed to its
		// constructor.
		AuthHttpClient.AppID = AppID;
		AuthHttpClient.AppKey = Appkey;

		// Builds the client for the Games API with the games scope but does not connect it;
		// connecting happens in onStart, googleApiClientConnect or queryOpenIDBindingStatus.
		mGoogleApiClient = new GoogleApiClient.Builder(act)
		.addConnectionCallbacks(this).addOnConnectionFailedListener(this)
		.addApi(Games.API).addScope(Games.SCOPE_GAMES).build();

		isInitPlayGameServices = true;
		createHttpClient();
		savedGamesData = new SavedGames(mGoogleApiClient, act);

		//event
		eventGameLogin("INIT", "");
	}

	/**
	 * Set the request code used for the Google sign-in resolution.
	 */
	public void setLoginRequestCode(int requestCode) {
		// Affects only resolutions launched after this call.
		RC_SIGN_IN = requestCode;
	}

	/**
	 * With no saved auth position it connects to Google if the Play Store is installed, otherwise
	 * it sends an empty account request. A saved GOOGLE position reconnects or falls back the same
	 * way, a saved ALDATIA position replays the stored account and password, and any other value
	 * is only logged.
	 */
	public void onStart() {
		isRestart = false;
		Log.d(TAG, "onStart(): connecting");
		if (isInitPlayGameServices) {
			//第一次開
			if (isFirstSign()) {
				Log.d("test", "沒有登入過");
				if (checkGooglePlayAppInstalled()) {
					Log.d("test", "有安裝GOOGLELAY");
					// Marks the first-run connect as user-started, so a failure shows the
					// resolution dialog.
					mSignInClicked = true;
					mGoogleApiClient.connect();
				} else {
					Log.d("test", "沒安裝GOOGLELAY");

					isGooglePlayLogin = false;
					// Sends no openID, account or password; because isGooglePlayLogin is false,
					// processAuthJsonData saves the reply as an ALDATIA login with its returned
					// password.
					aldaTiaApiConnection("", "", "", "");
				}
			} else {
				Log.d("test", "有登入過");
				// Compared against the same NPPlayGameKeys strings that processAuthJsonData saves.
				if (LocalData.getAuthPosition(act, true).compareTo(
						NPPlayGameKeys.GOOGLE.toString()) == 0) {
					Log.d("test", "是以GOOGLE登入");
					if (checkGooglePlayAppInstalled()) {
						Log.d("test", "有安裝GOOGLEPLAY");
						// Unlike the first-run path, this leaves mSignInClicked as it is, so a
						// failure resolves only if mAutoStartSignInflow is still true or an
						// earlier call set the flag.
						mGoogleApiClient.connect();
					} else {
						Log.d("test", "沒有安裝GOOGLELAY");
						isGooglePlayLogin = false;
						aldaTiaApiConnection("", "", "", "");
					}
				} else if (LocalData.getAuthPosition(act, true).compareTo(
						NPPlayGameKeys.ALDATIA.toString()) == 0) {
					Log.d("test", "是以NICEPLAY登入");
					isGooglePlayLogin = false;
					// The stored credentials go out as an account login, so the reply is saved
					// under ALDATIA again.
					aldaTiaApiConnection("", "", LocalData
							.getAccount(act, true), LocalData.getPassword(act,
									true));
				} else {
					Log.d("test", "不是以GOOGLE或NICEPLAY登入");
					Log.d("test", LocalData.getAuthPosition(act, true));
				}
			}
		} else {
			Log.d(TAG, "not init");
		}
	}

	public void onStop() {
		// Set before disconnecting, so a sign-in cancelled while stopped does not trigger the
		// fallback request.
		isRestart = true;
		Log.d(TAG, "onStop(): disconnecting");
		if (isInitPlayGameServices) {
			if (mGoogleApiClient.isConnected()) {
				mGoogleApiClient.disconnect();
			}
		}

	}

	//手動
	public void googleApiClientConnect() {
		Log.d(TAG,"googleApiClientConnect(): connecting");

		if(isInitPlayGameServices)
		{
			// Counts as a user request, so onConnectionFailed will start a resolution.
			mSignInClicked = true;
			mGoogleApiClient.connect();
		}
		else
		{
			Log.d(TAG, "not init");
		}
	}


	//手動登出googlePlay game.
	public void gamesSignOut() {

		Log.d(TAG,"gamesSignOut(): disconnect");

		// Cleared even when the client is not connected, so a later failed connect resolves only
		// if mAutoStartSignInflow is still set.
		mSignInClicked = false;

		// Sign-out needs a connected client, so it and event 0 happen only when the client is
		// connected.
		if (mGoogleApiClient.isConnected()) {

			Games.signOut(mGoogleApiClient);

			mGoogleApiClient.disconnect();

			mListener.event(NPCallBackKeys.GooglePlaySignOutSuccess.getValue(), "登出成功",null);

		}
	}

	//show GooglePlayGame Achievements normal mode
	public void showAchievements() {
		if(isInitPlayGameServices)
		{
			if(isSignedIn())
			{
				act.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), RC_UNUSED);
			}
		}
		else
		{
			Log.d(TAG, "not init");
		}

	}

	//show GooglePlayGame leaderboards normal mode
	public void showLeaderboards() {
		if(isInitPlayGameServices)
		{
			if(isSignedIn())
			{
				act.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), RC_UNUSED);
			}
		}
		else
		{
			Log.d(TAG, "not init");
		}
	}

	//確認是否登入google play game.
	public boolean isSignedIn() {
		// When the client is null or not connected, this also fires NotSigned on the listener, so
		// every guarded call made while signed out notifies the host.
		boolean isSignIn = true;
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			isSignIn = true;
		} else {
			mListener.event(NPCallBackKeys.NotSigned.getValue(), "not sign in",null);
			isSignIn = false;

		}
		return isSignIn;
	}

	/*--------------------------Achievements methods----------------------------*/

	//unlock a single achievement.
	public void unlockAccomplishments(String achievement_item_id) {
		if (isInitPlayGameServices) {
			if (isSignedIn()) {
				Games.Achievements.unlock(mGoogleApiClient,
						achievement_item_id);
			}
		} else {
			Log.d(TAG, "not init");
		}
	}

	//increment an achievement
	public void incrementAccomplishments(String achievement_item_id, int score) {
		if (isInitPlayGameServices) {
			if (isSignedIn()) {
				Games.Achievements.increment(mGoogleApiClient,
						achievement_item_id, score);
			}
		} else {
			Log.d(TAG, "not init");
		}
	}

	//upload the score for the current user to a leaderboard
	public void submitScoreToLeaderboards(String leaderboard_type_id, int score) {
		if (isInitPlayGameServices) {
			if (isSignedIn()) {
				Games.Leaderboards.submitScore(mGoogleApiClient,
						leaderboard_type_id, score);
			}
		} else {
			Log.d(TAG, "not init");
		}
	}

	//check player stats
	private void checkPlayerStats() {
		// Passing false lets the library return cached stats instead of forcing a fresh load.
		PendingResult<Stats.LoadPlayerStatsResult> result = Games.Stats.loadPlayerStats(
				mGoogleApiClient, false);
		result.setResultCallback(loadPlayerStats);
	}

	private ResultCallback<Stats.LoadPlayerStatsResult> loadPlayerStats =
			new ResultCallback<Stats.LoadPlayerStatsResult>() {
		@Override
		public void onResult(Stats.LoadPlayerStatsResult result) {
			Status status = result.getStatus();
			// The result is only logged: a failed status, or more than 7 days since last play, or
			// more than 1000 sessions.
			if (status.isSuccess()) {
				PlayerStats stats = result.getPlayerStats();
				if (stats != null) {
					Log.d(TAG, "Player stats loaded");
					if (stats.getDaysSinceLastPlayed() > 7) {
						Log.d(TAG, "It's been longer than a week");
					}

					if (stats.getNumberOfSessions() > 1000) {
						Log.d(TAG, "Veteran player");
					}
				}
			} else {
				Log.d(TAG, "Failed to fetch Stats Data status: "
						+ status.getStatusMessage());
			}
		}
	};


	/*----------------Quest methods----------------*/
	//show quest
	public void showQuests() {
		if (isInitPlayGameServices) {
			if (isSignedIn()) {
				// Lists open, completed-but-unclaimed and accepted quests; onActivityResult has no
				// branch for request code 1000, so returning from this screen does nothing here.
				Intent questsIntent = Games.Quests.getQuestsIntent(
						mGoogleApiClient, new int[] {
								Quests.SELECT_OPEN,
								Quests.SELECT_COMPLETED_UNCLAIMED,
								Quests.SELECT_ACCEPTED,
						});
				act.startActivityForResult(questsIntent, 1000);
			}
		} else {
			Log.d(TAG, "not init");
		}
	}

	/*----------------Event methods----------------*/
	//increment Events
	public void incrementEvents(String eventId, int amount) {
		if (isInitPlayGameServices) {
			if (isSignedIn()) {
				Games.Events.increment(mGoogleApiClient, eventId, amount);
			}
		} else {
			Log.d(TAG, "not init");
		}
	}

	/*--------------------------onConnectionFailed,onConnected, onConnectionSuspended event----------------------------*/

	//監聽連線處理中
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Log.w(TAG, "Connecting to Google Play Services failed. Result="
				+ connectionResult.getErrorCode());

		Log.d(TAG,
				"onConnectionFailed(): attempting to resolve");

		// Stored before the early return, so onActivityResult sees the latest code even while a
		// resolution is already in progress.
		onConnectionFailedCode = connectionResult.getErrorCode();
		if (mResolvingConnectionFailure) {
			Log.d(TAG,
					"onConnectionFailed(): already resolving");
			return;
		}

		// Only the first automatic failure or a user-started connect launches a resolution; both
		// flags are cleared so that a repeated failure does not launch it again.
		if (mSignInClicked || mAutoStartSignInflow) {
			mAutoStartSignInflow = false;
			mSignInClicked = false;
			mResolvingConnectionFailure = true;

			// A false return means no resolution activity was started, so the guard is dropped to
			// let a later failure try again.
			if (!BaseGameUtils.resolveConnectionFailure(act, mGoogleApiClient,
					connectionResult, RC_SIGN_IN,
					"There was an issue with sign in. Please try again later.")) {
				mResolvingConnectionFailure = false;
			}
		}
		// Set on every failure, including when no resolution was launched.
		isGooglePlayLogin = true;
	}

	//登入成功時
	@Override
	public void onConnected(Bundle connection) {

		Log.w(TAG,
				"onConnected(): connected to Google APIs");

		// Registered on each connect, so onQuestCompleted receives completions only through a
		// connected client.
		Games.Quests.registerQuestUpdateListener(mGoogleApiClient, this);
		// PlayerData supplies the display name and icon URL reported below, and the player ID used
		// as the openID.
		playerData = new PlayerData(act, mGoogleApiClient);

		Bundle b = new Bundle();
		b.putString(NPPlayGameKeys.DISPLAYNAME.toString(),playerData.playerDisplayName);
		b.putString(NPPlayGameKeys.ICONIMAGEURL.toString(),playerData.playerIconImageUrl);
		Log.d(TAG, playerData.playerDisplayName+"---");
		Log.d(TAG, playerData.playerIconImageUrl+"---");


		mListener.event(NPCallBackKeys.GooglePlaySignInSuccess.getValue(), "Google Play Sign in Success",b);

		isGooglePlayLogin = true;
		openID = playerData.playerId;
		Log.d(TAG, "openID = "+ openID +" , encryptOpenID = " +  LocalData.encryptOpenID(openID));

		// The player's ID from PlayerData becomes the openID sent to the AldaTia server on the
		// GooglePlay channel, during queryOpenIDBindingStatus too.
		aldaTiaApiConnection (openID, OpenIDChannel, "", "");
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Log.d(TAG,
				"onConnectionSuspended(): attempting to connect");
		// Reconnects at once; a successful reconnect runs onConnected again, which sends another
		// server request.
		mGoogleApiClient.connect();
	}

	//get 取消OR 失敗確認
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult");
		// For the sign-in resolution, RESULT_OK reconnects and any other result ends in an account
		// request.
		if (requestCode == RC_SIGN_IN) {
			mSignInClicked = false;
			mResolvingConnectionFailure = false;
			Log.d(TAG, "resultCode = " + resultCode);

			if (resultCode == Activity.RESULT_OK) {
				mGoogleApiClient.connect();

			} else {
				//登入取消ORauth失敗
				if(onConnectionFailedCode == ConnectionResult.RESOLUTION_REQUIRED){
					if(!isRestart){
						Log.w(TAG, "登入取消OR失敗後快速註冊");
						isGooglePlayLogin = false;
						aldaTiaApiConnection("", "", "", "");
					}
				}else{
					Log.w(TAG, "登入取消OR失敗後快速註冊");
					isGooglePlayLogin = false;
					aldaTiaApiConnection("", "", "", "");
				}
			}
		}else if(requestCode == SavedGames.RC_SAVED_GAMES){
			savedGamesData.onActivityResult(requestCode,resultCode,data);
		}
	}

	/*------------------onQuestCompleted event---------------------*/

	@Override
	public void onQuestCompleted(Quest quest) {
		// Reports the completion first, then claims the current milestone; the reward arrives
		// later through onMilestoneClaimed.
		String message = "Successfully completed quest";

		Bundle b = new Bundle();
		b.putString(NPPlayGameKeys.QUESTNAME.toString(),quest.getName());
		mListener.event(NPCallBackKeys.SuccessfullyCompletedQuest.getValue(), message,b);

		// claim the milestone reward
		Games.Quests
		.claim(mGoogleApiClient, quest.getQuestId(),
				quest.getCurrentMilestone().getMilestoneId())
				.setResultCallback(
						new ResultCallback<Quests.ClaimMilestoneResult>() {
							@Override
							public void onResult(
									Quests.ClaimMilestoneResult result) {
								onMilestoneClaimed(result);
							}
						});
	}

	private void onMilestoneClaimed(Quests.ClaimMilestoneResult result) {
		try {
			if (result.getStatus().isSuccess()) {
				// The completion reward bytes are decoded as UTF-8 and passed on unchanged under
				// REWARD; UTF-8 is a charset every Java platform must support.
				String reward = new String(result.getQuest()
						.getCurrentMilestone().getCompletionRewardData(),
						"UTF-8");

				Bundle b = new Bundle();
				b.putString(NPPlayGameKeys.REWARD.toString(),reward);

				mListener.event(NPCallBackKeys.QuestReturnJson.getValue(), "Quest was completed , got a reward",b);
				return;
			} else {
				// On failure it only logs and shows a toast; the listener gets no event.
				String message = "Reward was not claimed due to error.";
				Log.e(TAG, message);
				Toast.makeText(act,
						message,
						Toast.LENGTH_LONG).show();
			}
		} catch (UnsupportedEncodingException uee) {
			uee.printStackTrace();
		}
	}




	/*------------------------other methods---------------------------*/

	private void loadAndPrintEvents() {
		// load the player's events.
		PendingResult<Events.LoadEventsResult> pr = Games.Events.load(
				mGoogleApiClient, true);
		// The callback is typed on Result, so it casts to LoadEventsResult, reads each of the
		// getCount entries, and closes the EventBuffer to release its data.
		pr.setResultCallback(new ResultCallback<Result>() {
			public void onResult(Result result) {

				Events.LoadEventsResult r = (Events.LoadEventsResult) result;
				EventBuffer eb = r.getEvents();
				String message = "Current stats: \n";

				Log.i(TAG, "number of events: " + eb.getCount());
				for (int i = 0; i < eb.getCount(); ++i) {
					message += "event: " + eb.get(i).getName() + " "
							+ eb.get(i).getEventId() + " "
							+ eb.get(i).getValue() + "\n";
				}
				eb.close();
			}
		});
	}

	public void loadAndListQuests() {
		// Loads quests in the same three states as showQuests, with the ones ending soonest first;
		// true forces a fresh load.
		PendingResult<Quests.LoadQuestsResult> pr = Games.Quests.load(
				mGoogleApiClient, new int[] {
						Quests.SELECT_OPEN, Quests.SELECT_COMPLETED_UNCLAIMED,
						Quests.SELECT_ACCEPTED, }, Quests.SORT_ORDER_ENDING_SOON_FIRST, true);

		pr.setResultCallback(new ResultCallback<Result>() {
			public void onResult(Result result) {

				Quests.LoadQuestsResult r = (Quests.LoadQuestsResult) result;
				QuestBuffer qb = r.getQuests();
				String message = "Current quest details: \n";

				Log.i(TAG, "Number of quests: " + qb.getCount());

				for (int i = 0; i < qb.getCount(); ++i) {

					message += "Quest: " + qb.get(i).getName() + " id: "
							+ qb.get(i).getQuestId();

				}
				// Closing the QuestBuffer releases the data behind the entries read above.
				qb.close();
			}
		});
	}


	public void goToPlayVideo(){
		if (isInitPlayGameServices) {
			// Opens the installed Play Games app through its launcher intent; nothing happens when
			// the package is absent.
			if (checkGooglePlayGameAppInstalled()) {
				PackageManager manager = act.getPackageManager();
				Intent intent = manager
						.getLaunchIntentForPackage(GooglePlayGamePackageName);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				act.startActivity(intent);
			}
		} else {
			Log.d(TAG, "not init");
		}
	}

	/**
	 * Scans the installed packages for either Play Store package name and stops at the first
	 * match; an empty list gives false.
	 */
	private boolean checkGooglePlayAppInstalled() {
		PackageManager p = act.getApplication().getPackageManager();
		List<PackageInfo> list = p.getInstalledPackages(0);
		boolean hasGooglePlay = false;
		for (PackageInfo pi : list) {
			if (pi.packageName.equals(GooglePlayStorePackageNameOld) || pi.packageName.equals(GooglePlayStorePackageNameNew)) {
				hasGooglePlay = true;
				break;
			}
		}
		return hasGooglePlay;
	}

	private boolean checkGooglePlayGameAppInstalled() {
		PackageManager p = act.getApplication().getPackageManager();
		List<PackageInfo> list = p.getInstalledPackages(0);
		boolean hasGooglePlayGame = false;
		for (PackageInfo pi : list) {
			if (pi.packageName.equals(GooglePlayGamePackageName)) {
				hasGooglePlayGame = true;
				break;
			}
		}
		return hasGooglePlayGame;
	}

	/*------------------------AldaTia methods---------------------------*/
	private boolean isFirstSign(){
		//true第一次登入
		if((LocalData.getAuthPosition(act, false).compareTo("") == 0)||(LocalData.getAuthPosition(act, false).length() == 0))
			return true;
		else
			return false;

	}

	/**
	 * Maps each server result code to a listener event. Negative codes and 0 become SignInError
	 * with a fixed message, 1 hands the login JSON to processAuthJsonData, 2 and 3 report Bind and
	 * Unbind only while isBinding is set, and any other code is only logged.
	 */
	private void createHttpClient() {
		authhttpclient = new AuthHttpClient(act);
		authhttpclient.setAuthHttpListener(new AuthHttpClient.OnAuthHttpListener() {
			public void onEvent(int Code, String Message, String jsonData) {
				switch (Code) {
				case -200:
					mListener.event(NPCallBackKeys.SignInError.getValue(), "Expires-過期",null);
					break;
				case -113:
					mListener.event(NPCallBackKeys.SignInError.getValue(),
					"OpenIDChannelError-渠道名稱錯誤",null);
					// A channel error also clears isBinding, so a failed binding does not leave
					// later replies reported as Bind or Unbind.
					isBinding = false;
					break;
				case -109:
					mListener.event(NPCallBackKeys.SignInError.getValue(),
					"AccountDisable-帳號禁用(停權)", null);
					break;
				case -108:
					mListener.event(NPCallBackKeys.SignInError.getValue(), "AccountClosed-帳號停用", null);
					break;
				case -107:
					mListener.event(NPCallBackKeys.SignInError.getValue(), "AccountError-帳號錯誤",null);
					break;
				case -106:
					mListener.event(NPCallBackKeys.SignInError.getValue(), "AppKeyError",null);
					break;
				case -102:
					mListener.event(NPCallBackKeys.SignInError.getValue(), "PackageNameError",null);
					break;
				case -101:
					mListener.event(NPCallBackKeys.SignInError.getValue(), "AppIDError",null );
					break;
				case -100:
					mListener.event(NPCallBackKeys.SignInError.getValue(), "SignError-簽署錯誤",null);
					break;

				case -9999:
					mListener.event(NPCallBackKeys.SignInError.getValue(),"System error",null);
					break;
				case -3:
					mListener.event(NPCallBackKeys.SignInError.getValue(), "維護中",null);
					break;
				case -2:
					mListener.event(NPCallBackKeys.SignInError.getValue(), "Data not exists",null);
					break;
				case -1:
					// 確認失敗建議
					mListener.event(NPCallBackKeys.SignInError.getValue(),
					"There was an issue with sign in(aldatia sign in)",null);
					break;
				case 0:
					// 預設値
					mListener.event(NPCallBackKeys.SignInError.getValue(), "預設值",null);
					break;
				case 1:
					processAuthJsonData(jsonData);

					break;
				case 2:
					// Reported only during a binding request started by queryOpenIDBindingStatus;
					// at any other time this reply is dropped without an event.
					if (isBinding) {
						mListener.event(NPCallBackKeys.Bind.getValue(), "Bind",null);
						isBinding = false;
					}
					break;
				case 3:
					if (isBinding) {
						mListener.event(NPCallBackKeys.Unbind.getValue(), "Unbind",null);
						isBinding = false;
					}

					break;
				default:
					Log.i(TAG, "Code = " + Code);
					Log.i(TAG, "登入失敗回傳" + Message);
					break;
				}
			}
		});
	}

	/**
	 * Skips the request while AuthHttpClient.isNetWorking is true, so a call made during a pending
	 * request is dropped, not queued.
	 */
	private void aldaTiaApiConnection(String openID, String openIDChannel,String encryptAccount, String password) {
		if (!AuthHttpClient.isNetWorking) {
			authhttpclient.authHttpConnection(openID, openIDChannel,encryptAccount, password);
		}
	}

	/*-------------------------------------------------------------------------*/
	//對伺服器傳回的資料作處理
	private void processAuthJsonData(String Data) {

		try {
			JSONObject jObj = new JSONObject(Data);

			String npAccount = jObj.getString("Account");
			String npPassword = "";
			// The password is read only for a AldaTia login. getString throws when a key is
			// absent, so any missing field lands in the catch below: it is logged, and the
			// listener gets no event at all.
			if(!isGooglePlayLogin){
				npPassword = jObj.getString("Password");
			}
			String npToken = jObj.getString("Token");
			String npGameUid = jObj.getString("NPGameUID");
			String npUid = jObj.getString("NPUID");

			// Collects every bound channel name; for example ["GooglePlay","X"] gives a two-item
			// list and isGooglePlayBinding true, while a null or absent array leaves an empty list
			// and false.
			List<String> list = new ArrayList<String>();
			boolean isGooglePlayBinding = false;
			if(!jObj.isNull("BindingOpenIDArray")){
				// The field is read as a string and parsed again, which works both when it holds a
				// JSON array and when it holds a string containing one.
				JSONArray jBindingOpenIDArray= new JSONArray(jObj.getString("BindingOpenIDArray"));
				for(int i = 0; i<jBindingOpenIDArray.length(); i++ ){
					list.add(jBindingOpenIDArray.getString(i));

					if (jBindingOpenIDArray.getString(i).compareTo(OpenIDChannel) == 0) {
						isGooglePlayBinding = true;
					}
				}
			}


			// The saved auth position (GOOGLE or ALDATIA) is what onStart later compares against
			// to choose between reconnecting to Google and replaying the stored account and
			// password.
			if(isGooglePlayLogin){
				Log.d("test","存GOOGLE資料");
				// Google logins store the openID from onConnected, and their password is the empty
				// default.
				LocalData.saveNPAuthData(act, openID, NPPlayGameKeys.GOOGLE.toString(),
						npUid, npGameUid, npAccount, npPassword, list);
			}
			else{
				Log.d("test","存NICEPLAY資料");
				LocalData.saveNPAuthData(act, "", NPPlayGameKeys.ALDATIA.toString(),
						npUid, npGameUid, npAccount, npPassword, list);
				// Only account logins show the account name in a toast.
				ToastCustom.makeText(act, npAccount).show();
			}

			Bundle b = new Bundle();
			b.putString(NPPlayGameKeys.NPGameUid.toString(), npGameUid);
			b.putBoolean(NPPlayGameKeys.IsGooglePlayBinding.toString(), isGooglePlayBinding);
			// The host receives NPGameUid and whether GooglePlay is among the bound channels.
			mListener.event(NPCallBackKeys.NPSignInSuccess.getValue(), "aldatia sign in successful", b);

			//event
			eventGameLogin("GAME_LOGIN", npGameUid);

		} catch (Exception e) {
			Log.i(TAG, e.toString());
		}

	}

	//綁定處理資料
	private void processBindingAuthJsonData(String Data) {

		try {
			// getString throws on any missing key, so a reply without all three fields is only
			// logged and sends nothing.
			JSONObject jObj = new JSONObject(Data);
			String npEncryptAccount = jObj.getString("EncryptAccount");
			String npAccount = jObj.getString("Account");
			String npPassword = jObj.getString("Password");
			// The decrypted fields are replayed as a AldaTia account login with no openID or
			// channel.
			aldaTiaApiConnection ("", "", npEncryptAccount, npPassword);
		} catch (Exception e) {
			Log.i(TAG, e.toString());
		}

	}

	//snapShot save
	public void save(){
		// Both snapshot calls go straight to the SavedGames object built in initPlayGameServices.
		savedGamesData.savedGamesUpdate();
	}

	//snapShot load
	public void select(){
		savedGamesData.savedGamesSelect();
	}

	//第三方檢查是否OpenID已經綁定訪問
	public void queryOpenIDBindingStatus(){
		// Works only when the Play Store is installed, otherwise the listener gets code -20; when
		// already connected nothing is sent and isBinding stays unchanged.
		if (checkGooglePlayAppInstalled()) {
			Log.d("test","裝置內有GooglePlay");
			if (!isSignedIn()) {
				// isBinding lets the server's bind/unbind answer reach the listener and is cleared by
				// the bind/unbind or -113 responses.
				isBinding = true;
				mSignInClicked = true;
				mGoogleApiClient.connect();
			}else{
				Log.d("test","GooglePlay已是登入狀態");
			}
		} else {
			mListener.event(-20, "裝置內沒有GooglePlay",null);
		}

	}

	/**
	 * INIT logs EventInit with no data; GAME_LOGIN logs EventGameLogin with ServerID "0" and the
	 * given UID; any other name is only written to the log.
	 */
	private void eventGameLogin(String EVENT_NAME, String UID){

		// A new AldaTiaEvent logger is created on every call.
		AldaTiaEvent logger = new AldaTiaEvent(act);
		Bundle b = new Bundle();
		if(EVENT_NAME.equals("INIT"))
		{
			logger.logEvent("EventInit");
		}
		else if(EVENT_NAME.equals("GAME_LOGIN"))
		{

			b.putString("ServerID", "0");
			b.putString("UID", UID);
			logger.logEvent("EventGameLogin",b);
		}
		Log.d(TAG,"EVENT_NAME = " + EVENT_NAME );
	}
}
