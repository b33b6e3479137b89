/*
 * Holds the views of one top-ranked entry and prepares them. It finds the two separators, wraps
 * the avatar area in a UserAvatarWithLevel, and gives the position, username and points text their
 * fonts and the icon colour of the first ColorSettings instance. Only the position text is left
 * visible. INVISIBLE keeps the hidden views' space in the layout, so showing them later doesn't
 * move the row.
 */
package ranking.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.core2.ViewIds;
import app.model2.ColorSettings;
import app.session.FontProvider;
import app.ui.widget.UserAvatarWithLevel;

public class RankingTopHolder {


    public final Context context;
    public View separatorLeft;
    public View separatorRight;
    public UserAvatarWithLevel topUser;
    public TextView position;
    public TextView username;
    public TextView points;

    public RankingTopHolder(View topView, Context context) {
        this.context = context;
        ColorSettings cs = ColorSettings.getFirstInstance();
        separatorLeft = topView.findViewById(ViewIds.separator_specific_ranking_top_left);
        separatorRight = topView.findViewById(ViewIds.separator_specific_ranking_top_right);
        // The wrapper has to be built before its levelText can be coloured on the next line.
        topUser = new UserAvatarWithLevel(topView.findViewById(ViewIds.user_avatar_specific_ranking_top));
        topUser.levelText.setTextColor(cs.getIconColor());
        position = (TextView) topView.findViewById(ViewIds.tv_specific_ranking_top_position);
        position.setTypeface(FontProvider.getInstance().light);
        position.setTextColor(cs.getIconColor());
        username = (TextView) topView.findViewById(ViewIds.tv_specific_ranking_top_username);
        username.setTypeface(FontProvider.getInstance().regular);
        username.setTextColor(cs.getIconColor());
        points = (TextView) topView.findViewById(ViewIds.tv_specific_ranking_top_points);
        points.setTypeface(FontProvider.getInstance().italic);
        points.setTextColor(cs.getIconColor());
        // avatar, username and points start invisible; the position stays shown
        topUser.avatarView.setVisibility(View.INVISIBLE);
        topUser.frameView.setVisibility(View.INVISIBLE);
        topUser.badgeView.setVisibility(View.INVISIBLE);
        topUser.levelText.setVisibility(View.INVISIBLE);
        username.setVisibility(View.INVISIBLE);
        points.setVisibility(View.INVISIBLE);
    }
}
