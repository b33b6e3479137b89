/*
 * Shows the user's completeness for the current quiz session: a two-layer progress bar, counts of
 * correct, wrong and pending questions, and a list of topics. onCreate builds a custom toolbar,
 * styles every view with the theme and shared fonts, sets up the bar and list, then calls
 * loadCompleteness; onResume calls it again, so the first display sends the request twice. Each
 * load shows loading, hides the list and sends the request with the activity as callback.
 * onSuccess posts a ShowCompletenessRunnable and then branches in a fixed order: maintenance, then
 * version error, then failure, then a "COMPLETENESS" result. All view updates for that result are
 * posted to the handler.
 */
package com.zenmeren.wikiquiz.completeness;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.custom.CustomProgressBar;
import com.google.android.material.appbar.AppBarLayout;

import app.core2.ColorRes;
import app.core2.DrawableResources;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.api.completeness.CompletenessParser;
import app.api.completeness.CompletenessRequest;
import app.api.completeness.CompletenessResult;
import app.quiz.core.base.BaseActivity;
import app.completeness.ShowCompletenessRunnable;
import app.completeness.levels.CompletenessAdapter;
import app.topic.Topic;
import app.model2.QuizSession;
import app.session.FontProvider;
import app.session.SessionManager;
import app.util.AppLog;
import app.model.Column;

import java.util.ArrayList;

public class CompletenessActivity extends BaseActivity implements ServiceCallback {

    public Handler handler;

    public Toolbar toolbar;
    public ImageView categoryIcon;
    public CustomProgressBar progressBar;
    public TextView progressTestView;
    public TextView correctAnswersView;
    public TextView errorAnswersView;
    public TextView totalAnswersView;
    public TextView correctAnswersTitle;
    public TextView errorAnswersTitle;
    public TextView totalAnswersTitle;
    public ScrollView scrollView;

    public RecyclerView recyclerView;
    public CompletenessAdapter adapter;

    public ArrayList<Topic> pages;

    /**
     * Convenience launcher; it adds no extras, so the screen needs nothing from the caller's
     * intent.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, CompletenessActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toolbar = findViewById(ViewIds.toolbar_knowledge);
        AppBarLayout mAppBarLayout = findViewById(ViewIds.appbarlayout_completeness);
        // Inflated with attachToRoot false so its views can be found and styled before it is added
        // to the toolbar below.
        View appbarView = getLayoutInflater().inflate(LayoutIds.toolbar, toolbar, false);

        TextView tvTitle = appbarView.findViewById(ViewIds.tv_toolbar_title);
        tvTitle.setTypeface(FontProvider.getInstance().medium);
        tvTitle.setText(AppUtils.translate(StringIds.TR_MI_COMPLETITUD));
        tvTitle.setTextColor(theme.getTextColor());

        View mainContent = findViewById(ViewIds.container_global_completeness);
        mainContent.setBackgroundColor(theme.getBackgroundColor());

        categoryIcon = appbarView.findViewById(ViewIds.tv_toolbar_category);
        // The icon is given its drawable here but hidden further down; it only becomes visible in
        // onSuccess once the goal is reached.
        categoryIcon.setImageDrawable(getResources().getDrawable(DrawableResources.completeness_light));

        toolbar.addView(appbarView);
        toolbar.setBackgroundColor(theme.getPrimaryColor());
        toolbar.setNavigationIcon(DrawableResources.ic_toolbar_back);

        setupToolbar(toolbar, mAppBarLayout);
        super.setBackButtonEnabled(true);

        handler = new Handler();

        pages = new ArrayList<>();

        TextView title = findViewById(ViewIds.title);
        title.setText(AppUtils.translate(StringIds.TR_COMPLETITUD_ACTUAL).toUpperCase());
        title.setTypeface(FontProvider.getInstance().regular);
        title.setTextColor(theme.getTextColor());

        progressBar = findViewById(ViewIds.determinateBar);
        // Progress drawable built from the gray, ok and error colours.
        progressBar.setProgressDrawable(AppUtils.createProgressDrawable(90, getResources().getColor(ColorRes.colorGray), getResources().getColor(ColorRes.colorOk), getResources().getColor(ColorRes.colorError)));
        // The goal marker is only set when the session goal differs from 100, the bar's maximum.
        if (!QuizSession.getCurrent().getCompletenessGoal().equals(100)) {
            progressBar.setGoal(QuizSession.getCurrent().getCompletenessGoal());
        }
        progressTestView = findViewById(ViewIds.container_fragment_play_completeness_progress_test);
        progressTestView.setTypeface(FontProvider.getInstance().condensedRegular);
        // With a maximum of 100, both progress layers are set as percentages in onSuccess.
        progressBar.setMax(100);
        // Starts the answered layer at zero until a result arrives.
        progressBar.setSecondaryProgress(0);
        categoryIcon.setVisibility(View.GONE);

        correctAnswersView = findViewById(ViewIds.correct_answers_number);
        errorAnswersView = findViewById(ViewIds.error_answers_number);
        totalAnswersView = findViewById(ViewIds.total_answers_number);
        correctAnswersTitle = findViewById(ViewIds.correct_answers_title);
        errorAnswersTitle = findViewById(ViewIds.error_answers_title);
        totalAnswersTitle = findViewById(ViewIds.total_answers_title);
        scrollView = findViewById(ViewIds.activity_completeness_scrollview);

        correctAnswersView.setTypeface(FontProvider.getInstance().condensedBold);
        errorAnswersView.setTypeface(FontProvider.getInstance().condensedBold);
        totalAnswersView.setTypeface(FontProvider.getInstance().condensedBold);
        correctAnswersTitle.setTypeface(FontProvider.getInstance().condensedRegular);
        errorAnswersTitle.setTypeface(FontProvider.getInstance().condensedRegular);
        totalAnswersTitle.setTypeface(FontProvider.getInstance().condensedRegular);

        recyclerView = findViewById(ViewIds.recycler_completeness);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off for the list; the result handler scrolls the outer
        // ScrollView back to the top instead.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CompletenessAdapter(this);

        recyclerView.setAdapter(adapter);

        // First load; onResume repeats it each time the screen comes back to the foreground.
        loadCompleteness();

    }

    @Override
    public void onSuccess(final String key, final ServiceResponse response) {

        try {
            super.onSuccess(key, response);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        // Unlike in the achievements screen, this is posted only after super.onSuccess returns, so
        // an exception there skips it.
        handler.post(new ShowCompletenessRunnable(this));

        // Maintenance wins over a version error, which wins over a plain failure; only the first
        // matching branch runs.
        if (response != null && response.maintenance) {
            handler.post(new Runnable() {
                public void run() {
                    AppLog.logDebug("[CompletenessActivity] appInMaintenance");
                    AppUtils.showMaintenance(CompletenessActivity.this);
                }
            });
        } else if (response != null && response.versionError) {
            handler.post(new Runnable() {
                public void run() {
                    AppLog.logDebug("[CompletenessActivity] received version_error: ", Boolean.toString(response.versionError));
                    AppUtils.showVersionError(CompletenessActivity.this);
                }
            });
        } else if (response == null || !Boolean.TRUE.equals(response.success)) {
            // Called directly rather than posted, unlike the maintenance and version-error
            // branches.
            showError(this, AppUtils.translate(StringIds.TR_ERROR_OBTENIENDO_NIVELES));
        } else {
            if ("COMPLETENESS".equals(key)) {
                final CompletenessResult result = (CompletenessResult) response;
                handler.post(new Runnable() {
                    public void run() {
                        pages.clear();
                        // Null categories leave the topic list empty instead of failing.
                        if (result.categories != null) {
                            pages.addAll(result.categories);
                        }

                        // The icon is shown only when progress reaches the goal: with a goal of
                        // 80, progress 75 hides it and 80 shows it.
                        if (result.progress < QuizSession.getCurrent().getCompletenessGoal()) {
                            categoryIcon.setVisibility(View.GONE);
                        } else {
                            categoryIcon.setVisibility(View.VISIBLE);
                        }

                        correctAnswersView.setText(String.format("%s", result.correctAnswers));
                        errorAnswersView.setText(String.format("%s", result.incorrectAnswers));
                        // Pending questions are total questions minus total answers, clamped at
                        // zero: 50 and 30 give 20, while 50 and 55 give 0 rather than -5.
                        int questions = result.totalQuestions - result.totalAnswers > 0 ? result.totalQuestions - result.totalAnswers : 0;
                        totalAnswersView.setText(String.format("%s", questions));

                        correctAnswersTitle.setText(AppUtils.translate(StringIds.TR_NUMERO_DE_PREGUNTAS_OK));
                        errorAnswersTitle.setText(AppUtils.translate(StringIds.TR_NUMERO_DE_PREGUNTAS_ERROR));
                        totalAnswersTitle.setText(AppUtils.translate(StringIds.TR_NUMERO_DE_PREGUNTAS_PENDIENTES));

                        // The doubled percent sign prints a literal "%" after the number.
                        progressTestView.setText(String.format("%s%%", result.progress));
                        // Skipped when there are no questions, to avoid dividing by zero; the bar
                        // then keeps its previous values.
                        if (result.totalQuestions != 0) {
                            // Multiplying by 100 before the integer division keeps the percentage
                            // exact to the unit: 7 correct and 3 wrong out of 30 give 33 for the
                            // answered layer and 23 for the correct layer.
                            progressBar.setSecondaryProgress(100 * (result.correctAnswers + result.incorrectAnswers) / result.totalQuestions);
                            progressBar.setProgress(100 * result.correctAnswers / result.totalQuestions);
                        }

                        // Applies the back icon again once the goal is met; the icon was already
                        // set in onCreate.
                        if (result.progress >= QuizSession.getCurrent().getCompletenessGoal()) {
                            toolbar.setNavigationIcon(DrawableResources.ic_toolbar_back);
                        }

                        // Replaces the adapter's items with the freshly filled pages, signals a
                        // full change, and scrolls back to the top so a reload starts from the
                        // summary.
                        final CompletenessAdapter target = adapter;
                        target.items.clear();
                        target.items.addAll(pages);
                        adapter.notifyDataSetChanged();
                        scrollView.scrollTo(0, 0);
                    }
                });
            }
        }
    }

    @Override
    public void onFailure(final Column column) {
        // Queued just as on success, then the same generic error is shown whatever the column
        // holds.
        handler.post(new ShowCompletenessRunnable(this));
        showError(this, AppUtils.translate(StringIds.TR_ERROR_OBTENIENDO_NIVELES));
    }

    /**
     * Shared by onCreate and onResume; the list stays hidden until the next response is handled.
     */
    public final void loadCompleteness() {
        showLoading();
        recyclerView.setVisibility(View.INVISIBLE);
        executeRequest(new CompletenessRequest(SessionManager.getInstance().getWorldToken()), new CompletenessParser(), this);
    }

    @Override
    public void onResume() {
        // Reloading on every resume keeps the numbers current after the user returns from another
        // screen.
        super.onResume();
        loadCompleteness();
    }

    /**
     * Static helper that only hides the given activity's loading indicator.
     */
    public static void refreshData(CompletenessActivity mainActivity) {
        mainActivity.hideLoading();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_completeness;
    }
}
