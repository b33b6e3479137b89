/*
 * Turns the tag list into multi-select chips. Each tap toggles the tapped tag in selectedTags,
 * restyles that chip and marks the host CreateContentView as dirty. Binding first runs
 * TagAdapter's binding, which in non-interactive mode only sets the text. It then applies the
 * selected or unselected chip style. Colours come from ColorSettings and from resources resolved
 * through hostContext, because the base adapter is constructed without a context.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core2.ColorRes;
import app.core2.LayoutIds;
import app.model2.ColorSettings;
import app.session.FontProvider;
import app.content.create.CreateContentView;

import common.util.AppUtils;

import java.util.ArrayList;

public class TagSelectionAdapter extends TagAdapter {

    public final Context hostContext;
    /**
     * Cast to CreateContentView on every tap, so the host passed in must be one.
     */
    public final TagSelectionHost host;

    /**
     * Selection is tracked by tag text, so duplicate tags in the list are selected and deselected
     * together.
     */
    public ArrayList<String> selectedTags;

    @Override
    public void reset() {
        notifyDataSetChanged();
    }

    public TagSelectionAdapter(Context context, TagSelectionHost host) {
        // In non-interactive mode, TagHolder adds no click listener and skips the wrapWidth
        // handling. Selection clicks are wired on the label during binding instead.
        super(null, false);
        this.selectedTags = new ArrayList<>();
        this.hostContext = context;
        this.host = host;
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public void onBindViewHolder(final TagHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        updateSelectionStyle(holder, position);

        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read from the holder at tap time rather than captured at bind,
                // so the toggled tag follows the holder's current position.
                if (selectedTags.contains(tags.get(holder.getAdapterPosition()))) {
                    selectedTags.remove(tags.get(holder.getAdapterPosition()));
                } else {
                    selectedTags.add(tags.get(holder.getAdapterPosition()));
                }
                // Only this chip is restyled, and no notify call is made.
                updateSelectionStyle(holder, holder.getAdapterPosition());
                ((CreateContentView) host).dirty = true;
            }
        });
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_select_tag,
                parent, false);
        return new SelectableTagHolder(view);
    }

    public class SelectableTagHolder extends TagHolder {

        public SelectableTagHolder(View view) {
            // Runs after TagHolder's constructor, which set condensed bold in non-interactive
            // mode, so the medium font replaces it.
            super(view);
            label.setTypeface(FontProvider.getInstance().medium);
        }
    }

    public final void updateSelectionStyle(TagHolder holder, int position) {
        TextView label;
        int textColor;
        // The selected and unselected styles differ in the colours passed to
        // createRoundedBackground, in its 1 or 0 argument, and in text colour: the icon colour
        // versus black.
        if (selectedTags.contains(tags.get(position))) {

            holder.label.setBackground(AppUtils.createRoundedBackground(
                    ColorSettings.getFirstInstance().getTextColor(),
                    Color.WHITE, 1, 300));
            label = holder.label;
            textColor = ColorSettings.getFirstInstance().getIconColor();
        } else {
            holder.label.setBackground(AppUtils.createRoundedBackground(
                    hostContext.getResources().getColor(ColorRes.colorBackgroundGrayButton),
                    ColorSettings.getFirstInstance().getTextColor(), 0, 300));
            label = holder.label;
            textColor = Color.BLACK;
        }
        label.setTextColor(textColor);
    }

    /**
     * Replaces the list instead of clearing it, so a list obtained earlier from getSelectedTags
     * keeps its contents. Chips are restyled only when they are next bound.
     */
    public void clearSelection() {
        this.selectedTags = new ArrayList<>();
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller change the selection.
     */
    public ArrayList<String> getSelectedTags() {
        return selectedTags;
    }

    public interface TagSelectionHost {
    }
}
