/*
 * Builds the warning shown before a download when there is no Wi-Fi. It fills the title, two of
 * the four description lines and the cancel and accept labels from translated strings. It then
 * wires the two buttons to listeners that dismiss the dialog and call back into the manager. The
 * partialDownload flag only chooses the icon tag and its fallback drawable.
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
import app.share.link.callback.LinkListener;

public class AttentionDialog extends BaseDialog {

    /**
     * Typed as LinkListener, but both button listeners cast it to DocumentationDownloadManager, so
     * any other implementation throws on click.
     */
    public LinkListener manager;
    public final boolean partialDownload;

    public AttentionDialog(Context context, LinkListener manager, boolean partialDownload) {
        super(context, null);
        // Touching outside does not cancel the dialog, so the user has to choose one of the two
        // buttons and the manager always hears the choice.
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }
        this.manager = manager;
        this.partialDownload = partialDownload;

        TextView title = (TextView) contentView.findViewById(ViewIds.tv_dialog_download_attention_title);
        title.setText(AppUtils.getString(StringIds.TR_ATENCION));

        TextView description1 = (TextView) contentView.findViewById(ViewIds.tv_dialog_download_attention_description1);
        TextView description2 = (TextView) contentView.findViewById(ViewIds.tv_dialog_download_attention_description2);
        TextView description3 = (TextView) contentView.findViewById(ViewIds.tv_dialog_download_attention_description3);
        TextView description4 = (TextView) contentView.findViewById(ViewIds.tv_dialog_download_attention_description4);

        description1.setText(AppUtils.getString(StringIds.TR_NO_DISPONES_DE_WIFI));
        description2.setText(AppUtils.getString(StringIds.TR_DESEA_CONTINUAR_UTILIZANDO_LA_CONEXION_DE_DATOS_ACTUAL));
        description2.setVisibility(TextView.VISIBLE);
        // This warning uses only two lines of text, so the third and fourth description views are
        // hidden.
        description3.setVisibility(TextView.GONE);
        description4.setVisibility(TextView.GONE);

        TextView cancel = (TextView) contentView.findViewById(ViewIds.tv_download_docs_attention_cancel_view);
        cancel.setText(AppUtils.getString(StringIds.TR_CANCELAR));

        TextView accept = (TextView) contentView.findViewById(ViewIds.tv_download_docs_attention_accept_view);
        accept.setText(AppUtils.getString(StringIds.TR_ACEPTAR));

        View cancelContainer = contentView.findViewById(ViewIds.container_download_docs_attention_cancel_view);
        View acceptContainer = contentView.findViewById(ViewIds.container_download_docs_attention_accept_view);
        cancelContainer.setOnClickListener(new CancelClickListener(this));
        acceptContainer.setOnClickListener(new AcceptClickListener2(this));

        ImageView icon = (ImageView) contentView.findViewById(ViewIds.iv_icon_download_docs_attention);
        // When partialDownload is false, the full-download tag and ico_action_download are used;
        // when it is true, the partial-download tag and ic_doc_partial_download are used. Both are
        // passed to AppUtils.setIcon.
        Integer defaultDrawable = !this.partialDownload ? DrawableResources.ico_action_download : DrawableResources.ic_doc_partial_download;
        String tag = !this.partialDownload ? "DOCUMENTATION_BOTTOM_NAVIGATION_DOWNLOAD" : "DOCUMENTATION_BOTTOM_PARTIAL_DOWNLOAD";
        AppUtils.setIcon(tag, icon, defaultDrawable);
    }


    @Override
    public int getLayoutId() {
        return LayoutIds.dialog_download_docs_attention;
    }

}
