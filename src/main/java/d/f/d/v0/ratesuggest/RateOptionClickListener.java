/*
 * Forwards a click on one rating container to the owner's callback with its zero-based index.
 * Clicks made while no callback is set are ignored.
 */
package d.f.d.v0.ratesuggest;

import android.view.View;

public class RateOptionClickListener implements View.OnClickListener {

    public final RateSuggestionsView owner;
    public final int index;

    public RateOptionClickListener(RateSuggestionsView owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // let the callback handle the chosen option
        if (owner.callback != null) {
            owner.callback.onSelected(index);
        }
    }
}
