/*
 * Runs a solo quiz from fetching its questions to reporting the result. onCreate chooses one of
 * six start requests from the extras, onSuccess passes the questions to the PollFeedback player
 * through startGame, and when the player calls showResults the matching completion request is
 * sent. The completion answer chooses how the screen closes: a stats dialog with an optional
 * level-up request for category games, or a result bundle returned to the caller for document
 * games. playedGameId, set in startGame, links the start request to the completion request, so
 * startGame must run before showResults.
 */
package com.zenmeren.wikiquiz.play;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;

import app.api.base.ApiRequest;
import app.api.base.ResponseParser;
import app.api.base.ServiceResponse;
import app.api.games.CompleteDocumentGameRequest;
import app.api.games.DocumentGameParser;
import app.api.games.DocumentGameResponse;
import app.api.owngame.CompleteOwnGameRequest;
import app.api.owngame.GamesParser;
import app.api.owngame.GamesResult;
import app.api.polls.NewOwnPollRequest;
import app.api.polls.PollResponseParser;
import app.api.polls.base.DocumentationGameParser;
import app.api.polls.base.DocumentationGameResponse;
import app.api.polls.base.NewDocumentationGameRequest;
import app.api.requests.base.NewOwnGameRequest;
import app.api.requests.base.OwnGameParser;
import app.api.tests.NewOwnTestRequest;
import app.api.tests.TestParser;
import app.api.userstats.SendGameRequest;
import app.api.userstats.UserGameStatsParser;
import app.api.userstats.UserGameStatsResult;
import app.core2.DrawableResources;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.db.DbRecord;
import app.dialog.GameState;
import app.dialog.ResultDialog;
import app.dialog2.IndividualGameResumeDialog;
import app.dialog2.LevelUpDialog;
import app.docs.model.ItemType;
import app.levelup.LevelUpParser;
import app.levelup.LevelUpRequest;
import app.levelup.LevelUpResult;
import app.listener.DismissListener;
import app.model.Column;
import app.model2.ColoredItem;
import app.model2.Content;
import app.model2.GameList;
import app.model2.HashtagItem;
import app.model2.QuizQuestion;
import app.model2.QuizSession;
import app.model2.UserProfile;
import app.poll.CompleteOwnPollRequest;
import app.poll.CompletePollBase;
import app.quiz.feedback.PollFeedback;
import app.session.ImageLoader;
import app.session.SessionManager;
import app.test.CompleteOwnTestRequest;
import app.test.TestPollBase;
import common.util.AppUtils;
import d.f.d.u0.b.game.GameResponse;
import d.f.d.u0.b.game.GameResponseParser;
import d.f.d.u0.b.game.NewIndividualGameRequest;

/**
 * Solo game. Without a DOCUMENT extra it plays the category held in GameState (a new individual
 * game, sent back as an individual game); with one it plays that document's game, test or poll
 * (or the path's own game or test), and completes it. The result dialog closes the screen: 9876
 * for a category game, the document's result extras (DOCUMENT_OWN, DOC_GAME, TRIES) otherwise.
 * In revision (IS_REVISION) the player replays the user's stored answers (review_selected_answer)
 * with the server's counts, e.g. a poll's results, and the screen closes without sending anything.
 */
public class IndividualGameActivity extends GameScreenActivity {

    /**
     * Created in onCreate on the main thread, so every network callback posted through it touches
     * views on that thread.
     */
    public Handler handler;
    /**
     * Owns the questions, the given answers and the used wildcards; showResults reads
     * player.answers and player.usedWildcards from it.
     */
    public PollFeedback player;

    // Extras
    public Content document;
    public boolean isRevision;
    public boolean isPathGame;
    public boolean isAssessment;
    public boolean hasPathGame;
    public boolean hasPathTest;
    public Parcelable pathOwnTest;
    public Parcelable pathOwnGame;
    /**
     * Long.MIN_VALUE means the GAME_ID extra was absent; documentId then falls back to the
     * document's own id.
     */
    public long gameId = Long.MIN_VALUE;

    /**
     * Id of the game the server created for this play, sent back with the answers.
     */
    public long playedGameId = Long.MIN_VALUE;

    /**
     * Supplies the content view that GameScreenActivity uses.
     */
    @Override
    public int getLayoutId() {
        return LayoutIds.activity_individual_game;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, so the base screen is set up before the player is built on
        // it.
        super.onCreate(savedInstanceState);
        handler = new Handler();

        // Without extras every field keeps its default, document stays null and the category
        // branch below is taken.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            document = extras.getParcelable("DOCUMENT");
            isRevision = extras.getBoolean("IS_REVISION", false);
            isPathGame = extras.getBoolean("IS_PATH_GAME", false);
            isAssessment = extras.getBoolean("IS_ASSESSMENT", false);
            hasPathGame = extras.getBoolean("HAS_PATH_GAME", false);
            hasPathTest = extras.getBoolean("HAS_PATH_TEST", false);
            pathOwnTest = extras.getParcelable("PATH_GAME_OWN_TEST");
            pathOwnGame = extras.getParcelable("PATH_GAME_OWN_GAME");
            gameId = extras.getLong("GAME_ID", Long.MIN_VALUE);
        }

        // The last argument is the negation of IS_ASSESSMENT, so an assessment builds the player
        // with that flag false.
        player = new PollFeedback(this, handler, this, document, getDelegate(), !isAssessment);
        player.loadSettings(QuizSession.getCurrent());

        // The loading state stays until onSuccess or onFailure hides it on the handler thread.
        showLoading();
        // The branch order matters and showResults repeats it exactly: a path own game wins over a
        // path own test, and both win over the document's own type, so each completion request
        // matches the start request.
        if (document == null) {
            ColoredItem category = GameState.instance.currentGame;
            // A missing category or category id is sent as Long.MIN_VALUE rather than failing
            // here.
            long categoryId = (category == null || category.getId() == null) ? Long.MIN_VALUE : category.getId();
            executeRequest(new NewIndividualGameRequest(categoryId), new GameResponseParser(), this);
        } else if (pathOwnGame != null) {
            executeRequest(new NewOwnGameRequest(ownId(pathOwnGame)), new OwnGameParser(), this);
        } else if (isPathGame && pathOwnTest != null) {
            executeRequest(new NewOwnTestRequest(ownId(pathOwnTest)), new TestParser(), this);
        } else if (document.getType() == ItemType.TEST) {
            executeRequest(new NewOwnTestRequest(documentId()), new TestParser(), this);
        } else if (document.getType() == ItemType.POLL) {
            executeRequest(new NewOwnPollRequest(documentId()), new PollResponseParser(), this);
        } else {
            executeRequest(new NewDocumentationGameRequest(documentId()), new DocumentationGameParser(), this);
        }
    }

    /**
     * Example: with GAME_ID 42 this returns 42 whatever the document's id is; without it, the
     * document's id.
     */
    public long documentId() {
        return gameId != Long.MIN_VALUE ? gameId : document.getId();
    }

    /**
     * An own game or test is keyed by its document (its id is the parent document's id); one
     * parsed from a path's JSON carries no id of its own, so the document's id stands for it.
     */
    public long ownId(Parcelable own) {
        // The cast requires every own object passed here to be a DbRecord.
        Long id = ((DbRecord) own).getId();
        return id != null ? id : documentId();
    }

    /**
     * Called by the player when the last question is answered: the answers are sent.
     */
    @Override
    public void showResults() {
        // In revision no answers are sent and no result is set, so the caller gets the default
        // result.
        if (isRevision) {
            finish();
            return;
        }
        showLoading();
        ApiRequest request;
        ResponseParser parser;
        if (document == null) {
            // playedGameId is the id startGame stored from the start response.
            request = new SendGameRequest(player.answers, playedGameId, player.usedWildcards, false);
            parser = new UserGameStatsParser();
        } else if (pathOwnGame != null) {
            request = new CompleteOwnGameRequest(ownId(pathOwnGame), player.answers, playedGameId, player.usedWildcards);
            parser = new GamesParser();
        } else if (isPathGame && pathOwnTest != null) {
            request = new CompleteOwnTestRequest(ownId(pathOwnTest), player.answers, playedGameId, player.usedWildcards);
            parser = new TestPollBase();
        } else if (document.getType() == ItemType.TEST) {
            request = new CompleteOwnTestRequest(documentId(), player.answers, playedGameId, player.usedWildcards);
            parser = new TestPollBase();
        } else if (document.getType() == ItemType.POLL) {
            request = new CompleteOwnPollRequest(documentId(), player.answers, playedGameId, player.usedWildcards);
            parser = new CompletePollBase();
        } else {
            request = new CompleteDocumentGameRequest(documentId(), player.answers, playedGameId, player.usedWildcards);
            parser = new DocumentGameParser();
        }
        // The reply arrives in onSuccess, where its response type selects the closing path.
        executeRequest(request, parser, this);
    }

    @Override
    public void onSuccess(final String url, final ServiceResponse response) throws Exception {
        // The base class handles the response first; the UI work is then posted to the main thread
        // through handler.
        super.onSuccess(url, response);
        handler.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // A null or unsuccessful response ends the screen; the server's message is shown
                // when present, the translated generic error otherwise.
                if (response == null || !response.success) {
                    showErrorAndFinish(IndividualGameActivity.this, response == null || AppUtils.isNullOrEmpty(response.message)
                            ? AppUtils.getTranslation(StringIds.TR_SE_HA_PRODUCIDO_UN_ERROR_INESPERADO_DISCULPE_LAS_MOLESTIAS) : response.message);
                    return;
                }
                // The instanceof chain tells start responses (questions) apart from completion and
                // level-up responses; a response of any other type leaves the screen unchanged.
                if (response instanceof GameResponse) {
                    GameResponse game = (GameResponse) response;
                    startGame(game.gameId, game.questions, game.wildcards);
                } else if (response instanceof DocumentationGameResponse) {
                    DocumentationGameResponse game = (DocumentationGameResponse) response;
                    startGame(game.gameId, game.questions, game.wildcards);
                } else if (response instanceof UserGameStatsResult) {
                    showCategoryResult((UserGameStatsResult) response);
                } else if (response instanceof DocumentGameResponse) {
                    showDocumentResult((DocumentGameResponse) response);
                } else if (response instanceof GamesResult) {
                    // GamesResult comes from GamesParser, used for the path own game.
                    finishWithResult((GamesResult) response);
                } else if (response instanceof LevelUpResult) {
                    // LevelUpResult is the reply to the LevelUpRequest sent from the category
                    // result dialog.
                    showLevelUp(((LevelUpResult) response).level);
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
                hideLoading();
                // A null error or one without a label gets the translated generic message.
                showErrorAndFinish(IndividualGameActivity.this, error == null || AppUtils.isNullOrEmpty(error.label)
                        ? AppUtils.getTranslation(StringIds.TR_SE_HA_PRODUCIDO_UN_ERROR_INESPERADO_DISCULPE_LAS_MOLESTIAS) : error.label);
            }
        });
    }

    public void startGame(long gameId, List<QuizQuestion> questions, HashMap<String, Integer> wildcards) {
        // Stored before the first question is shown, so showResults can send it.
        playedGameId = gameId;
        // The wildcard counts are set before updateWildcardButtons reads them.
        player.wildcardCounts = wildcards;
        player.setQuestions(questions);
        player.updateWildcardButtons(isRevision);
        // When player.isGame is false no question is shown from here.
        if (player.isGame) {
            player.showQuestion(0);
        }
    }

    public void showCategoryResult(UserGameStatsResult result) {
        IndividualGameResumeDialog dialog = new IndividualGameResumeDialog(this);
        // When the dialog could not be created the result is still reported with 9876 and the
        // screen closes.
        if (dialog.dialog == null) {
            closeCategoryGame();
            return;
        }
        ColoredItem category = GameState.instance.currentGame;
        dialog.titleView.setText(AppUtils.getTranslation(StringIds.TR_HAS_CONSEGUIDO));
        if (category != null) {
            // Without a current category the name view keeps its layout text.
            dialog.categoryNameView.setText(category.getName());
        }
        // The parser succeeds only with the game's stats, as the server counted them.
        dialog.pointsView.setText(String.format(AppUtils.getTranslation(StringIds.TR_X_PUNTOS),
                String.valueOf(result.gameStats.values.get(result.gameStats.keys.totalPoints))));
        // Correct and incorrect counts are read from the same stats map, each through its own
        // column key.
        dialog.correctCountView.setText(String.valueOf(result.gameStats.values.get(result.gameStats.keys.correctAnswers)));
        dialog.errorCountView.setText(String.valueOf(result.gameStats.values.get(result.gameStats.keys.incorrectAnswers)));
        final UserProfile user = result.user;
        // Closing the dialog either asks for the level-up or ends the game directly; each path
        // ends in closeCategoryGame.
        dialog.actionListener = new DismissListener() {
            @Override
            public void onDismiss() {
                if (wentUp(user)) {
                    // The server moves the user to the level its points reach, and answers with it.
                    showLoading();
                    executeRequest(new LevelUpRequest(SessionManager.getInstance().getWorldToken(), user.getLevel().getId()),
                            new LevelUpParser(), IndividualGameActivity.this);
                } else {
                    closeCategoryGame();
                }
            }
        };
        dialog.dialog.show();
    }

    /**
     * The user's points, as the server counted them after the game, are past its level's top.
     */
    public static boolean wentUp(UserProfile user) {
        HashtagItem level = user == null ? null : user.getLevel();
        Object max = level == null ? null : level.columnValues.get(level.keys.maxPointsColumn);
        // Strictly greater: with a top of 1000, 1200 points gives true and 1000 gives false; a top
        // that is not a Number or missing points gives false.
        return max instanceof Number && user.getPoints() != null && user.getPoints() > ((Number) max).longValue();
    }

    public void showLevelUp(HashtagItem level) {
        LevelUpDialog dialog = new LevelUpDialog(this);
        dialog.titleView.setText(AppUtils.getTranslation(StringIds.TR_ENHORABUENA));
        dialog.subtitleView.setText(AppUtils.getTranslation(StringIds.TR_TU_NIVEL_ACTUAL_ES));
        // level is read without a null check, so a LevelUpResult reaching here must carry a level.
        dialog.levelNameView.setText(level.getName());
        dialog.levelView.setText(String.valueOf(level.getNumber()));
        // A missing icon URL becomes an empty string, and the placeholder drawable is used.
        ImageLoader.getInstance().loadUrlWithResource(dialog.levelImage, AppUtils.nullToEmpty(level.getIconUrl()), DrawableResources.ic_placeholder);
        dialog.listener = new DismissListener() {
            @Override
            public void onDismiss() {
                closeCategoryGame();
            }
        };
        dialog.dialog.show();
    }

    public void closeCategoryGame() {
        // 9876 is the result code a category game always ends with; the caller tells it apart from
        // RESULT_OK used for document games.
        setResult(9876);
        finish();
    }

    public void showDocumentResult(DocumentGameResponse result) {
        final Bundle extras = new Bundle();
        extras.putParcelable("DOC_GAME", result.played);
        // Counts this play: with no stored tries TRIES is 1; with 2 it is 3.
        extras.putLong("TRIES", (document.getTries() == null ? 0L : document.getTries()) + 1L);
        ResultDialog dialog = new ResultDialog(this, document, result.game);
        dialog.callback = new DismissListener() {
            @Override
            public void onDismiss() {
                // The extras are built before the dialog, so the caller receives them only once
                // the dialog is dismissed.
                closeDocumentGame(extras);
            }
        };
        dialog.dialog.show();
    }

    public void finishWithResult(GamesResult result) {
        Bundle extras = new Bundle();
        // Unlike onCreate, this branch does not check isPathGame, so any own test present is
        // updated.
        if (pathOwnGame != null) {
            extras.putParcelable("DOCUMENT_OWN", pathOwnGame);
        } else if (pathOwnTest != null) {
            // The own test counts this try: its tries are the user's finished games on it, as the answer lists them.
            GameList ownTest = (GameList) pathOwnTest;
            // Example: a reply listing three games sets the own test's tries to 3.
            ownTest.setValue(ownTest.listTable.triesColumn, result.games.size());
            extras.putParcelable("DOCUMENT_OWN", pathOwnTest);
        } else if (document.getType() == ItemType.POLL && !document.getPollConfigs().isEmpty()) {
            // The document's own poll: the documents lists keep it answered, with this result.
            extras.putParcelable("DOCUMENT_OWN", document.getPollConfigs().get(0));
        }
        if (!result.games.isEmpty()) {
            // Only the first game in the reply is returned as DOC_GAME; an empty list leaves
            // DOC_GAME out.
            extras.putParcelable("DOC_GAME", result.games.get(0));
        }
        // Same tries count as showDocumentResult: the stored tries plus one, with null counted as
        // 0.
        extras.putLong("TRIES", (document.getTries() == null ? 0L : document.getTries()) + 1L);
        closeDocumentGame(extras);
    }

    /**
     * Hands the result to the document screen that started the game and to the document lists.
     */
    public void closeDocumentGame(Bundle extras) {
        Intent data = new Intent();
        data.putExtras(extras);
        // The result is set before finish so the starting screen receives it.
        setResult(RESULT_OK, data);
        // Uses the document's own id, not the GAME_ID override that documentId applies.
        AppUtils.sendGameResult(this, extras, document.getId());
        finish();
    }
}
