/*
 * Opens the owning dialog's date picker for one birthdate TextView on each click. The picker
 * writes the chosen date back into that view and into the dialog's birthday field.
 */
package app.prisario;

import android.view.View;
import android.widget.TextView;

public class BirthdateClickListener implements View.OnClickListener {

    public final TextView birthdateView;
    public final PrisaRioDialog form;

    @Override
    public void onClick(View view) {

        form.showDatePicker(this.birthdateView);

    }

    public BirthdateClickListener(PrisaRioDialog form, TextView birthdateView) {

        this.form = form;
        this.birthdateView = birthdateView;
    }
}
