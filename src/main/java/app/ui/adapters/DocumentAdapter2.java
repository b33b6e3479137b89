/*
 * Extends a document list adapter so that rows of one view type get extra binding after the base
 * binding runs. That binding adds a click handler that refreshes and then opens the content, a
 * status icon, and a Glide thumbnail loaded either from a stored local image or from the content's
 * description. It also tints views from the adapter's filter, shows a new-item badge and shows a
 * spacer under the last row. DocumentHolder looks up the row's views once when it is created.
 * onBindViewHolder reads items, contentList, filter and context from the base adapter.
 */
package app.ui.adapters;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppLog;
import app.core2.DrawableResources;
import app.core2.ViewIds;
import app.ui.addquestion.TranslatedActivity;
import app.model2.Content;
import app.share.link.callback.DocumentConfig;
import app.share.link.callback.RefreshCallback;
import app.docs.download.DocumentationDownloadManager;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import java.io.File;

public abstract class DocumentAdapter2 extends DocumentAdapter {

    /**
     * Refreshed on a row click only when contentList is null. If both are null, the click only
     * opens the content.
     */
    public RefreshCallback secondaryListener;

    /**
     * When true, the fab spacer stays GONE even on the last row. It is checked again on every
     * bind.
     */
    public boolean hideSpacer;

    /** The list shows the user's drafts. */
    public boolean draftMode;



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base adapter binds every row first. The code below only adds to rows whose view type
        // is 13.
        super.onBindViewHolder(holder, position);

        // Only this view type is cast to DocumentHolder, so that type must always be created with
        // a DocumentHolder. Other types keep just the base binding.
        if (getItemViewType(position) == 13) {
            final DocumentHolder documentHolder = (DocumentHolder) holder;
            final Content content = items.get(position);

            // A link id of -1 makes the row not clickable. The listener is cleared explicitly so
            // that a recycled holder drops one set on an earlier binding.
            if(content.getLinkId() != -1) {
                documentHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // contentList takes priority over secondaryListener. The refresh always
                        // runs before openContent, which is called with zero offsets and a null
                        // last argument.
                        if (contentList != null)
                            contentList.refresh();
                        else if (secondaryListener != null)
                            secondaryListener.refresh();
                        openContent(content, 0, 0, null);
                    }
                });
            } else {
                documentHolder.container.setOnClickListener(null);
            }

            setStatusIcon(documentHolder, content);

            // Holds the drawable shown while loading: ic_trans for stored files and
            // generic_icon_upload for remote ones.
            int errorImage;

            BitmapTypeRequest request;
            // The description serves as the image source. When DocumentationDownloadManager
            // reports a stored copy, the path is rebuilt from the application's images directory
            // and the name that AppUtils.getFileName takes from the description.
            if (DocumentationDownloadManager.hasStoredImage(content.getDescription())) {
                File localFile = new File("file:///" +
                        ((WikiQuizApplication) TranslatedActivity.instance2).getImagesDir()
                                + File.separator +
                        AppUtils.getFileName(content.getDescription()));
                request = Glide.with(context).load(localFile.getPath()).asBitmap();
                errorImage = DrawableResources.ic_trans;
            } else {
                // Without a stored copy, the description itself is the load source, passed through
                // AppUtils.nullToEmpty first.
                request = Glide.with(context).load(
                        AppUtils.nullToEmpty(content.getDescription())).asBitmap();
                errorImage = DrawableResources.generic_icon_upload;
            }

            request.placeholder(errorImage);
            // dontAnimate makes a recycled thumbnail switch image without a transition.
            request.dontAnimate();
            request.into(documentHolder.thumbnail);


            // With no filter set, the divider and spacer keep whatever colour they already have.
            if (this.filter != null) {
                documentHolder.divider.setBackgroundColor(AppUtils.parseColor(this.filter));
                if (documentHolder.fabSpacer != null)
                    documentHolder.fabSpacer.setBackgroundColor(AppUtils.parseColor(this.filter));
            }
            // Both branches set the visibility, so a recycled holder never keeps the badge from an
            // earlier item.
            if (content.isNew()) {
                documentHolder.newIcon.setVisibility(View.VISIBLE);
            } else {
                documentHolder.newIcon.setVisibility(View.GONE);
            }

            if (position == getItemCount() - 1) {
                AppLog.logDebug("");
            }

            // The spacer shows only on the last position and only when hideSpacer is false. For
            // example, with 5 items, position 4 shows it and positions 0 to 3 hide it.
            documentHolder.fabSpacer.setVisibility(
                    position == getItemCount() - 1 && !this.hideSpacer ?
                            View.VISIBLE : View.GONE);
        }
    }

    /**
     * Passes every argument unchanged to DocumentAdapter.
     */
    public DocumentAdapter2(Context context, DocumentConfig config,
                            int sourceImageId, String textKey, boolean hideFile) {
        super(context, config, sourceImageId, textKey, hideFile);
    }

    /**
     * Inner class tied to an adapter instance. Its view lookups run once per holder and are reused
     * on every bind.
     */
    public class DocumentHolder extends BaseViewHolder {

        public ImageView thumbnail;
        public View container;
        public ImageView newIcon;
        public View divider;
        public View fabSpacer;

        public DocumentHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(ViewIds.img_item_document_image);
            ImageView favIcon = (ImageView) view.findViewById(ViewIds.img_item_document_fav_icon);
            container = view.findViewById(ViewIds.item_document);
            newIcon = (ImageView) view.findViewById(ViewIds.img_item_document_new_icon);
            divider = view.findViewById(ViewIds.view_line_down);
            fabSpacer = view.findViewById(ViewIds.fab_button_space);
        }
    }
}
