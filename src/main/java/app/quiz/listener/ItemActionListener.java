/*
 * Callback contract for a quiz screen: progress, answers, remaining time, item selection and
 * reset, completion, plus the item count.
 */
package app.quiz.listener;

import app.model2.Content;

public interface ItemActionListener  {
    void onProgress(int current, int total);
    void onAnswer(Content item, int index);
    void onTimeUpdated(long restSeconds);
    void onItemSelected(Content item);
    void onItemReset(Content item);
    void onFinish3();

    int getItemCount();
}
