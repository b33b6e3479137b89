/*
 * Builds a test's results from JSON: the constructor copies the test settings into columnValues
 * and turns each object in "games" into a QuizResult2 item, in array order. bestGame and
 * latestGame scan those items for the highest score and the latest date. isQualified compares the
 * best score with getScore(). Most other getters return inherited values under other names.
 */
package app.model2;

import java.util.Iterator;

import common.util.AppUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameList extends ItemListRecord {
    /** The test table under the name the documents list uses. */
    public DocumentOwnTestTable table = (DocumentOwnTestTable) super.table;
    /**
     * keys and table hold the same reference, cast from super.table once super() has set it; if
     * that table is not a DocumentOwnTestTable, construction fails with ClassCastException.
     */
    public DocumentOwnTestTable keys = table;

    public GameList(JSONObject obj) {
        super();

        // A null argument is reported first; then throw null raises a NullPointerException.
        if (obj == null) {
            AppUtils.reportNullArgument(GameList.class);
            throw null;
        }
        Boolean o = obj.optBoolean("special_view", false);
        columnValues.put(listTable.specialViewColumn, o);

        // Absent keys fall back to org.json defaults: optInt gives 0 and optDouble gives NaN.
        Integer o2 = obj.optInt("num_questions");
        columnValues.put(listTable.numQuestionsColumn, o2);


        // The seconds value is scaled by 1000, so 30 is stored as 30000.
        Integer o3 = obj.optInt("question_response_max_time") * 1000;
        columnValues.put(listTable.questionResponseMaxTimeColumn, o3);

        Double o4 = obj.optDouble("minimum_qualification");
        columnValues.put(listTable.minimumQualificationColumn, o4);

        Integer o5 = obj.optInt("maximum_tries");
        columnValues.put(listTable.maximumTriesColumn, o5);

        Integer o6 = obj.optInt("tries");
        columnValues.put(listTable.triesColumn, o6);

        // Without "games" the list stays empty. Any entry that is not an object throws from
        // getJSONObject and is rethrown unchecked.
        JSONArray arr = obj.optJSONArray("games");
        if (arr != null) {
            int i = 0;
            while (i < arr.length()) {
                JSONObject game;
                try {
                    game = arr.getJSONObject(i);
                } catch (JSONException e) {
                    throw rethrowUnchecked(e);
                }
                addItem(new QuizResult2(game));
                i++;

            }


        }


    }

    /**
     * Leaves every column unset and the list without games.
     */
    public GameList() {

    }

    /**
     * Returns false when there are no games. Example: a best score of 7.5 against getScore() of
     * 7.0 gives true, and an equal score also passes.
     */
    public boolean isQualified() {
        if (bestGame() != null) {
            if (bestGame().getScore() >= getScore()) {
                return true;
            }
        }
        return false;
    }

    public QuizResult2 getBestGame() {
        return bestGame();
    }

    public QuizResult2 getLatestGame() {
        return latestGame();
    }

    public Integer getCompletedCount() {
        return getCurrent();
    }

    public Integer getTotalCount() {
        return getTotal();
    }

    public QuizResult2 bestGame() {
        QuizResult2 g = null;
        Iterator<QuizResult2> iterator = getItems().iterator();
        while (iterator.hasNext()) {
            QuizResult2 item = iterator.next();
            // The strict < keeps the first of equal scores: for scores 5, 8, 8 the first 8 wins.
            if (g == null || g.getScore() < item.getScore()) {
                g = item;
            }
        }
        return g;
    }

    public QuizResult2 latestGame() {
        QuizResult2 g = null;
        Iterator<QuizResult2> iterator = getItems().iterator();
        while (iterator.hasNext()) {
            QuizResult2 item = iterator.next();
            // Only a strictly later date replaces g, so games with the same date keep the earlier
            // list entry.
            if (g == null || item.getDate().after(g.getDate())) {
                g = item;
            }
        }
        return g;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call, so no checked exception needs declaring.
        // The erased cast lets the original exception pass unchanged.
        throw (T) thrown;
    }

    /** Questions of the test (num_questions). */
    public Integer getTotalRounds() {
        return getLevel();
    }

    /** The mark that passes the test (minimum_qualification). */
    public Double getPassRatio() {
        return getScore();
    }

    /** The mark that passes the test (minimum_qualification). */
    public Double getCutoffMark() {
        return getScore();
    }

    /** Questions of the test (num_questions). */
    public Integer getQuestionCount() {
        return getLevel();
    }

    /** Tries allowed (maximum_tries). */
    public Integer getMaxTries() {
        return getTotal();
    }

    /** Tries already used (tries). */
    public Integer getTriesDone() {
        return getCurrent();
    }

    /** Tries already used (tries). */
    public Integer getAttempts() {
        return getPosition();
    }

    /** Tries allowed (maximum_tries). */
    public Integer getMaxAttempts() {
        return getOwnerId();
    }

    /** The games played on this test. */
    public java.util.ArrayList<QuizResult2> getRecords() {
        return getItems();
    }

    /** Tries already used (tries). */
    public Integer getUsedTries() {
        return getPosition();
    }

    /** The mark that passes the test (minimum_qualification). */
    public Double getGrade() {
        return getScore();
    }
}
