package app.quiz.listener;

import app.quiz.core.model.Document;

/**
 * Callbacks a quiz screen receives about item progress, answers, timing, selection and completion.
 */
public interface ItemActionListener  {
    void onProgress(int current, int total);
    void onAnswer(Document item, int index);
    void onTimeUpdated(long restSeconds);
    void onItemSelected(Document item);
    void onItemReset(Document item);
    void onFinish3();

    /**
     * Total number of items the listener is tracking.
     */
    int getItemCount();
}
