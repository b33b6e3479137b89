/*
 * Shows an external link's preview in a WebView and sends the user to AddContentExternalActivity
 * to pick or replace it. onCreate reads the intent extras. If there is neither a preview nor a doc
 * URL, it goes straight to the add screen. Otherwise it builds a fallback preview from the doc
 * URL, binds the views and loads the page. The shared content field decides which WebView is used,
 * whether a URL or stored HTML is loaded, and what happens when the page finishes. The add screen
 * answers through onActivityResult with request code 58971, which replaces content, rebinds the
 * views and fills the settings form in bindContent.
 */
package com.zenmeren.wikiquiz.docs.coco;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.contentexternal.AddContentExternalActivity;

import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.content.create.BaseDocActivity;
import app.docs.model.ItemType;
import app.model2.Content;
import app.model2.LinkPreview;

public class CocoContentExternalActivity extends BaseDocActivity {

    /**
     * The preview being shown. It is null until it is read from the intent or returned by the add
     * screen, and loadContent and the page callbacks read its type and HTML, so it must be set
     * before they run.
     */
    public LinkPreview content;

    public View htmlContainer;
    public WebView webView;
    /**
     * Kept so bindViews can be re-run from onActivityResult with the state the activity was
     * created with.
     */
    public Bundle savedState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root stays hidden so nothing is drawn when onCreate redirects to the add screen at
        // once; it becomes visible only after content is known.
        findViewById(layout()).setVisibility(View.INVISIBLE);
        savedState = savedInstanceState;

        readIntentExtras();

        // With no CONTENT_EXTERNAL extra and a blank doc URL, this returns before bindViews, so
        // webView and htmlContainer are still null inside onEditClick.
        if (content == null && ( doc == null || AppUtils.isBlank(doc.getUrl()))) {
            onEditClick();
            return;
        }
        // The fallback has an empty type and empty HTML, so loadContent takes the loadUrl branch
        // and loads the doc URL directly.
        if (content == null) {
            content = new LinkPreview();
            content.fields.put(content.columns.type, "");
            content.fields.put(content.columns.html, "");
            content.fields.put(content.columns.url, doc.getUrl());
        }
        findViewById(layout()).setVisibility(View.VISIBLE);
        showEnterTransition();
        bindViews(savedInstanceState);
        loadContent();
    }

    /**
     * @param context     the launching context
     * @param content     the document
     * @param cocoType    coco type
     */
    public static void launch(final Context context, final Content content, final String cocoType) {
        // Only the first of the document's contents travels as CONTENT_EXTERNAL, which
        // readIntentExtras reads back. When content is null, FOLDER is null and that extra is not
        // added.
        Intent intent = new Intent(context, CocoContentExternalActivity.class);
        intent.putExtra("doc", content);
        intent.putExtra("COCO_TYPE", cocoType);
        intent.putExtra("FOLDER", content != null ? content.getFolderParent() : null);
        if (content != null && content.getContents().size() > 0)
            intent.putExtra("CONTENT_EXTERNAL", (Parcelable) content.getContents().get(0));

        context.startActivity(intent);
    }
    public static void showAlert(CocoContentExternalActivity activity, Context context, String title, String message) {
        activity.showAlertDialog(context, title, message);
    }

    @Override
    public void onEditClick() {
        // These views are null when this runs from onCreate before any binding, hence the checks.
        if (webView != null)
            webView.setVisibility(View.GONE);
        if (htmlContainer != null)
            htmlContainer.setVisibility(View.GONE);

        Intent intent = new Intent(this, AddContentExternalActivity.class);
        // The same request code is matched in onActivityResult.
        startActivityForResult(intent, 58971);
    }

    @Override
    public ItemType createEditorState() {
        return ItemType.URL;
    }

    @Override
    public int layout() {
        return ViewIds.activity_coco_content_external;
    }

    public final void loadContent() {
        // The loading indicator is hidden again in onPageFinished or onPause. Callers must have
        // bound the views first, because this uses webView and content without null checks.
        showLoading();

        // Summaries and contents without stored HTML load the page itself
        if (AppUtils.isBlank(content.getHtml()) || content.getType().equals("summary")) {
            webView.loadUrl(content.getUrl());
        } else {
            webView.loadDataWithBaseURL(content.getUrl(), content.getHtml(), "text/html", "utf-8", null);
        }
    }

    @Override
    public void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);

        htmlContainer = findViewById(ViewIds.container_web_activity_html);
        // Uses the same test as loadContent: the browser view is used for summaries or previews
        // without stored HTML, and the HTML view otherwise. A null content selects the HTML view.
        webView = (WebView) findViewById((content != null && (content.getType().equals("summary") || AppUtils.isBlank(content.getHtml()))) ? ViewIds.web_activity_browser : ViewIds.web_activity_html);

        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setDomStorageEnabled(true);

        // Replaces the WebView's default video poster with the small blank bitmap below.
        webView.setWebChromeClient(new VideoPosterChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading();
                // The body margin is zeroed only for stored HTML rendered through
                // loadDataWithBaseURL, not for live pages.
                if (!content.getType().equals("summary") && !AppUtils.isBlank(content.getHtml()))
                    webView.loadUrl("javascript:(function() {" +
                            "document.getElementsByTagName('body')[0].style.margin = '0';" +
                            "})();");

                // The HTML container is only needed for stored HTML, so it is hidden for summaries
                // and URL-only previews.
                if (content.getType().equals("summary") || AppUtils.isBlank(content.getHtml()))
                    htmlContainer.setVisibility(View.GONE);
                else
                    htmlContainer.setVisibility(View.VISIBLE);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // Any load error reported through this callback raises an alert dialog with a
                // generic title and message.
                showAlert(CocoContentExternalActivity.this, CocoContentExternalActivity.this, AppUtils.getText(StringIds.TR_TITULO_ALERTA_ERROR), AppUtils.getText(StringIds.TR_ERROR_CARGANDO_RECURSO));

            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int id = v.getId();
                if (id == ViewIds.web_activity_browser) {
                    event.getAction();
                }
                // Returning false leaves touches to the WebView, so scrolling and zoom still work.
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The add screen asked for no dialog. The activity closes only if it has nothing to show;
        // otherwise the current preview stays.
        if (data != null && data.getExtras() != null && data.getExtras().getBoolean("NOT_SHOW_DIALOG")) {
            if (content == null)
                finish();
            return;
        }

        // A cancelled pick with nothing loaded yet ends the activity. When a preview already
        // exists, the flow goes on to the switch, where a null data returns early.
        if (resultCode != Activity.RESULT_OK && content == null) {
            AppUtils.showToast(this, AppUtils.getText(StringIds.TR_ERROR_CARGANDO_RECURSO));
            finish();
            return;
        }

        switch (requestCode) {
            case 58971: //coco content
                if (data == null)
                    return;
                showEnterTransition();
                refreshState();
                findViewById(layout()).setVisibility(View.VISIBLE);
                // bindViews is re-run because the new preview's type and HTML may call for the
                // other WebView, and the clients must be attached to it.
                content = data.getExtras().getParcelable("CONTENT_EXTERNAL");
                if (content != null) {
                    bindViews(savedState);
                    bindContent();
                }
                else
                    AppUtils.showToast(this, AppUtils.getText(StringIds.TR_ERROR_CARGANDO_RECURSO));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Copies the preview into the settings form (title, comment, image) and then reloads the
     * WebView.
     */
    public void bindContent() {
        if (content == null)
            AppUtils.showMessage(this, AppUtils.getText(StringIds.TR_ERROR_CARGANDO_RECURSO));
        else {
            helper.settings.uploadOptions = content;
            if (!AppUtils.isBlank(content.getTitle()))
                helper.settings.titleInput.setText(content.getTitle());
            else
                helper.settings.titleInput.setText(Content.typeLabel(helper.settings.contentType));
            helper.settings.commentInput.setText((!AppUtils.isBlank(content.getDescription())) ? content.getDescription() : "");
            if (!AppUtils.isBlank(content.getImageUrl())) {
                helper.settings.imageUrlValue = content.getImageUrl().startsWith("//") ? ("https:" + content.getImageUrl()) : content.getImageUrl();
                helper.settings.refreshImage();
            }
            else
                helper.settings.mediaPicker.clear();
            // Marks the form as changed.
            helper.settings.dirty = true;
            loadContent();
        }
    }

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();
        // Runs after the base class has read its own extras, and only overwrites content when the
        // extra is present.
        if (getIntent() != null && getIntent().hasExtra("CONTENT_EXTERNAL"))
            content =  getIntent().getParcelableExtra("CONTENT_EXTERNAL");
    }


    @Override
    public void onPause() {
        super.onPause();
        // The indicator is hidden here so it does not stay up if the page never finishes while the
        // activity is paused.
        hideLoading();
        if (webView != null)
            webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null)
            webView.onResume();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_coco_content_external;
    }

    @Override
    public int getLayoutResId() {
        return ViewIds.activity_coco_content_external;
    }

    public class VideoPosterChromeClient extends WebChromeClient {

        @Override
        public Bitmap getDefaultVideoPoster() {
            // A 10×10 ARGB bitmap, blank since nothing is drawn on it.
            return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        }
    }
}
