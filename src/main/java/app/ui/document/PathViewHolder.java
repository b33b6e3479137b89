/*
 * Holds the views of one path row in a RecyclerView, looked up once when the holder is built, and
 * applies the fonts and colours that do not depend on the bound path. Colours come from the first
 * ColorSettings instance and fonts from the shared FontProvider, so both must be ready before a
 * holder is created. The creating adapter is kept as a PathCallback; listeners in this package
 * cast it to SmartListAdapter to open previews, and use context to send broadcasts or scroll.
 */
package app.ui.document;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.zenmeren.commons.widget.CircularImageView;

import app.core2.ViewIds;
import app.model2.ColorSettings;
import app.session.FontProvider;

public class PathViewHolder extends RecyclerView.ViewHolder {

    public Context context;
    /**
     * Typed as the empty PathCallback, yet listeners such as SelectItemListener cast it to
     * SmartListAdapter, so any other callback type throws ClassCastException on those taps.
     */
    public PathCallback callback;

    public ImageView backgroundImage;
    public ImageView backImage;
    public CircularImageView indexImage;

    public View completenessUsers;
    public TextView titleText;
    public TextView subtitleText;
    public TextView descriptionText;
    public View accessCourseView;
    public TextView courseText1;
    public TextView courseText2;

    public TextView accessGameText;

    public CircularImageView mainButtonImage;

    /**
     * Declares no methods; it only gives the stored callback a type.
     */
    public interface PathCallback {

    }

    /**
     * Implemented by the adapter that binds the path rows.
     */
    public interface Listener extends PathCallback {
    }

    /** The avatar group of the users who completed the path, and the close button. */
    public View plusAvatar;
    public ImageView closeImage;

    public PathViewHolder(Context context, PathCallback callback, View itemView) {
        super(itemView);

        this.context = context;
        // Read once here and reused for both course labels below.
        ColorSettings colorSettings = ColorSettings.getFirstInstance();
        this.callback = callback;

        backgroundImage = (ImageView) itemView.findViewById(ViewIds.iv_background);
        backImage = (ImageView) itemView.findViewById(ViewIds.iv_back);
        indexImage = (CircularImageView) itemView.findViewById(ViewIds.iv_index);
        completenessUsers = itemView.findViewById(ViewIds.path_completeness_users_list);
        // Both fields refer to the same view, so a visibility or content change through one is
        // seen through the other.
        plusAvatar = completenessUsers;
        closeImage = (ImageView) itemView.findViewById(ViewIds.iv_close);
        titleText = (TextView) itemView.findViewById(ViewIds.tv_title);
        subtitleText = (TextView) itemView.findViewById(ViewIds.tv_subtitle);
        descriptionText = (TextView) itemView.findViewById(ViewIds.tv_description);
        accessCourseView = itemView.findViewById(ViewIds.view_access_course);
        courseText1 = (TextView) itemView.findViewById(ViewIds.tv_bt_course_text_1);
        courseText2 = (TextView) itemView.findViewById(ViewIds.tv_bt_course_text_2);
        backgroundImage = (ImageView) itemView.findViewById(ViewIds.iv_main_button);
        accessGameText = (TextView) itemView.findViewById(ViewIds.tv_access_game);

        mainButtonImage = (CircularImageView) itemView.findViewById(ViewIds.iv_main_button);

        // The layout must contain every id looked up above that is styled here; a missing one
        // makes findViewById return null and the setTypeface call throw.
        titleText.setTypeface(FontProvider.getInstance().bold);
        subtitleText.setTypeface(FontProvider.getInstance().medium);
        descriptionText.setTypeface(FontProvider.getInstance().regular);

        // Gives the access-course view a rounded shape in the text colour; 0 and 300 are passed to
        // createRoundedBackground as given.
        accessCourseView.setBackground(AppUtils.createRoundedBackground(ColorSettings.getFirstInstance().getTextColor(), 0, 300));

        courseText1.setTypeface(FontProvider.getInstance().bold);
        // Both course labels take the icon colour from the settings read at construction, so a
        // later change to ColorSettings does not reach an existing holder.
        courseText1.setTextColor(colorSettings.getIconColor());

        courseText2.setTypeface(FontProvider.getInstance().bold);
        courseText2.setTextColor(colorSettings.getIconColor());
    }
}
