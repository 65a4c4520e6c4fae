// Stand-in for Google's sample helper BaseGameUtils, written from its one caller.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class BaseGameUtils {
    /**
     * Starts the failure's resolution for result and returns true; connects again and returns false
     * when it can't be started; without a resolution, shows message in a dialog and returns false.
     */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
            ConnectionResult result, int requestCode, String message) {
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                client.connect();
                return false;
            }
        }
        // Always shows message; the real helper first tries Play services' error dialog for the
        // code, using message only without one.
        new AlertDialog.Builder(activity).setMessage(message)
                .setNeutralButton(android.R.string.ok, null).show();
        return false;
    }
}
