/*
 * Progress dialog shown while documentation is downloaded or updated; the title depends on
 * isUpdate. The constructor keeps the description and percentage views, wires Cancel to
 * ProgressCancelClickListener, shows the overlay and stores the layout's progress container and
 * determinate bar in inherited fields. At the end it copies its arguments and views into a second
 * set of fields that the download manager reads. showProgressContainer simply delegates to the
 * inherited showProgressBar.
 */
package app.docs.dialogs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import common.util.AppUtils;

import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.dialog2.BaseDialog;
import app.docs.download.DocumentationDownloadManager;
import app.share.link.callback.ViewMarker;

public class DownloadProgressDialog extends BaseDialog {
    public ViewMarker presenter;
    public TextView description;
    public ImageView icon;
    /**
     * Chooses the update title when true and the download title when false; copied into flag as
     * well.
     */
    public final boolean isUpdate;
    public boolean finished = false;
    /**
     * Raw byte count as a float; unlike DownloadAttentionDialog, no unit conversion happens here.
     */
    public float fileSize;
    public TextView percentageView;
    public DocumentationDownloadManager.DownloadViewCallback presenterHelper;
    /** Names the download manager uses: the manager (presenter), its callback (presenterHelper),
     * the GIF variant flag (isUpdate), the total size (fileSize), the percentage and size texts,
     * and the animation view it sets up on the first update. */
    public ViewMarker manager;
    public DocumentationDownloadManager.DownloadViewCallback callback;
    public boolean flag;
    public float totalSize;
    public TextView percentageText;
    public TextView sizeText;
    public ImageView gifView;

    /**
     * presenter must be a DocumentationDownloadManager, because the cancel listener casts it
     * without a check; presenterHelper may be null, as that listener checks it first.
     */
    public DownloadProgressDialog(Context context, DocumentationDownloadManager.DownloadViewCallback presenterHelper, boolean isUpdate, ViewMarker presenter, long size) {
        super(context, null);
        if(dialog!=null)
            dialog.setCanceledOnTouchOutside(false);

        this.isUpdate = isUpdate;
        this.presenter = presenter;

        this.fileSize = size;

        this.presenterHelper = presenterHelper;

        TextView tvTitle = (TextView)contentView.findViewById(ViewIds.tv_dialog_download_attention_title);

        tvTitle.setText(AppUtils.translate(isUpdate ? StringIds.TR_ACTUALIZANDO_DOCUMENTACIÓN : StringIds.TR_DESCARGANDO_DOCUMENTACION));
        description = (TextView)contentView.findViewById(ViewIds.tv_dialog_download_attention_description);

        TextView tvCancelText = (TextView)contentView.findViewById(ViewIds.tv_download_docs_attention_cancel_view);
        tvCancelText.setText(AppUtils.translate(StringIds.TR_CANCELAR));

        View cancelContainer = contentView.findViewById(ViewIds.container_download_docs_attention_cancel_view);
        percentageView = (TextView)contentView.findViewById(ViewIds.tv_download_docs_percentage);
        // Cancel both closes the dialog and tells the manager the download is over, through the
        // listener.
        cancelContainer.setOnClickListener(new ProgressCancelClickListener(this));

        showOverlay();

        // Inherited progress fields are filled from this layout after the overlay is shown.
        progressContainer = (ViewGroup)contentView.findViewById(ViewIds.container_progress_bar_loading);
        this.progressBar = (ProgressBar)contentView.findViewById(ViewIds.determinateBar);

        this.manager = presenter;
        this.callback = presenterHelper;
        this.flag = isUpdate;
        // A copy of the float value taken now; later changes to fileSize do not reach totalSize,
        // while the TextView fields below share the same view objects.
        this.totalSize = fileSize;
        this.percentageText = percentageView;
        this.sizeText = description;
    }

    /**
     * Only delegates to the inherited showProgressBar.
     */
    public void showProgressContainer() {
        showProgressBar();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.dialog_download_docs_progress;
    }
}
