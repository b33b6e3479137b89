/*
 * Once posted, it runs after the host view is laid out and sizes each of the five option
 * containers as a square one fifth of the view's width. It then redraws every smile image.
 */
package d.f.d.v0.ratesuggest;

import android.view.View;
import android.widget.LinearLayout;

import com.mikhaellopez.circularimageview.CircularImageView;

public class RateLayoutSizer implements Runnable {

    public final RateSuggestionsView owner;
    public final View view;

    public RateLayoutSizer(RateSuggestionsView owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        //once layout is built, we should resize elements
        int width = view.getWidth();
        // For example, a width of 1003 px gives 200 px, because integer division drops the
        // remainder.
        int newSize = width / 5;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) owner.container1.getLayoutParams();
        params.height = newSize;
        params.width = newSize;
        // The one params object taken from container1 is shared by all five containers, so they
        // all get the same size.
        owner.container1.setLayoutParams(params);
        owner.container2.setLayoutParams(params);
        owner.container3.setLayoutParams(params);
        owner.container4.setLayoutParams(params);
        owner.container5.setLayoutParams(params);

        for (CircularImageView smile : owner.smileViews) {
            smile.invalidate();
        }
    }
}
