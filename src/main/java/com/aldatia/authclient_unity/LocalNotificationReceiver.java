/*
 * Posts one notification when an alarm from AldaTiaAddLocalNotification fires, using the title,
 * message and id carried by the alarm's Intent.
 */
package com.aldatia.authclient_unity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Posts the notification that AldaTiaGame.AldaTiaAddLocalNotification scheduled. */
public class LocalNotificationReceiver extends BroadcastReceiver {
	static final String ID = "ID";
	static final String TITLE = "TITLE";
	static final String MESSAGE = "MESSAGE";
	private static final String CHANNEL = "local";

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String title = intent.getStringExtra(TITLE);
		// Creating a channel that already exists doesn't duplicate it; the channel's name follows
		// the latest title.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL, title,
				NotificationManager.IMPORTANCE_DEFAULT));
		// Tapping the notification opens the app's launcher activity, and setAutoCancel then
		// removes the notification.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Notification n = new Notification.Builder(context, CHANNEL)
				.setSmallIcon(android.R.drawable.sym_def_app_icon)
				.setContentTitle(title)
				.setContentText(intent.getStringExtra(MESSAGE))
				.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE))
				.setAutoCancel(true)
				.build();
		// The id from scheduling keeps notifications apart; a missing extra gives 0, which
		// replaces notification 0.
		manager.notify(intent.getIntExtra(ID, 0), n);
	}
}
