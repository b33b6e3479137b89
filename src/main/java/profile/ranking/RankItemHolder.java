/*
 * Holds the three text views of one profile ranking row, sets their fonts and data colour once,
 * and fills them from a ranking entry in bind. The title depends on whether the session is
 * following and whether userId is the signed-in user. The wording of the data line depends on the
 * ranking type's ordinal.
 */
package profile.ranking;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import common.util.AppUtils;

import app.core2.StringIds;
import app.core2.ViewIds;
import app.model2.ColorSettings;
import app.model2.PointsSettings;
import app.model2.QuizSession;
import app.session.FontProvider;
import app.session.SessionManager;
import app.util.AppLog;

import app.text.StringUtils;

import java.util.UnknownFormatConversionException;

public class RankItemHolder {

    public TextView rankTitle;
    public TextView rankPosition;
    public TextView rankData;

    public RankItemHolder(View convertView) {
        ColorSettings settings = ColorSettings.getFirstInstance();
        rankTitle = convertView.findViewById(ViewIds.tv_item_profile_rank_title);
        rankTitle.setTypeface(FontProvider.getInstance().bold);

        rankPosition = convertView.findViewById(ViewIds.tv_item_profile_rank_position);
        rankPosition.setTypeface(FontProvider.getInstance().light);

        rankData = convertView.findViewById(ViewIds.tv_item_profile_rank_data);
        rankData.setTypeface(FontProvider.getInstance().medium);
        rankData.setTextColor(settings.getTextColor());
    }

    public void bind(Context ctx, PointsSettings item, long userId) {
        AppLog.logDebug("LOAD_DATA_INTO_ITEM_RANK");

        // The position label is "#" followed by the value stored in positions under the entry
        // key's position; for example, 12 gives "#12".
        rankPosition.setText(new StringBuilder("#").append(String.valueOf(item.positions.get(item.key.position))).toString());

        // The user's own ranking while not following uses TR_MI_RANKING. The second branch is
        // reached only when following, whoever the user is, and the last branch covers another
        // user's ranking while not following.
        if (!QuizSession.getCurrent().isFollowing() && userId == SessionManager.getInstance().getUser().getId()) {
            rankTitle.setText(new StringBuilder(AppUtils.getString(StringIds.TR_MI_RANKING)).append(" ").append(item.getRankName()).toString());

        } else if (QuizSession.getCurrent().isFollowing() || userId == SessionManager.getInstance().getUser().getId()) {
            rankTitle.setText(String.format(AppUtils.getString(StringIds.TR_RANKING_X_GRUPO), item.getRankName()));

        } else {
            rankTitle.setText(new StringBuilder(AppUtils.getString(StringIds.TR_RANKING)).append(" ").append(item.getRankName()).toString());
        }

        String text = "";
        // branches follow the declaration order of the ranking types
        switch (item.rankingType.ordinal()) {

            // Points: the value is truncated to an int, formatted by AppUtils.formatNumber, and
            // followed by the lowercased TR_PUNTOS text.
            case 0:
                text = StringUtils.newBuilder(text).append(AppUtils.formatNumber(ctx, (double) item.getValue().intValue())).append(" ").append(AppUtils.getString(StringIds.TR_PUNTOS).toLowerCase()).toString();
                break;
            case 1:
                text = StringUtils.newBuilder(text).append(item.getValue().intValue()).append(" ").append(AppUtils.getString(StringIds.TR_RETOS).toLowerCase()).toString();
                break;
            case 3:
                // The value is taken as milliseconds, so 2500 becomes 2.5, which is passed to the
                // type's own pattern.
                double seconds = item.getValue().floatValue() / 1000D;
                text = StringUtils.newBuilder(text).append(String.format(AppUtils.getString(item.rankingType.pattern), seconds)).toString();
                break;
            case 4:
                // The value is truncated to an int and followed by a spaced percent sign; for
                // example, 87.6 gives "87 %".
                text = StringUtils.newBuilder(text).append(item.getValue().intValue()).append(" %").toString();
                break;
            default:
                // Ordinal 2 and any ordinal above 4 use the type's pattern with the int value. If
                // the pattern holds a conversion that String.format does not know, the literal
                // "%s" is replaced instead.
                try {
                    text = text + String.format(AppUtils.getString(item.rankingType.pattern), item.getValue().intValue());

                } catch (UnknownFormatConversionException e) {
                    e.printStackTrace();
                    text = text + AppUtils.getString(item.rankingType.pattern).replace("%s", Integer.toString(item.getValue().intValue()));
                }
        }

        rankData.setText(text);
    }
}
