/*
 * Holds every backend address as a constant string built once, when the class initializes, from
 * ApiConfig.apiRoot plus a fixed path. Requests read these as plain fields and fill in the
 * variable parts themselves. For example, ResetDocumentRequest passes its template to
 * String.format with the world token first and the document id second. Only SOCKET_URL comes from
 * the running application instead of apiRoot. No value is ever recomputed, so each string keeps
 * the root it was built with.
 */
package app.api.base;

import com.zenmeren.wikiquiz.WikiQuizApplication;

/**
 * The backend's endpoints, built on {@link ApiConfig#apiRoot}. Three kinds: whole URLs, prefixes the
 * requests append a token or id to (those ending in "/" take it directly, the others get "/" + value),
 * and String.format templates (%s for each argument, in the order the requests pass them).
 */
public class ApiEndpoints {

    /**
     * Read from the application object while the class initializes, so that object must be
     * reachable the first time any constant here is touched.
     */
    public static final String SOCKET_URL = WikiQuizApplication.getApplication().getSocketUrl();

    // Login, registry and setup
    public static final String LOGIN_URL = ApiConfig.apiRoot + "/login";
    /**
     * A whole URL like this one is used as it is, with nothing appended.
     */
    public static final String REGISTRY_URL = ApiConfig.apiRoot + "/registry";
    /**
     * Ends in "/", so the value goes straight after it: a value "abc" gives apiRoot +
     * "/login/increment/abc".
     */
    public static final String INCREMENT_LOGIN_PATH = ApiConfig.apiRoot + "/login/increment/";
    public static final String themeBase = ApiConfig.apiRoot + "/theme/";
    /**
     * globalBackground and TRANSLATIONS are whole URLs; the letter case of a name says nothing
     * about its kind.
     */
    public static final String globalBackground = ApiConfig.apiRoot + "/background";
    public static final String TRANSLATIONS = ApiConfig.apiRoot + "/translations";
    public static final String iconsUrl = ApiConfig.apiRoot + "/icons";
    /**
     * Ends in "/" and takes its value directly, like themeBase above.
     */
    public static final String helpUrl = ApiConfig.apiRoot + "/help/";

    // Legal
    public static final String LEGAL_INFO_PATH = ApiConfig.apiRoot + "/legal/info/";
    public static final String LEGAL_GDPR_PATH = ApiConfig.apiRoot + "/legal/gdpr";
    /**
     * Ends in "/" and takes its value directly, while the GDPR paths around it are whole.
     */
    public static final String LEGAL_USER_DATA_PATH = ApiConfig.apiRoot + "/legal/user_data/";
    public static final String LEGAL_GDPR_ACCEPTANCE_PATH = ApiConfig.apiRoot + "/legal/gdpr/acceptance";
    public static final String LEGAL_GDPR_REJECTION_PATH = ApiConfig.apiRoot + "/legal/gdpr/rejection";
    /**
     * One %s: formatting with "7" gives apiRoot + "/legal/gdpr/user_data/7"; a null argument puts
     * the text "null" into the path.
     */
    public static final String LEGAL_GDPR_USER_DATA_FORMAT = ApiConfig.apiRoot + "/legal/gdpr/user_data/%s";

    // Push endpoints
    public static final String SNS_CREATE_ENDPOINT_URL = ApiConfig.apiRoot + "/sns/endpoint/create";
    /**
     * The push endpoints share the "/sns/endpoint" prefix and differ only in the last segment.
     */
    public static final String SNS_REMOVE_ENDPOINT_URL = ApiConfig.apiRoot + "/sns/endpoint/remove";
    public static final String SNS_UPDATE = ApiConfig.apiRoot + "/sns/endpoint/update";

    // User, profile, friends
    public static final String UPDATE_USER = ApiConfig.apiRoot + "/user/update";
    public static final String profileUrl = ApiConfig.apiRoot + "/profile";
    public static final String profileBase = ApiConfig.apiRoot + "/profile/base";
    /**
     * No trailing "/", so an appended value needs "/" + value, giving apiRoot + "/friends/" +
     * value.
     */
    public static final String FRIENDS_PATH = ApiConfig.apiRoot + "/friends";
    /**
     * One argument in the middle of the path: "42" gives apiRoot + "/friends/42/by_id".
     */
    public static final String FRIENDS_BY_ID_PATH = ApiConfig.apiRoot + "/friends/%s/by_id";
    public static final String USER_SUGGESTIONS_PATH = ApiConfig.apiRoot + "/friends/%s/suggestions";
    public static final String FOLLOW_PATH = ApiConfig.apiRoot + "/follow/%s";
    /**
     * Two arguments, filled left to right: formatting with "a" and "b" gives apiRoot +
     * "/users/world/a/b". Passing fewer arguments makes String.format throw
     * MissingFormatArgumentException.
     */
    public static final String URL_GET_USERS = ApiConfig.apiRoot + "/users/world/%s/%s";
    /**
     * This URL and the four list URLs below differ only in their last segment, and each takes one
     * argument just before it.
     */
    public static final String URL_USER_LIST_WATCH = ApiConfig.apiRoot + "/users/list/%s/watch";
    public static final String URL_USER_LIST_LIKE = ApiConfig.apiRoot + "/users/list/%s/like";
    public static final String URL_USER_LIST_DONATE = ApiConfig.apiRoot + "/users/list/%s/donate";
    public static final String URL_USER_LIST_LEARN = ApiConfig.apiRoot + "/users/list/%s/learn";
    public static final String URL_USER_LIST_LIKE_COMMENT = ApiConfig.apiRoot + "/users/list/%s/like_comment";
    public static final String USER_DIRECTORY_CONFIG = ApiConfig.apiRoot + "/users/directory/%s/config";
    public static final String SUBSEGMENTS_INFO = ApiConfig.apiRoot + "/subsegments/%s/%s";
    public static final String CHART_TOKEN_URL = ApiConfig.apiRoot + "/chart/token";
    public static final String STATISTICS_PATH = ApiConfig.apiRoot + "/statistics/";
    public static final String COMPLETENESS = ApiConfig.apiRoot + "/completeness";
    public static final String URL_GET_ACHIEVEMENTS = ApiConfig.apiRoot + "/achievements/list/";
    public static final String URL_GET_ACHIEVEMENT = ApiConfig.apiRoot + "/achievements/get";
    public static final String NOTIFICATIONS_PATH = ApiConfig.apiRoot + "/notifications/%s";
    /**
     * Two arguments, both placed before "/view".
     */
    public static final String MARK_NOTIFICATION_VIEW = ApiConfig.apiRoot + "/notifications/%s/%s/view";

    // Categories, levels, rankings
    public static final String categoryItemUrl = ApiConfig.apiRoot + "/categories/item/";
    public static final String categoriesWikiUrl = ApiConfig.apiRoot + "/categories/wiki/";
    public static final String categoriesInfoUrl = ApiConfig.apiRoot + "/categories/info";
    /**
     * LEVELS_URL and MY_LEVEL end in "/" and take their value directly; LEVEL_UP_URL is whole.
     */
    public static final String LEVELS_URL = ApiConfig.apiRoot + "/levels/list/";
    public static final String MY_LEVEL = ApiConfig.apiRoot + "/levels/mine/";
    public static final String LEVEL_UP_URL = ApiConfig.apiRoot + "/levels/up";
    /**
     * Takes an appended value directly. The category and group rankings below have no trailing
     * "/".
     */
    public static final String URL_RANKING_GENERAL = ApiConfig.apiRoot + "/ranking/general/";
    public static final String URL_RANKING_CATEGORY = ApiConfig.apiRoot + "/ranking/category";
    public static final String URL_RANKING_GROUP = ApiConfig.apiRoot + "/ranking/group";
    /**
     * Two arguments, filled in order after "/ranking/document/".
     */
    public static final String URL_RANKING_DOCUMENT_GAME = ApiConfig.apiRoot + "/ranking/document/%s/%s";

    // Games, challenges, questions
    public static final String NEW_INDIVIDUAL_GAME = ApiConfig.apiRoot + "/games/individual/new";
    public static final String sendIndividualGameUrl = ApiConfig.apiRoot + "/games/individual/send";
    /**
     * This URL and completeOwnGameUrlFormat each take one argument between "/games/own/" and the
     * action.
     */
    public static final String NEW_OWN_GAME = ApiConfig.apiRoot + "/games/own/%s/new";
    public static final String completeOwnGameUrlFormat = ApiConfig.apiRoot + "/games/own/%s/complete";
    /**
     * Lives under "/documents", not "/games/own", unlike the own-game URLs next to it.
     */
    public static final String COMPLETE_OWN_FORMAT = ApiConfig.apiRoot + "/documents/%s/complete";
    public static final String NEW_DOCUMENTATION_GAME_PATH = ApiConfig.apiRoot + "/games/documentation/new";
    public static final String completeDocumentGame = ApiConfig.apiRoot + "/games/documentation/complete";
    public static final String NEW_CHALLENGE_PATH = ApiConfig.apiRoot + "/challenges/new";
    public static final String sendChallengeGame = ApiConfig.apiRoot + "/challenges/send";
    public static final String CHALLENGE_INFO_PATH = ApiConfig.apiRoot + "/challenges/info";
    public static final String CHALLENGES_HISTORY_PATH = ApiConfig.apiRoot + "/challenges/history";
    /**
     * The only challenge endpoint ending in "/", so its value is appended directly.
     */
    public static final String CHALLENGES_PENDING_PATH = ApiConfig.apiRoot + "/challenges/pending/";
    public static final String assessmentInfo = ApiConfig.apiRoot + "/assessment/info";
    public static final String SEND_QUESTION_PATH = ApiConfig.apiRoot + "/questions/new";
    public static final String PENDING_QUESTIONS = ApiConfig.apiRoot + "/questions/pending";
    public static final String SEND_CORRECT_QUESTION = ApiConfig.apiRoot + "/questions/review";
    public static final String QUESTION_INFO = ApiConfig.apiRoot + "/questions/info";
    /**
     * Two arguments, filled in order before "/statistics".
     */
    public static final String POLL_STATISTICS = ApiConfig.apiRoot + "/polls/%s/%s/statistics";

    // Documents
    public static final String DOCUMENTATION_PATH = ApiConfig.apiRoot + "/documentation";
    public static final String URL_DOCUMENTATION_TAGS = ApiConfig.apiRoot + "/documentation/%s/tags";
    /**
     * pathUrl, pathItemUrl and completedUsersDocUrl take two arguments each: the first goes after
     * "/documentation/" and the second after "/path/".
     */
    public static final String pathUrl = ApiConfig.apiRoot + "/documentation/%s/path/%s";
    public static final String pathItemUrl = ApiConfig.apiRoot + "/documentation/%s/path/%s/item";
    public static final String completedUsersDocUrl = ApiConfig.apiRoot + "/documentation/%s/path/%s/completed_users";
    public static final String GET_USER_DOCUMENT_PATH = ApiConfig.apiRoot + "/documents/user/%s";
    public static final String DELETE_DOCUMENT_PATH = ApiConfig.apiRoot + "/documents/%s/%s";
    public static final String VISUALIZATION_INCREASE = ApiConfig.apiRoot + "/documents/%s/visualizations";
    /**
     * Token "t" and id 5 give apiRoot + "/documentation/t/document/5/reset".
     */
    public static final String RESET_DOCUMENT_PATH = ApiConfig.apiRoot + "/documentation/%s/document/%s/reset";
    public static final String COMMENTS_FOR_ITEM = ApiConfig.apiRoot + "/comments/item/%s";
    /**
     * A template with one argument under "/feed/", as searchTextActive is under "/publications/".
     */
    public static final String galleryEnabled = ApiConfig.apiRoot + "/feed/%s";
    public static final String searchTextActive = ApiConfig.apiRoot + "/publications/%s";
    public static final String SEARCH_DOCUMENTS = ApiConfig.apiRoot + "/search/documents";
    public static final String SEARCH_SUGGESTIONS = ApiConfig.apiRoot + "/search/suggestions";
    public static final String LAST_SEARCHES = ApiConfig.apiRoot + "/search/last";
    public static final String OBTAIN_LINK_PATH = ApiConfig.apiRoot + "/links/obtain";
    public static final String SHARED_DOCUMENT_LINKS_PATH = ApiConfig.apiRoot + "/links/shared";
    public static final String DELETE_LINK_PATH = ApiConfig.apiRoot + "/links/delete";
    public static final String UPLOAD_PATH = ApiConfig.apiRoot + "/upload";
    public static final String UPLOAD_DOCUMENTATION_CHAT_PATH = ApiConfig.apiRoot + "/upload/documentation_chat";
    public static final String UPLOAD_URL = ApiConfig.apiRoot + "/upload/file";
    /**
     * Extends UPLOAD_URL's path with "/secure".
     */
    public static final String UPLOAD_URL_SECURE = ApiConfig.apiRoot + "/upload/file/secure";
    public static final String CONTENT_PROVIDERS = ApiConfig.apiRoot + "/content/external/providers";
    public static final String GET_CONTENT_EXTERNAL = ApiConfig.apiRoot + "/content/external/get";
    public static final String CREATE_CONTENT_EXTERNAL = ApiConfig.apiRoot + "/content/external";
    /**
     * Adds one argument to the CREATE_CONTENT_EXTERNAL path.
     */
    public static final String EDIT_CONTENT_EXTERNAL = ApiConfig.apiRoot + "/content/external/%s";
    public static final String externalAssetPhotosUrl = ApiConfig.apiRoot + "/external/photos";
    public static final String externalSearchUrl = ApiConfig.apiRoot + "/external/search";
    public static final String externalTopicsUrl = ApiConfig.apiRoot + "/external/topics";
    public static final String externalTopicPhotosUrl = ApiConfig.apiRoot + "/external/topics/photos";
    public static final String externalUploadUrl = ApiConfig.apiRoot + "/external/upload";
    public static final String randomZenvoBexUrl = ApiConfig.apiRoot + "/external/random";

    // Chat
    public static final String CHAT_ROOMS_URL = ApiConfig.apiRoot + "/chat/rooms/";
    /**
     * Keeps a trailing "/" after its single argument: "9" gives apiRoot + "/chat/messages/9/".
     */
    public static final String CHAT_MESSAGES_URL_FORMAT = ApiConfig.apiRoot + "/chat/messages/%s/";
}
