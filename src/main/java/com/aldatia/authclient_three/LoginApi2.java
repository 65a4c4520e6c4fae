/*
 * Shows the same welcome bar as LoginApi, but hands it to a Toast instead of adding it to the
 * activity's views. The toast places it at the top with a 30 px offset and dismisses it after
 * LENGTH_LONG, so nothing here has to remove it.
 */
package com.aldatia.authclient_three;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class LoginApi2 {
	final String TAG = "LoginApi";
	private String account;
	private Activity act;
	private RelativeLayout relativeLayout;

	public LoginApi2(Activity act, String account) {
	    this.act = act;
	    this.account = account;
	    Log.d(TAG," Activity = "+act+ " , account = "+account);
	}

	public void loginSuccess() {

		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setCornerRadius(45);
		drawable.setColor(Color.parseColor("#3C3C3C"));
		
		relativeLayout = new RelativeLayout(act);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 100);
		relativeLayout.setBackgroundDrawable(drawable);
		relativeLayout.getBackground().setAlpha(180);
		relativeLayout.setLayoutParams(layoutParams);
		
		TextView textView = new TextView(act);
		textView.setText("    歡迎登入"+account+"    ");
		textView.setTextSize(17f);
		textView.setTextColor(Color.parseColor("#FFFFFF"));
		RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT);
		textView.setLayoutParams(layoutParams3);
		relativeLayout.addView(textView);

		// The application context keeps the toast independent of the activity's view tree; setView
		// replaces the default toast text view with the bar.
		final Toast toast = new Toast(act.getApplicationContext());
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP, 0, 30);
		toast.setView(relativeLayout);
		toast.show();
	}


}
