/*
 * Plays a document's first external content, HTML carried by a LinkPreview, in a WebView with
 * fullscreen video support, and tracks progress from player events. startDetail puts that item
 * under CONTENT_EXTERNAL, readIntentExtras reads it into contentItem, and onResume loads its HTML
 * against ApiConfig.baseUrl. After each page load the WebViewClient either injects a playerjs
 * event script or only resets the body margin. ContentJsBridge turns 'play' and 'ended' into
 * in-progress and completed calls on the handler's thread. VideoChromeClient lays the page's
 * fullscreen video over the decor view and restores UI flags and orientation when it closes.
 */
package com.zenmeren.wikiquiz.docs.details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import app.api.base.ApiConfig;
import app.core2.AnimIds;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.document.detail.DocumentActivity;
import app.model2.Content;
import app.model2.DashboardTile;
import app.model2.DocumentPath;
import app.model2.Folder;
import app.model2.LinkPreview;
import app.model2.QuizResult2;
import app.model2.WorldInfo;

public class ContentExternalDetailActivity extends DocumentActivity
{
    /**
     * Null until readIntentExtras finds the extra; onResume and onPageFinished dereference it.
     */
    public LinkPreview contentItem;
    public WebView webView;

    /**
     * Makes only the first 'play' report in-progress; it is never reset, so reloads in this
     * instance do not report again.
     */
    public boolean playbackStarted;

    /**
     * The document must have at least one content external, and its first entry is cast to
     * Parcelable so it can travel in the intent.
     */
    public static void startDetail(final Context context, final Content doc,
                                   Folder pathSection, DashboardTile visualMode, QuizResult2 myGame, WorldInfo documentAuthor, String eventAdvancedView)
    {
        Intent intent = new Intent(context, ContentExternalDetailActivity.class);
        intent.putExtra("DOCUMENT", doc);
        intent.putExtra("PATH_ITEM_ID", doc.pathItemId);
        intent.putExtra("HAS_KEEP_THE_LOOP", doc.hasKeepTheLoop);
        intent.putExtra("SECTION_NAME", doc.sectionName);
        intent.putExtra("FOLDER", pathSection);
        intent.putExtra("VISUAL_MODE", visualMode);
        intent.putExtra("DOCUMENT_GAME", myGame);
        intent.putExtra("EVENT_ADVANCED_VIEW", eventAdvancedView);
        intent.putExtra("DOCUMENT_AUTHOR", documentAuthor);
        intent.putExtra("CONTENT_EXTERNAL", (Parcelable) doc.getContentExternals().get(0));
        context.startActivity(intent);

        ((Activity) context).overridePendingTransition(AnimIds.fade_in, AnimIds.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Advanced view hides the browser and the back button and skips progress reporting.
        if (hasAdvancedView) {
            findViewById(ViewIds.web_activity_browser).setVisibility(View.GONE);
            findViewById(ViewIds.iv_back).setVisibility(View.GONE);
        } else {
            super.showBackButton(true);

            // Documents that complete on open are marked completed at once, before any player
            // event arrives.
            if (document.shouldCompleteOnOpen())
                WikiQuizApplication.appHelper.setDocumentCompleted(this, document);

            // Restores only if webView has already been assigned by initViews.
            if (savedInstanceState != null && webView != null)
                webView.restoreState(savedInstanceState);
        }

    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_content_external_detail;
    }

    @Override
    public int getContentViewId()
    {
        return ViewIds.activity_content_external_detail;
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

        webView = findViewById(ViewIds.web_activity_browser);

        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        // Unlike the article screen, the layout width is the device width rather than the page's
        // viewport.
        settings.setUseWideViewPort(false);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        // Lets the system pick the orientation, so the screen can rotate for video.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Equality with SYSTEM_UI_FLAG_VISIBLE (0) means it fires only when no flag is
                // set; if any hide or layout flag remains, no re-hide is scheduled.
                if(visibility==View.SYSTEM_UI_FLAG_VISIBLE) {
                    showSystemUiTemporarily();
                }
            }
        });

        webView.setWebChromeClient(new VideoChromeClient());
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                dismissProgress();

                // Posted so the script injection and visibility change run after the current
                // callback returns.
                handler.post(new Runnable()
                {
                    @Override
                    public void run() {
                        if (contentItem.getType().equals("playerjs"))
                        {
                            // Sets the body margin to 0, then loads the player library and runs
                            // registerEvents when it loads. That wraps the first iframe in a
                            // playerjs Player and forwards its 'play' and 'ended' events to
                            // injectedObject.receiveMessage. A page with no iframe registers
                            // nothing.
                            webView.loadUrl("javascript:function addLibrary(src, callback) {" +
                                    "var libraryScript = document.createElement('script');" +
                                    "libraryScript.setAttribute('src', src);" +
                                    "libraryScript.setAttribute('type', 'text/javascript'); " +
                                    "libraryScript.onload = callback;" +
                                    "document.body.appendChild(libraryScript);" +
                                    "}" +
                                    "" +
                                    "function registerEvents() {" +

                                    "var content = (function() {" +

                                    // Get the iframe
                                    "var iframes = document.getElementsByTagName('iframe');" +

                                    "if (!iframes.length) { return; }" +

                                    // Create a new player
                                    "var player = new playerjs.Player(iframes[0]);" +

                                    // Listeners
                                    "function registerListener(eventName) {" +
                                    "player.on(eventName, function() {" +
                                    "injectedObject.receiveMessage(eventName);" +
                                    "});" +
                                    "}" +

                                    "registerListener('play');" +
                                    "registerListener('ended');" +
                                    "})();" +

                                    "" +

                                    // Create new script with the content
                                    "var eventsScript = document.createElement('script');" +
                                    "var inlineScript = document.createTextNode(content);" +
                                    "eventsScript.appendChild(inlineScript); " +
                                    "document.body.appendChild(eventsScript)" +

                                    "" +

                                    "}" +

                                    // Set margins
                                    "document.getElementsByTagName('body')[0].style.margin = '0';" +

                                    "addLibrary('//cdn.embed.ly/player-0.0.11.min.js', registerEvents);");
                        }
                        else
                        {
                            // Non-player content only gets its body margin removed.
                            webView.loadUrl("javascript:(function() {" +
                                    "document.getElementsByTagName('body')[0].style.margin = '0';" +
                                    "})();");
                        }
                        // Set the webview visible
                        webView.setVisibility(View.VISIBLE);
                    }});
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error shows a translated alert; the view stays hidden unless a later
                // page finishes.
                showError(ContentExternalDetailActivity.this,ContentExternalDetailActivity.this,AppUtils.translate(StringIds.TR_TITULO_ALERTA_ERROR),AppUtils.translate(StringIds.TR_ERROR_OBTENIENDO_INFORMACION));
            }
        } );

        // Set the interface that will receive event to check when the player has reproduced the content
        webView.addJavascriptInterface(new ContentJsBridge(this), "injectedObject");
    }

    /**
     * Intentionally empty: loading is driven by onResume.
     */
    @Override
    public void onPathItemLoaded()
    {
    }

    /**
     * Restores the WebView's back/forward state across recreation; the null check is needed
     * because webView is only set in initViews.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        if (webView != null)
            webView.restoreState(savedInstanceState);
    }

    /**
     * Saves the WebView's history into the same bundle that onRestoreInstanceState reads.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (webView != null)
            webView.saveState(outState);
    }

    @Override
    public DocumentPath getPathSection()
    {
        return null;
    }

    @Override
    public void refreshDocument()
    {
        // Reloads the HTML through the same path a lifecycle resume takes.
        onResume();
    }

    @Override
    public void readIntentExtras()
    {
        super.readIntentExtras();

        // Without the extra, contentItem keeps its previous value.
        if (getIntent() != null && getIntent().hasExtra("CONTENT_EXTERNAL"))
            contentItem = getIntent().getParcelableExtra("CONTENT_EXTERNAL");
    }

    @Override
    public void updatePointer(Content contentItem, long duration)
    {
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissProgress();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the HTML, so playback restarts from the beginning.
        if (advancedViewEvent == null) {
            showProgress();
            // The base URL gives relative and protocol-relative URLs in the HTML, such as the
            // player library's '//' source, a scheme and host to resolve against.
            webView.loadDataWithBaseURL(ApiConfig.baseUrl, contentItem.getHtml(), "text/html", "utf-8", null);
            webView.onResume();
        }
    }

    public static void showError(final ContentExternalDetailActivity document, final Context context, final String title, final String msg){
        document.showAlert(context,title,msg);
    }

    /**
     * Exposed as injectedObject; the constructor argument is unused.
     */
    public class ContentJsBridge
    {
        public ContentJsBridge(Context ctx) {
        }
        @JavascriptInterface
        public void receiveMessage(final String eventName) {
            // Called on a WebView script thread; posting to handler moves the playbackStarted
            // check-and-set onto the handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Only the first 'play' reports in-progress, and later ones are ignored, while
                    // every 'ended' reports completion. For example, play, ended, play, ended
                    // gives one in-progress call and two completed calls.
                    if (!playbackStarted && eventName.equals("play"))
                    {
                        WikiQuizApplication.appHelper.setDocumentInProgress(ContentExternalDetailActivity.this, document);

                        playbackStarted = true;
                        return;
                    }

                    if (eventName.equals("ended"))
                        WikiQuizApplication.appHelper.setDocumentCompleted(ContentExternalDetailActivity.this, document);
                }
            });
        }
    }

    /**
     * Plain IMMERSIVE, not sticky, so a swipe reveals the bars and clears these flags, which the
     * decor listener in initViews detects.
     */
    public void hideSystemUi() {

        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Keeps the stable fullscreen layout but drops the hide flags so the bars appear, then hides
     * them after 3000 ms. Each call posts its own delayed hide.
     */
    public void showSystemUiTemporarily() {

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSystemUi();
            }
        }, 3000);
    }

    /**
     * The fields carry state from onShowCustomView to onHideCustomView.
     */
    public class VideoChromeClient extends WebChromeClient
    {
        public View customView;
        public CustomViewCallback customViewCallback;
        public int savedOrientation;
        public int savedUiVisibility;

        @Override
        public Bitmap getDefaultVideoPoster() {
            // A new ARGB_8888 bitmap is fully transparent, so a blank 10x10 poster replaces the
            // default video poster.
            return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        }

        /**
         * Expects a preceding onShowCustomView, since it uses customViewCallback. The saved
         * orientation is restored and then immediately replaced by SCREEN_ORIENTATION_USER.
         */
        @Override
        public void onHideCustomView() {
            ((FrameLayout) getWindow().getDecorView()).removeView(customView);
            customView = null;
            getWindow().getDecorView().setSystemUiVisibility(savedUiVisibility);
            setRequestedOrientation(savedOrientation);
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {

            // A second show while one is active closes the current overlay instead of showing the
            // new view.
            if (customView != null) {
                onHideCustomView();
                return;
            }

            customView = view;
            // Saved so onHideCustomView can restore them.
            savedUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            savedOrientation = getRequestedOrientation();
            customViewCallback = callback;

            ((FrameLayout) getWindow().getDecorView()).addView(customView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

            // On any system UI change the overlay is reset to fill the window with no margins, and
            // immersive flags are reapplied, so revealed bars are hidden again.
            customView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) customView.getLayoutParams();
                    params.bottomMargin = 0;
                    params.topMargin = 0;
                    params.leftMargin = 0;
                    params.rightMargin = 0;
                    params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    customView.setLayoutParams(params);

                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            });
        }
    }
}
