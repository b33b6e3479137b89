/*
 * Drives the feedback screen of a quiz player for both poll questions and other question types.
 * The constructor looks up the poll widgets from the activity only when the content is a poll.
 * onQuestionStart fills the header with either the timer and game card or a question counter.
 * onAnswerRecorded colours the result and adjusts bonus time; for polls it then shows the vote
 * shares and waits for a tap on next or back. In every other case the player moves on by itself
 * after a short delay through the handler, and hideAll resets the poll widgets before a poll
 * question is left.
 */
package app.quiz.feedback;

import androidx.appcompat.app.AppCompatDelegate;
import com.bumptech.glide.Glide;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import common.util.AppUtils;

import app.core2.ColorRes;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.docs.model.ItemType;
import app.model2.Content;
import app.model2.ColoredItem;
import app.model2.PointValues;
import app.model2.PollConfig;
import app.model2.Question;
import app.model2.QuizSession;
import app.play.ui.PollFeedbackViews;
import app.session.FontProvider;

import java.util.ArrayList;

/**
 * Keeps each group of poll widgets both in numbered fields and in lists in option order, so loops
 * can reach option N at list position N-1.
 */
public class PollFeedback extends BaseQuizPlayer {
    /**
     * When true, the poll statistics are shown whatever the poll's feedback mode is, and untimed
     * questions also get a back button.
     */
    public final boolean allowBack;
    /**
     * Bars for options one to four in that order; position i belongs to option i+1 and receives
     * its vote share.
     */
    public ArrayList<ProgressBar> answerBars;
    public ProgressBar answerBar1;
    public ProgressBar answerBar2;
    public ProgressBar answerBar3;
    public ProgressBar answerBar4;
    public TextView answerLabel1;
    public TextView answerLabel2;
    public TextView answerLabel3;
    public TextView answerLabel4;
    public Button nextButton;
    public Button backButton;
    /**
     * Two marker views per option, in the order 1a, 1b, 2a, 2b and so on, so option N owns
     * positions 2N-2 and 2N-1.
     */
    public ArrayList<View> optionViews;
    public View optionView1a;
    public View optionView1b;
    public View optionView2a;
    public View optionView2b;
    public View optionView3a;
    public View optionView3b;
    public View optionView4a;
    public View optionView4b;
    public TextView totalVotesLabel;
    /**
     * Set only when no content is given and the session's game mode is ASSESSMENT; it keeps the
     * correct or incorrect title hidden.
     */
    public boolean isAssessment;
    /**
     * May be null; its type decides between poll and non-poll behaviour in every method below.
     */
    public Content question;
    public PollFeedbackViews quizViews;
    /**
     * Percentage labels for options one to four, in the same order as answerBars.
     */
    public ArrayList<TextView> percentLabels;
    public TextView percentLabel1;
    public TextView percentLabel2;
    public TextView percentLabel3;
    public TextView percentLabel4;
    public View pollContainer1;
    public View pollContainer2;
    public View pollContainer3;
    public View pollContainer4;

    /**
     * The widget fields stay null unless the content is a poll, so hideAll and the statistics
     * branch may only run for poll content.
     */
    public PollFeedback(Context context, Handler handler, PollFeedbackViews quizViews, Content question, AppCompatDelegate activity, boolean allowBack) {
        super(context, handler, quizViews, question, false);
        this.quizViews = quizViews;
        this.allowBack = allowBack;
        // When the game card exists, it sends its clicks to this player, which serves as its click
        // listener.
        if (quizViews.getGameCard() != null) {
            quizViews.getGameCard().setClickable(true);
            quizViews.getGameCard().setOnClickListener(this);
        }

        isAssessment = false;
        if (question == null && QuizSession.getCurrent().getGameMode().equals("ASSESSMENT")) {
            isAssessment = true;
        }

        this.question = question;
        if (question != null && question.getType().equals(ItemType.POLL)) {
            answerBar1 = (ProgressBar) activity.findViewById(ViewIds.pb_play_answer1);
            answerBar2 = (ProgressBar) activity.findViewById(ViewIds.pb_play_answer2);
            answerBar3 = (ProgressBar) activity.findViewById(ViewIds.pb_play_answer3);
            answerBar4 = (ProgressBar) activity.findViewById(ViewIds.pb_play_answer4);
            answerBars = new ArrayList<>();
            answerBars.add(answerBar1);
            answerBars.add(answerBar2);
            answerBars.add(answerBar3);
            answerBars.add(answerBar4);
            pollContainer1 = activity.findViewById(ViewIds.container_poll_fb1);
            pollContainer2 = activity.findViewById(ViewIds.container_poll_fb2);
            pollContainer3 = activity.findViewById(ViewIds.container_poll_fb3);
            pollContainer4 = activity.findViewById(ViewIds.container_poll_fb4);
            answerLabel1 = (TextView) activity.findViewById(ViewIds.tv_play_answer1);
            answerLabel2 = (TextView) activity.findViewById(ViewIds.tv_play_answer2);
            answerLabel3 = (TextView) activity.findViewById(ViewIds.tv_play_answer3);
            answerLabel4 = (TextView) activity.findViewById(ViewIds.tv_play_answer4);

            nextButton = (Button) activity.findViewById(ViewIds.btn_next_feedback);
            backButton = (Button) activity.findViewById(ViewIds.btn_before_feedback);

            optionView1a = activity.findViewById(ViewIds.selec_poll1a);
            optionView1b = activity.findViewById(ViewIds.selec_poll1b);

            optionView2a = activity.findViewById(ViewIds.selec_poll2a);
            optionView2b = activity.findViewById(ViewIds.selec_poll2b);

            optionView3a = activity.findViewById(ViewIds.selec_poll3a);
            optionView3b = activity.findViewById(ViewIds.selec_poll3b);

            optionView4a = activity.findViewById(ViewIds.selec_poll4a);
            optionView4b = activity.findViewById(ViewIds.selec_poll4b);

            totalVotesLabel = (TextView) activity.findViewById(ViewIds.total_entries);

            // The list order must match the 2N-2 and 2N-1 indexing used when an option is
            // highlighted.
            optionViews = new ArrayList<>();
            optionViews.add(optionView1a);
            optionViews.add(optionView1b);
            optionViews.add(optionView2a);
            optionViews.add(optionView2b);
            optionViews.add(optionView3a);
            optionViews.add(optionView3b);
            optionViews.add(optionView4a);
            optionViews.add(optionView4b);

            percentLabel1 = (TextView) activity.findViewById(ViewIds.tv_play_answer1_percentage);
            percentLabel2 = (TextView) activity.findViewById(ViewIds.tv_play_answer2_percentage);
            percentLabel3 = (TextView) activity.findViewById(ViewIds.tv_play_answer3_percentage);
            percentLabel4 = (TextView) activity.findViewById(ViewIds.tv_play_answer4_percentage);
            answerLabel1.setTypeface(FontProvider.getInstance().condensedRegular);
            answerLabel2.setTypeface(FontProvider.getInstance().condensedRegular);
            answerLabel3.setTypeface(FontProvider.getInstance().condensedRegular);
            answerLabel4.setTypeface(FontProvider.getInstance().condensedRegular);
            percentLabel1.setTypeface(FontProvider.getInstance().condensedRegular);
            percentLabel2.setTypeface(FontProvider.getInstance().condensedRegular);
            percentLabel3.setTypeface(FontProvider.getInstance().condensedRegular);
            percentLabel4.setTypeface(FontProvider.getInstance().condensedRegular);
            percentLabels = new ArrayList<>();
            percentLabels.add(percentLabel1);
            percentLabels.add(percentLabel2);
            percentLabels.add(percentLabel3);
            percentLabels.add(percentLabel4);
        }
    }

    /**
     * Expects a player built for poll content, because the fields it touches are only set in that
     * case. The buttons use GONE and give up their layout space, while the other widgets use
     * INVISIBLE and keep the layout in place.
     */
    public static void hideAll(PollFeedback polli){
        polli.pollContainer1.setVisibility(View.INVISIBLE);
        polli.pollContainer2.setVisibility(View.INVISIBLE);
        polli.pollContainer3.setVisibility(View.INVISIBLE);
        polli.pollContainer4.setVisibility(View.INVISIBLE);
        polli.totalVotesLabel.setVisibility(View.INVISIBLE);

        polli.answerBar1.setVisibility(View.INVISIBLE);
        polli.answerBar2.setVisibility(View.INVISIBLE);
        polli.answerBar3.setVisibility(View.INVISIBLE);
        polli.answerBar4.setVisibility(View.INVISIBLE);
        polli.nextButton.setVisibility(View.GONE);
        polli.backButton.setVisibility(View.GONE);
        for (View view: polli.optionViews){
            view.setVisibility(View.INVISIBLE);
        }
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onAnswerRecorded(boolean correct, Question q, boolean showHint, boolean isLast, boolean alreadyElapsed, boolean timed, boolean isFinal) {
        // Blocks further answer input until a later question turns it back on.
        inputEnabled = false;

        // The title is shown only when the session is not an assessment, this is not the last
        // question, and the content is neither a test nor a poll. For example, a regular question
        // in the middle of a normal game shows it.
        boolean noHasTitleShown = true;
        if (!(isAssessment || isLast) && !(question != null && (question.getType().equals(ItemType.TEST) || question.getType().equals(ItemType.POLL)))) {
            noHasTitleShown = false;
        }
        boolean isPollT = question != null && question.getType().equals(ItemType.POLL);

        Resources resources = context.getResources();
        if(correct){
            final int successColor = resources.getColor(ColorRes.colorOk);
            if (!noHasTitleShown) {
                views.getResultText().setText(AppUtils.getTranslation(StringIds.TR_CORRECTO));
                AppUtils.applyTint(views.getResultText(), successColor);
                quizViews.getHeaderBar().setBackgroundColor(successColor);
                views.getPointsText().setTextColor(successColor);
                views.getResultBackground().setBackground(AppUtils.createRoundedBackground(successColor, 10, 5));
            }
            // Poll answers show no points text and leave bonus time unchanged.
            if (!isPollT) {
                String allPoints = String.format(context.getResources().getConfiguration().locale, AppUtils.getTranslation(StringIds.TR_X_PUNTOS), "+" + AppUtils.formatPoints(context, (double) q.getPoints()));
                views.getPointsText().setText(allPoints);
                // A correct answer worth 10 points shows +10 through the translated points pattern
                // and adds 10 to the bonus time.
                addBonusTime(q.getPoints());
            }
        }else{
            final int errorColor = resources.getColor(ColorRes.colorError);
            if (!noHasTitleShown) {
                views.getResultText().setText(AppUtils.getTranslation(StringIds.TR_INCORRECTO));
                AppUtils.applyTint(views.getResultText(), errorColor);
                quizViews.getHeaderBar().setBackgroundColor(errorColor);
                views.getPointsText().setTextColor(errorColor);
                views.getResultBackground().setBackground(AppUtils.createRoundedBackground(errorColor, 10, 5));

            }
            // A wrong answer always uses the absolute point value, so both 10 and -10 display as
            // -10 and take off 10.
            if (!isPollT) {
                if (views.getPointsText() != null)
                    views.getPointsText().setText(String.format(AppUtils.getTranslation(StringIds.TR_X_PUNTOS), "-" + String.valueOf(Math.abs(q.getPoints()))));
                removeBonusTime(Math.abs(q.getPoints()));
            }
        }
        if (!noHasTitleShown) {
            views.getPointsText().setVisibility(View.VISIBLE);
            views.getResultText().setVisibility(View.VISIBLE);
        }

        views.getTitleText().setTextColor(Color.WHITE);
        // The answer buttons' container is hidden so the result or the poll statistics take its
        // place.
        views.getAnswersContainer().setVisibility(View.INVISIBLE);
        // The first answer is shown as the correct one only after a wrong answer, when the
        // question allows it, a hint was requested and the title is shown.
        if (currentQuestion.showsCorrectAnswer() && !correct && showHint && !noHasTitleShown) {
            views.getCorrectAnswerText().setText(currentQuestion.getAnswer1());
        }

        // Fill in the poll statistics
        PollConfig polli;
        // Statistics appear for polls when back navigation is allowed, or else when the first poll
        // config's feedback mode is IMMEDIATE_FEEDBACK. Because of short-circuiting, that config
        // is read only when allowBack is false. Every other case falls through to the delayed
        // advance below.
        if (isPollT && (allowBack || (polli = (PollConfig) question.getPollConfigs().get(0)).values.get(polli.schema.feedbackMode).equals("IMMEDIATE_FEEDBACK"))) {
            pollContainer1.setVisibility(View.VISIBLE);
            pollContainer2.setVisibility(View.VISIBLE);
            pollContainer3.setVisibility(View.VISIBLE);
            pollContainer4.setVisibility(View.VISIBLE);
            totalVotesLabel.setVisibility(View.VISIBLE);
            totalVotesLabel.setTypeface(FontProvider.getInstance().bold);
            answerBar1.setVisibility(View.VISIBLE);
            answerBar2.setVisibility(View.VISIBLE);
            answerBar3.setVisibility(View.VISIBLE);
            answerBar4.setVisibility(View.VISIBLE);
            answerLabel1.setText(currentQuestion.getAnswer1());
            answerLabel2.setText(currentQuestion.getAnswer2());
            answerLabel3.setText(currentQuestion.getAnswer3());
            answerLabel4.setText(currentQuestion.getAnswer4());

            // If no correct option is set, the user's own selection is highlighted instead; the
            // value is expected to lie between 1 and 4.
            int optionCorrect = currentQuestion.getCorrectOption()==null ? q.getSelectedAnswer() : currentQuestion.getCorrectOption();
            // Option N maps to marker positions 2N-1 and 2N-2; for option 3 these are 5 and 4,
            // which hold optionView3b and optionView3a.
            optionViews.get((optionCorrect*2)-1).setVisibility(View.VISIBLE);
            optionViews.get((optionCorrect*2)-2).setVisibility(View.VISIBLE);

            int valueItem;
            // The first pass sums the votes of up to four options; an option without a stats entry
            // counts as zero.
            int totalValue = 0;
            for(int i = 0; i < 4; i++) {
                valueItem = 0;
                if (currentQuestion.getAnswerStats().size() > i) {
                    PointValues pointValues = (PointValues) currentQuestion.getAnswerStats().get(i);
                    valueItem = (int) pointValues.values.get(pointValues.schema.votes);
                }
                totalValue +=  valueItem;
            }

            for(int i = 0; i < 4; i++) {
                valueItem = 0;
                if (currentQuestion.getAnswerStats().size() > i) {
                    PointValues pointValues = (PointValues) currentQuestion.getAnswerStats().get(i);
                    valueItem = (int) pointValues.values.get(pointValues.schema.votes);
                }

                // Unless alreadyElapsed is set, one extra vote goes to the highlighted option and
                // one to the total.
                int delta = (!alreadyElapsed && (optionCorrect == (i + 1))) ? 1 : 0;
                // Example: votes 3, 1, 0, 0 with option 2 highlighted and time not elapsed give a
                // total of 5, so option 1 gets 60% and option 2 gets (1+1)*100/5 = 40%. With
                // alreadyElapsed, the same votes give 75% and 25%.
                float prom = ((float) ((valueItem + delta) * 100.f) / (float) (totalValue + (alreadyElapsed ? 0 : 1)));
                // The bar receives the share in tenths of a percent, so 40% becomes 400 and 37.5%
                // becomes 375.
                answerBars.get(i).setProgress(Math.round(prom*10));
                percentLabels.get(i).setText(String.format("%s%%", AppUtils.formatDecimal(context, prom)));
                answerBars.get(i).setVisibility(View.VISIBLE);
                percentLabels.get(i).setVisibility(View.VISIBLE);
            }

            // The total shown includes the same extra vote that the percentages used.
            totalVotesLabel.setText(String.format(AppUtils.getTranslation(StringIds.TR_VOTOS), AppUtils.formatPoints(context, (double) (totalValue + (alreadyElapsed ? 0 : 1)))));

            // The answer buttons are hidden so that only the statistics and navigation remain.
            for (Button btn : quizViews.getAnswerButtons()) {
                btn.setVisibility(View.INVISIBLE);
            }
            // The final question labels the button as finish rather than next.
            nextButton.setText(AppUtils.getTranslation(isFinal ? StringIds.TR_FINALIZAR : StringIds.TR_SIGUIENTE));
            nextButton.setTypeface(FontProvider.getInstance().bold);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All poll widgets are hidden before moving on, so the next question starts
                    // with none of them showing.
                    hideAll(PollFeedback.this);
                    nextQuestion();
                }
            });
            nextButton.setBackground(AppUtils.createBorderedBackground(AppUtils.parseColor("#26000000"), AppUtils.parseColor("#BF000000"), 15, 300));
            nextButton.setVisibility(View.VISIBLE);

            // Going back is offered only when it is allowed and the question is untimed.
            if (allowBack && !timed) {
                backButton.setText(AppUtils.getTranslation(StringIds.TR_ANTERIOR));
                backButton.setTypeface(FontProvider.getInstance().bold);
                backButton.setAlpha(0.7f);
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideAll(PollFeedback.this);
                        // The shared question index is decremented before the previous question is
                        // shown, so the player's position moves back along with it.
                        showQuestion(--questionIndex);
                    }
                });
                backButton.setBackground(AppUtils.createBorderedBackground(AppUtils.parseColor("#26000000"), AppUtils.parseColor("#BF000000"), 15, 300));
                backButton.setVisibility(View.VISIBLE);
            }
        } else {
            // Without statistics there is nothing to wait for, so the next question follows after
            // shortDelay.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    nextQuestion();
                }
            }, shortDelay);
        }
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onQuestionStart(int index, int backgroundColor, int colorAccent, boolean noScoring, int totalQuestions) {
        // Uses the same title rule as onAnswerRecorded, with noScoring in place of the
        // last-question flag.
        boolean noHasTitleShown = true;
        if (!(isAssessment || noScoring) && !(question != null && (question.getType().equals(ItemType.TEST) || question.getType().equals(ItemType.POLL)))) {
            noHasTitleShown = false;
        }

        boolean isPollT = question != null && question.getType().equals(ItemType.POLL);
        // For example, index 0 with 10 questions shows 1/10.
        views.getCounterText().setText((index+1) + "/" + questions.size());
        // Non-poll questions get the timer, the colours and the owning game's card; polls get a
        // "question X of Y" counter and a progress bar instead.
        if (!isPollT) {
            // totalTime is shown divided by 1000, so 20000 shows 20, while the ring takes the raw
            // value as its progress.
            views.getTimerView().setText(String.valueOf(totalTime/1000));
            views.getTimerView().setProgress(totalTime);
            views.getTimerView().setInnerBackgroundColor(backgroundColor);
            views.getBackgroundView().setBackgroundColor(backgroundColor);
            quizViews.getHeaderBar().setBackgroundColor(colorAccent);
            int colorCard = AppUtils.withAlpha(context.getResources().getColor(ColorRes.colorTextWhite), 150);
            quizViews.getGameCard().setBackground(AppUtils.createBorderedBackground(backgroundColor, colorCard, 5, 300));
            // Expects the question to have at least one owning game, whose name and image fill the
            // card.
            quizViews.getGameName().setText(((ColoredItem)currentQuestion.getOwnGames().get(0)).getName());
            // An IllegalArgumentException from Glide is printed and ignored, so the points text
            // below is still hidden.
            try {
                Glide.with(quizViews.getGameImage().getContext())
                        .load(((ColoredItem)currentQuestion.getOwnGames().get(0)).getImageUrl())
                        .asBitmap()
                        .into(quizViews.getGameImage());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            views.getPointsText().setVisibility(View.GONE);
        } else {
            quizViews.getQuestionCounterText().setText(String.format(AppUtils.getTranslation(StringIds.TR_PREGUNTA_DE), (index+1), totalQuestions));
            // For example, index 2 of 5 questions sets the progress to 3 out of a maximum of 5.
            quizViews.getQuestionProgress().setMax(totalQuestions);
            quizViews.getQuestionProgress().setProgress(index+1);
        }

        // The running score, bonusTicks formatted as points, is written only when the title is
        // shown.
        if (!noHasTitleShown)
            quizViews.getScoreText().setText(String.format(context.getResources().getConfiguration().locale, AppUtils.getTranslation(StringIds.TR_X_PUNTOS), AppUtils.formatPoints(context, (double) bonusTicks)));
    }

    @Override
    public void onQuestionShown() {

    }
}
