/*
 * Concrete subclass of BasicDialog that only passes the context on to it.
 */
package app.dialog2;

import android.content.Context;

public class SimpleDialog extends BasicDialog {
	public SimpleDialog(Context context) {
		super(context);
	}
}
