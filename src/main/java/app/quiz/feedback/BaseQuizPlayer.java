/*
 * Runs one quiz round on screen. It lays out each question by its type (plain choice, image,
 * audio, video, free text, image answers or hotspot), runs a countdown, takes the answer and turns
 * it into a scored Question record. showQuestion fills the views, then posts a delayed runnable
 * that shows the header and either sets up media or opens the answer panel and calls
 * startCountdown. An answer tap in onClick, a text submit, an image or hotspot choice, or the
 * timer's onFinish each build a record, store it through addAnswer and pass it to the subclass
 * through onAnswerRecorded. The three wildcards (extra time, simplify, resolve) decrement the
 * shared wildcardCounts map, while remaining and extra time are shared between timer callbacks and
 * clicks through synchronized accessors. loadSettings and setQuestions are expected before
 * showQuestion, which reads totalTime and the question list, and finishQuestion closes the round
 * once.
 */
package app.quiz.feedback;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import android.support.percent.PercentRelativeLayout;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import app.core2.ColorRes;
import app.core2.DrawableResources;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.play.media.AudioPlayer;
import app.play.media.AudioSeekListener;
import app.play.media.VideoClickListener;
import app.play.media.VideoPlayer;
import app.play.media.VideoSeekListener;
import app.docs.model.ItemType;
import app.model2.BoundingBoxAnswer;
import app.model2.ColorSettings;
import app.model2.ColoredItem;
import app.model2.Content;
import app.model2.PollConfig;
import app.model2.Question;
import app.model2.QuizQuestion;
import app.model2.QuizQuestion;
import app.model2.QuizSession;
import app.model2.UserProfile;
import app.play.ui.QuizProgressListener;
import app.play.ui.QuizViews;
import app.util.AppLog;
import quiz.ui.observer.StateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply onQuestionStart, onQuestionShown and onAnswerRecorded; the constructor
 * registers this object as the click listener for the answer buttons and the three wildcard
 * buttons.
 */
public abstract class BaseQuizPlayer implements View.OnClickListener, StateListener {

    public boolean paused;
    /**
     * Per-question answering timer; stopTimers cancels it, and startCountdown cancels any old one
     * before it creates the next.
     */
    public CountDownTimer countdownTimer;
    /**
     * Only cancelled here, by finishQuestion.
     */
    public CountDownTimer resolveTimer;
    /**
     * Reset to false whenever an image, audio or video question is set up.
     */
    public boolean mediaStarted;
    public VideoPlayer videoPlayer;
    public boolean videoShowing;
    public AudioPlayer audioPlayer;
    public boolean audioShowing;
    public QuizProgressListener progressListener;
    /**
     * Image-answer questions only: entry s is the original answer index shown in slot s.
     */
    public List<Integer> shuffledOrder;
    /**
     * Wall-clock start of answering in milliseconds; every record's response time is now minus
     * this value.
     */
    public long answerStartTime;
    public QuizQuestion currentQuestion;
    /**
     * Stored wildcard counts by key; it may be null, and each use decrements it in place.
     */
    public Map<String, Integer> wildcardCounts;
    public boolean acceptingInput;
    /**
     * One-shot guard for finishQuestion; nothing in this class clears it.
     */
    public boolean closed;
    /**
     * Fit mode stored by showImage for hotspot questions; the value 2 makes the detail overlay
     * size itself by height.
     */
    public int imageFitMode;
    /**
     * Outcome tallies for getResultCounts; only assessment scoring increments them.
     */
    public int correctCount;
    public int partialCount;
    public int specialCount;
    public int wrongCount;
    /**
     * True while answers are replayed: buttons are filled but stay invisible, and the correct one
     * is clicked programmatically.
     */
    public boolean restoring;
    public UserProfile settings;
    public int points;
    /**
     * Milliseconds once loadSettings has run; it is both the countdown length and the progress bar
     * maximum.
     */
    public int totalTime;
    public int extraTimeStep;
    public boolean showAnswers;
    public boolean hotspotEnabled;
    /**
     * Defaults, replaced by loadSettings.
     */
    public int shortDelay = 1000;
    public int resolveDelay = 4000;
    /**
     * Cleared when a wildcard runs out; startCountdown re-enables only the buttons whose flag is
     * still true.
     */
    public boolean extraTimeAvailable = true;
    public boolean simplifyAvailable = true;
    public boolean resolveAvailable = true;
    public boolean multimediaEnabled;
    public boolean isGame;
    public boolean isTest;
    public boolean isPoll;
    /**
     * Assessment scoring uses AppUtils.calculateScore and the four tallies instead of time-based
     * points.
     */
    public boolean assessment;
    public Content session;
    /**
     * True for tests, multimedia, assessment and polls; these modes neither colour right and wrong
     * answers nor show the answers.
     */
    public boolean noScoring;
    public Context context;
    public Handler handler;
    public QuizViews views;
    public ColorSettings colorSettings;
    /**
     * Lets the delayed start runnable go on; finishQuestion clears it.
     */
    public boolean questionReady;
    /**
     * Gates the wildcard taps, not the answer buttons.
     */
    public boolean inputEnabled;
    public int questionIndex;
    /**
     * Changed only through the synchronized add and remove methods.
     */
    public int bonusTicks;
    /**
     * Remaining and extra milliseconds of the current question, shared between timer callbacks and
     * taps through synchronized accessors.
     */
    public long remainingMs;
    public long extraMs;
    /**
     * Number of answer buttons still offered; simplify lowers it to 2.
     */
    public int visibleAnswers;
    /**
     * Wildcards used in this player, counted by key.
     */
    public Map<String, Integer> usedWildcards;
    public List<QuizQuestion> questions;
    /**
     * Per-player use limits; each starts at 1 in the constructor.
     */
    public int extraTimeLeft;
    public int simplifyLeft;
    public int resolveLeft;
    /**
     * Recorded results, at most one per question id (see addAnswer).
     */
    public List<Question> answers;
    public int screenWidth;
    public int screenHeight;
    /**
     * Distance the panel slides down when collapsed: three quarters of the screen width.
     */
    public int panelHeight;
    /**
     * Set to 0 throughout this class; it delays the button text animation, the input enabling and
     * the first countdown.
     */
    public int startDelay;
    /**
     * Shared fade from 30 percent to full opacity, used by the answer buttons and the question
     * view.
     */
    public AlphaAnimation fadeIn;
    /**
     * Set by the two-player screen while the current user's side is shown.
     */
    public boolean finished;
    /**
     * Colours of the world, the same settings as colorSettings.
     */
    public ColorSettings appContext;

    /**
     * Fades every answer button's text from transparent to the white text colour over 500 ms with
     * deceleration, after player.startDelay. ArgbEvaluator is needed because the animated property
     * is a packed int colour: stepped as a plain int, the value would pass through unrelated
     * colours, whereas the evaluator blends each channel. showQuestion makes the text transparent
     * first (when not restoring), so the labels stay invisible until this animation runs.
     */
    public static void animateButtons(BaseQuizPlayer player) {

        for (Button answerView : player.views.answerButtons()) {
            // Inicia las animaciones de los botones posteadas
            ObjectAnimator animation = ObjectAnimator.ofInt(answerView, new ButtonTextColorProperty(player, int.class,
                    "textColor"), Color.TRANSPARENT, player.context.getResources().getColor(ColorRes.colorTextWhite));
            animation.setDuration(500L);
            animation.setEvaluator(new ArgbEvaluator());
            animation.setInterpolator(new DecelerateInterpolator(2.0f));
            animation.setStartDelay(player.startDelay);
            animation.start();
        }
    }

    /**
     * GONE rather than INVISIBLE, so the bar also gives up its layout space.
     */
    public static void hideHeaderBar(BaseQuizPlayer player) {
        player.views.headerBar().setVisibility(View.GONE);
    }

    /**
     * Reads the session settings by schema key, times in seconds made milliseconds. Each value must
     * be present and of the cast type, or unboxing fails. Unscored modes then hide answers and use a 500 ms delay, and multimedia
     * tests take the test time instead.
     */
    public final void loadSettings(QuizSession session) {
        points = (Integer) session.values.get(session.schema.POINTS);
        showAnswers = (Boolean) session.values.get(session.schema.SHOW_ANSWERS);
        shortDelay = (Integer) session.values.get(session.schema.SHORT_DELAY);
        extraTimeStep = (Integer) session.values.get(session.schema.EXTRA_TIME_STEP);
        hotspotEnabled = (Boolean) session.values.get(session.schema.HOTSPOT_ENABLED);
        resolveDelay = (Integer) session.values.get(session.schema.RESOLVE_DELAY);
        totalTime = (Integer) session.values.get(session.schema.TOTAL_TIME);
        // The world gives these times in seconds (as a document's game settings do); the player counts milliseconds.
        shortDelay *= 1000;
        extraTimeStep *= 1000;
        resolveDelay *= 1000;
        totalTime *= 1000;
        if (noScoring) {
            if (multimediaEnabled) {
                // TEST_TIME is read as a Long, unlike the Integer values above, so it is narrowed
                // with intValue before the seconds-to-milliseconds scaling; for example, 30
                // becomes 30000.
                totalTime = ((Long) session.values.get(session.schema.TEST_TIME)).intValue();
                totalTime *= 1000;
            }
            showAnswers = false;
            shortDelay = 500;
        }
    }

    /**
     * Sets up the wildcard bar for the round and then starts it. Answer buttons are disabled
     * first, so no tap lands before startCountdown enables them. For each wildcard the label shows
     * the stored count, for example "2 x" followed by the localised name. A stored zero dims the
     * button, makes it unclickable and clears its availability flag, so startCountdown will not
     * bring it back. A missing key only writes "0 x" and leaves the button clickable as the
     * constructor set it; hasWildcard rejects it later. With no map at all, every button is dimmed
     * but the availability flags stay true.
     */
    public final void updateWildcardButtons(boolean restoring) {

        this.restoring = restoring;

        setButtonsEnabled(false);
        if (wildcardCounts != null && wildcardCounts.size() > 0) {
            if (this.wildcardCounts.containsKey("wildcard_time_extra")) {
                int extra_time = this.wildcardCounts.get("wildcard_time_extra");
                views.extraTimeText().setText(String.format("%s x %s", extra_time, AppUtils.getString(StringIds.TR_TIEMPO_EXTRA)));
                if (extra_time == 0) {
                    views.extraTimeButton().setAlpha(0.5f);
                    views.extraTimeButton().setClickable(false);
                    extraTimeAvailable = false;
                }
            } else {
                views.extraTimeText().setText(String.format("0 x %s", AppUtils.getString(StringIds.TR_TIEMPO_EXTRA)));
            }

            if (this.wildcardCounts.containsKey("wildcard_simplify")) {
                int simplify_time = this.wildcardCounts.get("wildcard_simplify");
                views.simplifyText().setText(String.format("%s x %s", simplify_time, AppUtils.getString(StringIds.TR_SIMPLIFICAR)));
                if (simplify_time == 0) {
                    views.simplifyButton().setAlpha(0.5f);
                    views.simplifyButton().setClickable(false);
                    simplifyAvailable = false;
                }
            } else {
                views.simplifyText().setText(String.format("0 x %s", AppUtils.getString(StringIds.TR_SIMPLIFICAR)));
            }


            if (this.wildcardCounts.containsKey("wildcard_resolve")) {
                int resolve_time = this.wildcardCounts.get("wildcard_resolve");
                views.resolveText().setText(String.format("%s x %s", resolve_time, AppUtils.getString(StringIds.TR_RESOLVER)));
                if (resolve_time == 0) {
                    views.resolveButton().setAlpha(0.5f);
                    views.resolveButton().setClickable(false);
                    resolveAvailable = false;
                }
            } else {
                views.resolveText().setText(String.format("0 x %s", AppUtils.getString(StringIds.TR_RESOLVER)));
            }
        } else {
            views.extraTimeButton().setAlpha(0.5f);
            views.extraTimeButton().setClickable(false);
            views.extraTimeText().setText(String.format("0 x %s", AppUtils.getString(StringIds.TR_TIEMPO_EXTRA)));

            views.simplifyButton().setAlpha(0.5f);
            views.simplifyButton().setClickable(false);
            views.simplifyText().setText(String.format("0 x %s", AppUtils.getString(StringIds.TR_SIMPLIFICAR)));

            views.resolveButton().setAlpha(0.5f);
            views.resolveButton().setClickable(false);
            views.resolveText().setText(String.format("0 x %s", AppUtils.getString(StringIds.TR_RESOLVER)));
        }

        // The subclass hook runs first; setting questionReady afterwards lets a posted start
        // runnable go on.
        onQuestionShown();
        questionReady = true;


        // In game mode this method does not call showQuestion.
        if (!isGame) {
            showQuestion(questionIndex);
        }
    }

    /**
     * Lays out question index and schedules its start; an index outside the list ends the round
     * through finishQuestion instead, which is how nextQuestion finishes after the last question.
     * The same views serve every question type, so everything shown for an earlier question is
     * hidden or reset first. The work is split in two: this synchronous part fills text, colours
     * and option images, and a runnable posted 1000 ms later shows the header and then either
     * prepares media or opens the panel and starts the countdown.
     */
    public void showQuestion(int index) {

        views.resetViews();

        // Stops any video left from the previous question before its views are reused.
        if (videoPlayer != null) {
            videoPlayer.stop();
        }

        views.scrollView().scrollTo(0, 0);
        views.panel().setOnScrolledListener(null);
        views.overlay().setVisibility(View.GONE);

        // Zero, so the button fade-in and the input enabling below happen at once; the start
        // runnable sets it to zero again.
        startDelay = 0;
        if (index >= 0 && index < questions.size()) {

            // Collapsed panel offset: three quarters of the width, so a 1080 px wide screen gives
            // 810.
            panelHeight = (screenWidth * 3 / 4);
            toggleHeader(false, null);

            views.contentContainer().setVisibility(View.INVISIBLE);
            views.zoomPanel().setVisibility(View.GONE);
            views.arrowIcon().setVisibility(View.GONE);
            views.freeTextLayout().setVisibility(View.GONE);
            views.answerImagesLayout().setVisibility(View.GONE);
            views.hotspotLayout().setVisibility(View.GONE);
            views.choicesLayout().setVisibility(View.VISIBLE);

            // Reset timers
            setRemainingMs((long) totalTime);
            // setRemainingMs already redrew the bar with the old extra value, so the bar is drawn
            // once more after extra is cleared.
            setExtraMs(0L);
            updateProgressBar(getRemainingMs(), totalTime, getExtraMs());

            currentQuestion = questions.get(index);
            // acceptingInput opens onClick at once, while inputEnabled, which the wildcards need,
            // is set only by the runnable posted below.
            acceptingInput = true;

            int color;
            int hexColor;
            //Default color
            if (!isPoll) {
                color = ((ColoredItem) currentQuestion.getAnswerObjects().get(0)).getDefaultColor();
                hexColor = ((ColoredItem) currentQuestion.getAnswerObjects().get(0)).getColor();
            } else {
                PollConfig poll_config = (PollConfig) session.getConfigs().get(0);
                color = poll_config.getColorValue();
                hexColor = AppUtils.parseColor((String) poll_config.values.get(poll_config.schema.COLOR));
            }
            // The subclass hook receives both colours, the multimedia flag and the question count
            // before any text is filled.
            onQuestionStart(index, color, hexColor, multimediaEnabled, questions.size());

            // Actualiza el color de fondo del título de la pregunta, del cuadro contenedor
            // de las respuestas y del placeholder de respuesta corta
            views.headerBar().setBackgroundColor(color);
            views.answerBarTop().setBackgroundColor(color);
            views.hintBackground().setBackgroundColor(color);
            views.charCounter().setTextColor(color);

            // Clears the free-text input and hint left from a previous question.
            views.answerInput().setText("");
            views.hintText().setText("");

            views.questionBackground().setBackground(AppUtils.roundedBackground(Color.WHITE, 10, 5));
            // Oculta la imagen de cada frame
            views.largeOption1().setVisibility(View.GONE);
            views.largeOption2().setVisibility(View.GONE);
            views.option3().setVisibility(View.GONE);
            views.option4().setVisibility(View.GONE);
            views.smallOption1().setVisibility(View.GONE);
            views.smallOption2().setVisibility(View.GONE);

            views.hotspotLayout().setBackgroundColor(hexColor);

            views.zone1Frame().setVisibility(View.GONE);
            views.zone1Overlay().setVisibility(View.GONE);
            views.zone2Frame().setVisibility(View.GONE);
            views.zone2Overlay().setVisibility(View.GONE);
            views.zone3Frame().setVisibility(View.GONE);
            views.zone3Overlay().setVisibility(View.GONE);
            views.zone4Frame().setVisibility(View.GONE);
            views.zone4Overlay().setVisibility(View.GONE);

            // withAlpha 255 makes the bars fully opaque whatever alpha the question colour has.
            // All seven bars start hidden; image-answer questions show bars 1 to 5 as needed, and
            // hotspot questions show bars 1, 2, 6 and 7.
            views.bar1().setBackgroundColor(AppUtils.withAlpha(color, 255));
            views.bar1().setVisibility(View.GONE);
            views.bar2().setBackgroundColor(AppUtils.withAlpha(color, 255));
            views.bar2().setVisibility(View.GONE);
            views.bar3().setBackgroundColor(AppUtils.withAlpha(color, 255));
            views.bar3().setVisibility(View.GONE);
            views.bar4().setBackgroundColor(AppUtils.withAlpha(color, 255));
            views.bar4().setVisibility(View.GONE);
            views.bar5().setBackgroundColor(AppUtils.withAlpha(color, 255));
            views.bar5().setVisibility(View.GONE);
            views.bar6().setBackgroundColor(AppUtils.withAlpha(color, 255));
            views.bar7().setBackgroundColor(AppUtils.withAlpha(color, 255));
            views.bar6().setVisibility(View.GONE);
            views.bar7().setVisibility(View.GONE);

            views.choicesLayout().setBackgroundColor(isPoll ? ((PollConfig) session.getConfigs().get(0)).getColorValue() : color);

            views.questionText().setText(currentQuestion.getQuestionText());

            // Polls keep the authored order of getAnswers2, while other questions use
            // getShuffledAnswers. Because of this, a button's position says nothing about
            // correctness, and onClick compares the button text, not the position.
            List<String> shuffled = isPoll ? currentQuestion.getAnswers2() : currentQuestion.getShuffledAnswers();

            int btn_index;
            // The button list must hold at least as many buttons as there are answers, and at
            // least four, since the loop after this one walks up to index 3.
            for (btn_index = 0; btn_index < shuffled.size(); btn_index++) {

                Button b = views.answerButtons().get(btn_index);

                // A fresh question draws each button with transparent text, its background and the
                // fade-in; animateButtons later brings the text to white. When restoring, the text
                // is set but the buttons stay invisible, and the correct one is clicked at the end
                // of this method.
                if (!restoring) {
                    b.setTextColor(Color.TRANSPARENT);
                    b.setText(shuffled.get(btn_index));
                    b.setBackground(AppUtils.roundedBackground((isPoll) ? AppUtils.parseColor("#BF000000") : hexColor, 0, 25));
                    b.startAnimation(fadeIn);
                    b.setVisibility(View.VISIBLE);
                    b.setEnabled(true);

                } else {
                    b.setText(shuffled.get(btn_index));
                    b.setVisibility(View.INVISIBLE);
                }
            }

            // Counts the filled buttons, for example 3 for a three-answer question; simplify
            // brings this down to 2 and refuses to run at 2 or below.
            visibleAnswers = btn_index;
            // Unused slots become GONE and unclickable; the simplify loop skips them on both
            // counts.
            for (; btn_index < 4; btn_index++) {

                Button b = views.answerButtons().get(btn_index);
                b.setVisibility(View.GONE);
                b.setClickable(false);

            }

            views.answerBlockFrame().setVisibility(View.INVISIBLE);
            views.contentContainer().setVisibility(View.VISIBLE);

            // With startDelay at 0, this runs on the next handler turn.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputEnabled = true;
                }
            }, startDelay);
            views.questionView().startAnimation(fadeIn);

            // Si la pregunta necesita entrada de texto, habilita el campo de texto
            if (currentQuestion.isTypeFive()) {
                views.choicesLayout().setVisibility(View.GONE);
                views.freeTextLayout().setVisibility(View.VISIBLE);
                views.submitButton().setBackground(AppUtils.roundedBackground(color, 10, 300));
            } else {
                views.choicesLayout().setVisibility(View.VISIBLE);
                views.freeTextLayout().setVisibility(View.GONE);
            }

            // Image-answer question: a panel 55 percent of the screen height (1920 px gives 1056)
            // replaces the text choices, and each answer is an image placed in one of up to four
            // slots.
            if (currentQuestion.getType() == 6) {
                final ViewGroup.LayoutParams layoutParams = views.answerImagesLayout().getLayoutParams();
                layoutParams.width = AppUtils.getScreenWidth(context);
                layoutParams.height = (int) ((AppUtils.getScreenHeight(context) * 0.55f));
                views.answerImagesLayout().setLayoutParams(layoutParams);
                setOptionsClickable(true);
                views.answerImagesLayout().setVisibility(View.VISIBLE);
                views.choicesLayout().setVisibility(View.GONE);
                views.answerImagesLayout().setBackgroundColor(((ColoredItem) currentQuestion.getAnswerObjects().get(0)).getColor());

                views.firstCheck().setVisibility(View.VISIBLE);
                views.secondCheck().setVisibility(View.VISIBLE);
                views.thirdCheck().setVisibility(View.VISIBLE);
                views.fourthCheck().setVisibility(View.VISIBLE);
                views.singleCheck().setVisibility(View.VISIBLE);
                views.singleSecondCheck().setVisibility(View.VISIBLE);

                // getValues gives a type per answer: 0 shows the image cropped in the main view,
                // and any other value shows it whole in the detail view (see loadQuestionImage).
                final List<String> answers = currentQuestion.getAnswers2();
                final List<Integer> answer_types = currentQuestion.getValues();

                // shuffledOrder maps slot to original answer: slot s shows
                // answers.get(shuffledOrder.get(s)). With [2, 0, 3, 1], slot 0 shows answer 2, and
                // shuffledOrder.indexOf(0) = 1 finds the slot that holds answer 0. showSolution
                // and simplify look slots up this way. Polls keep the identity order.
                shuffledOrder = new ArrayList<>();
                for (int i = 0; i < answers.size(); i++) {
                    shuffledOrder.add(i);
                }

                if (!isPoll) Collections.shuffle(shuffledOrder);

                views.bar1().setVisibility(View.VISIBLE);
                views.bar3().setVisibility(View.VISIBLE);
                views.bar2().setVisibility(View.VISIBLE);

                // Slot 0 uses the first image when there are more than two answers and the single
                // image otherwise; slot 2 is filled only in the first case. Slot 1 is read in both
                // branches below, so at least two answers are needed.
                if (answers.size() > 2) {
                    views.bar4().setVisibility(View.VISIBLE);
                    loadQuestionImage(views.firstImage(), views.firstHotspot(), answers.get(shuffledOrder.get(0)),
                            answer_types.get(shuffledOrder.get(0)) == 0, views.firstCheck());
                    loadQuestionImage(views.thirdImage(), views.thirdHotspot(), answers.get(shuffledOrder.get(2)),
                            answer_types.get(shuffledOrder.get(2)) == 0, views.thirdCheck());
                    views.optionBlock1().setVisibility(View.INVISIBLE);
                    views.optionBlock2().setVisibility(View.VISIBLE);
                    views.optionBlock3().setVisibility(View.VISIBLE);
                } else {
                    loadQuestionImage(views.singleImage(), views.singleHotspot(), answers.get(shuffledOrder.get(0)),
                            answer_types.get(shuffledOrder.get(0)) == 0, views.singleCheck());

                    views.optionBlock1().setVisibility(View.VISIBLE);
                    views.optionBlock2().setVisibility(View.INVISIBLE);
                    views.optionBlock3().setVisibility(View.INVISIBLE);
                }

                // With exactly three answers, slot 1 goes to the single-second image and slot 3
                // stays empty.
                if (answers.size() > 3) {
                    views.bar4().setVisibility(View.VISIBLE);
                    views.bar5().setVisibility(View.VISIBLE);
                    loadQuestionImage(views.secondImage(), views.secondHotspot(), answers.get(shuffledOrder.get(1)),
                            answer_types.get(shuffledOrder.get(1)) == 0, views.secondCheck());
                    loadQuestionImage(views.fourthImage(), views.fourthHotspot(), answers.get(shuffledOrder.get(3)),
                            answer_types.get(shuffledOrder.get(3)) == 0, views.fourthCheck());
                    views.optionBlock4().setVisibility(View.INVISIBLE);
                    views.optionBlock5().setVisibility(View.VISIBLE);
                    views.optionBlock6().setVisibility(View.VISIBLE);
                } else {
                    loadQuestionImage(views.singleSecondImage(), views.singleSecondHotspot(), answers.get(shuffledOrder.get(1)),
                            answer_types.get(shuffledOrder.get(1)) == 0, views.singleSecondCheck());
                    views.optionBlock4().setVisibility(View.VISIBLE);
                    views.optionBlock5().setVisibility(View.INVISIBLE);
                    views.optionBlock6().setVisibility(View.INVISIBLE);
                }

                views.actionButton().setOnClickListener(new RetryClickListener(this));

            }

            // Hotspot questions build their regions and start loading the picture now, before the
            // start runnable runs.
            if (currentQuestion.getType() == 7) {
                showHotspot();
            }
            // Captured for the icon switch below; the runnable reads currentQuestion again when it
            // runs.
            final int questionType = currentQuestion.getType();
            Runnable start_question_runnable;
            start_question_runnable = new Runnable() {
                @Override
                public void run() {
                    // toggleHeader posts its layout change and then posts this inner runnable, so
                    // the inner runnable sees the header already restored.
                    toggleHeaderOf(BaseQuizPlayer.this, false, new Runnable() {
                        @Override
                        public void run() {
                            // finishQuestion clears questionReady, so a start runnable still
                            // queued when the round closes does nothing.
                            if (questionReady) {

                                views.dimOverlay().setVisibility(View.GONE);

                                QuizQuestion question = currentQuestion;
                                // True for types 2, 3 and 4 (image, sound and video) and any
                                // unlisted type. Those wait on media setup here, and an unlisted
                                // type matches no case and starts nothing. Types 1, 5, 6 and 7
                                // take the else branch, which starts the countdown.
                                boolean needTimeCountDown = question.getType() != 1 && question.getType() != 5
                                        && question.getType() != 6 && question.getType() != 7;

                                if (needTimeCountDown) {

                                    startDelay = 0;

                                    int mainColor;
                                    int ccupiuseColor;

                                    // Scored questions use the answer object's default colour for
                                    // both values; polls parse the config's COLOR string for the
                                    // accent.
                                    if (!isPoll) {
                                        mainColor = ((ColoredItem) question.getAnswerObjects().get(0)).getDefaultColor();
                                        ccupiuseColor = ((ColoredItem) question.getAnswerObjects().get(0)).getDefaultColor();
                                    } else {
                                        mainColor = ((PollConfig) session.getConfigs().get(0)).getColorValue();
                                        PollConfig pf = (PollConfig) session.getConfigs().get(0);
                                        ccupiuseColor = AppUtils.parseColor((String) pf.values.get(pf.schema.COLOR));
                                    }

                                    views.arrowIcon().setColorFilter(new PorterDuffColorFilter(mainColor, PorterDuff.Mode.SRC_IN));

                                    // None of the media cases calls startCountdown here.
                                    switch (question.getType()) {
                                        case 2:

                                            // Image: the panel starts collapsed over the picture
                                            // and scrolling is locked. The picture loads
                                            // asynchronously with a listener that receives the
                                            // accent colour.
                                            final String imagePath = question.getMediaPath();
                                            mediaStarted = false;
                                            showMediaHeader(2, mainColor);
                                            showColorOverlay(mainColor);
                                            views.imageWrapper().setVisibility(View.VISIBLE);
                                            views.imageLoadingView().setVisibility(View.VISIBLE);
                                            views.imageZoomView().setVisibility(View.VISIBLE);
                                            views.videoWrapper().setVisibility(View.GONE);
                                            views.audioWrapper().setVisibility(View.GONE);
                                            views.arrowIcon().setVisibility(View.VISIBLE);
                                            views.headerBar().setVisibility(View.GONE);
                                            views.panel().setOnScrolledListener(new ResultScrollListener(BaseQuizPlayer.this));
                                            views.zoomButton().setOnClickListener(new ShowClickListener(BaseQuizPlayer.this));
                                            views.actionButton().setOnClickListener(new HideClickListener(BaseQuizPlayer.this));
                                            views.scrollView().setEnableScroll(false);
                                            WikiQuizApplication.getApplication().getImageLoader().loadImage(AppUtils.toFileUri
                                                    (imagePath), new ImageLoadListener(BaseQuizPlayer.this, ccupiuseColor));
                                            collapsePanel(null);

                                            break;

                                        case 3:

                                            String audioPath = question.getMediaPath();
                                            audioShowing = true;
                                            mediaStarted = false;

                                            collapsePanel(null);
                                            showMediaHeader(3, mainColor);
                                            showColorOverlay(mainColor);
                                            views.audioWrapper().setVisibility(View.VISIBLE);
                                            views.imageWrapper().setVisibility(View.GONE);
                                            views.videoWrapper().setVisibility(View.GONE);
                                            views.imageLoadingView().setVisibility(View.GONE);
                                            views.imageZoomView().setVisibility(View.GONE);
                                            views.arrowIcon().setVisibility(View.VISIBLE);
                                            views.headerBar().setVisibility(View.GONE);
                                            views.panel().setOnScrolledListener(new PausingScrollListener(BaseQuizPlayer.this));

                                            views.scrollView().setEnableScroll(false);

                                            // Any earlier audio MediaPlayer is released before a
                                            // new AudioPlayer replaces it, so the old native
                                            // player does not stay open.
                                            if (audioPlayer != null) {
                                                audioPlayer.isTest = false;
                                                if (audioPlayer.mediaPlayer != null) {
                                                    audioPlayer.mediaPlayer.release();
                                                }
                                            }

                                            views.audioWrapper().setBackgroundColor(mainColor);
                                            views.audioIcon().setColorFilter(new PorterDuffColorFilter(mainColor, PorterDuff.Mode.SRC_IN));

                                            AppUtils.applyColors(views.audioElapsedText(), Color.WHITE, ccupiuseColor);
                                            AppUtils.applyColors(views.audioDurationText(), Color.WHITE, ccupiuseColor);

                                            views.audioSeekBar().getThumb().setColorFilter(ccupiuseColor, PorterDuff.Mode.SRC_IN);
                                            views.audioPlaceholder().setAlpha(0f);

                                            // Each audio question gets a new player wired to this
                                            // question's views, with autoplay off; it is reset and
                                            // then prepared. An IllegalStateException from prepare
                                            // is only printed, so setup of the question goes on.
                                            audioPlayer = new AudioPlayer();
                                            audioPlayer.path = audioPath;
                                            audioPlayer.durationText = views.audioDurationText();
                                            audioPlayer.elapsedText = views.audioElapsedText();
                                            audioPlayer.seekBar = views.audioSeekBar();
                                            audioPlayer.seekBar.setOnSeekBarChangeListener(new AudioSeekListener(audioPlayer));
                                            audioPlayer.loadingView = views.audioLoadingView();
                                            audioPlayer.loadingView.setVisibility(View.GONE);
                                            audioPlayer.setAutoPlay(false);
                                            audioPlayer.attachControls(views.audioIcon());
                                            audioPlayer.placeholder = views.audioPlaceholder();
                                            audioPlayer.placeholder.setAlpha(0f);
                                            views.audioControls();
                                            audioPlayer.reset();
                                            audioPlayer.listener = new PlayerListener(BaseQuizPlayer.this);
                                            try {
                                                audioPlayer.prepare();
                                            } catch (IllegalStateException er) {
                                                er.printStackTrace();
                                            }
                                            break;

                                        case 4:
                                            String videoPath = question.getMediaPath();
                                            videoShowing = true;
                                            mediaStarted = false;
                                            collapsePanel(null);
                                            showMediaHeader(4, mainColor);
                                            showColorOverlay(mainColor);
                                            views.videoWrapper().setVisibility(View.VISIBLE);
                                            views.imageWrapper().setVisibility(View.GONE);
                                            views.imageLoadingView().setVisibility(View.GONE);
                                            views.imageZoomView().setVisibility(View.GONE);
                                            views.audioWrapper().setVisibility(View.GONE);
                                            views.arrowIcon().setVisibility(View.VISIBLE);
                                            views.headerBar().setVisibility(View.GONE);
                                            PlaybackStateListener playbackStateListener = new PlaybackStateListener(BaseQuizPlayer.this);
                                            PlaybackScrollListener playbackScrollListener = new PlaybackScrollListener(BaseQuizPlayer.this,
                                                    playbackStateListener);
                                            views.panel().setOnScrolledListener(playbackScrollListener);
                                            views.scrollView().setEnableScroll(false);

                                            AppUtils.applyColors(views.videoFrame(), Color.WHITE, ccupiuseColor);
                                            views.videoSeekBar().getThumb().setColorFilter(mainColor, PorterDuff.Mode.SRC_IN);
                                            views.videoFrame().setVisibility(View.VISIBLE);
                                            views.videoSeekBar().setVisibility(View.GONE);
                                            views.videoPlaceholder().setAlpha(0f);

                                            // Unlike audio, the video player is created once and
                                            // reused: later questions only turn autoplay off and
                                            // reset its MediaPlayer before the new path is
                                            // prepared.
                                            if (videoPlayer == null) {
                                                videoPlayer = new VideoPlayer();
                                                videoPlayer.container = views.videoFrame();
                                                videoPlayer.seekBar = views.videoSeekBar();
                                                videoPlayer.seekBar.setOnSeekBarChangeListener(new VideoSeekListener(videoPlayer));
                                                videoPlayer.surface = views.videoSurface();
                                                videoPlayer.surface.setOnClickListener(new VideoClickListener(videoPlayer));
                                                videoPlayer.progressView = views.videoProgressView();
                                                videoPlayer.placeholder = views.videoPlaceholder();
                                                videoPlayer.placeholder.setAlpha(0f);
                                                videoPlayer.setAutoPlay(false);
                                                videoPlayer.listener = new PlaybackCallbacks(BaseQuizPlayer.this, playbackStateListener);
                                            } else {
                                                videoPlayer.setAutoPlay(false);
                                                MediaPlayer mediaPlayer = videoPlayer.mediaPlayer;
                                                if (mediaPlayer != null) {
                                                    mediaPlayer.reset();
                                                }
                                            }

                                            videoPlayer.path = videoPath;
                                            try {
                                                videoPlayer.prepare();
                                            } catch (IllegalStateException e) {
                                                e.printStackTrace();
                                            }
                                            break;

                                    }
                                } else {
                                    // Free text: the counter starts at the correct answer's
                                    // length, for example 6 for a six-letter answer, and the
                                    // submit button starts disabled.
                                    if (currentQuestion.isTypeFive()) {

                                        expandPanel();

                                        views.answerInput().setEnabled(true);
                                        views.answerInput().setTextColor(Color.BLACK);

                                        views.charCounter().setVisibility(View.VISIBLE);
                                        views.submitButton().setEnabled(false);
                                        views.charCounter().setText(String.valueOf(currentQuestion.getCorrectAnswer().length()));

                                        views.answerInput().addTextChangedListener(new CharsLeftWatcher(BaseQuizPlayer.this));

                                        views.submitButton().setOnClickListener(new SubmitClickListener(BaseQuizPlayer.this));
                                    } else {
                                        // Plain choice (type 1) also animates the button text and
                                        // starts the timer with the initial delay. It then
                                        // returns, so the call below does not start a second
                                        // countdown. Image-answer and hotspot questions only open
                                        // the panel.
                                        if (currentQuestion.getType() != 6 && currentQuestion.getType() != 7) {
                                            expandPanel();
                                            animateButtons(BaseQuizPlayer.this);
                                            startCountdown(true, true);
                                            return;
                                        }
                                        expandPanel();
                                    }
                                    // No initial delay; answerStartTime is set when the timer
                                    // starts.
                                    startCountdown(false, true);
                                }
                            }
                        }
                    });
                }
            };

            // The panel stays collapsed with the header shown while the question is introduced.
            collapsePanel(null);
            views.headerBar().setVisibility(View.VISIBLE);

            // The question type picks the header icon and the key passed to setTypeIcon; plain
            // choice and unknown types keep the question icon.
            int iconId = DrawableResources.ic_qtype_question;
            // Inicializa y configura el ícono del tipo de pregunta que se muestra en el banner superior
            String iconKey;
            switch (questionType) {
                case 2:
                    iconId = DrawableResources.ic_multimedia_image;
                    iconKey = "QUESTION_MULTIMEDIA_IMAGE";
                    break;
                case 3:
                    iconId = DrawableResources.ic_multimedia_sonido;
                    iconKey = "QUESTION_MULTIMEDIA_SOUND";
                    break;
                case 4:
                    iconId = DrawableResources.ic_multimedia_video;
                    iconKey = "QUESTION_MULTIMEDIA_VIDEO";
                    break;
                case 5:
                    iconId = DrawableResources.ic_qtype_free_text;
                    iconKey = "QUESTION_MULTIMEDIA_ONLY_TEXT";
                    break;
                case 6:
                    iconId = DrawableResources.ic_qtype_answer_images;
                    iconKey = "QUESTION_MULTIMEDIA_ANSWER";
                    break;
                case 7:
                    iconId = DrawableResources.ic_qtype_hotspot;
                    iconKey = "QUESTION_MULTIMEDIA_HOTSPOT";
                    break;
                default:
                    iconKey = "QUESTION_MULTIMEDIA_TEXT";
                    break;
            }
            AppUtils.setTypeIcon(iconKey, views.iconView(), iconId);

            // The question sits under a tinted overlay until the start runnable hides it.
            showColorOverlay(color);
            // Answering begins 1000 ms after the layout.
            handler.postDelayed(start_question_runnable, 1000L);

            // Restoring replays a correct answer by clicking the correct button through onClick,
            // while acceptingInput is still true. The index is taken as 1-based, so an index of 1
            // clicks button 0.
            if (restoring) {
                views.answerButtons().get(currentQuestion.getCorrectIndex() - 1).callOnClick();
            }
            return;
        }
        finishQuestion();
    }

    //region [ Media ]

    public void releaseMedia() {

        // Frees the native playback resources of both players and of the video surface;
        // finishQuestion calls this after pauseMedia. The player objects themselves stay
        // referenced.
        if (videoPlayer != null) {
            videoPlayer.playing = false;
            MediaPlayer mediaPlayer = videoPlayer.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            SurfaceView surface = videoPlayer.surface;
            if (surface != null) {
                surface.getHolder().getSurface().release();
            }
        }

        if (audioPlayer != null) {
            audioPlayer.isTest = false;
            MediaPlayer mediaPlayer = audioPlayer.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        }
    }

    public void pauseMedia() {

        // Pauses whichever players exist and requests a garbage collection after each; resumeMedia
        // is the counterpart.
        if (videoPlayer != null) {
            AppLog.logWithSource("MEDIA_PLAYER", "Pause VideoPlayerFragment");
            videoPlayer.pause();
            System.gc();
        }

        if (audioPlayer != null) {
            AppLog.logWithSource("MEDIA_PLAYER", "Pause VideoPlayerFragment");
            audioPlayer.pause();
            System.gc();
        }
    }

    public void resumeMedia() {

        // Skips a video whose stopped flag is set and audio whose paused flag is set, so either
        // one stays as it was before the screen paused.
        if (videoPlayer != null && !videoPlayer.stopped) {
            videoPlayer.resume();
        }

        if (audioPlayer != null && !audioPlayer.paused) {
            audioPlayer.resume();
        }
    }

    //endregion [ Media ]

    @Override
    public final void onClick(View view) {

        // One handler for the end button, the three wildcards and the answer buttons, told apart
        // by view id; any other view is treated as an answer button. Nothing happens unless
        // acceptingInput is true, and an answer tap clears it, so only the first answer tap
        // counts.
        if (acceptingInput) {
            int viewId = view.getId();
            // The end button is disabled and unhooked before the round finishes, so a second tap
            // cannot reach finishQuestion.
            if (viewId == ViewIds.tv_play_end) {
                views.endPlayButton().setClickable(false);
                views.endPlayButton().setOnClickListener(null);
                finishQuestion();
                return;
            }
            if (viewId == ViewIds.container_play_option_extra_time) {
                if (inputEnabled && hasWildcard("wildcard_time_extra")) {
                    // Cancels the running countdown and dims all wildcards, so a new countdown can
                    // start over the longer total.
                    stopTimers();

                    long remaining = getRemainingMs();
                    long step = extraTimeStep;
                    long total = totalTime;
                    // Extra time tops up to the full question time at most. With totalTime 20000
                    // and a step of 10000: remaining 5000 gives extra 10000 and a 15000 ms
                    // countdown, while remaining 15000 would pass 20000, so extra becomes 5000 and
                    // the countdown runs 20000.
                    if (remaining + step > total) {
                        setExtraMs(total - getRemainingMs());
                        answerStartTime = System.currentTimeMillis();
                    } else {
                        setExtraMs(step);
                        // Moving the start forward by the step keeps the bonus out of the measured
                        // response time; in the capped case above, the start restarts from now
                        // instead.
                        answerStartTime = answerStartTime + extraTimeStep;
                    }

                    // No initial delay, and answerStartTime keeps the value adjusted above.
                    startCountdown(false, false);
                    // hasWildcard ensured a positive count, so the stored value never goes below
                    // zero here.
                    int extra_time_count = wildcardCounts.get("wildcard_time_extra") - 1;
                    wildcardCounts.put("wildcard_time_extra", extra_time_count);
                    if (usedWildcards.containsKey("wildcard_time_extra")) {
                        usedWildcards.put("wildcard_time_extra", usedWildcards.get("wildcard_time_extra") + 1);
                    } else {
                        usedWildcards.put("wildcard_time_extra", 1);
                    }
                    views.extraTimeText().setText(extra_time_count + " x " + AppUtils.getString(StringIds.TR_TIEMPO_EXTRA));
                    // extraTimeLeft starts at 1, so even with more stored uses the button is
                    // dimmed after one use in this player, and startCountdown will not re-enable
                    // it.
                    extraTimeLeft--;
                    if (extra_time_count == 0 || extraTimeLeft <= 0) {
                        views.extraTimeButton().setAlpha(0.5f);
                        views.extraTimeButton().setClickable(false);
                        extraTimeAvailable = false;
                    }
                }
                return;
            }
            if (viewId == ViewIds.container_play_option_simply) {

                int type = currentQuestion.getType();
                // Text-button types 1 to 4.
                if (type == 1 || type == 2 || type == 4 || type == 3) {

                    // Simplify needs the answers clickable (the timer has started) and more than two
                    // of them still showing. Otherwise a toast is shown and nothing is consumed.
                    if (!inputEnabled || !views.answerButtons().get(0).isClickable() || visibleAnswers <= 2 || !hasWildcard("wildcard_simplify")) {
                        Toast.makeText(context, AppUtils.getString(StringIds.TR_NO_ES_POSIBLE_UTILIZAR_ESTE_COMODIN), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Buttons are picked at random from the four slots until only two are left.
                    // Slots past the real answer count were hidden in showQuestion and are skipped,
                    // and the correct answer is excluded, so only visible wrong answers are removed.
                    // With four answers this removes two; with three it removes one.
                    while (visibleAnswers > 2) {
                        // Draws a random slot from 0 to 3; a hidden or already grey slot, or the
                        // one holding the correct answer, is drawn again, so the loop stops only
                        // once enough wrong answers are greyed.
                        int simplify_index = (int) (Math.random() * 4d);

                        if (views.answerButtons().get(simplify_index).isClickable() && views.answerButtons().get(simplify_index).getVisibility() != View.GONE
                                && !currentQuestion.getCorrectAnswer().equals
                                (AppUtils.nullToEmpty(views.answerButtons().get(simplify_index).getText().toString()))) {
                            views.answerButtons().get(simplify_index).setBackgroundColor(context.getResources().getColor(android.R
                                    .color.darker_gray));
                            views.answerButtons().get(simplify_index).setClickable(false);
                            visibleAnswers--;
                        }
                    }

                    consumeSimplify();
                    return;
                }

                // Hotspot: hides the third and fourth regions, leaving the correct and second
                // ones. This applies only when regions are enabled and there are more than two
                // answers.
                if (currentQuestion.getType() == 7 && hotspotEnabled && currentQuestion.getAnswers2().size() > 2
                        && inputEnabled && hasWildcard("wildcard_simplify")) {
                    views.zone3Frame().setVisibility(View.GONE);
                    views.zone3Overlay().setVisibility(View.GONE);
                    views.zone4Frame().setVisibility(View.GONE);
                    views.zone4Overlay().setVisibility(View.GONE);
                    consumeSimplify();
                    return;
                }

                if (currentQuestion.getType() == 6 && currentQuestion.getAnswers2().size() > 2
                        && inputEnabled && hasWildcard("wildcard_simplify")) {

                    // Two views per slot, hotspot view first and then image view; slot 2, for
                    // example, is entries 4 and 5.
                    final List<ImageView> buttons = new ArrayList<>();
                    final List<ImageView> selects = new ArrayList<>();

                    buttons.add(views.firstHotspot());
                    buttons.add(views.firstImage());
                    buttons.add(views.secondHotspot());
                    buttons.add(views.secondImage());
                    buttons.add(views.thirdHotspot());
                    buttons.add(views.thirdImage());
                    buttons.add(views.fourthHotspot());
                    buttons.add(views.fourthImage());

                    selects.add(views.firstCheck());
                    selects.add(views.secondCheck());
                    selects.add(views.thirdCheck());
                    selects.add(views.fourthCheck());

                    // The options are hidden by their original answer index 2 and 3 (third and
                    // fourth answers), looked up through shuffledOrder to find the slot where they
                    // were placed; buttons holds two views per slot, selects one.
                    if (shuffledOrder.size() > 2) {
                        for (int half = 0; half < 2; half++) {
                            // Taps are removed and both views dimmed; the slot's check icon is
                            // hidden as well.
                            buttons.get(2 * shuffledOrder.indexOf(2) + half).setOnClickListener(null);
                            buttons.get(2 * shuffledOrder.indexOf(2) + half).setAlpha(0.5f);
                        }
                        selects.get(shuffledOrder.indexOf(2)).setVisibility(View.GONE);
                    }

                    if (shuffledOrder.size() > 3) {
                        for (int half = 0; half < 2; half++) {
                            buttons.get(2 * shuffledOrder.indexOf(3) + half).setOnClickListener(null);
                            buttons.get(2 * shuffledOrder.indexOf(3) + half).setAlpha(0.5f);
                        }
                        selects.get(shuffledOrder.indexOf(3)).setVisibility(View.GONE);
                    }
                    consumeSimplify();
                    return;
                }

                // Free text and single-region hotspots cannot be simplified and get a toast; other
                // refused cases, such as image answers with two options, return silently.
                if (currentQuestion.getType() == 5 ||
                        (currentQuestion.getType() == 7 && !hotspotEnabled)) {
                    Toast.makeText(context, AppUtils.getString(StringIds.TR_NO_ES_POSIBLE_UTILIZAR_ESTE_COMODIN_EN_ESTE_TIPO_DE_PREGUNTAS), Toast.LENGTH_SHORT).show();
                }
                return;

            }
            if (viewId == ViewIds.container_play_option_solve) {
                int type = currentQuestion.getType();
                // Resolve needs input enabled and a positive stored count. Otherwise it returns
                // without consuming.
                if (!inputEnabled || !hasWildcard("wildcard_resolve")) {
                    return;
                }
                // For text-button types the answer is recorded as correct without a tap: buttons
                // disabled, timer stopped and the correct answer marked.
                if (type == 1 || type == 2 || type == 4 || type == 3) {

                    setButtonsEnabled(false);
                    stopTimers();
                    markCorrectButtons();

                    // Agrega la actual pregunta a la lista de preguntas
                    Question aq = new Question();
                    aq.setQuestionId(currentQuestion.getId());
                    aq.setTime(System.currentTimeMillis() - answerStartTime);
                    aq.setResult(1);
                    int optionCount = currentQuestion.getAnswerCount();
                    if ((currentQuestion.getType() == 7 && optionCount == 1)) optionCount = 4;
                    // Outside assessment the score comes from calculatePoints with the time taken.
                    // In assessment the full score for a correct answer, rounded, becomes both
                    // points and score, and correctCount goes up.
                    if (!assessment) {
                        aq.setScore(AppUtils.calculatePoints((aq.getResult() == 1), optionCount, points, totalTime, aq.getTime()));
                    } else {
                        // Puntaje para modo evaluación
                        float fullScore = AppUtils.calculateScore(optionCount, 1);
                        aq.setPoints(fullScore);
                        aq.setScore(Math.round(fullScore));
                        correctCount++;
                    }
                    addAnswer(aq);
                    onAnswerRecorded(true, aq, showAnswers, multimediaEnabled, restoring, questionIndex == 0, questionIndex == questions.size() - 1);
                } else if (currentQuestion.getType() == 7) {
                    showHotspotAnswer(1);
                } else if (currentQuestion.getType() == 6) {
                    showSolution(currentQuestion.getCorrectAnswer());
                } else {
                    if (currentQuestion.getType() != 5) {
                        return;
                    }
                    // Free text: the correct answer is typed into the field only when answers are
                    // shown, then checked like a submission, which records result 1.
                    if (showAnswers) {
                        views.answerInput().setText(currentQuestion.getCorrectAnswer());
                    }
                    checkTextAnswer(currentQuestion.getCorrectAnswer());
                }
                // Consumed only after a supported type has recorded its answer.
                consumeResolve();
                return;
            }

            // Pulsó en una opción
            final Button b = (Button) view;

            // Blocks every branch of this handler, wildcards included, until showQuestion or
            // setActive opens it again.
            acceptingInput = false;
            setButtonsEnabled(false);
            stopTimers();

            // Removes the media scroll listener and opens the panel so the result is visible; a
            // playing audio player flagged isTest and any video are stopped.
            views.panel().setOnScrolledListener(null);
            expandPanel();

            if (audioPlayer != null && audioPlayer.isTest) {
                MediaPlayer mediaPlayer = audioPlayer.mediaPlayer;
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    audioPlayer.mediaPlayer.stop();
                    audioPlayer.isTest = false;
                }
            }

            if (videoPlayer != null) {
                videoPlayer.stop();
            }

            // Polls show the chosen button darker than the others instead of right and wrong
            // colours.
            if (isPoll) {
                for (Button buttonView : views.answerButtons()) {
                    buttonView.setBackground(AppUtils.roundedBackground(AppUtils.parseColor((b.equals(buttonView)) ? "#BF000000" :
                            "#8C000000"), 0, 25));
                }
            }

            // Result codes: 1 correct, 2 second answer, 3 third, 4 fourth (the timeout uses 5). A
            // wrong tap starts at 3, so a tap on the third answer keeps that code.
            int result = 3;

            String clickedText = b.getText().toString();
            if (currentQuestion.getCorrectAnswer().equals(clickedText)) {
                // Unscored modes leave the choice uncoloured. markCorrectButtons still runs on a
                // wrong tap but acts only when showAnswers is on, which loadSettings turns off for
                // unscored modes.
                if (!this.noScoring) {
                    b.setBackground(AppUtils.roundedBackground(context.getResources().getColor(ColorRes.colorOk), 0, 25));
                }
                result = 1;
            } else {
                if (!this.noScoring) {
                    b.setBackground(AppUtils.roundedBackground(context.getResources().getColor(ColorRes.colorError), 0, 25));
                }

                // Marca la respuesta correcta
                markCorrectButtons();

                // A wrong choice is matched in order against the second, third and fourth answers:
                // second gives 2, third keeps 3 and fourth gives 4.
                if (currentQuestion.getSecondAnswer().equals(clickedText)) {
                    result = 2;
                } else if (!currentQuestion.getThirdAnswer().equals(clickedText)) {
                    if (currentQuestion.getFourthAnswer().equals(clickedText)) {
                        result = 4;
                    } else {
                        result = 1;
                    }
                }
            }
            // Only the tapped button is enabled again; it stays unclickable.
            b.setEnabled(true);
            recordResult(result);
        }
    }

    /**
     * Builds the record for the current question from a result code, stores it and reports it.
     * Response time is now minus answerStartTime, so a question started at t and answered at
     * t+4200 records 4200 ms. Answer taps, image answers and hotspot answers all end here.
     */
    public final void recordResult(int result) {
        stopTimers();

        // Agrega la actual pregunta a la lista de preguntas
        Question aq = new Question();
        aq.setQuestionId(currentQuestion.getId());
        aq.setTime(System.currentTimeMillis() - answerStartTime);

        AppLog.logDebug("Response time: " + aq.getTime());

        aq.setResult(result);
        int optionCount = currentQuestion.getAnswerCount();
        // A hotspot question with a single region is scored as if it had four options.
        if ((currentQuestion.getType() == 7 && optionCount == 1)) optionCount = 4;
        if (!assessment) {
            aq.setScore(AppUtils.calculatePoints(result == 1, optionCount, points, totalTime, aq.getTime()));
        } else {
            // Puntaje para modo evaluación
            float fullScore = AppUtils.calculateScore(optionCount, result);
            aq.setPoints(fullScore);
            aq.setScore(Math.round(fullScore));
            // Assessment tallies: result 1 is correct; 2 counts as partial only with more than two
            // options; 3 counts as special only with exactly four; anything else is wrong. For
            // example, result 2 on a two-option question counts as wrong, and on a three-option
            // question as partial.
            if (result == 1) {
                correctCount++;
            } else if (result == 2 && optionCount > 2) {
                partialCount++;
            } else if (result == 3 && optionCount == 4) {
                specialCount++;
            } else {
                wrongCount++;
            }
        }
        addAnswer(aq);
        // Tells the subclass whether the answer was right and whether questionIndex is the first
        // or the last question.
        onAnswerRecorded(result == 1, aq, showAnswers, multimediaEnabled, restoring, questionIndex == 0, questionIndex == questions.size() - 1);
    }

    /**
     * Places a frame and its button over the hotspot picture at the answer's bounding box, given
     * in percent of the picture (0 to 100) and turned into PercentRelativeLayout fractions. For
     * example, left 10, top 20, right 60, bottom 50 gives width 0.5, height 0.3, top margin 0.2
     * and left margin 0.1. With colour, the drawable becomes the background of both views; without
     * it, they get a transparent image and stay visible but see-through. A null box hides both.
     */
    public final void setHotspotRegion(ImageView image_frame, ImageView button, BoundingBoxAnswer boundingBox, boolean
            colorEnabled, Drawable backgroundImage) {

        if (boundingBox != null) {
            if (colorEnabled) {
                image_frame.setBackground(backgroundImage);
                button.setBackground(backgroundImage);
            } else {
                image_frame.setImageResource(DrawableResources.ic_trans);
                button.setImageResource(DrawableResources.ic_trans);
            }
            image_frame.setVisibility(View.VISIBLE);
            button.setVisibility(View.VISIBLE);

            //Calculate the image positions
            PercentRelativeLayout.LayoutParams image_frame_params = (PercentRelativeLayout.LayoutParams) image_frame.getLayoutParams();

            image_frame_params.getPercentLayoutInfo().widthPercent = (boundingBox.right - boundingBox.left) / 100.0f;
            image_frame_params.getPercentLayoutInfo().heightPercent = (boundingBox.bottom - boundingBox.top) / 100.0f;
            image_frame_params.getPercentLayoutInfo().topMarginPercent = boundingBox.top / 100.0f;
            image_frame_params.getPercentLayoutInfo().leftMarginPercent = boundingBox.left / 100.0f;

            // The percent info is changed in place, so a new layout pass is requested explicitly.
            image_frame.requestLayout();

            //Calculate the button positions
            PercentRelativeLayout.LayoutParams button_image_params = (PercentRelativeLayout.LayoutParams) button.getLayoutParams();

            button_image_params.getPercentLayoutInfo().widthPercent = (boundingBox.right - boundingBox.left) / 100.0f;
            button_image_params.getPercentLayoutInfo().heightPercent = (boundingBox.bottom - boundingBox.top) / 100.0f;
            button_image_params.getPercentLayoutInfo().topMarginPercent = boundingBox.top / 100.0f;
            button_image_params.getPercentLayoutInfo().leftMarginPercent = boundingBox.left / 100.0f;

            button.requestLayout();


        } else {
            image_frame.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
        }

    }

    /**
     * Reads the mode from the session. With no session, every type flag stays false, and
     * assessment follows the current QuizSession mode unless the player is for a poll. Multimedia
     * counts only when the session has media, is complete and the current QuizSession is enabled.
     */
    public BaseQuizPlayer(Context context, Handler handler, QuizViews views, Content session, boolean fromPoll) {

        if (session != null) {
            this.multimediaEnabled = session.hasMultimedia() && session.isComplete() && QuizSession.getCurrent().isEnabled();
            this.isGame = session.getType().equals(ItemType.GAME);
            this.isTest = session.getType().equals(ItemType.TEST);
            this.isPoll = session.getType().equals(ItemType.POLL);
        }
        this.assessment = session == null && !fromPoll && QuizSession.getCurrent().getMode().equals("ASSESSMENT");
        this.session = session;
        this.noScoring = isTest || multimediaEnabled || assessment || isPoll;
        this.context = context;
        this.handler = handler;
        this.views = views;
        this.colorSettings = ColorSettings.getFirstInstance();
        this.appContext = this.colorSettings;

        this.questionReady = false;
        this.inputEnabled = false;
        this.questionIndex = 0;
        this.bonusTicks = 0;
        this.remainingMs = 0L;
        this.extraMs = 0L;
        this.visibleAnswers = 0;
        // Fresh per-player state: empty result and used-wildcard collections, and one use of each
        // wildcard.
        this.usedWildcards = new HashMap<>();
        this.questions = new ArrayList<>();
        this.extraTimeLeft = 1;
        this.simplifyLeft = 1;
        this.resolveLeft = 1;
        this.answers = new ArrayList<>();

        // This player handles the answer buttons and the three wildcard buttons; onClick tells
        // them apart by id.
        for (Button buttonView : views.answerButtons()) buttonView.setOnClickListener(this);
        views.extraTimeButton().setClickable(true);
        views.extraTimeButton().setOnClickListener(this);
        views.simplifyButton().setClickable(true);
        views.simplifyButton().setOnClickListener(this);
        views.resolveButton().setClickable(true);
        views.resolveButton().setOnClickListener(this);
        AppUtils.setupHint("QUIESTION_IMAGE_ZOOM", views.hotspotContainer());
        AppUtils.setupHint("QUIESTION_IMAGE_ZOOM", views.singleCheck());
        AppUtils.setupHint("QUIESTION_IMAGE_ZOOM", views.singleSecondCheck());
        AppUtils.setupHint("QUIESTION_IMAGE_ZOOM", views.firstCheck());
        AppUtils.setupHint("QUIESTION_IMAGE_ZOOM", views.secondCheck());
        AppUtils.setupHint("QUIESTION_IMAGE_ZOOM", views.thirdCheck());
        AppUtils.setupHint("QUIESTION_IMAGE_ZOOM", views.fourthCheck());
        // The wildcard hint views can be absent from a layout, so each is checked for null, while
        // the zoom hints are set up unconditionally.
        if (views.extraTimeHint() != null) {
            AppUtils.setupHint("EXTRA_TIME", views.extraTimeHint());
        }
        if (views.simplifyHint() != null) {
            AppUtils.setupHint("SIMPLIFY", views.simplifyHint());
        }
        if (views.resolveHint() != null) {
            AppUtils.setupHint("RESOLVE", views.resolveHint());
        }
        views.hotspotContainer().setVisibility(View.GONE);

        // Screen size is read once; panelHeight and the header layout depend on it.
        screenWidth = AppUtils.getScreenWidth(context);
        screenHeight = AppUtils.getScreenHeight(context);
        panelHeight = (screenWidth * 3 / 4);
        toggleHeader(false, null);

        boolean isPlayerScreen = this instanceof QuizPlayerActivity;
        startDelay = 0;
        fadeIn = new AlphaAnimation(0.3f, 1.0f);
        fadeIn.setDuration(500L);
        fadeIn.setStartOffset(startDelay);

        views.scrollView().setCallback(this);

    }

    // Static helpers used by the listener classes of this package
    public static long remainingMsOf(BaseQuizPlayer player) {
        return player.getRemainingMs();
    }

    public static void showHotspotAnswerOf(BaseQuizPlayer player, int option) {
        player.showHotspotAnswer(option);
    }

    public static void showSolutionOf(BaseQuizPlayer player, String selection) {
        player.showSolution(selection);
    }

    public static void toggleHeaderOf(BaseQuizPlayer player, boolean hide, Runnable next) {
        player.toggleHeader(hide, next);
    }

    public static long extraMsOf(BaseQuizPlayer player) {
        return player.getExtraMs();
    }

    public static void expandPanelOf(BaseQuizPlayer player) {
        player.expandPanel();
    }

    /**
     * Hides the loading indicator once the question's picture or video is there.
     */
    public static void hideImage(BaseQuizPlayer player) {
        player.views.imageLoadingView().setVisibility(View.GONE);
    }

    /**
     * Hides the header (true) or shows it (false), then runs next.
     */
    public static void runWhenFinished(BaseQuizPlayer player, boolean hide, Runnable next) {
        player.toggleHeader(hide, next);
    }

    /**
     * Once the header is back, the panel slides up again.
     */
    public static void onHeaderHidden(BaseQuizPlayer player) {
        player.expandPanel();
    }

    /**
     * Lets the answer buttons take taps (true) or ignore them (false).
     */
    public void setActive(boolean active) {
        acceptingInput = active;
    }

    /**
     * Opens the answer panel: slides it to offset 0 in 300 ms, turns the arrow to 180 degrees,
     * notifies the panel and unlocks scrolling; collapsePanel reverses each step.
     */
    public final void expandPanel() {
        views.panel().animate().translationY(0f).setDuration(300L);
        views.arrowIcon().animate().rotation(180f).setDuration(300L);
        views.panel().onExpanded();
        views.scrollView().setEnableScroll(true);
    }

    /**
     * Synchronized like the other time fields that timer callbacks and taps share.
     */
    public final synchronized void addBonusTime(int add) {
        this.bonusTicks += add;
    }

    /**
     * Header for media questions: the coloured bar is shown and the icon chosen by type 2, 3 or 4.
     * Type 2 keeps the image icon set as the default, and any other type passes a null key with
     * that icon.
     */
    public final void showMediaHeader(int type, int color) {
        views.headerBar().setBackgroundColor(color);
        views.headerBar().setVisibility(View.VISIBLE);
        int iconId = DrawableResources.ic_multimedia_image;
        String iconKey;
        switch (type) {
            case 2:
                iconKey = "QUESTION_MULTIMEDIA_IMAGE";
                break;
            case 3:
                iconKey = "QUESTION_MULTIMEDIA_SOUND";
                iconId = DrawableResources.ic_multimedia_sonido;
                break;
            case 4:
                iconKey = "QUESTION_MULTIMEDIA_VIDEO";
                iconId = DrawableResources.ic_multimedia_video;
                break;
            default:
                iconKey = null;
                break;
        }
        AppUtils.setTypeIcon(iconKey, views.iconView(), iconId);
    }

    public abstract void onQuestionStart(int n, int color, int hexColor, boolean hasMultimedia, int num_questions_count);

    public final synchronized void setExtraMs(long set) {
        this.extraMs = set;
    }

    /**
     * Draws the time bar in milliseconds with def as its maximum. With a bonus, the secondary bar
     * shows remaining plus bonus and the label its whole seconds (5000 + 11000 shows 16), while
     * the primary bar keeps its last value. Without a bonus, progress is capped at def and the
     * label shows whole seconds, so 15999 shows 15. At zero or below the raw value is written, so
     * a timeout shows 0. Does nothing if the layout has no bar.
     */
    public final void updateProgressBar(long arg1, long def, long bonus) {
        if (views.progressBar() != null) {

            if (arg1 > 0) {
                views.progressBar().setMax((int) def);

                if (bonus > 0) {
                    views.progressBar().setSecondaryProgress((int) (arg1 + bonus));
                    views.progressBar().setText(Long.toString((arg1 + bonus) / 1000));
                } else {
                    if (arg1 > def) {
                        views.progressBar().setProgress((int) def);
                    } else {
                        views.progressBar().setProgress((int) arg1);
                    }
                    views.progressBar().setSecondaryProgress(0);
                    views.progressBar().setText(Integer.toString((int) arg1 / 1000));
                }
            } else {
                views.progressBar().setProgress((int) arg1);
                views.progressBar().setMax((int) def);
                views.progressBar().setSecondaryProgress(0);
                views.progressBar().setText(Integer.toString((int) arg1));
            }
        }
    }

    /**
     * Loads one answer image into one of two views: fit true uses the main view cropped to fill,
     * false the detail view with the picture fitted whole, and the other view is hidden. Tapping
     * the shown view submits this path to showSolution, so for these questions the answers
     * compared are the image paths. The zoom view loads the same picture into the zoom panel. A
     * failed or cancelled load leaves the view empty.
     */
    public final void loadQuestionImage(ImageView mainImageView, final ImageView detailImageView, final String
            path, final boolean fit, final ImageView zoomImageView) {

        panelHeight = (screenWidth * 3 / 4);
        toggleHeader(false, null);

        final ImageView target;
        if (fit) {
            target = mainImageView;
            mainImageView.setVisibility(View.VISIBLE);
            detailImageView.setVisibility(View.GONE);
        } else {
            target = detailImageView;
            mainImageView.setVisibility(View.GONE);
            detailImageView.setVisibility(View.VISIBLE);
        }


        WikiQuizApplication.getApplication().getImageLoader().loadImage(AppUtils.toFileUri(path), new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String arg0, View arg1) {
            }

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                if (arg2 != null) {
                    target.setAdjustViewBounds(true);
                    target.setScaleType((fit) ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);

                    target.setImageBitmap(arg2);
                }
            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
            }

            @Override
            public void onLoadingCancelled(String arg0, View arg1) {
            }
        });

        // Makes the view opaque and gives it a listener again, undoing the dimming and the null
        // listener that simplify may have left on it.
        target.setAlpha(1f);
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSolutionOf(BaseQuizPlayer.this, path);
            }
        });

        zoomImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The zoom image is hidden while loading, so the previous picture does not show,
                // and the panel opens at once.
                WikiQuizApplication.getApplication().getImageLoader().loadImage(AppUtils.toFileUri(path), new ImageLoadingListener() {


                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {
                        views.zoomImage().setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                        if (arg2 != null) {
                            views.zoomImage().setImageBitmap(arg2);
                            views.zoomImage().setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {
                    }
                });
                views.zoomPanel().setVisibility(View.VISIBLE);
                views.showZoomPanel();
            }
        });
    }

    /**
     * Keeps at most one record per question id: the first stored wins and later ones are dropped,
     * found by a linear scan.
     */
    public final synchronized void addAnswer(Question question) {
        for (Question q : answers) {
            if (q.getQuestionId().equals(question.getQuestionId())) return;
        }
        answers.add(question);
    }

    /**
     * Slides the panel down by panelHeight (300 ms when duration is null) so only the header area
     * shows, resets the arrow and locks scrolling.
     */
    public final void collapsePanel(Integer duration) {
        duration = (duration == null) ? 300 : duration;
        views.panel().animate().translationY(panelHeight).setDuration(duration);
        views.arrowIcon().animate().rotation(0f).setDuration(duration);
        views.panel().onCollapsed();
        views.scrollView().setEnableScroll(false);
    }

    /**
     * Scores a free-text answer with a trimmed, lower-cased comparison in the default locale, so "
     * Rome " matches "rome"; anything else is result 2. Outside assessment the points are computed
     * as for four options, and in assessment the score as for two.
     */
    public final void checkTextAnswer(String text) {

        stopTimers();
        // Agrega la actual pregunta a la lista de preguntas
        Question aq = new Question();
        aq.setQuestionId(currentQuestion.getId());
        aq.setTime(System.currentTimeMillis() - answerStartTime);
        AppLog.logDebug("Response time: " + aq.getTime());
        boolean correct = text.trim().toLowerCase().equals(currentQuestion.getCorrectAnswer().trim().toLowerCase());
        int result = (correct) ? 1 : 2;
        aq.setResult(result);
        if (!assessment) {
            // Cálculo para modo no-evaluación
            aq.setScore(AppUtils.calculatePoints((result == 1), 4, points, totalTime, aq.getTime()));
        } else {
            // Puntaje para modo evaluación
            float fullScore = AppUtils.calculateScore(2, result);
            aq.setPoints(fullScore);
            aq.setScore(Math.round(fullScore));
            if (correct) {
                correctCount++;
            } else {
                wrongCount++;
            }
        }
        addAnswer(aq);
        onAnswerRecorded(result == 1, aq, showAnswers, multimediaEnabled, restoring, questionIndex == 0, questionIndex == questions.size() - 1);
    }

    /**
     * Copies into the existing list, so holders of that list see the change; questionIndex is not
     * reset.
     */
    public final void setQuestions(List<QuizQuestion> questions) {
        this.questions.clear();
        this.questions.addAll(questions);
    }

    /**
     * Sets both flags, so a disabled button neither takes taps nor draws as active.
     */
    public final void setButtonsEnabled(boolean enabled) {
        for (Button buttonView : views.answerButtons()) {
            buttonView.setClickable(enabled);
            buttonView.setEnabled(enabled);
        }
    }

    public abstract void onAnswerRecorded(boolean hasAnswers, Question lastQuestion, boolean showAnswrs, boolean
            hasMultimedia, boolean isRunningTest, boolean isFirstQuestion, boolean isLastQuestion);

    /**
     * Switches the header area between hidden (container as tall as the screen width, panel moved
     * that far down) and shown (container panelHeight tall, panel at panelHeight); with a 1080 px
     * width that is 1080 versus 810. Both run on a later handler turn, and next is posted after
     * the change, so it sees the new layout.
     */
    public final void toggleHeader(boolean hide, final Runnable next) {

        if (hide) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    views.header().setVisibility(View.GONE);
                    RelativeLayout.LayoutParams par;
                    par = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth);

                    par.addRule(RelativeLayout.BELOW, ViewIds.layout_header);
                    views.headerContainer().setLayoutParams(par);
                    views.panel().animate().translationY(screenWidth).setDuration(10L);

                    if (next != null) {
                        handler.post(next);
                    }
                }
            });
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    views.header().setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams par;
                    par = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, panelHeight);
                    par.addRule(RelativeLayout.BELOW, ViewIds.layout_header);
                    views.headerContainer().setLayoutParams(par);
                    views.panel().animate().translationY(panelHeight).setDuration(10L);

                    if (next != null) {
                        handler.post(next);
                    }
                }
            });
        }
    }

    /**
     * Starts answering time. Wildcard buttons that are still available are enabled again. After
     * the optional startDelay, the bar is redrawn, any old timer is cancelled and a new one runs
     * over remaining plus extra time, ticking every 41 ms. Polls get no timer. startTimer resets
     * answerStartTime; the extra-time wildcard passes false to keep its adjusted start.
     */
    public final void startCountdown(final boolean applyInitialDelay, final boolean startTimer) {


        if (extraTimeAvailable) {
            views.extraTimeButton().setAlpha(1f);
            views.extraTimeButton().setClickable(true);
        }
        if (simplifyAvailable) {
            views.simplifyButton().setAlpha(1f);
            views.simplifyButton().setClickable(true);
        }
        if (resolveAvailable) {
            views.resolveButton().setAlpha(1f);
            views.resolveButton().setClickable(true);
        }

        // Simplify is not offered for free text, single-region hotspots or questions with fewer
        // than three answers, even while it is available.
        if (currentQuestion.getType() == 5 ||
                (currentQuestion.getType() == 7 && !hotspotEnabled) ||
                currentQuestion.getAnswers2().size() < 3) {
            views.simplifyButton().setAlpha(0.5f);
            views.simplifyButton().setClickable(false);
        }

        long startTime = (applyInitialDelay) ? startDelay : 0L;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateProgressBar(remainingMsOf(BaseQuizPlayer.this), totalTime, getExtraMs());
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                if (!isPoll) {
                    // Reads remaining plus extra at the moment of creation, so after extra time
                    // the new timer covers both.
                    countdownTimer = new CountDownTimer(getTotalTime(), 41L) {
                        @Override
                        public void onFinish() {

                            // Timeout: the bar goes to zero, answers are locked and the correct
                            // one is shown, and result 5 is recorded with the full question time
                            // as its response time. Free text and single-region hotspots are
                            // scored as four-option questions.
                            updateProgressBar(0L, totalTime, getExtraMs());
                            setButtonsEnabled(false);
                            markCorrectButtons();
                            // Agrega la actual pregunta a la lista de preguntas
                            Question aq = new Question();
                            aq.setQuestionId(currentQuestion.getId());
                            aq.setTime((long) totalTime);
                            aq.setResult(5);
                            int optionCount = currentQuestion.getAnswerCount();
                            if ((currentQuestion.getType() == 7 && optionCount == 1) || currentQuestion.isTypeFive())
                                optionCount = 4;
                            int scoreValue;
                            if (!assessment) {
                                scoreValue = AppUtils.calculatePoints(false, optionCount, points, totalTime, aq.getTime());
                            } else {
                                // Puntaje para modo evaluación
                                float fullScore = AppUtils.calculateScore(optionCount, 5);
                                aq.setPoints(fullScore);
                                scoreValue = Math.round(fullScore);
                            }
                            aq.setScore(scoreValue);
                            addAnswer(aq);

                            // Limpia las animaciones de esta vista
                            views.resetViews();
                            expandPanel();

                            if (videoPlayer != null) {
                                videoPlayer.stop();
                            }
                            views.zoomPanel().setVisibility(View.GONE);
                            views.panel().setOnScrolledListener(null);
                            views.scrollView().setEnableScroll(false);
                            onAnswerRecorded(false, aq, showAnswers, multimediaEnabled, restoring, questionIndex == 0, questionIndex == questions.size() - 1);
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // While extra time lasts, only the extra part counts down and
                            // remaining stays frozen: with remaining 5000 and 15000 ms left, extra
                            // becomes 15000 - 5000 + 1000 = 11000. Once extra reaches zero or
                            // below, remaining follows the timer instead, capped at totalTime. The
                            // added 1000 ms rounds the label up, so 15400 ms left shows 16.
                            if (extraMsOf(BaseQuizPlayer.this) > 0L) {
                                setExtraMs(millisUntilFinished - getRemainingMs() + 1000L);
                            } else {
                                final long nextRemaining = millisUntilFinished + 1000L;
                                long total = totalTime;
                                setRemainingMs((nextRemaining > total) ? total : nextRemaining);
                            }
                            updateProgressBar(getRemainingMs(), totalTime, getExtraMs());
                        }

                    }.start();
                }

                if (startTimer) {
                    answerStartTime = System.currentTimeMillis();
                }
                // Answer buttons become tappable only now, after the delay.
                setButtonsEnabled(true);
            }
        }, startTime);
    }

    /**
     * True when num_comp is at most num_def: (5, 3) gives true, (3, 5) gives false, and equal
     * values give true.
     */
    public final boolean isNotAbove(float num_def, float num_comp) {
        return num_comp <= num_def;
    }

    /**
     * Ends the round at most once per player. It clears questionReady so pending start runnables
     * stop, cancels both timers, draws the correct hotspot region when answers are shown, pauses
     * and releases media, and shows the results. It reads currentQuestion, which showQuestion
     * sets.
     */
    public final synchronized void finishQuestion() {
        if (!closed) {
            closed = true;
            questionReady = false;
            stopTimers();
            if (resolveTimer != null) {
                resolveTimer.cancel();
            }
            if (currentQuestion.getType() == 7 && showAnswers) {
                final Drawable correct_background = context.getResources().getDrawable(DrawableResources.bg_select_image_answer_correct);
                setHotspotRegion(views.zone1Frame(), views.zone1Overlay(), currentQuestion.getCorrectObject(), true, correct_background);
                if (noScoring) {
                    views.zone1Frame().setVisibility(View.GONE);
                    views.zone1Overlay().setVisibility(View.GONE);
                }
            }
            pauseMedia();
            releaseMedia();

            views.showResults();
        }
    }

    /**
     * Takes a fit mode: lays out the video surface once after the next layout pass, passes the
     * mode to the progress listener, and for hotspot questions stores it and rebuilds the hotspot.
     * The layout listener removes itself first, so it runs only once.
     */
    public void showImage(int imageFitMode) {
        views.videoSurface().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                views.videoSurface().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                AppLog.logDebug("TREE_OBSERVER");
                if (videoPlayer != null) videoPlayer.layoutSurface();
            }
        });

        if (progressListener != null) {
            progressListener.updateProgress(imageFitMode);
        }

        if (currentQuestion.getType() == 7) {
            this.imageFitMode = imageFitMode;
            showHotspot();
        }
    }

    /**
     * Every change of remaining time redraws the bar with the current extra value.
     */
    public final synchronized void setRemainingMs(long set) {
        this.remainingMs = set;
        updateProgressBar(set, totalTime, getExtraMs());
    }

    /**
     * Scores an image-answer choice given by its path and marks slots. The four constants are
     * original answer indices 0 to 3, and shuffledOrder.indexOf turns each into its slot, so
     * frames.get(slot) is the frame drawn round that image. Answer 0 is marked as the correct one:
     * on a right choice it is drawn correct (neutral when unscored) and the result is 1. On a
     * wrong choice it is drawn only when answers are shown, and the chosen wrong answer is drawn
     * incorrect (neutral when unscored).
     */
    public final void showSolution(String selection) {

        final int SELECTED = 0;
        final int CORRECT = 1;
        final int SECOND = 2;
        final int THIRD = 3;

        setOptionsClickable(false);

        stopTimers();
        views.firstCheck().setVisibility(View.GONE);
        views.secondCheck().setVisibility(View.GONE);
        views.singleCheck().setVisibility(View.GONE);
        views.singleSecondCheck().setVisibility(View.GONE);
        views.thirdCheck().setVisibility(View.GONE);
        views.fourthCheck().setVisibility(View.GONE);
        views.largeOption1().setVisibility(View.GONE);
        views.largeOption2().setVisibility(View.GONE);
        views.option3().setVisibility(View.GONE);
        views.option4().setVisibility(View.GONE);
        views.smallOption1().setVisibility(View.GONE);
        views.smallOption2().setVisibility(View.GONE);

        final List<String> answers = currentQuestion.getAnswers2();
        final List<ImageView> frames = new ArrayList<>();

        // One frame per slot, matching the views loadQuestionImage used: large frames with three
        // or four answers, small single frames otherwise.
        frames.add((answers.size() > 2) ? views.largeOption1() : views.smallOption1());
        frames.add((answers.size() > 3) ? views.largeOption2() : views.smallOption2());
        frames.add(views.option3());
        frames.add(views.option4());

        // Starts at 2, the code for the second answer, which the first wrong-answer branch keeps.
        int result = 2;
        if (currentQuestion.getCorrectAnswer().equals(selection)) {
            if (!noScoring) {
                frames.get(shuffledOrder.indexOf(SELECTED)).setBackground(context.getResources().getDrawable(DrawableResources
                        .bg_select_image_answer_correct));
            } else {
                frames.get(shuffledOrder.indexOf(SELECTED)).setBackground(context.getResources().getDrawable(DrawableResources
                        .bg_select_image_answer_selected));
            }
            frames.get(shuffledOrder.indexOf(SELECTED)).setVisibility(View.VISIBLE);

            result = 1;
        } else {
            if (showAnswers) {
                if (!noScoring) {
                    frames.get(shuffledOrder.indexOf(SELECTED)).setBackground(context.getResources().getDrawable(DrawableResources
                            .bg_select_image_answer_correct));
                } else {
                    frames.get(shuffledOrder.indexOf(SELECTED)).setBackground(context.getResources().getDrawable(DrawableResources
                            .bg_select_image_answer_selected));
                }
                frames.get(shuffledOrder.indexOf(SELECTED)).setVisibility(View.VISIBLE);
            }

            // The codes match the ones onClick uses for text answers: second keeps 2, third gives
            // 3 and fourth gives 4.
            if (currentQuestion.getSecondAnswer().equals(selection)) {
                if (!noScoring) {
                    frames.get(shuffledOrder.indexOf(CORRECT)).setBackground(context.getResources().getDrawable(DrawableResources
                            .bg_select_image_answer_incorrect));
                } else {
                    frames.get(shuffledOrder.indexOf(CORRECT)).setBackground(context.getResources().getDrawable(DrawableResources
                            .bg_select_image_answer_selected));
                }
                frames.get(shuffledOrder.indexOf(CORRECT)).setVisibility(View.VISIBLE);
            } else if (currentQuestion.getThirdAnswer().equals(selection)) {

                if (!noScoring) {
                    frames.get(shuffledOrder.indexOf(SECOND)).setBackground(context.getResources().getDrawable(DrawableResources
                            .bg_select_image_answer_incorrect));
                } else {
                    frames.get(shuffledOrder.indexOf(SECOND)).setBackground(context.getResources().getDrawable(DrawableResources
                            .bg_select_image_answer_selected));
                }
                frames.get(shuffledOrder.indexOf(SECOND)).setVisibility(View.VISIBLE);
                result = 3;
            } else if (!currentQuestion.getFourthAnswer().equals(selection)) {
                result = 1;
            } else {
                result = 4;
                if (!noScoring) {
                    frames.get(shuffledOrder.indexOf(THIRD)).setBackground(context.getResources().getDrawable(DrawableResources
                            .bg_select_image_answer_incorrect));
                } else {
                    frames.get(shuffledOrder.indexOf(THIRD)).setBackground(context.getResources().getDrawable(DrawableResources
                            .bg_select_image_answer_selected));
                }
                frames.get(shuffledOrder.indexOf(THIRD)).setVisibility(View.VISIBLE);
            }
        }

        recordResult(result);
    }

    /**
     * Locks or unlocks all twelve image-answer views, covering both the two-image layout and the
     * four-slot one.
     */
    public final void setOptionsClickable(boolean clickable) {
        views.firstHotspot().setClickable(clickable);
        views.firstImage().setClickable(clickable);
        views.secondHotspot().setClickable(clickable);
        views.secondImage().setClickable(clickable);
        views.thirdHotspot().setClickable(clickable);
        views.thirdImage().setClickable(clickable);
        views.fourthHotspot().setClickable(clickable);
        views.fourthImage().setClickable(clickable);
        views.singleHotspot().setClickable(clickable);
        views.singleImage().setClickable(clickable);
        views.singleSecondHotspot().setClickable(clickable);
        views.singleSecondImage().setClickable(clickable);
    }

    public final synchronized long getExtraMs() {
        return this.extraMs;
    }

    /**
     * Settles a hotspot question, where option 1 is the correct region and 2 to 4 are the others,
     * and the option becomes the result code. All tap listeners are removed first, so only one
     * answer is taken. In scored mode the correct region is drawn when answers are shown or the
     * choice was right, and a chosen wrong region is drawn incorrect when several regions exist.
     * With a single region, a miss arrives as 2 and is drawn nowhere. In unscored mode all regions
     * are hidden and then redrawn with the neutral selected drawable.
     */
    public final void showHotspotAnswer(int option) {

        views.zone1Frame().setOnClickListener(null);
        views.zone1Overlay().setOnClickListener(null);
        views.zone2Frame().setOnClickListener(null);
        views.zone2Overlay().setOnClickListener(null);
        views.zone3Frame().setOnClickListener(null);
        views.zone3Overlay().setOnClickListener(null);
        views.zone4Frame().setOnClickListener(null);
        views.zone4Overlay().setOnClickListener(null);
        views.hotspotImage().setOnClickListener(null);
        views.hotspotDetailImage().setOnClickListener(null);
        views.hotspotContainer().setVisibility(View.GONE);
        final Drawable correct_background = context.getResources().getDrawable(DrawableResources.bg_select_image_answer_correct);
        final Drawable incorrect_background = context.getResources().getDrawable(DrawableResources.bg_select_image_answer_incorrect);
        final Drawable select_image_background = context.getResources().getDrawable(DrawableResources
                .bg_select_image_answer_selected);
        if (showAnswers || (!noScoring && option == 1)) {
            setHotspotRegion(views.zone1Frame(), views.zone1Overlay(), currentQuestion.getCorrectObject(), true, correct_background);
        }
        if (hotspotEnabled && !noScoring) {
            switch (option) {
                case 2:
                    setHotspotRegion(views.zone2Frame(), views.zone2Overlay(), currentQuestion.getSecondObject(), true,
                            incorrect_background);
                    break;
                case 3:
                    setHotspotRegion(views.zone3Frame(), views.zone3Overlay(), currentQuestion.getThirdObject(), true,
                            incorrect_background);
                    break;
                case 4:
                    setHotspotRegion(views.zone4Frame(), views.zone4Overlay(), currentQuestion.getFourthObject(), true,
                            incorrect_background);
                    break;
            }

        }
        if (noScoring) {

            views.zone1Frame().setVisibility(View.GONE);
            views.zone1Overlay().setVisibility(View.GONE);
            views.zone2Frame().setVisibility(View.GONE);
            views.zone2Overlay().setVisibility(View.GONE);
            views.zone3Frame().setVisibility(View.GONE);
            views.zone3Overlay().setVisibility(View.GONE);
            views.zone4Frame().setVisibility(View.GONE);
            views.zone4Overlay().setVisibility(View.GONE);

            switch (option) {
                case 1:
                    setHotspotRegion(views.zone1Frame(), views.zone1Overlay(), currentQuestion.getCorrectObject(), true,
                            select_image_background);
                    setHotspotRegion(views.zone2Frame(), views.zone2Overlay(), currentQuestion.getSecondObject(), true,
                            select_image_background);
                    break;
                case 2:
                    setHotspotRegion(views.zone2Frame(), views.zone2Overlay(), currentQuestion.getSecondObject(), true,
                            select_image_background);
                    break;
                case 3:
                    setHotspotRegion(views.zone3Frame(), views.zone3Overlay(), currentQuestion.getThirdObject(), true,
                            select_image_background);
                    break;
                case 4:
                    setHotspotRegion(views.zone4Frame(), views.zone4Overlay(), currentQuestion.getFourthObject(), true,
                            select_image_background);
                    break;
            }
        }
        recordResult(option);
    }

    public final synchronized long getRemainingMs() {
        return this.remainingMs;
    }

    /**
     * Length for a new countdown: remaining plus extra, so 5000 + 10000 gives 15000.
     */
    public final synchronized long getTotalTime() {
        return (remainingMs + extraMs);
    }

    public final void onAnswerChanged(int chars_left) {

    }

    /**
     * Fixed order: correct, partial, special, wrong.
     */
    public ArrayList<Integer> getResultCounts() {
        ArrayList<Integer> results = new ArrayList<>();
        results.add(correctCount);
        results.add(partialCount);
        results.add(specialCount);
        results.add(wrongCount);
        return results;
    }

    /**
     * Alpha 150 of 255, about 59 percent, over the given colour.
     */
    public final void showColorOverlay(int color) {
        views.dimOverlay().setBackgroundColor(AppUtils.withAlpha(color, 150));
        views.dimOverlay().setVisibility(View.VISIBLE);
    }

    public final void hideColorOverlay() {
        views.dimOverlay().setVisibility(View.GONE);
    }

    public abstract void onQuestionShown();

    public final synchronized void removeBonusTime(int add) {
        this.bonusTicks -= add;
    }

    /**
     * Advances the index before showing; past the last question, showQuestion finishes the round.
     */
    public final void nextQuestion() {
        showQuestion(++questionIndex);
    }

    /**
     * Acts only when answers are shown: every button whose trimmed text equals the trimmed correct
     * answer turns green and is enabled again. Matching by text works with any shuffle.
     */
    public final void markCorrectButtons() {
        if (showAnswers) {

            for (Button buttonView : views.answerButtons()) {
                if (currentQuestion.getCorrectAnswer().trim().equals(buttonView.getText().toString().trim())) {
                    buttonView.setBackground(AppUtils.roundedBackground(context.getResources().getColor(ColorRes.colorOk), 0, 25));
                    buttonView.setEnabled(true);
                }
            }
        }
    }

    /**
     * Builds the hotspot question. It shows the picture area at 55 percent of the screen height,
     * draws up to four regions from the question's bounding boxes tinted with its colour, hooks
     * taps on each region to options 1 to 4, and loads the picture. A region whose box is null
     * stays hidden. showImage, the container tap and the close button call it again, and each call
     * replaces the listeners and loads the picture anew.
     */
    public final void showHotspot() {

        views.bar6().setVisibility(View.VISIBLE);
        views.bar7().setVisibility(View.VISIBLE);
        // Replaces the value loadSettings read: regions are interactive only when the question has
        // more than one answer. With a single region the boxes are transparent, and a tap on the
        // picture outside them counts as option 2, a miss.
        hotspotEnabled = currentQuestion.getAnswerCount() > 1;
        views.hotspotLayout().setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams par = views.hotspotLayout().getLayoutParams();
        par.width = AppUtils.getScreenWidth(context);
        par.height = (int) ((AppUtils.getScreenHeight(context) * 0.55f));
        views.hotspotLayout().setLayoutParams(par);

        views.hotspotContainer().setVisibility(View.VISIBLE);
        views.choicesLayout().setVisibility(View.GONE);

        final Drawable background = context.getResources().getDrawable(DrawableResources.bg_select_hostpot);
        AppUtils.tintDrawable(background, ((ColoredItem) currentQuestion.getAnswerObjects().get(0)).getDefaultColor());

        views.bar1().setVisibility(View.VISIBLE);
        views.bar2().setVisibility(View.VISIBLE);

        setHotspotRegion(views.zone1Frame(), views.zone1Overlay(), currentQuestion.getCorrectObject(), hotspotEnabled, background);
        setHotspotRegion(views.zone2Frame(), views.zone2Overlay(), currentQuestion.getSecondObject(), hotspotEnabled, background);
        setHotspotRegion(views.zone3Frame(), views.zone3Overlay(), currentQuestion.getThirdObject(), hotspotEnabled, background);
        setHotspotRegion(views.zone4Frame(), views.zone4Overlay(), currentQuestion.getFourthObject(), hotspotEnabled, background);

        if (!hotspotEnabled) {
            views.zone1Frame().setBackgroundResource(0);
            views.hotspotImage().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showHotspotAnswerOf(BaseQuizPlayer.this, 2);
                }
            });
            views.hotspotDetailImage().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showHotspotAnswerOf(BaseQuizPlayer.this, 2);
                }
            });
        }

        views.zone1Frame().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHotspotAnswerOf(BaseQuizPlayer.this, 1);
            }
        });
        views.zone1Overlay().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHotspotAnswerOf(BaseQuizPlayer.this, 1);
            }
        });
        views.zone2Frame().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHotspotAnswerOf(BaseQuizPlayer.this, 2);
            }
        });
        views.zone2Overlay().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHotspotAnswerOf(BaseQuizPlayer.this, 2);
            }
        });
        views.zone3Frame().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHotspotAnswerOf(BaseQuizPlayer.this, 3);
            }
        });
        views.zone3Overlay().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHotspotAnswerOf(BaseQuizPlayer.this, 3);
            }
        });
        views.zone4Frame().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHotspotAnswerOf(BaseQuizPlayer.this, 4);
            }
        });
        views.zone4Overlay().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHotspotAnswerOf(BaseQuizPlayer.this, 4);
            }
        });

        // On a failed load or a null bitmap the question is skipped through nextQuestion.
        WikiQuizApplication.getApplication().getImageLoader().loadImage(AppUtils.toFileUri(currentQuestion.getMediaPath()), new ImageLoadingListener() {

            @Override
            public void onLoadingComplete(String s, View view, final Bitmap bitmap) {
                ImageView hotspot_image_view = views.hotspotImage();
                if (bitmap != null) {
                    hotspot_image_view.setImageBitmap(bitmap);
                    views.hotspotImage().setVisibility(View.VISIBLE);
                    views.hotspotContainer().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            views.overlay().setVisibility(View.VISIBLE);
                            if (currentQuestion.getType() == 7) {
                                showHotspot();
                            }
                        }
                    });
                    // One-element holders, so the posted runnables can assign the layout params
                    // from inside.
                    final PercentRelativeLayout.LayoutParams[] params = new PercentRelativeLayout.LayoutParams[1];
                    final PercentRelativeLayout.LayoutParams[] detail_params = new PercentRelativeLayout.LayoutParams[1];
                    // Overlays are resized in posted runnables, after the image views have sizes,
                    // to match the bitmap's shape inside the view so the region percentages line
                    // up with the picture. Landscape: view width 1080 and a 1600x900 bitmap (ratio
                    // 1.78) give height 607. Portrait: view height 1000 and a 900x1600 bitmap
                    // (ratio 0.5625) give width 562.
                    if (imageFitMode != 2) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                float bitmap_aspect_ratio = (float) bitmap.getWidth() / bitmap.getHeight();
                                if (bitmap.getWidth() >= bitmap.getHeight()) {
                                    int new_height = (int) (views.hotspotImage().getWidth() / bitmap_aspect_ratio);
                                    params[0] = new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, new_height);
                                    params[0].addRule(RelativeLayout.ALIGN_LEFT, ViewIds.img_play_hotspot);
                                    params[0].addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.img_play_hotspot);
                                } else {
                                    int new_width = (int) (views.hotspotImage().getHeight() * bitmap_aspect_ratio);
                                    params[0] = new PercentRelativeLayout.LayoutParams(new_width, ViewGroup.LayoutParams.MATCH_PARENT);
                                    params[0].addRule(RelativeLayout.ALIGN_TOP, ViewIds.img_play_hotspot);
                                    params[0].addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.img_play_hotspot);
                                }
                                params[0].addRule(RelativeLayout.CENTER_IN_PARENT);
                                views.hotspotOverlay().setLayoutParams(params[0]);
                                views.hotspotOverlay().requestLayout();
                            }
                        });
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                float bitmap_aspect_ratio = (float) bitmap.getWidth() / bitmap.getHeight();
                                if (bitmap.getWidth() >= bitmap.getHeight()) {
                                    int new_height = (int) (views.hotspotDetailImage().getWidth() / bitmap_aspect_ratio);
                                    detail_params[0] = new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, new_height);
                                    detail_params[0].addRule(RelativeLayout.ALIGN_LEFT, ViewIds.img_play_hotspot_detail);
                                    detail_params[0].addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.img_play_hotspot_detail);
                                } else {
                                    int new_width = (int) (views.hotspotDetailImage().getHeight() * bitmap_aspect_ratio);
                                    detail_params[0] = new PercentRelativeLayout.LayoutParams(new_width, ViewGroup.LayoutParams.MATCH_PARENT);
                                    detail_params[0].addRule(RelativeLayout.ALIGN_TOP, ViewIds.img_play_hotspot_detail);
                                    detail_params[0].addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.img_play_hotspot_detail);
                                }
                                detail_params[0].addRule(RelativeLayout.CENTER_IN_PARENT);
                                if (views.hotspotDetailOverlay() != null) {
                                    views.hotspotDetailOverlay().setLayoutParams(detail_params[0]);
                                    views.hotspotDetailOverlay().requestLayout();
                                }
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                float bitmap_aspect_ratio = (float) bitmap.getWidth() / bitmap.getHeight();
                                if (bitmap.getWidth() >= bitmap.getHeight()) {
                                    int new_height = (int) (views.hotspotImage().getWidth() / bitmap_aspect_ratio);
                                    params[0] = new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, new_height);
                                    params[0].addRule(RelativeLayout.ALIGN_LEFT, ViewIds.img_play_hotspot);
                                    params[0].addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.img_play_hotspot);
                                } else {
                                    int new_width = (int) (views.hotspotImage().getHeight() * bitmap_aspect_ratio);
                                    params[0] = new PercentRelativeLayout.LayoutParams(new_width, ViewGroup.LayoutParams.MATCH_PARENT);
                                    params[0].addRule(RelativeLayout.ALIGN_TOP, ViewIds.img_play_hotspot);
                                    params[0].addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.img_play_hotspot);
                                }
                                params[0].addRule(RelativeLayout.CENTER_IN_PARENT);
                                views.hotspotOverlay().setLayoutParams(params[0]);
                                views.hotspotOverlay().requestLayout();
                            }
                        });
                        // In fit mode 2 the detail overlay is always sized by the view's height,
                        // whatever the bitmap's shape.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                float bitmap_aspect_ratio = (float) bitmap.getWidth() / bitmap.getHeight();
                                //Use height as reference
                                int new_width = (int) (views.hotspotDetailImage().getHeight() * bitmap_aspect_ratio);
                                detail_params[0] = new PercentRelativeLayout.LayoutParams(new_width, ViewGroup.LayoutParams.MATCH_PARENT);
                                detail_params[0].addRule(RelativeLayout.CENTER_IN_PARENT);
                                views.hotspotDetailOverlay().setLayoutParams(detail_params[0]);
                                views.hotspotDetailOverlay().requestLayout();
                                views.hotspotDetailOverlay().setLayoutParams(detail_params[0]);
                                views.hotspotDetailOverlay().requestLayout();
                            }
                        });
                    }

                    views.hotspotDetailImage().setImageBitmap(bitmap);
                } else {
                    hotspot_image_view.setVisibility(View.INVISIBLE);
                    nextQuestion();
                }
            }

            @Override
            public void onLoadingStarted(String s, View view) {
                views.hotspotImage().setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                nextQuestion();
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
        // Close resets the views, rebuilds the hotspot and hides the overlay.
        views.hotspotCloseButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                views.resetViews();
                showHotspot();
                views.overlay().setVisibility(View.GONE);

            }
        });
    }

    /**
     * Besides cancelling the countdown, this dims every wildcard button; startCountdown brings
     * back the ones still available. resolveTimer is not touched here.
     */
    public final void stopTimers() {
        views.extraTimeButton().setAlpha(0.5f);
        views.extraTimeButton().setClickable(false);
        views.simplifyButton().setAlpha(0.5f);
        views.simplifyButton().setClickable(false);
        views.resolveButton().setAlpha(0.5f);
        views.resolveButton().setClickable(false);
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    /**
     * Records one simplify use: the stored count goes down by one, the used count goes up and the
     * label is updated. simplifyLeft starts at 1, so after one use in this player the button is
     * dimmed and simplifyAvailable is cleared. It relies on the key being present, which
     * hasWildcard checked.
     */
    public final void consumeSimplify() {
        int simplify_time_count = wildcardCounts.get("wildcard_simplify") - 1;
        wildcardCounts.put("wildcard_simplify", simplify_time_count);
        if (usedWildcards.containsKey("wildcard_simplify")) {
            usedWildcards.put("wildcard_simplify", usedWildcards.get("wildcard_simplify") + 1);
        } else {
            usedWildcards.put("wildcard_simplify", 1);
        }
        views.simplifyText().setText(String.format("%s x %s", simplify_time_count, AppUtils.getString(StringIds.TR_SIMPLIFICAR)));
        simplifyLeft--;
        if (simplify_time_count == 0 || simplifyLeft <= 0) {
            views.simplifyButton().setAlpha(0.5f);
            views.simplifyButton().setClickable(false);
            simplifyAvailable = false;
        }

    }

    /**
     * Same bookkeeping for resolve. The free-text submit is also disabled, because the answer has
     * already been recorded.
     */
    public final void consumeResolve() {

        views.submitButton().setEnabled(false);

        int resolve_time_count = wildcardCounts.get("wildcard_resolve") - 1;
        wildcardCounts.put("wildcard_resolve", resolve_time_count);
        if (usedWildcards.containsKey("wildcard_resolve")) {
            usedWildcards.put("wildcard_resolve", usedWildcards.get("wildcard_resolve") + 1);
        } else {
            usedWildcards.put("wildcard_resolve", 1);
        }
        views.resolveText().setText(String.format("%s x %s", resolve_time_count, AppUtils.getString(StringIds.TR_RESOLVER)));
        resolveLeft--;
        if (resolve_time_count == 0 || resolveLeft <= 0) {
            views.resolveButton().setAlpha(0.5f);
            views.resolveButton().setClickable(false);
            resolveAvailable = false;
        }
    }

    /**
     * True only when the map holds the key with a positive count, so {wildcard_resolve=0} gives
     * false. The per-player limits and the availability flags are not consulted.
     */
    private boolean hasWildcard(String key) {
        return wildcardCounts != null && wildcardCounts.containsKey(key) && wildcardCounts.get(key) > 0;
    }
}
