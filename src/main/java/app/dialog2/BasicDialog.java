/*
 * A Dialog subclass that adds nothing; all behaviour comes from Android's Dialog.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;

/**
 * Plain dialog of the app, shown with the default dialog theme.
 */
public class BasicDialog extends Dialog {
	public BasicDialog(Context context) {
		super(context);
	}
}
