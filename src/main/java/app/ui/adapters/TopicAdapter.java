/*
 * Shows topics as rounded labels in a RecyclerView and tracks at most one selected topic by its
 * id. Tapping a row toggles that selection, restyles every row, then reports the new id to the
 * hosting context. The selected id is shared by binding, clicks and setSelectedTopic.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core2.ColorRes;
import app.core2.LayoutIds;
import app.core2.ViewIds;
import app.model2.ColorSettings;
import app.model2.JsonItem;
import app.session.FontProvider;
import app.content.marker.Displayable;

import common.util.AppUtils;

import java.util.ArrayList;

public class TopicAdapter extends RecyclerView.Adapter implements Displayable {

    public ArrayList<JsonItem> topics;
    public Context context;

    public TopicSelectionListener listener;

    public String selectedTopic;

    /**
     * Matches by topic id rather than position, so the highlight follows the topic if the list is
     * reordered; a null selectedTopic leaves every row gray with black text.
     */
    public final void updateSelectionStyle(TopicHolder holder, int position) {
        TextView label;
        int textColor;
        if (selectedTopic != null && selectedTopic.equals(topics.get(position).id)) {
            holder.label.setBackground(AppUtils.createRoundedBackground(
                    ColorSettings.getFirstInstance().getTextColor(),
                    Color.WHITE, 1, 300));
            label = holder.label;
            textColor = ColorSettings.getFirstInstance().getIconColor();
        } else {
            holder.label.setBackground(AppUtils.createRoundedBackground(
                    context.getResources().getColor(ColorRes.colorBackgroundGrayButton),
                    ColorSettings.getFirstInstance().getTextColor(), 0, 300));
            label = holder.label;
            textColor = Color.BLACK;
        }
        label.setTextColor(textColor);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicHolder topicHolder = (TopicHolder) holder;
        // Styling runs on every bind so a recycled view never keeps the highlight of the row it
        // showed before.
        updateSelectionStyle(topicHolder, position);
        JsonItem topic = topics.get(position);
        topicHolder.label.setText(topic.title);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_topic,
                parent, false);
        return new TopicHolder(view);
    }

    public TopicAdapter(Context context) {
        this.context = context;
        // The context must implement TopicSelectionListener, or this cast throws
        // ClassCastException when the adapter is built.
        this.listener = (TopicSelectionListener) context;
        this.topics = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return this.topics.size();
    }

    public class TopicHolder extends RecyclerView.ViewHolder {

        public TextView label;

        public TopicHolder(View view) {
            super(view);
            this.label = (TextView) view.findViewById(ViewIds.tv_tag);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the already selected topic clears the selection to null; tapping any
                    // other topic replaces it.
                    selectedTopic = topics.get(getAdapterPosition()).id.equals(selectedTopic) ? null : topics.get(getAdapterPosition()).id;
                    // A full refresh is needed because the previously highlighted row, which may
                    // be elsewhere in the list, must also be restyled.
                    notifyDataSetChanged();
                    // The listener receives null when the tap cleared the selection.
                    listener.onTopicSelected(selectedTopic);
                }
            });

            label.setTypeface(FontProvider.getInstance().medium);
        }
    }

    public interface TopicSelectionListener {
        void onTopicSelected(String topicId);
    }

    /**
     * Sets the id without notifying the adapter, so rows already on screen keep their old style
     * until they are rebound.
     */
    public void setSelectedTopic(String selectedTopic) {
        this.selectedTopic = selectedTopic;
    }
}
