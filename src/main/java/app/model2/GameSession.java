package app.model2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A game session built from a server JSON object. It stores flat settings in columnValues and
 * nested games as rounds.
 */
public class GameSession extends GameBase {

    /** The game table under the name the documents list uses. */
    public DocumentOwnGameTable table = (DocumentOwnGameTable) super.table;
    public DocumentOwnGameTable keys = table;
    public DocumentOwnGameTable columns = table;

    public GameSession() {
    }

    public GameSession(JSONObject json) {
        Boolean specialView, questionShowAnswer;
        Integer numQuestions, questionResponseTime, questionPoints, userRank;
        Integer numTries, remainingTries;
        Integer totalTries, currentTotalTries;
        String playLabel, mediaType, gameMode;
        JSONArray games;

        //----- special_view -------------------------------
        specialView = json.optBoolean("special_view", false);
        columnValues.put(gameBinding.specialViewColumn, specialView);
        //----- num_questions ------------------------------
        numQuestions = json.optInt("num_questions");
        columnValues.put(gameBinding.numQuestionsColumn, numQuestions);
        //----- question_response_max_time -----------------
        questionResponseTime = json.optInt("question_response_max_time");
        // The JSON gives seconds and the stored value is in milliseconds. For example, 15 becomes
        // 15000. A missing key gives 0.
        columnValues.put(gameBinding.questionResponseMaxTimeColumn, questionResponseTime * 1000);
        //----- question_show_answer -----------------------
        questionShowAnswer = json.optBoolean("question_show_answer", false);
        columnValues.put(gameBinding.questionShowAnswerColumn, questionShowAnswer);
        //----- question_points ----------------------------
        questionPoints = json.optInt("question_points");
        columnValues.put(gameBinding.questionPointsColumn, questionPoints);
        //----- play_label ---------------------------------
        playLabel = json.optString("play_label");
        columnValues.put(gameBinding.groupNameColumn, playLabel);
        //----- user_rank ----------------------------------
        userRank = json.optInt("user_rank");
        columnValues.put(gameBinding.userRankingColumn, userRank);
        //----- media_type ---------------------------------
        mediaType = json.optString("media_type");
        columnValues.put(gameBinding.mediaTypeColumn, mediaType);
        //----- num_tries ------------------------------
        numTries = json.optInt("num_tries");
        columnValues.put(gameBinding.triesPerQuestionColumn, numTries);
        // This reads back the value just stored, so it equals numTries.
        totalTries = (Integer) columnValues.get(gameBinding.triesPerQuestionColumn);
        remainingTries = json.optInt("remaining_tries");
        // The stored total is used tries plus remaining tries. For example, 2 and 3 give 5.
        // Missing keys count as 0.
        currentTotalTries = totalTries + remainingTries;
        columnValues.put(gameBinding.maximumReplayColumn, currentTotalTries);
        //----- media_type -----------------------------------
        mediaType = json.optString("media_type");
        columnValues.put(gameBinding.mediaTypeColumn, mediaType);
        //----- game_mode
        gameMode = json.optString("game_mode");
        columnValues.put(gameBinding.gameModeColumn, gameMode);
        //---- games ----------------------------------------
        games = json.optJSONArray("games");
        if (games != null) {
            try {
                // A non-object entry throws JSONException. The exception is rethrown unchecked,
                // and rounds added before it stay added.
                for (int i = 0; i < games.length(); i++) {
                    QuizResult2 result = new QuizResult2(games.getJSONObject(i));
                    addRound(result);
                }
            } catch (JSONException e) {
                throw sneakyThrow(e);
            }
        }
    }

    /**
     * Returns the round with the latest date, or null if there are none. When dates are equal, the
     * earlier round in the list wins. A round with a null date throws.
     */
    public QuizResult2 getLatestGame() {
        QuizResult2 latest = null;
        for (QuizResult2 round : getRounds()) {
            if (latest == null || round.getDate().after(latest.getDate())) {
                latest = round;
            }
        }
        return latest;
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The game mode (game_mode), e.g. "SINGLE".
     */
    public String getMode() {
        return getTitle();
    }

    /**
     * The number of questions of the game (num_questions).
     */
    public Integer getTotalRounds() {
        return getScore();
    }

    /**
     * The user's position in the game's ranking (user_rank).
     */
    public Integer getRank() {
        return getStatus();
    }

    /** Points a correct answer earns (question_points). */
    public Integer getPointsPerRound() {
        return getCategoryId();
    }

    /** The number of questions of the game (num_questions). */
    public Integer getQuestionCount() {
        return getTotalRounds();
    }

    /** The user's position in the game's ranking (user_rank). */
    public Integer getPosition() {
        return getRank();
    }

    /** The number of questions of the game (num_questions). */
    public Integer getTotal() {
        return getTotalRounds();
    }

    /** The game mode (game_mode), e.g. "COMPETITIVE". */
    public String getType() {
        return getMode();
    }

    /** The game's ranking entry: the user's position in it (user_rank), null when the game keeps none. */
    public Integer getRankingId() {
        return getRank();
    }
}
