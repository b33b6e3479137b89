/*
 * Holds the views of one category row. The constructor looks them up once and sets their fonts,
 * and sets text colors when ColorSettings has a first instance. bind then fills the progress
 * wheel, image and name from a ColoredItem and puts the row back into an enabled, clickable state
 * with the pending label hidden.
 */
package d.f.d.v0.category;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import common.util.AppUtils;

import com.pnikosis.materialishprogress.ProgressWheel;

import com.bumptech.glide.Glide;
import app.core2.ViewIds;
import app.model2.ColorSettings;
import app.model2.ColoredItem;
import app.session.FontProvider;

public class CategoryViewHolder {

    public ProgressWheel progress;
    public ImageView image;
    public TextView name;
    public TextView pending;
    public View root;

    public CategoryViewHolder(View root) {
        progress = (ProgressWheel) root.findViewById(ViewIds.progress_item_category);
        image = (ImageView) root.findViewById(ViewIds.img_item_category);
        name = (TextView) root.findViewById(ViewIds.tv_item_category_name);
        name.setTypeface(FontProvider.getInstance().condensedRegular);
        pending = (TextView) root.findViewById(ViewIds.tv_item_category_pending);
        pending.setTypeface(FontProvider.getInstance().italic);

        // Without a settings instance, both labels keep the colors from their layout.
        if (ColorSettings.getFirstInstance() != null) {
            name.setTextColor(ColorSettings.getFirstInstance().getIconColor());
            pending.setTextColor(ColorSettings.getFirstInstance().getIconColor());
        }

        this.root = root;
    }

    public void bind(ColoredItem gameParent) {
        progress.resetCount();

        progress.setProgress(gameParent.getProgress());
        // The rim is white at alpha 150 of 255, drawn under a fully white bar.
        progress.setRimColor(AppUtils.withAlpha(Color.WHITE, 150));
        progress.setBarColor(Color.WHITE);
        progress.setLinearProgress(true);

        Glide.with(image.getContext()).
                load(gameParent.getImageUrl()).
                asBitmap().
                into(image);

        name.setText(gameParent.getName());
        // Enabled, clickable and a hidden pending label are set again on each bind, so a row
        // changed elsewhere returns to this state when it is rebound.
        root.setEnabled(true);
        root.setClickable(true);

        pending.setVisibility(View.GONE);
    }

    public void setProgressVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the hidden wheel's space, so the row does not shift
        // when progress is toggled.
        progress.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
