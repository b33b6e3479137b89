/*
 * Drives a form screen where the user writes a question with one title and four answers for a
 * category passed in the launching Intent, then handles the server's reply. onCreate reads the
 * category extras and checks that color settings, the current quiz session and a category id are
 * all present. Only then does it build the themed toolbar, the five length-limited inputs and the
 * send button, which starts disabled. Each input gets a counter watcher and a focus listener that
 * receive this activity, and updateSendButtonState decides when sending is allowed. Replies arrive
 * through onSuccess and onFailure; a success updates the stored user totals, clears a cached
 * entry, shows a completed state and finishes after a delay.
 */
package com.zenmeren.wikiquiz.wikiquiz;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.model.Column;
import app.util.AppLog;
import app.core2.ColorRes;
import app.core2.DrawableResources;
import app.core2.LayoutIds;
import app.core2.QuizPreferences;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.quiz.core.base.BaseActivity;
import app.ui.addquestion.Answer1CounterWatcher;
import app.ui.addquestion.Answer1FocusFade;
import app.ui.addquestion.Answer2CounterWatcher;
import app.ui.addquestion.Answer2FocusFade;
import app.ui.addquestion.Answer3CounterWatcher;
import app.ui.addquestion.Answer3FocusFade;
import app.ui.addquestion.Answer4CounterWatcher;
import app.ui.addquestion.Answer4FocusFade;
import app.ui.addquestion.FinishRunnable;
import app.ui.addquestion.SubmitClickListener;
import app.ui.addquestion.TitleCounterWatcher;
import app.ui.addquestion.TitleFocusFade;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.api.questions.QuestionsResponse;
import app.model2.ColorSettings;
import app.model2.QuizSession;
import app.model2.UserProfile;
import app.session.FontProvider;
import app.session.ImageLoader;
import app.session.SessionManager;
import app.text.StringUtils;

import common.util.AppUtils;

import com.google.android.material.appbar.AppBarLayout;

import java.util.HashMap;

/**
 * Implements ServiceCallback, whose onSuccess and onFailure below receive replies tagged with a
 * request id.
 */
public class AddQuestionActivity extends BaseActivity implements ServiceCallback{

    //region Properties
    public Handler uiHandler;
    /**
     * Long.MIN_VALUE means no category was given. onCreate keeps this value when any required
     * extra is missing and then stops with an error.
     */
    public long categoryId = Long.MIN_VALUE;
    /**
     * categoryIcon is not a required extra, so it stays null when the Intent lacks it.
     */
    public String categoryName, categoryIcon;
    public int categoryColor;
    /**
     * Current quiz session. Its getMaxQuestionLength and getMaxAnswerLength size both the input
     * filters and the starting counter text.
     */
    public QuizSession settings;

    /**
     * The progress views are touched only on a successful send, when the animation is cleared and
     * the image is swapped.
     */
    public ImageView progressImage;
    public TextView progressTitle;
    public RelativeLayout progressContainer;
    /**
     * Each of the five inputs has a container that starts at half opacity, a counter label and the
     * EditText itself. The fields are public, so classes outside this package can reach them.
     */
    public LinearLayout titleContainer;
    public TextView titleSize;
    public EditText titleInput;
    public LinearLayout answer1Container;
    public TextView answer1Size;
    public EditText answer1Input;
    public LinearLayout answer2Container;
    public TextView answer2Size;
    public EditText answer2Input;
    public LinearLayout answer3Container;
    public TextView answer3Size;
    public EditText answer3Input;
    public LinearLayout answer4Container;
    public TextView answer4Size;
    public EditText answer4Input;
    public Button sendButton;
    //endregion

    //region Service Callback
    @Override
    public void onSuccess(String id, ServiceResponse response) {
        // If the base handling throws, the trace is printed and the reply is dropped, so none of
        // the branches below run.
        try {
            super.onSuccess(id, response);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Checks run in a fixed order: maintenance, then version error, then success. A reply
        // flagged for maintenance is never handled as a success, even if its success flag is set.
        if (response != null && response.maintenance) {
            // UI work goes through uiHandler. It was built in onCreate with no looper argument, so
            // it runs tasks on the looper of that thread, the main one.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.logDebug("[AddQuestionActivity] appInMaintenance");
                    AppUtils.showMaintenance(AddQuestionActivity.this);
                }
            });
        } else if (response != null && response.versionError) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.logWithSource("[AddQuestionActivity] received version_error: ", Boolean.toString(response.versionError));
                    AppUtils.showVersionError(AddQuestionActivity.this);
                }
            });
        } else if (response != null && Boolean.TRUE.equals(response.success)) {
            // Only the SEND_QUESTION request is acted on. A successful reply with any other id
            // ends here with no effect.
            if ("SEND_QUESTION".equals(id)) {
                // The cast requires this reply to be a QuestionsResponse; any other type throws
                // ClassCastException here.
                final QuestionsResponse questionStats = (QuestionsResponse) response;
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Copies the three server totals into the stored user profile, saves it,
                        // and only then notifies listeners, so they see the saved values.
                        UserProfile userProfile = SessionManager.getInstance().getUser();
                        userProfile.setQuestionPoints(questionStats.totalQuestionPoints);
                        userProfile.setQuestionsAdded(questionStats.totalQuestionsAdded);
                        userProfile.setQuestionReviews(questionStats.totalQuestionReviews);
                        userProfile.save();
                        userProfile.notifyUpdated();

                        QuizPreferences quizPreferences = QuizPreferences.getInstance();
                        // Removes the STATISTICS entry and writes the map back. When getCache
                        // returns null, that null is passed to setCache as it is.
                        HashMap<String, String> cache = quizPreferences.getCache();
                        if (cache != null) {
                            cache.remove("STATISTICS");
                        }
                        quizPreferences.setCache(cache);

                        // clearAnimation stops the running progress animation before the image is
                        // replaced with the completed icon.
                        progressImage.clearAnimation();
                        progressImage.setImageResource(DrawableResources.ic_circular_progress_complete);
                        progressTitle.setText(AppUtils.getTranslation(StringIds.TR_PREGUNTA_ENVIADA_CORRECTAMENTE));
                        // Leaves the confirmation on screen for 3000 ms, which is three seconds,
                        // before FinishRunnable runs with this activity.
                        uiHandler.postDelayed(new FinishRunnable(AddQuestionActivity.this), 3000L);
                    }
                });
            }
        } else {
            // This branch covers a null reply and a reply whose success is false or null, since
            // Boolean.TRUE.equals treats null as false. The translated default message is kept
            // unless the reply carries a non-empty message of its own.
            String message = AppUtils.getTranslation(StringIds.TR_ERROR_ANADIENDO_PREGUNTA);
            if (response != null && !AppUtils.isEmpty(response.message)) {
                message = response.message;
            }
            showError(AddQuestionActivity.this, message);
        }
    }

    @Override
    public void onFailure(Column columnError) {
        // Same rule as the error branch of onSuccess: a non-empty column label replaces the
        // translated default, and a null columnError keeps the default.
        String message = AppUtils.getTranslation(StringIds.TR_ERROR_ANADIENDO_PREGUNTA);
        if (columnError != null && !AppUtils.isEmpty(columnError.label)) {
            message = columnError.label;
        }
        showError(AddQuestionActivity.this, message);
    }
    //endregion

    //region Helpers

    /** Shows a form error in this screen's error dialog. */
    public void showError(String message) {
        showError(AddQuestionActivity.this, message);
    }
    /**
     * Instance shortcut that passes this activity to the static overload.
     */
    public void updateSendButtonState() {
        updateSendButtonState(this);
    }

    /**
     * Enables sending only when the title and answer 1 are filled and at least one of answers 2 to
     * 4 is. Example: title "Q", answer1 "A", answer3 "B" and the rest empty gives true && true &&
     * (false || true || false), so the button is enabled. With only the title and answer 1 filled,
     * the result is false.
     */
    public static void updateSendButtonState(AddQuestionActivity addQuestionActivity) {
        // A field counts as filled when StringUtils.textLength reports more than zero characters;
        // whitespace is not trimmed here.
        boolean hasTitle = StringUtils.textLength(addQuestionActivity.titleInput) > 0;
        boolean hasAnswer1 = StringUtils.textLength(addQuestionActivity.answer1Input) > 0;
        boolean hasAnswer2 = StringUtils.textLength(addQuestionActivity.answer2Input) > 0;
        boolean hasAnswer3 = StringUtils.textLength(addQuestionActivity.answer3Input) > 0;
        boolean hasAnswer4 = StringUtils.textLength(addQuestionActivity.answer4Input) > 0;

        addQuestionActivity.sendButton.setEnabled(hasTitle && hasAnswer1 && (hasAnswer2 || hasAnswer3 || hasAnswer4));
    }
    //end region

    //region Base Activity
    @Override
    public int getLayoutId() {
        // Layout resource id that this screen supplies to BaseActivity.
        return LayoutIds.activity_add_question;
    }
    //endregion

    //region Lifecycle Methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // All three of CATEGORY_ID, CATEGORY_NAME and CATEGORY_COLOR must be present, or none is
        // read. CATEGORY_ICON is optional, so getStringExtra returns null when it is absent.
        if (intent.hasExtra("CATEGORY_ID") && intent.hasExtra("CATEGORY_NAME") && intent.hasExtra("CATEGORY_COLOR")) {
            //remember calling category
            categoryId = intent.getLongExtra("CATEGORY_ID", Long.MIN_VALUE);
            categoryName = intent.getStringExtra("CATEGORY_NAME");
            // Integer.MIN_VALUE is used only when the color extra is present but cannot be read as
            // an int.
            categoryColor = intent.getIntExtra("CATEGORY_COLOR", Integer.MIN_VALUE);
            categoryIcon = intent.getStringExtra("CATEGORY_ICON");
        }

        //toolbar
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar_add_question);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(ViewIds.appbarlayout_add_question);
        // The custom title view is inflated with attachToRoot false and then added by hand.
        // setTitle("") keeps the toolbar's own title text empty beside it.
        View toolbarRootView = getLayoutInflater().inflate(LayoutIds.toolbar, toolbar, false);
        TextView toolbarTitle = (TextView) toolbarRootView.findViewById(ViewIds.tv_toolbar_title);
        // Long category names wrap to two lines and are then cut with an ellipsis.
        toolbarTitle.setMaxLines(2);
        toolbarTitle.setEllipsize(TextUtils.TruncateAt.END);
        toolbarTitle.setTypeface(FontProvider.getInstance().medium);
        ImageView toolbarCategoryIcon = (ImageView) toolbarRootView.findViewById(ViewIds.tv_toolbar_category);

        toolbar.setTitle("");
        toolbar.addView(toolbarRootView);
        toolbar.setNavigationIcon(DrawableResources.ic_toolbar_back);
        setupToolbar(toolbar, appBarLayout);

        super.enableHomeButton(true);

        ColorSettings colorSettings = ColorSettings.getFirstInstance();
        settings = QuizSession.getCurrent();
        // On any missing piece, the error is shown and onCreate returns. uiHandler, the input
        // fields and the send button are then never assigned, and the theme color is never set.
        if (colorSettings == null || settings == null || categoryId == Long.MIN_VALUE) {
            showError(AddQuestionActivity.this, AppUtils.getTranslation(StringIds.TR_SE_HA_PRODUCIDO_UN_ERROR_INESPERADO_DISCULPE_LAS_MOLESTIAS));
            return;
        }

        // The category color drives the theme, the content background and the send button's text
        // color.
        super.setThemeColor(categoryColor);
        toolbarTitle.setText(categoryName);
        ImageLoader.getInstance().loadUrlFitted(toolbarCategoryIcon, categoryIcon);

        //init handler
        uiHandler = new Handler();

        //init content
        View contentView = findViewById(android.R.id.content);
        contentView.setBackgroundColor(categoryColor);

        //progress
        progressImage = (ImageView) findViewById(ViewIds.img_circular_progress);
        progressTitle = (TextView) findViewById(ViewIds.tv_add_question_progress_title);
        progressTitle.setTypeface(FontProvider.getInstance().medium);
        progressContainer = (RelativeLayout) findViewById(ViewIds.container_add_question_progress);

        //title
        titleContainer = (LinearLayout) findViewById(ViewIds.container_add_question_title);
        // The container starts at half opacity, and its input is given a focus listener below.
        titleContainer.setAlpha(0.5F);
        titleSize = (TextView) findViewById(ViewIds.tv_add_question_title_size);
        titleInput = (EditText) findViewById(ViewIds.edittext_add_question_title);
        AppUtils.applyTint(titleContainer, Color.WHITE);
        titleSize.setTypeface(FontProvider.getInstance().condensedRegular);
        // The counter starts at the full allowed length. The LengthFilter set below enforces that
        // same number, and setFilters replaces any filters declared in the layout.
        titleSize.setText(String.valueOf(settings.getMaxQuestionLength()));
        titleInput.setTypeface(FontProvider.getInstance().condensedItalic);
        titleInput.setHint(AppUtils.getTranslation(StringIds.TR_FORMULA_TU_PREGUNTA));
        // The title text is tinted black, while the four answer inputs are tinted white.
        AppUtils.applyTint(titleInput, getResources().getColor(ColorRes.colorTextBlack));
        titleInput.addTextChangedListener(new TitleCounterWatcher(this));
        titleInput.setOnFocusChangeListener(new TitleFocusFade(this));
        titleInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(settings.getMaxQuestionLength())});

        //answer 1
        answer1Container = (LinearLayout) findViewById(ViewIds.container_add_question_answer1);
        answer1Container.setAlpha(0.5F);
        answer1Size = (TextView) findViewById(ViewIds.tv_add_question_answer1_size);
        answer1Input = (EditText) findViewById(ViewIds.edittext_add_question_answer1);
        AppUtils.applyTint(answer1Container, Color.WHITE);
        answer1Size.setTypeface(FontProvider.getInstance().condensedRegular);
        // All four answers share maxAnswerLength, so their counters and filters use one limit,
        // which is separate from the title's limit.
        answer1Size.setText(String.valueOf(settings.getMaxAnswerLength()));
        answer1Input.setTypeface(FontProvider.getInstance().condensedRegular);
        answer1Input.setHint(AppUtils.getTranslation(StringIds.TR_RESPUESTA_CORRECTA));
        AppUtils.applyTint(answer1Input, getResources().getColor(ColorRes.colorTextWhite));
        answer1Input.addTextChangedListener(new Answer1CounterWatcher(this));
        answer1Input.setOnFocusChangeListener(new Answer1FocusFade(this));
        answer1Input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(settings.getMaxAnswerLength())});

        //answer 2
        answer2Container = (LinearLayout) findViewById(ViewIds.container_add_question_answer2);
        answer2Container.setAlpha(0.5F);
        answer2Size = (TextView) findViewById(ViewIds.tv_add_question_answer2_size);
        answer2Input = (EditText) findViewById(ViewIds.edittext_add_question_answer2);
        AppUtils.applyTint(answer2Container, Color.WHITE);
        answer2Size.setTypeface(FontProvider.getInstance().condensedRegular);
        answer2Size.setText(String.valueOf(settings.getMaxAnswerLength()));
        answer2Input.setTypeface(FontProvider.getInstance().condensedRegular);
        answer2Input.setHint(AppUtils.getTranslation(StringIds.TR_RESPUESTA_INCORRECTA_1));
        AppUtils.applyTint(answer2Input, getResources().getColor(ColorRes.colorTextWhite));
        answer2Input.addTextChangedListener(new Answer2CounterWatcher(this));
        answer2Input.setOnFocusChangeListener(new Answer2FocusFade(this));
        answer2Input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(settings.getMaxAnswerLength())});

        //answer 3
        answer3Container = (LinearLayout) findViewById(ViewIds.container_add_question_answer3);
        answer3Container.setAlpha(0.5F);
        answer3Size = (TextView) findViewById(ViewIds.tv_add_question_answer3_size);
        answer3Input = (EditText) findViewById(ViewIds.edittext_add_question_answer3);
        AppUtils.applyTint(answer3Container, Color.WHITE);
        answer3Size.setTypeface(FontProvider.getInstance().condensedRegular);
        answer3Size.setText(String.valueOf(settings.getMaxAnswerLength()));
        answer3Input.setTypeface(FontProvider.getInstance().condensedRegular);
        answer3Input.setHint(AppUtils.getTranslation(StringIds.TR_RESPUESTA_INCORRECTA_2));
        AppUtils.applyTint(answer3Input, getResources().getColor(ColorRes.colorTextWhite));
        answer3Input.addTextChangedListener(new Answer3CounterWatcher(this));
        answer3Input.setOnFocusChangeListener(new Answer3FocusFade(this));
        answer3Input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(settings.getMaxAnswerLength())});

        //answer 4
        answer4Container = (LinearLayout) findViewById(ViewIds.container_add_question_answer4);
        answer4Container.setAlpha(0.5F);
        answer4Size = (TextView) findViewById(ViewIds.tv_add_question_answer4_size);
        answer4Input = (EditText) findViewById(ViewIds.edittext_add_question_answer4);
        AppUtils.applyTint(answer4Container, Color.WHITE);
        answer4Size.setTypeface(FontProvider.getInstance().condensedRegular);
        answer4Size.setText(String.valueOf(settings.getMaxAnswerLength()));
        answer4Input.setTypeface(FontProvider.getInstance().condensedRegular);
        answer4Input.setHint(AppUtils.getTranslation(StringIds.TR_RESPUESTA_INCORRECTA_3));
        AppUtils.applyTint(answer4Input, getResources().getColor(ColorRes.colorTextWhite));
        answer4Input.addTextChangedListener(new Answer4CounterWatcher(this));
        answer4Input.setOnFocusChangeListener(new Answer4FocusFade(this));
        answer4Input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(settings.getMaxAnswerLength())});

        //send button
        sendButton = (Button) findViewById(ViewIds.btn_add_question_send);
        // Starts disabled because every input is empty; updateSendButtonState would also return
        // false here.
        sendButton.setEnabled(false);
        sendButton.setText(AppUtils.getTranslation(StringIds.TR_ENVIAR_PREGUNTA));
        sendButton.setTypeface(FontProvider.getInstance().medium);
        // The text color is worked out from the category color by textColorFor, not fixed, because
        // the button sits over that themed background.
        sendButton.setTextColor(AppUtils.textColorFor(categoryColor));
        sendButton.setBackground(AppUtils.roundedBackground(Color.WHITE, 10, 300));
        // SubmitClickListener gets this activity, and through it access to the public input
        // fields.
        sendButton.setOnClickListener(new SubmitClickListener(this));
    }
    //endregion
}
