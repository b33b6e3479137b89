/*
 * Shows an article's web page in a WebView and reports reading progress to the app helper. Opening
 * marks the document in progress unless an advanced view is shown, in which case the web view is
 * hidden. Both onPathItemLoaded and onResume show progress and load the document URL. Once a page
 * finishes, onPageFinished injects a script that forwards the page's 'message' events to
 * ArticleJsBridge, and an 'article_bottom' message marks the document completed.
 */
package com.zenmeren.wikiquiz.docs.details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import app.core2.AnimIds;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.document.detail.DocumentActivity;
import app.model2.Content;
import app.model2.DashboardTile;
import app.model2.DocumentPath;
import app.model2.Folder;
import app.model2.QuizResult2;
import app.model2.WorldInfo;

import java.net.URISyntaxException;

public class ArticleDetailActivity extends DocumentActivity
{
    /**
     * Assigned in initViews, so getTouchTarget returns null until initViews has run.
     */
    public WebView webView;

    /**
     * The context is cast to Activity for the fade transition, so it must be one, and article must
     * be non-null because its fields are read. The extra keys match those used by the other detail
     * activities.
     */
    public static void startDetail(final Context context, final Content article, Folder pathSection,
                                   DashboardTile visualMode, QuizResult2 myGame, WorldInfo documentAuthor, String eventAdvancedView)
    {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("DOCUMENT", article);
        intent.putExtra("PATH_ITEM_ID", article.pathItemId);
        intent.putExtra("HAS_KEEP_THE_LOOP", article.hasKeepTheLoop);
        intent.putExtra("SECTION_NAME", article.sectionName);
        intent.putExtra("FOLDER", pathSection);
        intent.putExtra("VISUAL_MODE", visualMode);
        intent.putExtra("DOCUMENT_GAME", myGame);
        intent.putExtra("EVENT_ADVANCED_VIEW", eventAdvancedView);
        intent.putExtra("DOCUMENT_AUTHOR", documentAuthor);
        context.startActivity(intent);

        ((Activity) context).overridePendingTransition(AnimIds.fade_in, AnimIds.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In advanced view the page is hidden and progress is not recorded.
        if (hasAdvancedView) {
            findViewById(ViewIds.webview).setVisibility(View.GONE);
        } else {
            WikiQuizApplication.appHelper.setDocumentInProgress(this, document);
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_article_detail;
    }

    @Override
    public int getContentViewId()
    {
        return ViewIds.activity_article_detail;
    }

    @Override
    public View getTouchTarget()
    {
        return webView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initViews()
    {
        super.initViews();

        webView = (WebView) findViewById(ViewIds.webview);
        webView.setBackgroundColor(Color.WHITE);
        // 100 means 100 percent, so the first frame is not scaled before overview mode adjusts it.
        webView.setInitialScale(100);
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        // With overview mode on, the page is laid out at its own viewport width and then zoomed
        // out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom works, but no on-screen zoom buttons are drawn.
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                // Pairs with the showProgress calls in onPathItemLoaded and onResume.
                dismissProgress();
                // Once the page has loaded, forward the messages posted to it to the injected interface.
                webView.loadUrl("javascript:(function() {" +
                                "window.parent.addEventListener ('message', function(event) { " +
                                "injectedObject.receiveMessage(event.data);" +
                                "});" +
                                "})()");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                if (url.startsWith("intent://"))
                {
                    Intent intent = null;
                    try
                    {
                        // A malformed URI leaves intent null, so the method falls through and
                        // returns false.
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    if (intent != null)
                    {
                        // With a fallback, that URL is loaded in this view and true cancels the
                        // original navigation; without one, false lets the WebView attempt the
                        // intent URL.
                        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                        if (fallbackUrl != null)
                        {
                            webView.loadUrl(fallbackUrl);
                            return true;
                        }
                    }
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error shows an alert with translated title and message; the progress
                // indicator is left to onPageFinished.
                showError(ArticleDetailActivity.this,ArticleDetailActivity.this,AppUtils.translate(StringIds.TR_TITULO_ALERTA_ERROR),AppUtils.translate(StringIds.TR_ERROR_OBTENIENDO_INFORMACION));
            }
        } );

        // Set the interface that receives the messages forwarded from the page
        webView.addJavascriptInterface(new ArticleJsBridge(this), "injectedObject");
    }

    /**
     * Intentionally empty: the page load starts from onPathItemLoaded and onResume instead.
     */
    @Override
    public void onContentLoaded()
    {
    }

    @Override
    public void onPathItemLoaded()
    {
        showProgress();
        webView.loadUrl(document.getUrl());
    }

    @Override
    public DocumentPath getPathSection()
    {
        return null;
    }

    /**
     * Re-runs initViews, which re-finds the view and reinstalls the client and bridge but does not
     * reload the page.
     */
    @Override
    public void refreshDocument()
    {
        initViews();
    }

    @Override
    public void onEmptyState()
    {
    }

    @Override
    public void updatePointer(Content contentItem, long duration)
    {
    }

    /**
     * The three content arguments are ignored; only the touch listener is installed.
     */
    @Override
    public void setupNavigation(Content current, Content previous, Content next)
    {
        // The listener returns false, so the web view still receives touches itself; a touch
        // also flashes ktlView for two seconds when it exists.
        webView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (ktlView != null) {
                    ktlView.setVisibility(View.VISIBLE);
                    // Each touch posts its own hide, so the earliest pending one wins: touches at
                    // 0 ms and 1500 ms hide the view at 2000 ms, only 500 ms after the second
                    // touch.
                    ktlView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ktlView.setVisibility(View.GONE);
                        }
                    }, 2000);
                    return false;
                }
                else
                {
                    return false;
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the indicator so it is not left showing if the page never finishes.
        dismissProgress();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the URL from scratch, so the page returns to its top;
        // webView.onResume is only called in this branch.
        if (advancedViewEvent == null) {
            showProgress();
            webView.loadUrl(document.getUrl());
            webView.onResume();
        }
    }

    /**
     * Static helper that shows the alert on the given activity, passing the context separately.
     */
    public static void showError(final ArticleDetailActivity document, final Context context, final String title, final String message){
        document.showAlert(context,title,message);
    }

    /**
     * Exposed to page scripts as injectedObject; the constructor argument is unused.
     */
    public class ArticleJsBridge
    {
        public ArticleJsBridge(Context ctx) {
        }
        @JavascriptInterface
        public void receiveMessage(String eventType) {
            // Only the exact string counts; other messages are ignored, and a repeated
            // 'article_bottom' calls setDocumentCompleted again. This runs on the WebView's script
            // thread, not the main thread.
            if(eventType.equals("article_bottom")){
                WikiQuizApplication.appHelper.setDocumentCompleted(ArticleDetailActivity.this, document);
            }
        }
    }
}
