package com.zenmeren.wikiquiz.play;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;

import java.util.List;
import java.util.Map;

import app.api.base.ServiceResponse;
import app.challenge.ChallengeGameParser;
import app.challenge.ChallengeGameResponse;
import app.challenge.SendChallengeRequest;
import app.chart.ChartTokenResult;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.dialog.BackClickListener;
import app.dialog.ChallengeWebViewClient;
import app.dialog.GameState;
import app.dialog.MoveTouchListener;
import app.dialog.ResultHideClickListener;
import app.dialog.SquareLayoutRunnable;
import app.model.Column;
import app.model2.QuizQuestion;
import app.model2.QuizSession;
import app.quiz.feedback.SimpleFeedback;
import app.session.SessionManager;
import common.util.AppUtils;
import net.zalvara.ChallengeResponse;
import net.zalvara.NewChallengeRequest;
import quiz.ui.callback.ResultCallback;

/**
 * Challenge against the player in GameState.currentTest. Accepting a pending challenge
 * (GameState.challengeId) plays that challenge's game; otherwise (a new challenge or a rematch) a
 * new one is asked for, with the bet in GameState.points and the category in currentGame. The
 * answers are sent at the end and the challenge result dialog closes the screen.
 */
public class ChallengeGameActivity extends GameScreenActivity implements ResultCallback {

    public Handler handler;
    public SimpleFeedback gameController;
    public long gameId = Long.MIN_VALUE;

    public View loadingView;
    public ViewGroup chartContainer;
    public WebView chartWebView;
    public int chartWidth;
    public int chartHeight;
    public View resultView;
    public View animatedView;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_challenge_game;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();

        loadingView = findViewById(ViewIds.container_fragment_challenges_progress_loading);
        chartContainer = (ViewGroup) findViewById(ViewIds.play_chart_container);
        chartWebView = (WebView) findViewById(ViewIds.play_chart_web_view);
        resultView = findViewById(ViewIds.play_result_view);
        animatedView = findViewById(ViewIds.play_result_animated_view);
        resultView.setVisibility(View.INVISIBLE);
        resultView.setOnClickListener(new ResultHideClickListener(this));
        findViewById(ViewIds.play_back_button).setOnClickListener(new BackClickListener(this));

        gameController = new SimpleFeedback(this, handler, this);
        gameController.loadSettings(QuizSession.getCurrent());
        gameController.settings = GameState.instance.currentTest;

        chartContainer.post(new SquareLayoutRunnable(this));

        loadingView.setVisibility(View.VISIBLE);
        GameState state = GameState.instance;
        String worldToken = SessionManager.getInstance().getWorldToken();
        if (!state.ready && state.challengeId != GameState.UNDEFINED_LONG) {
            executeRequest(new NewChallengeRequest(worldToken, state.challengeId), new net.zalvara.ChallengeGameParser(), this);
        } else {
            long categoryId = (state.currentGame == null || state.currentGame.getId() == null) ? Long.MIN_VALUE : state.currentGame.getId();
            executeRequest(new NewChallengeRequest(worldToken, state.currentTest.getId(), state.points, categoryId),
                    new net.zalvara.ChallengeGameParser(), this);
        }
    }

    /**
     * The chart web view keeps the web-services pages inside and ignores drags.
     */
    public void setupChart() {
        chartWebView.getSettings().setJavaScriptEnabled(true);
        chartWebView.getSettings().setLoadWithOverviewMode(true);
        chartWebView.getSettings().setUseWideViewPort(true);
        chartWebView.setWebViewClient(new ChallengeWebViewClient(this));
        chartWebView.setOnTouchListener(new MoveTouchListener(this));
    }

    /**
     * Called by the player when the last question is answered: the answers are sent.
     */
    @Override
    public void showResults() {
        resultView.setVisibility(View.VISIBLE);
        AlphaAnimation pulse = new AlphaAnimation(0.3f, 1.0f);
        pulse.setDuration(500L);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        animatedView.startAnimation(pulse);
        loadingView.setVisibility(View.VISIBLE);
        executeRequest(new SendChallengeRequest(SessionManager.getInstance().getWorldToken(), gameController.answers, gameId,
                gameController.usedWildcards), new ChallengeGameParser(), this);
    }

    @Override
    public void onSuccess(final String url, final ServiceResponse response) throws Exception {
        super.onSuccess(url, response);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (response instanceof ChartTokenResult) {
                    if (response.success) {
                        Long userId = GameState.instance.currentTest == null ? null : GameState.instance.currentTest.getId();
                        chartWebView.loadUrl(AppUtils.buildUrl("compact", null, null, null, null, userId, ((ChartTokenResult) response).token, null));
                    }
                    return;
                }
                loadingView.setVisibility(View.INVISIBLE);
                if (response == null || !response.success) {
                    showErrorAndFinish(ChallengeGameActivity.this, response == null || AppUtils.isNullOrEmpty(response.message)
                            ? AppUtils.getTranslation(StringIds.TR_SE_HA_PRODUCIDO_UN_ERROR_INESPERADO_DISCULPE_LAS_MOLESTIAS) : response.message);
                    return;
                }
                if (response instanceof ChallengeResponse) {
                    ChallengeResponse challenge = (ChallengeResponse) response;
                    startGame(challenge.gameId, challenge.questions, challenge.wildcards);
                } else if (response instanceof ChallengeGameResponse) {
                    handler.post(new ResumeGameRunnable(ChallengeGameActivity.this, ((ChallengeGameResponse) response).game));
                }
            }
        });
    }

    @Override
    public void onFailure(final Column error) {
        super.onFailure(error);
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.INVISIBLE);
                showErrorAndFinish(ChallengeGameActivity.this, error == null || AppUtils.isNullOrEmpty(error.label)
                        ? AppUtils.getTranslation(StringIds.TR_SE_HA_PRODUCIDO_UN_ERROR_INESPERADO_DISCULPE_LAS_MOLESTIAS) : error.label);
            }
        });
    }

    public void startGame(long gameId, List<QuizQuestion> questions, Map<String, Integer> wildcards) {
        this.gameId = gameId;
        gameController.wildcardCounts = wildcards;
        gameController.setQuestions(questions);
        gameController.setActive(true);
        gameController.updateWildcardButtons(false);
    }

    /**
     * The challenge result dialog was closed.
     */
    @Override
    public void onResultReady() {
        finish();
    }
}
