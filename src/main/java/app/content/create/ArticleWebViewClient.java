/*
 * WebView client for the article screen. It hides the soft keyboard whenever a page finishes
 * loading and shows a translated error alert when a load fails. Only URLs under the app's
 * web-services base URL may load in the WebView.
 */
package app.content.create;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;
import com.zenmeren.wikiquiz.docs.coco.CreateArticleActivity;

import app.core2.StringIds;

public class ArticleWebViewClient extends WebViewClient {

    public final CreateArticleActivity activity;

    public ArticleWebViewClient(CreateArticleActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String page) {

        CreateArticleActivity.hideKeyboard(activity);
    }

    @Override
    public void onReceivedError(WebView view, int id, String message, String url) {

        super.onReceivedError(view, id, message, url);

        CreateArticleActivity.showAlert(activity,
                activity,
                AppUtils.getTranslation(StringIds.TR_TITULO_ALERTA_ERROR),
                AppUtils.getTranslation(StringIds.TR_ERROR_OBTENIENDO_INFORMACION));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true cancels the load, so a link to any other address leaves the current page
        // in place. A URL starting with the web-services base loads normally.
        return !url.startsWith(WikiQuizApplication.getApplication().getWebservicesUrl());
    }
}
