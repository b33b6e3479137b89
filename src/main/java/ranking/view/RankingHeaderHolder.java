/*
 * Looks up the icon, title and description views of a ranking header once and styles them. The
 * title gets the medium font, the description gets the italic font, and both take their text
 * colour from the icon colour of the first ColorSettings instance. The views are kept in public
 * fields so they can be filled without searching the layout again.
 */
package ranking.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core2.ViewIds;
import app.model2.ColorSettings;
import app.session.FontProvider;

public class RankingHeaderHolder {

    public TextView title;
    public TextView description;
    public ImageView icon;

    public RankingHeaderHolder(View headerView) {
        ColorSettings cs = ColorSettings.getFirstInstance();
        icon = (ImageView) headerView.findViewById(ViewIds.img_specific_ranking_icon);
        title = (TextView) headerView.findViewById(ViewIds.tv_specific_ranking_title);
        title.setTypeface(FontProvider.getInstance().medium);
        title.setTextColor(cs.getIconColor());
        description = (TextView) headerView.findViewById(ViewIds.tv_specific_ranking_description);
        description.setTypeface(FontProvider.getInstance().italic);
        description.setTextColor(cs.getIconColor());
    }

}
