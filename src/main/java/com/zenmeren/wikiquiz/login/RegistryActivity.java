/*
 * Drives the login and registration screen: it styles the views from the first stored
 * ColorSettings theme and the inherited settings, plays a video or image slideshow behind the
 * form, and sends theme, login, registration and login-count requests whose replies all come back
 * to onSuccess or onFailure. onSuccess picks a branch from the request type string, persists what
 * the server returned and either navigates, retries or shows an error. State is shared across
 * calls: onSubmit stores the credentials that the later token login reuses, autoLoginCounter
 * allows one retry after a failed LOGIN, selectedCountry from the country dialog prefixes the
 * retried username, and navigateToMenu carries a pending menu jump from a login reply to the
 * following GET_THEME reply. After a successful token login, the order is: persist the reply,
 * SessionManager.login, a session check, an optional theme request, then the INCREMENT_LOGIN
 * request.
 */
package com.zenmeren.wikiquiz.login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import analytics.AnalyticsManager;
import app.util.AppLog;
import app.model.Column;
import app.core2.BoolIds;
import app.core2.ColorRes;
import app.core2.DrawableResources;
import app.core2.LayoutIds;
import app.core2.QuizPreferences;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.completeness.dialog.CompleteWorldDialog;
import app.quiz.core.base.BaseActivity;
import app.ui.addquestion.TranslatedActivity;
import app.menu.CountrySelectDialog;
import app.model2.AnswerRecord;
import app.model2.TagTable;
import app.model2.GroupSettings;
import app.model2.QuizSession;
import app.model2.ColorSettings;
import app.model2.UserProfile;
import app.prisario.PrisaRioDialog;
import quiz.platform.app.registry.BackClickListener;
import quiz.platform.app.registry.CreateAccountListener;
import quiz.platform.app.registry.ForgotPasswordListener;
import quiz.platform.app.registry.LoginClickListener;
import quiz.platform.app.registry.ShowPasswordListener;
import app.prisario.types.RegistrationMode;
import app.listener.DismissListener;
import app.api.base.ApiRequest;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.login.IncrementLoginParser;
import app.login.IncrementLoginRequest;
import app.login2.LoginParser;
import app.login2.LoginRequest;
import app.login2.LoginResult;
import app.login2.RegistryRequest;
import app.setup.AppSetup;
import app.setup.AppSetupParser;
import app.setup.ThemeRequest;
import app.session.FontProvider;
import app.session.Navigator;
import app.session.SessionManager;
import app.slideshow.SlideController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the ServiceCallback for every sendRequest call it makes, so a single onSuccess and a
 * single onFailure serve all request types, told apart only by the requestType string.
 */
public class RegistryActivity extends BaseActivity implements ServiceCallback,
        PrisaRioDialog.RegistrationListener, DismissListener {

    //  Global
    public ColorSettings theme;
    /**
     * Created in onCreate and bound to the thread that runs onCreate. onSuccess posts dialogs,
     * navigation and icon reloads through it instead of running them directly.
     */
    public Handler handler;

    //  Flags
    public boolean isManualLogin;
    /**
     * Set to true when a successful login has to fetch the theme first. The GET_THEME success
     * branch then opens the menu.
     */
    public boolean navigateToMenu;
    public boolean isLocked = false;

    //  Login views
    public EditText username;
    public EditText password;
    public ImageView showPassword;
    /**
     * loginUser and loginPassword are set only in onSubmit, in STANDARD mode. While either one is
     * empty, the token login in onSuccess is skipped and counts as failed.
     */
    public String loginUser;
    public String loginPassword;

    //  Video
    public SlideController slider;

    //  Auto registry
    public RegistrationMode mode;
    /**
     * Refreshed and shown when the theme reply arrives, and dismissed and set to null when a
     * login-type reply succeeds.
     */
    public PrisaRioDialog registryDialog;

    //  Contador de intentos de login
    public int autoLoginCounter;

    //  Login views
    public ImageView userIcon;
    public ImageView passwordIcon;

    //  Dialog para los paises
    public CountrySelectDialog countrySelectDialog;
    /**
     * Set by onConfirm. On the retry it is prefixed to the username: country "ES" and user "user1"
     * give "ES_user1". A blank value leaves the username unchanged.
     */
    public String selectedCountry;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_registry;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Evita capturas de pantalla y prepara el handler
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        handler = new Handler();

        // Every later styling step dereferences theme, so without a stored ColorSettings the
        // screen only shows the error and stops before any view is wired.
        theme = ColorSettings.getFirstInstance();
        if (theme == null) {
            showError(this, AppUtils.getString(StringIds.TR_SE_HA_PRODUCIDO_UN_ERROR_INESPERADO_DISCULPE_LAS_MOLESTIAS));
            return;
        }

        // Must run before the login icons are loaded, because it clears the service cache and the
        // stored icon version markers.
        this.resetIconCache();

        // Passes the stored QuizSession id and the current world token to the base class session
        // setup.
        initSession(QuizSession.getFirstInstance().getId().longValue(), SessionManager.getInstance().getWorldToken());

        //  Color de fondo por defecto
        int bgColor = Color.GRAY;
        if (this.theme != null && !AppUtils.isBlank(this.theme.getBackgroundColorHex())) {
            bgColor = this.theme.getBackgroundColor();
        }

        final View rootView = findViewById(android.R.id.content);
        ImageView worldLogo = (ImageView) findViewById(ViewIds.img_registry_world_icon);
        ViewGroup registerNow = (ViewGroup) findViewById(ViewIds.btn_registry_account);
        TextView registerNowTitle = (TextView) findViewById(ViewIds.btn_registry_account_title);
        TextView loginTitle = (TextView) findViewById(ViewIds.tv_registry_login);
        username = (EditText) findViewById(ViewIds.edittext_registry_login_username);
        showPassword = (ImageView) findViewById(ViewIds.img_registry_show_password);
        password = (EditText) findViewById(ViewIds.edittext_registry_password);
        userIcon = (ImageView) findViewById(ViewIds.login_user_icon);
        passwordIcon = (ImageView) findViewById(ViewIds.login_password_icon);
        Button login = (Button) findViewById(ViewIds.btn_login);

        // Needs userIcon, passwordIcon and showPassword to be looked up first. Moving this call
        // above those findViewById lines would hand null views to loadIcon.
        refreshLoginIcons(this);
        TextView remember = (TextView) findViewById(ViewIds.tv_login_remember_password);
        final View backView = findViewById(ViewIds.view_back);

        // Logo del mundo
        if (!AppUtils.isEmpty(this.theme.getWorldIconUrl()))
            WikiQuizApplication.getCurrent().getImageLoader()
                    .displayImage(theme.getWorldIconUrl(), worldLogo, null, null);

        // BOTON DE REGISTRO
        if (settings != null && settings.getRegistrationEnabled() != null &&
                settings.getRegistrationEnabled() && settings.getRegistrationFormEnabled() != null
                && settings.getRegistrationFormEnabled()) {
            // Falls back to bgColor when the theme has no button color hex, so the button then
            // blends with the screen background.
            Drawable registerBg = (AppUtils.isBlank(theme.getButtonColorHex())) ?
                    AppUtils.createBackground(bgColor, 10, 300) :
                    AppUtils.createBackground(theme.getButtonColor(), 10, 300);
            registerNow.setBackground(registerBg);
            registerNow.setOnClickListener(new CreateAccountListener(this));
            registerNowTitle.setTypeface(FontProvider.getInstance().regular);
            registerNowTitle.setText(AppUtils.getString(StringIds.TR_CREAR_CUENTA));
            int color = (AppUtils.isBlank(theme.getButtonTextColorHex())) ?
                    theme.getDefaultButtonTextColor() : theme.getButtonTextColor();
            registerNowTitle.setTextColor(color);
            registerNow.setVisibility(View.VISIBLE);
        } else
            registerNow.setVisibility(View.GONE);

        // Si el registro esta disponible, el titulo del login tambien se muestra
        if (settings != null && Boolean.TRUE.equals(settings.getRegistrationEnabled())
                && Boolean.TRUE.equals(settings.getRegistrationFormEnabled())) {
            loginTitle.setTypeface(FontProvider.getInstance().regular);
            loginTitle.setText(AppUtils.getString(StringIds.TR_YA_TENGO_CUENTA));
            int color = (AppUtils.isBlank(theme.getLinkColorHex())) ?
                    AppUtils.parseColor(-1) : AppUtils.parseColor(theme.getLinkColor());
            loginTitle.setTextColor(color);
            // Modifica las guias
            Guideline bottomGuide = findViewById(ViewIds.bottom_guideline);
            ConstraintLayout.LayoutParams bottomParams = (ConstraintLayout.LayoutParams) bottomGuide.getLayoutParams();
            // With registration visible, the bottom and top guidelines move to 0.9 and 0.6 of the
            // parent.
            bottomParams.guidePercent = 0.9f;
            bottomGuide.setLayoutParams(bottomParams);
            Guideline topGuide = findViewById(ViewIds.top_guideline);
            ConstraintLayout.LayoutParams topParams = (ConstraintLayout.LayoutParams) topGuide.getLayoutParams();
            topParams.guidePercent = 0.6f;
            topGuide.setLayoutParams(topParams);
        } else {
            loginTitle.setVisibility(View.GONE);
        }

        // On tablets the side guidelines move to 0.15 and 0.85, leaving the middle 70% of the
        // width for the form.
        if (getResources().getBoolean(BoolIds.isTablet)) {
            //  Tablets: ajusta las guias laterales
            Guideline leftGuide = findViewById(ViewIds.tablet_left_guideline);
            ConstraintLayout.LayoutParams leftParams = (ConstraintLayout.LayoutParams) leftGuide.getLayoutParams();
            leftParams.guidePercent = 0.15f;
            leftGuide.setLayoutParams(leftParams);
            Guideline rightGuide = findViewById(ViewIds.tablet_right_guideline);
            ConstraintLayout.LayoutParams rightParams = (ConstraintLayout.LayoutParams) rightGuide.getLayoutParams();
            rightParams.guidePercent = 0.85f;
            rightGuide.setLayoutParams(rightParams);
        }

        // USERNAME
        username.setTypeface(FontProvider.getInstance().regular);
        AppUtils.styleField(username, Color.WHITE, getResources().getColor(ColorRes.colorTextFormHint));
        username.setHint(AppUtils.getString(StringIds.TR_USUARIO).toUpperCase());
        username.setTextColor(Color.WHITE);
        username.setHintTextColor(AppUtils.alphaColor(Color.WHITE, 120));
        // The eye icon that toggles password visibility gets its listener here, next to the
        // username field.
        showPassword.setOnClickListener(new ShowPasswordListener(this));

        // PASSWORD
        password.setTypeface(FontProvider.getInstance().regular);
        AppUtils.styleField(password, Color.WHITE, getResources().getColor(ColorRes.colorTextFormHint));
        password.setHint(AppUtils.getString(StringIds.TR_CONTRASENA).toUpperCase());
        password.setTextColor(Color.WHITE);
        password.setHintTextColor(AppUtils.alphaColor(Color.WHITE, 120));

        // BOTON DE LOGIN
        login.setTypeface(FontProvider.getInstance().regular);
        login.setText(AppUtils.getString(StringIds.TR_LOGIN));
        if (this.theme != null) {
            Drawable loginBg = (AppUtils.isBlank(theme.getButtonColorHex())) ?
                    AppUtils.createBackground(bgColor, 10, 300) :
                    AppUtils.createBackground(theme.getButtonColor(), 10, 300);
            login.setBackground(loginBg);
            login.setTextColor((AppUtils.isBlank(theme.getButtonTextColorHex())) ?
                    theme.getDefaultButtonTextColor() : theme.getButtonTextColor());
        }
        // The listener receives this activity, so the login button acts through the public fields
        // and methods declared here.
        login.setOnClickListener(new LoginClickListener(this));

        //  Olvide mi pass
        remember.setTypeface(FontProvider.getInstance().regular);
        remember.setText(AppUtils.getString(StringIds.TR_OLVIDE_MI_CONTRASENA));
        // Uses the theme link color when its hex is set and white otherwise, matching the fallback
        // used for the login title.
        if (!AppUtils.isBlank(theme.getLinkColorHex())) {
            remember.setTextColor(AppUtils.parseColor(theme.getLinkColor()));
        } else {
            remember.setTextColor(Color.WHITE);
        }
        remember.setOnClickListener(new ForgotPasswordListener(this));

        //  Intenta cargar el video o las imagenes según la configuración
        slider = new SlideController(rootView);
        rootView.setBackgroundColor(bgColor);
        if (theme.getBackground() != null) {
            GroupSettings groupContent = theme.getBackground();
            // The flag is read straight from the background's values map and unboxed, so it
            // decides between the image slideshow and the video.
            if ((Boolean) groupContent.values.get(groupContent.schema.isImageBackgroundColumn)) {
                List<String> slideSources = new ArrayList<>();
                GroupSettings background = theme.getBackground();
                // getRelatedList returns null while the relation is not yet cached. In that case
                // the slides are queried from TagTable by the background id and stored in
                // relatedValues, so later reads hit the cache.
                ArrayList slides = background.getRelatedList(background.schema.backgroundImagesRelation);
                if (slides == null) {
                    // Carga las imagenes si aun no estan en la caché de relaciones
                    if (background.getId() != null) {
                        // transactional is saved, cleared for the query and the cache write, and
                        // then restored, so the flag ends as it began.
                        boolean tracking = background.transactional;
                        background.transactional = false;
                        slides = TagTable.instance.queryRecordsBy(TagTable.instance.themeBackgroundIdField,
                                background.getId());
                        background.relatedValues.put(background.schema.backgroundImagesRelation, slides);
                        background.transactional = tracking;
                    } else {
                        // A background without an id gets an empty list, which leads to no
                        // showImages call further down.
                        slides = new ArrayList<>();
                    }
                }
                for (AnswerRecord slide : (ArrayList<AnswerRecord>) slides)
                    slideSources.add((String) slide.values.get(slide.schema.imageField));
                // showImages is only called with at least one image path.
                if (slideSources.size() > 0)
                    slider.showImages(slideSources);
            } else {
                GroupSettings background = theme.getBackground();
                slider.showVideo((String) background.values.get(background.schema.videoColumn));
            }
        }

        //  Aplica el tinte del fondo
        View backgroundTint = this.findViewById(ViewIds.bg_tint);
        // When a shadow color is set, the tint view takes it, with the stored alpha if there is
        // one. The root background then turns transparent, replacing the bgColor set above.
        if (!AppUtils.isBlank(this.theme.getShadowColorHex()) && this.theme.getShadowAlpha() != null) {
            int shadowColor = AppUtils.withAlpha(this.theme.getShadowColor(), this.theme.getShadowAlpha().floatValue());
            backgroundTint.setBackgroundColor(shadowColor);
            rootView.setBackgroundColor(Color.TRANSPARENT);
        } else if (!AppUtils.isBlank(this.theme.getShadowColorHex())) {
            int shadowColor = this.theme.getShadowColor();
            backgroundTint.setBackgroundColor(shadowColor);
            rootView.setBackgroundColor(Color.TRANSPARENT);
        }

        //  La vista de atras solo se muestra si no hay token del conector
        backView.setOnClickListener(new BackClickListener(this));
        // The back view shows only when the application holds no world token.
        if (!AppUtils.isEmpty(WikiQuizApplication.getInstance().getWorldToken()))
            backView.setVisibility(View.GONE);
        else
            backView.setVisibility(View.VISIBLE);

        //  Extrae el listado de paises desde el intent y llama al popup de elección
        HashMap<String, String> countries = (HashMap<String, String>) getIntent().getExtras().get("countries");
        // The country dialog is shown only when the intent carries a countries map.
        // onConfirm is called back through callbacks.
        if (countries != null) {
            // The dialog calls onConfirm on this activity once a country is confirmed.
            this.countrySelectDialog = new CountrySelectDialog(this, countries);
            this.countrySelectDialog.callbacks = this;
            this.countrySelectDialog.show();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the background video only when the slider is playing one. onResume restarts it
        // from slider.videoPath.
        if (slider != null && slider.videoView != null)
            slider.videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (slider != null && slider.videoView != null)
            slider.videoView.play(slider.videoPath);
    }

    /**
     * Static forwarders such as this one let the posted Runnables and other classes call the
     * instance methods with an explicit activity.
     */
    public static void refreshLoginIcons(RegistryActivity activity) {
        activity.refreshLoginIcons();
    }

    /**
     * Each call pairs an icon cache key with its view and a bundled drawable. It runs again after
     * a successful ICONS reply.
     */
    public final void refreshLoginIcons() {
        AppUtils.loadIcon("LOGIN_USER_ICON", userIcon,
                DrawableResources.ic_account);
        AppUtils.loadIcon("LOGIN_PASSWORD_ICON", passwordIcon,
                DrawableResources.ic_password);
        AppUtils.loadIcon("LOGIN_EYE_ON_ICON", showPassword,
                DrawableResources.eye_on);
    }

    /**
     * Delegates to the inherited checkSession. In onSuccess, a false result is what leads to
     * navigation or the theme request.
     */
    public static boolean validateSession(RegistryActivity activity, long timestamp, String sessionToken) {
        return activity.checkSession(timestamp, sessionToken);
    }

    public static void resetIconCache(RegistryActivity activity) {
        activity.resetIconCache();
    }

    /**
     * Together with the service cache clear, it drops both the stored KEY_ICONS_VERSION value and
     * the "ICONS" entry of the cache versions map.
     */
    public final void resetIconCache() {

        // Limpia la caché del servicio
        WikiQuizApplication.getCurrent().clearServiceCache();

        // Reinicia el versionado local de los iconos
        QuizPreferences.getInstance().setLong("KEY_ICONS_VERSION", (Long) null);
        QuizPreferences preferences = QuizPreferences.getInstance();
        HashMap<String, String> versions = preferences.getCacheVersions();
        if (versions != null) {
            versions.remove("ICONS");
        }
        // Writes the map back even when getCacheVersions returned null, so null is stored in that
        // case.
        preferences.setCacheVersions(versions);

    }

    /**
     * onSuccess calls this together with hideProgress, closing both the progress dialog and the
     * transparent dialog.
     */
    public static void dismissProgress(RegistryActivity activity) {
        activity.dismissTransparentDialog();
    }

    /**
     * Only STANDARD mode sends anything. The credentials are stored before the request goes out,
     * because the reply handler reuses them for the token login.
     */
    @Override
    public void onSubmit(UserProfile user, boolean registerForTopicsMatchingTags, boolean saveDataForXapi,
                         ArrayList<String> receiveNotificationTopics, ArrayList<String> receiveNotificationIds) {

        //  Envia el registro al servicio
        if (this.mode == RegistrationMode.STANDARD) {

            // Guarda el usuario y la contraseña
            loginUser = user.getUsername();
            loginPassword = user.getPassword();

            // Envía el formulario de registro
            String photo = AppUtils.encodeImage((String) null);
            showProgress(AppUtils.getString(StringIds.TR_TITULO_ALERTA_INFORMACION), AppUtils.getString(StringIds.TR_REGISTRANDO_USUARIO));
            ApiRequest request = new RegistryRequest(SessionManager.getInstance().getWorldToken(), user, registerForTopicsMatchingTags,
                    saveDataForXapi, receiveNotificationTopics, receiveNotificationIds);
            // The image body field is added only when encodeImage returned a non-empty string.
            if (!AppUtils.isEmpty(photo) && !AppUtils.isEmpty(photo))
                request.addBody("image", (Object) photo);
            sendRequest(request, new LoginParser(), this);

        }

    }

    /**
     * Checks run in a fixed order: maintenance first, then version error, then success, and
     * anything else, including a null response, goes to the error branch. The progress dialogs are
     * closed on the UI thread before any of them.
     */
    @Override
    public void onSuccess(String requestType, final ServiceResponse response) {

        //  Oculta la barra de progreso
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                dismissProgress(RegistryActivity.this);
            }
        });

        if (response != null && response.maintenance) {

            // Muestra un aviso de mantenimiento
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.logDebug("[RegistryActivity] appInMaintenance");
                    AppUtils.handleMaintenance(RegistryActivity.this);
                }
            });

        } else if (response != null && response.versionError) {

            // Muestra el aviso de error de version
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.logWithSource("[RegistryActivity] received version_error: ",
                            Boolean.toString(response.versionError));
                    AppUtils.handleVersionError(RegistryActivity.this);
                }
            });

        } else if (response != null && Boolean.TRUE.equals(response.success)) {

            //  Respuesta con éxito
            int index;
            // LOGIN and REGISTRY are not listed, so they map to -1. So does any other unknown
            // type, which lands in the default branch that casts the response to LoginResult.
            switch(requestType) {
                case "GET_THEME":
                    index = 0;
                    break;
                case "INCREMENT_LOGIN":
                    index = 1;
                    break;
                case "TRANSLATIONS":
                    index = 2;
                    break;
                case "ICONS":
                    index = 3;
                    break;
                default:
                    index = -1;
                    break;
            }

            switch (index) {

                case 0:
                    // The GET_THEME reply is cast to AppSetup. The purge is posted to the handler,
                    // while the theme and session are persisted right away with the fixed id
                    // Long.MAX_VALUE.
                    final AppSetup imports = (AppSetup) response;
                    if (imports.purge)
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                WikiQuizApplication.getCurrent().purgeData();
                            }
                        });
                    imports.theme.setWorldId(Long.MAX_VALUE);
                    imports.theme.persist();
                    imports.theme.persistRelations();
                    if (imports.session != null) {
                        imports.session.setId(Long.MAX_VALUE);
                        imports.session.persist();
                        imports.session.persistRelations();
                        // Replacing the inherited settings gives the registration dialog the fresh
                        // session strings when the posted Runnable runs.
                        settings = imports.session;
                    }

                    // Muestra el popup de registro inicial
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (registryDialog != null) {
                                registryDialog.strings = settings;
                                registryDialog.refresh();
                                registryDialog.dialog.show();
                            }
                        }
                    });

                    //  Analiza el caso de forzado de formulario
                    if (navigateToMenu) {
                        Navigator.openMenu(this);
                    }
                    break;

                case 1:

                    // Establece el resultado
                    this.setResult(1111);
                    break;

                case 2:

                    // Navega al menu
                    Navigator.openMenu(this);
                    break;

                case 3:

                    // Carga los iconos desde la caché
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLoginIcons(RegistryActivity.this);
                        }
                    });
                    break;

                default:

                    //  Cierra el diálogo si existiera
                    if (registryDialog != null) {
                        registryDialog.dialog.dismiss();
                        registryDialog = null;
                    }

                    final LoginResult login = (LoginResult) response;
                    if (login.purge) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                WikiQuizApplication.getCurrent().purgeData();
                            }
                        });
                    }

                    // Persists the theme, user, profile and session from the reply, and stores the
                    // user world id, the username under KEY_LOGIN_USERNAME and the world id taken
                    // from the session.
                    login.theme.setWorldId(Long.MAX_VALUE);
                    login.theme.persist();
                    login.theme.persistRelations();
                    login.user.persist();
                    login.user.persistRelations();
                    SessionManager.getInstance().setUserWorldId(login.user.getUserWorldId());
                    QuizPreferences.getInstance().saveValue("KEY_LOGIN_USERNAME",
                            login.user.getUsername());
                    login.user.getProfile().persist();
                    login.user.getProfile().persistRelations();
                    login.session.setId(Long.MAX_VALUE);
                    login.session.persist();
                    login.session.persistRelations();
                    QuizPreferences.getInstance().setWorldId(login.session.getWId());
                    final QuizSession session = login.session;
                    // When the session requires registration validation, only the validation
                    // dialog is shown and no token login is tried. Exceptions thrown while showing
                    // it are caught and printed.
                    if ((Boolean) session.values.get(session.schema.autoRegisterValidationColumn)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                String title = AppUtils.getString(StringIds.TR_REGISTER_REQUEST);
                                String description = AppUtils.getString(StringIds.TR_REGISTER_VALIDATION);
                                CompleteWorldDialog completeDialog = new CompleteWorldDialog(RegistryActivity.this,
                                        title, description, null, -1L, true);
                                try {
                                    completeDialog.dialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {

                        // Realiza el login con token si no fuera necesario editarlo
                        boolean tokenOk = (!AppUtils.isEmpty(this.loginUser) &&
                                !AppUtils.isEmpty(this.loginPassword)) &&
                                SessionManager.getInstance().login(login.user.getUserId().longValue(),
                                login.user.getUsername(), AppUtils.encodePassword(this.loginPassword, autoLoginCounter == 0));
                        if (tokenOk) {
                            WikiQuizApplication.getInstance().initFirebaseToken();
                            ((WikiQuizApplication) TranslatedActivity.instance2).addAnalyticsTracker(session.getSessionToken());
                            // Only LOGIN and REGISTRY send a success event. Other request types
                            // reaching this branch send none.
                            switch (requestType) {
                                case "LOGIN":
                                    AnalyticsManager.getInstance()
                                            .sendEvent("LOGIN", "LOGIN_OK", login.user.getUsername());
                                    break;
                                case "REGISTRY":
                                    AnalyticsManager.getInstance()
                                            .sendEvent("LOGIN", "REGISTRY_SUCCESS", login.user.getUsername());
                                    break;
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {

                                    // A false session check opens the menu when the login was
                                    // manual or a ColorSettings exists. Otherwise it requests the
                                    // theme and sets navigateToMenu, so the GET_THEME reply opens
                                    // the menu.
                                    if (!RegistryActivity.validateSession(
                                            RegistryActivity.this, session.getUpdatedTime().longValue(),
                                            session.getSourceUrl())) {

                                        // Navega al menu
                                        if (isManualLogin || (ColorSettings.getFirstInstance() != null)) {
                                            Navigator.openMenu(RegistryActivity.this);
                                        } else {
                                            // Modifica el flag
                                            sendRegistration();
                                            navigateToMenu = true;
                                        }
                                    }

                                    //  Solicita la cuenta del usuario
                                    requestAccountInfo(login.user.getUserId());
                                }
                            });
                        } else {
                            // El login no se ha podido realizar
                            AppLog.logDebug("Fallo al realizar el login");
                            // A failed token login logs the session out, shows the generic
                            // authentication error and sends REGISTRY_FAIL for either request
                            // type.
                            SessionManager.getInstance().logout(true);
                            String error = AppUtils.getString(StringIds.TR_ERROR_REALIZANDO_AUTENTIFICACION_DE_USUARIO);
                            showMessage(RegistryActivity.this, error);
                            AnalyticsManager.getInstance()
                                    .sendEvent("LOGIN", "REGISTRY_FAIL", "");
                        }
                    }
                    break;
            }

        } else {

            // Determina el caso de error
            int index;
            // GET_THEME is not listed here, so a failed theme request falls to the default branch
            // and shows an error message.
            switch(requestType) {
                case "LOGIN":
                    index = 1;
                    break;
                case "REGISTRY":
                    index = 0;
                    break;
                case "INCREMENT_LOGIN":
                    index = 4;
                    break;
                case "TRANSLATIONS":
                    index = 2;
                    break;
                case "ICONS":
                    index = 3;
                    break;
                default:
                    index = -1;
                    break;
            }

            switch (index) {

                case 0:

                    //  Error en el registro
                    String msg = AppUtils.getString(StringIds.TR_ERROR_REGISTRANDO_USUARIO);
                    // The two known error codes map to translated messages, and any other
                    // non-empty code is shown as it came from the server. Without a code, the
                    // generic registration error stays.
                    if (response != null && !AppUtils.isEmpty(response.errorCode)) {
                        switch (response.errorCode) {
                            case "EMAIL_ALREADY_ON_USE":
                                msg = AppUtils.getString(StringIds.TR_EMAIL_ALREADY_ON_USE);
                                break;
                            case "USERNAME_ALREADY_ON_USE":
                                msg = AppUtils.getString(StringIds.TR_USERNAME_ALREADY_ON_USE);
                                break;
                            default:
                                msg = response.errorCode;
                                break;
                        }
                    }
                    showMessage(RegistryActivity.this, msg);
                    AnalyticsManager.getInstance()
                            .sendEvent("LOGIN", "REGISTRY_FAIL", "");
                    break;

                // After the first LOGIN failure the counter becomes 1 and authenticate is posted
                // again with the country-prefixed username. A second failure makes it 2, which
                // resets it and shows the error.
                case 1:

                    // Reintenta una vez la autenticación anteponiendo el país elegido
                    this.autoLoginCounter++;
                    if (this.autoLoginCounter == 1) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                String username = !AppUtils.isBlank(selectedCountry) ?
                                            selectedCountry + "_" + loginUser :
                                                loginUser;
                                authenticate(username, loginPassword);
                            }
                        });
                    } else {

                        //  Resetea el contador
                        this.autoLoginCounter = 0;

                        // Si el login falla muestra el mensaje de error
                        String errorMsg = AppUtils.getString(StringIds.TR_ERROR_REALIZANDO_AUTENTIFICACION_DE_USUARIO);
                        if (response != null && !AppUtils.isEmpty(response.errorCode))
                            errorMsg = response.errorCode;
                        showMessage(RegistryActivity.this, errorMsg);
                        AnalyticsManager.getInstance()
                                .sendEvent("LOGIN", "LOGIN_FAIL", loginUser);
                    }

                    break;

                // A failed TRANSLATIONS request opens the menu, exactly as a successful one does.
                case 2:

                    // Navega al menu
                    Navigator.openMenu(this);
                    break;

                // A failed ICONS request is ignored, and the icons already loaded stay.
                case 3:
                    break;

                // A failed INCREMENT_LOGIN is only logged and does not affect navigation.
                case 4:
                    AppLog.logDebug("INCREMENT_LOGIN_ERROR");
                    break;

                default:
                    String defaultMsg = AppUtils.getString(
                            StringIds.TR_ERROR_REALIZANDO_AUTENTIFICACION_DE_USUARIO);
                    // Like the other error branches, it prefers the server's error code over the
                    // generic text when one is present.
                    if (response != null && !AppUtils.isEmpty(response.errorCode))
                        defaultMsg = response.errorCode;
                    showMessage(RegistryActivity.this, defaultMsg);
                    break;
            }

        }

    }

    /**
     * Runs its work on the UI thread. It shows the column's label when that is non-empty and the
     * generic authentication error otherwise.
     */
    @Override
    public void onFailure(final Column b) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // OCULTAR PROGRESSDIALOG
                hideProgress();
                if (b != null && !AppUtils.isEmpty(b.label)) {
                    showMessage(RegistryActivity.this, b.label);
                } else {
                    showMessage(RegistryActivity.this, AppUtils.getString(StringIds.TR_ERROR_REALIZANDO_AUTENTIFICACION_DE_USUARIO));
                }
            }
        });
    }

    /**
     * Setting isManualLogin before the request means a later successful login in this activity
     * opens the menu instead of requesting the theme again. The reply is handled by the GET_THEME
     * branch, which casts it to AppSetup.
     */
    public final void sendRegistration() {

        //  Solicita el tema del mundo
        this.isManualLogin = true;
        showProgress(AppUtils.getString(StringIds.TR_TITULO_ALERTA_INFORMACION), AppUtils.getString(StringIds.TR_ENVIANDO_INFORMACION));
        ThemeRequest request = new ThemeRequest(SessionManager.getInstance().getWorldToken());
        sendRequest(request, new AppSetupParser(), this);

    }

    /**
     * The password is encoded with a flag that is true only while autoLoginCounter is 0, so the
     * retry encodes it differently from the first attempt. The resulting header is attached to a
     * LoginRequest whose reply goes to onSuccess.
     */
    public final void authenticate(String username, String password) {

        //  Muestra el progreso y solicita el login
        showProgress(AppUtils.getString(StringIds.TR_TITULO_ALERTA_INFORMACION), AppUtils.getString(StringIds.TR_AUTENTIFICANDO_USUARIO));
        ApiRequest request = new LoginRequest(this);
        String token = SessionManager.getInstance().buildWsseHeader(username,
                AppUtils.encodePassword(password, autoLoginCounter == 0));
        request.setWsseToken(token);
        sendRequest(request, new LoginParser(), this);

    }

    /**
     * Reports the user's login through an IncrementLoginRequest. Its success sets result code 1111
     * and its failure is only logged.
     */
    public final void requestAccountInfo(long userId) {

        // Notifica el incremento de login del usuario
        IncrementLoginRequest request = new IncrementLoginRequest(userId);
        sendRequest(request, new IncrementLoginParser(), this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * selectedCountry is overwritten even when the choice is blank, but the dialog closes only for
     * a non-blank choice, so it stays open until a country is picked.
     */
    @Override
    public void onConfirm() {

        // Selecciona el país elegido
        this.selectedCountry = this.countrySelectDialog.getSelectedCountry();

        // Cierra el popup si hay un país elegido
        if (!AppUtils.isBlank(selectedCountry)) {

            this.countrySelectDialog.dismiss();

        }

    }

}
