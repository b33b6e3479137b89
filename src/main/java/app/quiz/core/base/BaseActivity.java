/*
 * Gives every screen a shared lifecycle: onCreate loads the theme and settings before setting the
 * layout, then looks up the loading layer, the wheel and the toolbar by fixed ids. Requests go
 * through sendRequest, which gates on connectivity; the answers return through onSuccess or
 * onFailure, and both hide the progress first. onServiceResponse then runs the logout and
 * expired-password check. The icon and translation checks compare stored versions with the world's
 * and send at most one request each per screen instance. Progress, messages and bar colours are
 * posted to the UI thread, and most public methods are thin aliases of one implementation.
 */
package app.quiz.core.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.zenmeren.wikiquiz.WikiQuizApplication;
import com.zenmeren.wikiquiz.lists.NotificationsListActivity;

import common.util.AppUtils;

import app.api.base.ApiRequest;
import app.api.base.BaseService;
import app.api.base.ResponseParser;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.api.icons.IconsParser;
import app.api.icons.IconsRequest;
import app.api.translations.TranslationsParser;
import app.api.translations.TranslationsRequest;
import app.core2.QuizPreferences;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.dialog2.NetworkConnectionDialog;
import app.model.Column;
import app.model2.ColorSettings;
import app.model2.QuizSession;
import app.session.Navigator;
import app.session.SessionManager;

/**
 * Base of the app's screens: sets the layout of getLayoutId(), holds the stored theme and world
 * settings, sends requests with a connection check, shows progress and messages, and checks the
 * icon and translation versions of the world.
 */
public abstract class BaseActivity extends AppCompatActivity implements ServiceCallback {

    /** Colours of the world (the stored theme). */
    public ColorSettings theme;

    /** The stored world settings. */
    public QuizSession settings;

    /**
     * Set by screens shown before login: a logout or expired-password flag in a response does not
     * close their session.
     */
    public boolean D;

    /** Loading layer of the layout and its wheel; either may be absent. */
    public View backgroundLayout;
    /**
     * Stays null when the wheel id is missing or is not a ProgressWheel, so every use checks for
     * null.
     */
    public ProgressWheel progressWheel;

    /** Runs work on the main thread. */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by setupToolbar; when the layout has no Toolbar under the toolbar id it stays null, and
     * setToolbarColor falls back to the support action bar.
     */
    public Toolbar toolbar;
    public AppBarLayout appBarLayout;
    /**
     * Created by showProgress on first use and reused by every later call, so a screen has at most
     * one such dialog.
     */
    public ProgressDialog progressDialog;

    // Each version check sends its request at most once per screen, so a failed or unchanged
    // answer does not ask again.
    public boolean iconsRequested;
    /**
     * Each flag is set only once a request is actually sent, so a check that returned false while
     * offline can run again later.
     */
    public boolean translationsRequested;

    /**
     * Called after initActivity, so theme and settings are already loaded when the layout id is
     * asked for.
     */
    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initActivity runs before setContentView, so theme and settings exist before any view of
        // the layout is created.
        initActivity();
        setContentView(getLayoutId());
        // The loading layer is looked up by a fixed id; a layout without it leaves
        // backgroundLayout null, and progress then falls back to a dialog.
        backgroundLayout = findViewById(ViewIds.container_fragment_challenges_progress_loading);
        View wheel = findViewById(ViewIds.progress_view_fragment_challenge);
        // instanceof is false for null too, so both a missing view and a view of another type are
        // skipped.
        if (wheel instanceof ProgressWheel) {
            progressWheel = (ProgressWheel) wheel;
        }
        View header = findViewById(ViewIds.toolbar);
        if (header instanceof Toolbar) {
            setupToolbar((Toolbar) header);
        }
    }

    /**
     * Counted by the application, which tells from the count whether the app is showing.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The count goes up on every resume and down on every pause, so the two stay paired; this
        // screen is also passed to onActivityChanged on each resume.
        WikiQuizApplication.getInstance().incrementActivityCount();
        WikiQuizApplication.getInstance().onActivityChanged(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        WikiQuizApplication.getInstance().decrementActivityCount();
    }

    /**
     * Reads the stored theme and world settings.
     */
    public void initActivity() {
        // prepareProjectSwap sets both fields to null; calling this again fills them from these
        // static getters.
        theme = ColorSettings.getFirstInstance();
        settings = QuizSession.getCurrent();
    }

    public void initWindow() {
        initActivity();
    }

    /**
     * Colours the screen's bars with the stored theme.
     */
    public void setupViews() {
        // Uses the theme read in onCreate; applyTheme colours nothing when it is null.
        applyTheme(theme);
    }

    /** The service's answer closes the progress, as a failure does; screens that take it under the name onServiceResponse get it there. */
    @Override
    public void onSuccess(String url, ServiceResponse response) throws Exception {
        // Progress is hidden before the screen's own handling, so an exception thrown by
        // checkResponse still leaves no spinner on screen.
        hideProgress();
        onServiceResponse(url, response);
    }

    public void onServiceResponse(String url, ServiceResponse response) throws Exception {
        // When D is true, the base class does nothing with the response, and a logout or
        // expired-password flag does not throw here.
        if (!D) {
            checkResponse(this, response);
        }
    }

    /**
     * A response flagged logout closes the session and goes back to the splash; one flagged
     * expired_password opens the welcome screen to set a new password. Either way this throws, so
     * the caller stops handling the response.
     */
    public static void checkResponse(final Activity activity, ServiceResponse response) throws Exception {
        // A null response or activity returns without throwing, so the caller goes on as normal.
        if (response == null || activity == null) {
            return;
        }
        if (response.logout) {
            // Navigation is posted to the UI thread, while the throw on the next step stops the
            // caller on its own thread at once.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SessionManager.getInstance().goToSplash(activity);
                }
            });
            throw new Exception("Session closed");
        }
        // Logout is tested first, so a response flagged both ways only goes to the splash.
        if (response.expiredPassword) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Navigator.openWelcome(activity, true, false);
                }
            });
            throw new Exception("Password expired");
        }
    }

    @Override
    public void onFailure(Column error) {
        hideProgress();
    }

    /**
     * Sends when online or when the request may be answered from the cache; otherwise the progress
     * is hidden and a no-connection notice is shown, and the callback is never called.
     */
    public void sendRequest(ApiRequest request, ResponseParser parser, ServiceCallback callback) {
        // Enqueues whenever there is a connection or the request is cacheable. For example,
        // offline with cacheable true still sends, while offline with cacheable false shows the
        // notice.
        if (AppUtils.isNetworkAvailable(this) || request.cacheable) {
            new BaseService(parser).enqueue(request, callback);
        } else {
            // Hidden here because no callback will arrive to hide it.
            hideProgress();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final NetworkConnectionDialog dialog = new NetworkConnectionDialog(BaseActivity.this,
                            AppUtils.getTranslation(StringIds.TR_ESTA_APLICACION_REQUIERE_CONEXION_A_INTERENET_PARA_SU_CORRECTO_FUNCIONAMIENTO),
                            AppUtils.getTranslation(StringIds.TR_ACEPTAR));
                    // The notice's button only closes it; the request is not sent again.
                    dialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        }
    }

    /**
     * executeRequest, executeService, loadData and onRequest are interchangeable entry points to
     * sendRequest.
     */
    public void executeRequest(ApiRequest request, ResponseParser parser, ServiceCallback callback) {
        sendRequest(request, parser, callback);
    }

    public void executeService(ApiRequest request, ResponseParser parser, ServiceCallback callback) {
        sendRequest(request, parser, callback);
    }

    public void loadData(ApiRequest request, ResponseParser parser, ServiceCallback callback) {
        sendRequest(request, parser, callback);
    }

    public void onRequest(ApiRequest request, ResponseParser parser, ServiceCallback callback) {
        sendRequest(request, parser, callback);
    }

    /**
     * When the stored icons version differs from the world's, asks for the icons (tag ICONS) and
     * returns true: the ICONS answer then carries the flow on.
     */
    public boolean checkSession(long worldVersion, String worldToken) {
        // A null stored value never matches, so it leads to a request. For example, stored 3 with
        // worldVersion 4 sends and returns true, while stored 4 returns false.
        Long stored = QuizPreferences.getInstance().getLong("KEY_ICONS_VERSION");
        if (iconsRequested || (stored != null && stored.longValue() == worldVersion)) {
            return false;
        }
        IconsRequest request = new IconsRequest(worldToken, worldVersion);
        // Uses the same gate as sendRequest, but returns false without showing the connection
        // notice and without setting iconsRequested.
        if (!AppUtils.isNetworkAvailable(this) && !request.cacheable) {
            return false;
        }
        iconsRequested = true;
        // This screen is the callback, so the icons answer arrives at its own onSuccess and then
        // onServiceResponse.
        sendRequest(request, new IconsParser(), this);
        return true;
    }

    /**
     * requestIconsIfNeeded, checkWorldChange and initSession all go through checkSession and share
     * its flag, so only the first of them sends per screen.
     */
    public boolean requestIconsIfNeeded(long worldVersion, String worldToken) {
        return checkSession(worldVersion, worldToken);
    }

    public boolean checkWorldChange(long worldVersion, String worldToken) {
        return checkSession(worldVersion, worldToken);
    }

    public boolean initSession(long worldVersion, String worldToken) {
        return checkSession(worldVersion, worldToken);
    }

    /**
     * When the stored translations version differs from the world's, asks for the translations
     * (tag TRANSLATIONS) and returns true: the TRANSLATIONS answer then carries the flow on.
     */
    public boolean validateSession(long translationsVersion, String worldToken) {
        // Follows the same rules as the icons check with its own key and flag. For example, stored
        // 7 with translationsVersion 7 returns false, while a null stored value sends when a
        // request can be made.
        Long stored = QuizPreferences.getInstance().getLong("KEY_TRANSLATIONS_VERSION");
        if (translationsRequested || (stored != null && stored.longValue() == translationsVersion)) {
            return false;
        }
        TranslationsRequest request = new TranslationsRequest(worldToken, translationsVersion);
        if (!AppUtils.isNetworkAvailable(this) && !request.cacheable) {
            return false;
        }
        translationsRequested = true;
        sendRequest(request, new TranslationsParser(), this);
        return true;
    }

    /**
     * checkUserSessionChange and requestTranslationsIfNeeded are aliases that share
     * translationsRequested.
     */
    public boolean checkUserSessionChange(long translationsVersion, String worldToken) {
        return validateSession(translationsVersion, worldToken);
    }

    public boolean requestTranslationsIfNeeded(long translationsVersion, String worldToken) {
        return validateSession(translationsVersion, worldToken);
    }

    /**
     * Called before switching to another saved world: the theme, settings and the application's
     * world session of this one no longer hold.
     */
    public void prepareProjectSwap() {
        // Until initActivity runs again, theme and settings stay null, so setupViews and
        // applyTheme colour nothing.
        hideProgress();
        theme = null;
        settings = null;
        WikiQuizApplication.getInstance().clearSession();
    }

    // ---- progress

    public void showLoading() {
        showProgressDialog();
    }

    /**
     * showLoading, showLoadingIndicator and showProgress() all end in showProgressDialog.
     */
    public void showLoadingIndicator() {
        showLoading();
    }

    /**
     * Shows the layout's loading layer, or a progress dialog without title or message when the
     * layout has none.
     */
    public void showProgressDialog() {
        if (backgroundLayout == null) {
            showProgress(null, null);
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The wheel spins only when the loading layer exists; a layout with a wheel but no
                // layer uses the dialog instead.
                backgroundLayout.setVisibility(View.VISIBLE);
                if (progressWheel != null) {
                    progressWheel.spin();
                }
            }
        });
    }

    public void showProgress() {
        showProgressDialog();
    }

    /**
     * true shows the progress and false hides it; both paths post their work to the UI thread.
     */
    public void showProgress(boolean show) {
        if (show) {
            showLoading();
        } else {
            hideProgress();
        }
    }

    public void showProgressDialog(String title, String message) {
        showProgress(title, message);
    }

    public void showProgress(final String title, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skipped while the screen is finishing, so no dialog is opened on a closing
                // window.
                if (isFinishing()) {
                    return;
                }
                // Created once and made non-cancelable, so the back key cannot close it; only
                // hideProgress dismisses it.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(BaseActivity.this);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                }
                // Title and message are set on every call, so passing nulls clears any text left
                // from an earlier call.
                progressDialog.setTitle(title);
                progressDialog.setMessage(message);
                progressDialog.show();
            }
        });
    }

    public void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each part is checked separately, so calling this when nothing is showing changes
                // nothing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (backgroundLayout != null) {
                    backgroundLayout.setVisibility(View.GONE);
                }
                if (progressWheel != null) {
                    progressWheel.stopSpinning();
                }
            }
        });
    }

    /**
     * hideLoading, hideProgressDialog, hideLoadingView, dismissTransparentDialog,
     * dismissProgressDialog and hideLoadingIndicator all call hideProgress.
     */
    public void hideLoading() {
        hideProgress();
    }

    public void hideProgressDialog() {
        hideProgress();
    }

    public void hideLoadingView() {
        hideProgress();
    }

    public void dismissTransparentDialog() {
        hideProgress();
    }

    public void dismissProgressDialog() {
        hideProgress();
    }

    public void hideLoadingIndicator() {
        hideProgress();
    }

    // ---- messages

    public void showMessage(String message) {
        // Uses this screen as the dialog context and no title.
        showMessage(this, message);
    }

    public void showMessage(Context context, String message) {
        showMessage(context, null, message);
    }

    public void showMessage(final Context context, final String title, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is built with the given context, but the finishing check is made on
                // this screen.
                if (isFinishing()) {
                    return;
                }
                // The positive button has no listener, so tapping it only closes the alert.
                new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(AppUtils.getTranslation(StringIds.TR_ACEPTAR), null)
                        .show();
            }
        });
    }

    public void showAlert(Context context, String title, String message) {
        showMessage(context, title, message);
    }

    public void showAlert(Context context, String message) {
        showMessage(context, message);
    }

    public void showAlertDialog(Context context, String title, String message) {
        showMessage(context, title, message);
    }

    public void showError(Context context, String message) {
        // The error title is translated anew on every call through getTranslation.
        showMessage(context, AppUtils.getTranslation(StringIds.TR_TITULO_ALERTA_ERROR), message);
    }

    public void showError(Context context, String title, String message) {
        showMessage(context, title, message);
    }

    public void showErrorMessage(Context context, String message) {
        showError(context, message);
    }

    public void showErrorAlert(Context context, String message) {
        showError(context, message);
    }

    public void showErrorDialog(Context context, String message) {
        showError(context, message);
    }

    /**
     * Only the positive button gets the listener; the negative button just closes the dialog.
     */
    public void showConfirmDialog(final Context context, final String title, final String message, final String ok,
                                  final String cancel, final DialogInterface.OnClickListener listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(ok, listener)
                        .setNegativeButton(cancel, null)
                        .show();
            }
        });
    }

    /**
     * The screen closes when the error is dismissed.
     */
    public void showErrorAndFinish(final Context context, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Non-cancelable, so only the button closes it and that finishes the screen;
                // unlike showMessage, this has no isFinishing check.
                new AlertDialog.Builder(context)
                        .setTitle(AppUtils.getTranslation(StringIds.TR_TITULO_ALERTA_ERROR))
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(AppUtils.getTranslation(StringIds.TR_ACEPTAR), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .show();
            }
        });
    }

    // ---- toolbar and window

    public void setupToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        // Makes the toolbar the support action bar, so getSupportActionBar afterwards returns the
        // bar backed by it.
        setSupportActionBar(toolbar);
    }

    /**
     * The app bar then takes the colour given to setToolbarColor.
     */
    public void setupToolbar(Toolbar toolbar, AppBarLayout appBarLayout) {
        // setupToolbar(Toolbar) on its own leaves any app bar stored earlier in place.
        this.appBarLayout = appBarLayout;
        setupToolbar(toolbar);
    }

    public View getHeaderView() {
        // Null when the layout had no Toolbar and setupToolbar was never called.
        return toolbar;
    }

    public View getChatHeader() {
        return getHeaderView();
    }

    public void setToolbarTitle(String title) {
        setTitle(title);
    }

    public void setScreenTitle(String title) {
        setToolbarTitle(title);
    }

    public void setToolbarColor(int color) {
        if (appBarLayout != null) {
            appBarLayout.setBackgroundColor(color);
        }
        // The action bar is coloured only when there is no toolbar; when there is one, the
        // toolbar's own background is set instead.
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
        } else {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(new ColorDrawable(color));
            }
        }
    }

    /**
     * setThemeColor and applyColor are aliases of setToolbarColor.
     */
    public void setThemeColor(int color) {
        setToolbarColor(color);
    }

    public void applyColor(int color) {
        setToolbarColor(color);
    }

    public void setStatusBarColor(int color) {
        // Sets the window's status bar colour directly; Window.setStatusBarColor needs API level
        // 21 or higher.
        getWindow().setStatusBarColor(color);
    }

    /**
     * Takes the theme and colours the bars with its primary colour.
     */
    public void applyTheme(ColorSettings theme) {
        this.theme = theme;
        // A null theme still replaces the stored one, but then no colour is applied.
        if (theme != null) {
            setToolbarColor(theme.getPrimaryColor());
        }
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        // When the screen has no action bar the call does nothing.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    /**
     * setDisplayHomeAsUp, setBackButtonEnabled, enableHomeButton, enableHomeAsUp and
     * showBackButton all call setDisplayHomeAsUpEnabled.
     */
    public void setDisplayHomeAsUp(boolean enabled) {
        setDisplayHomeAsUpEnabled(enabled);
    }

    public void setBackButtonEnabled(boolean enabled) {
        setDisplayHomeAsUpEnabled(enabled);
    }

    public void enableHomeButton(boolean enabled) {
        setDisplayHomeAsUpEnabled(enabled);
    }

    public void enableHomeAsUp(boolean enabled) {
        setDisplayHomeAsUpEnabled(enabled);
    }

    public void showBackButton(boolean enabled) {
        setDisplayHomeAsUpEnabled(enabled);
    }

    /**
     * The up arrow goes back.
     */
    @Override
    public boolean onSupportNavigateUp() {
        // Returns true so that up navigation counts as handled once the back action has run.
        onBackPressed();
        return true;
    }

    /**
     * Reloads a notification list on the main thread.
     */
    public static class ReloadRunnable implements Runnable {
        public final NotificationsListActivity activity;

        public ReloadRunnable(NotificationsListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Passes the stored activity to the static reload; the runnable makes no check of its
            // own on that activity's state.
            NotificationsListActivity.reload(activity);
        }
    }
}
