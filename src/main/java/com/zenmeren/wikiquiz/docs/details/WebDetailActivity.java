/*
 * Shows a content item in an embedded WebView or, for a downloaded PDF, in a PDFView, and hands
 * other downloaded office files to an external app. Launchers put the document and display options
 * into Intent extras; readIntentExtras copies them into fields, initViews configures both views
 * and the WebView client, and onPathItemLoaded picks targetUrl before loadDocument chooses a
 * viewer from the file extension and the local flag. Remote office and PDF files are wrapped in
 * the online gview viewer, and a blank result page triggers reloads counted in loadRetries. In
 * fullscreen mode the system bars are hidden again whenever they reappear, and an external viewer
 * started with request code 10 closes this activity when it returns.
 */
package com.zenmeren.wikiquiz.docs.details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.FileProvider;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;
import com.github.barteksc.pdfviewer.PDFView;

import com.zenmeren.wikiquiz.R;
import app.docs.model.ItemType;
import app.document.detail.DocumentActivity;
import app.document.detail.NoOpScrollListener;
import app.document.detail.PageReadyListener;
import app.document.detail.PreviousPageListener;
import app.document.view.PdfLinkHandler;
import app.model2.DocumentSource;
import app.model2.Content;
import app.model2.Folder;
import app.model2.DashboardTile;
import app.model2.QuizResult2;
import app.model2.DocumentPath;
import app.model2.WorldInfo;

import java.io.File;
import java.net.URISyntaxException;

public class WebDetailActivity extends DocumentActivity {
    public PDFView pdfView;
    public WebView webView;
    /**
     * Read from the DOCS_TYPE extra; it stays null without that extra, and then every HTML
     * comparison below is false.
     */
    public ItemType docsType;
    public String targetUrl;
    /**
     * Set only when DOCS_TYPE is VIDEO; the touch listener uses it to decide whether a tap
     * re-hides the system bars.
     */
    public boolean isVideo;
    public boolean fullscreen;
    /**
     * True means targetUrl is a path on the device rather than a web address; refreshDocument
     * clears it so the next load goes through the remote branch.
     */
    public boolean local;
    /**
     * The touch listener re-hides the bars only while this is false; hideSystemUi sets it to true.
     */
    public boolean uiHidden = true;
    /**
     * Treated as a 1-based page number: loadDocument opens page index currentPosition-1, so 3
     * opens index 2, and 0 or 1 both open index 0.
     */
    public int currentPosition;
    /**
     * Reset to 0 by every loadDocument call and raised by one for each blank-page reload in
     * onPageFinished.
     */
    public int loadRetries;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With an advanced view both document views are hidden; otherwise the progress indicator
        // shows until a load starts, and an item with empty content is marked completed as soon as
        // it opens.
        if(hasAdvancedView){
            findViewById(R.id.web_activity_browser).setVisibility(View.GONE);
            findViewById(R.id.pdfView).setVisibility(View.GONE);
        }else{
            super.showProgress(true);
            if(document != null && document.isEmptyContent()){
                WikiQuizApplication.appHelper.markAsCompleted(this, document);
            }
        }
    }

    /**
     * The caller must be an Activity, because the context is cast to run the fade transition after
     * launch. LOCAL is taken from document.isDownloaded(), and the remaining extras are read by
     * readIntentExtras here and by the base class.
     */
    public static void start(Context context, Content document, Folder section, DashboardTile visualModel, QuizResult2 game, WorldInfo author, String advancedView, String url, boolean fullscreen, int currentPosition, boolean hasPathTest) {
        Intent intent = new Intent(context, WebDetailActivity.class);
        intent.putExtra("DOCUMENT", document);
        intent.putExtra("PATH_ITEM_ID", document.id);
        intent.putExtra("HAS_KEEP_THE_LOOP", document.isShared);
        intent.putExtra("TARGET_URL", url);
        intent.putExtra("SECTION_NAME", document.timestamp);
        intent.putExtra("DOCS_TYPE", document.getType());
        intent.putExtra("FULLSCREEN", fullscreen);
        intent.putExtra("LOCAL", document.isDownloaded());
        intent.putExtra("FOLDER", section);
        intent.putExtra("VISUAL_MODE", visualModel);
        intent.putExtra("DOCUMENT_GAME", game);
        intent.putExtra("HAS_PATH_TEST", hasPathTest);
        intent.putExtra("EVENT_ADVANCED_VIEW", advancedView);
        intent.putExtra("DOCUMENT_AUTHOR", author);
        intent.putExtra("CURRENT_POSITION", currentPosition);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fade_in , R.anim.fade_out);
    }

    @Override
    public View getTouchTarget() {
        // The PDFView receives touches only for a downloaded PDF; every other case, remote PDFs
        // included, uses the WebView.
        if (local && document.getType().equals(ItemType.PDF)) {
            return pdfView;
        } else {
            return webView;
        }
    }

    @Override
    public DocumentPath getPathSection() {
        return null;
    }

    @Override
    public int getContentViewId() {
        return R.id.activity_web;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initViews() {
        super.initViews();
        // HTML pages get a white back button with a black icon so it stays visible over page
        // content.
        if (docsType == ItemType.HTML) {
            backButton.setBackground(getResources().getDrawable(R.drawable.bg_white));
            backButton.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN));
        }
        // Fullscreen lifts the orientation lock, and the listener hides the bars again whenever
        // the system reports them visible.
        if (fullscreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            hideSystemUi();
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener()
            {
                public void onSystemUiVisibilityChange(int visibility) {
                    if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                        hideSystemUi();
                    }
                }
            });
        }
        pdfView = (PDFView) findViewById(R.id.pdfView);
        webView = (WebView) findViewById(R.id.web_activity_browser);
        // Wide viewport with overview mode lays pages out at full width zoomed out; pinch zoom is
        // enabled without on-screen buttons, and DOM storage is on for pages that need it.
        webView.setInitialScale(100);
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                dismissProgress();
                // The online document viewer may return an empty page; reload a limited number of times
                if ((canLoadInViewer(WebDetailActivity.this)) && !local && (view.getTitle().equals(""))) {
                    // The counter starts at 0 and is checked before incrementing, so up to 11
                    // reloads happen; the 12th blank page, seen with loadRetries at 11, shows the
                    // error alert instead.
                    if (loadRetries <= 10) {
                        loadRetries++;
                        view.reload();
                    } else {
                        showError(WebDetailActivity.this, WebDetailActivity.this, AppUtils.getTranslation(R.string.TR_TITULO_ALERTA_ERROR), AppUtils.getTranslation(R.string.TR_ERROR_OBTENIENDO_INFORMACION));
                    }
                } else {
                    // A page that is not a blank viewer result counts as shown: hide the bars
                    // again, set a white background and, for HTML, hide the back button after 5
                    // seconds.
                    hideSystemUi();
                    webView.setBackgroundColor(Color.WHITE);
                    if (docsType == ItemType.HTML) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                findViewById(R.id.iv_back).setVisibility(View.GONE);
                            }
                        }, 5000);
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For types other than HTML and URL, any navigation not already aimed at gview is
                // sent through the viewer, but only when targetUrl ends in an office or PDF
                // extension. Returning true cancels the original navigation either way.
                if (docsType != ItemType.HTML && docsType != ItemType.URL && !url.toLowerCase().startsWith("https://docs.google.com/gview?")) {
                    if (canLoadInViewer(WebDetailActivity.this)) {
                        view.loadUrl("https://docs.google.com/gview?embedded=true&url=" + url);
                    }
                    return true;
                } else {
                    if (url.startsWith("intent://")) {
                        Intent intent = null;
                        try {
                            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        if (intent != null) {
                            String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                            if (fallbackUrl != null) {
                                webView.loadUrl(fallbackUrl);
                                return true;
                            }
                        }
                        return false;
                    } else {
                        return false;
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error reported through this callback shows the generic error alert; the
                // page is not retried here.
                WebDetailActivity.showError(WebDetailActivity.this, WebDetailActivity.this, AppUtils.getTranslation(R.string.TR_TITULO_ALERTA_ERROR), AppUtils.getTranslation(R.string.TR_ERROR_OBTENIENDO_INFORMACION));
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts on finger-down only: a fullscreen video re-hides the bars, and an HTML page
                // shows the back button for 2 seconds. Returning false leaves the touch to the
                // WebView for scrolling and zooming.
                if (v.getId() == R.id.web_activity_browser && event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (fullscreen && !uiHidden && isVideo) {
                        hideSystemUi();
                    }
                    if (docsType == ItemType.HTML) {
                        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                findViewById(R.id.iv_back).setVisibility(View.GONE);
                            }
                        }, 2000);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void refreshDocument() {
        // Dropping the local flag and hiding the PDFView makes the next load go to the remote
        // viewer path, even for a downloaded file.
        local = false;
        pdfView.setVisibility(View.GONE);
        onPathItemLoaded();
    }

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();
        // LOCAL and CURRENT_POSITION are overwritten only when present, so fields keep their
        // defaults otherwise. DOCS_TYPE is expected to hold a serialized ItemType.
        if (getIntent() != null) {
            targetUrl = getIntent().getStringExtra("TARGET_URL");
            fullscreen = getIntent().getBooleanExtra("FULLSCREEN", false);
            if (getIntent().hasExtra("LOCAL")) {
                local = getIntent().getBooleanExtra("LOCAL", false);
            }
            if (getIntent().hasExtra("DOCS_TYPE")) {
                docsType = (ItemType) getIntent().getSerializableExtra("DOCS_TYPE");
                if (docsType.equals(ItemType.VIDEO)) {
                    isVideo = true;
                }
            }
            if (getIntent().hasExtra("CURRENT_POSITION")) {
                currentPosition =  getIntent().getIntExtra("CURRENT_POSITION", 0);
            }
        }
    }

    /**
     * Case-sensitive suffix match on targetUrl: "a.pdf" matches, while "a.PDF" and "a.pdf?x=1" do
     * not. targetUrl must be non-null here.
     */
    public final boolean isOfficeOrPdfFile(){
        return (targetUrl.endsWith(".pdf")
                || targetUrl.endsWith(".doc")
                || targetUrl.endsWith(".docx")
                || targetUrl.endsWith(".ppt")
                || targetUrl.endsWith(".pptx")
                || targetUrl.endsWith(".xls")
                || targetUrl.endsWith(".xlsx"));
    }

    @Override
    public void onPathItemLoaded() {
        // Starts from the document URL; a PDF switches to its local path only when the local flag
        // is set and the file is downloaded, and an HTML item uses its HTML URL.
        targetUrl = document.getUrl();
        if (document.getType().equals(ItemType.PDF)) {
            if (local && document.isDownloaded()) {
                targetUrl = document.getLocalPath();
            }
        }else if (document.getType().equals(ItemType.HTML)){
            targetUrl = document.getHtmlUrl();
        }
        loadDocument();
    }

    public final void loadDocument() {
        // Each load gets a fresh retry budget, so a refresh after a failed viewer load can retry
        // again.
        loadRetries = 0;
        if (isOfficeOrPdfFile()) {
            if (local) {
                if(targetUrl.endsWith(".pdf")){
                    // Configure the embedded viewer and open the local PDF at the saved page
                    PDFView.Configurator configurator = pdfView.fromFile(new File(targetUrl));
                    configurator.enableSwipe(true);
                    configurator.swipeHorizontal(false);
                    configurator.enableDoubletap(true);
                    // Uses the saved position as a 1-based page: for example, 5 opens index 4.
                    configurator.defaultPage(Math.max(0, currentPosition-1));
                    // The three listeners receive this activity, which ties page-load, render and
                    // page-change events to it.
                    configurator.onLoad(new PageReadyListener(this));
                    configurator.onRender(new PreviousPageListener(this));
                    configurator.onPageChange(new NoOpScrollListener(this));
                    configurator.enableAnnotationRendering(false);
                    configurator.linkHandler(new PdfLinkHandler(this, pdfView));
                    configurator.password(null);
                    configurator.enableAntialiasing(true);
                    configurator.spacing(0);
                    configurator.load();
                    // The PDFView is shown only after the load has been started; the WebView stays
                    // hidden in this branch.
                    pdfView.setVisibility(View.VISIBLE);
                }else{
                    webView.setVisibility(View.VISIBLE);
                    try{
                        //Display local non-PDF documents with external apps
                        Intent target = new Intent(Intent.ACTION_VIEW);
                        // From API 24 another app opens a local file only through the FileProvider's content URI.
                        // targetUrl stays the plain path, so the load that onResume repeats builds the same URI.
                        Uri fileUri = Build.VERSION.SDK_INT < 24 ? Uri.parse("file:///" + targetUrl)
                                : FileProvider.getUriForFile(this, getPackageName() + ".com.zenmeren.commons.provider", new File(targetUrl));
                        // The MIME type comes from the last dot-separated part of the path:
                        // "/files/report.docx" gives "application/docx".
                        String[] split = targetUrl.split("\\.");
                        target.setDataAndType(fileUri, "application/" + split[split.length -1]);
                        // The read grant lets the external app open the content URI; request code
                        // 10 is matched in onActivityResult, which then finishes this activity.
                        target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivityForResult(target, 10);
                    }catch (ActivityNotFoundException e){
                        String[] split = targetUrl.split("\\.");
                        showMessage(String.format(AppUtils.getTranslation(R.string.TR_NO_DISPONES_DE_UN_VISOR), split[split.length -1]));
                    }
                }
            } else {
                // Remote office and PDF files open inside the embedded gview page, with targetUrl
                // appended as its url parameter.
                dismissProgress();
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + targetUrl);
            }
        } else {
            // Guards calls made before initViews has assigned the WebView.
            if(webView == null) return;
            dismissProgress();
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(targetUrl);
        }
    }

    /**
     * Static wrapper so callbacks in anonymous classes can show the activity's alert.
     */
    public static void showError(WebDetailActivity activity, Context context, String title, String message){
        activity.showAlert(context, title, message);
    }

    /**
     * Depends only on the extension of targetUrl, not on the URL a callback is handling.
     */
    public static boolean canLoadInViewer(WebDetailActivity activity){
        return activity.isOfficeOrPdfFile();
    }

    /**
     * Launches without a DOCUMENT extra and as non-local; type code 3 becomes PDF and any other
     * code becomes DOC. No transition is set, so any Context works.
     */
    public static void startUserDocument(Context context, DocumentSource document, boolean fullscreen) {
        Intent intent = new Intent(context, WebDetailActivity.class);
        intent.putExtra("TARGET_URL", document.url);
        intent.putExtra("DOCS_TYPE", document.type == 3 ? ItemType.PDF : ItemType.DOC);
        intent.putExtra("FULLSCREEN", fullscreen);
        intent.putExtra("LOCAL", false);
        intent.putExtra("IS_USER_DOCUMENT", true);
        context.startActivity(intent);
    }

    public void hideSystemUi() {
        // Has no effect outside fullscreen mode, so uiHidden stays unchanged there.
        if (fullscreen) {
            uiHidden = true;
            // The FULLSCREEN and HIDE_NAVIGATION flags hide the bars, IMMERSIVE keeps touches for
            // the content; the LAYOUT_ flags let content extend under them. Re-hiding happens
            // through the visibility listener set in initViews.
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 3000);
        }
    }

    @Override
    public void onEmptyHook() {

    }

    @Override
    public void updatePointer(Content document, long path_item_id) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the external viewer started in loadDocument closes this screen as well.
        if (requestCode == 10) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the WebView after the base class cleanup; the null check covers an activity
        // destroyed before initViews.
        if(webView != null){
            webView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the progress indicator and lets the WebView pause extra processing while the
        // activity is in the background.
        dismissProgress();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only without an advanced view. A load repeats on every resume when there is no
        // document or path item id, or when the item is a TEST or GAME.
        if (advancedViewEvent == null) {
            if (document==null || pathItemId==null || document.getType().equals(ItemType.TEST) || document.getType().equals(ItemType.GAME)) {
                loadDocument();
            }
            if (webView != null) {
                webView.onResume();
            }
        }
    }

    @Override
    public void onEmptyHookTwo(){

    }

    @Override
    public int getLayoutId(){
        return R.layout.activity_web;
    }
}
