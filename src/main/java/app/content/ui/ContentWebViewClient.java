package app.content.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;
import com.zenmeren.wikiquiz.contentexternal.AddContentExternalActivity;

import app.core2.StringIds;

public class ContentWebViewClient extends WebViewClient {

    public final AddContentExternalActivity activity;

    public ContentWebViewClient(AddContentExternalActivity activity) {
        this.activity = activity;
    }

    //solo se deja cargar en el webview las urls que empiezan por la url de los webservices
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Returning true cancels the load, so only URLs starting with the webservices URL stay
        // inside the WebView.
        return !url.startsWith(WikiQuizApplication.getApplication().getWebservicesUrl());

    }

    //metodo llamado cuando termina de cargar la pagina
    @Override
    public void onPageFinished(WebView view, String url) {

        // The content is reloaded before the WebView is made visible.
        AddContentExternalActivity.reloadContent(this.activity);
        this.activity.webView.setVisibility(View.VISIBLE);
    }

    //manejar error de carga de la pagina
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Errors are reported through openContent with a translated title and message, after the
        // default handling.
        AddContentExternalActivity.openContent(this.activity, this.activity, AppUtils.getTranslation(StringIds.TR_TITULO_ALERTA_ERROR), AppUtils.getTranslation(StringIds.TR_ERROR_CARGANDO_RECURSO));
    }
}
