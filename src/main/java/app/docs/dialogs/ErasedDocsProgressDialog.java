/*
 * Progress dialog for erasing downloaded documents, with the title, texts, cancel label and
 * divider all in the error colour. It opens with the loading overlay shown; prepareViews hides the
 * overlay and refreshViews shows the progress bar. The cancel button is handled by a
 * ProgressStopClickListener that receives this dialog. The constructor stores its arguments twice:
 * in the first set of fields and again under the names the eraser reads.
 */
package app.docs.dialogs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import common.util.AppUtils;

import app.core2.ColorRes;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.dialog2.BaseDialog;
import app.docs.download.DocumentEraser;
import app.share.link.callback.ViewMarkerB;

public class ErasedDocsProgressDialog extends BaseDialog {

    public TextView description;
    public ImageView icon;
    public TextView percentage;
    public DocumentEraser.EraseCallback listener;
    public ViewMarkerB documents;
    public float progress;

    public boolean finished = false;

    /** Names the eraser uses: itself (documents), its callback (listener), the total size
     * (progress), the percentage and size texts, and the animation view it sets up on the first
     * update. */
    public ViewMarkerB eraser;
    public DocumentEraser.EraseCallback callback;
    public float totalSize;
    public TextView percentText;
    public TextView sizeText;
    public ImageView gifView;

    public ErasedDocsProgressDialog(Context context, ViewMarkerB sharedLinks, long progressPercent, DocumentEraser.EraseCallback listener) {
        super(context, null);
        // The dialog may be null; when it exists, outside touches are ignored, so erasing stops
        // only through the cancel button.
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }
        documents = sharedLinks;
        this.listener = listener;
        // The long argument widens to float and is copied again into totalSize at the end of the
        // constructor.
        progress = progressPercent;

        int color = this.context.getResources().getColor(ColorRes.colorError);

        // The overlay stays visible until the first progress update calls prepareViews.
        showOverlay();

        TextView title = (TextView) contentView.findViewById(ViewIds.tv_dialog_download_attention_title);
        title.setTextColor(color);
        title.setText(AppUtils.getString(StringIds.TR_BORRANDO_DOCUMENTACIÓN));

        description = (TextView) contentView.findViewById(ViewIds.tv_dialog_download_attention_description);
        description.setTextColor(color);

        TextView cancel = (TextView) contentView.findViewById(ViewIds.tv_download_docs_attention_cancel_view);
        cancel.setTextColor(color);
        cancel.setText(AppUtils.getString(StringIds.TR_CANCELAR));

        View cancelContainer = contentView.findViewById(ViewIds.container_download_docs_attention_cancel_view);

        percentage = (TextView) contentView.findViewById(ViewIds.tv_download_docs_percentage);
        percentage.setTextColor(color);

        cancelContainer.setOnClickListener(new ProgressStopClickListener(this));
        contentView.findViewById(ViewIds.dialog_download_docs_horizontal_divider).setBackgroundColor(color);

        // These fields are not declared in this class, so they are inherited; they point at this
        // layout's container and its determinate bar.
        progressContainer = (ViewGroup) contentView.findViewById(ViewIds.container_progress_bar);
        progressBar = (ProgressBar) contentView.findViewById(ViewIds.determinateErasedBar);

        // These aliases refer to the same objects as documents, listener, progress, percentage and
        // description, so either name reaches the same view or value.
        this.eraser = documents;
        this.callback = listener;
        this.totalSize = progress;
        this.percentText = percentage;
        this.sizeText = description;
    }

    /** The first progress arrived: the loading overlay goes and the progress views show. */
    public void prepareViews() {
        hideOverlay();
    }

    /**
     * Called on later updates, once the overlay is gone, to make the progress bar visible.
     */
    public void refreshViews() {
        showProgressBar();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.dialog_erased_docs_progress;
    }

}
