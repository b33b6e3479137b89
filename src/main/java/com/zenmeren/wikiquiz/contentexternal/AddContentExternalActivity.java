/*
 * Lets the user attach an external link, starting from a grid of content providers fetched when
 * the screen opens. Replies arrive in onSuccess and are posted to the main-thread handler: a
 * providers reply fills the grid, and a content reply either switches to the preview panel or
 * shows the URL error. The preview is either a native card built from the link's title,
 * description and image, or server-supplied HTML rendered in the WebView. The Save button is
 * enabled only once a usable preview exists, and it returns that LinkPreview to the caller as the
 * activity result.
 */
package com.zenmeren.wikiquiz.contentexternal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.base.ApiConfig;
import app.api.base.ServiceResponse;
import app.api.content.ContentProvidersParser;
import app.api.content.ContentProvidersRequest;
import app.api.content.ContentProvidersResult;
import app.api.content.ContentResult;
import app.quiz.core.base.BaseActivity;
import app.content.ui.ContentAdapter;
import app.content.ui.ContentWebViewClient;
import app.content.ui.EditorActionHandler;
import app.core2.ColorRes;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.docs.model.ItemType;
import app.model.Column;
import app.model2.Content;
import app.model2.LinkPreview;
import app.model2.RankingItem;
import app.session.FontProvider;
import com.squareup.picasso.Picasso;
import app.text.StringUtils;
import common.util.AppUtils;

import java.util.List;

public class AddContentExternalActivity extends BaseActivity implements View.OnClickListener, ContentAdapter.ItemClickListener {

    public ImageView typeIcon, clearButton;
    public TextView typeLabel, urlError, saveButton;
    public EditText urlInput;
    public WebView webView;
    public View selectorContainer, previewContainer;
    /**
     * Set only when a content reply carries a non-empty description, so it is null until the first
     * usable preview; Save hands it back as the CONTENT_EXTERNAL extra.
     */
    public LinkPreview content;

    public ContentAdapter adapter;
    /**
     * Created inside onCreate, which runs on the main thread, so runnables posted from onSuccess
     * touch the views on that thread.
     */
    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();

        selectorContainer = findViewById(ViewIds.container_content_selector);
        previewContainer = findViewById(ViewIds.container_content_preview);
        // The screen always opens in selector mode, and the preview panel stays hidden until a
        // content reply succeeds.
        selectorContainer.setVisibility(View.VISIBLE);
        previewContainer.setVisibility(View.GONE);

        ImageView ivBarOptions = (ImageView)findViewById(ViewIds.iv_back_bar);
        ivBarOptions.setOnClickListener(this);
        ivBarOptions.setColorFilter(new PorterDuffColorFilter(theme.getPrimaryColor(), PorterDuff.Mode.SRC_IN));

        // Save button
        saveButton = findViewById(ViewIds.tv_save);
        // Save starts grey and disabled; onSuccess enables it only after a preview with a
        // description has been stored in content.
        saveButton.setTextColor(getResources().getColor(ColorRes.colorTextGray));
        saveButton.setEnabled(false);
        // The label depends on the caller's is_article extra, and a missing intent or extra falls
        // back to the TR_CONTINUAR text.
        int saveText = getIntent() != null && getIntent().getBooleanExtra("is_article", false)
                ? StringIds.TR_AÑADIR : StringIds.TR_CONTINUAR;
        saveButton.setText(AppUtils.translate(saveText));
        saveButton.setTypeface(FontProvider.getInstance().medium);
        saveButton.setOnClickListener(this);

        findViewById(ViewIds.bar).setBackgroundColor(theme.getBackgroundColor());

        webView = findViewById(ViewIds.webview_content_external);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        // JavaScript and DOM storage are on so embedded HTML previews can run their scripts, while
        // every file-access setting below is switched off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setSupportZoom(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setDomStorageEnabled(true);

        // Supplies a blank video poster, so video elements in the previewed HTML do not fall back
        // to the WebView's built-in poster.
        webView.setWebChromeClient(new VideoPosterChromeClient());
        // The client is given this activity, which lets it call back into the static reloadContent
        // and openContent helpers below.
        webView.setWebViewClient(new ContentWebViewClient(this));

        TextView tvTitle = (TextView) findViewById(ViewIds.tv_content_external_title);
        tvTitle.setTypeface(StringUtils.fontFor(StringIds.TR_CONTENIDO_EXTERNO, tvTitle).bold);

        typeIcon = (ImageView) findViewById(ViewIds.iv_content_external_type);

        TextView tvSubtitle = (TextView) findViewById(ViewIds.tv_content_external_subtitle);
        tvSubtitle.setTypeface(StringUtils.fontFor(StringIds.TR_COMPARTE_LOS_CONTENIDOS_DESDE, tvSubtitle).regular);

        typeLabel = (TextView) findViewById(ViewIds.tv_content_external_type);
        typeLabel.setTypeface(FontProvider.getInstance().bold);

        // URL input
        urlInput = findViewById(ViewIds.et_content_external_url);
        urlInput.setHint(AppUtils.translate(StringIds.TR_URL));
        urlInput.setTypeface(FontProvider.getInstance().regular);

        findViewById(ViewIds.iv_back_type).setOnClickListener(this);

        // Error text
        urlError = (TextView) findViewById(ViewIds.tv_url_error);
        urlError.setTypeface(FontProvider.getInstance().regular);
        urlError.setText(AppUtils.translate(StringIds.TR_FORMATO_NO_RECONOCIDO));

        // Clear URL text button
        clearButton = (ImageView) findViewById(ViewIds.iv_clear_text);
        clearButton.setOnClickListener(this);

        // Handle the keyboard action on the URL field
        urlInput.setOnEditorActionListener(new EditorActionHandler(this));

        // Content providers
        GridLayoutManager llm = new GridLayoutManager(this, 4);
        RecyclerView recyclerView = findViewById(ViewIds.rv_content_external);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(llm);
        // The adapter reports taps through onItemClick on this activity.
        this.adapter = new ContentAdapter(this);
        recyclerView.setAdapter(adapter);

        // The text watcher is attached before the providers request is sent, so edits made while
        // the request is pending already update the error and clear button.
        setupListeners();
        // The reply comes back through onSuccess or onFailure; onSuccess fills the grid only for
        // the GET_CONTENT_EXTERNAL_PROVIDERS action.
        sendRequest(new ContentProvidersRequest(), new ContentProvidersParser(), this);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_add_content_external;
    }

    @Override
    public void onFailure(final Column error) {
        // A null error is ignored silently, so nothing on screen changes.
        if (error != null) {
            AppUtils.showToast(error.label);
        }
    }

    @Override
    public void onSuccess(final String action, final ServiceResponse serverResponse) {
        // If the base handling throws, the trace is printed and the reply is dropped, leaving
        // every view as it was.
        try {
            super.onSuccess(action, serverResponse);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null or unsuccessful response skips both branches and ends in the error
                // display at the bottom.
                if (serverResponse != null && serverResponse.success) {
                    if ("GET_CONTENT_EXTERNAL_PROVIDERS".equals(action)) {
                        ContentProvidersResult result = (ContentProvidersResult) serverResponse;
                        List<RankingItem> providers = result.providers;
                        // Clearing first makes each providers reply replace the grid rather than
                        // append to it, so a repeated reply does not duplicate tiles.
                        adapter.items.clear();
                        adapter.items.addAll(providers);
                        adapter.notifyDataSetChanged();
                        return;
                    }

                    // Replies for any other action leave the screen untouched and show no error.
                    if (!"GET_CONTENT_EXTERNAL".equals(action)) return;

                    ContentResult result = (ContentResult) serverResponse;
                    // A non-empty description is the only test of success; for example, a reply
                    // with a title but an empty description takes the else branch and ends with
                    // the error shown.
                    if (!AppUtils.isEmpty(result.content.getDescription())) {
                        saveButton.setTextColor(theme.getPrimaryColor());
                        saveButton.setEnabled(true);
                        clearButton.setVisibility(View.GONE);
                        urlError.setVisibility(View.GONE);
                        content = result.content;

                        // Without an icon URL the icon is hidden, and nothing here makes it
                        // visible again.
                        if (!AppUtils.isEmpty(content.getIconUrl())) {
                            Picasso.with(AddContentExternalActivity.this)
                                    .load(content.getIconUrl())
                                    .fit()
                                    .into(typeIcon);
                        } else {
                            typeIcon.setVisibility(View.GONE);
                        }

                        if (!AppUtils.isEmpty(content.getSiteName())) {
                            typeLabel.setText(content.getSiteName());
                        } else {
                            typeLabel.setVisibility(View.GONE);
                        }

                        // Swap from the provider selector to the preview panel.
                        selectorContainer.setVisibility(View.GONE);
                        previewContainer.setVisibility(View.VISIBLE);

                        // An empty HTML field means a native card is built from the fields, and
                        // any HTML is rendered in the WebView instead.
                        if (AppUtils.isEmpty(content.getHtml())) {
                            TextView tvCardTitle = findViewById(ViewIds.ph_card_title);
                            tvCardTitle.setTypeface(FontProvider.getInstance().bold);

                            // An empty title is replaced by the default title for a URL item.
                            String title = AppUtils.isEmpty(content.getTitle()) ? Content.defaultTitle(ItemType.URL) : content.getTitle();
                            tvCardTitle.setText(title);

                            if (!AppUtils.isEmpty(content.getDescription())) {
                                TextView tvCardOther = findViewById(ViewIds.ph_card_other);
                                tvCardOther.setTypeface(FontProvider.getInstance().regular);
                                tvCardOther.setText(content.getDescription());
                            }

                            if (!AppUtils.isEmpty(content.getImageUrl())) {
                                ImageView imageView = findViewById(ViewIds.ph_card_image);
                                Picasso.with(AddContentExternalActivity.this)
                                        .load(content.getImageUrl())
                                        .into(imageView);
                            }

                            findViewById(ViewIds.html_card).setVisibility(View.VISIBLE);
                        } else {
                            // Using ApiConfig.baseUrl as the base lets relative links and
                            // resources in the returned HTML resolve against the API host.
                            webView.loadDataWithBaseURL(ApiConfig.baseUrl, content.getHtml(), "text/html", "utf-8", null);
                        }
                        // Returning here keeps the error text and the clear button hidden after a
                        // successful preview.
                        return;
                    } else {
                        saveButton.setTextColor(theme.getPrimaryColor());
                        saveButton.setEnabled(false);
                    }
                }
                // Reached after a failed or null response or after an empty description, so the
                // user can read the error and clear the field.
                urlError.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * While the url is edited the last error goes, and the clear button shows whenever there is
     * text to clear.
     */
    public void setupListeners() {
        urlInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                urlError.setVisibility(View.GONE);
                // For example, typing "h" into an empty field shows the clear button, and deleting
                // it again hides the button.
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** The preview page finished loading: the loading indicator goes. */
    public void fetchContent() {
        hideLoading();
    }

    /** Tells the user the preview could not be loaded. */
    public void launch(Context context, String title, String message) {
        showAlertDialog(context, title, message);
    }

    /**
     * Static entry point that forwards to the given activity's fetchContent.
     */
    public static void reloadContent(AddContentExternalActivity activity) {
        activity.fetchContent();
    }

    /**
     * Static entry point that forwards to launch, passing url as the dialog title and s as its
     * message.
     */
    public static void openContent(AddContentExternalActivity addContentExternalActivity, Context context, String url, String s) {
        addContentExternalActivity.launch(context, url, s);
    }

    @Override
    public void onItemClick(String provider) {

    }

    public class VideoPosterChromeClient extends WebChromeClient {

        @Override
        public Bitmap getDefaultVideoPoster() {
            // A freshly created ARGB_8888 bitmap is fully transparent, so the poster shows as an
            // empty 10×10 image.
            return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        }
    }

    @Override
    public void onBackPressed() {
        finishWithoutDialog();
    }

    /**
     * Ends with RESULT_OK and NOT_SHOW_DIALOG set to true but no CONTENT_EXTERNAL extra; the
     * system back press and the bar's back icon both use this path.
     */
    public void finishWithoutDialog() {
        Bundle bundleResult = new Bundle();
        Intent intent = new Intent();
        bundleResult.putBoolean("NOT_SHOW_DIALOG", true);
        intent.putExtras(bundleResult);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.iv_back_bar) {
            finishWithoutDialog();
        } else if (view.getId() == ViewIds.tv_save){
            // Save is only enabled after content has been set, so the parcel normally carries the
            // last successful preview.
            Bundle bundleResult = new Bundle();
            Intent intent = new Intent();
            bundleResult.putParcelable("CONTENT_EXTERNAL", content);
            intent.putExtras(bundleResult);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (view.getId() == ViewIds.iv_clear_text) {
            // Setting empty text also fires onTextChanged, which hides the error and the clear
            // button; the explicit calls below produce the same state directly.
            urlInput.setText("");
            clearButton.setVisibility(View.GONE);
            urlError.setVisibility(View.GONE);
        } else if (view.getId() == ViewIds.iv_back_type) {
            // Returns to the provider selector and clears the typed URL, but content and the
            // enabled Save button are left as they were.
            urlInput.setText("");
            selectorContainer.setVisibility(View.VISIBLE);
            previewContainer.setVisibility(View.GONE);
            webView.loadUrl("");
        }
    }
}
