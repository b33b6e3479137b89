package app.quiz.feedback;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Below methods are just used to obtain the count of remaining characters to input
 */
public class CharsLeftWatcher implements TextWatcher {
    public final BaseQuizPlayer fragment;

    public CharsLeftWatcher(BaseQuizPlayer quizPlayer) {
        fragment = quizPlayer;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The length is read from the input field rather than from s, and can exceed the answer
        // length, giving a negative count.
        int currentLength = fragment.views.getAnswerInput().getText().toString().length();
        fragment.views.getCharsLeftView().setText(String.valueOf(fragment.currentQuestion.getAnswer().length() - currentLength));
        //Enable button when length > 0
        fragment.views.getSubmitButton().setEnabled(currentLength != 0);
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
