/*
 * Shows a web page in an activity and routes its links. Links to the app market go to an external
 * app through a view intent, other links load in the same WebView, and a load error on one
 * configured host switches to an offline page. The layout, view id and both URLs come from static
 * fields that must be set before the activity starts, because onCreate reads them directly.
 */
package com.galvarex;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebView extends Activity {	 
  /**
   * -1 means not yet assigned; setContentView and findViewById receive these values as they stand.
   */
  public static int webviewId = -1;
  public static int webviewLayout = -1;
  public static String onlineURL;
  public static String offlineURL;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Logger.msg("Start web view");
    
    setContentView(webviewLayout);

    WebView webview = findViewById(webviewId);
    webview.setWebViewClient(new MyWebViewClient());
    webview.getSettings().setJavaScriptEnabled(true);
    webview.loadUrl(onlineURL);    
  }

  // ------------------------------------------------------------

  private class MyWebViewClient extends WebViewClient {
	// Part of market host names following "market."
    private static final String MARKET_SUFFIX = "android";
    
    /**
     * Returning true tells WebView the app has handled the URL, which is why other URLs are loaded
     * explicitly with loadUrl. For example, a link containing "market:" or "market.android"
     * becomes an intent, and any other link stays in this view.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	 Logger.msg("Load "+url);
	   	 	 // Handle market redirect
	     if ((url.indexOf("market:") != -1)||(url.indexOf("market."+MARKET_SUFFIX) != -1)) {
	       // Handle URI as a market intent.
	  	   Logger.msg("Going to market");
		   Intent result = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		         
	       try {
	         startActivity(result);
	       } catch (ActivityNotFoundException e) {
	         Logger.msg("No app for "+url);
	       }
	     } 
	     else
	     	view.loadUrl(url);
		      
	     return true;
    }     
    
    @Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    	 Logger.msg("Error loading "+failingUrl);
    	 // Only failures whose URL contains this host text fall back to offlineURL; other errors
    	 // are just logged.
    	 if (failingUrl.indexOf("www.gamestudio.example") != -1) 
    		 view.loadUrl(offlineURL);    		 
	}

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {          
      Logger.msg("Started loading: "+url);
      // This catches market URLs reached by redirect, which may not pass through
      // shouldOverrideUrlLoading. The activity closes once they are handed off, and stays open
      // when no app takes them.
      if (url.indexOf("market:") != -1 || url.indexOf("market."+MARKET_SUFFIX) != -1)
      {          
         Logger.msg("Going to market");
      
		 Intent result = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
         try {
           startActivity(result);
           finish();
         } catch (ActivityNotFoundException e) {
           Logger.msg("No app for "+url);
         }
      }
    }
    
  }
}
