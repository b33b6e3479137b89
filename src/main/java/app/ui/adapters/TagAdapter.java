/*
 * Displays a list of tag strings in one of two styles fixed at construction. Interactive rows get
 * padding, a medium font, a text size from a dimension resource, and a click listener that passes
 * the tapped label to listener. Other rows use a condensed bold font. In interactive mode,
 * wrapWidth decides at each bind whether rows wrap their text on a light gray background or fill
 * the width with no background. setTags replaces the list contents, and reset notifies the
 * RecyclerView.
 */
package app.ui.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core2.DimenIds;
import app.core2.DrawableResources;
import app.core2.LayoutIds;
import app.core2.ViewIds;
import app.session.FontProvider;
import app.content.marker.Displayable;

import java.util.ArrayList;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagHolder> implements Displayable {

    public interface TagClickListener {
        void onTagClick(String tag);
    }

    /**
     * Read only during binding and only in interactive mode, so a change takes effect after reset.
     */
    public boolean wrapWidth;
    public ArrayList<String> tags;
    public boolean interactive;
    /**
     * Not set by the constructor. It must be assigned before any interactive row is tapped.
     */
    public TagClickListener listener;
    public Context context;

    public void reset() {
        notifyDataSetChanged();
    }

    public TagAdapter(Context context, boolean interactive) {
        this.context = context;
        this.tags = new ArrayList<>();
        this.interactive = interactive;

    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public void onBindViewHolder(TagHolder holder, int position) {
        String tag = tags.get(position);
        holder.label.setText(tag);
        if (interactive) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if(this.wrapWidth) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.label.setBackground(context.getResources().getDrawable(DrawableResources.bg_light_gray));
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                holder.label.setBackground(null);
            }
            // Setting the changed params back on the view applies the new width.
            holder.itemView.setLayoutParams(params);
        }
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not reach it. It does not notify, so reset has to follow.
     */
    public void setTags(ArrayList<String> tags) {
        this.tags.clear();
        this.tags.addAll(tags);
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_tag,
                parent, false);
        return new TagHolder(view);
    }

    /**
     * Inner class so its constructor can read interactive and context from the adapter. A holder's
     * style is fixed when the holder is created.
     */
    public class TagHolder extends RecyclerView.ViewHolder {

        public TextView label;

        public TagHolder(View view) {
            super(view);
            this.label = (TextView) view.findViewById(ViewIds.tv_tag);
            if (interactive) {
                label.setPadding(25, 20, 25, 20);
                label.setTypeface(FontProvider.getInstance().medium);
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimension(DimenIds.text_14pt));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the label's current text, so the tag reported is whatever the row
                        // is bound to at tap time.
                        listener.onTagClick(label.getText().toString());
                    }
                });
            } else {
                label.setTypeface(FontProvider.getInstance().condensedBold);
            }
        }
    }
}
