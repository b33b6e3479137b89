package app.model2;

import app.text.StringUtils;
import common.util.AppUtils;

public class HashtagItem extends TextRecord {
    /** The level table and the value map under the names the ranking list uses. */
    public LevelTable keys = columns;
    public java.util.HashMap<app.db.Column, Object> properties = columnValues;
    public java.util.HashMap<app.db.Column, Object> fields = columnValues;

    /**
     * Derives a color from the title, e.g. title "ff0000" parses as "#ff0000".
     */
    public int getHashCode() {
        if (AppUtils.isEmpty(super.getTitle())) {
            // Empty titles give 0 instead of parsing.
            return 0;
        }
        return AppUtils.parseColor(StringUtils.newBuilder("#").append(super.getTitle()).toString());
    }

    /**
     * The level's icon, stored in the subtitle (icon) column.
     */
    public String getIconUrl() {
        return super.getSubtitle();
    }

    public int getColor() {
        return getHashCode();
    }

    /** The user's progress within the level (progress), from 0 to 1. */
    public Float getRatio() {
        return getScore();
    }

    public String getImageUrl() {
        return getIconUrl();
    }

    /** The level's name (name). */
    public String getName() {
        return getKind();
    }

    /** The level's number (number). */
    public Integer getValue() {
        return (Integer) columnValues.get(columns.numberColumn);
    }

    public void setLevelColor(String color) {
        setColor(color);
    }

    public void setLevel(String name) {
        columnValues.put(columns.nameColumn, name);
    }

    public void setLevelIcon(String icon) {
        setIcon(icon);
    }

    public Float getProgress() {
        return getRatio();
    }

    public Integer getNumber() {
        return getValue();
    }

    /** The user's level number (number). */
    public Integer getLevel() {
        return getNumber();
    }

    /** The level's badge icon (icon). */
    public String getAvatarUrl() {
        return getIconUrl();
    }

    public void setLevel(Integer number) {
        columnValues.put(columns.numberColumn, number);
    }

    /** Gives the record its key (oid). */
    public void setExpiry(long id) {
        setIdValue(id);
    }

    /** Marks the record stored when a row with its key exists, so commit updates it. */
    public void prepare() {
        markIfKeyed();
    }

    public void commit() {
        saveDefault();
    }
}
