/*
 * Fragment page that shows a document map in a WebView: on view creation it reads the document id,
 * configures the WebView with caching off, shows a loading state and sends a chart token request
 * with itself as callback. When a successful CHART_TOKEN response arrives, it builds a document
 * URL from the token and the id and loads it through the handler made with the view.
 */
package app.document.detail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.chart.ChartTokenParser;
import app.chart.ChartTokenRequest;
import app.chart.ChartTokenResult;
import app.menu.BaseContentsFragment;

public class MapFragment extends BaseContentsFragment implements ServiceCallback {

    public WebView webView;
    /**
     * Boxed Long, so it stays null when no arguments bundle is supplied; a bundle without the key
     * gives 0 from getLong.
     */
    public Long documentId;
    public Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            this.documentId = args.getLong("DOCUMENT_ID");
        }

        // Created here, on the thread building the view, so work posted from onSuccess runs there
        // and can touch webView.
        handler = new Handler();

        webView = rootView.findViewById(ViewIds.webview_knowledge);

        // Cache and history are cleared and caching is turned off below, so every load fetches the
        // page afresh.
        webView.clearCache(true);
        webView.clearHistory();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setScrollbarFadingEnabled(true);

        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setInitialScale(1);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return !url.startsWith(WikiQuizApplication.getApplication().getWebservicesUrl());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        // Send chart token request
        showLoading();
        ChartTokenRequest request = new ChartTokenRequest();
        ChartTokenParser parser = new ChartTokenParser();
        sendRequest(request, parser, this);

        return rootView;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_map;
    }

    @Override
    public String getTitle() {
        return AppUtils.getTranslation(StringIds.TR_MI_MAPA);
    }

    @Override
    public void onSuccess(final String requestType, final ServiceResponse response)  {

        // If the base class handling throws, the error is printed and the response is dropped,
        // leaving the loading state shown.
        try {
            super.onSuccess(requestType, response);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // Check and cast the response
                if(response != null && Boolean.TRUE.equals(response.success)) {
                    if("CHART_TOKEN".equals(requestType)) {
                        // Get the token
                        String token = ((ChartTokenResult) response).token;
                        // Build the url
                        String url = AppUtils.buildUrl("document",
                                null,
                                null,
                                null,
                                null,
                                null,
                                token,
                                documentId);
                        // Load the web view
                        webView.loadUrl(url);
                    }
                }
            }
        });
    }
}
