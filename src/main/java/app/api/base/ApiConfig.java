package app.api.base;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import app.ui.addquestion.TranslatedActivity;

public class ApiConfig {

    /**
     * Resolved once when the class loads; they need the application and TranslatedActivity.context
     * to exist first, or class loading fails.
     */
    public static final String baseUrl = WikiQuizApplication.getApplication().getWebservicesUrl();
    public static final String appKey = ((WikiQuizApplication) TranslatedActivity.context).getSocketUrl();
    public static final String appSecret = ((WikiQuizApplication) TranslatedActivity.context).getBaseUrl();
    public static final String apiRoot = baseUrl + "/api/v3";
}
