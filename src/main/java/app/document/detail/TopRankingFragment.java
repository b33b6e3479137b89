/*
 * Fragment page listing a document's top ranking: on view creation it sets up a RecyclerView with
 * a RankingAdapter, shows the loading state and requests the ranking for the document id. A
 * successful RANKING_DOCUMENT_GAME response fills the adapter with its entries and passes the
 * response's position to controller.
 */
package app.document.detail;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.api.ranking.document.RankingDocumentParser;
import app.api.ranking.document.RankingDocumentRequest;
import app.api.ranking.document.RankingDocumentResponse;
import app.share.link.callback.CountCallback;
import app.menu.BaseContentsFragment;

public class TopRankingFragment extends BaseContentsFragment implements ServiceCallback {

    public RecyclerView recyclerView;
    public RankingAdapter rankingAdapter;
    public Handler handler;

    /**
     * Must be set before a successful ranking response arrives, since onSuccess calls onRankLoaded
     * on it.
     */
    public CountCallback controller;
    /**
     * Stays 0 when no arguments bundle is supplied, and that 0 is then sent in the request.
     */
    public long documentId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Created on the view-building thread, so the update posted from onSuccess runs where the
        // RecyclerView can be changed.
        handler = new Handler();

        Bundle args = getArguments();
        if (args != null) {
            this.documentId = args.getLong("DOCUMENT_ID");
        }

        recyclerView = (RecyclerView) rootView.findViewById(ViewIds.recycler_top);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        rankingAdapter = new RankingAdapter(getContext());
        recyclerView.setAdapter(rankingAdapter);

        showLoading();

        final RankingDocumentRequest request = new RankingDocumentRequest(documentId);
        RankingDocumentParser parser = new RankingDocumentParser();
        sendRequest(request, parser, this);

        return rootView;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_top;
    }

    @Override
    public String getTitle() {
        return AppUtils.getTranslation(StringIds.TR_TOP10);
    }

    @Override
    public void onSuccess(final String requestType, final ServiceResponse response)  {

        // If the base class handling throws, the response is dropped and the loading state stays
        // shown.
        try {
            super.onSuccess(requestType, response);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Loading is hidden for any response that gets past the base handling, before the success
        // and type checks.
        hideLoading();

        if(Boolean.TRUE.equals(response.success)){
            if("RANKING_DOCUMENT_GAME".equals(requestType)){
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Loads the document ranking
                        RankingDocumentResponse result = (RankingDocumentResponse) response;
                        rankingAdapter.setItems(result.entries);

                        // The position is handed to the controller only after the list has been
                        // filled.
                        int position = result.position;
                        controller.onRankLoaded(position);
                    }
                });
            }
        }
    }

}
