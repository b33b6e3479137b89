/*
 * Shows a level screen built from a list of TopicProgress entries, two RankLevel values and a
 * numeric progress, all fetched with a MyLevelRequest for the current world token. onCreate sets
 * up a vertical RecyclerView, shows loading and sends the request with this activity as callback.
 * onSuccess filters out maintenance, version error and failure, then for id MY_LEVEL copies the
 * result into the activity's fields on the handler thread and calls refreshData. refreshData is
 * also reached from onResume and reload; it pushes those fields into the adapter and rebuilds the
 * adapter's shown list.
 */
package com.zenmeren.wikiquiz.levels;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import app.quiz.core.base.BaseActivity;
import app.core2.LayoutIds;
import app.core2.ViewIds;
import app.core2.StringIds;
import app.model.Column;
import app.session.SessionManager;
import app.content.marker.Selectable;
import app.api.base.ServiceResponse;
import app.api.base.ServiceCallback;
import app.util.AppLog;
import app.levels.ui.ShowMyLevelTask;
import app.levels.ui.adapter.MyLevelAdapter;
import app.rank.model.TopicProgress;
import app.rank.model.RankLevel;
import app.api.level.MyLevelRequest;
import app.api.level.MyLevelParser;
import app.api.level.MyLevelResult;

import java.util.ArrayList;
import java.util.List;

public class MyLevelActivity extends BaseActivity implements Selectable, ServiceCallback {
    /**
     * Overwritten on every MY_LEVEL response, even when the level fields are null, and passed to
     * the adapter as progress.
     */
    public double score;
    public Handler handler;
    public List<TopicProgress> myLevels;
    public MyLevelAdapter adapter;
    public RecyclerView recyclerView;
    public RankLevel levelInfo;
    /**
     * Keeps its previous value when a response carries no nextLevel.
     */
    public RankLevel levelExtra;

    public static void launch(Context context) {
        // Starts the screen with an explicit Intent and no extras; onCreate reads none.
        context.startActivity(new Intent(context, MyLevelActivity.class));
    }

    public static void reload(MyLevelActivity activity) {
        // Static entry that runs reloadContent, and so refreshData, on the given activity.
        activity.reloadContent();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_my_level;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(AppUtils.translate(StringIds.TR_MI_NIVEL));
        // The colour comes from the theme field provided by BaseActivity.
        setStatusBarColor(theme.getTextColor());

        // Created on the thread running onCreate, so the Runnables posted in onSuccess run there
        // and may touch views.
        handler = new Handler();
        myLevels = new ArrayList<>();

        recyclerView = findViewById(ViewIds.recycler_my_level);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        // The adapter field is not assigned yet, so the list starts without an adapter.
        // refreshData, first reached from onResume, creates one and attaches it.
        recyclerView.setAdapter(adapter);

        showLoading();
        recyclerView.setVisibility(View.INVISIBLE);

        MyLevelRequest request = new MyLevelRequest(SessionManager.getInstance().getWorldToken());
        sendRequest(request, new MyLevelParser(), this);
    }

    @Override
    public void onFailure(final Column column) {
        handler.post(new ShowMyLevelTask(this));
        this.showError(this, AppUtils.translate(StringIds.TR_ERROR_OBTENIENDO_NIVELES));
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshData();
    }

    @Override
    public void onSuccess(final String id, final ServiceResponse response) {
        try {
            // If the base handling throws, the stack trace is printed and the response is dropped
            // before any branch below runs.
            super.onSuccess(id, response);
        } catch (Exception sre) {
            sre.printStackTrace();
            return;
        }

        handler.post(new ShowMyLevelTask(this));

        // Maintenance is checked before version error, and both before success. Each posts its own
        // screen.
        if (response != null && response.maintenance == true) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.logDebug("[MyLevelActivity] appInMaintenance");
                    AppUtils.showMaintenance(MyLevelActivity.this);
                }
            });
        } else if (response != null && response.versionError == true) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.logDebug("[MyLevelActivity] received version_error: ", Boolean.toString(response.versionError));
                    AppUtils.showVersionError(MyLevelActivity.this);
                }
            });
        } else if (response == null || !response.success) {
            // Shown for a null response or one that is not successful; the level fields keep their
            // last values.
            this.showError(this, AppUtils.translate(StringIds.TR_ERROR_OBTENIENDO_NIVELES));
        } else if ("MY_LEVEL".equals(id)) {
            final MyLevelResult result = ((MyLevelResult) response);

            handler.post(new Runnable() {
                @Override
                public void run() {
                // Cleared first so each response replaces the category list instead of appending
                // to it.
                myLevels.clear();
                if (result.categories != null) {
                    myLevels.addAll(result.categories);
                }
                // A null level leaves levelInfo untouched. While levelInfo is null, refreshData
                // passes nothing new to the adapter.
                if (result.level != null) {
                    levelInfo = result.level;
                }
                score = result.userProgress;

                if (result.nextLevel != null) {
                    levelExtra = result.nextLevel;
                }

                refreshData();
                }
            });

        }
    }

    /**
     * Shows the level data again.
     */
    public void reloadContent() {
        refreshData();
    }

    public void refreshData() {
        // The adapter is taken back from the RecyclerView and created only when the view has none,
        // so later calls reuse it.
        adapter = (MyLevelAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            adapter = new MyLevelAdapter(this);
            recyclerView.setAdapter(adapter);
        }

        // Until a response has set levelInfo nothing is copied, and the rebuild below uses
        // whatever pendingLevels the adapter already holds. After that, pendingLevels is the same
        // list object as myLevels.
        if (myLevels != null && levelInfo != null) {
            adapter.pendingLevels = myLevels;
            adapter.currentLevel = levelInfo;
            adapter.progress = score;
            adapter.nextLevel = levelExtra;
        }

        // The shown list is rebuilt from the pending levels on every refresh
        adapter.levels.clear();
        adapter.levels.addAll(adapter.pendingLevels);
        adapter.notifyDataSetChanged();
    }
}
