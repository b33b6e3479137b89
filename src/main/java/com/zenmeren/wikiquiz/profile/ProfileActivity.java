/*
 * Shows one user's profile, picked by the USER_ID_PROFILE extra, and, on the session user's own
 * profile, an edit form. onCreate finds and styles the views, then loadProfile sends a profile
 * request with this activity as ServiceCallback. onSuccess posts a ResponseHandler to the
 * main-thread handler, which dispatches on the request type and fills the views through
 * ProfileUiUpdater. Edits, language changes, follow toggles and chart tokens use the same
 * sendRequest to onSuccess path, so the public view fields are state shared with those helper
 * runnables. The handler field must exist before any request is sent.
 */
package com.zenmeren.wikiquiz.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;
import com.zenmeren.wikiquiz.custom.CircularProgressBar;
import com.zenmeren.wikiquiz.photoeditor.PhotoEditorActivity;
import com.mikhaellopez.circularimageview.CircularImageView;

import app.core.AppPreferences;
import app.util.AppLog;
import app.model.Column;
import app.core2.QuizPreferences;
import com.zenmeren.wikiquiz.R;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.profile2.ProfileParser;
import app.profile2.ProfileRequest;
import app.api.user.UserParser;
import app.api.user.UserRequest;
import app.ui.addquestion.TranslatedActivity;
import app.quiz.core.base.BaseActivity;
import app.model2.ChatMessage;
import app.model2.ColorSettings;
import app.model2.QuizSession;
import app.model2.UserProfile;
import app.profile.listeners.CancelClickListener;
import app.profile.listeners.ChangePasswordDialog;
import app.profile.listeners.ProfileClickListener;
import app.profile.listeners.ProfileTextWatcher;
import app.profile.listeners.ResizeAvatarRunnable;
import app.profile.listeners.ScrollToTopClickListener;
import app.profile.listeners.ShowFormClickListener;
import app.profile.listeners.ToggleClickListener;
import app.profile.listeners.UrlOverrideWebViewClient;
import profile.ranking.RankItemHolder;
import app.session.FontProvider;
import app.session.ImageLoader;
import app.session.ImagePicker;
import app.session.Navigator;
import app.session.PhotoManager;
import app.session.SessionManager;
import app.content.model.ItemRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProfileActivity extends BaseActivity implements ServiceCallback {
    // View Containers and Variables
    public long userId;
    /**
     * Created in onCreate, so it is bound to the main thread's looper. Responses and helper
     * runnables are posted through it so view updates run on that thread. It stays null when
     * onCreate returns early.
     */
    public Handler handler;
    public TextView selectedLanguageText;
    /**
     * From the CHANGE_HEADER extra. Together with feature 19 it switches on the chat-style header
     * and the messageReceiver registration.
     */
    public boolean changeHeader;
    /**
     * From the CHAT_ROOM_ID extra, -1 when absent. messageReceiver only reacts to messages for
     * this room.
     */
    public long chatRoomId;
    /**
     * Gets every activity result and every permission result other than the phone call request. An
     * image it saves is opened in PhotoEditorActivity.
     */
    public ImagePicker photoPicker;

    // Request Codes
    private static final int REQUEST_SELECT_CAMERA_IMAGE = 7;
    /**
     * On grant, the number currently shown in phoneText is dialed.
     */
    private static final int REQUEST_CALL_PHONE = 601;
    /**
     * Used as a request code in onActivityResult. The returned intent carries either a local
     * avatar file or an avatar URL.
     */
    private static final int PROFILE_CHANGED_RESULT_CODE = 1111;

    /**
     * The loaded profile, set by ProfileUiUpdater. The follow button, the follow toggle and the
     * refresh broadcast read it, and it is null until a matching profile response arrives.
     */
    public UserProfile profileUser;
    // Summary View Elements
    public TextView playTimeText;
    public TextView gamesText;
    public TextView pointsText;
    public View summarySeparator;

    // Level View Elements
    public ViewGroup levelContainer;
    public CircularProgressBar levelProgressBar;
    public CircularImageView levelImage;
    public TextView levelNameText;
    public TextView currentLevelText;

    // Challenges View Elements
    public ViewGroup challengesContainer;
    public CircularProgressBar challengesProgressBar;
    public TextView loseText;
    public TextView tieText;
    public TextView winText;

    // Knowledge View Elements
    public ViewGroup knowledgeContainer;
    public WebView knowledgeWebView;
    public ViewGroup knowledgeElementsContainer;

    // Rankings View Elements
    public List<RankItemHolder> rankViews;

    // Groups View Elements
    public ViewGroup groupsContainer;

    // ColorSettings
    public ColorSettings currentUser;
    /**
     * Passed into the chart URL that ChartUrlLoader builds.
     */
    public Integer chartType;

    // Edit Profile View Elements
    public EditText nameEdit;
    public EditText emailEdit;
    public EditText phoneEdit;
    public ImageView editCancelButton;
    public Button saveEditButton;
    public ViewGroup editContainer;
    public com.zenmeren.commons.widget.CircularImageView editAvatarImage;
    /**
     * Local avatar file from the camera or photo editor result, handed to AppUtils.encodeImage
     * when the user is updated. A PROFILE_CHANGED result sets exactly one of this and avatarUrl
     * and clears the other.
     */
    public String avatarPath = null;
    /**
     * Remote avatar picked in the photo editor. updateUser writes it into the user's avatar URL
     * column when it is non-empty.
     */
    public String avatarUrl = null;
    public EditText lastNameEdit;
    public EditText usernameEdit;
    public ViewGroup selectLanguageContainer;
    public AppCompatCheckBox emailNotificationsCheckBox;
    public Button changePasswordButton;

    // View elements
    public com.zenmeren.commons.widget.CircularImageView avatarImage;
    public TextView usernameText;
    public TextView usernameLabel;
    public TextView titleText;
    public TextView fullNameText;
    public TextView fullNameLabel;
    public TextView emailText;
    public TextView emailLabel;
    public TextView phoneText;
    public TextView phoneLabel;
    public TextView mainGroupText;
    public Button editProfileButton;
    public View summaryContainer;
    public View rankingsContainer;
    public TextView followersText;
    public Button followButton;
    public Button verifyEmailButton;
    public ImageView phoneIcon;
    public ImageView mailIcon;
    public ImageView challengeIcon;
    public ImageView chatIcon;
    public ScrollView scrollView;
    /**
     * Set from the loaded profile. When true, the verify-email button is hidden.
     */
    public boolean emailVerified;
    /**
     * Only looked up in chat header mode, and messageReceiver is only registered in that mode. It
     * starts hidden, and a message for chatRoomId makes it visible.
     */
    public View chatNotificationIcon;
    public TextView passwordChangedText;

    // Activity Creation Callback
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window content out of screenshots and out of the recent-apps
        // preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        Intent intent = getIntent();
        // Long.MIN_VALUE marks a missing user id. The check below rejects it together with missing
        // color settings.
        userId = intent.getLongExtra("USER_ID_PROFILE", Long.MIN_VALUE);
        changeHeader = intent.getBooleanExtra("CHANGE_HEADER", false);
        chatRoomId = intent.getLongExtra("CHAT_ROOM_ID", -1);

        AppLog.logDebug("ProfileActivity USER_ID_PROFILE: " + userId);
        // finish() does not return, so onCreate returns right after it when there is no session
        // user.
        if (SessionManager.getInstance().getUser() == null) {
            finish();
            return;
        }
        // getId() is compared through equals with userId boxed to a Long, so ids of the same value
        // count as the own profile and pick the own-profile title.
        setToolbarTitle(AppUtils.getTranslation(SessionManager.getInstance().getUser().getId().equals(userId) ? R.string.TR_PERFIL : R.string.TR_FICHA_DE_USUARIO));


        currentUser = ColorSettings.getFirstInstance();
        // Every view below is styled from currentUser, so without it, or without a user id, the
        // screen shows an error and stops. In that case handler is never created and no request is
        // sent.
        if (currentUser == null || userId == Long.MIN_VALUE) {
            showError(this, AppUtils.getTranslation(R.string.TR_SE_HA_PRODUCIDO_UN_ERROR_INESPERADO_DISCULPE_LAS_MOLESTIAS));
            return;
        }
        // Must be created before loadProfile at the end, because onSuccess and onFailure post to
        // it.
        handler = new Handler();

        // Callbacks for the image picker: a failed capture shows a short toast, and a saved file
        // path opens PhotoEditorActivity.
        PhotoManager.Callback photoAction = new PhotoManager.Callback() {
            @Override
            public void onError() {
                Toast.makeText(ProfileActivity.this, AppUtils.getTranslation(R.string.TR_ERROR_NO_HA_PODIDO_TOMARSE_LA_IMAGEN), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onImageSaved(String filePath) {
                PhotoEditorActivity.start(ProfileActivity.this, filePath);
            }
        };
        photoPicker = new ImagePicker(this, photoAction, savedInstanceState);
        findViewById(R.id.separator1).setBackgroundColor(currentUser.getTextColor());
        summarySeparator = findViewById(R.id.separator2);
        summarySeparator.setBackgroundColor(currentUser.getTextColor());
        findViewById(R.id.separator3).setBackgroundColor(currentUser.getTextColor());
        findViewById(R.id.separator4).setBackgroundColor(currentUser.getTextColor());
        scrollView = findViewById(R.id.sv_profile_activity);
        avatarImage = findViewById(R.id.cimg_profile_user_avatar);
        avatarImage.setBorder(false);
        mainGroupText = findViewById(R.id.tv_main_group);
        mainGroupText.setTypeface(FontProvider.getInstance().thin);
        followersText = findViewById(R.id.tv_followers);
        followersText.setTypeface(FontProvider.getInstance().medium);
        usernameText = findViewById(R.id.tv_profile_username);
        usernameText.setTypeface(FontProvider.getInstance().light);
        usernameLabel = findViewById(R.id.tv_profile_username_label);
        usernameLabel.setTypeface(FontProvider.getInstance().bold);
        titleText = findViewById(R.id.tv_title);
        titleText.setTypeface(FontProvider.getInstance().black);
        fullNameText = findViewById(R.id.tv_profile_user_name_lastname);
        fullNameText.setTypeface(FontProvider.getInstance().light);
        fullNameLabel = findViewById(R.id.tv_profile_user_name_lastname_label);
        fullNameLabel.setTypeface(FontProvider.getInstance().bold);
        emailText = findViewById(R.id.tv_profile_user_email);
        emailText.setTypeface(FontProvider.getInstance().light);
        emailLabel = findViewById(R.id.tv_profile_user_email_label);
        emailLabel.setTypeface(FontProvider.getInstance().bold);
        phoneText = findViewById(R.id.tv_profile_user_phone_number);
        phoneText.setTypeface(FontProvider.getInstance().light);
        phoneLabel = findViewById(R.id.tv_profile_user_phone_number_label);
        phoneLabel.setTypeface(FontProvider.getInstance().bold);
        phoneIcon = findViewById(R.id.iv_phone);
        mailIcon = findViewById(R.id.iv_mail);
        challengeIcon = findViewById(R.id.iv_challenge);
        chatIcon = findViewById(R.id.iv_chat);

        ImageView back = findViewById(R.id.iv_back);
        back.setOnClickListener(new CancelClickListener(this));

        editProfileButton = findViewById(R.id.btn_profile_edit_profile);
        editProfileButton.setText(AppUtils.getTranslation(R.string.TR_EDITAR));
        editProfileButton.setTypeface(FontProvider.getInstance().bold);
        editProfileButton.setTextColor(currentUser.getIconColor());
        editProfileButton.setBackground(AppUtils.createRoundedBackground(currentUser.getTextColor(), 0, 300));
        editProfileButton.setClickable(true);


        followButton = findViewById(R.id.btn_follow);
        followButton.setTypeface(FontProvider.getInstance().bold);
        followButton.setClickable(true);

        // Edit is offered only on the own profile and only when the settings value
        // editProfileEnabled is true. The cast unboxes that value, so it must be present.
        if (SessionManager.getInstance().getUserId() == userId && (Boolean) this.settings.values.get(this.settings.schema.editProfileEnabled)) {
            editProfileButton.setOnClickListener(new ShowFormClickListener(this));
            editProfileButton.setVisibility(View.VISIBLE);
        }
        else {
            editProfileButton.setVisibility(View.GONE);
        }
        // Follow is the mirror case: it is shown for anyone but the session user, and
        // ToggleClickListener handles the tap.
        if (SessionManager.getInstance().getUserId() != userId) {
            followButton.setOnClickListener(new ToggleClickListener(this));
            followButton.setVisibility(View.VISIBLE);

        }else{
            followButton.setVisibility(View.GONE);
        }
        verifyEmailButton = findViewById(R.id.btn_profile_verify_email);
        verifyEmailButton.setText(AppUtils.getTranslation(R.string.TR_VERIFICAR_EMAIL));
        verifyEmailButton.setTypeface(FontProvider.getInstance().medium);
        verifyEmailButton.setTextColor(Color.WHITE);
        Drawable verifyEmailDrawable = AppUtils.createRoundedBackground(getResources().getColor(R.color.colorSEM), 5, 300);
        verifyEmailButton.setBackground(verifyEmailDrawable);
        verifyEmailButton.setClickable(true);


        summaryContainer = findViewById(R.id.container_profile_summary);
        ViewGroup playTimeContainer = findViewById(R.id.container_profile_play_time);
        TextView playTimeTitle = findViewById(R.id.tv_profile_play_time_title);
        playTimeTitle.setTypeface(FontProvider.getInstance().bold);
        // Each section title switches to its "my" variant on the own profile, using the same id
        // comparison as the toolbar title.
        playTimeTitle.setText(AppUtils.getTranslation(SessionManager.getInstance().getUser().getId().equals(userId) ? R.string.TR_MI_TIEMPO : R.string.TR_TIEMPO));
        playTimeText = findViewById(R.id.tv_profile_play_time);
        playTimeText.setTypeface(FontProvider.getInstance().light);
        ViewGroup gamesContainer = findViewById(R.id.container_profile_games);
        TextView gamesTitle = findViewById(R.id.tv_profile_games_title);
        gamesTitle.setTypeface(FontProvider.getInstance().bold);
        gamesTitle.setText(AppUtils.getTranslation(SessionManager.getInstance().getUser().getId().equals(userId) ? R.string.TR_MIS_PARTIDAS : R.string.TR_PARTIDAS));
        gamesText = findViewById(R.id.tv_profile_games);
        gamesText.setTypeface(FontProvider.getInstance().light);
        ViewGroup pointsContainer = findViewById(R.id.container_profile_points);
        TextView pointsTitle = findViewById(R.id.tv_profile_points_title);
        pointsTitle.setTypeface(FontProvider.getInstance().bold);
        pointsTitle.setText(AppUtils.getTranslation(SessionManager.getInstance().getUser().getId().equals(userId) ? R.string.TR_MIS_PUNTOS : R.string.TR_PUNTOS));
        pointsText = findViewById(R.id.tv_profile_points);
        pointsText.setTypeface(FontProvider.getInstance().light);

        levelContainer = findViewById(R.id.container_profile_level);
        TextView levelTitle = findViewById(R.id.tv_profile_level_title);
        levelTitle.setTypeface(FontProvider.getInstance().bold);
        levelTitle.setText(AppUtils.getTranslation(SessionManager.getInstance().getUser().getId().equals(userId) ? R.string.TR_MI_NIVEL : R.string.TR_NIVEL));
        levelProgressBar = findViewById(R.id.cpimg_profile_level);
        levelImage = findViewById(R.id.iv_profile_level);
        levelNameText = findViewById(R.id.tv_profile_level_name);
        levelNameText.setTypeface(FontProvider.getInstance().light);
        currentLevelText = findViewById(R.id.tv_profile_current_level);
        currentLevelText.setTypeface(FontProvider.getInstance().medium);
        currentLevelText.setTextColor(currentUser.getTextColor());

        challengesContainer = findViewById(R.id.container_profile_challenges);
        TextView challengesTitle = findViewById(R.id.tv_profile_challenges_title);
        challengesTitle.setTypeface(FontProvider.getInstance().bold);
        challengesTitle.setText(AppUtils.getTranslation(SessionManager.getInstance().getUser().getId().equals(userId) ? R.string.TR_MIS_RETOS : R.string.TR_RETOS));
        challengesProgressBar = findViewById(R.id.circular_progress_profile_challenges);
        loseText = findViewById(R.id.tv_profile_challenges_lose);
        loseText.setTypeface(FontProvider.getInstance().medium);
        loseText.setTextColor(Color.WHITE);
        Drawable loseDrawable = AppUtils.createRoundedBackground(getResources().getColor(R.color.colorError), 0, 300);
        loseText.setBackground(loseDrawable);
        TextView loseTitleText = findViewById(R.id.tv_profile_challenges_lose_title);
        loseTitleText.setTypeface(FontProvider.getInstance().medium);
        loseTitleText.setText(AppUtils.getTranslation(R.string.TR_DERROTA));
        tieText = findViewById(R.id.tv_profile_challenges_tie);
        tieText.setTypeface(FontProvider.getInstance().medium);
        tieText.setTextColor(Color.WHITE);
        Drawable tieDrawable = AppUtils.createRoundedBackground(getResources().getColor(R.color.colorTie), 0, 300);
        tieText.setBackground(tieDrawable);
        TextView tieTitleText = findViewById(R.id.tv_profile_challenges_tie_title);
        tieTitleText.setTypeface(FontProvider.getInstance().medium);
        tieTitleText.setText(AppUtils.getTranslation(R.string.TR_EMPATE_CLEAR));
        winText = findViewById(R.id.tv_profile_challenges_win);
        winText.setTypeface(FontProvider.getInstance().medium);
        winText.setTextColor(Color.WHITE);
        Drawable winDrawable = AppUtils.createRoundedBackground(getResources().getColor(R.color.colorOk), 0, 300);
        winText.setBackground(winDrawable);
        TextView winTitleText = findViewById(R.id.tv_profile_challenges_win_title);
        winTitleText.setTypeface(FontProvider.getInstance().medium);
        winTitleText.setText(AppUtils.getTranslation(R.string.TR_VICTORIA));
        knowledgeContainer = findViewById(R.id.container_profile_knowledge);
        knowledgeElementsContainer = findViewById(R.id.container_profile_knowledge_elements);
        knowledgeWebView = findViewById(R.id.webview_profile_knowledge);
        knowledgeWebView.setWebViewClient(new UrlOverrideWebViewClient(this));

        // Three cases for the knowledge section. If there are at most num_max_categories
        // categories and knowledge is enabled, a chart is shown in the WebView. If there are more
        // and knowledge is enabled, the native list container is shown, which ProfileUiUpdater
        // fills through a category request. If knowledge is off, the whole section is hidden.
        if (QuizSession.getCurrent().getCategoryCount().intValue() <= this.getResources().getInteger(R.integer.num_max_categories)&&QuizSession.getCurrent()!=null&& QuizSession.getCurrent().isKnowledgeEnabled()) {
            knowledgeElementsContainer.setVisibility(View.GONE);
            knowledgeWebView.setVisibility(View.VISIBLE);

            // Cache and history are cleared and caching is turned off, so each chart URL load
            // fetches fresh content rather than a stored page.
            knowledgeWebView.clearCache(true);
            knowledgeWebView.clearHistory();

            knowledgeWebView.getSettings().setJavaScriptEnabled(true);
            knowledgeWebView.getSettings().setLoadWithOverviewMode(true);
            knowledgeWebView.getSettings().setUseWideViewPort(true);
            knowledgeWebView.setScrollbarFadingEnabled(true);
            knowledgeWebView.getSettings().setAppCacheEnabled(false);
            knowledgeWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            // A runnable posted to a view runs on the main thread once that view is attached,
            // after the settings above have been applied.
            knowledgeWebView.post(new ResizeAvatarRunnable(this));
        } else if(QuizSession.getCurrent()!=null&&QuizSession.getCurrent().isKnowledgeEnabled()){
            knowledgeElementsContainer.setVisibility(View.VISIBLE);
            knowledgeWebView.setVisibility(View.GONE);
        } else {
            knowledgeWebView.setVisibility(View.GONE);
            knowledgeContainer.setVisibility(View.GONE);
        }
        rankingsContainer = findViewById(R.id.container_profile_rankings);
        // Five rank holders are built in layout order. ProfileUiUpdater binds rankings to them by
        // index, up to the shorter of the two lists.
        rankViews = new ArrayList<>();
        View rankView1 = findViewById(R.id.item_profile_rank_1);
        currentUser.getAccentColor();
        rankViews.add(new RankItemHolder(rankView1));
        View rankView2 = findViewById(R.id.item_profile_rank_2);
        currentUser.getSecondaryColor();
        rankViews.add(new RankItemHolder(rankView2));
        View rankView3 = findViewById(R.id.item_profile_rank_3);
        currentUser.getHighlightColor();
        rankViews.add(new RankItemHolder(rankView3));
        View rankView4 = findViewById(R.id.item_profile_rank_4);
        currentUser.getPrimaryColor();
        rankViews.add(new RankItemHolder(rankView4));
        View rankView5 = findViewById(R.id.item_profile_rank_5);
        currentUser.getTextColor();
        rankViews.add(new RankItemHolder(rankView5));
        groupsContainer = findViewById(R.id.container_profile_groups);

        editContainer = findViewById(R.id.container_profile_edit);
        // The edit form starts hidden. Its fields are filled by ProfileUiUpdater each time the
        // profile loads.
        editContainer.setVisibility(View.GONE);
        editAvatarImage = findViewById(R.id.cimg_edit_profile_user_avatar);
        editAvatarImage.setBorder(false);

        int editTextContainerColor = getResources().getColor(R.color.bgGrayEditText);
        usernameEdit = findViewById(R.id.edittext_edit_profile_username);
        usernameEdit.setTypeface(FontProvider.getInstance().regular);
        AppUtils.setEditTextColors(usernameEdit, currentUser.getTextColor(), editTextContainerColor);
        usernameEdit.setHint(AppUtils.getTranslation(R.string.TR_ALIAS));
        nameEdit = findViewById(R.id.edittext_edit_profile_name);
        nameEdit.setTypeface(FontProvider.getInstance().regular);
        AppUtils.setEditTextColors(nameEdit, currentUser.getTextColor(), editTextContainerColor);
        nameEdit.setHint(AppUtils.getTranslation(R.string.TR_NOMBRE));
        lastNameEdit = findViewById(R.id.edittext_edit_profile_lastname);
        lastNameEdit.setTypeface(FontProvider.getInstance().regular);
        AppUtils.setEditTextColors(lastNameEdit, currentUser.getTextColor(), editTextContainerColor);
        lastNameEdit.setHint(AppUtils.getTranslation(R.string.TR_APELLIDOS));
        emailEdit = findViewById(R.id.edittext_edit_profile_email);
        emailEdit.setTypeface(FontProvider.getInstance().regular);
        AppUtils.setEditTextColors(emailEdit, currentUser.getTextColor(), editTextContainerColor);
        emailEdit.setHint(AppUtils.getTranslation(R.string.TR_EMAIL));
        phoneEdit = findViewById(R.id.edittext_edit_profile_phone);
        phoneEdit.setTypeface(FontProvider.getInstance().regular);
        AppUtils.setEditTextColors(phoneEdit, currentUser.getTextColor(), editTextContainerColor);
        phoneEdit.setHint(AppUtils.getTranslation(R.string.TR_TELEFONO));

        selectLanguageContainer = findViewById(R.id.container_edit_profile_select_language);
        Drawable languageContainerBackground = selectLanguageContainer.getBackground();
        AppUtils.tintDrawable(languageContainerBackground, editTextContainerColor);
        selectLanguageContainer.setOnClickListener(new ProfileClickListener(this));
        selectedLanguageText = findViewById(R.id.tv_edit_profile_select_language);
        selectedLanguageText.setTypeface(FontProvider.getInstance().regular);
        // Starts with the registry's selected item. showLanguageDialog replaces the text when a
        // different language is picked.
        selectedLanguageText.setText(ItemRegistry.instance.getSelectedItem().getDisplayName());
        ImageView arrowDropIcon = findViewById(R.id.img_edit_profile_select_language);
        arrowDropIcon.setColorFilter(new PorterDuffColorFilter(currentUser.getTextColor(), PorterDuff.Mode.SRC_IN));

        emailNotificationsCheckBox = findViewById(R.id.check_edit_profile_email_notifications);
        emailNotificationsCheckBox.setTypeface(FontProvider.getInstance().regular);
        emailNotificationsCheckBox.setText(AppUtils.getTranslation(R.string.TR_NOTIFICATION_SEND_EMAIL));
        // A negative attribute matches the state being absent, so the first row means unchecked.
        // ColorStateList uses the first row that matches, which gives gray when unchecked and the
        // text color when checked.
        int[][] checkStates = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked} // checked
        };
        int[] checkColors = new int[]{
                getResources().getColor(R.color.colorGray),
                currentUser.getTextColor()
        };
        android.content.res.ColorStateList checkColorList = new android.content.res.ColorStateList(checkStates, checkColors);
        emailNotificationsCheckBox.setSupportButtonTintList(checkColorList);

        editCancelButton = findViewById(R.id.btn_profile_edit_cancel);
        editCancelButton.setOnClickListener(new ScrollToTopClickListener(this));
        saveEditButton = findViewById(R.id.btn_profile_edit_save);
        saveEditButton.setBackground(AppUtils.createRoundedBackground(currentUser.getTextColor(), 0, 300));
        saveEditButton.setText(AppUtils.getTranslation(R.string.TR_GUARDAR));
        saveEditButton.setTextColor(currentUser.getIconColor());

        changePasswordButton = findViewById(R.id.tv_edit_profile_change_password_title);
        changePasswordButton.setTypeface(FontProvider.getInstance().bold);
        changePasswordButton.setText(AppUtils.getTranslation(R.string.TR_CAMBIAR_CONTRASENYA));
        changePasswordButton.setTextColor(currentUser.getIconColor());
        changePasswordButton.setBackground(AppUtils.createRoundedBackground(currentUser.getTextColor(), 0, 300));
        // Hidden for sessions with an external login. The click listener is still set by
        // setEditFieldsEnabled.
        if (QuizSession.getCurrent().hasExternalLogin()) {
            changePasswordButton.setVisibility(View.GONE);
        }

        passwordChangedText = findViewById(R.id.tv_edit_profile_change_password_new_password_success);
        passwordChangedText.setTypeface(FontProvider.getInstance().italic);
        passwordChangedText.setText(AppUtils.getTranslation(R.string.TR_CONTRASENA_CAMBIADA));
        passwordChangedText.setVisibility(View.GONE);

        // One watcher is shared by the name, phone, username and last name fields. The email field
        // is not watched.
        TextWatcher textWatcher = new ProfileTextWatcher(this);
        nameEdit.addTextChangedListener(textWatcher);
        phoneEdit.addTextChangedListener(textWatcher);
        usernameEdit.addTextChangedListener(textWatcher);
        lastNameEdit.addTextChangedListener(textWatcher);
        // Sets the change-password listener and enables every edit control at full alpha.
        // handleChangePassResponse calls it again after a password change.
        setEditFieldsEnabled();

        final ImageView commentImageView = findViewById(R.id.img_header_chat_ico_comment);
        final ImageView profileImageView = findViewById(R.id.img_header_chat_ico_profile);
        // The chat-style header needs both the CHANGE_HEADER extra and feature 19. Only in this
        // branch are the back and comment handlers set, chatNotificationIcon looked up and
        // messageReceiver registered.
        if (changeHeader && QuizSession.getCurrent().isFeatureEnabled(19)) {
            commentImageView.setColorFilter(new PorterDuffColorFilter(currentUser.getIconColor(), PorterDuff.Mode.SRC_IN));
            profileImageView.setColorFilter(new PorterDuffColorFilter(currentUser.getIconColor(), PorterDuff.Mode.SRC_IN));
            profileImageView.setImageDrawable(getResources().getDrawable(R.drawable.ico_chat_profile_on));
            commentImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The comment icon closes the screen with result code 4752 and a fade
                    // animation instead of the default transition.
                    setResult(4752);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            });

            View contentChatHeader = findViewById(R.id.header_activity_chat);
            View contactHeader = findViewById(R.id.container_profile_info_bar);
            contentChatHeader.setBackgroundColor(currentUser.getTextColor());
            contentChatHeader.setVisibility(View.VISIBLE);
            contactHeader.setVisibility(View.GONE);
            if (getChatHeader() != null) getChatHeader().setVisibility(View.GONE);
            ImageView backButton = findViewById(R.id.iv_header_chat_arrow_back);
            backButton.setColorFilter(new PorterDuffColorFilter(currentUser.getIconColor(), PorterDuff.Mode.SRC_IN));
            chatNotificationIcon = findViewById(R.id.img_header_chat_ico_comment_notification);
            chatNotificationIcon.setVisibility(View.GONE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Back sends the friend refresh broadcast before finishing, and onDestroy
                    // sends it once more.
                    broadcastFriendRefresh(ProfileActivity.this);
                    ProfileActivity.this.finish();
                }
            });
            // Listens through the app-local broadcast manager for the chat message action.
            // onDestroy unregisters when changeHeader is set.
            IntentFilter chatIntentFilter = new IntentFilter();
            chatIntentFilter.addAction("chat_message_receive_intent_action");
            LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, chatIntentFilter);
        }else{
            commentImageView.setVisibility(View.GONE);
            profileImageView.setVisibility(View.GONE);
        }

        // Last step, once every view exists. ResponseHandler handles the answer under the PROFILE
        // request type and passes it to ProfileUiUpdater.
        loadProfile(userId);
    }

    // Activity Destroyed Callback
    @Override
    public void onDestroy() {
        // Broadcasts the current profileUser so listeners of REFRESH_FRIEND_DATA can update it,
        // then unregisters the chat receiver in header mode.
        super.onDestroy();
        sendRefreshFriendBroadcast();
        if (changeHeader) LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
    }

    // Activity Result Callback
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result goes to the picker first. The switch then handles only the two request
        // codes defined in this class.
        photoPicker.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case REQUEST_SELECT_CAMERA_IMAGE:
                // Camera result: the path extra is decoded straight into the edit avatar preview.
                // Without the extra, nothing changes.
                if (intent != null && intent.hasExtra("path")) {
                    avatarPath = intent.getStringExtra("path");
                    editAvatarImage.setImageBitmap(BitmapFactory.decodeFile(avatarPath));
                }
                break;
            case PROFILE_CHANGED_RESULT_CODE:
                // Only RESULT_OK is handled. A file path extra takes precedence over a URL extra,
                // and whichever is taken clears the other, so updateUser gets a single avatar
                // source.
                if (resultCode == Activity.RESULT_OK) {
                    if (intent != null && intent.hasExtra("RESULT_AVATAR_PATH_FILE")) {
                        avatarPath = intent.getStringExtra("RESULT_AVATAR_PATH_FILE");
                        avatarUrl = null;
                        System.out
                                .println("PHOTO_TAKEN: " + avatarPath);
                        File file = new File(avatarPath);
                        // The preview is updated only if the file exists, but avatarPath keeps the
                        // new path either way.
                        if (file.exists()) {
                            Bitmap bmp = AppUtils.loadBitmap(avatarPath);
                            editAvatarImage.setImageBitmap(bmp);
                        }
                    } else if (intent != null && intent.hasExtra("RESULT_AVATAR_URL")) {
                        avatarUrl = intent.getStringExtra("RESULT_AVATAR_URL");
                        avatarPath = null;
                        System.out
                                .println("AVATAR_SELECTED: " + avatarUrl);
                        // A URL avatar is only previewed here; it is uploaded as a column value
                        // when the user is next updated.
                        ImageLoader.getInstance().loadUrl(editAvatarImage, avatarUrl);
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results arrive here after a runtime request. The code below routes them by
        // request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CALL_PHONE) {
            // An empty grantResults array means the request was cancelled, so nothing is dialed.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Navigator.dialPhone(this, phoneText.getText().toString());
            }
        } else {
            // Every other request code is treated as the picker's, for example a camera permission
            // it asked for.
            photoPicker.onRequestPermissionsResult(requestCode, grantResults);
        }
    }

    // UI Event Handlers
    public static void broadcastFriendRefresh(ProfileActivity activity) {
        // Static wrapper, so code holding only an activity reference can send the broadcast.
        activity.sendRefreshFriendBroadcast();
    }

    public static void hideProgress(ProfileActivity activity) {
        activity.hideProgressDialog();
    }

    public static void openLanguageDialog(ProfileActivity activity) {
        activity.showLanguageDialog();
    }

    /**
     * Lists every registry item by display name, with nothing preselected (-1). Picking a language
     * other than the stored one saves it to the application, the LANGUAGE preference and the
     * session user, resets the translation and icon versions, and sends an update with
     * languageChange set to true. Picking the current language only closes the dialog.
     */
    public final void showLanguageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(AppUtils.getTranslation(R.string.TR_SELECCIONA_IDIOMA));

        ItemRegistry registry = ItemRegistry.instance;
        // The dialog items keep the registry's order, so the clicked index picks the same registry
        // item in the listener below.
        CharSequence[] dialogItems = new CharSequence[registry.items.size()];
        for (int i = 0; i < registry.items.size(); i++) {
            dialogItems[i] = registry.items.get(i).getDisplayName();
        }

        builder.setSingleChoiceItems(dialogItems, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // A null stored language also just closes the dialog, because the first condition
                // fails.
                if (QuizPreferences.getInstance().getLanguage() != null && !QuizPreferences.getInstance().getLanguage().equals(ItemRegistry.instance.items.get(item).code)) {
                    selectedLanguageText.setText(ItemRegistry.instance.items.get(item).getDisplayName());
                    ((WikiQuizApplication) TranslatedActivity.instance2).setLanguage(ItemRegistry.instance.items.get(item).code);
                    AppPreferences settings = QuizPreferences.getInstance();
                    String code = ItemRegistry.instance.items.get(item).code;
                    SharedPreferences.Editor editor = settings.prefs.edit();
                    editor.putString("LANGUAGE", code);
                    // commit writes synchronously, so the new code is stored before the update
                    // request is sent.
                    editor.commit();
                    // we change the language in the user
                    UserProfile user = SessionManager.getInstance().getUser();
                    // The value put into the user is read back from the application after
                    // setLanguage, not taken straight from the picked code.
                    String language = ((WikiQuizApplication) TranslatedActivity.instance2).getLanguage();
                    user.values.put(user.schema.languageColumn, language);
                    QuizPreferences.getInstance().setLong("KEY_TRANSLATIONS_VERSION", Long.valueOf(0L));
                    QuizPreferences.getInstance().setLong("KEY_ICONS_VERSION", (Long) null);

                    // Progress stays visible until ResponseHandler hides it when the update answer
                    // arrives.
                    showProgressDialog();
                    dialog.dismiss();
                    // The current avatar choice goes out with the language update. ResponseHandler
                    // treats the UPDATE_USER_LANGUAGE answer by posting LanguageChangeRunnable
                    // instead of reloading the profile.
                    updateUser(user, AppUtils.encodeImage(avatarPath), avatarUrl, true);
                } else {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Sends a user update. A non-empty photo URL is written into the user's avatar URL column
     * before the user is attached to the request. A non-empty second argument is added as the
     * image parameter, so both can go out together when both are set. The answer is parsed by
     * UserParser and comes back to this activity's onSuccess.
     */
    public final void updateUser(final UserProfile user, String avatarFilePath, String avatarPhotoUrl, boolean languageChange) {
        UserRequest request = new UserRequest(languageChange);
        if (!AppUtils.isNullOrEmpty(avatarPhotoUrl)) {
            user.values.put(user.schema.avatarUrlColumn, avatarPhotoUrl);
        }
        request.setUser(user);
        if (!AppUtils.isNullOrEmpty(avatarFilePath) && !AppUtils.isNullOrEmpty(avatarFilePath)) {
            request.addParam("image", (Object) avatarFilePath);
        }
        // This activity is the callback, so a failure ends in onFailure and a success is
        // dispatched by ResponseHandler on the request's type.
        sendRequest(request, new UserParser(), this);
    }

    /**
     * Besides enabling the edit controls at full alpha, this replaces the change-password click
     * listener, which opens a new ChangePasswordDialog on each tap.
     */
    public final void setEditFieldsEnabled() {
        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ChangePasswordDialog(ProfileActivity.this).show();
            }
        });
        editAvatarImage.setEnabled(true);
        editAvatarImage.setAlpha(1f);
        usernameEdit.setEnabled(true);
        usernameEdit.setAlpha(1f);
        nameEdit.setEnabled(true);
        nameEdit.setAlpha(1f);
        phoneEdit.setEnabled(true);
        phoneEdit.setAlpha(1f);
        lastNameEdit.setEnabled(true);
        lastNameEdit.setAlpha(1f);
        emailNotificationsCheckBox.setEnabled(true);
        emailNotificationsCheckBox.setAlpha(1f);
        editCancelButton.setClickable(true);
        editCancelButton.setAlpha(1f);
        saveEditButton.setClickable(true);
        saveEditButton.setAlpha(1f);
        selectLanguageContainer.setClickable(true);
        selectLanguageContainer.setAlpha(1f);
    }

    /**
     * Following shows a filled background with white text. Not following shows a white background
     * with a border and text in the text color. profileUser must be loaded, because isFollowing is
     * unboxed three times.
     */
    public final void updateFollowButton() {
        followButton.setText(AppUtils.getTranslation(profileUser.isFollowing().booleanValue() ? R.string.TR_SIGUIENDO : R.string.TR_SEGUIR));
        followButton.setTextColor(profileUser.isFollowing().booleanValue() ? Color.WHITE : currentUser.getTextColor());
        Drawable followDrawable = profileUser.isFollowing().booleanValue() ? AppUtils.createRoundedBackground(currentUser.getTextColor(), 0, 300) : AppUtils.createBorderedBackground(Color.WHITE, currentUser.getTextColor(), 3, 300);
        followButton.setBackground(followDrawable);
    }

    /**
     * Same as hideProgress; onFailure uses this name.
     */
    public static void hideProgressQuietly(ProfileActivity activity) {
        activity.hideProgressDialog();
    }

    @Override
    public void onSuccess(final String requestType, final ServiceResponse response) {
        // An exception from the base class's onSuccess is printed and ignored, so the response is
        // still dispatched below.
        try {
            super.onSuccess(requestType, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Maintenance and version errors take priority over normal dispatch. Each branch posts to
        // handler, so the dialogs and all other response handling run on the main thread.
        if (response != null && response.maintenance) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    final String TAG = "[ProfileActivity] appInMaintenance";
                    AppLog.logDebug(TAG);
                    AppUtils.showMaintenance(ProfileActivity.this);
                }
            });
        } else if (response != null && response.versionError) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    final String TAG = "[ProfileActivity] received version_error: ";
                    AppLog.logDebugValue(TAG, Boolean.toString(response.versionError));
                    AppUtils.showVersionError(ProfileActivity.this);
                }
            });
        } else handler.post(new ResponseHandler(this, response, requestType));
    }

    @Override
    public void onFailure(final Column error) {
        // Hides progress and shows the error's message. If the error or its message is null or
        // empty, a generic user-retrieval error is shown instead.
        handler.post(new Runnable() {
            @Override
            public void run() {
                hideProgressQuietly(ProfileActivity.this);
                if (error != null && !AppUtils.isNullOrEmpty(error.message))
                    showError(ProfileActivity.this, error.message);
                else
                    showError(ProfileActivity.this, AppUtils.getTranslation(R.string.TR_ERROR_INESPERADO_RECUPERANDO_INFORMACION_DE_USUARIO));
            }
        });
    }

    /**
     * Shows progress, then requests the profile for userId with the session's world token. Also
     * called again after a successful UPDATE_USER to refresh the screen.
     */
    public final void loadProfile(long userId) {
        showProgressDialog();
        ProfileRequest request = new ProfileRequest(SessionManager.getInstance().getWorldToken(), userId);
        sendRequest(request, new ProfileParser(), this);
    }

    /**
     * Sends profileUser as the USER extra of an app-local REFRESH_FRIEND_DATA broadcast. Before a
     * profile has loaded, that extra is null.
     */
    public final void sendRefreshFriendBroadcast() {
        UserProfile user = profileUser;
        Intent refreshIntent = new Intent("REFRESH_FRIEND_DATA");
        Bundle extras = new Bundle();
        extras.putParcelable("USER", user);
        refreshIntent.putExtras(extras);
        LocalBroadcastManager.getInstance(this).sendBroadcast(refreshIntent);
    }

    @Override
    public void onResume() {
        // scrollView is null when onCreate returned early.
        super.onResume();
        // With the scroll view focusable in touch mode and taking focus before its children, focus
        // lands on the scroll view rather than on one of the edit fields when the screen resumes.
        if (scrollView != null) {
            scrollView.setFocusableInTouchMode(true);
            scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        }
    }

    /**
     * Only registered in chat header mode. It shows the notification dot when a received message's
     * room id equals chatRoomId, and a chatRoomId of -1 never matches.
     */
    public BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ChatMessage message = intent.getExtras().getParcelable("MESSAGE");
            if (chatRoomId != -1 && chatRoomId == message.getRoomId().longValue()) {
                chatNotificationIcon.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_profile;
    }
}
