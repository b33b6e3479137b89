/*
 * Loads pending questions for one category, shows them one at a time for the user to answer and
 * rate, and sends each rated answer before moving on. onCreate takes the category from the intent
 * or the current theme, sets up the toolbar and four answer buttons, then requests pending
 * questions with a count of 10. A successful reply builds a QuestionController and shows question
 * 0. Picking an answer colors the buttons and enables the validate button, which opens a rating
 * dialog; dismissing it queues the answer and calls sendAnswers. The stats reply updates the
 * stored user, clears the queue and advances currentIndex, and moving past the last question
 * finishes the activity. Service callbacks and button clicks reach the views through handler
 * posts.
 */
package com.zenmeren.wikiquiz.wikiquiz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import common.util.AppUtils;

import com.google.android.material.appbar.AppBarLayout;

import app.model.Column;
import app.util.AppLog;
import app.core2.ColorRes;
import app.core2.DrawableResources;
import app.core2.LayoutIds;
import app.core2.QuizPreferences;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import d.f.d.u0.b.o1.pending.PendingQuestionsParser;
import d.f.d.u0.b.o1.pending.PendingQuestionsRequest;
import d.f.d.u0.b.o1.pending.PendingQuestionsResponse;
import d.f.d.u0.b.o1.stats.SendCorrectQuestionRequest;
import d.f.d.u0.b.o1.stats.UserStatsParser;
import d.f.d.u0.b.o1.stats.UserStatsResponse;
import app.listener.DismissListener;
import app.model2.ColorSettings;
import app.model2.ColoredItem;
import app.model2.PlaceholderTable;
import app.model2.QuizQuestion;
import app.model2.QuizSession;
import app.model2.UserProfile;
import app.session.FontProvider;
import app.session.ImageLoader;
import app.session.SessionManager;
import app.quiz.core.base.BaseActivity;
import app.ui.addquestion.Localizable;
import app.ui.dialog.RateQuestionDialog;
import d.f.d.v0.review.AnswerReview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RightQuestionActivity extends BaseActivity implements ServiceCallback {
    /**
     * Null until a successful PENDING_QUESTIONS reply carries at least one question; the
     * SEND_CORRECT_QUESTION branches read it afterwards.
     */
    public QuestionController questionController;

    /**
     * Long.MIN_VALUE here and Integer.MIN_VALUE in categoryColor are the intent defaults that
     * onCreate treats as missing extras.
     */
    public long categoryId;
    public int categoryColor;
    public String categoryIcon;

    /**
     * Created in onCreate on the main thread, so runnables posted from service callbacks and click
     * handlers touch the views on that thread.
     */
    public Handler handler;

    public AppBarLayout appBarLayout;
    public TextView toolbarTitle;
    public ImageView toolbarCategoryIcon;
    public ScrollView scrollView;

    public TextView questionTitle;
    /**
     * onCreate fills this with exactly four buttons, in answer1 to answer4 order; showQuestion
     * indexes it by answer position and hides slots up to index 3.
     */
    public List<Button> answerButtons;
    public ViewGroup answersContainer;
    public Button validateButton;

    /**
     * Holds the fetched questions, the cursor currentIndex and the queue of reviewed answers. Its
     * constructor registers it as the click listener of every answer button, so onClick handles
     * all four.
     */
    public class QuestionController implements Localizable, View.OnClickListener {
        public List<QuizQuestion> questions;
        public int currentIndex = 0;
        public QuizQuestion currentQuestion;
        /**
         * Answers waiting for sendAnswers; a SEND_CORRECT_QUESTION reply clears it, whether the
         * send succeeded or not.
         */
        public List<AnswerReview> answers;
        /**
         * Set by onClick and moved into answers on dialog dismiss, then reset to null, so a second
         * dismiss queues nothing.
         */
        public AnswerReview currentAnswer;

        QuestionController(List<QuizQuestion> questions) {
            this.questions = questions;
            this.answers = new ArrayList<>();

            for (Button button : answerButtons) button.setOnClickListener(this);
        }

        public final void setAnswerButtonsClickable(boolean state) {
            for (Button button : answerButtons) button.setClickable(state);
        }

        @Override
        public void onClick(View view) {
            // Validate stays disabled until a pick, and making every button unclickable means only
            // the first tap per question counts; showQuestion makes them clickable again.
            validateButton.setEnabled(true);
            setAnswerButtonsClickable(false);

            // One new AnswerReview per pick, keyed by the current question's id.
            currentAnswer = new AnswerReview();
            currentAnswer.id = currentQuestion.getId();

            Button selected = (Button) view;
            String selectedAnswer = selected.getText().toString();
            final String correctAnswer = currentQuestion.getCorrectAnswer();

            // Correctness is exact string equality between the tapped button's label and
            // getCorrectAnswer(), so labels must carry the answer text unchanged.
            if (correctAnswer.equals(selectedAnswer)) {
                selected.setBackground(AppUtils.createRoundedBackground(getResources().getColor(ColorRes.colorOk), 0, 5));
                currentAnswer.correct = true;
            } else {
                selected.setBackground(AppUtils.createRoundedBackground(getResources().getColor(ColorRes.colorError), 0, 5));
                // Highlight the right answer as well
                for (Button button : answerButtons) {
                    // Any button whose label equals the correct answer gets the OK-colored border,
                    // so the right answer is shown next to the wrong pick.
                    String answer = button.getText().toString();
                    if (correctAnswer.equals(answer)) button.setBackground(AppUtils.createBorderedBackground(getResources().getColor(ColorRes.colorOk), getResources().getColor(ColorRes.colorOk), 0, 5));
                }
                currentAnswer.correct = false;
            }
        }

        /**
         * An index inside the list shows that question; any other index closes the activity. With
         * 3 questions, indexes 0 to 2 are shown and index 3, reached after the third send reply,
         * finishes. Colors, title and icon all come from the question's first category, so each
         * question needs at least one.
         */
        public void showQuestion(int index) {
            if (index >= 0 && index < questions.size()) {
                currentQuestion = questions.get(index);
                setAnswerButtonsClickable(true);

                int defaultColor = ((ColoredItem) currentQuestion.getCategories().get(0)).getDefaultColor();
                // defaultColor paints the app bar, status bar, container and validate button,
                // while this second color is the base background of the answer buttons.
                int selectedColor = ((ColoredItem) currentQuestion.getCategories().get(0)).getColor();

                appBarLayout.setBackgroundColor(defaultColor);
                setStatusBarColor(defaultColor);
                toolbarTitle.setText(((ColoredItem) currentQuestion.getCategories().get(0)).getName());
                ImageLoader.getInstance().loadUrlFitted(toolbarCategoryIcon, ((ColoredItem) currentQuestion.getCategories().get(0)).getImage());
                answersContainer.setBackgroundColor(((ColoredItem) currentQuestion.getCategories().get(0)).getDefaultColor());
                validateButton.setBackground(AppUtils.createRoundedBackground(defaultColor, 10, 300));

                questionTitle.setText(currentQuestion.getQuestion());
                ArrayList<String> answers = currentQuestion.getShuffledAnswers();

                // Disabled until an answer is picked. The listener is replaced for every question,
                // so the dialog always reads the question now on screen.
                validateButton.setEnabled(false);
                validateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                final RateQuestionDialog dialog = new RateQuestionDialog(RightQuestionActivity.this);
                                QuizSession session = QuizSession.getCurrent();
                                // These are cast from the values maps, so reviewPoints and
                                // userRating must hold Integers and ratingAverage a Double.
                                int questionPoints = (Integer) session.values.get(session.columns.reviewPoints);
                                double questionRatingAverage = (Double) currentQuestion.values.get(currentQuestion.columns.ratingAverage);
                                int userRating = (Integer) currentQuestion.values.get(currentQuestion.columns.userRating);
                                dialog.averageRating = questionRatingAverage;
                                dialog.userRating = userRating;
                                StringBuilder pointsBuilder = new StringBuilder();
                                // Only positive amounts get an explicit plus sign: 5 points show
                                // as "+" followed by the formatted text, while 0 gets no sign and
                                // a negative amount keeps its own minus.
                                if (questionPoints > 0) pointsBuilder.append("+");
                                pointsBuilder.append(String.format(dialog.context.getResources().getConfiguration().locale, AppUtils.getFormatString(StringIds.TR_X_PUNTOS), AppUtils.formatNumber(dialog.context, (double) questionPoints)));
                                dialog.pointsView.setText(pointsBuilder.toString());
                                dialog.listener = new DismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        if (currentAnswer != null) {
                                            // The dialog's answerCount becomes the review value,
                                            // and the whole queue is sent at once.
                                            currentAnswer.reviewCalification = dialog.answerCount;
                                            QuestionController.this.answers.add(currentAnswer);
                                            currentAnswer = null;
                                            sendAnswers(RightQuestionActivity.this, QuestionController.this.answers);
                                        }
                                    }
                                };
                                // An exception from showing the dialog is only printed, leaving
                                // the current question on screen.
                                try {
                                    dialog.dialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });

                // After this loop answerCount equals answers.size(). For 3 answers, buttons 0 to 2
                // get text and the base color, and the loop below hides button 3.
                int answerCount = 0;
                for (int i = 0; i < answers.size(); i++, answerCount++) {
                    Button button = answerButtons.get(i);
                    button.setText(answers.get(i));
                    button.setBackground(AppUtils.createRoundedBackground(selectedColor, 0, 5));
                    button.setVisibility(View.VISIBLE);
                    button.setSelected(false);
                }
                // Hide the buttons left without an answer
                for (int i = answerCount; i < 4; i++) {
                    Button button = answerButtons.get(i);
                    button.setVisibility(View.GONE);
                    button.setClickable(false);
                }
            } else closeActivity(RightQuestionActivity.this);
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_right_question;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        theme = ColorSettings.getCurrentTheme();
        Intent intent = getIntent();
        if (intent.hasExtra("CATEGORY_ID") || this.theme == null) {
            this.categoryId = intent.getLongExtra("CATEGORY_ID", Long.MIN_VALUE);
            this.categoryColor = intent.getIntExtra("CATEGORY_COLOR", Integer.MIN_VALUE);
            this.categoryIcon = intent.getStringExtra("CATEGORY_ICON");
        } else
            this.categoryIcon = this.theme.getIcon();
        // A missing extra or an empty icon shows the error and returns before the handler and
        // views are set up.
        if (this.categoryId == Long.MIN_VALUE || this.categoryColor == Integer.MIN_VALUE || AppUtils.isEmpty(categoryIcon)) {
            showError(RightQuestionActivity.this, AppUtils.getString(StringIds.TR_SE_HA_PRODUCIDO_UN_ERROR_INESPERADO_DISCULPE_LAS_MOLESTIAS));
            return;
        }
        handler = new Handler();
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar_right_question);
        appBarLayout = findViewById(ViewIds.appbarlayout_right_question);
        // Inflated without attaching, then added to the toolbar by hand; the empty title keeps
        // only the custom title view visible.
        View toolbarCustomView = getLayoutInflater().inflate(LayoutIds.toolbar, toolbar, false);
        toolbarTitle = (TextView) toolbarCustomView.findViewById(ViewIds.tv_toolbar_title);
        toolbarTitle.setTypeface(FontProvider.getInstance().medium);
        toolbarTitle.setMaxLines(2);
        toolbarTitle.setEllipsize(TextUtils.TruncateAt.END);
        toolbarCategoryIcon = (ImageView) toolbarCustomView.findViewById(ViewIds.tv_toolbar_category);
        scrollView = (ScrollView) findViewById(ViewIds.sv_right_question);
        toolbar.setTitle("");
        toolbar.addView(toolbarCustomView);
        toolbar.setNavigationIcon(DrawableResources.ic_toolbar_back);
        setupToolbar(toolbar, appBarLayout);
        super.setDisplayHomeAsUp(true);
        questionTitle = (TextView) findViewById(ViewIds.tv_right_question_title);
        questionTitle.setTypeface(FontProvider.getInstance().condensedRegular);

        // The order of these adds fixes the index each button has in showQuestion.
        answerButtons = new ArrayList<>();
        answersContainer = (ViewGroup) findViewById(ViewIds.container_right_questions_answers);
        Button answer = (Button) findViewById(ViewIds.btn_play_answer1);
        answer.setTypeface(FontProvider.getInstance().condensedRegular);
        answerButtons.add(answer);
        answer = (Button) findViewById(ViewIds.btn_play_answer2);
        answer.setTypeface(FontProvider.getInstance().condensedRegular);
        answerButtons.add(answer);
        answer = (Button) findViewById(ViewIds.btn_play_answer3);
        answer.setTypeface(FontProvider.getInstance().condensedRegular);
        answerButtons.add(answer);
        answer = (Button) findViewById(ViewIds.btn_play_answer4);
        answer.setTypeface(FontProvider.getInstance().condensedRegular);
        answerButtons.add(answer);

        validateButton = (Button) findViewById(ViewIds.btn_add_question_validate);
        validateButton.setTypeface(FontProvider.getInstance().medium);
        validateButton.setText(AppUtils.getString(StringIds.TR_VALORAR_PREGUNTA));

        showLoading();
        // The reply comes back to this activity's onSuccess or onFailure and is handled there
        // under PENDING_QUESTIONS.
        executeRequest(new PendingQuestionsRequest(SessionManager.getInstance().getWorldToken(), categoryId, 10), new PendingQuestionsParser(), this);
    }

    /**
     * Shows the loading state and sends the whole queue with the world token. The reply is parsed
     * as user stats and handled under SEND_CORRECT_QUESTION.
     */
    public static void sendAnswers(RightQuestionActivity activity, List<AnswerReview> answers) {
        activity.showLoading();
        activity.executeRequest(new SendCorrectQuestionRequest(SessionManager.getInstance().getWorldToken(), answers), new UserStatsParser(), activity);
    }

    public static void closeActivity(RightQuestionActivity activity) {
        activity.finish();
    }

    @Override
    public void onSuccess(final String requestTag, final ServiceResponse serviceResponse) {
        try {
            super.onSuccess(requestTag, serviceResponse);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (serviceResponse != null && Boolean.TRUE.equals(serviceResponse.success)) {
            switch (requestTag) {
                case "PENDING_QUESTIONS":
                    final PendingQuestionsResponse pendingQuestionsResponse = (PendingQuestionsResponse) serviceResponse;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // With an empty list no controller is built, so questionController
                            // stays null and only the error is shown.
                            if (pendingQuestionsResponse.questions.size() > 0) {
                                questionController = new QuestionController(pendingQuestionsResponse.questions);
                                questionController.showQuestion(questionController.currentIndex);
                                scrollView.setVisibility(View.VISIBLE);
                            } else {
                                showError(RightQuestionActivity.this, RightQuestionActivity.this, AppUtils.getString(StringIds.TR_NO_EXISTEN_SUFICIENTES_PREGUNTAS_DE_ESTA_CATEGORIA));
                            }
                        }
                    });
                    return;
                case "SEND_CORRECT_QUESTION": {
                    final UserStatsResponse statsResponse = (UserStatsResponse) serviceResponse;
                    // Integer.MIN_VALUE marks an absent stat. All six must be present before the
                    // stored profile is touched; otherwise an error is shown and the index does
                    // not advance.
                    if (statsResponse.totalQuestionPoints != Integer.MIN_VALUE && statsResponse.totalQuestionsAdded != Integer.MIN_VALUE
                            && statsResponse.totalQuestionReviews != Integer.MIN_VALUE && statsResponse.userPoints != Integer.MIN_VALUE
                            && statsResponse.correctQuestions != Integer.MIN_VALUE && statsResponse.incorrectQuestions != Integer.MIN_VALUE) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                UserProfile user = SessionManager.getInstance().getUser();
                                user.setQuestionPoints(statsResponse.totalQuestionPoints);
                                user.setQuestionsAdded(statsResponse.totalQuestionsAdded);
                                user.setQuestionReviews(statsResponse.totalQuestionReviews);
                                // Saved first and then refreshed, so the session user reflects the
                                // new totals.
                                user.save();
                                user.refresh();
                                PlaceholderTable table = new PlaceholderTable();
                                // The total is the sum of both counts, so 7 correct and 3
                                // incorrect store 10.
                                Integer totalAnswers = statsResponse.correctQuestions + statsResponse.incorrectQuestions;
                                table.values.put(table.columns.totalAnswers, totalAnswers);
                                table.values.put(table.columns.correctAnswers, statsResponse.correctQuestions);
                                table.values.put(table.columns.incorrectAnswers, statsResponse.incorrectQuestions);
                                // The mask keeps only the RGB part of the ARGB color, printed as
                                // six uppercase hex digits, so 0xFF3366CC becomes "#3366CC".
                                table.values.put(table.columns.color, String.format("#%06X", (0xFFFFFF & categoryColor)));
                                table.values.put(table.columns.icon, categoryIcon);
                                table.values.put(table.columns.points, statsResponse.userPoints);
                                // Drop the cached statistics so they are fetched again
                                QuizPreferences preferences = QuizPreferences.getInstance();
                                HashMap<String, String> cache = preferences.loadResponseCache();
                                if (cache != null) cache.remove("STATISTICS");
                                preferences.saveResponseCache(cache);
                                // Pre-increment moves to the next question; past the last one,
                                // showQuestion closes the activity.
                                questionController.answers.clear();
                                questionController.showQuestion(++questionController.currentIndex);
                            }
                        });
                        return;
                    }
                    showError(RightQuestionActivity.this, AppUtils.getString(StringIds.TR_ERROR_INESPERADO_ENVIANDO_CORRECCIONES));
                    return;
                }
            }
        } else {
            String errorMessage;
            switch (requestTag) {
                case "PENDING_QUESTIONS":
                    errorMessage = AppUtils.getString(StringIds.TR_ERROR_OBTENIENDO_PREGUNTAS);
                    if (serviceResponse != null) {
                        errorMessage = AppUtils.isEmpty(serviceResponse.message) ? errorMessage : serviceResponse.message;
                    }
                    showErrorMessage(RightQuestionActivity.this, errorMessage);
                    return;
                case "SEND_CORRECT_QUESTION": {
                    errorMessage = AppUtils.getString(StringIds.TR_ERROR_INESPERADO_ENVIANDO_CORRECCIONES);
                    if (serviceResponse != null) {
                        errorMessage = AppUtils.isEmpty(serviceResponse.message) ? errorMessage : serviceResponse.message;
                    }
                    showErrorMessage(RightQuestionActivity.this, errorMessage);
                    // A failed send still drops the queued answer and moves on, so one failure
                    // does not hold back the remaining questions.
                    questionController.answers.clear();
                    questionController.showQuestion(++questionController.currentIndex);
                    return;
                }
            }
        }
    }

    @Override
    public void onFailure(Column notifyObject) {
        String errorMessage;
        if (notifyObject != null && !AppUtils.isEmpty(notifyObject.label)) {
            errorMessage = notifyObject.label;
        } else {
            AppLog.logError("RightQuestionActivity: onError");
            errorMessage = AppUtils.getString(StringIds.TR_ERROR_INESPERADO);
        }
        showErrorMessage(RightQuestionActivity.this, errorMessage);
    }

    /**
     * Forwards to showErrorMessage with a caller-chosen context.
     */
    public static void showError(RightQuestionActivity activity, Context context, String errorMessage) {
        activity.showErrorMessage(context, errorMessage);
    }
}
