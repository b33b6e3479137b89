/*
 * Sets up a row of five rating options. It paints each option's image background with the category
 * color and gives each container a translucent white rounded background. It loads five smile icons
 * and wires each container to report its index through callback. It then posts a RateLayoutSizer
 * so the sizes are set after layout. setRating later lights one smile and dims the rest.
 */
package d.f.d.v0.ratesuggest;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import common.util.AppUtils;

import com.mikhaellopez.circularimageview.CircularImageView;

import app.core2.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class RateSuggestionsView {

    public ViewGroup container1;
    public ViewGroup container2;
    public ViewGroup container3;
    public ViewGroup container4;
    public ViewGroup container5;

    public List<CircularImageView> smileViews;
    /**
     * Assigned by the caller after construction; until then RateOptionClickListener drops clicks.
     */
    public SelectionCallback callback;

    public RateSuggestionsView(final View view, final int categoryColor, boolean disabled) {
        ImageView image1 = (ImageView) view.findViewById(ViewIds.img_rate_suggested_question_background_1);
        int backgroundColor = AppUtils.withAlpha(categoryColor, 255);
        image1.setBackground(AppUtils.createRoundedBackground(backgroundColor, 0, 300));

        ((ImageView)view.findViewById(ViewIds.img_rate_suggested_question_background_2)).
                setBackground(AppUtils.createRoundedBackground(AppUtils.withAlpha(categoryColor,255), 0, 300));

        ((ImageView)view.findViewById(ViewIds.img_rate_suggested_question_background_3)).
                setBackground(AppUtils.createRoundedBackground(AppUtils.withAlpha(categoryColor,255), 0, 300));

        ((ImageView)view.findViewById(ViewIds.img_rate_suggested_question_background_4)).
                setBackground(AppUtils.createRoundedBackground(AppUtils.withAlpha(categoryColor,255), 0, 300));

        ((ImageView)view.findViewById(ViewIds.img_rate_suggested_question_background_5)).
                setBackground(AppUtils.createRoundedBackground(AppUtils.withAlpha(categoryColor,255), 0, 300));

        container1 = (ViewGroup) view.findViewById(ViewIds.container_rate_suggested_question_1);
        // The white at alpha 150 of 255 lets the colored image behind each container show through
        // partly.
        container1.setBackground(AppUtils.createRoundedBackground(AppUtils.withAlpha(Color.WHITE, 150), 0, 300));

        container2 = (ViewGroup) view.findViewById(ViewIds.container_rate_suggested_question_2);
        container2.setBackground(AppUtils.createRoundedBackground(AppUtils.withAlpha(Color.WHITE, 150), 0, 300));

        container3 = (ViewGroup) view.findViewById(ViewIds.container_rate_suggested_question_3);
        container3.setBackground(AppUtils.createRoundedBackground(AppUtils.withAlpha(Color.WHITE, 150), 0, 300));

        container4 = (ViewGroup) view.findViewById(ViewIds.container_rate_suggested_question_4);
        container4.setBackground(AppUtils.createRoundedBackground(AppUtils.withAlpha(Color.WHITE, 150), 0, 300));

        container5 = (ViewGroup) view.findViewById(ViewIds.container_rate_suggested_question_5);
        container5.setBackground(AppUtils.createRoundedBackground(AppUtils.withAlpha(Color.WHITE, 150), 0, 300));

        // The list order sets the index each container reports: container1 reports 0 and
        // container5 reports 4.
        List<ViewGroup> containers = new ArrayList<>();
        containers.add(container1);
        containers.add(container2);
        containers.add(container3);
        containers.add(container4);
        containers.add(container5);

        smileViews = new ArrayList<>();
        CircularImageView smile1 = (CircularImageView) view.findViewById(ViewIds.img_rate_suggested_question_1);
        CircularImageView smile2 = (CircularImageView) view.findViewById(ViewIds.img_rate_suggested_question_2);
        CircularImageView smile3 = (CircularImageView) view.findViewById(ViewIds.img_rate_suggested_question_3);
        CircularImageView smile4 = (CircularImageView) view.findViewById(ViewIds.img_rate_suggested_question_4);
        CircularImageView smile5 = (CircularImageView) view.findViewById(ViewIds.img_rate_suggested_question_5);

        AppUtils.loadIcon(
                "RATE_SMILE_1" ,smile1);

        AppUtils.loadIcon(
                "RATE_SMILE_2" ,smile2);

        AppUtils.loadIcon(
                "RATE_SMILE_3" ,smile3);

        AppUtils.loadIcon(
                "RATE_SMILE_4" ,smile4);

        AppUtils.loadIcon(
                "RATE_SMILE_5" ,smile5);

        // smileViews keeps the same order as containers, so index i means the same option for a
        // click and for setRating.
        smileViews.add(smile1);
        smileViews.add(smile2);
        smileViews.add(smile3);
        smileViews.add(smile4);
        smileViews.add(smile5);

        for (int i = 0; i < containers.size(); i++) {
            containers.get(i).setOnClickListener(new RateOptionClickListener(this, i));
        }

        for (ImageView v : smileViews) {
            // The disabled flag only sets the smiles to half opacity; the click listeners above
            // are attached either way.
            v.setAlpha(disabled ? 0.5f : 1f);
        }

        //this is a simple way to set the smileys so they are equally distributed in the layout
        view.post(new RateLayoutSizer(this, view));
    }

    /**
     * Only the smile at index ceil(rating) - 1 gets full opacity. For example, 3.2 rounds up to 4
     * and lights index 3, and 0.3 lights index 0. A rating of 0, a negative rating or one above 5
     * matches no index, so all five dim to 0.5.
     */
    public void setRating(double rating) {

        for (int i = 0; i < smileViews.size(); i++) {
            if (rating != 0 && Math.ceil(rating) - (i + 1) == 0) {
                ((CircularImageView)smileViews.get(i)).setAlpha(1f);
            } else {
                ((CircularImageView)smileViews.get(i)).setAlpha(0.5f);
            }
        }
    }

    public interface SelectionCallback {
        /**
         * Receives the zero-based index of the tapped option, from 0 to 4.
         */
        void onSelected(int index);
    }
}
