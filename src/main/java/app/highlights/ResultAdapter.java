/*
 * Renders the search hits of one document as rows with a kind icon, an optional page or time
 * label, and a cleaned snippet. The owning adapter fills items and sets result before refreshing.
 * Binding reads result's type and each pair's first (match kind), second (snippet HTML) and count
 * (page or seconds). Tapping a row casts the listener back to DocumentHighlightsAdapter and opens
 * result at a position derived from count.
 */
package app.highlights;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.bumptech.glide.Glide;

import app.core2.DrawableResources;
import app.core2.LayoutIds;
import app.core2.ViewIds;
import app.model2.ColorSettings;
import app.model2.Content;
import app.model2.TextPair;
import app.session.FontProvider;
import app.content.marker.Displayable;
import app.docs.model.ItemType;

import java.util.ArrayList;

public class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Displayable {
    public final Context context;
    /**
     * Filled and cleared directly by the owning adapter; this class never changes its contents.
     */
    public final ArrayList<TextPair> items;
    /**
     * Document the hits belong to; its type picks icons and page numbering, and it is the document
     * opened on tap.
     */
    public Content result;
    public final ResultListener listener;
    public ColorSettings settings;

    public class ResultHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView timeView;
        public TextView contentView;
        public ImageView iconView;

        public ResultHolder(View rowView) {
            super(rowView);
            itemView = rowView;
            timeView = (TextView) rowView.findViewById(ViewIds.time_mark);
            iconView = (ImageView) rowView.findViewById(ViewIds.icon_type);
            // Time or page labels use the medium face, snippets the italic face.
            timeView.setTypeface(FontProvider.getInstance().medium);
            contentView = (TextView) rowView.findViewById(ViewIds.content);
            contentView.setTypeface(FontProvider.getInstance().italic);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = LayoutIds.item_es_result;
        View rowView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ResultHolder(rowView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TextPair item = items.get(position);
        ResultHolder resultHolder = (ResultHolder) holder;

        // count is a page index for page hits and a number of seconds for timed hits.
        final Integer mark = item.count;

        // Hidden first because holders are reused; each branch below shows it again only when it
        // has a value.
        resultHolder.timeView.setVisibility(View.GONE);

        int icon = -1;
        switch (item.first) {
            case "content_ocr_offsets":
            case "content_speech_offsets":
                // Timed hits show an audio icon for audio documents and a video icon for every
                // other type.
                icon = result.getType() == ItemType.AUDIO ? DrawableResources.ico_finder_audio : DrawableResources.ico_finder_video;
                break;
            case "content_by_pages":
            case "content_html":
                icon = DrawableResources.ico_finder_text;
                break;
            case "content_ocr":
                icon = DrawableResources.ico_finder_image;
                break;
            default:
                break;
        }
        Glide.with(context).load(icon).into(resultHolder.iconView);

        if (item.first.equals("content_by_pages") || item.first.equals("content_ocr")) {
            // -1 marks a hit with no page, so no label is shown.
            if(mark != null && mark != -1) {
                Integer pageNumber = mark;
                // Gallery pages are shown one-based
                if (result.getType().equals(ItemType.GALLERY)) {
                    // For example a count of 0 shows as 1; the tap still passes the raw count.
                    pageNumber += 1;
                }

                resultHolder.timeView.setVisibility(android.view.View.VISIBLE);
                resultHolder.timeView.setText(Integer.toString(pageNumber));
            }
            resultHolder.itemView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DocumentHighlightsAdapter) listener).openDocument(result, item.count == null ? 0 : item.count);
                }
            });
        } else if (item.first.equals("content_ocr_offsets") || item.first.equals("content_speech_offsets")) {
            if (mark != null) {
                resultHolder.timeView.setVisibility(View.VISIBLE);
                // count is in seconds, so 75 becomes 75000 ms before formatting.
                resultHolder.timeView.setText(AppUtils.formatDuration((long) (mark * 1000)));
            }
            // For a count of 42 the tap opens at 39000 ms; counts of 3 or less clamp to 0, and a
            // null count also opens at 0.
            resultHolder.itemView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Start playback three seconds before the match
                    int preMillis = item.count != null ? (Math.max(0, item.count - 3)) * 1000 : 0;
                    ((DocumentHighlightsAdapter) listener).openDocument(result, preMillis);
                }
            });
        } else {
            // Any other kind, here content_html, opens the document at 0.
            resultHolder.itemView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DocumentHighlightsAdapter) listener).openDocument(result, 0);
                }
            });
        }

        String content = item.second;
        if (!AppUtils.isNullOrBlank(content)) {
            // Snippets may be cut mid-tag at either end: after whitespace is collapsed, a leading
            // fragment up to the first '>' and a trailing unclosed '<' are dropped.
            content = content.replaceAll("\\s+", " ");
            content = content.replaceAll("^[^<]*>", "");
            content = content.replaceAll("<[^>]*$", "");
            // em tags become placeholders so the next step can strip every other tag, then return
            // as colored font tags; e.g. 'ss">foo <em>bar</em> <b>baz</b> <sp' ends as 'foo <font
            // color=...>bar</font> baz'.
            content = content.replaceAll("<em>", "%em%");
            content = content.replaceAll("</em>", "%/em%");
            content = content.replaceAll("<.*?>", "");
            content = content.replace("%em%", "<font color=\'" + settings.getHexColor() + "\'>");
            content = content.replace("%/em%", "</font>");

            content = content.trim();

            resultHolder.contentView.setText(Html.fromHtml(content));
            resultHolder.contentView.setVisibility(View.VISIBLE);
        } else {
            resultHolder.contentView.setVisibility(View.GONE);
        }
    }

    /**
     * settings is read once here; items starts empty until the owner fills it.
     */
    public ResultAdapter(Context context, final ResultListener listener) {
        this.context = context;
        this.items = new ArrayList<>();
        this.listener = listener;
        this.settings = ColorSettings.getFirstInstance();
    }
}
