/*
 * Runs an article editor inside a WebView and switches it between an editing step and a
 * document-form step, talking to the page through a shared editor bridge held by the application
 * object. onCreate resets that bridge and reads the intent through initBase, then builds the views
 * and only then registers the activity as the bridge's listener. A null document opens the editor
 * step; otherwise the document's cover, title and html fill initialData and the form step opens.
 * Bridge callbacks are posted through a Handler so that view work runs on the main thread. Image
 * and external-content requests from the page are tracked by two waiting flags, answered through
 * the uploader or AddContentExternalActivity, and cancelled through the bridge.
 */
package com.zenmeren.wikiquiz.docs.coco;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.R;
import com.zenmeren.wikiquiz.WikiQuizApplication;
import com.zenmeren.wikiquiz.contentexternal.AddContentExternalActivity;
import app.session.PhotoManager;
import app.session.FontProvider;
import app.session.ExternalAssetUploader;
import app.session.ImagePicker;
import app.model2.ColorSettings;
import app.model2.Content;
import app.model2.LinkPreview;
import app.api.base.ApiConfig;
import com.zenmeren.wikiquiz.photoeditor.PhotoEditorActivity;
import app.content.create.ArticleWebViewClient;
import app.content.create.BaseDocActivity;
import app.socket.SocketHelper;
import app.socket.SocketCallback;
import app.docs.model.ItemType;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateArticleActivity extends BaseDocActivity implements ExternalAssetUploader.UploadHost, SocketCallback {


    /**
     * True while the document form is shown and false in the editor step; loadEditorPage reads it
     * to choose between the preview URL and the editor URL.
     */
    public boolean documentStep;
    /**
     * Holds the keys initial_title, initial_cover and initial_html written by setInitialData, and
     * is handed to the bridge on every step switch and to the form on the document step.
     */
    public JSONObject initialData;

    public TextView saveButton;

    public View bar;
    public Handler handler;
    public ImagePicker photoHelper;
    public ExternalAssetUploader imagePicker;
    public WebView webView;
    /**
     * Path suffix that notifyError stores before it posts loadEditorPage, which appends it to the
     * base URL.
     */
    public String editorPath;
    public SocketHelper editorBridge;
    /**
     * Each waiting flag stops a second picker or screen from starting while a request of that kind
     * is still open; notifyRoomStatus clears both when a status of any other type arrives.
     */
    public boolean waitingImage;
    public boolean waitingExternalContent;
    public ImageView backButton;
    /** The document being edited (null for a new article), and the form's header and footer bars. */
    public Content document;
    public View headerView, footerView;

    /**
     * Both asset callbacks forward the string to the bridge as an image result and differ only in
     * the boolean they pass.
     */
    @Override
    public void onAssetSelected(String s) {
        this.editorBridge.sendImageResult(s, true);
    }

    @Override
    public void onAssetReady(String str) {
        this.editorBridge.sendImageResult(str, false);
    }

    /**
     * FOLDER is null when no document is given, and a null doc makes onCreate open the editor step
     * for a new article.
     */
    public static void launch(Context context, String str, Content doc) {
        Intent intent = new Intent(context, CreateArticleActivity.class);
        intent.putExtra("COCO_TYPE", str);
        intent.putExtra("FOLDER", doc != null ? doc.getFolder() : null);
        intent.putExtra("doc", doc);
        context.startActivity(intent);
    }

    /**
     * Hides the header, footer, document container and spacer and shows the bar; clearing
     * documentStep makes a later loadEditorPage choose the editor URL.
     */
    public final void showEditorStep(){
        this.documentStep = false;
        headerView.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        findViewById(R.id.container_bs_create_document).setVisibility(View.GONE);
        this.findViewById(R.id.view_space).setVisibility(View.GONE);
        this.bar.setVisibility(View.VISIBLE);
        this.editorBridge.loadInitialData(this.initialData);
    }
    /**
     * The form is prepared before the flag is set, and fillDocumentForm runs last so it reads the
     * same initialData that was just sent to the bridge.
     */
    public final void showDocumentStep(){
        prepareDocumentForm();
        this.documentStep = true;
        findViewById(R.id.container_bs_create_document).setVisibility(View.VISIBLE);
        this.findViewById(R.id.view_space).setVisibility(View.VISIBLE);
        headerView.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
        this.bar.setVisibility(View.GONE);
        this.editorBridge.loadInitialData(this.initialData);
        fillDocumentForm(this.initialData);
    }

    @Override
    public void onDone() {
        this.imagePicker.picker.open();
    }

    public void cancelImageRequest() { this.editorBridge.cancelPendingRequest(); }

    @Override
    public void onCancelled() { cancelImageRequest(); }

    @Override
    public void onEditClick() {
        this.editorBridge.reset();
        showEditorStep();
    }

    @Override
    public int getLayoutResId() {
        return R.id.activity_create_article;
    }

    @Override
    public ItemType createEditorState() {
        return ItemType.ARTICLE;
    }

    @Override
    public void initViews(Bundle bundle) {
        super.initViews(bundle);
        // The activity is passed to the uploader's constructor twice, in two roles, and is also
        // set as its upload listener.
        this.imagePicker = new ExternalAssetUploader(this, this, bundle, ItemType.ARTICLE.name(), "", true);
        this.imagePicker.setUploadListener(this);

        // A saved photo is handed to PhotoEditorActivity, and a failed capture shows a short toast
        // instead.
        this.photoHelper = new ImagePicker(this, new PhotoManager.Callback() {
            @Override
            public void onImageSaved(String str){
                PhotoEditorActivity.start(CreateArticleActivity.this, str);
            }
            @Override
            public void onError() {
                Toast.makeText(CreateArticleActivity.this, CreateArticleActivity.this.getResources().getText(R.string.TR_ERROR_NO_HA_PODIDO_TOMARSE_LA_IMAGEN), Toast.LENGTH_SHORT).show();
            }
        }, bundle);

        this.headerView = findViewById(R.id.toolbar);
        this.footerView = findViewById(R.id.view_peek);

        this.backButton = (ImageView) findViewById(R.id.iv_back_bar);
        this.backButton.setOnClickListener(this);
        // The back icon and the save label both take the theme's primary color; notifyRoomStatus
        // later turns the save label gray when the editor is not connected.
        this.backButton.setColorFilter(new PorterDuffColorFilter(theme.getPrimaryColor(),PorterDuff.Mode.SRC_IN));

        this.saveButton = (TextView) findViewById(R.id.iv_save);
        this.saveButton.setTextColor(theme.getPrimaryColor());
        this.saveButton.setText(AppUtils.getTranslation(R.string.TR_CONTINUAR));
        this.saveButton.setTypeface(FontProvider.getInstance().medium);
        this.saveButton.setOnClickListener(this);


        this.bar = findViewById(R.id.bar);
        this.bar.setBackgroundColor(theme.getBarColor());

        if (this.webView != null){
            this.webView = null;
        }


        // The editor page depends on JavaScript and DOM storage, and the file-access flags let it
        // read file URLs.
        this.webView = (WebView) findViewById(R.id.webview_article);
        WebSettings webSettings = webView.getSettings();
        int sdk_version = Build.VERSION.SDK_INT;
        if(sdk_version >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setDomStorageEnabled(true);


        // ArticleWebViewClient gets the activity so that page events can come back to it.
        webView.setWebViewClient(new ArticleWebViewClient(this));


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A Handler created with no arguments uses the looper of the current thread, which is the
        // main thread in onCreate, so every posted callback runs there.
        this.handler = new Handler();
        this.theme = ColorSettings.getFirstInstance();

        this.initialData = new JSONObject();
        // The bridge is one instance held by the application, so it is reset on entry and reset
        // again in onDestroy.
        this.editorBridge = WikiQuizApplication.appHelper;
        this.editorBridge.reset();
        initBase();
        initViews(savedInstanceState);
        // The listener is set only after initViews, so callbacks find the views and the uploader
        // already built.
        this.editorBridge.editorListener = this;
        if(document == null){
            showEditorStep();
        }else {
            // Each value is looked up by the column names in the document's fields and cast to
            // String before it goes into initialData.
            setInitialData((String)document.values.get(document.fields.articleCoverColumn),(String)document.values.get(document.fields.articleTitleColumn),(String)document.values.get(document.fields.articleHtmlColumn));
            showDocumentStep();
        }
    }

    @Override
    public void notifyRoomEvent(final String cover, final String title, final String html) {
        // The loading indicator is hidden before the form step opens with the three strings from
        // the event.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                CreateArticleActivity.this.hideLoading();
                CreateArticleActivity.this.openDocumentStep(cover, title, html);
            }
        });
    }

    public void openDocumentStep(final String s, final String s2, final String s3) {
        this.setInitialData(s, s2, s3);
        // The bridge is reset after initialData changes and before showDocumentStep sends that
        // data again.
        this.editorBridge.reset();
        this.showDocumentStep();
    }

    public void setInitialData(String cover, String title, String html) {
        // With these literal keys and String values, put cannot throw in practice; a null value
        // removes that key from initialData instead of storing it.
        try {
            this.initialData.put("initial_title", title);
            this.initialData.put("initial_cover", cover);
            this.initialData.put("initial_html", html);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyError(final String src) {
        this.editorPath = src;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                CreateArticleActivity.loadEditorPage(CreateArticleActivity.this);
            }

        });
    }

    @Override
    public void notifyRoomStatus(final String from, final boolean status, final String type, final String key) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {

                // Only a request type the activity is not already handling starts work; the key is
                // saved on the uploader as its target, and the random type calls pickRandomImage
                // instead of pickImage.
                if (!CreateArticleActivity.this.waitingImage && (type.equals("WAITING_ASSET_IMAGE") || type.equals("WAITING_ASSET_RANDOM_IMAGE"))) {
                    CreateArticleActivity.this.waitingImage = true;
                    CreateArticleActivity.this.imagePicker.targetKey = key;
                    if (type.equals("WAITING_ASSET_RANDOM_IMAGE")) {
                        CreateArticleActivity.this.imagePicker.pickRandomImage();
                    } else {
                        CreateArticleActivity.this.imagePicker.pickImage();
                    }
                }else if(!CreateArticleActivity.this.waitingExternalContent && type.equals("WAITING_EXTERNAL_CONTENT")){
                    CreateArticleActivity.this.waitingExternalContent = true;
                    CreateArticleActivity.this.webView.performHapticFeedback(16, 2);
                    Intent intent = new Intent(CreateArticleActivity.this, AddContentExternalActivity.class);
                    intent.putExtra("is_article", true);
                    CreateArticleActivity.this.startActivityForResult(intent, 8748);
                }else if((CreateArticleActivity.this.waitingImage || CreateArticleActivity.this.waitingExternalContent)
                        && !type.equals("WAITING_ASSET_IMAGE") && !type.equals("WAITING_ASSET_RANDOM_IMAGE")
                        && !type.equals("WAITING_EXTERNAL_CONTENT")){
                    CreateArticleActivity.this.waitingImage = false;
                    CreateArticleActivity.this.waitingExternalContent = false;
                    CreateArticleActivity.this.editorBridge.cancelPendingRequest();
                }

                // This runs after every branch above, and the save button becomes clickable only
                // when from is CONNECTED and status is true; any other pair makes it gray and
                // unclickable.
                if (from.equals("CONNECTED") && status) {
                    CreateArticleActivity.this.saveButton.setClickable(true);
                    CreateArticleActivity.this.saveButton.setTextColor(CreateArticleActivity.this.theme.getPrimaryColor());
                } else {
                    CreateArticleActivity.this.saveButton.setClickable(false);
                    CreateArticleActivity.this.saveButton.setTextColor(CreateArticleActivity.this.getResources().getColor(R.color.gray));
                }
            }
        });
    }

    /** The document the base read from the intent is the one edited here. */
    public void initBase() {
        readIntentExtras();
        document = doc;
    }

    public void hideKeyboard() {
        AppUtils.hideKeyboard(this);
    }

    public static void hideKeyboard(CreateArticleActivity createArticleActivity) {
        createArticleActivity.hideKeyboard();
    }

    public static void showAlert(CreateArticleActivity createArticleActivity, Context context, String title, String message) {
        createArticleActivity.showAlert(context, title, message);
    }

    /**
     * For example, editorPath "abc" with an en_US locale gives the chosen base URL followed by
     * abc?locale=en_US, because Locale.toString joins language and country with an underscore.
     */
    public static void loadEditorPage(CreateArticleActivity createArticleActivity) {
        createArticleActivity.hideLoading();
        // The page depends on the current step and is requested in the device locale
        String url = createArticleActivity.documentStep ?
                ApiConfig.ARTICLE_PREVIEW_URL : ApiConfig.ARTICLE_EDITOR_URL;
        createArticleActivity.webView.loadUrl(new StringBuilder(url).append(createArticleActivity.editorPath).append("?locale=").append(createArticleActivity.getResources().getConfiguration().locale).toString());
    }

    @Override
    public void onClick(View v) {
        // Both ids are checked after the superclass has handled the click, so the back icon
        // finishes the activity and the save label asks the bridge to save.
        super.onClick(v);
        if (v.getId() == R.id.iv_back_bar) {
            finish();
        }
        if (v.getId() == R.id.iv_save) {
            this.editorBridge.save();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 300 and 301 are left to the superclass. An empty array means the request was
        // interrupted, so it is ignored; any other code reads grantResults[0].
        if (requestCode == 300 || requestCode == 301 || grantResults.length == 0) {
            return;
        }

        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            AppUtils.showToast(this, AppUtils.getTranslation(R.string.TR_PERMISSION_DENIED));
        } else {
            this.photoHelper.onPermissionResult(requestCode, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed, and the shared bridge is reset so that no state from this
        // editor is left behind.
        super.onDestroy();
        this.webView.destroy();
        this.editorBridge.reset();
        // The article's own uploader lets go of its two receivers, as BaseDocActivity does for the sheet's.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.imagePicker.uploadReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.imagePicker.cancelReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Codes 2000 and 2001 go to the uploader's picker, which opened them.
        if (requestCode == 2000
                || requestCode == 2001) {
            this.imagePicker.picker.handleResult(requestCode, resultCode, intent);
        }
        // A result for code 8748 with a null intent is skipped; otherwise a parcelled preview is
        // sent to the editor, and a missing one cancels the pending request.
        if (requestCode == 8748 && intent != null) {
            hideKeyboard();
            LinkPreview content = (LinkPreview) intent.getExtras().getParcelable("CONTENT_EXTERNAL");
            if (content != null) {
               this.editorBridge.sendExternalContent(content);
            }else{
               this.editorBridge.cancelPendingRequest();
            }

        }

    }

    @Override
    public void onResume() {
        // The WebView follows the activity's lifecycle, and the keyboard is hidden on pause.
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
        webView.onPause();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_article;
    }
}
