/*
 * Extends the base document list so each row can also show the search hits for its document. On
 * bind, the row's match pairs are sorted by kind. A title match rewrites the row title with
 * colored highlights. Content matches go to a nested ResultAdapter that lists them under the row.
 * That nested adapter gets this adapter as its listener and calls openDocument when a hit is
 * tapped, passing a page or a millisecond offset.
 */
package app.highlights;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import app.core2.LayoutIds;
import app.core2.ViewIds;
import app.model2.ColorSettings;
import app.model2.Content;
import app.model2.TextPair;
import app.ui.adapters.DocumentAdapter2;
import app.share.link.callback.DocumentConfig;
import app.socket.PointerListener;

public class DocumentHighlightsAdapter extends DocumentAdapter2 implements ResultListener {
    /**
     * Supplies the hex color for highlighted words in titles; ResultAdapter reads its own instance
     * from the same getter.
     */
    public ColorSettings settings = ColorSettings.getFirstInstance();

    /**
     * Row holder that adds a vertical nested list of hits; each holder owns its own ResultAdapter,
     * so rows visible at once never share hit lists.
     */
    public class HighlightsHolder extends DocumentHolder {
        public RecyclerView highlightList;
        public ResultAdapter highlightAdapter;

        public HighlightsHolder(View rowView) {
            super(rowView);
            highlightList = (RecyclerView) rowView.findViewById(ViewIds.rv_highlights);
            highlightList.setHasFixedSize(true);
            // Turned off so the outer document list, not this inner list, handles scrolling.
            highlightList.setNestedScrollingEnabled(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            // Lets the inner list prefetch up to five hit rows while it sits inside the scrolling
            // outer list.
            layoutManager.setInitialPrefetchItemCount(5);
            layoutManager.setItemPrefetchEnabled(true);
            highlightList.setLayoutManager(layoutManager);
            // Passing the outer adapter lets hit rows call back into openDocument.
            highlightAdapter = new ResultAdapter(context, DocumentHighlightsAdapter.this);
            highlightList.setAdapter(highlightAdapter);
        }
    }

    public DocumentHighlightsAdapter(Context context, final DocumentConfig config, int layout, String documentSeparator) {
        super(context, config, layout, documentSeparator, true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // The cast holds because onCreateViewHolder here only ever builds HighlightsHolder.
        final HighlightsHolder highlightsHolder = (HighlightsHolder) holder;
        Content item = items.get(position);

        // Holders are recycled, so the list is hidden and emptied first; otherwise a row without
        // hits would keep showing the previous document's hits.
        highlightsHolder.highlightList.setVisibility(View.GONE);
        highlightsHolder.highlightAdapter.items.clear();

        // Documents without an id carry no search highlights
        if (item.getId() == -1) return;

        if (item.searchData != null && item.searchData.matches != null) {
            for (TextPair match : item.searchData.matches) {
                // Match kinds not listed below are ignored.
                switch (match.first) {
                    case "title":
                        // A title match replaces the shown title, with the matched words colored
                        String title = match.second.replace("<em>", "<font color='" + settings.getHexColor() + "'>")
                                .replace("</em>", "</font>");
                        highlightsHolder.nameView.setText(Html.fromHtml(title));
                        break;
                    case "content_by_pages":
                    case "content_ocr_offsets":
                    case "content_speech_offsets":
                    case "content_ocr":
                    case "content_html":
                        // Content hits keep the order they arrived in; ResultAdapter picks an icon
                        // and a page or time label from the kind stored in first.
                        highlightsHolder.highlightAdapter.items.add(match);
                        break;
                }
            }

            if (highlightsHolder.highlightAdapter.getItemCount() > 0) {
                // result must be set before the refresh, because ResultAdapter reads its type to
                // choose icons and page numbering, and passes it to openDocument.
                highlightsHolder.highlightAdapter.result = item;
                highlightsHolder.highlightList.setVisibility(View.VISIBLE);
                highlightsHolder.highlightAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Refreshed on each holder creation so openDocument has the application's navigator.
        navigator = WikiQuizApplication.appHelper;
        // The row layout is fixed here, whatever viewType or constructor layout was given.
        int layout = LayoutIds.item_es_document;
        View rowView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new HighlightsHolder(rowView);
    }

    /**
     * order is the page index for page hits or a millisecond start offset for timed hits, as
     * computed by ResultAdapter; it is 0 for other kinds.
     */
    public void openDocument(Content item, int order) {
        // Throws ClassCastException unless the adapter's context implements PointerListener.
        navigator.setPointerListener((PointerListener) context);
        AppUtils.openDocument(context, item, -1, order, 0, false, null, false, false, false);
    }
}
