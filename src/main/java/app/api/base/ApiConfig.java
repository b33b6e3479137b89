package app.api.base;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import app.ui.addquestion.TranslatedActivity;

public class ApiConfig {

    /**
     * Resolved once when the class loads; they need the application and TranslatedActivity.context
     * to exist first, or class loading fails.
     */
    public static final String baseUrl = WikiQuizApplication.getApplication().getWebservicesUrl();
    public static final String appKey = ((WikiQuizApplication) TranslatedActivity.instance2).getSocketUrl();
    public static final String appSecret = ((WikiQuizApplication) TranslatedActivity.instance2).getBaseUrl();
    public static final String apiRoot = baseUrl + "/api/v3";
    /** Pages of the web article editor; the editor path the socket sends is appended. */
    public static final String ARTICLE_EDITOR_URL = baseUrl + "/editor/";
    public static final String ARTICLE_PREVIEW_URL = baseUrl + "/editor/preview/";
}
