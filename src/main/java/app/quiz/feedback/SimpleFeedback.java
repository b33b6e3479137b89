/*
 * Plays a quiz with two player panels. One slot is filled from the user that SessionManager
 * returns and the other from the inherited settings entry, and their places depend on the
 * inherited finished flag, which the constructor sets. onQuestionShown loads both avatars and
 * level icons, and onQuestionStart resets the timer, colours and score. onAnswerRecorded colours
 * the result and the active panel, adjusts bonus time and schedules the next question after
 * shortDelay through the handler.
 */
package app.quiz.feedback;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;

import common.util.AppUtils;

import app.core2.ColorRes;
import app.core2.DrawableResources;
import app.core2.StringIds;
import app.model2.LevelEntry;
import app.model2.Question;
import app.model2.QuizSession;
import app.play.ui.SimpleFeedbackViews;
import app.session.ImageLoader;
import app.session.SessionManager;

public class SimpleFeedback extends BaseQuizPlayer {
    /**
     * Holds the two-panel widgets; the shared widgets are reached through the inherited views
     * field.
     */
    public SimpleFeedbackViews views2;

    /**
     * Passes no content to the base player, then sets finished so that the first slot and first
     * panel are active.
     */
    public SimpleFeedback(Context context, Handler handler, SimpleFeedbackViews views2) {
        super(context, handler, views2, null, true);
        this.views2 = views2;
        finished = true;
    }

    @Override
    public void onQuestionStart(int index, int backgroundColor, int colorAccent, boolean forceNoScore, int totalQuestions) {
        // For example, index 4 with 10 questions shows 5/10.
        views.getCounterText().setText(String.format("%s/%s", index+1, questions.size()));

        views.getTimerView().setText(String.valueOf(totalTime/1000));
        views.getTimerView().setProgress(totalTime);

        views.getBackgroundView().setBackgroundColor(backgroundColor);
        views.getTimerView().setInnerBackgroundColor(backgroundColor);

        ((GradientDrawable) views2.getFirstFrame().getBackground()).setColor(backgroundColor);
        ((GradientDrawable) views2.getSecondFrame().getBackground()).setColor(backgroundColor);

        // With finished set, the first panel shows the score while the points text stays hidden
        // until an answer arrives; otherwise only the second panel's colour and score are updated.
        if (finished) {
            views2.getFirstScoreText().setText(String.format("%s",bonusTicks));
            views2.getFirstScoreText().setVisibility(View.VISIBLE);
            views.getPointsText().setVisibility(View.GONE);

            views2.getFirstPanel().setBackgroundColor(appContext.getHighlightColor());
        } else {
            views2.getSecondPanel().setBackgroundColor(appContext.getPanelColor());
            views2.getSecondScoreText().setText(String.format("%s",bonusTicks));
        }
    }

    @Override
    public void onAnswerRecorded(boolean correct, Question q, boolean showHint, boolean isLast, boolean alreadyElapsed, boolean timed, boolean isFinal) {
        inputEnabled = false;

        Resources resources = context.getResources();
        if(correct){
            int successColor = resources.getColor(ColorRes.colorOk);
            views.getResultText().setText(AppUtils.getTranslation(StringIds.TR_CORRECTO));
            AppUtils.applyTint(views.getResultText(), successColor);

            // The active panel takes the result colour; in the first slot the score is swapped for
            // the points just earned.
            if (finished) {
                views2.getFirstPanel().setBackgroundColor(successColor);
                views2.getFirstScoreText().setVisibility(View.INVISIBLE);
                views.getPointsText().setVisibility(View.VISIBLE);
                views.getPointsText().setTextColor(successColor);
                String allPoints = String.format(context.getResources().getConfiguration().locale, AppUtils.getTranslation(StringIds.TR_X_PUNTOS), "+" + AppUtils.formatPoints(context, (double) q.getPoints()));
                views.getPointsText().setText(allPoints);
            } else {
                views2.getSecondPanel().setBackgroundColor(successColor);
            }

            views.getResultBackground().setBackground(AppUtils.createRoundedBackground(successColor, 10, 5));
            // A correct answer adds its points as bonus time.
            addBonusTime(q.getPoints());
        }else{
            int errorColor = resources.getColor(ColorRes.colorError);
            views.getResultText().setText(AppUtils.getTranslation(StringIds.TR_INCORRECTO));
            AppUtils.applyTint(views.getResultText(), errorColor);

            if (finished) {
                views2.getFirstPanel().setBackgroundColor(errorColor);
                views2.getFirstScoreText().setVisibility(View.INVISIBLE);
                views.getPointsText().setVisibility(View.VISIBLE);
                views.getPointsText().setTextColor(errorColor);

                // A wrong answer displays and removes the absolute point value, so both 10 and -10
                // show -10 and take off 10.
                String allPoints = String.format(AppUtils.getTranslation(StringIds.TR_X_PUNTOS), "-" + String.valueOf(Math.abs(q.getPoints())));
                views.getPointsText().setText(allPoints);
            } else {
                views2.getSecondPanel().setBackgroundColor(errorColor);
            }

            views.getResultBackground().setBackground(AppUtils.createRoundedBackground(errorColor, 10, 5));
            removeBonusTime(Math.abs(q.getPoints()));
        }
        // The first answer is shown as the correct one only for a wrong, non-last answer with a
        // hint requested, and never in ASSESSMENT mode.
        if (currentQuestion.showsCorrectAnswer() && !correct && !isLast && showHint) {
            if(!QuizSession.getCurrent().getGameMode().equals("ASSESSMENT")) {
                views.getCorrectAnswerText().setText(currentQuestion.getAnswer1());
            }
        }

        views.getTitleText().setTextColor(Color.WHITE);
        views.getAnswersContainer().setVisibility(View.INVISIBLE);
        views.getResultText().setVisibility(View.VISIBLE);
        // Input stays disabled during the delay, and the next question starts after shortDelay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nextQuestion();
            }
        }, shortDelay);
    }

    @Override
    public void onQuestionShown() {
        // The second panel is reset to the disabled colour each time a question is shown.
        views2.getSecondPanel().setBackgroundColor(context.getResources().getColor(ColorRes.colorDisabled));

        String levelKey = null;
        String levelBG = null;
        String childImage = null;
        String childBG = null;
        // -1 marks a colour that was never set; it stays -1 for the second slot when settings has
        // no level.
        int childBGColor = -1;
        int levelBGColor = -1;

        LevelEntry levelEntry = SessionManager.getInstance().getUser();

        // The current user takes the first slot once finished, the second one otherwise
        if (finished) {
            levelKey = levelEntry.getKey2();
            levelBG = levelEntry.getLevel().getIconUrl();
            levelBGColor = levelEntry.getLevel().getColor();
            childImage = settings.getKey2();
            // Only this branch checks for a missing level; the other branch expects settings to
            // have one.
            if (settings.getLevel() != null) {
                childBG = settings.getLevel().getIconUrl();
                childBGColor = settings.getLevel().getColor();
            }
        } else {
            childImage = levelEntry.getKey2();
            childBG = levelEntry.getLevel().getIconUrl();
            childBGColor = levelEntry.getLevel().getColor();
            levelKey = settings.getKey2();
            levelBG = settings.getLevel().getIconUrl();
            levelBGColor = settings.getLevel().getColor();
        }

        // Null keys and URLs are turned into empty strings before loading, and the avatar loader
        // is given a placeholder drawable.
        ImageLoader.getInstance().load(views2.getFirstAvatar(), AppUtils.nullToEmpty(levelKey), DrawableResources.ic_placeholder);

        AppUtils.applyTint(views2.getFirstLevelBadge(), levelBGColor);

        BitmapRequestBuilder firstRequest = Glide.with(views2.getFirstLevelIcon().getContext()).load(AppUtils.nullToEmpty(levelBG)).asBitmap();
        // dontAnimate makes the level icon appear without a transition; the second icon below is
        // loaded the same way.
        firstRequest.dontAnimate();
        firstRequest.into(views2.getFirstLevelIcon());

        ImageLoader.getInstance().load(views2.getSecondAvatar(), AppUtils.nullToEmpty(childImage), DrawableResources.ic_placeholder);

        AppUtils.applyTint(views2.getSecondLevelBadge(), childBGColor);

        BitmapRequestBuilder secondRequest = Glide.with(views2.getSecondLevelIcon().getContext()).load(AppUtils.nullToEmpty(childBG)).asBitmap();
        secondRequest.dontAnimate();
        secondRequest.into(views2.getSecondLevelIcon());
    }
}
