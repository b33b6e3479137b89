/*
 * Shows the launch screen while a chain of network requests decides which screen to open next,
 * then opens that screen and finishes. Construction picks an animated or a static splash. onCreate
 * sets up the view and copies push-notification extras from the launching intent, and the login
 * check starts either once the animation has loaded or in onResume. checkLogin sends a LOGIN
 * request for a logged-in session and a GET_GLOBAL_BACKGROUND request otherwise; onSuccess turns
 * each reply into the next request (GET_GLOBAL_BACKGROUND to GET_THEME, LOGIN to INCREMENT_LOGIN,
 * and ICONS or TRANSLATIONS replies also to INCREMENT_LOGIN). The nextScreen field carries the
 * chosen destination across these callbacks until navigateNext waits out a minimum display time
 * counted from startTime, launches that screen and finishes.
 */
package com.zenmeren.wikiquiz.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;
import com.zenmeren.wikiquiz.login.IntegratedLoginactivity;
import com.zenmeren.wikiquiz.login.RegistryActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import analytics.AnalyticsManager;
import app.util.AppLog;
import app.model.Column;
import app.core2.DrawableResources;
import app.core2.LayoutIds;
import app.core2.QuizPreferences;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.model2.ColorSettings;
import app.model2.QuizSession;
import app.model2.UserProfile;
import app.notifications.NotificationData;
import app.session.IndexedItem;
import app.session.Navigator;
import app.session.SessionManager;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.background.BackgroundParser;
import app.background.BackgroundResponse;
import app.background.GlobalBackgroundRequest;
import app.setup.AppSetup;
import app.setup.AppSetupParser;
import app.setup.ThemeRequest;
import app.login.IncrementLoginParser;
import app.login.IncrementLoginRequest;
import app.login2.LoginParser;
import app.login2.LoginRequest;
import app.login2.LoginResult;
import app.dialog2.NetworkConnectionDialog;
import app.ui.addquestion.TranslatedActivity;
import app.quiz.core.base.BaseActivity;
import app.quiz.core.base.NextScreen;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/**
 * La activity que se utiliza como splash SplashActivity
 */
public class SplashActivity extends BaseActivity implements ServiceCallback {

    /**
     * Handler bound to the looper of the thread that constructs the activity. The dialogs raised
     * from onSuccess and the delayed task in navigateNext are posted through it.
     */
    public Handler uiHandler = new Handler();

    /**
     * Destination chosen by the request callbacks and read only when navigateNext's delayed task
     * runs. It starts as LOGIN_WORLD, becomes MENU for a logged-in session in checkLogin, becomes
     * LOGIN_USER once a world token is known, and is set back to LOGIN_WORLD on errors.
     */
    public NextScreen nextScreen = NextScreen.LOGIN_WORLD;

    /**
     * Spinner that rotates only with the static splash; onCreate tints it.
     */
    public ImageView loadingImage;

    /**
     * Stays null unless the launching intent carried EXTRA_NOTIFICATION_TYPE; when set,
     * navigateNext forwards its fields to MenuActivity.
     */
    public NotificationData notification;

    /**
     * Set at the end of onCreate; navigateNext measures the elapsed display time from it.
     */
    public long startTime;

    /**
     * Used only to post invokeSuperInit from the LOGIN reply.
     */
    public Handler mainHandler;

    /**
     * Fixed at construction. True selects the animated splash, where login starts after the
     * animation loads; false selects the static icon with a spinner, where login starts in
     * onResume.
     */
    public boolean animatedSplash;

    public SimpleDraweeView splashAnimation;

    /**
     * Loop length of the splash animation in milliseconds, recorded in onFinalImageSet; it stays 0
     * with the static splash.
     */
    public long animationDuration;

    /**
     * Filled from the GET_THEME reply and passed as the "countries" extra to RegistryActivity.
     */
    public HashMap<String, String> countries;

    /**
     * The splash mode is read here, before onCreate, so the field is ready when onCreate and
     * onResume branch on it.
     */
    public SplashActivity() {
        animatedSplash = WikiQuizApplication.getInstance().isSplashGif();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_splash;
    }

    /**
     * Starts the request chain. A logged-in session heads for MENU through a LOGIN request;
     * otherwise GET_GLOBAL_BACKGROUND is requested and its reply chooses between world login and
     * user login. Both requests report back to onSuccess or onFailure on this activity.
     */
    public final void checkLogin() {
        SessionManager sessionManager = SessionManager.getInstance();

        if (sessionManager.isLoggedIn()) {
            AppLog.logDebug("User Logged");

            // Set before the request, so navigateNext opens the menu unless a later error resets
            // it.
            nextScreen = NextScreen.MENU;
            loadWorld(sessionManager.getWorldToken());

        } else {
            loadData(new GlobalBackgroundRequest(), new BackgroundParser(), this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((WikiQuizApplication) TranslatedActivity.instance2).clearSession();
        mainHandler = new Handler();

        initWindow();
        // Computes a SHA digest of each signing certificate of the package and logs it
        // Base64-encoded. If the package or the digest algorithm is not found, the catch blocks do
        // nothing and setup continues.
        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.zenmeren.wikiquiz",
                    PackageManager.GET_SIGNATURES);

            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                AppLog.logWithSource("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }

        loadingImage = (ImageView) findViewById(ViewIds.img_world_form_progress_loading);
        // Tints the spinner with the application's token button colour before any animation
        // starts.
        loadingImage.setColorFilter(((WikiQuizApplication) TranslatedActivity.instance2).getTokenButtonColor());

        final View view = findViewById(ViewIds.layout_splash_icon);
        splashAnimation = (SimpleDraweeView) findViewById(ViewIds.gif_complete_document_animation_dialog);

        View content = findViewById(android.R.id.content);
        content.setBackgroundColor(((WikiQuizApplication) TranslatedActivity.instance2).getSplashColor());

        // With the animated splash the static icon is hidden. Login waits until Fresco reports the
        // decoded animation, so its loop duration is known before navigateNext computes a delay.
        if (animatedSplash) {
            view.setVisibility(View.GONE);
            splashAnimation.setVisibility(View.VISIBLE);

            BaseControllerListener listener = new BaseControllerListener() {
                // Reads the loop duration of the decoded animation into animationDuration and
                // starts the login chain. It then wraps the drawable's animation backend in an
                // IndexedItem with argument 1 and restarts playback with stop and start, so the
                // wrapped backend drives it. The casts require the controller to hold an
                // AnimatedDrawable2.
                @Override
                public void onFinalImageSet(String id, Object info, Animatable anim) {
                    ImageInfo img = (ImageInfo) info;

                    AbstractDraweeController controller = (AbstractDraweeController) splashAnimation.getController();
                    AnimatedDrawable2 animatableDrawable = (AnimatedDrawable2) controller.getAnimatable();

                    long dur = animatableDrawable.getLoopDurationMs();

                    // Stored before checkLogin, so any later navigateNext computes its delay from
                    // the real loop length instead of 0.
                    animationDuration = dur;
                    checkLogin();
                    AppLog.logDebug("duration:" + animationDuration);
                    animatableDrawable.setAnimationBackend(new IndexedItem(
                            animatableDrawable.getAnimationBackend(), 1));
                    animatableDrawable.stop();
                    animatableDrawable.start();
                }
            };

            // Builds the request from the bundled splash_animation resource; only its source URI
            // reaches the controller builder.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(
                    UriUtil.getUriForResourceId(DrawableResources.splash_animation)).build();

            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
            builder.setUri(imageRequest.getSourceUri());
            builder.setTapToRetryEnabled(false);
            // This listener is what starts login in the animated mode, so leaving it out would
            // stall the splash.
            builder.setControllerListener(listener);
            AbstractDraweeController ctrl = builder.build();
            splashAnimation.setController(ctrl);
        } else {
            view.setVisibility(View.VISIBLE);
            // Guarded because findViewById returns null when the layout has no view with that id.
            if (splashAnimation != null) {
                splashAnimation.setVisibility(View.GONE);
            }
        }

        Intent intent = getIntent();
        // Copies the notification extras into NotificationData so navigateNext can forward them.
        // Absent numeric extras become Long.MIN_VALUE or Integer.MIN_VALUE. Type-specific extras
        // are read only for the types that use them; for example, LEVEL_UP reads
        // EXTRA_NOTIFICATION_LEVEL_ID and leaves gameId unset.
        if (intent.hasExtra("EXTRA_NOTIFICATION_TYPE")) {
            notification = new NotificationData();

            notification.type = intent.getStringExtra("EXTRA_NOTIFICATION_TYPE");
            notification.notificationId = intent.getLongExtra("EXTRA_NOTIFICATION_ID", Long.MIN_VALUE);
            notification.worldId = intent.getIntExtra("EXTRA_NOTIFICATION_WI", Integer.MIN_VALUE);
            notification.documentId = intent.getLongExtra("EXTRA_DOCUMENT_ID", Long.MIN_VALUE);
            notification.userWorldId = intent.getLongExtra("EXTRA_USER_WORLD_ID", Long.MIN_VALUE);
            if (notification.type.equals("NEW_CHALLENGE") ||
                    notification.type.equals("CHALLENGE_FINISHED")) {
                notification.gameId = intent.getLongExtra("EXTRA_NOTIFICATION_GAME_ID", Long.MIN_VALUE);
            }
            if (notification.type.equals("LEVEL_UP") ||
                    notification.type.equals("LEVEL_DOWN")) {
                notification.levelId = intent.getLongExtra("EXTRA_NOTIFICATION_LEVEL_ID", Long.MIN_VALUE);
            }

            if (notification.type.equals("ACHIEVEMENT")) {
                notification.achievementId = intent.getLongExtra("EXTRA_NOTIFICATION_ACHIEVEMENT", Long.MIN_VALUE);
            }

            if (notification.type.equals("QUESTION_ACCEPTED") ||
                    notification.type.equals("QUESTION_REJECTED")) {
                notification.questionId = intent.getLongExtra("EXTRA_NOTIFICATION_QUESTION_ID", Long.MIN_VALUE);
            }

            // COMMENT_EDITED reads the old comment here and the shared comment fields in the next
            // block, matching the fall-through in navigateNext.
            if (notification.type.equals("COMMENT_EDITED")) {
                notification.oldComment = intent.getStringExtra("EXTRA_NOTIFICATION_OLD_COMMENT");
            }

            if (notification.type.equals("COMMENT_EDITED") ||
                    notification.type.equals("COMMENT_DELETED")) {
                notification.comment = intent.getStringExtra("EXTRA_NOTIFICATION_COMMENT");
                notification.reason = intent.getStringExtra("EXTRA_NOTIFICATION_REASON");
                notification.commentId = intent.getLongExtra("EXTRA_NOTIFICATION_CI", Long.MIN_VALUE);
                notification.documentName = intent.getStringExtra("EXTRA_NOTIFICATION_DOCUMENT_NAME");
            }
            if (notification.type.equals("WORLD_COMPLETED")) {
                notification.icon = intent.getStringExtra("icon");
                notification.message = intent.getStringExtra("EXTRA_NOTIFICATION_GENERIC_MESSAGE");
            }
            if (notification.type.equals("CHAT_NEW_MESSAGE")) {
                notification.icon = intent.getStringExtra("icon");
                notification.message = intent.getStringExtra("EXTRA_NOTIFICATION_GENERIC_MESSAGE");
                // The defaults are the values already held, so an absent extra leaves rowId and
                // the notification id read above unchanged.
                notification.rowId = intent.getLongExtra("rI", notification.rowId);
                notification.notificationId = intent.getLongExtra("EXTRA_NOTIFICATION_ID", notification.notificationId);
            }
            if (notification.type.equals("INTERNAL_LINK")) {
                notification.icon = intent.getStringExtra("icon");
                notification.message = intent.getStringExtra("EXTRA_NOTIFICATION_GENERIC_MESSAGE");
                notification.title = intent.getStringExtra("EXTRA_NOTIFICATION_GENERIC_TITLE");
                notification.subType = intent.getStringExtra("sub_type");
                notification.resource = intent.getStringExtra("resource");
                notification.shortcutTabId = intent.getStringExtra("shortcut_tab_id");

            }
            if (notification.type.equals("GENERIC") ||
                    notification.type.equals("GENERIC_BROADCAST")) {
                notification.title = intent.getStringExtra("EXTRA_NOTIFICATION_GENERIC_TITLE");
                notification.message = intent.getStringExtra("EXTRA_NOTIFICATION_GENERIC_MESSAGE");
            }
        }
        // Recorded after setup, so the minimum display time counts from the end of onCreate.
        startTime = System.currentTimeMillis();
    }

    /**
     * Stops the spinner's rotation; only the static splash ever starts it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!animatedSplash && loadingImage != null) {
            loadingImage.clearAnimation();
        }
    }

    /**
     * With the static splash, each resume starts the login chain and an endless spin of the
     * loading image: one turn every 1500 ms at constant speed, around its own centre (pivot 0.5,
     * 0.5).
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!animatedSplash && loadingImage != null) {
            //Intentamos autenticar
            checkLogin();
            RotateAnimation rotate = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setDuration(1500);
            loadingImage.startAnimation(rotate);
        }
    }

    /**
     * Sends the LOGIN request when a network is available. Otherwise it shows a dialog whose retry
     * button dismisses it, shows loading and calls loadWorld again with the same token, repeating
     * until a connection exists. The token is only carried into that retry; the LoginRequest is
     * built from this activity.
     */
    public final void loadWorld(final String token) {
        if (AppUtils.isNetworkAvailable(this)) {
            loadData(new LoginRequest(this), new LoginParser(), this);
        } else {
            String title = AppUtils.translate(StringIds.TR_ESTA_APLICACION_REQUIERE_CONEXION_A_INTERENET_PARA_SU_CORRECTO_FUNCIONAMIENTO);
            String accept = AppUtils.translate(StringIds.TR_INTENTAR_DE_NUEVO);
            final NetworkConnectionDialog dialog = new NetworkConnectionDialog(this, title, accept);
            // The listener is stored on the dialog and also set on its accept button.
            View.OnClickListener retryListener = dialog.onAcceptListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    showLoading();
                    loadWorld(token);
                }
            };
            dialog.acceptButton.setOnClickListener(retryListener);
            dialog.show();
        }
    }

    /**
     * Routes each reply by request type. An exception from the base class handler ends processing
     * of that reply. Maintenance and version errors are checked before the success flag and shown
     * via uiHandler. Otherwise successful replies continue the chain. Failed ICONS, TRANSLATIONS
     * and INCREMENT_LOGIN replies continue it as well, and any other failure ends on the
     * world-login path.
     */
    @Override
    public void onSuccess(String requestType, final ServiceResponse response) {
        try {
            super.onSuccess(requestType, response);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (response != null && response.maintenance) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.logDebug("[SplashActivity] appInMaintenance");
                    AppUtils.showMaintenance(SplashActivity.this);
                }
            });
        } else if (response != null && response.versionError) {

            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.logWithSource("[SplashActivity] received version_error: ", Boolean.toString(response.versionError));
                    AppUtils.showVersionError(SplashActivity.this);
                }
            });
        } else {

            // Only Boolean.TRUE counts as success, so a null success flag takes the failure
            // branch.
            if (response != null && Boolean.TRUE.equals(response.success)) {
                switch (requestType) {
                    // GET_THEME ends the chain for a user who is not logged in. Theme and world
                    // settings are stored under the fixed id Long.MAX_VALUE, and the world's
                    // analytics id goes to the application tracker and the AnalyticsManager
                    // config. The countries are kept for RegistryActivity before navigating.
                    case "GET_THEME":
                        AppSetup appSetup = (AppSetup) response;
                        ColorSettings theme = appSetup.theme;
                        theme.setId(Long.MAX_VALUE);
                        theme.save();
                        theme.saveRelations();

                        QuizSession settings = appSetup.world;
                        settings.setId(Long.MAX_VALUE);
                        settings.save();
                        settings.saveRelations();
                        WikiQuizApplication.getInstance().addAnalyticsTracker(settings.getAnalyticsId());
                        AnalyticsManager.getInstance().config.trackingId = settings.getAnalyticsId();
                        countries = appSetup.userCountries;
                        navigateNext();
                        return;
                    // Decides whether a world token exists. A token held by the application is
                    // copied into the session; failing that, a token already saved in the session
                    // is used. Either way nextScreen becomes LOGIN_USER and GET_THEME is requested
                    // with that token. With neither, navigateNext runs with nextScreen still
                    // LOGIN_WORLD.
                    case "GET_GLOBAL_BACKGROUND":
                        BackgroundResponse backgroundResponse = (BackgroundResponse) response;
                        String worldToken = backgroundResponse.defaultToken;
                        SessionManager sessionManager = SessionManager.getInstance();
                        if (!AppUtils.isEmpty(WikiQuizApplication.getApplication().getWorldToken())) {
                            nextScreen = NextScreen.LOGIN_USER;
                            sessionManager.saveWorldToken(((WikiQuizApplication) TranslatedActivity.instance2).getWorldToken());
                        } else {
                            if (sessionManager.hasWorldToken()) {
                                AppLog.logDebug("World Logged");
                                nextScreen = NextScreen.LOGIN_USER;
                            } else {
                                AppLog.logDebug("No Logged");
                                navigateNext();
                                return;
                            }
                        }
                        String authToken = sessionManager.getWorldToken();
                        loadData(new ThemeRequest(authToken), new AppSetupParser(), this);
                        return;
                    // Stores theme, user, user details and world settings, and records the user
                    // and user-world ids in the session and the world id in preferences. If
                    // checkSession or validateSession returns true, handling of this reply ends;
                    // otherwise INCREMENT_LOGIN is requested for the user.
                    case "LOGIN":
                        LoginResult loginResult = (LoginResult) response;
                        long userId;

                        if (loginResult.hasPreferredLanguage) {
                            // Posted, so invokeSuperInit runs as a later message on mainHandler's
                            // looper rather than inline within this reply.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    WikiQuizApplication.getApplication().invokeSuperInit();
                                }
                            });
                        }

                        theme = loginResult.theme;
                        theme.setId(Long.MAX_VALUE);
                        theme.save();
                        theme.saveRelations();

                        UserProfile user = loginResult.user;
                        user.save();
                        user.saveRelations();

                        SessionManager.getInstance().setUserId(user.getId());
                        SessionManager.getInstance().setUserWorldId(user.getUserWorldId());

                        user.getDetails().save();
                        user.getDetails().saveRelations();

                        settings = loginResult.world;
                        settings.setId(Long.MAX_VALUE);
                        settings.save();
                        settings.saveRelations();
                        QuizPreferences.getInstance().setWorldId(settings.getWId());
                        WikiQuizApplication.getInstance().addAnalyticsTracker(settings.getAnalyticsId());

                        // The || short-circuits: validateSession runs only when checkSession
                        // returns false.
                        if (checkSession(settings.getWorldVersion(), SessionManager.getInstance().getWorldToken())
                                || validateSession(settings.getTranslationsVersion(), SessionManager.getInstance().getWorldToken())) {
                            return;
                        }
                        userId = user.getId();
                        requestWorldData(userId);
                        return;
                    // Last step for a logged-in user; navigateNext then opens MENU.
                    case "INCREMENT_LOGIN":
                        navigateNext();
                        return;
                    // ICONS and TRANSLATIONS replies rejoin the chain by requesting
                    // INCREMENT_LOGIN for the session's user id. A TRANSLATIONS reply first runs
                    // validateSession on the current world's translations version, and a true
                    // result stops handling here.
                    case "ICONS":
                    case "TRANSLATIONS":
                        if (requestType.equals("TRANSLATIONS") && validateSession(QuizSession.getCurrent().getTranslationsVersion()
                                , SessionManager.getInstance().getWorldToken())) {
                            return;
                        }

                        userId = SessionManager.getInstance().getUserId();
                        requestWorldData(userId);
                        return;
                    default:
                        return;
                }
            } else {

                // Failed TRANSLATIONS, ICONS and INCREMENT_LOGIN replies do not block startup;
                // they continue the chain as on success. Any other request type falls through to
                // the error handling below.
                switch (requestType) {
                    case "TRANSLATIONS":
                        if (validateSession(QuizSession.getCurrent().getTranslationsVersion(), SessionManager.getInstance().getWorldToken())) {
                            return;
                        }
                        long userId = SessionManager.getInstance().getUserId();
                        requestWorldData(userId);
                        return;
                    case "ICONS":
                        userId = SessionManager.getInstance().getUserId();
                        requestWorldData(userId);
                        return;
                    case "INCREMENT_LOGIN":
                        navigateNext();
                        return;
                }
                // Without a server message, a generic error is shown and world login opens. With a
                // message, a dialog shows it; on accept the saved world token is overwritten with
                // an empty string and world login opens. The isFinishing check keeps the dialog
                // off an activity that is closing.
                if (response == null || AppUtils.isEmpty(response.message)) {
                    showError(this, AppUtils.translate(StringIds.TR_ERROR_INESPERADO_OBTENIENDO_EL_MUNDO));
                    nextScreen = NextScreen.LOGIN_WORLD;
                    navigateNext();
                } else {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                AppUtils.showDialog(SplashActivity.this
                                        , response.message
                                        , AppUtils.getTranslation(StringIds.TR_ACEPTAR)
                                        , new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                nextScreen = NextScreen.LOGIN_WORLD;
                                                QuizPreferences.getInstance().saveValue("KEY_WORLD_TOKEN", "");
                                                navigateNext();
                                            }
                                        });
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * When the application holds a world token, only an error is shown and no navigation starts;
     * otherwise world login opens.
     */
    @Override
    public void onFailure(Column exception) {
        if (!AppUtils.isEmpty(WikiQuizApplication.getApplication().getWorldToken())) {
            this.showError(this, AppUtils.translate(StringIds.TR_SE_HA_PRODUCIDO_UN_ERROR_INESPERADO_DISCULPE_LAS_MOLESTIAS));
        } else {
            nextScreen = NextScreen.LOGIN_WORLD;
            navigateNext();
        }
    }

    /**
     * Sends INCREMENT_LOGIN for the given user; its reply, success or failure, calls navigateNext.
     */
    public final void requestWorldData(long userId) {
        loadData(new IncrementLoginRequest(userId), new IncrementLoginParser(), this);
    }

    /**
     * Waits out a minimum display time counted from startTime, then opens nextScreen and finishes.
     * The animated splash waits until 500 ms past one animation loop; otherwise the 3000 ms floor
     * applies, including for an animated splash whose window has already passed. Example: a 2000
     * ms loop with 1200 ms elapsed gives 500 + 2000 - 1200 = 1300 ms. A 1000 ms loop with 2000 ms
     * elapsed fails 2000 < 1500 and gives 3000 - 2000 = 1000 ms.
     */
    public final void navigateNext() {
        long delay;
        long duration = System.currentTimeMillis() - startTime;

        if (animatedSplash && duration < 500 + animationDuration) {
            delay = 500 + animationDuration - duration;
        } else {
            delay = duration < 3000 ? 3000 - duration : 0;
        }

        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // nextScreen is read when the delayed task runs, so callbacks arriving during the
                // delay still change the destination.
                switch (nextScreen) {
                    case LOGIN_WORLD:
                        // The world form opens only when the application holds no world token;
                        // with a token, only an error message is shown, and the splash still
                        // finishes.
                        if (AppUtils.isEmpty(WikiQuizApplication.getApplication().getWorldToken())) {
                            Navigator.openWorldForm(SplashActivity.this);
                        } else {
                            AppUtils.showMessage(SplashActivity.this, AppUtils.translate(StringIds.TR_ERROR_OBTENIENDO_INFORMACION));
                        }
                        break;
                    case LOGIN_USER:
                        // Non-integrated login opens RegistryActivity with the countries from
                        // GET_THEME; integrated login opens IntegratedLoginactivity.
                        if (!QuizSession.getCurrent().isIntegratedLogin()) {
                            HashMap<String, String> countries = SplashActivity.this.countries;
                            Intent intent = new Intent(SplashActivity.this, RegistryActivity.class);
                            intent.putExtra("countries", countries);
                            startActivity(intent);
                        } else {
                            Context context = SplashActivity.this;
                            context.startActivity(new Intent(context, IntegratedLoginactivity.class));
                        }
                        break;
                    case MENU:
                        // MenuActivity receives the common extras plus the type-specific ones read
                        // in onCreate, under the same keys. The document id is sent only when
                        // positive, so its Long.MIN_VALUE default is never forwarded.
                        if (notification != null) {
                            Intent intent = new Intent(SplashActivity.this, MenuActivity.class);
                            intent.putExtra("EXTRA_NOTIFICATION_TYPE", notification.type);
                            intent.putExtra("EXTRA_NOTIFICATION_ID", notification.notificationId);
                            intent.putExtra("EXTRA_NOTIFICATION_WI", notification.worldId);
                            if (notification.documentId > 0) {
                                intent.putExtra("EXTRA_DOCUMENT_ID", notification.documentId);
                            }
                            intent.putExtra("EXTRA_USER_WORLD_ID", notification.userWorldId);
                            switch (notification.type) {
                                case "NEW_CHALLENGE":
                                case "CHALLENGE_FINISHED":
                                    intent.putExtra("EXTRA_NOTIFICATION_GAME_ID", notification.gameId);
                                    break;
                                case "LEVEL_UP":
                                case "LEVEL_DOWN":
                                    intent.putExtra("EXTRA_NOTIFICATION_LEVEL_ID", notification.levelId);
                                    break;
                                case "ACHIEVEMENT":
                                    intent.putExtra("EXTRA_NOTIFICATION_ACHIEVEMENT", notification.achievementId);
                                    break;
                                case "QUESTION_ACCEPTED":
                                case "QUESTION_REJECTED":
                                    intent.putExtra("EXTRA_NOTIFICATION_QUESTION_ID", notification.questionId);
                                    break;
                                // No break: COMMENT_EDITED adds the old comment, then falls
                                // through to send the fields it shares with COMMENT_DELETED.
                                case "COMMENT_EDITED":
                                    intent.putExtra("EXTRA_NOTIFICATION_OLD_COMMENT", notification.oldComment);
                                case "COMMENT_DELETED":
                                    intent.putExtra("EXTRA_NOTIFICATION_REASON", notification.reason);
                                    intent.putExtra("EXTRA_NOTIFICATION_COMMENT", notification.comment);
                                    intent.putExtra("EXTRA_NOTIFICATION_DOCUMENT_NAME", notification.documentName);
                                    intent.putExtra("EXTRA_NOTIFICATION_CI", notification.commentId);
                                    break;
                                case "WORLD_COMPLETED":
                                    intent.putExtra("icon", notification.icon);
                                    intent.putExtra("EXTRA_NOTIFICATION_GENERIC_MESSAGE", notification.message);
                                    break;
                                case "GENERIC":
                                case "GENERIC_BROADCAST":
                                    intent.putExtra("EXTRA_NOTIFICATION_GENERIC_TITLE", notification.title);
                                    intent.putExtra("EXTRA_NOTIFICATION_GENERIC_MESSAGE", notification.message);
                                    break;
                                case "CHAT_NEW_MESSAGE":
                                    intent.putExtra("icon", notification.icon);
                                    intent.putExtra("EXTRA_NOTIFICATION_GENERIC_MESSAGE", notification.message);
                                    intent.putExtra("rI", notification.rowId);
                                    break;
                                case "INTERNAL_LINK":
                                    intent.putExtra("icon", notification.icon);
                                    intent.putExtra("EXTRA_NOTIFICATION_GENERIC_MESSAGE", notification.message);
                                    intent.putExtra("EXTRA_NOTIFICATION_GENERIC_TITLE", notification.title);
                                    intent.putExtra("sub_type", notification.subType);
                                    intent.putExtra("shortcut_tab_id", notification.shortcutTabId);
                                    intent.putExtra("resource", notification.resource);
                                    break;
                            }

                            startActivity(intent);
                        } else {
                            Navigator.openMenu(SplashActivity.this);
                        }
                        break;
                }
                // Runs after every branch, including the error-message one, so Back from the next
                // screen does not return to the splash.
                finish();
            }
        }, delay);
    }

    /**
     * Back finishes the splash directly instead of going through navigateNext.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
