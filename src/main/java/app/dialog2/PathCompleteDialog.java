/*
 * Dialog with a title, two lines of text and an accept label, each set from a string id with its
 * own font. The accept label is styled as a white-on-black rounded button and dismisses the dialog
 * through DismissClickListener. The dialog is not cancellable, so that label is the only way shown
 * here to close it.
 */
package app.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import common.util.AppUtils;

import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.model2.ColorSettings;
import app.session.FontProvider;

public class PathCompleteDialog extends BaseDialog {
	public PathCompleteDialog(Context context) {
		super(context, null);
		// Back presses and outside taps cannot cancel the dialog.
		dialog.setCancelable(false);

		ColorSettings colors = ColorSettings.getFirstInstance();

		ImageView iv_block = contentView.findViewById(ViewIds.iv_block);

		TextView tv_title           = contentView.findViewById(ViewIds.tv_title);
		TextView tv_to_unblock      = contentView.findViewById(ViewIds.tv_to_unblock);
		TextView tv_condition       = contentView.findViewById(ViewIds.tv_condition);
		TextView tv_access_game     = contentView.findViewById(ViewIds.tv_access_game);

		tv_title.setTypeface(FontProvider.getInstance()   .black);
		tv_to_unblock.setTypeface(FontProvider.getInstance().regular);
		tv_condition.setTypeface(FontProvider.getInstance().bold);
		tv_access_game.setTypeface(FontProvider.getInstance().bold);

		String text_title           = AppUtils.getString(StringIds.TR_COMPLETADO);
		String text_to_unblock      = AppUtils.getString(StringIds.TR_AHORA_QUE_HAS_TERMINADO);
		String text_condition       = AppUtils.getString(StringIds.TR_PUEDES_VOLVER_AL_CURSO);
		String text_access_game     = AppUtils.getString(StringIds.TR_ACEPTAR);

		tv_title        .setText(text_title);
		tv_to_unblock   .setText(text_to_unblock);
		tv_condition    .setText(text_condition);
		// The condition line takes its color from the settings; the title and first line keep the
		// layout's colors.
		tv_condition    .setTextColor(colors.getTextColor());
		tv_access_game  .setText(text_access_game);
		// The button's colors are fixed and do not follow the color settings.
		tv_access_game  .setTextColor(Color.WHITE);
		tv_access_game  .setBackground(AppUtils.roundedBackground(Color.BLACK,5,300));

		// The listener calls the overridden dismiss, which closes the inner dialog and prints any
		// exception instead of throwing it.
		tv_access_game.setOnClickListener(new DismissClickListener(this));
	}

	@Override
	public int getLayoutId() {
		return LayoutIds.dialog_path_complete;
	}
}
