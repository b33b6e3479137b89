/*
 * Builds a level-up notice with a title, a subtitle, a level image, name and number, and an accept
 * button. Text colors come from the first ColorSettings' icon color when such an instance exists.
 * Both the close icon and the accept button close the dialog and then notify the listener if one
 * is set. The constructor only creates the dialog; the level views are left for the caller to fill
 * through the public fields.
 */
package app.dialog2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import common.util.AppUtils;

import com.zenmeren.commons.widget.CircularImageView;

import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.Styles;
import app.core2.ViewIds;
import app.listener.DismissListener;
import app.model2.ColorSettings;
import app.session.FontProvider;

public class LevelUpDialog {

    public AlertDialog dialog;
    public Context context;
    public ViewGroup topContainer, centerContainer;
    public TextView titleView, levelView, levelNameView, subtitleView;
    public CircularImageView levelImage;
    public Button acceptButton;
    /**
     * May stay null; both close paths check it before calling onDismiss.
     */
    public DismissListener listener;

    public LevelUpDialog(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View view = inflater.inflate(LayoutIds.dialog_level_up, null);

        ImageView closeView = view.findViewById(ViewIds.img_dialog_level_up_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                if(listener != null) listener.onDismiss();
            }
        });
        topContainer = view.findViewById(ViewIds.container_dialog_level_up_top);

        // With no ColorSettings instance the color stays 0, which Android reads as fully
        // transparent.
        int textColor = 0;
        ColorSettings colors = ColorSettings.getFirstInstance();
        if(colors!=null) textColor = colors.getIconColor();
        titleView = view.findViewById(ViewIds.tv_dialog_level_up_title);
        titleView.setTypeface(FontProvider.getInstance().medium);
        titleView.setTextColor(textColor);

        subtitleView = view.findViewById(ViewIds.tv_dialog_level_up_subtitle);
        subtitleView.setTypeface(FontProvider.getInstance().light);
        subtitleView.setTextColor(textColor);

        centerContainer = view.findViewById(ViewIds.container_dialog_level_up_center);
        levelImage = view.findViewById(ViewIds.img_dialog_level_up_level);
        levelImage.setBorder(false);
        levelNameView = view.findViewById(ViewIds.tv_dialog_level_up_level_name);
        levelNameView.setTypeface(FontProvider.getInstance().condensedBold);
        levelView = view.findViewById(ViewIds.tv_dialog_level_up_level);
        levelView.setTypeface(FontProvider.getInstance().condensedBold);

        acceptButton = view.findViewById(ViewIds.btn_dialog_level_up_accept);
        acceptButton.setTypeface(FontProvider.getInstance().medium);
        acceptButton.setText(AppUtils.getTranslation(StringIds.TR_ACEPTAR));
        acceptButton.setTextColor(textColor);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener runs, so onDismiss sees it already
                // dismissed.
                dismissDialog();
                if(listener != null) listener.onDismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context, Styles.AlertDialogTheme);
        builder.setView(view);
        dialog = builder.create();
    }

    /**
     * Exceptions from dismiss, e.g. when the window is already detached, are printed and not
     * rethrown.
     */
    public final void dismissDialog() {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
