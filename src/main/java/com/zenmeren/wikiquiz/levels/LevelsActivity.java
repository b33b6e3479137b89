/*
 * Shows the list of levels fetched for the current world token. onCreate builds a vertical
 * RecyclerView with a LevelListAdapter, shows the loading layer and sends a LevelsRequest with
 * this activity as callback. onSuccess checks maintenance, then version error, then success, and
 * for id LEVELS posts a Runnable that copies the result into the shared levels list and calls
 * refreshData. refreshData also runs from onResume and hands that list to the adapter before
 * redrawing. If no ColorSettings instance exists, only an error is shown and the views and fields
 * stay unset.
 */
package com.zenmeren.wikiquiz.levels;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.pnikosis.materialishprogress.ProgressWheel;

import app.quiz.core.base.BaseActivity;
import app.core2.LayoutIds;
import app.core2.ViewIds;
import app.core2.StringIds;
import app.model.Column;
import app.model2.ColorSettings;
import app.model2.HashtagItem;
import app.session.SessionManager;
import app.content.marker.Selectable;
import app.api.base.ServiceResponse;
import app.api.base.ServiceCallback;
import app.util.AppLog;
import app.levels.LevelsRequest;
import app.levels.LevelsParser;
import app.levels.LevelsResult;
import app.levels.ui.ShowLevelsTask;
import app.levels.ui.adapter.LevelListAdapter;

import java.util.ArrayList;
import java.util.List;

public class LevelsActivity extends BaseActivity implements Selectable, ServiceCallback {
    public Handler handler;
    /**
     * The activity owns this list and refreshData hands it to the adapter by reference, so the
     * clear and addAll in onSuccess change the very list the adapter holds.
     */
    public List<HashtagItem> levels;
    public LevelListAdapter adapter;
    public RecyclerView recyclerView;
    public ColorSettings session;
    public RelativeLayout loadingContainer;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_levels;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar(findViewById(ViewIds.toolbar_levels), findViewById(ViewIds.appbarlayout_levels));
        setDisplayHomeAsUpEnabled(true);
        setTitle(AppUtils.translate(StringIds.TR_NIVELES));

        // Everything after this uses this instance for colours. When it is null the else branch is
        // skipped, leaving handler, levels and recyclerView null, which is why refreshData checks
        // recyclerView first.
        session = ColorSettings.getFirstInstance();

        if (session == null) {
            showError(this, AppUtils.translate(StringIds.TR_SE_HA_PRODUCIDO_UN_ERROR_INESPERADO_DISCULPE_LAS_MOLESTIAS));
        } else {

            setStatusBarColor(session.getTextColor());

            // Created on the thread running onCreate, so every Runnable posted to it later runs on
            // that thread's Looper, where views may be touched.
            handler = new Handler();

            levels = new ArrayList<>();

            loadingContainer = findViewById(ViewIds.container_levels_progress_loading);
            final ProgressWheel progressWheel = findViewById(ViewIds.progress_levels);
            progressWheel.setBarColor(session.getTextColor());

            recyclerView = findViewById(ViewIds.recycler_levels);

            recyclerView.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(llm);

            adapter = new LevelListAdapter(this);
            recyclerView.setAdapter(adapter);

            // The list stays invisible behind the loading layer until a response is handled.
            loadingContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);

            LevelsRequest request = new LevelsRequest(SessionManager.getInstance().getWorldToken());
            sendRequest(request, new LevelsParser(), this);
        }

    }

    @Override
    public void onFailure(final Column column) {
        handler.post(new ShowLevelsTask(this));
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
            // without reaching any branch below.
            super.onSuccess(id, response);
        } catch (Exception sre) {
            sre.printStackTrace();
            return;
        }

        handler.post(new ShowLevelsTask(this));

        // Order matters: maintenance wins over version error, and both win over the success check.
        // Each shows its screen from a posted Runnable.
        if (response != null && response.maintenance == true) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.logDebug("[LevelsActivity] appInMaintenance");
                    AppUtils.showMaintenance(LevelsActivity.this);
                }
            });
        } else if (response != null && response.versionError == true) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.logDebug("[LevelsActivity] received version_error: ", Boolean.toString(response.versionError));
                    AppUtils.showVersionError(LevelsActivity.this);
                }
            });
        } else if (response == null || !Boolean.TRUE.equals(response.success)) {
            // Boolean.TRUE.equals treats a null success as failure, so this error shows for a null
            // response or for any success value other than true.
            this.showError(this, AppUtils.translate(StringIds.TR_ERROR_OBTENIENDO_NIVELES));
        } else if ("LEVELS".equals(id)) {
            final LevelsResult levelsResult = (LevelsResult) response;

            handler.post(new Runnable() {

                @Override
                public void run() {
                // Clearing before addAll replaces rather than appends, so a repeated response does
                // not duplicate levels.
                levels.clear();
                levels.addAll(levelsResult.levels);

                refreshData();
                }
            });

        }
    }

    public void refreshData() {
        System.out.println("Refresh data");
        if (recyclerView == null)
            return;
        // The adapter is read back from the RecyclerView and only recreated if the view has none,
        // so one adapter is kept across onResume calls.
        adapter = (LevelListAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            adapter = new LevelListAdapter(this);
            recyclerView.setAdapter(adapter);
        }

        // pendingLevels receives the same list object, not a copy.
        if (levels != null)
            adapter.pendingLevels = levels;

        adapter.refreshLevels();

        adapter.notifyDataSetChanged();
    }
}
