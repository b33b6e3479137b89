/*
 * Shows a round dialog with up to four lines of text: title, description, size and second
 * description. A line is made visible only when its value is non-null, so a null value leaves that
 * view as the layout defines it. The factory methods pass no tag, icon or gravity and turn
 * animation off. The tag chooses between two layouts in getLayoutId, which BaseDialog calls while
 * constructing. When acceptButton is true the button row appears. A press dismisses the dialog
 * and, if a link marker was given, casts it to DocumentPanel and runs the toggle that matches its
 * pendingAction.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import common.util.AppUtils;

import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.Styles;
import app.core2.ViewIds;
import app.document.view.DocumentPanel;
import app.share.link.callback.LinkMarkerB;

public class ActionDialog extends BaseDialog {

	/**
	 * A null tag makes getLayoutId return the standard round layout; null icon and gravity keep
	 * the layout's image and the window's default placement.
	 */
	public static ActionDialog create(Context context, LinkMarkerB linkMarker, String title, String description, String size, String description2, boolean acceptButton) {
		String tag = null;
		Integer icon = null;
		Integer gravity = null;
		boolean animate = false;

		return new ActionDialog(context, linkMarker, title, description, size, description2, acceptButton, tag, icon, gravity, animate);
	}

	/** A dialog whose accept button reaches the document panel (linkMarker). */
	public static ActionDialog createWithListener(Context context, LinkMarkerB linkMarker, String title, String description, String size, String description2, boolean acceptButton) {
		return create(context, linkMarker, title, description, size, description2, acceptButton);
	}

	/**
	 * Variant without a link marker: the accept button, when shown, only dismisses.
	 */
	public static ActionDialog create(Context context, String title, String description, String size, String description2, boolean acceptButton) {
		String tag = null;
		Integer icon = null;
		Integer gravity = null;
		boolean animate = false;
		LinkMarkerB linkMarker = null;

		return new ActionDialog(context, linkMarker, title, description, size, description2, acceptButton, tag, icon, gravity, animate);
	}

	public ActionDialog(
		 Context context,
		 final LinkMarkerB linkMarker,
		 String title,
		 String description,
		 String size,
		 String description2,
		 boolean acceptButton,

		 String tag,
		 Integer icon,
		 Integer gravity,
		 boolean animate) {

		// True keeps the dimmed backdrop. The base constructor has already inflated contentView
		// and built the inner dialog, so the lookups below can run.
		super(context, tag, gravity, true);

		if (animate) {
			// getWindow can return null; the slide animation is then skipped instead of failing.
			if (dialog.getWindow() != null) {
				dialog.getWindow().getAttributes().windowAnimations = Styles.SlidingFastDialogAnimation;
			}
		}

		if (icon != null) {
			// The icon argument is a drawable resource id, and the view with this id must be an
			// ImageView for the cast to hold.
			ImageView icon_iv = (ImageView) contentView.findViewById(ViewIds.icon);
			icon_iv.setImageResource(icon);
		}

		if (title != null) {
			TextView title_tv = contentView.findViewById(ViewIds.tv_dialog_download_attention_title);
			title_tv.setVisibility(View.VISIBLE);
			title_tv.setText(title);
		}

		if (description != null) {
			TextView description_tv = contentView.findViewById(ViewIds.tv_dialog_download_attention_description1);
			description_tv.setVisibility(View.VISIBLE);
			description_tv.setText(description);
		}

		if (size != null) {
			TextView size_tv = contentView.findViewById(ViewIds.tv_dialog_download_attention_size);
			size_tv.setVisibility(View.VISIBLE);
			size_tv.setText(size);
		}

		if (description2 != null) {
			TextView description2_tv = contentView.findViewById(ViewIds.tv_dialog_download_attention_description2);
			description2_tv.setVisibility(View.VISIBLE);
			description2_tv.setText(description2);
		}

		// The button row, divider, accept label and its tap area are all made visible together, so
		// the label and the clickable container appear as one.
		if (acceptButton) {

			View container_buttons_attention_dialog = contentView.findViewById(ViewIds.container_buttons_attention_dialog);

			container_buttons_attention_dialog.setVisibility(View.VISIBLE);

			View dialog_download_docs_horizontal_divider = contentView.findViewById(ViewIds.dialog_download_docs_horizontal_divider);

			dialog_download_docs_horizontal_divider.setVisibility(View.VISIBLE);

			TextView tv_download_docs_attention_accept_view = contentView.findViewById(ViewIds.tv_download_docs_attention_accept_view);
			tv_download_docs_attention_accept_view.setText(AppUtils.getString(StringIds.TR_ACEPTAR));
			tv_download_docs_attention_accept_view.setVisibility(View.VISIBLE);

			View container_download_docs_attention_accept_view = contentView.findViewById(ViewIds.container_download_docs_attention_accept_view);
			container_download_docs_attention_accept_view.setVisibility(View.VISIBLE);
			container_download_docs_attention_accept_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The dialog closes before the panel is touched, so any toggle runs with the
					// dialog already gone.
					ActionDialog.this.dismiss();

					if (linkMarker != null) {
						// Precondition: a marker passed to this dialog must be a DocumentPanel, or
						// the cast throws when accept is pressed.
						DocumentPanel documentPanel = (DocumentPanel) linkMarker;

						// Only pendingAction values 2, 3 and 12 run a toggle. Example: a panel
						// with pendingAction 3 gets toggleRatingBar. Any other value does nothing
						// beyond the dismissal.
						switch (documentPanel.pendingAction) {
							case 2: {
								documentPanel.toggleFavourite();
								break;
							}
							case 3: {
								documentPanel.toggleRatingBar();
								break;
							}
							case 12: {
								documentPanel.toggleLike();
								break;
							}
						}
					}
				}
			});
		}
	}

	@Override
	public int getLayoutId() {
		// A non-blank tag selects the notification layout; a null or blank tag gives the standard
		// round layout.
		if (!AppUtils.isBlank(tag)) {
			return LayoutIds.layout_document_notification;
		} else {
			return LayoutIds.dialog_round_standard;
		}
	}
}
