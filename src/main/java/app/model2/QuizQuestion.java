/*
 * Question record that exposes its stored answer columns under the names the quiz screens use and
 * builds answer lists for display. The correct answer lives in the fourth value and answers 2 to 4
 * in the first to third values; every getter, setter and parsed BoundingBoxAnswer follows that
 * mapping. getAnswers2 builds a fresh list with the correct answer first, getShuffledAnswers
 * shuffles that list, and countAnswers counts it.
 */
package app.model2;

import android.nfc.FormatException;

import java.util.ArrayList;
import java.util.Collections;

import common.util.AppUtils;

public class QuizQuestion extends QuestionnaireEntity {

    /**
     * Four values, each Integer.MIN_VALUE until set, that getValues returns in A to D order as a
     * new list.
     */
    public int valueA = Integer.MIN_VALUE;
    public int valueB = Integer.MIN_VALUE;
    public int valueC = Integer.MIN_VALUE;
    public int valueD = Integer.MIN_VALUE;

    /** The question table under the name the screens read the columns by. */
    public QuestionTable columns = schema;

    public QuizQuestion() {
    }

    public int countAnswers() {
        // Shuffling keeps the size, so the count is the non-blank answers 2 to 4 plus the correct
        // answer, which is counted even when blank.
        return getShuffledAnswers().size();
    }


    public BoundingBoxAnswer getSecondAnswerObject() {
        try {
            // Parses the first value, which holds answer 2; a FormatException is printed and gives
            // null.
            return new BoundingBoxAnswer(getFirstValue());
        } catch (FormatException e) {
            e.printStackTrace();
        }

        return null;
    }


    public BoundingBoxAnswer getThirdAnswerObject() {
        try {
            return new BoundingBoxAnswer(getSecondValue());
        } catch (FormatException e) {
            e.printStackTrace();
        }

        return null;
    }


    public BoundingBoxAnswer getFourthAnswerObject() {
        try {
            return new BoundingBoxAnswer(getThirdValue());
        } catch (FormatException e) {
            e.printStackTrace();
        }

        return null;
    }


    public BoundingBoxAnswer getCorrectAnswerObject() {
        // Parses the fourth value, the correct answer; it falls back to null on a FormatException
        // like the other three.
        try {
            return new BoundingBoxAnswer(getFourthValue());
        } catch (FormatException e) {
            e.printStackTrace();
        }

        return null;
    }


    public ArrayList<Integer> getValues() {
        ArrayList<Integer> result = new ArrayList<>();
        result.add(valueA);
        result.add(valueB);
        result.add(valueC);
        result.add(valueD);

        return result;
    }

    public boolean isTypeFive() {
        // Compares the same status value that getType returns.
        return getStatus() == 5;
    }


    public ArrayList<String> getShuffledAnswers() {
        ArrayList<String> array = getAnswers2();
        // The list is new on each call, so shuffling never reorders the stored answers.
        Collections.shuffle(array);
        return array;
    }

    public ArrayList<String> getAnswers2() {
        ArrayList<String> array = new ArrayList<>();

        // The correct answer is added even when null or blank; for example, correct A, answer 2 B,
        // answer 3 blank and answer 4 null give [A, B].
        array.add(getFourthValue());

        // Answers 2 to 4 are kept only when AppUtils.isNullOrBlank rejects nothing.
        if (!AppUtils.isNullOrBlank(getFirstValue())) {
            array.add(getFirstValue());
        }

        if (!AppUtils.isNullOrBlank(getSecondValue())) {
            array.add(getSecondValue());
        }

        if (!AppUtils.isNullOrBlank(getThirdValue())) {
            array.add(getThirdValue());
        }

        return array;
    }

    /**
     * Accessors under the names the quiz screens use, backed by the question table columns.
     * Answer 1 is the correct answer (correct_answer); answers 2 to 4 are answer2..answer4.
     */
    public Integer getType() {
        return getStatus();
    }

    public String getQuestionText() {
        return getLabel();
    }

    public String getMediaPath() {
        return getFifthValue();
    }

    public String getCorrectAnswer() {
        return getFourthValue();
    }

    public String getAnswer() {
        // Reads the same column as getCorrectAnswer and getAnswer1.
        return getFourthValue();
    }

    public String getSecondAnswer() {
        return getFirstValue();
    }

    public String getThirdAnswer() {
        return getSecondValue();
    }

    public String getFourthAnswer() {
        return getThirdValue();
    }

    public String getAnswer1() {
        return getFourthValue();
    }

    public String getAnswer2() {
        return getFirstValue();
    }

    public String getAnswer3() {
        return getSecondValue();
    }

    public String getAnswer4() {
        return getThirdValue();
    }

    public int getAnswerCount() {
        // Delegates to countAnswers, which builds and shuffles a new list on each call.
        return countAnswers();
    }

    /**
     * The one-based answer stored for review (review_selected_answer).
     */
    public Integer getCorrectIndex() {
        return getCount();
    }

    public Integer getCorrectOption() {
        return getCount();
    }

    /**
     * Image (6) and hotspot (7) questions have no answer text to show as a hint.
     */
    public boolean showsCorrectAnswer() {
        // getType returns an Integer, so a null type throws NullPointerException when it is
        // unboxed for these comparisons.
        return getType() != 6 && getType() != 7;
    }

    public BoundingBoxAnswer getCorrectObject() {
        // Like the three aliases below, this returns a newly parsed object on each call.
        return getCorrectAnswerObject();
    }

    public BoundingBoxAnswer getSecondObject() {
        return getSecondAnswerObject();
    }

    public BoundingBoxAnswer getThirdObject() {
        return getThirdAnswerObject();
    }

    public BoundingBoxAnswer getFourthObject() {
        return getFourthAnswerObject();
    }

    /**
     * The categories the question belongs to; each carries its colours, name and image.
     */
    public ArrayList<ColoredItem> getAnswerObjects() {
        // getAnswerObjects, getOwnGames and getCategories all return the same getQuestions result.
        return getQuestions();
    }

    public ArrayList<ColoredItem> getOwnGames() {
        return getQuestions();
    }

    /**
     * The vote counts of the answers (answers_data).
     */
    public ArrayList<PointValues> getAnswerStats() {
        return getAnswers();
    }

    /**
     * Writers under the names the add-question screen uses: the title, then answer 1 (the correct
     * answer) to answer 4, in the columns the getters above read.
     */
    public String getTitle() {
        return getLabel();
    }

    public String getQuestion() {
        return getLabel();
    }

    public void setTitle(String title) {
        setLabel(title);
    }

    public void setAnswer1(String answer) {
        // Writes the fourth value, which getAnswer1 and getCorrectAnswer read back.
        setFourthValue(answer);
    }

    public void setAnswer2(String answer) {
        setFirstValue(answer);
    }

    public void setAnswer3(String answer) {
        setSecondValue(answer);
    }

    public void setAnswer4(String answer) {
        setThirdValue(answer);
    }

    public ArrayList<ColoredItem> getCategories() {
        return getQuestions();
    }
}
