/*
 * Fills a ranking user from one JSON object by matching each key against a fixed list. Keys not in
 * the list are ignored, and their fields keep Java defaults. Numeric values are taken as strings
 * and parsed, so an id, points or chat notification count that doesn't parse throws
 * NumberFormatException and the constructor fails. Only the title of a nested "category_item"
 * object is kept.
 */
package ranking.data;

import common.util.AppUtils;

import java.util.Iterator;

import org.json.JSONObject;

import app.ranking.RankingType;

public class RankingUser {

    public Long id;
    public String username;
    public String name;
    public String lastName;
    public boolean following;
    public double points;
    public RankingType pointsUnit;
    public String icon;
    public String level;
    public String levelIcon;
    public String levelColor;
    public String categoryItemTitle;
    /**
     * Stays 0 when the JSON has no "chat_notifications" key.
     */
    public int chatNotifications;
    public boolean connected;


    public RankingUser(JSONObject o) {
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String key = it.next();
            if ("id".equals(key)) {
                id = Long.valueOf(AppUtils.getString(o, key));
            } else if ("name".equals(key)) {
                name = AppUtils.getString(o, key);
            } else if ("connected".equals(key)) {
                // optBoolean with a false default, so a missing or unreadable value leaves the
                // flag false; "following" below works the same way.
                connected = o.optBoolean(key, false);
            } else if ("following".equals(key)) {
                following = o.optBoolean(key, false);
            } else if ("points".equals(key)) {
                points = Double.valueOf(AppUtils.getString(o, key));
            } else if ("pointsUnit".equals(key)) {
                // The unit is resolved by its key through RankingType.fromKey.
                pointsUnit = RankingType.fromKey(AppUtils.getString(o, key));
            } else if ("icon".equals(key)) {
                icon = AppUtils.getString(o, key);
            } else if ("level".equals(key)) {
                level = AppUtils.getString(o, key);
            } else if ("level_icon".equals(key)) {
                levelIcon = AppUtils.getString(o, key);
            } else if ("level_color".equals(key)) {
                levelColor = AppUtils.getString(o, key);
            } else if ("username".equals(key)) {
                username = AppUtils.getString(o, key);
            } else if ("last_name".equals(key)) {
                lastName = AppUtils.getString(o, key);
            } else if ("category_item".equals(key)) {
                JSONObject categoryItem = o.optJSONObject(key);
                // A "category_item" that isn't a JSON object is ignored and the title stays null;
                // a nested object without "title" gives optString's default instead.
                if (categoryItem != null)
                    categoryItemTitle = categoryItem.optString("title");
            } else if ("phone".equals(key)) {
                String phone = AppUtils.getString(o, key);
            } else if ("email".equals(key)) {
                String email = AppUtils.getString(o, key);
            } else if ("chat_notifications".equals(key)) {
                // Parsed with Integer.valueOf, so "3" gives 3, while a decimal string such as
                // "3.0" throws NumberFormatException.
                chatNotifications = Integer.valueOf(AppUtils.getString(o, key));
            }
        }
    }

    public int getChatNotifications() {
        return chatNotifications;
    }

    public String getLevelColor() {
        return levelColor;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public String getCategoryItemTitle() {
        return categoryItemTitle;
    }

}
