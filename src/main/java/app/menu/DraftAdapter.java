/*
 * Adapts the shared document list for drafts: it turns on draftMode, sends taps to the editor in
 * draft mode, and adds a draft date and time to each row. onCreateViewHolder gives every row a
 * DraftViewHolder, which onBindViewHolder relies on when it casts the holder after the base
 * binding. Rows whose content id is -1 get only the base binding.
 */
package app.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import app.core2.ColorRes;
import app.core2.DrawableResources;
import app.core2.LayoutIds;
import app.core2.ViewIds;
import app.model2.Content;
import app.ui.adapters.DocumentAdapter2;
import app.share.link.callback.DocumentConfig;

import java.util.Date;

public class DraftAdapter extends DocumentAdapter2 {
    public DraftAdapter(Context context, DocumentConfig config, int typeDocument, String folderPath) {
        super(context, config, typeDocument, folderPath, false);
        this.draftMode = true;
    }

    @Override
    public void openContent(Content content, int typeDocument, Integer position, String tag) {
        // Opens every item in the editor with the "TYPE_DRAFT" mode, whatever document type,
        // position or tag is passed.
        AppUtils.openEditor(this.context, content, "TYPE_DRAFT");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The navigator is set again each time a holder is created.
        this.navigator = WikiQuizApplication.appHelper;
        return new DraftViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_smart_list_list_type, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        DraftViewHolder viewHolder = (DraftViewHolder) holder;
        Content content = this.items.get(position);
        // Content with id -1 skips the draft date block, so such rows keep only what the base
        // adapter bound.
        if(content.getId() == -1) {
            return;
        }

        // The draft timestamp is read from the content's properties under the entity's draftDate
        // key. A null date or an epoch-zero date hides the clock, date and time views.
        Date dateDraft = (Date) content.properties.get(content.entity.draftDate);
        if (dateDraft != null && dateDraft.getTime() != 0) {
            viewHolder.draftIconsContainer.setVisibility(View.VISIBLE);

            //Set clock
            viewHolder.clockIcon.setImageDrawable(context.getResources().getDrawable(DrawableResources.ic_clock));

            //Set clock date
            viewHolder.draftDateText.setTextColor(context.getResources().getColor(ColorRes.colorTextDarkerGray));
            viewHolder.draftDateText.setText(String.format("%s", AppUtils.formatDate(context,
                    ((Date) dateDraft).getTime())));

            viewHolder.draftTimeText.setText(String.format("%s", AppUtils.formatTime(context,
                    ((Date) dateDraft).getTime())));
        } else {
            viewHolder.draftIconsContainer.setVisibility(View.GONE);
        }
    }

    public class DraftViewHolder extends DocumentAdapter2.DocumentHolder {
        public View draftIconsContainer;
        public TextView draftDateText;
        public TextView draftTimeText;
        public ImageView clockIcon;

        public DraftViewHolder(View itemView) {
            super(itemView);
            draftIconsContainer = itemView.findViewById(ViewIds.container_draft_icons);
            clockIcon = (ImageView) itemView.findViewById(ViewIds.iv_draft_icon);
            draftDateText = (TextView) itemView.findViewById(ViewIds.tv_draft_date);
            draftTimeText = (TextView) itemView.findViewById(ViewIds.tv_draft_time);
            // Hides the base row's icon group so only the draft icons remain visible.
            itemView.findViewById(ViewIds.icons).setVisibility(View.GONE);
        }
    }
}
