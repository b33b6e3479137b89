/*
 * Shows the user's question-suggestion and question-rating statistics and turns them into
 * counters, a circular progress ring and two action buttons. onCreateView finds and styles every
 * view from the ColorSettings theme. It sets the starting state of the suggest and rate buttons
 * from GameAvailability, then sends a statistics request with this fragment as the callback.
 * onSuccess filters out maintenance, version-error and unsuccessful responses, then posts a task
 * to uiHandler. That task copies the counters into fields and calls refreshViews and showContent.
 * onResume calls refreshViews with whatever counters are stored, sends a fresh request and reports
 * a menu-access analytics event.
 */
package app.menu;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.custom.CircularProgressBar;

import app.text.StringUtils;
import analytics.AnalyticsManager;
import app.util.AppLog;
import app.model.Column;
import app.core2.ColorRes;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.model2.ColorSettings;
import app.model2.QuizSession;
import app.availability.GameAvailability;
import app.session.FontProvider;
import app.session.SessionManager;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.api.statistics.StatisticsParser;
import app.api.statistics.StatisticsRequest;
import app.api.statistics.StatisticsResponse;
import d.f.d.v0.ratesuggest.RateSuggestionsView;

/**
 * Wikiquiz screen: statistics of the user's suggested and rated questions.
 */
public class RankingFragment2 extends BaseContentsFragment implements ServiceCallback {

    /**
     * Created in onCreateView, so it posts to the thread that runs the fragment lifecycle; every
     * view update that onSuccess triggers goes through it.
     */
    public Handler uiHandler;
    // objects for updating data
    public TextView pointsView;
    public TextView acceptedView;
    public TextView pendingView;
    public TextView refusedView;
    public TextView ratedQuestionsView;
    public TextView ratedPointsView;
    public TextView toRateView;
    public TextView averageRatingView;
    public RateSuggestionsView ratingBar;

    /**
     * Counters copied from the last StatisticsResponse. They stay at zero until one arrives, so a
     * refreshViews call before then shows zeros everywhere.
     */
    public int suggestionPoints;
    public int acceptedCount;
    public int pendingCount;
    public int refusedCount;
    public int ratedQuestionCount;
    public int toRateCount;
    public int ratedPoints;
    public double averageRating;

    /**
     * Ring whose text, maximum and two progress levels come from the suggestion counters in
     * refreshViews.
     */
    public CircularProgressBar progressBar;
    public QuizSession dataStore;

    public ColorSettings theme;

    /**
     * Built once per view creation; its canStart and canPlayGame results decide which buttons are
     * enabled and whether the rating section is shown.
     */
    public GameAvailability questionPermissions;
    public Button rateButton;

    /**
     * Handles every response sent with this fragment as callback; only the "STATISTICS" tag
     * updates the screen, and all view work is posted to uiHandler.
     */
    @Override
    public void onSuccess(final String requestTag, final ServiceResponse response) {
        // If the base handling throws, the stack trace is printed and the response is dropped
        // without touching the screen.
        try {
            super.onSuccess(requestTag, response);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Maintenance is checked before version errors, so a response flagged both ways only shows
        // the maintenance screen. With no attached activity, both checks are skipped and handling
        // falls through to the success test.
        if (response.maintenance && getActivity() != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.logDebug("[RankingFragment] appInMaintenance");
                    AppUtils.showMaintenance(getActivity());
                }
            });
            return;
        } else if (response.versionError && getActivity() != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.logWithSource("[RankingFragment] received version_error: ", Boolean.toString(response.versionError));
                    AppUtils.showVersionError(getActivity());
                }
            });
            return;
        }
        // Boolean.TRUE.equals treats a null success flag as a failure, so such a response ends
        // handling here.
        if (!Boolean.TRUE.equals(response.success)) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
            return;
        }

        // Responses with any other tag pass the shared checks above but change nothing on this
        // screen.
        if (!"STATISTICS".equals(requestTag)) {
            return;
        }
        // The cast relies on the StatisticsParser used in loadData and onResume producing a
        // StatisticsResponse for this tag.
        final StatisticsResponse statisticsResponse = (StatisticsResponse) response;
        // The fields are written inside the posted task, so refreshViews reads them on the same
        // thread that changes the views.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ratedQuestionCount = statisticsResponse.ratedQuestionCount;
                acceptedCount = statisticsResponse.acceptedCount;
                pendingCount = statisticsResponse.pendingCount;
                refusedCount = statisticsResponse.refusedCount;
                suggestionPoints = statisticsResponse.suggestionPoints;
                ratedPoints = statisticsResponse.ratedPoints;
                averageRating = statisticsResponse.averageRating;
                toRateCount = statisticsResponse.toRateCount;
                // Views are filled before showContent runs, so the content never becomes visible
                // with stale numbers.
                refreshViews();
                showContent();
            }
        });
    }

    @Override
    public void onFailure(final Column baseError) {
    }

    /**
     * Same layout that onCreateView inflates.
     */
    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_wikiquiz;
    }

    @Override
    public String getTitle() {
        return AppUtils.getString(StringIds.TR_WIKIQUIZ);
    }

    // Update fragment data with server data
    public final void refreshViews() {

        // The ring's total is the sum of the three suggestion states. For example, accepted 18,
        // pending 3 and refused 4 gives text "25", max 25, progress 18 and secondary progress 21.
        progressBar.setText(String.valueOf(acceptedCount + pendingCount + refusedCount));
        progressBar.setMax(acceptedCount + pendingCount + refusedCount);
        progressBar.setProgress(acceptedCount);
        progressBar.setSecondaryProgress(acceptedCount + pendingCount);

        // With no suggestions at all, the ring background uses the translucent white color; any
        // suggestion switches it to the error color. Resources are read only while the fragment is
        // attached.
        if (acceptedCount + pendingCount + refusedCount == 0) {
            if (isAdded())
                progressBar.setBackgroundProgressColor(progressBar.getContext().getResources().getColor(ColorRes.colorTextWhiteTrans));
        } else {
            if (isAdded())
                progressBar.setBackgroundProgressColor(progressBar.getContext().getResources().getColor(ColorRes.colorError));
        }
        // The formatted text needs an attached activity, but the rating bar always receives the
        // raw average.
        if(isAdded() && getActivity() != null)
            averageRatingView.setText(AppUtils.formatRating(getActivity(), averageRating));
        ratingBar.setRating(averageRating);
        pointsView.setText(String.valueOf(suggestionPoints));
        ratedQuestionsView.setText(String.valueOf(ratedQuestionCount));
        ratedPointsView.setText(String.valueOf(ratedPoints));

        acceptedView.setText(String.valueOf(acceptedCount));
        pendingView.setText(String.valueOf(pendingCount));
        refusedView.setText(String.valueOf(refusedCount));
        // The localized format string takes the to-rate count as its argument.
        toRateView.setText(String.format(AppUtils.getFormatString(StringIds.TR_PREGUNTAS_POR_VALORAR_PLACEHOLDER), toRateCount));
        // This overrides the state set in onCreateView. Rating stays enabled only when questions
        // are waiting and the user may play, so a count of 0 disables the button even when
        // canPlayGame is true.
        if (toRateCount > 0 && questionPermissions.canPlayGame()) {
            rateButton.setEnabled(true);
            StringUtils.applyBackground(theme, 10, 300, rateButton);
            rateButton.setTextColor(theme.getIconColor());
        } else {
            rateButton.setEnabled(false);
            // Without an attached fragment the button is still disabled but keeps its previous
            // colors, because the gray background needs getResources.
            if (isAdded()) {
                rateButton.setTextColor(getResources().getColor(ColorRes.colorBackgroundTranslucentWhite));
                rateButton.setBackground(AppUtils.createDisabledBackground(getResources().getColor(ColorRes.colorGray), 10, 300));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout id that getLayoutId returns.
        final View view = inflater.inflate(LayoutIds.fragment_wikiquiz, container, false);

        // Session, theme and permissions are read here each time the view is created; refreshViews
        // later reuses theme and questionPermissions.
        dataStore = QuizSession.getCurrent();
        theme = ColorSettings.getFirstInstance();

        questionPermissions = new GameAvailability(dataStore, SessionManager.getInstance().getUser());

        // Handler for UI operations.
        uiHandler = new Handler();

        // main layout
        view.setBackgroundColor(theme.getHighlightColor());

        // ADD QUESTION

        ViewGroup addQuestionGroup = (ViewGroup) view.findViewById(ViewIds.container_fragment_wikiquiz_add_question);

        ViewGroup addQuestionAddGroup = (ViewGroup) view.findViewById(ViewIds.container_fragment_wikiquiz_add_question_add);
        addQuestionAddGroup.setBackgroundColor(theme.getHighlightColor());

        ViewGroup addQuestionSuggestedGroup = (ViewGroup) view.findViewById(ViewIds.container_fragment_wikiquiz_add_question_suggested);
        addQuestionSuggestedGroup.setBackgroundColor(theme.getSecondaryColor());

        ViewGroup addQuestionRateGroup = (ViewGroup) view.findViewById(ViewIds.container_fragment_wikiquiz_add_question_rate);
        addQuestionRateGroup.setBackgroundColor(theme.getPrimaryColor());

        ViewGroup addQuestionPointsGroup = (ViewGroup) view.findViewById(ViewIds.container_fragment_wikiquiz_add_question_points);
        addQuestionPointsGroup.setBackgroundColor(theme.getTextColor());

        TextView addQuestionAddTitle = (TextView) view.findViewById(ViewIds.tv_fragment_wikiquiz_add_question_add);
        addQuestionAddTitle.setTypeface(FontProvider.getInstance().condensedRegular);
        addQuestionAddTitle.setText(AppUtils.getString(StringIds.TR_GANA_PUNTOS_CREANDO_PREGUNTAS));
        addQuestionAddTitle.setTextColor(theme.getIconColor());

        TextView addQuestionSuggestedTitle = (TextView) view.findViewById(ViewIds.tv_fragment_wikiquiz_add_question_suggested_question_title);
        addQuestionSuggestedTitle.setTypeface(FontProvider.getInstance().condensedRegular);
        addQuestionSuggestedTitle.setText(AppUtils.getString(StringIds.TR_MIS_PREGUNTAS_SUGERIDAS));
        addQuestionSuggestedTitle.setTextColor(theme.getIconColor());

        progressBar = (CircularProgressBar) view.findViewById(ViewIds.circular_progress_fragment_wikiquiz_add_question_resume);
        // These starting ring values are overwritten by refreshViews, which onResume calls with
        // the stored counters.
        progressBar.setProgress(18);
        progressBar.setSecondaryProgress(21);
        progressBar.setMax(25);
        progressBar.setTextColor(theme.getIconColor());

        refusedView = (TextView) view.findViewById(ViewIds.tv_fragment_wikiquiz_add_question_suggested_refused);
        refusedView.setTypeface(FontProvider.getInstance().condensedRegular);
        // Each counter badge gets a filled background in its status color: error for refused, tie
        // for pending, ok for accepted. The background is only built while the fragment is
        // attached.
        if (isAdded())
            refusedView.setBackground(AppUtils.createBackground(getResources().getColor(ColorRes.colorError), 0, 300));
        TextView rejectedSuggestedTitle = (TextView) view.findViewById(ViewIds.tv_fragment_wikiquiz_add_question_suggested_refused_title);
        rejectedSuggestedTitle.setTypeface(FontProvider.getInstance().condensedRegular);
        rejectedSuggestedTitle.setText(AppUtils.getString(StringIds.TR_RECHAZADAS));
        rejectedSuggestedTitle.setTextColor(theme.getIconColor());

        pendingView = (TextView) view.findViewById(ViewIds.tv_fragment_wikiquiz_add_question_suggested_pending);
        pendingView.setTypeface(FontProvider.getInstance().condensedRegular);
        if (isAdded())
            pendingView.setBackground(AppUtils.createBackground(getResources().getColor(ColorRes.colorTie), 0, 300));

        TextView pendingSuggestedTitle = (TextView) view.findViewById(ViewIds.tv_fragment_wikiquiz_add_question_suggested_pending_title);
        pendingSuggestedTitle.setTypeface(FontProvider.getInstance().condensedRegular);
        pendingSuggestedTitle.setText(AppUtils.getString(StringIds.TR_PENDIENTES));
        pendingSuggestedTitle.setTextColor(theme.getIconColor());

        acceptedView = (TextView) view.findViewById(ViewIds.tv_fragment_wikiquiz_add_question_suggested_accepted);
        acceptedView.setTypeface(FontProvider.getInstance().condensedRegular);
        if (isAdded())
            acceptedView.setBackground(AppUtils.createBackground(getResources().getColor(ColorRes.colorOk), 0, 300));

        TextView acceptedSuggestedTitle = (TextView) view.findViewById(ViewIds.tv_fragment_wikiquiz_add_question_suggested_accepted_title);
        acceptedSuggestedTitle.setTypeface(FontProvider.getInstance().condensedRegular);
        acceptedSuggestedTitle.setText(AppUtils.getString(StringIds.TR_ACEPTADAS));
        acceptedSuggestedTitle.setTextColor(theme.getIconColor());

        TextView averageTitle = (TextView) view.findViewById(ViewIds.tv_fragment_wikiquiz_add_question_rate_average_title);
        averageTitle.setTypeface(FontProvider.getInstance().condensedRegular);
        averageTitle.setText(AppUtils.getString(StringIds.TR_VALORACION_MEDIA));
        averageTitle.setTextColor(theme.getIconColor());

        averageRatingView = (TextView) view.findViewById(ViewIds.tv_fragment_wikiquiz_add_question_rate_average);
        averageRatingView.setTypeface(FontProvider.getInstance().light);
        averageRatingView.setTextColor(theme.getIconColor());

        // Wraps the existing layout view rather than finding a typed widget; refreshViews sets its
        // rating.
        ratingBar = new RateSuggestionsView (view.findViewById(ViewIds.view_fragment_wikiquiz_add_question_rate), -1, true);

        TextView pointsTitle = (TextView) view.findViewById(ViewIds.tv_fragment_wikiquiz_add_question_points_title);
        pointsTitle.setTypeface(FontProvider.getInstance().condensedRegular);
        pointsTitle.setText(AppUtils.getString(StringIds.TR_PUNTOS));
        pointsTitle.setTextColor(theme.getIconColor());

        pointsView = (TextView) view.findViewById(ViewIds.tv_fragment_wikiquiz_add_question_points);
        pointsView.setTypeface(FontProvider.getInstance().light);
        pointsView.setTextColor(theme.getIconColor());

        Button addQuestionAddButton = (Button) view.findViewById(ViewIds.btn_fragment_wikiquiz_add_question_add);
        addQuestionAddButton.setTypeface(FontProvider.getInstance().regular);
        addQuestionAddButton.setText(AppUtils.getString(StringIds.TR_SUGERIR_PREGUNTA));
        addQuestionAddButton.setTextColor(theme.getIconColor());
        // canStart alone decides whether the suggest button is enabled. Its look is only changed
        // to the gray disabled style while the fragment is attached.
        if (questionPermissions.canStart()){
            addQuestionAddButton.setTextColor(theme.getIconColor());
            addQuestionAddButton.setBackground(AppUtils.createBackground(theme.getTextColor(), 10, 300));
            addQuestionAddButton.setEnabled(true);
        } else {
            if(isAdded()) {
                addQuestionAddButton.setTextColor(getResources().getColor(ColorRes.colorBackgroundTranslucentWhite));
                addQuestionAddButton.setBackground(AppUtils.createDisabledBackground(getResources().getColor(ColorRes.colorGray), 10, 300));
            }
            addQuestionAddButton.setEnabled(false);
        }

        // The listener gets this fragment so it can act from the fragment's context.
        addQuestionAddButton.setOnClickListener(new AddQuestionClickListener(this));

        //// Right question ////

        final ViewGroup rightQuestionGroup = (ViewGroup)view.findViewById(ViewIds.container_fragment_wikiquiz_right_question);

        ViewGroup rightQuestionRightGroup = (ViewGroup) view.findViewById(ViewIds.container_fragment_wikiquiz_right_question_right_question);
        rightQuestionRightGroup.setBackgroundColor(theme.getAccentColor());

        TextView rightQuestionTitle = (TextView) view.findViewById(ViewIds.tv_fragment_wikiquiz_right_question_title);
        rightQuestionTitle.setTypeface(FontProvider.getInstance().condensedRegular);
        rightQuestionTitle.setText(AppUtils.getString(StringIds.TR_GANA_PUNTOS_VALORANDO_PREGUNTAS));
        rightQuestionTitle.setTextColor(theme.getIconColor());

        toRateView = (TextView) view.findViewById(ViewIds.tv_fragment_wikiquiz_right_question_pending);
        toRateView.setTypeface(FontProvider.getInstance().italic);
        toRateView.setTextColor(theme.getIconColor());

        rateButton = (Button) view.findViewById(ViewIds.btn_fragment_wikiquiz_right_questions);
        rateButton.setTypeface(FontProvider.getInstance().regular);
        rateButton.setText(AppUtils.getString(StringIds.TR_VALORAR_PREGUNTAS));
        rateButton.setTextColor(theme.getIconColor());

        // Starting state from canPlayGame only; refreshViews later also requires at least one
        // question waiting to be rated.
        if (questionPermissions.canPlayGame()) {
            StringUtils.applyBackground(theme, 10, 300, rateButton);
            rateButton.setEnabled(true);
        } else {
            if(isAdded()) {
                rateButton.setTextColor(getResources().getColor(ColorRes.colorBackgroundTranslucentWhite));
                rateButton.setBackground(AppUtils.createDisabledBackground(getResources().getColor(ColorRes.colorGray), 10, 300));
            }
            rateButton.setEnabled(false);
        }
        // The button is always made visible here; its enabled flag and colors carry the allowed
        // state.
        rateButton.setVisibility(View.VISIBLE);
        rateButton.setOnClickListener(new RightQuestionClickListener(this));

        ViewGroup rightQuestionQuestionsGroup = (ViewGroup) view.findViewById(ViewIds.container_fragment_wikiquiz_right_question_questions);
        rightQuestionQuestionsGroup.setBackgroundColor(theme.getSecondaryColor());

        TextView rightQuestionQuestionsTitle = (TextView) view.findViewById(ViewIds.tv_fragment_wikiquiz_right_question_questions_title);
        rightQuestionQuestionsTitle.setTypeface(FontProvider.getInstance().condensedRegular);
        rightQuestionQuestionsTitle.setText(AppUtils.getString(StringIds.TR_PREGUNTAS_VALORADAS));
        rightQuestionQuestionsTitle.setTextColor(theme.getIconColor());

        ratedQuestionsView = (TextView) view.findViewById(ViewIds.tv_fragment_wikiquiz_right_question_questions);
        ratedQuestionsView.setTypeface(FontProvider.getInstance().light);
        ratedQuestionsView.setTextColor(theme.getIconColor());

        ViewGroup rightQuestionPointsGroup = (ViewGroup) view.findViewById(ViewIds.container_fragment_wikiquiz_right_question_points);
        rightQuestionPointsGroup.setBackgroundColor(theme.getHighlightColor());

        TextView rightQuestionPointsTitle = (TextView) view.findViewById(ViewIds.tv_fragment_wikiquiz_right_question_points_title);
        rightQuestionPointsTitle.setTypeface(FontProvider.getInstance().condensedRegular);
        rightQuestionPointsTitle.setText(AppUtils.getString(StringIds.TR_PUNTOS));
        rightQuestionPointsTitle.setTextColor(theme.getIconColor());

        ratedPointsView = (TextView) view.findViewById(ViewIds.tv_fragment_wikiquiz_right_question_points);
        ratedPointsView.setTypeface(FontProvider.getInstance().light);
        ratedPointsView.setTextColor(theme.getIconColor());

        // Users who cannot play lose the whole rating section, and the suggestion section is
        // stretched to fill the parent.
        if(!questionPermissions.canPlayGame()) {

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            addQuestionGroup.setLayoutParams(params);
            rightQuestionGroup.setVisibility(View.GONE);
        }

        // loads the data.
        loadData();

        return view;
    }

    /** Loads the user's question statistics (added, rated and to-rate counters). */
    public final void loadData() {
        // The world token is read from the session on each call, so a request always uses the
        // current session.
        sendRequest(new StatisticsRequest(SessionManager.getInstance().getWorldToken()), new StatisticsParser(), RankingFragment2.this);
    }

    /**
     * Runs on every return to the screen: it first redraws from the stored counters, then requests
     * fresh numbers whose response redraws again through onSuccess.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshViews();
        sendRequest(new StatisticsRequest(SessionManager.getInstance().getWorldToken()), new StatisticsParser(), RankingFragment2.this);
        // Analytics: report the menu access.
        AnalyticsManager.getInstance().sendEvent("MENU_ACCESS", "WIKIQUIZ", "");
    }

}
