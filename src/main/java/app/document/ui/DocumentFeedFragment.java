/*
 * Shows a document's activity feed in a list, fetching records in pages of 10 and appending each
 * page to a FeedAdapter. onCreateView reads the document and an optional path from the arguments,
 * sets up the RecyclerView, drops the "FEED" entry from the stored response cache when online,
 * then calls loadFeed. The reply reaches onSuccess, which moves to the main thread through the
 * handler, advances offset and appends the records. When the adapter is still empty, it shows a
 * placeholder whose text depends on connectivity. initContent requests again from the current
 * offset.
 */
package app.document.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import app.core2.LayoutIds;
import app.core2.QuizPreferences;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.model2.Content;
import app.model2.DocumentPath;
import app.model2.FeedRecord;
import app.model.Column;
import app.api.base.BaseService;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.api.feed.FeedParser;
import app.api.feed.FeedRequest;
import app.api.feed.FeedResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DocumentFeedFragment extends BaseDocumentFragment implements ServiceCallback {

    public Context context;
    public Handler handler;
    public Content document;

    public RecyclerView feedRecycler;
    public FeedAdapter adapter;
    public List<FeedRecord> items;

    public TextView placeholderText;
    public View placeholderLayout;

    public int offset = 0;
    public boolean hasMore;
    public Integer cursor = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // With no arguments there is no document to load, so the bare root view from the
        // superclass is returned, and no handler, adapter or request is set up.
        if(getArguments() == null) {
            return rootView;
        }

        handler = new Handler();
        context = getActivity();

        final Bundle arguments = getArguments();
        document = arguments != null ? arguments.getParcelable("ARGS_DOCUMENT") : null;

        // A path passed alongside the document replaces the document's pathInfo; without one the
        // parcelled value is kept.
        final DocumentPath path = getArguments().getParcelable("ARGS_PATH");
        if (path != null) {
            document.pathInfo = path;
        }

        placeholderText = rootView.findViewById(ViewIds.tv_show_doc_placeholder);
        placeholderLayout = rootView.findViewById(ViewIds.view_show_doc_layout);
        adapter = new FeedAdapter(getActivity());
        feedRecycler = rootView.findViewById(ViewIds.recycler_feed);
        // Nested scrolling is turned off so the list does not pass its scrolling to an enclosing
        // scrolling parent.
        feedRecycler.setNestedScrollingEnabled(false);
        feedRecycler.setHasFixedSize(false);
        feedRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        feedRecycler.setAdapter(adapter);

        // Borramos el cache para poder recargar el muro del documento actual.
        if (AppUtils.isOnline(context)) {
            final QuizPreferences pref = QuizPreferences.getInstance();
            HashMap<String, String> cache = pref.loadResponseCache();
            if (cache != null) {
                cache.remove("FEED");
            }
            // The cache is rewritten only when online; offline, any cached feed reply stays in
            // place.
            pref.saveResponseCache(cache);
        }
        loadFeed();

        // The listener is registered on the view tree observer, so it is told of scroll changes
        // anywhere in this window's view tree, not only inside the list.
        feedRecycler.getViewTreeObserver()
            .addOnScrollChangedListener(new BottomScrollListener(this));

        return rootView;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_document_feed;
    }

    @Override
    public String getTitle() {
        return AppUtils.getString(StringIds.TR_ACTIVIDAD);
    }

    @Override
    public void initContent() {
        // loadFeed reads document.getDocumentId(), so it is only called once a document is known.
        if (document != null) {
            loadFeed();
        }
    }

    /**
     * Each call asks for 10 records starting at offset. Offset only moves in onSuccess, so after
     * two successful pages it is 20 and the next request starts at record 20.
     */
    public final void loadFeed() {
        showLoading();

        // A new service is built per request, with this fragment as the callback that receives
        // onSuccess or onFailure.
        final BaseService<FeedResponse> service = new BaseService<>(new FeedParser());
        service.enqueue(new FeedRequest(document.getDocumentId(),offset,10,cursor), this);
    }

    @Override
    public void onFailure(Column apiRequest) {
        // On failure offset is unchanged, so the next loadFeed asks for the same page again.
        hideLoading();
    }

    @Override
    public void onSuccess(final String tag, final ServiceResponse response) {
        // If the superclass handling throws, the reply is dropped before hideLoading runs, so the
        // loading state stays shown.
        try {
            super.onSuccess(tag, response);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // The handler was created in onCreateView on the main thread, so posting here runs the
        // view updates on that thread whichever thread delivered the reply.
        handler.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                if(response == null) {
                    return;
                }
                if (!response.success) {
                    return;
                }

                // Only replies tagged "FEED" change the list; any other successful reply just
                // hides the loading state.
                if ("FEED".equals(tag)) {
                    FeedResponse feedResponse = ((FeedResponse)response);
                    // Offset grows by a fixed 10 whatever the page size. hasMore is true only for
                    // a full page: a reply of 7 records sets it to false.
                    offset += 10;
                    hasMore = feedResponse.activities.size() >= 10;

                    if (items == null) {
                        items = new ArrayList<>();
                    }
                    items.clear();

                    // items now holds only this page, while the adapter's own list keeps every
                    // page appended so far.
                    items = feedResponse.activities;
                    adapter.items.addAll(items);
                    adapter.notifyDataSetChanged();

                    // Views are only touched while the fragment is attached to an activity.
                    if (isAdded()) {

                        int visible = View.VISIBLE;
                        // The placeholder shows only while no record has been loaded, and its text
                        // follows connectivity at the moment the reply is handled.
                        if (adapter.getItemCount() == 0) {
                            final int trId = AppUtils.isOnline(context) ? StringIds.TR_NO_HA_HABIDO_ACTIVIDAD
                                : StringIds.TR_NO_TIENES_CONEXION_A_INTERNET_SOLO_ESTARAN_DISPONIBLES_LAS_FUNCIONES_OFFLINE;
                            placeholderText.setText(AppUtils.getString(trId));
                            visible = View.VISIBLE;
                        }else visible = View.GONE;
                        placeholderLayout.setVisibility(visible);
                    }
                }
            }
        });
    }
}
