/*
 * Builds, but does not show, a congratulation AlertDialog from an inflated layout, and keeps it in
 * the public dialog field for the caller to show. The close image and the accept button share the
 * same handler: it dismisses the dialog and, when worldId is not -1, asks
 * NotificationDispatcherImpl to dismiss the notification for that world. The caller's title goes
 * into the subtitle view and its subtitle into the description, while the title view always gets a
 * localized string. dismissDialog swallows any exception from dismiss, so both click handlers
 * always go on to the notification step.
 */
package app.completeness.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.core2.ColorRes;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.Styles;
import app.core2.ViewIds;
import app.notifications.NotificationDispatcherImpl;
import common.util.AppUtils;
import app.session.FontProvider;

public class CompleteWorldDialog {

    public AlertDialog dialog;

    public CompleteWorldDialog(final Context context, String title, String subtitle, String iconUrl, long worldId, boolean finished) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView.
        View dialogView = inflater.inflate(LayoutIds.dialog_complete_world, null);

        ImageView closeImage = dialogView.findViewById(ViewIds.img_dialog_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                // A worldId of -1 means there is no notification to dismiss, so only the dialog
                // closes.
                if (worldId != -1) {
                    NotificationDispatcherImpl.instance.dismiss(context, worldId);
                }
            }
        });

        TextView titleView = dialogView.findViewById(ViewIds.tv_dialog_title);
        titleView.setTypeface(FontProvider.getInstance().medium);
        TextView subTitleView = dialogView.findViewById(ViewIds.tv_dialog_subtitle);
        subTitleView.setTypeface(FontProvider.getInstance().light);

        TextView tvDescription = dialogView.findViewById(ViewIds.tv_dialog_description);
        tvDescription.setTypeface(FontProvider.getInstance().medium);

        ViewGroup centerContainer = dialogView.findViewById(ViewIds.container_dialog_center);
        centerContainer.setBackground(AppUtils.createStateDrawable(context.getResources().getColor(ColorRes.colorOk), Color.WHITE, 0, 300));
        ImageView iconView = dialogView.findViewById(ViewIds.img_dialog_icon);

        // The icon starts hidden and becomes visible only through one of the two branches below;
        // otherwise it stays invisible but still takes up its space.
        iconView.setVisibility(View.INVISIBLE);

        Button acceptBtn = dialogView.findViewById(ViewIds.btn_dialog_accept);
        acceptBtn.setTypeface(FontProvider.getInstance().medium);
        acceptBtn.setText(AppUtils.getLocalizedString(StringIds.TR_ACEPTAR));
        acceptBtn.setBackgroundColor(context.getResources().getColor(ColorRes.colorOk));
        acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                if (worldId != -1) {
                    NotificationDispatcherImpl.instance.dismiss(context, worldId);
                }
            }
        });
        acceptBtn.setTextColor(Color.WHITE);

        // The fixed heading fills the title view, which shifts the caller's title and subtitle
        // down one view each.
        titleView.setText(AppUtils.getLocalizedString(StringIds.TR_ENHORABUENA));
        subTitleView.setText(title);
        tvDescription.setText(subtitle);

        // Replaces the plain background colour set a few lines above, so only this drawable is
        // shown on the button.
        acceptBtn.setBackground(AppUtils.createProgressBackground(context.getResources().getColor(ColorRes.colorOk), 10, 300));

        // finished takes priority over iconUrl: the layout's own icon image is tinted solid white
        // with SRC_IN, and no image is loaded.
        if (finished) {
            iconView.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
            iconView.setVisibility(View.VISIBLE);
        } else if (!AppUtils.isNullOrEmptyOrNullLiteral(iconUrl)) {
            AppUtils.loadImage("TRAINING_COMPLETED", iconView);
            iconView.setVisibility(View.VISIBLE);
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, Styles.AlertDialogTheme);
        alertDialog.setView(dialogView);

        dialog = alertDialog.create();
        // Touches outside the dialog do not close it, so the close image and the accept button are
        // the on-screen ways out.
        dialog.setCanceledOnTouchOutside(false);
    }

    public final void dismissDialog() {
        try {
            // Any exception thrown here is printed and then ignored, so callers never see it.
            dialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
