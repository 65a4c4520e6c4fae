/*
 * Copies the stored sign-in data into a single Play Games saved game and restores it from one the
 * player picks. savedGamesUpdate writes the decrypted auth position, account and password as UTF-8
 * JSON under one fixed snapshot name. savedGamesSelect opens the platform picker; its result must
 * be passed to onActivityResult, which opens the chosen snapshot and writes the values back
 * through LocalData. Both opens finish asynchronously through OnOpened.
 */
package com.aldatia.authclient_three;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Keeps the sign-in data that LocalData holds (auth position, account, password) in a Play Games
 * saved game, so that it can be carried to another device or a new install.
 */
public class SavedGames {
	final String TAG = "SavedGames";
	private static final String SNAPSHOT_NAME = "AldaTiaAuthData";
	static final int RC_SAVED_GAMES = 9002;

	private GoogleApiClient mGoogleApiClient;
	private Activity act;

	public SavedGames(GoogleApiClient googleApiClient, Activity act) {
		this.mGoogleApiClient = googleApiClient;
		this.act = act;
	}

	//writes the sign-in data into the saved game and commits it
	public void savedGamesUpdate() {
		// Without a connected client nothing is written and the caller gets no error.
		if (!mGoogleApiClient.isConnected()) {
			Log.d(TAG, "savedGamesUpdate(): not connected, nothing saved");
			return;
		}
		final byte[] data;
		try {
			// The true argument asks LocalData for plain values, so the snapshot holds readable
			// text rather than the stored encrypted form.
			data = new JSONObject()
					.put("AuthPosition", LocalData.getAuthPosition(act, true))
					.put("Account", LocalData.getAccount(act, true))
					.put("Password", LocalData.getPassword(act, true))
					.toString().getBytes("UTF-8");
		} catch (Exception e) {
			Log.d(TAG, e.toString());
			return;
		}
		// true creates the snapshot on the first save; later saves overwrite the same name, so one
		// saved game holds the latest data.
		Games.Snapshots.open(mGoogleApiClient, SNAPSHOT_NAME, true).setResultCallback(new OnOpened() {
			void opened(Snapshot snapshot) {
				snapshot.getSnapshotContents().writeBytes(data);
				// EMPTY_CHANGE commits the new contents and leaves the description and cover image
				// as they were.
				Games.Snapshots.commitAndClose(mGoogleApiClient, snapshot, SnapshotMetadataChange.EMPTY_CHANGE);
			}
		});
	}

	//shows the saved-games screen; its answer comes back to onActivityResult
	public void savedGamesSelect() {
		// No add or delete buttons and at most one snapshot listed, matching the single name that
		// savedGamesUpdate writes.
		act.startActivityForResult(Games.Snapshots.getSelectSnapshotIntent(mGoogleApiClient,
				"Saved Games", false, false, 1), RC_SAVED_GAMES);
	}

	//reads the chosen saved game and stores its sign-in data back in LocalData
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Ignores results for other request codes, a cancelled picker, and an Intent without
		// snapshot metadata.
		if (requestCode != RC_SAVED_GAMES || resultCode != Activity.RESULT_OK || data == null
				|| !data.hasExtra(Snapshots.EXTRA_SNAPSHOT_METADATA)) {
			return;
		}
		String name = Games.Snapshots.getSnapshotFromBundle(data.getExtras()).getUniqueName();
		// false opens only an existing snapshot and never creates one.
		Games.Snapshots.open(mGoogleApiClient, name, false).setResultCallback(new OnOpened() {
			void opened(Snapshot snapshot) {
				try {
					JSONObject saved = new JSONObject(new String(snapshot.getSnapshotContents().readFully(), "UTF-8"));
					// The empty strings leave the stored values in those places unchanged, because
					// LocalData skips empty values, as LocalDataAndViewsTest shows for the
					// password.
					LocalData.saveNPAuthData(act, "", saved.getString("AuthPosition"), "", "",
							saved.getString("Account"), saved.getString("Password"), new ArrayList<String>());
				} catch (Exception e) {
					// Missing keys or unreadable contents are logged, and nothing is restored.
					Log.d(TAG, e.toString());
				}
			}
		});
	}

	//hands an opened saved game on; a failed open is only logged
	private abstract class OnOpened implements ResultCallback<Snapshots.OpenSnapshotResult> {
		@Override
		public void onResult(Snapshots.OpenSnapshotResult result) {
			if (result.getStatus().isSuccess()) {
				opened(result.getSnapshot());
			} else {
				Log.d(TAG, "open failed: " + result.getStatus().getStatusMessage());
			}
		}

		/**
		 * Reached only after a successful open; each subclass decides whether to read or commit
		 * the snapshot.
		 */
		abstract void opened(Snapshot snapshot);
	}
}
