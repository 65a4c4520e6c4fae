/*
 * Shows the page named by the "url" intent extra inside a full-screen transparent RelativeLayout,
 * with the WebView inset on every side by one twentieth of the shorter screen side. Links open
 * inside the same view, and reaching the support close page finishes the activity.
 */
package com.aldatia.webview;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

public class WebViewAct extends Activity{
	WebView NPToolWebView;
	RelativeLayout layout_base;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		DisplayMetrics metrics=getResources().getDisplayMetrics();  
        int width=metrics.widthPixels ;  
        int height=metrics.heightPixels; 
        
        layout_base = new RelativeLayout(this);
        layout_base.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		RelativeLayout.LayoutParams param_base = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		layout_base.setPadding(0, 0, 0, 0);
		layout_base.setLayoutParams(param_base);
		
		
		String loadurl = getIntent().getStringExtra("url");
		NPToolWebView = new WebView(this);
		int div = 20; 
		// The shorter side sets the margin so all four edges get the same inset, e.g. a 1080x1920
		// screen gives limit 54.
		int limit;
	    if(width>height)
	    {	
	    	limit = height/div;
	    }	    
	    else
	    {
	    	limit = width/div;
	    }
		    
	    Log.i("tag", "limit"+limit);
		// The size is the display size read once here, minus the margin on both sides, e.g.
		// 1080x1920 with limit 54 gives a 972x1812 view.
		RelativeLayout.LayoutParams webviewparams = new RelativeLayout.LayoutParams(width-(limit*2),height-(limit*2));
		webviewparams.setMargins(limit, limit, limit, limit);
		NPToolWebView.setLayoutParams(webviewparams);
		NPToolWebView.setKeepScreenOn(true);
		NPToolWebView.getSettings().setAllowFileAccess(false);
		NPToolWebView.getSettings().setAllowContentAccess(false);
		NPToolWebView.getSettings().setPluginState(
				android.webkit.WebSettings.PluginState.ON);
		NPToolWebView.getSettings().setUseWideViewPort(true);
		NPToolWebView.getSettings().setLoadWithOverviewMode(true);
		NPToolWebView.getSettings().setJavaScriptEnabled(true);
		NPToolWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		NPToolWebView.setScrollbarFadingEnabled(false);
		NPToolWebView.requestFocus();		
		NPToolWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {	
				Log.e("tag", "url "+url);
				if(url.compareTo("https://contactapi.support.example/Contact/Close")==0)
				{
					// Only an exact match with the close address ends the activity.
					finish();
				}
				view.loadUrl(url);
				return true;
			}
		});
		NPToolWebView.loadUrl(loadurl); 
		layout_base.addView(NPToolWebView);	
		setContentView(layout_base);
	}
}
