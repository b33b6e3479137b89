/*
 * Keeps the logged-in session in QuizPreferences: username, password or access token, user and
 * world ids, and the world token. From these stored values it builds X-WSSE UsernameToken headers.
 * Login methods save credentials and set analytics dimensions, and isLoggedIn checks the stored
 * values. logout clears preferences, app files and every database table. goToSplash first asks the
 * server to remove the push endpoint and then logs out and restarts at the splash screen.
 * switchProject swaps the world token and access token in place and restarts the menu.
 */
package app.session;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.CookieManager;

import app.api.base.BaseService;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.core.AppPreferences;
import app.core2.QuizPreferences;
import app.core2.StringIds;
import app.quiz.core.base.BaseActivity;
import app.db.Database;
import app.db.Table;
import app.model.Column;
import app.model2.UserTokenRecord;
import app.model2.RankingManager;
import app.model2.UserProfile;
import app.sns.remove.SnsRemoveEndpointParser;
import app.sns.remove.SnsRemoveEndpointRequest;
import analytics.AnalyticsManager;
import app.util.AppLog;
import app.util.Base642;
import view.types.ViewTypes;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;
import com.zenmeren.wikiquiz.main.SplashActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;

import java.io.File;
import java.security.SecureRandom;

public class SessionManager {

    /**
     * Shared singleton, created lazily by getInstance on the first call.
     */
    public static SessionManager instance;


    public static SessionManager getInstance() {
        if (instance == null)
            instance = new SessionManager();
        return instance;
    }

    public String getWorldToken() {
        return QuizPreferences.getInstance().getWorldToken();
    }

    /**
     * The nonce is the md5 of a random long, and created is the current Unix time in seconds (for
     * example 1234567 ms gives "1234"). The digest is the sha1 of nonce + created + password. The
     * digest string and the nonce string are each passed through Base642.encode before being
     * formatted into the header.
     */
    public String buildWsseHeader(String username, String password) {
        String nonce = AppUtils.md5(Long.toString(new SecureRandom().nextLong()));
        String created = Long.toString(System.currentTimeMillis() / 1000);
        String digest = AppUtils.sha1(nonce + created + password);

        return String.format("UsernameToken Username=\"%s\", PasswordDigest=\"%s\"," + " Nonce=\"%s\", Created=\"%s\"", username, Base642.encode
                (digest.getBytes(), false), Base642.encode(nonce.getBytes(), false), created);
    }
    /** The X-WSSE header that logs in with these credentials (the integrated login's). */
    public String buildLoginParameters(String username, String password) {
        return buildWsseHeader(username, password);
    }

    /**
     * Works like buildWsseHeader, but the username and password come from preferences. The stored
     * password is turned from null into empty and lowercased before hashing, so "Secret" and
     * "secret" give the same digest.
     */
    public String buildWsseHeaderForSession() {
        AppLog.logDebug("Build X-WSSE Header Void");
        String nonce = AppUtils.md5(Long.toString(new SecureRandom().nextLong()));
        String created = Long.toString(System.currentTimeMillis() / 1000);
        String password = QuizPreferences.getInstance().getStringWithMigration("KEY_USER_PASSWORD");
        String passProcessed = AppUtils.nullToEmpty(password);
        String digest = AppUtils.sha1(new StringBuilder(nonce).append(created).append
                (passProcessed.toLowerCase()).toString());
        String digestEncoded = Base642.encode(digest.getBytes(), false);
        String nonceEncoded = Base642.encode(nonce.getBytes(), false);
        String headerCreated = String.format("UsernameToken Username=\"%s\", PasswordDigest=\"%s\"," + " Nonce=\"%s\", Created=\"%s\"", getLoginUsername(),
                digestEncoded, nonceEncoded, created);
        AppLog.logDebug("XWSSE header built");
        return headerCreated;
    }

    /**
     * Logged in means three stored values are all non-empty: the world token, the login username
     * and KEY_USER_PASSWORD.
     */
    public boolean isLoggedIn() {
        boolean hasWorldToken = !AppUtils.isNullOrEmpty(QuizPreferences.getInstance().getWorldToken());
        boolean validSession = false;

        if (!AppUtils.isNullOrEmpty(getLoginUsername()) && !AppUtils.isNullOrEmpty(AppUtils.nullToEmpty(QuizPreferences.getInstance().getStringWithMigration
                ("KEY_USER_PASSWORD"))))
            validSession = true;

        return hasWorldToken && validSession;
    }

    /**
     * With disconnect false, only analytics, a preferences commit and cookie removal happen. With
     * disconnect true, all stored data is also wiped except the world token and the documents
     * structure.
     */
    public void logout(boolean disconnect) {
        String tmp = QuizPreferences.getInstance().getDownloadDocumentsStructure();
        AnalyticsManager.getInstance().sendEvent("LOGIN", "LOGOUT", getLoginUsername());
        WikiQuizApplication.getApplication().commitPreferences();
        if (disconnect) {
            // The world token survives the wipe only for password logins. When an access token was
            // stored, an empty token is saved instead.
            String token = QuizPreferences.getInstance().getWorldToken();
            if (!AppUtils.isNullOrEmpty(QuizPreferences.getInstance().getStringWithMigration("KEY_ACCESS_TOKEN")))
                token = "";
            AppPreferences preferences = QuizPreferences.getInstance();
            SharedPreferences.Editor editor = preferences.sharedPreferences.edit();
            editor.clear();
            // commit rather than apply, so the cleared preferences are written before the files
            // and tables are deleted.
            editor.commit();
            File[] files = preferences.context.getFilesDir().listFiles();
            for (File file : files) {
                file.delete();
            }
            QuizPreferences.getInstance().context.deleteFile("saved_values");
            QuizPreferences.getInstance().saveValue("KEY_WORLD_TOKEN", token);
            // Every registered table is emptied, so no cached rows from the previous user remain.
            for (Table table : Database.instance.tables) {
                table.deleteAll();
            }
        }
        // Cookies are removed whether or not disconnect is set.
        CookieManager.getInstance().removeAllCookie();
        QuizPreferences.getInstance().setString("KEY_DOWNLOAD_DOCUMENTS_STRUCTURE", tmp);
    }

    public void clearWorldToken() {
        QuizPreferences.getInstance().saveValue("KEY_WORLD_TOKEN", "");
    }

    public void setWorldToken(String worldToken) {
        QuizPreferences.getInstance().saveValue("KEY_WORLD_TOKEN", worldToken);
    }

    public String getLoginUsername() {
        return AppUtils.nullToEmpty(QuizPreferences.getInstance().getStringWithMigration
                ("KEY_LOGIN_USERNAME"));
    }

    public UserProfile getUser() {
        if (getLoginUsername() == null && AppUtils.nullToEmpty(QuizPreferences.getInstance().getString
                ("KEY_USER_EMAIL")) == null)
            return null;

        // The profile is looked up in RankingManager by the stored user id and cast to
        // UserProfile.
        return (UserProfile) RankingManager.instance.findEntity(getUserId());
    }

    /**
     * An empty or null token is ignored and returns false, leaving the stored token unchanged.
     * Otherwise the token is saved and also set as an analytics dimension.
     */
    public boolean saveWorldToken(String token) {
        boolean res = false;
        if (!AppUtils.isNullOrEmpty(token)) {
            QuizPreferences.getInstance().saveValue("KEY_WORLD_TOKEN", token);
            AnalyticsManager.getInstance().setDimension(ViewTypes.TYPE_FIRST, token);
            res = true;
        }
        return res;
    }

    /**
     * The password is saved unchanged under both KEY_USER_PASS and KEY_USER_PASSWORD. If the
     * username or password is empty, nothing is stored and false is returned.
     */
    public boolean login(final long userId, final String username, final String password) {
        boolean res = false;
        if (!AppUtils.isNullOrEmpty(username) && !AppUtils.isNullOrEmpty(password)) {
            setUserId(userId);
            QuizPreferences.getInstance().saveValue("KEY_LOGIN_USERNAME", username);
            QuizPreferences.getInstance().saveValue("KEY_USER_PASS", password);
            QuizPreferences.getInstance().saveValue("KEY_USER_PASSWORD",
                    password);
            AnalyticsManager.getInstance().setDimension(ViewTypes.TYPE_SECOND, String.valueOf
                    (userId));
            res = true;
        }
        return res;
    }

    /**
     * The access token is stored as the password too (KEY_USER_PASS and KEY_USER_PASSWORD), so
     * buildWsseHeaderForSession and isLoggedIn treat it as the credential. KEY_ACCESS_TOKEN also
     * makes logout drop the world token.
     */
    public boolean loginWithAccessToken(final long userId, final String username, final String
            accessToken) {
        boolean res = false;
        if (!AppUtils.isNullOrEmpty(username) && !AppUtils.isNullOrEmpty(accessToken)) {
            setUserId(userId);
            QuizPreferences.getInstance().saveValue("KEY_LOGIN_USERNAME", username);
            QuizPreferences.getInstance().saveValue("KEY_USER_PASS", accessToken);
            QuizPreferences.getInstance().saveValue("KEY_ACCESS_TOKEN", accessToken);
            QuizPreferences.getInstance().saveValue("KEY_USER_PASSWORD", accessToken);
            AnalyticsManager.getInstance().setDimension(ViewTypes.TYPE_SECOND, String.valueOf
                    (userId));
            res = true;
        }
        return res;
    }

    /**
     * KEY_USER_PASS gets the raw value, while KEY_USER_PASSWORD, which session headers hash, gets
     * the AppUtils.encodePassword result.
     */
    public void saveUserPassword(String userPassword) {
        QuizPreferences.getInstance().saveValue("KEY_USER_PASS", userPassword);
        QuizPreferences.getInstance().saveValue("KEY_USER_PASSWORD", AppUtils.encodePassword(userPassword,
                true));

    }

    public long getUserId() {
        Long value = QuizPreferences.getInstance().getLong("KEY_USER_ID");
        // Long.MIN_VALUE marks an id that was never stored.
        return value == null ? Long.MIN_VALUE : value.longValue();
    }

    public void setUserId(Long value) {
        QuizPreferences.getInstance().setLong("KEY_USER_ID", value);
    }

    /** The current user's id in this world (KEY_USER_WORLD_ID). */
    public long getUserWorldId() {
        Long value = QuizPreferences.getInstance().getLong("KEY_USER_WORLD_ID");
        return value == null ? Long.MIN_VALUE : value.longValue();
    }

    public UserProfile getCurrentUser() {
        return getUser();
    }

    public void setUserWorldId(Long value) {
        QuizPreferences.getInstance().setLong("KEY_USER_WORLD_ID", value);
    }


    /**
     * Success and failure both run the same logout(true) and restart at the splash screen, so the
     * outcome of the endpoint removal never blocks leaving the session. FLAG_ACTIVITY_CLEAR_TOP
     * removes the activities above the splash screen.
     */
    public void goToSplash(final Activity activity) {
        final Intent intent = new Intent(activity, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ServiceCallback serviceCallback = new ServiceCallback() {
            @Override
            public void onFailure(Column errorParsed) {
                logout(true);
                activity.startActivity(intent);
                activity.finish();
            }

            @Override
            public void onSuccess(String parsedEntity, ServiceResponse response) {
                logout(true);
                activity.startActivity(intent);
                activity.finish();
            }
        };

        // Without a network, the failure path runs at once with a null error, skipping the
        // request.
        if (AppUtils.isNetworkAvailable(activity)) {
            BaseService service = new BaseService(new SnsRemoveEndpointParser());
            SnsRemoveEndpointRequest request = new SnsRemoveEndpointRequest(QuizPreferences.getInstance().getFirebaseToken());
            service.enqueue(request, serviceCallback);
        } else {
            serviceCallback.onFailure(null);
        }
    }

    public void confirmLogout(final Activity activity) {
        // A null or finishing activity shows no dialog, so nothing happens.
        if (activity != null && !activity.isFinishing()) {
            AppUtils.showConfirmDialog(activity, AppUtils.getTranslation(StringIds.TR_SALIR), AppUtils.getTranslation
                    (StringIds.TR_CONFIRMACION_LOGOUT), AppUtils.getTranslation(StringIds.TR_ACEPTAR), AppUtils.getTranslation(StringIds.TR_CANCELAR),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Only the positive button has a listener, so only it starts the
                            // logout.
                            goToSplash(activity);
                        }
                    });
        }
    }

    public boolean hasWorldToken() {
        return !AppUtils.isNullOrEmpty(QuizPreferences.getInstance().getWorldToken());
    }

    /**
     * Keeps the same user id and username but takes the world token and access token from the
     * chosen record. The previous world's credentials are replaced, not cleared.
     */
    public void switchProject(Activity activity, UserTokenRecord category, String tabId) {
        Intent intent = new Intent(activity, MenuActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getInstance().setWorldToken(category.getToken());
        getInstance().loginWithAccessToken(getUserId(),
                getLoginUsername(), (String) category.values.get(category
                        .columns.accessTokenColumn));
        // Preferences are committed before the new activity starts, so MenuActivity reads the
        // swapped token.
        WikiQuizApplication.getApplication().commitPreferences();
        intent.putExtra("IS_PROJECT_SWAP", true);
        intent.putExtra("WORLD_TAB_ID", tabId);
        ((BaseActivity) activity).prepareProjectSwap();
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Builds the same header as buildWsseHeader, step for step.
     */
    public String buildWsseHeader2(String username, String password) {
        String nonce = AppUtils.md5(Long.toString(new SecureRandom().nextLong()));
        String created = Long.toString(System.currentTimeMillis() / 1000);
        String digest = AppUtils.sha1(nonce + created + password);

        return String.format("UsernameToken Username=\"%s\", PasswordDigest=\"%s\"," + " Nonce=\"%s\", Created=\"%s\"", username, Base642.encode
                (digest.getBytes(), false), Base642.encode(nonce.getBytes(), false), created);
    }

    /** The points the world awards for publishing a document (documentation_upload_points); 0 without a world. */
    public int getPublishReward() {
        app.model2.QuizSession world = app.model2.QuizSession.getCurrent();
        // Returns the current session's getCode value, or 0 when there is no current session or
        // its code is null.
        return world != null && world.getCode() != null ? world.getCode() : 0;
    }
}
