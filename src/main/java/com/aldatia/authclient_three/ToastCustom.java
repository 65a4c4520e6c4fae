/*
 * Shows the welcome bar in a separate overlay window through WindowManager, not inside an
 * activity. makeText builds the views and window parameters. show adds the window and runs the
 * same 3300 ms slide-in, hold and slide-out as LoginApi. The animation's end listener then calls
 * cancel to remove the window. Use one show per instance: removing a view that is not attached
 * makes WindowManager throw.
 */
package com.aldatia.authclient_three;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ToastCustom {

	/**
	 * Private, so instances come only from makeText.
	 */
	private ToastCustom(Context context,String Account) {
		wdm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Handler's no-argument constructor binds to the current thread's Looper, so a ToastCustom
		// must be built on a Looper thread such as the main thread.
		mHandler = new WorkerHandler();

		mView = new RelativeLayout(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mView.setLayoutParams(layoutParams);
		mView.bringToFront();
		
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setCornerRadius(45);
		drawable.setColor(Color.parseColor("#3C3C3C"));
		
		mRelativeLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 90);
		layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mRelativeLayout.setLayoutParams(layoutParams2);
		mRelativeLayout.setBackgroundDrawable(drawable);
		mRelativeLayout.getBackground().setAlpha(180);
		mView.addView(mRelativeLayout);
		
		TextView textView = new TextView(context);
		textView.setText("    歡迎登入"+Account+"    ");
		textView.setTextSize(17f);
		textView.setTextColor(Color.parseColor("#FFFFFF"));
		RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT);
		textView.setLayoutParams(layoutParams3);
		mRelativeLayout.addView(textView);

		params = new WindowManager.LayoutParams();
		// At 200 px the window is taller than the 90 px bar, which leaves room for the bar's 10 px
		// drop; at translationY -100 the bar sits above the window and is clipped.
		params.height = 200;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.format = PixelFormat.TRANSLUCENT;
		params.type = WindowManager.LayoutParams.TYPE_TOAST;
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		// The window takes no focus or touches, so input passes through to what lies beneath; it
		// keeps the screen on while shown.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
	}

	public static ToastCustom makeText(Context context, String Account) {
		return new ToastCustom(context,Account);
	}

	public void show() {
		// Adding the same view again before cancel makes WindowManager throw, hence one show per
		// instance.
		wdm.addView(mView, params);
		move();
	}

	/**
	 * The animation's end listener already calls this, so a later manual call finds the view
	 * detached and throws.
	 */
	public void cancel() {
		wdm.removeView(mView);
	}

	private void move() {
		AnimatorSet set = new AnimatorSet();
        ObjectAnimator oa = ObjectAnimator.ofFloat(mRelativeLayout, "translationY",-100,10);
        oa.setDuration(1000);
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(mRelativeLayout, "translationY", 10,10);
        oa1.setDuration(2000);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(mRelativeLayout, "translationY", 10,-100);
        oa2.setDuration(300);

        set.play(oa).before(oa1);
        set.play(oa1).before(oa2);
        set.addListener(animationListener);
        set.start();
	}

	private class WorkerHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A message whose what equals MESSAGE_TIMEOUT removes the window on the handler's
			// thread.
			case MESSAGE_TIMEOUT: {
				ToastCustom.this.cancel();
				break;
			}
			default:
				break;
			}
		}

	}

	private static final int MESSAGE_TIMEOUT = 2;

	private WindowManager wdm;
	private WindowManager.LayoutParams params;
	private RelativeLayout mView;
	private RelativeLayout mRelativeLayout;
	private WorkerHandler mHandler;
	private double time ;

	private Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {

		@Override
		public void onAnimationStart(Animator animation) {
		}

		@Override
		public void onAnimationEnd(Animator animation) {
        	ToastCustom.this.cancel();
		}

		@Override
		public void onAnimationCancel(Animator animation) {
		}
		
		@Override	
		public void onAnimationRepeat(Animator animation) {
		}
	};
}
