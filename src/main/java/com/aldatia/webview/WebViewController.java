/*
 * Builds the support contact page address with each id run through Uri.encode and opens WebViewAct
 * with it in the "url" extra.
 */
package com.aldatia.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class WebViewController {
	
	public static void StartSupportWebView(Context context,String AppId,String UserId,String ServerId,String Role){
		String urls = "https://contactapi.support.example/Contact/Index?Appid="+Uri.encode(AppId)+"&UID="+Uri.encode(UserId)+"&Serverid="+Uri.encode(ServerId)+"&Role="+Uri.encode(Role);
		
		Intent intent = new Intent();
		intent.setClass(context.getApplicationContext(), WebViewAct.class);
		intent.putExtra("url", urls);
		// Starting an activity from a non-Activity Context requires NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	} 
}
