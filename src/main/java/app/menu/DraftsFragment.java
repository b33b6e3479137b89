/*
 * Lists the user's drafts using a DraftAdapter built with no config, type -1 and no folder path.
 * The fragment registers itself as the adapter's secondary refresh listener. Each onRefresh
 * callback opens a new spinner dialog, and onResume cancels the most recent one.
 */
package app.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.dialog2.SpinnerDialog;
import app.session.FontProvider;
import app.share.link.callback.RefreshCallback;

public class DraftsFragment extends BaseContentsFragment implements RefreshCallback {

    public TextView draftsTitle;

    /**
     * Holds only the dialog from the latest onRefresh; an earlier dialog is replaced here without
     * being cancelled.
     */
    public SpinnerDialog progressDialog;
    public DraftAdapter draftsAdapter;

    @Override
    public void onResume() {
        super.onResume();
        // Closes the spinner opened by onRefresh when the fragment comes back into view.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_draft;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        draftsTitle = (TextView) rootView.findViewById(ViewIds.tv_popular_title);
        draftsTitle.setTypeface(FontProvider.getInstance().medium);

        RecyclerView listDrafts = (RecyclerView) rootView.findViewById(ViewIds.recycler_draft);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        listDrafts.setLayoutManager(layoutManager);

        this.draftsAdapter = new DraftAdapter(getContext(), null, -1, null);
        // Routes the adapter's refresh callbacks to onRefresh below.
        this.draftsAdapter.secondaryListener = this;

        listDrafts.setAdapter(this.draftsAdapter);
        listDrafts.setHasFixedSize(true);

        return rootView;
    }

    @Override
    public void onRefresh() {
        progressDialog = new SpinnerDialog(getContext());
        progressDialog.prepare();
        progressDialog.show();
    }

    @Override
    public String getTitle() {
        return AppUtils.getTranslation(StringIds.TR_BORRADORES);
    }
}
