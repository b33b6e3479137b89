/*
 * Shows a screen where the signed-in user sets a new password and, if the stored nickname is
 * blank, also enters a nickname and picks an avatar. onCreate reads the EXPIRED and IS_PROFILE
 * extras and the session user to choose the titles and which views to show, then styles every view
 * and attaches listener objects built with this activity. saveProfile copies the typed values into
 * the user, sends a UserRequest, and names this activity as the callback. onSuccess and onFailure
 * then update the session and the screen. onActivityResult stores the picked avatar in avatarPath
 * or avatarUrl, which the avatar image view then previews.
 */
package com.zenmeren.wikiquiz.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import common.util.AppUtils;

import com.zenmeren.commons.widget.CircularImageView;
import com.zenmeren.wikiquiz.photoeditor.PhotoEditorActivity;

import app.text.StringUtils;
import app.core2.DrawableResources;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.quiz.core.base.BaseActivity;
import app.model.Column;
import app.model2.ColorSettings;
import app.model2.UserProfile;
import app.profile.listeners.KeyboardDoneListener;
import app.profile.listeners.LoginFieldWatcher;
import app.profile.listeners.PasswordToggleListener;
import app.profile.listeners.SubmitClickListener;
import app.profile.listeners.WelcomeAvatarClickListener;
import app.profile.listeners.WelcomeCloseClickListener;
import app.session.FontProvider;
import app.session.ImageLoader;
import app.session.ImagePicker;
import app.session.PhotoManager;
import app.session.SessionManager;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.api.user.UserParser;
import app.api.user.UserRequest;
import app.api.user.UserResult;
import app.util.AppLog;

import java.io.File;

/**
 * Implements ServiceCallback so that the request sent by saveProfile reports back to onSuccess or
 * onFailure on this same instance.
 */
public class WelcomeActivity extends BaseActivity implements ServiceCallback {

    /**
     * Created in onCreate with a callback that opens the photo editor on a saved image; it is
     * handed every activity result and permission result below.
     */
    public ImagePicker photoEditorHelper;

    /**
     * Comes from the IS_PROFILE extra and only matters when the user already has a nickname: it
     * hides the title and avatar and shows a close button instead.
     */
    public boolean isProfile;
    /**
     * Set true only when the stored nickname is blank; it enables the avatar tap, the avatar label
     * and the nickname field, and otherwise stays false.
     */
    public boolean isNewUser;
    /**
     * Taken from the EXPIRED extra; it changes the subtitle and on its own is enough to make
     * mustChangePassword true.
     */
    public boolean isExpired;
    public boolean loaded;
    public View rootView;
    public ViewGroup headerContainer;
    /**
     * Created inside onCreate on the main thread, so the Runnables that onSuccess posts run their
     * UI work on that thread.
     */
    public Handler handler;

    // Avatar & nick
    public CircularImageView avatarImage;
    public TextView usernameLabel;
    /**
     * Assigned only for new users and left null otherwise, which is why saveProfile checks it for
     * null before reading it.
     */
    public EditText nicknameInput;

    // Password
    public EditText passwordInput;
    public EditText repeatPasswordInput;
    public TextView passwordError;
    public TextView passwordMismatchError;
    public ImageView passwordCheck1;
    public ImageView passwordCheck2;
    public ImageView eyeIcon;
    public TextView requirementsText;

    public TextView subtitleText;
    public Button saveButton;
    public TextView titleText;

    /**
     * The request-1111 branch in onActivityResult clears whichever of avatarUrl and avatarPath it
     * did not set; request 7 sets avatarPath only.
     */
    public String avatarUrl;
    /**
     * True when the user's force-password-change column is true or the EXPIRED extra was passed.
     */
    public boolean mustChangePassword;
    public String avatarPath = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isExpired = getIntent().getBooleanExtra("EXPIRED", false);
        isProfile = getIntent().getBooleanExtra("IS_PROFILE", false);

        // FLAG_SECURE keeps the window's content out of screenshots and screen recordings while
        // passwords are typed here.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        initActivity();

        // initActivity runs first, so settings is read after it and before any view is styled.
        super.applyTheme(settings.getTheme());

        UserProfile user = SessionManager.getInstance().getUser();
        // The cast and unboxing need the column to hold a non-null Boolean; the EXPIRED extra can
        // force the flag on but never off.
        mustChangePassword = (Boolean) user.values.get(user.userTable.forcePasswordChangeColumn) || isExpired;

        loaded = true;

        // On a saved image the path goes straight to PhotoEditorActivity; on error only a short
        // toast is shown and the avatar is left unchanged.
        photoEditorHelper = new ImagePicker(this, new PhotoManager.Callback() {

            @Override
            public void onImageSaved(String path) {
                PhotoEditorActivity.start(WelcomeActivity.this, path);
            }

            @Override
            public void onError() {
                Toast.makeText(WelcomeActivity.this, AppUtils.getString(StringIds.TR_ERROR_NO_HA_PODIDO_TOMARSE_LA_IMAGEN), Toast.LENGTH_SHORT).show();
            }

        }, savedInstanceState);

        ColorSettings colorSettings = ColorSettings.getFirstInstance();

        handler = new Handler();

        ScrollView sv = (ScrollView) findViewById(ViewIds.sv_welcome);
        // A focusable-in-touch-mode ScrollView with FOCUS_BEFORE_DESCENDANTS takes focus ahead of
        // its children, so no EditText is focused when the screen opens.
        sv.setFocusableInTouchMode(true);
        sv.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        rootView = findViewById(android.R.id.content);
        rootView.setBackgroundColor(Color.WHITE);

        headerContainer = (ViewGroup) findViewById(ViewIds.container_welcome_header);
        headerContainer.setBackgroundColor(colorSettings.getPrimaryColor());

        subtitleText = (TextView) findViewById(ViewIds.tv_welcome_subtitle);
        usernameLabel = (TextView) findViewById(ViewIds.tv_welcome_input_avatar_username);
        passwordInput = (EditText) findViewById(ViewIds.edittext_edit_profile_change_password_new_password);

        titleText = (TextView) findViewById(ViewIds.tv_welcome_title);
        titleText.setTextColor(colorSettings.getPrimaryTextColor());
        titleText.setTypeface(FontProvider.getInstance().titleFont);
        subtitleText.setTypeface(FontProvider.getInstance().subtitleFont);
        // Three modes: a blank nickname gives the welcome texts; otherwise IS_PROFILE gives a bare
        // change-password screen with a close button; otherwise the update-password title, with a
        // subtitle that depends on isExpired.
        if(AppUtils.isBlank(SessionManager.getInstance().getUser().getNickname())){
            isNewUser = true;
            titleText.setText(AppUtils.getString(StringIds.TR_BIENVENIDO_TITLE));
            subtitleText.setText(AppUtils.getString(StringIds.TR_ANTES_DE_COMENZAR));
        }else{
            if(isProfile){
                titleText.setVisibility(View.GONE);
                findViewById(ViewIds.container_avatar).setVisibility(View.GONE);
                findViewById(ViewIds.padding_view).setVisibility(View.GONE);
                subtitleText.setText(AppUtils.getString(StringIds.TR_CAMBIA_TU_CONTRASENYA));
                subtitleText.setTypeface(FontProvider.getInstance().titleFont);
                // The same view is looked up twice here; the close button is made visible and
                // given a listener that holds this activity.
                findViewById(ViewIds.img_multimedia_image_detail_close).setVisibility(View.VISIBLE);
                findViewById(ViewIds.img_multimedia_image_detail_close).setOnClickListener(new WelcomeCloseClickListener(this));
            }else{
                if(isExpired){
                    titleText.setText(AppUtils.getString(StringIds.TR_ACTUALIZA_TU_CONTRASENYA));
                    subtitleText.setText(AppUtils.getString(StringIds.TR_TU_CONTRASENYA_HA_CADUCADO));
                }else{
                    titleText.setText(AppUtils.getString(StringIds.TR_ACTUALIZA_TU_CONTRASENYA));
                    subtitleText.setText(AppUtils.getString(StringIds.TR_NUEVA_CONTRASENYA_LOGIN));
                }
            }
        }

        subtitleText.setTextColor(colorSettings.getPrimaryTextColor());

        passwordCheck1 = (ImageView) findViewById(ViewIds.error_check1);
        passwordCheck1.setVisibility(View.GONE);

        passwordCheck2 = (ImageView) findViewById(ViewIds.error_check2);
        passwordCheck2.setVisibility(View.GONE);

        avatarImage = (CircularImageView) findViewById(ViewIds.cimg_welcome_avatar);
        avatarImage.setBorder(false);
        // The placeholder drawable is set first so that something is shown when no avatar URL is
        // stored or while the remote image loads.
        avatarImage.setImageResource(DrawableResources.ic_avatar);

        // Tapping the avatar is wired only for new users, so existing users cannot change their
        // picture from this screen.
        if(isNewUser) {
            avatarImage.setOnClickListener(new WelcomeAvatarClickListener(this));
            usernameLabel.setVisibility(View.VISIBLE);
            usernameLabel.setTextColor(colorSettings.getPrimaryColor());
            usernameLabel.setTypeface(FontProvider.getInstance().labelFont);
            usernameLabel.setText(AppUtils.getString(StringIds.TR_INTRODUCE_UNA_IMAGEN_DE_USUARIO));
        }else{
            usernameLabel.setVisibility(View.GONE);
        }

        // A non-empty stored avatar URL replaces the placeholder through the shared ImageLoader.
        if(!AppUtils.isEmpty(SessionManager.getInstance().getUser().getAvatarUrl())){
            ImageLoader.getInstance().loadUrlFitted(avatarImage, SessionManager.getInstance().getUser().getAvatarUrl());
        }

        passwordInput.setTextColor(colorSettings.getPrimaryColor());
        // All three input fields use the primary colour for text and the same colour passed
        // through withAlpha with 100 for the hint.
        passwordInput.setHintTextColor(AppUtils.withAlpha(colorSettings.getPrimaryColor(), 100));
        AppUtils.tintEditText(passwordInput, colorSettings.getPrimaryColor(), colorSettings.getPrimaryColor());
        passwordInput.setTypeface(FontProvider.getInstance().regularFont);
        passwordInput.setHint(AppUtils.getString(StringIds.TR_NUEVA_CONTRASENA));
        // Both password fields start masked; the eye toggle set up below is what can change this
        // transformation.
        passwordInput.setTransformationMethod(new PasswordTransformationMethod());

        repeatPasswordInput = (EditText) findViewById(ViewIds.edittext_edit_profile_change_password_new_password_repeat);
        repeatPasswordInput.setTextColor(colorSettings.getPrimaryColor());
        repeatPasswordInput.setHintTextColor(AppUtils.withAlpha(colorSettings.getPrimaryColor(), 100));
        AppUtils.tintEditText(repeatPasswordInput, colorSettings.getPrimaryColor(), colorSettings.getPrimaryColor());
        repeatPasswordInput.setTypeface(FontProvider.getInstance().regularFont);
        repeatPasswordInput.setHint(AppUtils.getString(StringIds.TR_REPITE_LA_CONTRASENYA));
        repeatPasswordInput.setTransformationMethod(new PasswordTransformationMethod());

        // Set up text change listeners
        LoginFieldWatcher fieldWatcher = new LoginFieldWatcher(this);
        passwordInput.addTextChangedListener(fieldWatcher);
        repeatPasswordInput.addTextChangedListener(fieldWatcher);

        // Set up keyboard done listeners
        KeyboardDoneListener keyboardListener = new KeyboardDoneListener(this);
        passwordInput.setOnEditorActionListener(keyboardListener);
        repeatPasswordInput.setOnEditorActionListener(keyboardListener);

        // The nickname field exists for every mode in the layout but is only found, styled and
        // wired for new users; any nickname already stored is copied into it.
        if(isNewUser) {
            nicknameInput = (EditText) findViewById(ViewIds.edit_welcome_nickname);
            nicknameInput.setTextColor(colorSettings.getPrimaryColor());
            nicknameInput.setHintTextColor(AppUtils.withAlpha(colorSettings.getPrimaryColor(), 100));
            nicknameInput.setHint(AppUtils.getString(StringIds.TR_ALIAS_USUARIO));
            AppUtils.tintEditText(nicknameInput, colorSettings.getPrimaryColor(), colorSettings.getPrimaryColor());

            if (!AppUtils.isEmpty(SessionManager.getInstance().getUser().getNickname())) {
                nicknameInput.setText(SessionManager.getInstance().getUser().getNickname());
            }
            nicknameInput.setVisibility(View.VISIBLE);
            nicknameInput.addTextChangedListener(fieldWatcher);
            nicknameInput.setOnEditorActionListener(keyboardListener);
        }

        passwordError = (TextView) findViewById(ViewIds.tv_edit_profile_change_password_new_password_error);
        passwordError.setTypeface(FontProvider.getInstance().errorFont);
        // Both error texts and both check icons start hidden; only their texts are set here.
        passwordError.setVisibility(View.GONE);
        passwordError.setText(AppUtils.getString(StringIds.TR_LA_CLAVE_NO_CUMPLE_LOS_REQUERIMIENTOS));

        passwordMismatchError = (TextView) findViewById(ViewIds.tv_edit_profile_change_password_new_password_error2);
        passwordMismatchError.setTypeface(FontProvider.getInstance().errorFont);
        passwordMismatchError.setVisibility(View.GONE);
        passwordMismatchError.setText(AppUtils.getString(StringIds.TR_LAS_CONTRASENAS_NO_COINCIDEN));

        TextView eyeMessage = (TextView) findViewById(ViewIds.tv_welcome_eye_message);
        eyeMessage.setTextColor(colorSettings.getPrimaryColor());
        eyeMessage.setTypeface(FontProvider.getInstance().regularFont);
        eyeMessage.setText(AppUtils.getString(StringIds.TR_MOSTRAR_CONTRASENYAS));

        eyeIcon = (ImageView) findViewById(ViewIds.iv_welcome_eye);
        AppUtils.setIcon("LOGIN_EYE_ON_ICON", eyeIcon, DrawableResources.eye_on);

        // The eye icon and its caption share one listener, so tapping either one has the same
        // effect; the caption is passed in so the listener can reach it.
        PasswordToggleListener toggleListener = new PasswordToggleListener(this, eyeMessage);
        eyeIcon.setOnClickListener(toggleListener);
        eyeMessage.setOnClickListener(toggleListener);

        requirementsText = (TextView) findViewById(ViewIds.tv_edit_profile_change_password_requirements);
        requirementsText.setTextColor(colorSettings.getPrimaryColor());
        requirementsText.setText(AppUtils.getString(StringIds.TR_REQUISITOS_CONTRASENYA));
        requirementsText.setTypeface(FontProvider.getInstance().regularFont);

        saveButton = (Button)findViewById(ViewIds.btn_welcome_accept);
        StringUtils.styleButton(colorSettings, 10, 300, saveButton);
        saveButton.setTextColor(colorSettings.getPrimaryTextColor());
        saveButton.setTypeface(FontProvider.getInstance().titleFont);
        saveButton.setText(AppUtils.getString(StringIds.TR_GUARDAR));
        // The submit listener is given this activity; sending is done through saveProfile.
        saveButton.setOnClickListener(new SubmitClickListener(this));

    }

    /**
     * The avatarImage parameter is a String path or value, and inside this method it shadows the
     * view field of the same name. The progress dialog shown here is hidden in the normal branch
     * of onSuccess or in onFailure.
     */
    public final void saveProfile(final UserProfile user, final String avatarImage, String p){
            AppUtils.hideKeyboard(WelcomeActivity.this);
            showProgress(AppUtils.getString(StringIds.TR_TITULO_ALERTA_INFORMACION), AppUtils.getString(StringIds.TR_ENVIANDO_INFORMACION));

            UserRequest userRequest = new UserRequest(false);
            // A non-empty p is written raw into the password column, and a non-empty passwordInput
            // is then also applied through setPassword.
            if (!AppUtils.isEmpty(p)) {
                user.values.put(user.userTable.passwordColumn, p);
            }

            // The null check comes first because nicknameInput is only assigned for new users.
            if (nicknameInput != null && !StringUtils.isEmpty(nicknameInput)) {
                user.setNickname(nicknameInput.getText().toString());
            }
            if(!StringUtils.isEmpty(passwordInput)) {
                user.setPassword(passwordInput.getText().toString());
            }
            userRequest.setUser(user);

            // A non-empty avatar value is sent as an extra request body entry named "image"; an
            // empty one sends the user data alone.
            if(!AppUtils.isEmpty(avatarImage)) {
                if (!AppUtils.isEmpty(avatarImage)) {
                    userRequest.addBody("image", (Object) avatarImage);
                }
            }
            // The UserParser turns the reply into a ServiceResponse, and this activity receives it
            // in onSuccess or onFailure.
            sendRequest(userRequest, new UserParser(), this);
    }

    @Override
    public void onSuccess(final String tag, final ServiceResponse response) {
        // An exception from the base class handling is printed and swallowed, so the branches
        // below still run.
        try {
            super.onSuccess(tag, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Maintenance is checked before a version error, and only the last branch hides the
        // progress dialog and reads the result.
        if(response != null && response.maintenance) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.logDebug("[WelcomeActivity] appInMaintenance");
                    AppUtils.showMaintenance(WelcomeActivity.this);
                }
            });
        } else if(response != null && response.versionError) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.logWithSource("[WelcomeActivity] received version_error: ", Boolean.toString(response.versionError));
                    AppUtils.showVersionError(WelcomeActivity.this);
                }
            });
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    hideProgress();

                    // Only a success value equal to Boolean.TRUE counts, so a null success is
                    // treated as an error. The server message is shown when it is non-empty,
                    // otherwise a generic text.
                    if (null == response || !Boolean.TRUE.equals((response.success))) {
                        showError(WelcomeActivity.this, null != response && !AppUtils.isEmpty(response.message) ? response.message : AppUtils.getString(StringIds.TR_ERROR_ACTUALIZANDO_DATOS_DE_USUARIO));
                    } else {
                        // Only the UPDATE_USER tag has handling; for any other tag the progress is
                        // hidden and nothing else happens.
                        switch (tag) {
                            case "UPDATE_USER":
                                // For this tag the response must be a UserResult, since it is cast
                                // without a check.
                                UserProfile respUser = ((UserResult) response).user;
                                // When a new password was typed, it is put on the returned user,
                                // saved in the session, and used for a fresh login with its hash.
                                // All of this happens before markIfKeyed and saveDefault run.
                                if (!StringUtils.isEmpty(passwordInput)) {
                                    respUser.setPassword(passwordInput.getText().toString());
                                    SessionManager.getInstance().saveUserPassword(passwordInput.getText().toString());
                                    SessionManager.getInstance().login(respUser.getId(), respUser.getUsername(), AppUtils.hashPassword(passwordInput.getText().toString(), true));
                                }
                                respUser.markIfKeyed();
                                respUser.saveDefault();
                                // With a password typed, a confirmation message is shown and the
                                // screen stays open. With the password field empty, for example
                                // when only a nickname is saved, the activity finishes.
                                if(!StringUtils.isEmpty(passwordInput)) {
                                    showMessage(WelcomeActivity.this, AppUtils.getString(StringIds.TR_CONTRASENYA_ACTUALIZADA));
                                }else{
                                    finish();
                                }
                                break;
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onFailure(Column column) {
        hideProgress();
        showError(this, null != column && !AppUtils.isEmpty(column.label) ? column.label : AppUtils.getString(StringIds.TR_ERROR_ACTUALIZANDO_DATOS_DE_USUARIO));
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_welcome;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker sees every result first, including codes this method also handles below.
        photoEditorHelper.onActivityResult(requestCode, resultCode, data);

        Bitmap bm = null;

        switch (requestCode) {
            // Request 1111 returns either a file path or a URL. For a path whose file no longer
            // exists, the path is kept but the preview is not changed.
            case 1111:
                if (resultCode == Activity.RESULT_OK) {
                    if (null != data && data.hasExtra("RESULT_AVATAR_PATH_FILE")) {
                        avatarPath = data.getStringExtra("RESULT_AVATAR_PATH_FILE");
                        avatarUrl = null;
                        System.out.println("PHOTO_TAKEN: " + avatarPath);
                        if (!new File(avatarPath).exists()) {
                            break;
                        }
                        bm = AppUtils.loadBitmap(avatarPath);
                        avatarImage.setImageBitmap(bm);
                    } else if (null != data && data.hasExtra("RESULT_AVATAR_URL")) {
                        avatarUrl = data.getStringExtra("RESULT_AVATAR_URL");
                        avatarPath = null;
                        System.out.println("AVATAR_SELECTED: " + avatarUrl);
                        ImageLoader.getInstance().loadUrlIfValid(avatarImage, avatarUrl);
                    }
                }
                break;
            // Request 7 decodes the "path" file directly; BitmapFactory.decodeFile returns null
            // for an unreadable file, which clears the preview. avatarUrl is not reset in this
            // case.
            case 7:
                if (data != null) {
                    if (data.hasExtra("path")) {
                        avatarPath = data.getStringExtra("path");
                        bm = BitmapFactory.decodeFile(avatarPath);
                        avatarImage.setImageBitmap(bm);
                    }
                }
                break;
        }
    }


    /* (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // Returning true consumes the back key, so the screen cannot be left with back and
            // closes only through finish in onSuccess or the listeners.
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /* (non-Javadoc)
     * @see android.app.Activity#onRequestPermissionsResult(int, java.lang.String[], int[])
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the request code and grant results are passed on; the permission names are not.
        photoEditorHelper.onRequestPermissionsResult(requestCode, grantResults);
    }
}
