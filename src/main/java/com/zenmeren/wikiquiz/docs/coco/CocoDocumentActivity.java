/*
 * Shows a document picked from the device or attached to the passed-in content, using one of three
 * views: a PDF view for local PDF files, an image view for local GIF, PNG and JPEG files, and a
 * WebView that loads everything else through the online document viewer. onCreate either opens the
 * system file picker or calls showDocument. A picked file comes back through onActivityResult and
 * may wait for the storage permission callback. resolveSelectedFile then turns it into a path,
 * reports it with showResult and shows it. documentSource (a local path) and remoteUrl (the
 * content's URL) are shared by showDocument, isOfficeDocument and the WebView client; only
 * documentSource is kept across recreation.
 */
package com.zenmeren.wikiquiz.docs.coco;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import common.util.AppUtils;

import com.github.barteksc.pdfviewer.PDFView;

import com.zenmeren.wikiquiz.R;
import app.model2.Content;
import app.content.create.DocPageListener;
import app.content.create.DocStatusListener;
import app.content.create.DocTabListener;
import app.content.create.BaseDocActivity;
import app.document.view.PdfLinkHandler;
import app.availability.GameAvailability;
import app.docs.model.ItemType;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import java.io.File;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Responsable de crear, editar y mostrar documentos
 */
public class CocoDocumentActivity extends BaseDocActivity {

    /**
     * The three views are hidden before a new pick, and each showDocument call makes one of them
     * visible.
     */
    public WebView webView;
    public PDFView pdfView;
    public ImageView imageView;

    /**
     * Upper bound for reloading an empty viewer page; because the check is loadAttempts <=
     * maxLoadAttempts, a value of 10 allows eleven reloads before the error dialog.
     */
    public int maxLoadAttempts = 10;
    /**
     * Reset to 0 by every showDocument call, so each document shown gets a fresh retry budget.
     */
    public int loadAttempts;

    /**
     * True only when documentSource holds a local path from the picker; it selects the local
     * branches of showDocument.
     */
    public boolean fromLocalFile;

    /**
     * documentSource is the resolved local path and wins over remoteUrl in isOfficeDocument;
     * remoteUrl is copied from the passed-in content in onCreate and is not saved across
     * recreation.
     */
    public String documentSource, remoteUrl;
    /**
     * Holds the picked document URI only between onActivityResult and resolveSelectedFile, which
     * clears it.
     */
    public Uri localUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent extras are read first; doc, tested below, is a superclass field.
        readIntentExtras();
        // Views must be bound before showDocument or a picker result can use them.
        bindViews(savedInstanceState);
        if (savedInstanceState != null) {
            documentSource = savedInstanceState.getString("coco_document_source");
            // A restored source can only have come from a picked local file, so its presence alone
            // marks the document as local.
            fromLocalFile = documentSource != null;
        }

        // With no document passed in, the activity opens the file picker at once instead of
        // showing anything. Recreated, it shows the file picked before, or waits for the picker
        // it already opened.
        if (doc == null && documentSource == null) {
            if (savedInstanceState == null) {
                onEditClick();
            }
        } else if (doc == null) {
            // Recreated after a pick: documentSource and fromLocalFile were restored above.
            showDocument();
        } else {
            showEnterTransition();
            // remoteUrl must be set before showDocument, because isOfficeDocument falls back to it
            // when no local path exists.
            remoteUrl = doc.getUrl();
            showDocument();
        }
    }

    /**
     * A null doc opens the screen straight into the file picker, and the folder extra is then null
     * too.
     */
    public static void start(Context context, Content doc, String cocoEditorState) {
        Intent intent = new Intent(context, CocoDocumentActivity.class);
        intent.putExtra("doc", doc);
        intent.putExtra("FOLDER", doc != null ? doc.getFolder() : null);
        intent.putExtra("COCO_TYPE", cocoEditorState);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.id.activity_coco_document;
    }

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();
        if (getIntent() == null) {
            finish();
        }
    }

    @Override
    public ItemType createEditorState() {
        return ItemType.DOC;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coco_document;
    }

    @Override
    public void onEditClick() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*");
        try {
            startActivityForResult(Intent.createChooser(intent, ""), 4000);
        } catch (ActivityNotFoundException e) {
            // With no app able to handle the request, only a toast is shown, and the activity
            // stays open with nothing loaded.
            Toast.makeText(this, "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        imageView = (ImageView) findViewById(R.id.imgView);
        webView = (WebView) findViewById(R.id.web_activity_browser);
        // Sets up the WebView for the embedded viewer: JavaScript and DOM storage on, a wide
        // viewport with overview mode so the page fits the screen width, and pinch zoom with the
        // on-screen zoom buttons hidden.
        webView.setInitialScale(100);
        WebSettings wSettings = webView.getSettings();
        wSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        wSettings.setJavaScriptEnabled(true);
        wSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        wSettings.setLoadWithOverviewMode(true);
        wSettings.setUseWideViewPort(true);
        wSettings.setBuiltInZoomControls(true);
        wSettings.setDisplayZoomControls(false);
        wSettings.setSupportZoom(true);
        wSettings.setLoadsImagesAutomatically(true);
        wSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        wSettings.setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // An office document whose viewer page finished with an empty title counts as a
                // failed render and is reloaded; any other finished page calls onRetry and gets a
                // white background.
                if (isOfficeDocument() && url.toLowerCase().startsWith("https://docs.google.com/gview?")
                        && view.getTitle().equals("")) {
                    // The viewer sometimes returns an empty page; retry a limited number of times
                    if (loadAttempts <= maxLoadAttempts) {
                        // Example: after showDocument sets loadAttempts to 0, empty pages seen at
                        // counts 0 through 10 each trigger a reload, and the next empty page, at
                        // 11, shows the error dialog instead.
                        loadAttempts++;
                        view.reload();
                    } else {
                        showMessage(CocoDocumentActivity.this, AppUtils.getString(R.string.TR_TITULO_ALERTA_ERROR),
                                AppUtils.getString(R.string.TR_ERROR_OBTENIENDO_INFORMACION));
                    }
                } else {
                    onRetry();
                    webView.setBackgroundColor(Color.WHITE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load viewer pages itself.
                if (url.toLowerCase().startsWith("https://docs.google.com/gview?")) {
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
                    }
                    return false;
                } else {
                    // Any other link is never loaded directly: for an office document it is
                    // wrapped in a viewer URL, otherwise the click is dropped; both cases return
                    // true.
                    if (isOfficeDocument()) {
                        view.loadUrl("https://docs.google.com/gview?embedded=true&url=" + url);
                    }
                    return true;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Every reported load error shows the error alert; no retry happens here.
                showAlert(CocoDocumentActivity.this,
                        AppUtils.getString(R.string.TR_TITULO_ALERTA_ERROR),
                        AppUtils.getString(R.string.TR_ERROR_OBTENIENDO_INFORMACION));
            }

        });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.web_activity_browser) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                        }
                    }
                }
                // Returning false leaves the touch to the WebView, so scrolling and zoom keep
                // working.
                return false;
            }
        });
    }

    public final void showDocument() {
        showLoading();
        loadAttempts = 0;

        // The type check uses documentSource when set, otherwise remoteUrl, so local and remote
        // documents share this dispatch.
        if (isOfficeDocument()) {
            if (fromLocalFile) {
                if (documentSource.endsWith(".pdf")) {
                    pdfView.fromFile(new File(documentSource))
                            .enableSwipe(true)
                            .swipeHorizontal(false)
                            .enableDoubletap(true)
                            .defaultPage(0)
                            .onLoad(new DocStatusListener(this))
                            .onRender(new DocTabListener(this))
                            .onPageChange(new DocPageListener(this))
                            .enableAnnotationRendering(false)
                            .linkHandler(new PdfLinkHandler(this, pdfView))
                            .password(null)
                            .scrollHandle(null)
                            .enableAntialiasing(true)
                            .spacing(0) // in dp
                            .load();
                    pdfView.setVisibility(View.VISIBLE);
                } else {
                    webView.setVisibility(View.VISIBLE);
                    try {
                        webView.setVisibility(View.VISIBLE);
                        // Other local office files go to the web viewer, with the local path as
                        // its url parameter.
                        webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + documentSource);
                    } catch (ActivityNotFoundException e) {

                    }
                }
            } else {
                webView.setVisibility(View.VISIBLE);
                // Remote office documents, PDFs included, are rendered by the web viewer.
                webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + remoteUrl);
            }
        } else {
            if (fromLocalFile) {
                // The MIME type comes from the file extension only: "/sdcard/photo.jpg" gives
                // "jpg", then "image/jpeg", so it is shown as an image; an unknown extension
                // yields null and falls through to the web viewer.
                String extension = MimeTypeMap.getFileExtensionFromUrl(documentSource);
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                String type = mime.getMimeTypeFromExtension(extension);
                boolean isImage = false;
                if ("image/gif".equals(type)) {
                    isImage = true;
                } else if ("image/png".equals(type)) {
                    isImage = true;
                } else if ("image/jpeg".equals(type)) {
                    isImage = true;
                }

                if (isImage) {
                    // Glide loads the local path and scales the image to fit inside the image
                    // view.
                    DrawableTypeRequest<String> imageRequest = Glide.with(this).load(documentSource);
                    imageRequest.fitCenter();
                    imageRequest.into(imageView);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + documentSource);
                }
            } else {
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + remoteUrl);
            }
            // Only the non-office path calls onRetry here; for office pages in the WebView,
            // onPageFinished calls it.
            onRetry();
        }
    }

    /**
     * The suffix test is case-sensitive: "notes.docx" matches, "NOTES.DOCX" does not. It returns
     * false when both documentSource and remoteUrl are empty.
     */
    public final boolean isOfficeDocument() {
        String path = AppUtils.isEmpty(documentSource) ? remoteUrl : documentSource;
        if (AppUtils.isEmpty(path)) {
            return false;
        }

        return (
                path.endsWith(".pdf") ||
                        path.endsWith(".doc") ||
                        path.endsWith(".docx") ||
                        path.endsWith(".ppt") ||
                        path.endsWith(".pptx") ||
                        path.endsWith(".xls") ||
                        path.endsWith(".xlsx"));
    }

    public void resolveSelectedFile() {

        // The app's label is passed with the URI to AppUtils.getPathFromUri; a null result means
        // the file could not be turned into a path.
        String appName = getApplicationInfo().loadLabel(getPackageManager()).toString();
        documentSource = AppUtils.getPathFromUri(this, localUri, appName);
        // Cleared so the same pick is not resolved twice.
        localUri = null;
        if (documentSource == null) {
            // On failure documentSource stays null and nothing new is shown.
            AppUtils.showToast((Context) this, AppUtils.getString(R.string.TR_DOCUMENTO_NO_ACCESIBLE));
        } else {
            fromLocalFile = true;

            // The path is reported to the superclass as {"content": path} before the document is
            // displayed.
            JSONObject result = new JSONObject();
            try {
                result.put("content", documentSource);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            showResult(result);
            showDocument();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        String url = documentSource;
        // The WebView is resumed and paused together with the activity.
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        onRetry();
        webView.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes when the result is not OK and nothing is left to show, that is no local path
        // and no content URL. Example: cancelling the picker that onCreate opened for a new
        // document closes the screen.
        if (resultCode != RESULT_OK && documentSource == null && (doc == null || doc.getUrl() == null)) {
            finish();
        }

        switch (requestCode) {
            case 4000:
                if (data != null) {
                    // All views are hidden first so the previous document does not stay visible
                    // beside the new one.
                    pdfView.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                    refreshState();
                    // The URI is stored before the permission check because resolveSelectedFile
                    // may run later, from onRequestPermissionsResult.
                    localUri = data.getData();

                    // When this call returns true the file is resolved now; otherwise resolution
                    // waits for the permission result.
                    if (GameAvailability.requestStoragePermission(this, null)) {
                        resolveSelectedFile();
                    }

                    showEnterTransition();
                }
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the local path is saved; onCreate restores it and derives fromLocalFile from it.
        outState.putString("coco_document_source", documentSource);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request codes 300 and 301 are not this screen's storage request and are left to the
        // superclass; an interrupted request with no results is ignored.
        if (requestCode == 300 || requestCode == 301 || grantResults.length == 0) {
            return;
        }

        // Any result other than denied counts as granted.
        if (grantResults[0] != PackageManager.PERMISSION_DENIED) {
            resolveSelectedFile();
        } else {
            AppUtils.showToast(this, AppUtils.getString(R.string.TR_PERMISSION_DENIED));
        }
    }
}
