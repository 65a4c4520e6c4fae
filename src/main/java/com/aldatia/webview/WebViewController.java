package com.aldatia.webview;

import android.content.Context;
import android.content.Intent;

public class WebViewController {
	
	public static void StartSupportWebView(Context context,String AppId,String UserId,String ServerId,String Role){
		String urls = "http://contactapi.support.example/Contact/Index?Appid="+AppId+"&UID="+UserId+"&Serverid="+ServerId+"&Role="+Role;
		
		Intent intent = new Intent();
		intent.setClass(context.getApplicationContext(), WebViewAct.class);
		intent.putExtra("url", urls);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	} 
}
