/*
 * Focus listener that tints an EditText's background with one color while it has focus and with
 * another while it does not.
 */
package app.session;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.EditText;

public final class FocusTintListener implements View.OnFocusChangeListener {
  public final EditText editText;
  public final int focusColor;
  public final int unfocusedColor;

  public FocusTintListener(EditText editText, int focusColor, int base) {
    this.editText = editText;
    this.focusColor = focusColor;
    this.unfocusedColor = base;
  }

  public void onFocusChange(View view, boolean hasFocus){
    int color = hasFocus ? focusColor : unfocusedColor;
    // SRC_ATOP recolors only the drawable's opaque pixels; the EditText must have a background, or
    // getBackground() returns null and this throws.
    editText.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
  }
}
