/*
 * Shows a temporary welcome bar over the activity's own content. loginSuccess adds a full-screen
 * RelativeLayout to android.R.id.content and puts a rounded, semi-transparent bar at its top
 * centre holding the greeting. It then slides the bar down, holds it, and slides it back up. The
 * end listener removes the overlay through the viewGroup and relativeLayout fields, so calls
 * should not overlap: the listener removes whatever overlay those fields hold when it fires.
 */
package com.aldatia.authclient_three;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LoginApi {
	final String TAG = "LoginApi";
	private String account;
	private Activity act;

	public LoginApi(Activity act, String account) {
	    this.act = act;
	    this.account = account;
	    Log.d(TAG," Activity = "+act+ " , account = "+account);
	}

	private ViewGroup viewGroup;
	private RelativeLayout relativeLayout;
	private RelativeLayout relativeLayout2;
	/**
	 * Changes the view hierarchy, so it must run on the UI thread.
	 */
	public void loginSuccess() {
		Log.d(TAG, "loginSuccess..");
		viewGroup = act.getWindow().getDecorView().findViewById(android.R.id.content);

		relativeLayout = new RelativeLayout(act);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		relativeLayout.setLayoutParams(layoutParams);
		relativeLayout.bringToFront();
		// As the last child of the content frame, the overlay draws above the activity's views
		// and, with MATCH_PARENT, spans the whole content area.
		viewGroup.addView(relativeLayout);


		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setCornerRadius(45);
		drawable.setColor(Color.parseColor("#3C3C3C"));
		
		relativeLayout2 = new RelativeLayout(act);
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 90);
		layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		relativeLayout2.setLayoutParams(layoutParams2);
		relativeLayout2.setBackgroundDrawable(drawable);
		// Alpha 180 of 255 leaves the bar about 70% opaque.
		relativeLayout2.getBackground().setAlpha(180);
		relativeLayout.addView(relativeLayout2);
		
		TextView textView = new TextView(act);
		// Four spaces on each side widen the bar around the text; a null account is rendered as
		// the text "null".
		textView.setText("    歡迎登入"+account+"    ");
		textView.setTextSize(17f);
		textView.setTextColor(Color.parseColor("#FFFFFF"));
		RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT);
		textView.setLayoutParams(layoutParams3);
		relativeLayout2.addView(textView);

		Log.d(TAG, "AnimatorStart..");

        AnimatorSet set = new AnimatorSet();
        // The bar starts 100 px above its top-aligned spot, hidden past the top edge since it is
        // only 90 px tall, and ends 10 px below it.
        ObjectAnimator oa = ObjectAnimator.ofFloat(relativeLayout2, "translationY",-100,10);
        oa.setDuration(1000);
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(relativeLayout2, "translationY", 10,10);
        oa1.setDuration(2000);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(relativeLayout2, "translationY", 10,-100);
        oa2.setDuration(300);

        // Chaining the three animations runs them in sequence: 1000 ms in, a 2000 ms hold at 10,
        // then 300 ms out, 3300 ms in all.
        set.play(oa).before(oa1);
        set.play(oa1).before(oa2);
        set.addListener(animationListener);
        set.start();

        // start() returns at once, so this line logs before the animation has run.
        Log.d(TAG, "AnimatorEnd..");
	}

	private Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {

		@Override
		public void onAnimationStart(Animator animation) {
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			Log.d(TAG, "onAnimationEnd..removeView");
			viewGroup.removeView(relativeLayout);
		}

		@Override
		public void onAnimationCancel(Animator animation) {
		}
		
		@Override	
		public void onAnimationRepeat(Animator animation) {
		}
	};

}
