/*
 * Handles the search key, the done key or a hardware Enter press in the fragment's search field.
 * When the bar is expanded and has text, it marks the search active and turns the bar icon into a
 * gray close icon. Every accepted action then calls updateSearch(false).
 */
package app.document.view;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.core2.ColorRes;
import app.core2.DrawableResources;

import com.zenmeren.wikiquiz.WikiQuizApplication;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final DocumentFragment fragment;

    public SearchEditorActionListener(DocumentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Because && binds tighter than ||, the three key-event checks form one alternative, and
        // event is tested for null before it is read.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                event != null &&
                        event.getAction() == KeyEvent.ACTION_DOWN &&
                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // An empty input leaves the icon and searchActive unchanged, but updateSearch still
            // runs below.
            if (fragment.searchExpanded) {
                if (fragment.searchInput != null &&
                        fragment.searchInput.getText().length() > 0) {
                    fragment.searchBar2Icon.setImageDrawable(WikiQuizApplication.getInstance().getResources().getDrawable(DrawableResources.ic_close));
                    fragment.searchBar2Icon.setColorFilter(new PorterDuffColorFilter(fragment.getContext().getResources().getColor(ColorRes.colorGray), PorterDuff.Mode.SRC_IN));
                    fragment.searchActive = true;
                }
            }
            fragment.updateSearch(false);
            // Returning true consumes the action, while other action ids return false so the
            // default handling still runs.
            return true;
        }
        return false;
    }
}
