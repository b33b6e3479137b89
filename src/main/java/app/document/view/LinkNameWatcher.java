/*
 * A text watcher that ignores the before and during callbacks. After every edit, including a
 * programmatic setText, it calls the owner's shouldClose and drops the result.
 */
package app.document.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Checks the link name again on every change, so the field's colour and the create button follow
 * what the user types.
 */
public class LinkNameWatcher implements TextWatcher {

    public final LinkSharePresenter owner;

    public LinkNameWatcher(LinkSharePresenter owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.shouldClose();
    }
}
