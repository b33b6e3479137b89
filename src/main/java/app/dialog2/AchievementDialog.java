/*
 * Builds a dialog from the layout named in getLayoutId, which the parent BaseDialog2 inflates into
 * rootView before this constructor body runs. The close icon and the accept button end the dialog
 * the same way: if a session is set it is told first, then dismissDialog closes the dialog. The
 * title and button text are fixed here. Subtitle, icon, description title and description are
 * public so the caller that shows the dialog can fill them. This constructor only gives them fonts
 * and, when color settings exist, colors.
 */
package app.dialog2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import common.util.AppUtils;

import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.model2.ColorSettings;
import app.session.FontProvider;

public class AchievementDialog extends BaseDialog2 {

	/**
	 * Filled by the caller after construction; only typeface and text color are set in this class.
	 */
	public TextView   subtitle;
	public ImageView  icon;
	public TextView   descriptionTitle;
	public TextView   description;
	@SuppressLint("StringFormatInvalid")
	public AchievementDialog(Context context) {
		super(context);

		ImageView img_dialog_achievement_close = rootView.findViewById(ViewIds.img_dialog_achievement_close);

		// The null check lets the dialog close even when no session is attached; the session is
		// told before the dialog goes away.
		img_dialog_achievement_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (session != null) {
					session.onDismiss();
				}

				dismissDialog();

			}
		});

		// Can be null, so every color change below is guarded by one check and the layout's own
		// colors stay when there are no settings.
		ColorSettings colors = ColorSettings.getFirstInstance();

		ViewGroup container_dialog_achievement_top              = rootView.findViewById(ViewIds.container_dialog_achievement_top);
		TextView tv_dialog_achievement_title                    = rootView.findViewById(ViewIds.tv_dialog_achievement_title);

		tv_dialog_achievement_title.setTypeface(FontProvider.getInstance().condensedRegular);
		tv_dialog_achievement_title.setText(AppUtils.getString(StringIds.TR_ENHORABUENA));

		subtitle                   = rootView.findViewById(ViewIds.tv_dialog_achievement_subtitle);
		subtitle.setTypeface(FontProvider.getInstance().light);

		ViewGroup container_dialog_achievement_center         = rootView.findViewById(ViewIds.container_dialog_achievement_center);
		icon                                                  = rootView.findViewById(ViewIds.img_dialog_achievement_icon);
		descriptionTitle                                      = rootView.findViewById(ViewIds.tv_dialog_achievement_description_title);
		descriptionTitle.setTypeface(FontProvider.getInstance().condensedBold);

		description                                           = rootView.findViewById(ViewIds.tv_dialog_achievement_description);
		description.setTypeface(FontProvider.getInstance().medium);

		Button btn_dialog_achievement_accept                  = rootView.findViewById(ViewIds.btn_dialog_achievement_accept);
		btn_dialog_achievement_accept.setText(AppUtils.getString(StringIds.TR_ACEPTAR));

		if (colors != null) {
			tv_dialog_achievement_title.setTextColor(colors.getIconColor());

			container_dialog_achievement_top.setBackgroundColor(colors.getTextColor());

			// Text color serves as the fill for the top and center areas and the button, while
			// title, subtitle and button text take the icon color, so the two colors act as
			// background and foreground.
			container_dialog_achievement_center.setBackground(AppUtils.roundedBackground(colors.getTextColor(), 0, 300));

			subtitle.setTextColor(colors.getIconColor());
			descriptionTitle.setTextColor(colors.getTextColor());
			description.setTextColor(colors.getTextColor());

			btn_dialog_achievement_accept.setBackground(AppUtils.roundedBackground(colors.getTextColor(), 10, 300));
			btn_dialog_achievement_accept.setTextColor(colors.getIconColor());
		}

		// Same order as the close icon: the session is told first, then the dialog is dismissed.
		btn_dialog_achievement_accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (session  != null) {
					session.onDismiss();
				}

				dismissDialog();
			}
		});
	}

	@Override
	public int getLayoutId() {
		// Read by the parent during construction to pick the layout to inflate.
		return LayoutIds.dialog_achivement;
	}
}
