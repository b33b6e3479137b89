/*
 * Prompt shown before a documentation download or update starts. The constructor stores its
 * arguments, turns the byte size into a value with a B, KB, MB or GB unit, and picks icon and
 * first text line by whether the download is partial and, for a full download, whether it covers
 * one document or all of them. Cancel is wired to DismissClickListener and Accept to
 * AcceptClickListener, which decides between starting the download and asking about mobile data.
 * Both listeners cast presenter to DocumentationDownloadManager.
 */
package app.docs.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import common.util.AppUtils;

import app.core2.DrawableResources;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.dialog2.BaseDialog;
import app.model2.Content;
import app.share.link.callback.ShareMarker;

public class DownloadAttentionDialog extends BaseDialog {
    public ShareMarker presenter;
    public Content document;
    public boolean isPartial;
    /**
     * Starts as the raw byte count; the constructor overwrites it with the value in the chosen
     * unit, so after construction it no longer holds bytes.
     */
    public float fileSize;
    public boolean oneDocument;

    /**
     * document must be non-null when isPartial or oneDocument is true, since its name is read
     * then; a full download of all documents never touches it.
     */
    public DownloadAttentionDialog(Context context, boolean isPartial, ShareMarker presenterHelper, long size, boolean oneDocument, Content document) {
        super(context, null);
        if(dialog!=null)
            dialog.setCanceledOnTouchOutside(false);

        this.isPartial = isPartial;
        this.presenter = presenterHelper;

        this.fileSize = size;
        this.oneDocument = oneDocument;
        this.document = document;

        TextView tvTitle = (TextView)contentView.findViewById(ViewIds.tv_dialog_download_attention_title);
        tvTitle.setText(AppUtils.translate(StringIds.TR_ATENCION));
        TextView tvDescription1 = (TextView)contentView.findViewById(ViewIds.tv_dialog_download_attention_description1);
        TextView tvDescription2 = (TextView)contentView.findViewById(ViewIds.tv_dialog_download_attention_description2);
        tvDescription2.setVisibility(View.GONE);

        TextView tvDescription3 = (TextView)contentView.findViewById(ViewIds.tv_dialog_download_attention_description3);
        TextView tvDescription4 = (TextView)contentView.findViewById(ViewIds.tv_dialog_download_attention_description4);

        // Each step divides by 1024. Example: 5,242,880 bytes gives 5120 KB, 5 MB and about 0.005
        // GB, so MB is chosen and the text reads 5.0MB.
        float fileSizeKB = fileSize / 1024;
        float fileSizeMB = fileSizeKB / 1024;
        float fileSizeGB = fileSizeMB / 1024;

        // Below 1024 bytes no branch matches, so the raw count stays with unit B, e.g. 512 becomes
        // 512.0B; exactly 1024 bytes already meets the KB test of at least 1.
        String unit = "B";
        if(fileSizeGB >= 1) {
            fileSize = AppUtils.round(fileSizeGB, 2);
            unit = "GB";
        }
        else if(fileSizeMB >= 1) {
            fileSize = AppUtils.round(fileSizeMB, 2);
            unit = "MB";
        }
        else if(fileSizeKB >= 1) {
            fileSize = AppUtils.round(fileSizeKB, 2);
            unit = "KB";
        }

        ImageView ivIcon = (ImageView) contentView.findViewById(ViewIds.iv_icon_download_docs_attention);

        if(!this.isPartial) {
            // Full downloads use the download icon key with the download drawable; partial ones
            // use the partial-download key and drawable.
            AppUtils.loadIcon("DOCUMENTATION_BOTTOM_NAVIGATION_DOWNLOAD", ivIcon, DrawableResources.ico_action_download);

            // One document gets the single-document text with its name; otherwise the
            // whole-documentation text is shown.
            tvDescription1.setText(this.oneDocument ? String.format(AppUtils.translate(app.core2.StringIds.TR_VAS_A_DESCARGAR), this.document.getName()) : AppUtils.translate(app.core2.StringIds.TR_VAS_A_DESCARGAR_TODA_LA_DOCUMENTACION));
            tvDescription3.setText(this.fileSize + unit);
        }
        else {
            // The partial case always uses the single-document update text, so it reads the
            // document name whatever oneDocument says.
            AppUtils.loadIcon("DOCUMENTATION_BOTTOM_PARTIAL_DOWNLOAD", ivIcon, DrawableResources.ic_doc_partial_download);

            tvDescription1.setText(String.format(AppUtils.translate(app.core2.StringIds.TR_VAS_A_ACTUALIZAR), this.document.getName()));
            tvDescription3.setText(this.fileSize + unit);
        }

        // Both cases end with the same closing line.
        tvDescription4.setText(AppUtils.translate(app.core2.StringIds.TR_COMENZAR_LA_DESCARGA));


        TextView tvCancelText = (TextView)contentView.findViewById(ViewIds.tv_download_docs_attention_cancel_view);
        tvCancelText.setText(AppUtils.translate(StringIds.TR_CANCELAR));
        TextView tvAcceptText = (TextView)contentView.findViewById(ViewIds.tv_download_docs_attention_accept_view);
        tvAcceptText.setText(AppUtils.translate(StringIds.TR_ACEPTAR));

        View cancelContainer = contentView.findViewById(ViewIds.container_download_docs_attention_cancel_view);
        View acceptContainer = contentView.findViewById(ViewIds.container_download_docs_attention_accept_view);
        cancelContainer.setOnClickListener(new DismissClickListener(this));

        // The accept listener gets the container as well, so it can play haptic feedback on it.
        acceptContainer.setOnClickListener(new AcceptClickListener(this, acceptContainer));
    }


    @Override
    public int getLayoutId() {
        return LayoutIds.dialog_download_docs_attention;
    }
}
