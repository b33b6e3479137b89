package app.profile.listeners;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenmeren.wikiquiz.WikiQuizApplication;
import com.zenmeren.wikiquiz.profile.ProfileActivity;

/**
 * Keeps navigation inside the WebView only for pages under the webservices URL.
 */
public class UrlOverrideWebViewClient extends WebViewClient {
	public UrlOverrideWebViewClient(ProfileActivity profileActivity){
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Only URLs under the webservices URL are loaded by the WebView
		return !url.startsWith(WikiQuizApplication.getApplication().getWebservicesUrl());
	}

	@Override
	public void onPageFinished(WebView view, String url) {
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Nothing to do here, keeping WebViewClient pattern
	}
}
