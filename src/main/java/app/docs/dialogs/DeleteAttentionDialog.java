/*
 * Confirmation dialog shown before a downloaded document is deleted. It reuses the download
 * attention layout, paints the title, texts, button labels, icon and both dividers in the error
 * color, and fills the texts with the document's name and the formatted folder name. Cancel goes
 * to RemoveCancelClickListener, which refreshes the owner's download state without erasing; Accept
 * goes to RemoveAcceptClickListener, which hands the document to DocumentEraser.eraseDocument.
 * Both listeners cast presenter to DocumentEraser, so the presenter passed in must be one.
 */
package app.docs.dialogs;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import common.util.AppUtils;

import app.core2.ColorRes;
import app.core2.DrawableResources;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.dialog2.BaseDialog;
import app.model2.Content;
import app.share.link.callback.LinkMarker;

public class DeleteAttentionDialog extends BaseDialog {
    /**
     * Declared as LinkMarker, but both click listeners cast it to DocumentEraser; any other
     * implementation throws ClassCastException on click.
     */
    public LinkMarker presenter;
    public Content document;
    public String folderName;

    /**
     * document must not be null, because its name is read while the texts are filled.
     */
    public DeleteAttentionDialog(Context context, LinkMarker presenterHelper, String folderName, Content document) {
        super(context, null);
        if(dialog!=null)
            dialog.setCanceledOnTouchOutside(false);

        this.presenter = presenterHelper;

        this.folderName = folderName;
        this.document = document;

        TextView tvTitle = (TextView)contentView.findViewById(ViewIds.tv_dialog_download_attention_title);
        tvTitle.setText(AppUtils.translate(StringIds.TR_ATENCION));
        TextView tvDescription1 = (TextView)contentView.findViewById(ViewIds.tv_dialog_download_attention_description1);
        TextView tvDescription2 = (TextView)contentView.findViewById(ViewIds.tv_dialog_download_attention_description2);
        // Only the first, third and fourth description lines carry text in this dialog; the second
        // stays hidden.
        tvDescription2.setVisibility(View.GONE);

        TextView tvDescription3 = (TextView)contentView.findViewById(ViewIds.tv_dialog_download_attention_description3);
        TextView tvDescription4 = (TextView)contentView.findViewById(ViewIds.tv_dialog_download_attention_description4);

        tvTitle.setTextColor(context.getResources().getColor(ColorRes.colorError));
        tvDescription1.setTextColor(context.getResources().getColor(ColorRes.colorError));
        tvDescription2.setTextColor(context.getResources().getColor(ColorRes.colorError));
        tvDescription3.setTextColor(context.getResources().getColor(ColorRes.colorError));
        tvDescription4.setTextColor(context.getResources().getColor(ColorRes.colorError));


        // The translated text is the format string and the document name its argument; if the
        // translation has no format specifier, String.format drops the name silently.
        tvDescription1.setText(String.format(AppUtils.translate(app.core2.StringIds.TR_VAS_A_ELIMINAR), this.document.getName()));
        // The folder name goes through AppUtils.formatName before display.
        tvDescription3.setText(AppUtils.formatName(this.folderName));
        tvDescription4.setText(AppUtils.translate(app.core2.StringIds.TR_SEGURO_QUE_QUIERES_CONTINUAR));


        TextView tvCancelText = (TextView)contentView.findViewById(ViewIds.tv_download_docs_attention_cancel_view);
        tvCancelText.setText(AppUtils.translate(StringIds.TR_CANCELAR));
        tvCancelText.setTextColor(context.getResources().getColor(ColorRes.colorError));
        TextView tvAcceptText = (TextView)contentView.findViewById(ViewIds.tv_download_docs_attention_accept_view);
        tvAcceptText.setText(AppUtils.translate(StringIds.TR_ACEPTAR));
        tvAcceptText.setTextColor(context.getResources().getColor(ColorRes.colorError));

        ImageView ivIcon = (ImageView)contentView.findViewById(ViewIds.iv_icon_download_docs_attention);
        ivIcon.setImageDrawable(context.getResources().getDrawable(DrawableResources.ico_dialog_erase));
        // SRC_IN keeps the icon's shape and replaces its colors with the error color.
        ivIcon.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(ColorRes.colorError), PorterDuff.Mode.SRC_IN));

        contentView.findViewById(ViewIds.dialog_download_docs_horizontal_divider).setBackgroundColor(context.getResources().getColor(ColorRes.colorError));
        contentView.findViewById(ViewIds.dialog_download_docs_vertical_divider).setBackgroundColor(context.getResources().getColor(ColorRes.colorError));

        View cancelContainer = contentView.findViewById(ViewIds.container_download_docs_attention_cancel_view);
        View acceptContainer = contentView.findViewById(ViewIds.container_download_docs_attention_accept_view);
        // Each button container gets a listener holding this dialog, through which it reaches
        // presenter and document.
        cancelContainer.setOnClickListener(new RemoveCancelClickListener(this));

        acceptContainer.setOnClickListener(new RemoveAcceptClickListener(this));
    }


    /**
     * Same layout as DownloadAttentionDialog, which is why the view IDs carry download names.
     */
    @Override
    public int getLayoutId() {
        return LayoutIds.dialog_download_docs_attention;
    }
}
