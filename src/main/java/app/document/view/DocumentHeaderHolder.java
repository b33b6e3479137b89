/*
 * Binds a document header view with the author avatar and name, the document date and time, and a
 * progress status icon with a label. The constructor fills these views once from a Content and a
 * WorldInfo author. It keeps the author for later taps and stores the status views so updateStatus
 * can redraw them as progress changes. Marking content completed also sends a local REFRESH_BARS
 * broadcast. Taps on the avatar or name open the author's profile.
 */
package app.document.view;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.bumptech.glide.Glide;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import common.util.AppUtils;

import com.zenmeren.commons.widget.CircularImageView;

import app.text.StringUtils;
import app.core2.ColorRes;
import app.core2.DrawableResources;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.model2.Content;
import app.model2.WorldInfo;
import app.model2.QuizSession;
import app.model2.ColorSettings;
import app.session.FontProvider;
import app.session.Navigator;

public class DocumentHeaderHolder implements View.OnClickListener {

    public Context context;
    public ImageView statusIcon;
    public TextView statusText;

    /**
     * The author passed to the constructor, which may be null; onClick checks it before opening a
     * profile.
     */
    public WorldInfo item;

    public DocumentHeaderHolder(Context context, View view, Content doc, WorldInfo author) {
        this.context = context;
        this.item = author;
        //doc Author
        CircularImageView imgShowDocAuthorAvatar = view.findViewById(ViewIds.img_show_doc_author_avatar);
        // There are three cases. An author with a non-blank avatar loads that URL, a null author
        // hides the avatar, and an author without one gets the default avatar URL from
        // ColorSettings.
        if (author != null && !AppUtils.isNullOrBlank((String) author.columnValues.get(author.columns.avatar))) {
            Glide.with(this.context).load((String) author.values.get(author.columns.avatar)).asBitmap().into(imgShowDocAuthorAvatar);
            imgShowDocAuthorAvatar.setVisibility(View.VISIBLE);
        } else if (author == null){
            imgShowDocAuthorAvatar.setVisibility(View.GONE);
        } else {
            Glide.with(this.context).load(ColorSettings.getFirstInstance().getDefaultAvatarUrl()).asBitmap().into(imgShowDocAuthorAvatar);
            imgShowDocAuthorAvatar.setVisibility(View.VISIBLE);
        }
        imgShowDocAuthorAvatar.setBorder(false);
        // The listener is attached in every case, even when the avatar is hidden; onClick ignores
        // taps when there is no author or the author id is 0.
        imgShowDocAuthorAvatar.setOnClickListener(this);

        TextView tvDocAuthorName = view.findViewById(ViewIds.tv_item_document_author_name);
        // The name is shown and clickable only for a non-null author with a non-blank name;
        // otherwise it is hidden.
        if (author != null && !AppUtils.isNullOrBlank((String) author.values.get(author.columns.name))) {
            tvDocAuthorName.setTypeface(FontProvider.getInstance().bold);
            tvDocAuthorName.setOnClickListener(this);
            tvDocAuthorName.setText((String) author.values.get(author.columns.name));
            tvDocAuthorName.setVisibility(View.VISIBLE);
        } else {
            tvDocAuthorName.setVisibility(View.GONE);
        }

        //doc Date
        TextView tvDocDate = view.findViewById(ViewIds.tv_item_document_doc_date);
        TextView tvDocTime = view.findViewById(ViewIds.tv_item_document_doc_time);
        // A null date or one at epoch zero (getTime() == 0) counts as no date, so the date and
        // time views are hidden together.
        if (doc.getDate() != null && doc.getDate().getTime() != 0) {
            tvDocDate.setText(String.format("%s", AppUtils.formatDate(context, doc.getDate().getTime())));
            tvDocDate.setTypeface(FontProvider.getInstance().regular);
            tvDocDate.setVisibility(View.VISIBLE);

            tvDocTime.setText(String.format("%s", AppUtils.formatTime(context, doc.getDate().getTime())));
            tvDocTime.setTypeface(FontProvider.getInstance().regular);
            tvDocTime.setVisibility(View.VISIBLE);
        } else {
            tvDocDate.setVisibility(View.GONE);
            tvDocTime.setVisibility(View.GONE);
        }

        // The status views are looked up once here and reused by each updateStatus call, so the
        // inflated view must contain both ids.
        this.statusText = view.findViewById(ViewIds.tv_content_progress_text);
        this.statusIcon = view.findViewById(ViewIds.iv_progress);

    }

    public void updateStatus(Content content) {
        // With progress disabled both views are hidden. Otherwise completed takes precedence over
        // in-progress, and anything else shows as not started.
        if (StringUtils.isProgressEnabled()) {
            if (content.isCompleted()) {
                this.statusText.setText(AppUtils.getTranslation(StringIds.TR_COMPLETADO));
                this.statusText.setTextColor(context.getResources().getColor(ColorRes.colorOk));
                this.statusIcon.setImageDrawable(context.getResources().getDrawable(DrawableResources.ico_status_content_completed_32));
                // The broadcast goes to local receivers only, with action REFRESH_BARS and a
                // DOC_ID extra holding the content id. It is sent on every call that sees a
                // completed content, so repeated calls send repeated broadcasts.
                Intent intentUpdateBars = new Intent();
                intentUpdateBars.setAction("REFRESH_BARS");
                Bundle bundle = new Bundle();
                bundle.putLong("DOC_ID", content.getId());
                intentUpdateBars.putExtras(bundle);
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(intentUpdateBars);
            } else {
                if(content.isInProgress()) {
                    this.statusText.setText(AppUtils.getTranslation(StringIds.TR_EN_PROCESO));
                    this.statusText.setTextColor(context.getResources().getColor(ColorRes.colorSEMDark));
                    this.statusIcon.setImageDrawable(context.getResources().getDrawable(DrawableResources.ico_status_content_in_process_32));
                } else {
                    this.statusText.setText(AppUtils.getTranslation(StringIds.TR_SIN_INICIAR));
                    this.statusText.setTextColor(context.getResources().getColor(ColorRes.colorTextDarkerGray));
                    this.statusIcon.setImageDrawable(context.getResources().getDrawable(DrawableResources.ico_status_content_not_attempted_32));
                }
            }
            this.statusText.setVisibility(View.VISIBLE);
            this.statusIcon.setVisibility(View.VISIBLE);
        } else {
            this.statusText.setVisibility(View.GONE);
            this.statusIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The profile opens only for the avatar or name views, only when the current QuizSession
        // reports isFirstChecked, and only for a known author id. The context must be an Activity
        // for the cast.
        if ((v.getId() == ViewIds.img_show_doc_author_avatar || v.getId() == ViewIds.tv_item_document_author_name)
                && QuizSession.getCurrent().isFirstChecked()) {
            if (this.item != null && this.item.getId() != 0) {
                Navigator.openProfile((Activity) context, this.item.getId(), false);
            }
        }
    }
}
