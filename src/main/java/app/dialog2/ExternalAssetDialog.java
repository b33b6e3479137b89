/*
 * Dialog that lets the user choose where an external asset comes from, either the device or a
 * catalogue screen. Each choice casts the host to ExternalAssetUploader and first dismisses the
 * uploader's chooser dialog, if one is set. It then calls the owner's device picker or starts
 * ExternalAssetActivity with the uploader's request details. Cancel listeners are forwarded
 * straight to the underlying AlertDialog.
 */
package app.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.session.ExternalAssetUploader;
import app.session.FontProvider;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.utils.ExternalAssetActivity;

public class ExternalAssetDialog extends BaseDialog
{
    public ExternalAssetDialog(Context context, Host host)
    {
        // Text and icons are wired below using views from contentView, which the base class
        // provides.
        super(context, "", null, true);

        TextView tv_title = (TextView)this.contentView.findViewById(ViewIds.tv_title);
        TextView tv_my_device = (TextView)this.contentView.findViewById(ViewIds.tv_my_device);
        TextView tv_unsplash = (TextView)this.contentView.findViewById(ViewIds.tv_unsplash);
        ImageView iv_icon_my_device = (ImageView)this.contentView.findViewById(ViewIds.iv_icon_my_device);
        ImageView iv_icon_unsplash = (ImageView)this.contentView.findViewById(ViewIds.iv_icon_unsplash);

        tv_title.setText(AppUtils.getTranslation(StringIds.TR_SELECCIONAR_DESDE));
        tv_my_device.setText(AppUtils.getTranslation(StringIds.TR_MI_DISPOSITIVO));

        // setTranslatedText is given tv_unsplash, and the title takes the bold typeface from the
        // object it returns; the title's own text comes from the line above.
        tv_title.setTypeface(app.text.StringUtils.setTranslatedText(StringIds.TR_CATALOGO, tv_unsplash).bold);
        tv_my_device.setTypeface(FontProvider.getInstance().bold);
        tv_unsplash.setTypeface(FontProvider.getInstance().bold);

        iv_icon_my_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The host is cast on every click, so the host passed to the constructor must be
                // an ExternalAssetUploader, or the click throws ClassCastException.
                ExternalAssetUploader uploader = (ExternalAssetUploader)host;
                BaseDialog chooserDialog = uploader.chooserDialog;
                if (chooserDialog != null)
                {
                    // The chooser is closed before the picker opens, so it does not stay on screen
                    // underneath.
                    chooserDialog.dismiss();
                }
                uploader.owner.pickFromDevice();
            }
        });
        iv_icon_unsplash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                ExternalAssetUploader uploader = (ExternalAssetUploader)host;
                BaseDialog chooserDialog = uploader.chooserDialog;
                if (chooserDialog != null)
                {
                    chooserDialog.dismiss();
                }
                // The uploader's caller, request code, target and extra are passed through
                // unchanged, so the result returns to that caller under that request code.
                ExternalAssetActivity.start(uploader.caller, uploader.requestCode, uploader.target, uploader.extra);
            }
        });
    }

    @Override
    public int getLayoutId()
    {
        return LayoutIds.dialog_choose_external_asset;
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener)
    {
        // Attached directly to the AlertDialog, so it runs when that dialog is cancelled.
        this.dialog.setOnCancelListener(cancelListener);
    }

    /**
     * Marker type with no methods; the click handlers expect its implementation to be an
     * ExternalAssetUploader.
     */
    public interface Host
    {
    }
}
