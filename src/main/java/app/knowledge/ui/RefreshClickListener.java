/*
 * Click listener that posts, through the activity's handler, a call to onCategorySelected with
 * both arguments null, so the refresh runs as a queued message after the click returns.
 */
package app.knowledge.ui;

import android.view.View;

import com.zenmeren.wikiquiz.knowledge.MyKnowledgeActivity;

import app.model2.ColoredItem;

import java.util.ArrayList;

/**
 * Listener that manage the request of updating items
 *
 */
public class RefreshClickListener implements View.OnClickListener {

    public final MyKnowledgeActivity activity;

    public RefreshClickListener(MyKnowledgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.handler.post(new Runnable() {
            public void run() {
                activity.onCategorySelected((ColoredItem) null, (ArrayList) null);
            }
        });

    }
}
