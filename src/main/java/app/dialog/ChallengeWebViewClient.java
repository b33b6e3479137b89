/*
 * WebViewClient that loads pages inside the WebView only for URLs starting with the application's
 * web-services base URL; for any other URL it returns true, so the WebView does not load it. Page
 * start and finish callbacks do nothing.
 */
package app.dialog;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenmeren.wikiquiz.WikiQuizApplication;
import com.zenmeren.wikiquiz.play.ChallengeGameActivity;

public class ChallengeWebViewClient extends WebViewClient {

    /**
     * The activity argument is not stored.
     */
    public ChallengeWebViewClient(ChallengeGameActivity challengeGameActivity) {
        super();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Only web service URLs are loaded inside the view
        return !url.startsWith(WikiQuizApplication.getApplication().getWebservicesUrl());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }
}
