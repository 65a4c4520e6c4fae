/*
 * Sends sign-in and other requests to the account server and turns each reply into a callback on
 * the main thread. authHttpConnection builds the sign-in body and hands it to post. post adds the
 * app's identity, writes the JSON on a new thread and posts the reply text back through a
 * main-looper Handler. A failed connection becomes a reply of its own with Code -1, so callers
 * still get JSON text. isNetWorking is shared static state that the sign-in path raises and
 * lowers.
 */
package com.aldatia.authclient_three;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the AldaTia account server. Each request is one JSON object, posted to ServerURL plus
 * its path off the main thread, carrying AppID, AppKey and the app's package name; the server
 * answers {"Code", "Message", "Data"}, and -1 stands for a server that can't be reached.
 */
public class AuthHttpClient {
	public static String AppID = "";
	public static String AppKey = "";
	/** The account server's address, ending in "/". Set it before the first sign-in. */
	public static String ServerURL = "";
	/** True from authHttpConnection until its answer has been handed to the listener. */
	public static boolean isNetWorking = false;

	public interface OnAuthHttpListener {
		public abstract void onEvent(int Code, String Message, String jsonData);
	}

	/** Gets the server's answer, as its JSON text, on the main thread. */
	public interface OnAnswerListener {
		public abstract void onAnswer(String answer);
	}

	private Activity act;
	private OnAuthHttpListener mListener = null;

	public AuthHttpClient(Activity act) {
		this.act = act;
	}

	public void setAuthHttpListener(OnAuthHttpListener l) {
		mListener = l;
	}

	/** Signs in: quick registration when all four are empty, else with the account or the openID. */
	public void authHttpConnection(String openID, String openIDChannel, String account, String password) {
		// Raised before the request starts; the finally block in the answer callback lowers it
		// again, even when the reply isn't JSON or the listener throws.
		isNetWorking = true;
		JSONObject body = new JSONObject();
		try {
			body.put("OpenID", openID).put("OpenIDChannel", openIDChannel)
					.put("Account", account).put("Password", password);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		// Runs on the main thread once post's worker finishes, so mListener.onEvent is called
		// there too.
		post(act, "Auth", body, new OnAnswerListener() {
			public void onAnswer(String answer) {
				try {
					JSONObject o = new JSONObject(answer);
					// Code is required: a reply without it throws and is reported below as -1.
					// Message and Data fall back to empty strings when absent.
					mListener.onEvent(o.getInt("Code"), o.optString("Message"), o.optString("Data"));
				} catch (JSONException e) {
					// A reply that isn't JSON, or lacks Code, reaches the listener as Code -1 with
					// the parse error's text.
					mListener.onEvent(-1, e.toString(), "");
				} finally {
					isNetWorking = false;
				}
			}
		});
	}

	/** Posts body, with AppID, AppKey and the package name added, to ServerURL + path. */
	public static void post(Context context, final String path, final JSONObject body,
			final OnAnswerListener l) {
		try {
			// The same three fields go into every body, so callers such as SocialAPI supply only
			// their own keys; body is changed in place.
			body.put("AppID", AppID).put("AppKey", AppKey).put("PackageName", context.getPackageName());
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		// Bound to the main looper whichever thread called post, so answers always reach the
		// listener on the UI thread.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				String answer;
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(ServerURL + path).openConnection();
					// Connecting and reading each give up after ten seconds and end in the
					// IOException branch.
					c.setConnectTimeout(10000);
					c.setReadTimeout(10000);
					c.setDoOutput(true);
					c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
					OutputStream out = c.getOutputStream();
					out.write(body.toString().getBytes("UTF-8"));
					out.close();
					// getInputStream throws an IOException for an error status such as 404 or 500,
					// so such replies also become Code -1.
					InputStream in = c.getInputStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					// Copies the reply in 4 KB chunks until read stops returning bytes at the end
					// of the stream.
					for (int n; (n = in.read(buf)) > 0;) {
						bytes.write(buf, 0, n);
					}
					in.close();
					answer = bytes.toString("UTF-8");
				} catch (IOException e) {
					// quote escapes the exception text, so the built reply, e.g.
					// {"Code":-1,"Message":"java.net.ConnectException: ..."}, parses like a server
					// reply.
					answer = "{\"Code\":-1,\"Message\":" + JSONObject.quote(e.toString()) + "}";
				}
				// answer is assigned in two branches, so it is copied into a final local that the
				// inner Runnable can capture.
				final String text = answer;
				main.post(new Runnable() {
					public void run() {
						l.onAnswer(text);
					}
				});
			}
		}).start();
	}
}
