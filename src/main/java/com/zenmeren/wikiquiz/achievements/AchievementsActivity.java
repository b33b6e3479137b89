/*
 * Requests an achievement list for the session's world token and shows it in a vertical list.
 * onCreate sets the toolbar title and colour, shows the loading container, hides the list and
 * sends the request with the activity as callback. onSuccess and onFailure each post an
 * AchievementVisibilityUpdater to the handler and show an error when there is one. A
 * "GET_ACHIEVEMENTS" result is copied into the achievements field, and a posted refreshAdapter
 * then copies that field into the adapter's items.
 */
package com.zenmeren.wikiquiz.achievements;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.pnikosis.materialishprogress.ProgressWheel;

import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.achievements.AchievementVisibilityUpdater;
import app.achievements.adapter.AchievementAdapter;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.api.achievements.AchievementListParser;
import app.api.achievements.AchievementListRequest;
import app.api.achievements.AchievementListResponse;
import app.quiz.core.base.BaseActivity;
import app.model2.AnswerItem;
import app.model2.KnowledgeSettings;
import app.model2.SessionContext;
import app.model2.UserPrivacyBase;
import app.session.SessionManager;
import app.content.marker.Selectable;
import app.model.Column;

import java.util.ArrayList;
import java.util.List;

public class AchievementsActivity extends BaseActivity implements Selectable, ServiceCallback {

    public List<KnowledgeSettings> achievements;

    public Handler handler;

    public RecyclerView recyclerView;
    public AchievementAdapter adapter;
    public RelativeLayout loadingContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Section 8 holds the achievements entry whose title is shown in the toolbar
        UserPrivacyBase answer = (AnswerItem) SessionContext.instance.getContent(8);
        // When section 8 has no content, the title falls back to the translated achievements
        // string.
        String titlePlay = answer != null ? answer.getTitle() : AppUtils.translate(StringIds.TR_LOGROS);
        setTitle(titlePlay);
        setToolbarColor(theme.getPrimaryColor());

        // Created in onCreate, so the handler is bound to the main looper and every posted
        // runnable runs on the UI thread.
        handler = new Handler();

        achievements = new ArrayList<>();
        loadingContainer = findViewById(ViewIds.container_achievements_progress_loading);
        ((ProgressWheel) findViewById(ViewIds.progress_achievements)).setBarColor(theme.getPrimaryColor());
        recyclerView = findViewById(ViewIds.recycler_achievements);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AchievementAdapter(this);
        recyclerView.setAdapter(adapter);
        loadingContainer.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE, so the list keeps its layout space while loading.
        recyclerView.setVisibility(View.INVISIBLE);
        executeRequest(new AchievementListRequest(SessionManager.getInstance().getWorldToken()), new AchievementListParser(), this);
    }

    @Override
    public void onSuccess(String key, ServiceResponse response) {
        // Posted before super.onSuccess, so it is already queued even when that call throws and
        // the method returns early.
        handler.post(new AchievementVisibilityUpdater(this));
        try {
            super.onSuccess(key, response);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        // A null response or one with success false both count as failure; the server message is
        // preferred, else the translated fallback.
        if (response == null || !response.success) {
            String error;
            if (response != null && !AppUtils.isEmpty(response.message)) {
                error = response.message;
            } else {
                error = AppUtils.translate(StringIds.TR_ERROR_OBTENIENDO_LOGROS);
            }
            showError(this, error);
            return;
        }
        // Responses under any other key pass the checks above but leave the list untouched.
        if ("GET_ACHIEVEMENTS".equals(key)) {
            AchievementListResponse achievementsResponse = (AchievementListResponse)response;
            // Clearing first makes a repeated response replace the list instead of appending to
            // it.
            achievements.clear();
            achievements.addAll(achievementsResponse.achievements);
            handler.post(new Runnable() {
                public void run() {
                    refreshAdapter();
                }
            });
        }
    }

    @Override
    public void onFailure(final Column column) {
        handler.post(new AchievementVisibilityUpdater(this));
        String error;
        // The column label is used as the error text only when it is non-empty.
        if (column != null && !AppUtils.isEmpty(column.label)) {
            error = column.label;
        } else {
            error = AppUtils.translate(StringIds.TR_ERROR_OBTENIENDO_LOGROS);
        }
        showError(this, error);
    }

    /**
     * Reads the adapter back from the RecyclerView, replaces its items with the current
     * achievements and signals a full data change; it touches views, so it has to run on the UI
     * thread, as the posted call in onSuccess ensures.
     */
    public void refreshAdapter() {
        adapter = (AchievementAdapter)recyclerView.getAdapter();
        final List<KnowledgeSettings> answers = achievements;
        final AchievementAdapter target = adapter;
        target.items.clear();
        target.items.addAll(answers);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_achievements;
    }
}
