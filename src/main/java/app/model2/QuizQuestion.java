package app.model2;

import android.nfc.FormatException;

import java.util.ArrayList;
import java.util.Collections;

import common.util.AppUtils;

public class QuizQuestion extends QuestionnaireEntity {

    /**
     * Integer.MIN_VALUE marks a value as not yet set.
     */
    public int valueA = Integer.MIN_VALUE;
    public int valueB = Integer.MIN_VALUE;
    public int valueC = Integer.MIN_VALUE;
    public int valueD = Integer.MIN_VALUE;

    public QuizQuestion() {
    }

    /**
     * Builds and shuffles a fresh list on each call; only the size is used.
     */
    public int countAnswers() {
        return getShuffledAnswers().size();
    }


    /**
     * Each accessor wraps the value of the previous slot, e.g. the second answer is built from the
     * first value. Returns null on a FormatException.
     */
    public BoundingBoxAnswer getSecondAnswerObject() {
        try {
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


    /**
     * The "correct" answer is built from the fourth value, the same one getAnswers2 always puts
     * first.
     */
    public BoundingBoxAnswer getCorrectAnswerObject() {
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
        return getStatus() == 5;
    }


    /**
     * Shuffles a new list on each call, so the order differs between calls.
     */
    public ArrayList<String> getShuffledAnswers() {
        ArrayList<String> array = getAnswers2();
        Collections.shuffle(array);
        return array;
    }

    /**
     * The fourth value is always included even if blank; the other three are added only when not
     * null or blank, giving 1 to 4 entries.
     */
    public ArrayList<String> getAnswers2() {
        ArrayList<String> array = new ArrayList<>();

        array.add(getFourthValue());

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
}
