/*
 * Defines the "theme" table for the app's database layer: its columns, its two relations and how
 * cursor rows become ColorSettings records. The constructor fixes the table name and sync mode.
 * defineColumns then builds the columns as one chain, each created from the one before it, and
 * finally points several table-level role fields at members of that chain. defineRelations reads
 * idColumn and backgroundIdColumn, plus columns of other tables reached through the database cast
 * to SchemaRegistry, so defineColumns must run first. readRow, createEntity and listRows turn
 * query results into ColorSettings objects, and the first two get those objects from createRow.
 */
package app.model2;

import android.database.Cursor;

import java.util.ArrayList;

import app.db.CascadeType;
import app.db.Column;
import app.db.DbRecord;
import app.db.FieldType;
import app.db.Relation;
import app.db.RelationType;
import app.db.SqlType;
import app.db.SyncMode;
import app.db.Table;
import app.db.query.QueryBuilder;
import app.text.StringUtils;

/**
 * Declared abstract, so the schema is used through a subclass. Every public Column and Relation
 * field below stays null until defineColumns or defineRelations assigns it, so any code that reads
 * them earlier sees null.
 */
public abstract class ThemeTable extends Table {
    /**
     * Assigned in defineRelations as a one-to-many relation named "worlds". It pairs this table's
     * idColumn on the target side with the registry shareTable's themeIdColumn on the source side.
     */
    public Relation worldsRelation;
    /**
     * Assigned in defineRelations as a many-to-one relation named "background". It goes from
     * backgroundIdColumn to the registry searchTable's idColumn.
     */
    public Relation backgroundRelation;
    /**
     * Primary key "id". Every other column built in defineColumns is set non-nullable, read-only
     * and not indexed; this one is nullable, writable and indexed.
     */
    public Column idColumn;
    /**
     * Image column "logo". The field right after it holds the LocalFile column bound to it. Every
     * Image column here is paired this way, and the twin's name is the image name with "LocalPath"
     * appended: "logo" becomes "logoLocalPath", and "toolbar_icon" becomes "toolbar_iconLocalPath"
     * with no separator added.
     */
    public Column logoColumn;
    public Column logoLocalPathColumn;
    public Column toolbarIconColumn;
    public Column toolbarIconLocalPathColumn;
    /**
     * base_color through base_dark_dark_color are tagged FieldType.Color but stored as SQL
     * Varchar, so at the SQL level their values are text. None of the four gets a sequence.
     */
    public Column baseColorColumn;
    public Column baseDarkColorColumn;
    public Column baseAccentColorColumn;
    public Column baseDarkDarkColorColumn;
    /**
     * color_1 to color_5 all receive sequence 4, the same value given to background_id. color_4 is
     * also reachable through secondaryColor.
     */
    public Column color1Column;
    public Column color2Column;
    public Column color3Column;
    public Column color4Column;
    public Column color5Column;
    /**
     * support_color, support_avatar and support_name share sequence 23. Only support_color is
     * Color-typed; the other two are plain Varchar text.
     */
    public Column supportColorColumn;
    public Column supportAvatarColumn;
    public Column supportNameColumn;
    /**
     * These three fields are null until the end of defineColumns. Then each holds the very same
     * Column object as supportColorColumn, supportNameColumn and groupIconColumn respectively, not
     * a separate column.
     */
    public Column supportColor, supportTitle, defaultChatImage;
    /** The secondary colour (color_4, as getSecondaryColor reads it), under the name the knowledge screen reads. */
    public Column secondaryColor;
    /**
     * Typed PKInteger and SQL Integer like id, but non-nullable, read-only and unindexed.
     * backgroundRelation uses it as its source column.
     */
    public Column backgroundIdColumn;
    public Column loginTextColorColumn;
    public Column textColorColumn;
    public Column screenHomeBackgroundImageColumn;
    public Column screenHomeBackgroundImageLocalPathColumn;
    public Column screenLoginBackgroundImageColumn;
    public Column screenLoginBackgroundImageLocalPathColumn;
    public Column playIconColumn;
    public Column playIconLocalPathColumn;
    public Column fightIconColumn;
    public Column fightIconLocalPathColumn;
    public Column userIconColumn;
    public Column userIconLocalPathColumn;
    public Column groupIconColumn;
    public Column groupIconLocalPathColumn;
    public Column randomCategoryIconColumn;
    public Column randomCategoryIconLocalPathColumn;
    public Column randomCategoryColorIconColumn;
    public Column randomCategoryColorIconLocalPathColumn;
    /**
     * Float column, stored as SQL Float. The only other Float column is login_bg_alpha.
     */
    public Column toolbarIconAspectRatioColumn;
    public Column friendIconColumn;
    public Column friendIconLocalPathColumn;
    /**
     * document_animation_points, document_sound_points and the three offline_animation_* columns
     * are Varchar text and share sequence 11.
     */
    public Column documentAnimationPointsColumn;
    public Column documentSoundPointsColumn;
    public Column offlineAnimationDeletingColumn;
    public Column offlineAnimationDownloadingColumn;
    public Column offlineAnimationUpdatingColumn;
    /**
     * login_bg_color, login_button_bg_color, login_button_text_color, login_remember_text_color
     * and login_bg_alpha share sequence 24. login_text_color, declared earlier, gets no sequence.
     */
    public Column loginBgColorColumn;
    public Column loginButtonBgColorColumn;
    public Column loginButtonTextColorColumn;
    public Column loginRememberTextColorColumn;
    public Column loginBgAlphaColumn;
    /**
     * Char column with prefix "STATUS". At the end of defineColumns it is also assigned to the
     * inherited ownerTable field.
     */
    public Column statusColumn;
    /**
     * useralta, usermod and userbaja are typed PKInteger and stored as SQL Integer. Their prefixes
     * are USER_ALTA, USER_MOD and USER_BAJA rather than the PKINT used by id and background_id.
     */
    public Column userAltaColumn;
    public Column userModColumn;
    public Column userBajaColumn;
    /**
     * fechaalta, fechamod and fechabaja are stored as SQL Integer, not as text. defineColumns
     * hands them to defaultColumn, modificationColumn and ownerColumn in that order.
     */
    public Column creationDateColumn;
    public Column modificationDateColumn;
    public Column deletionDateColumn;
    /**
     * Named "sin_version" in the database. It closes the column chain and is the last column
     * passed to addColumn.
     */
    public Column versionColumn;

    /**
     * Only the table name and cache mode are set here. No column or relation object exists until
     * defineColumns and defineRelations are called.
     */
    public ThemeTable() {
        // The same string is set as targetTableName on worldsRelation in defineRelations, so
        // renaming the table means changing both places.
        this.tableName = "theme";
        // cacheRef receives the read-write value of SyncMode. It is set before any column is
        // built.
        this.cacheRef = SyncMode.TableSyncModeReadWrite;
    }

    /**
     * Builds every column in one fixed chain. Each nextColumn call takes the column variable
     * created just before it, so inserting, moving or removing a column means updating the
     * argument of the call that follows it. Image columns are added and hidden before their
     * LocalPath twin is derived from them, and the role fields are assigned only once the whole
     * chain exists.
     */
    @Override
    public void defineColumns() {
        // The only column built with new Column() rather than nextColumn or nextLocalPathColumn,
        // which makes it the head of the chain.
        this.idColumn = new Column();
        this.idColumn.setName("id");
        this.idColumn.setTitle("oid");
        this.idColumn.setComment("Oid");
        this.idColumn.setFieldType(FieldType.PKInteger);
        this.idColumn.setPrefix("PKINT");
        this.idColumn.setSqlType(SqlType.Integer);
        // Nullable and writable, unlike all later columns. Changing these two flags changes the
        // only writable column of the table.
        this.idColumn.setNullable(true);
        this.idColumn.setReadOnly(false);
        this.idColumn.setIndexed(true);
        // each image column is followed by a LocalFile column bound to it
        this.logoColumn = StringUtils.nextColumn(this, this.idColumn);
        this.logoColumn.setName("logo");
        this.logoColumn.setTitle("logo");
        this.logoColumn.setComment("Logo");
        this.logoColumn.setFieldType(FieldType.Image);
        this.logoColumn.setPrefix("IMAGE");
        this.logoColumn.setSqlType(SqlType.Varchar);
        this.logoColumn.setNullable(false);
        this.logoColumn.setIndexed(false);
        this.logoColumn.setReadOnly(true);
        this.logoColumn.setIndexed(false);
        // Within this method, addColumn is called only for the image columns and for
        // versionColumn. The colour, text, number and audit columns are not passed to it here.
        addColumn(this.logoColumn);
        this.logoColumn.setHidden(true);
        // The LocalPath column is derived from its image column. The next column in the chain is
        // then derived from this LocalPath column, which keeps each image and its twin adjacent.
        this.logoLocalPathColumn = StringUtils.nextLocalPathColumn(this.logoColumn, true);
        this.logoLocalPathColumn.setName("logoLocalPath");
        this.logoLocalPathColumn.setTitle("logoLocalPath");
        // LocalFile typed and stored as Varchar. Unlike the image column, it is given no comment
        // and no prefix.
        this.logoLocalPathColumn.setFieldType(FieldType.LocalFile);
        this.logoLocalPathColumn.setSqlType(SqlType.Varchar);
        this.logoLocalPathColumn.setNullable(false);
        this.logoLocalPathColumn.setIndexed(false);
        this.logoLocalPathColumn.setReadOnly(true);
        this.logoLocalPathColumn.setAutoIncrement(false);
        // Binding is the last step of each pair, after both columns are configured. The image
        // column is the one that calls bindTo, with its twin as the argument.
        this.logoColumn.bindTo(this.logoLocalPathColumn);
        // toolbar_icon is chained from logo's LocalPath column, not from logo. Its Float
        // companion, toolbar_icon_aspect_ratio, is defined much later in the chain.
        this.toolbarIconColumn = StringUtils.nextColumn(this, this.logoLocalPathColumn);
        this.toolbarIconColumn.setName("toolbar_icon");
        this.toolbarIconColumn.setTitle("toolbar_icon");
        this.toolbarIconColumn.setComment("Toolbar_icon");
        this.toolbarIconColumn.setFieldType(FieldType.Image);
        this.toolbarIconColumn.setPrefix("IMAGE");
        this.toolbarIconColumn.setSqlType(SqlType.Varchar);
        this.toolbarIconColumn.setNullable(false);
        this.toolbarIconColumn.setIndexed(false);
        this.toolbarIconColumn.setReadOnly(true);
        this.toolbarIconColumn.setIndexed(false);
        addColumn(this.toolbarIconColumn);
        this.toolbarIconColumn.setHidden(true);
        this.toolbarIconLocalPathColumn = StringUtils.nextLocalPathColumn(this.toolbarIconColumn, true);
        this.toolbarIconLocalPathColumn.setName("toolbar_iconLocalPath");
        this.toolbarIconLocalPathColumn.setTitle("toolbar_iconLocalPath");
        this.toolbarIconLocalPathColumn.setFieldType(FieldType.LocalFile);
        this.toolbarIconLocalPathColumn.setSqlType(SqlType.Varchar);
        this.toolbarIconLocalPathColumn.setNullable(false);
        this.toolbarIconLocalPathColumn.setIndexed(false);
        this.toolbarIconLocalPathColumn.setReadOnly(true);
        this.toolbarIconLocalPathColumn.setAutoIncrement(false);
        this.toolbarIconColumn.bindTo(this.toolbarIconLocalPathColumn);
        // First non-image column. From here through text_color, neither addColumn nor setHidden is
        // called, and no LocalPath twin is made.
        this.baseColorColumn = StringUtils.nextColumn(this, this.toolbarIconLocalPathColumn);
        this.baseColorColumn.setName("base_color");
        this.baseColorColumn.setTitle("base_color");
        this.baseColorColumn.setComment("Base_color");
        this.baseColorColumn.setFieldType(FieldType.Color);
        this.baseColorColumn.setPrefix("COLOR");
        this.baseColorColumn.setSqlType(SqlType.Varchar);
        this.baseColorColumn.setNullable(false);
        this.baseColorColumn.setIndexed(false);
        this.baseColorColumn.setReadOnly(true);
        this.baseColorColumn.setIndexed(false);
        // The base colours follow one another in the order base, dark, accent, dark-dark. Each is
        // chained from the one before.
        this.baseDarkColorColumn = StringUtils.nextColumn(this, this.baseColorColumn);
        this.baseDarkColorColumn.setName("base_dark_color");
        this.baseDarkColorColumn.setTitle("base_dark_color");
        this.baseDarkColorColumn.setComment("Base_dark_color");
        this.baseDarkColorColumn.setFieldType(FieldType.Color);
        this.baseDarkColorColumn.setPrefix("COLOR");
        this.baseDarkColorColumn.setSqlType(SqlType.Varchar);
        this.baseDarkColorColumn.setNullable(false);
        this.baseDarkColorColumn.setIndexed(false);
        this.baseDarkColorColumn.setReadOnly(true);
        this.baseDarkColorColumn.setIndexed(false);
        this.baseAccentColorColumn = StringUtils.nextColumn(this, this.baseDarkColorColumn);
        this.baseAccentColorColumn.setName("base_accent_color");
        this.baseAccentColorColumn.setTitle("base_accent_color");
        this.baseAccentColorColumn.setComment("Base_accent_color");
        this.baseAccentColorColumn.setFieldType(FieldType.Color);
        this.baseAccentColorColumn.setPrefix("COLOR");
        this.baseAccentColorColumn.setSqlType(SqlType.Varchar);
        this.baseAccentColorColumn.setNullable(false);
        this.baseAccentColorColumn.setIndexed(false);
        this.baseAccentColorColumn.setReadOnly(true);
        this.baseAccentColorColumn.setIndexed(false);
        this.baseDarkDarkColorColumn = StringUtils.nextColumn(this, this.baseAccentColorColumn);
        this.baseDarkDarkColorColumn.setName("base_dark_dark_color");
        this.baseDarkDarkColorColumn.setTitle("base_dark_dark_color");
        this.baseDarkDarkColorColumn.setComment("Base_dark_dark_color");
        this.baseDarkDarkColorColumn.setFieldType(FieldType.Color);
        this.baseDarkDarkColorColumn.setPrefix("COLOR");
        this.baseDarkDarkColorColumn.setSqlType(SqlType.Varchar);
        this.baseDarkDarkColorColumn.setNullable(false);
        this.baseDarkDarkColorColumn.setIndexed(false);
        this.baseDarkDarkColorColumn.setReadOnly(true);
        this.baseDarkDarkColorColumn.setIndexed(false);
        // First column given an explicit sequence. color_1 through color_5 all receive 4L.
        this.color1Column = StringUtils.nextColumn(this, this.baseDarkDarkColorColumn);
        this.color1Column.setSequence(Long.valueOf(4L));
        this.color1Column.setName("color_1");
        this.color1Column.setTitle("color_1");
        this.color1Column.setComment("Color_1");
        this.color1Column.setFieldType(FieldType.Color);
        this.color1Column.setPrefix("COLOR");
        this.color1Column.setSqlType(SqlType.Varchar);
        this.color1Column.setNullable(false);
        this.color1Column.setIndexed(false);
        this.color1Column.setReadOnly(true);
        this.color1Column.setIndexed(false);
        this.color2Column = StringUtils.nextColumn(this, this.color1Column);
        this.color2Column.setSequence(Long.valueOf(4L));
        this.color2Column.setName("color_2");
        this.color2Column.setTitle("color_2");
        this.color2Column.setComment("Color_2");
        this.color2Column.setFieldType(FieldType.Color);
        this.color2Column.setPrefix("COLOR");
        this.color2Column.setSqlType(SqlType.Varchar);
        this.color2Column.setNullable(false);
        this.color2Column.setIndexed(false);
        this.color2Column.setReadOnly(true);
        this.color2Column.setIndexed(false);
        this.color3Column = StringUtils.nextColumn(this, this.color2Column);
        this.color3Column.setSequence(Long.valueOf(4L));
        this.color3Column.setName("color_3");
        this.color3Column.setTitle("color_3");
        this.color3Column.setComment("Color_3");
        this.color3Column.setFieldType(FieldType.Color);
        this.color3Column.setPrefix("COLOR");
        this.color3Column.setSqlType(SqlType.Varchar);
        this.color3Column.setNullable(false);
        this.color3Column.setIndexed(false);
        this.color3Column.setReadOnly(true);
        this.color3Column.setIndexed(false);
        // At the end of this method, secondaryColor is assigned whatever color4Column holds.
        // Reassigning this field before then changes what secondaryColor points at.
        this.color4Column = StringUtils.nextColumn(this, this.color3Column);
        this.color4Column.setSequence(Long.valueOf(4L));
        this.color4Column.setName("color_4");
        this.color4Column.setTitle("color_4");
        this.color4Column.setComment("Color_4");
        this.color4Column.setFieldType(FieldType.Color);
        this.color4Column.setPrefix("COLOR");
        this.color4Column.setSqlType(SqlType.Varchar);
        this.color4Column.setNullable(false);
        this.color4Column.setIndexed(false);
        this.color4Column.setReadOnly(true);
        this.color4Column.setIndexed(false);
        this.color5Column = StringUtils.nextColumn(this, this.color4Column);
        this.color5Column.setSequence(Long.valueOf(4L));
        this.color5Column.setName("color_5");
        this.color5Column.setTitle("color_5");
        this.color5Column.setComment("Color_5");
        this.color5Column.setFieldType(FieldType.Color);
        this.color5Column.setPrefix("COLOR");
        this.color5Column.setSqlType(SqlType.Varchar);
        this.color5Column.setNullable(false);
        this.color5Column.setIndexed(false);
        this.color5Column.setReadOnly(true);
        this.color5Column.setIndexed(false);
        // support_color opens the sequence-23 group. At the end of this method it becomes
        // supportColor as well.
        this.supportColorColumn = StringUtils.nextColumn(this, this.color5Column);
        this.supportColorColumn.setSequence(Long.valueOf(23L));
        this.supportColorColumn.setName("support_color");
        this.supportColorColumn.setTitle("support_color");
        this.supportColorColumn.setComment("Support_color");
        this.supportColorColumn.setFieldType(FieldType.Color);
        this.supportColorColumn.setPrefix("COLOR");
        this.supportColorColumn.setSqlType(SqlType.Varchar);
        this.supportColorColumn.setNullable(false);
        this.supportColorColumn.setIndexed(false);
        this.supportColorColumn.setReadOnly(true);
        this.supportColorColumn.setIndexed(false);
        // Typed Varchar, not Image. It therefore gets no LocalPath twin and no bindTo call, unlike
        // the icon columns.
        this.supportAvatarColumn = StringUtils.nextColumn(this, this.supportColorColumn);
        this.supportAvatarColumn.setSequence(Long.valueOf(23L));
        this.supportAvatarColumn.setName("support_avatar");
        this.supportAvatarColumn.setTitle("support_avatar");
        this.supportAvatarColumn.setComment("Support_avatar");
        this.supportAvatarColumn.setFieldType(FieldType.Varchar);
        this.supportAvatarColumn.setPrefix("VARCHAR");
        this.supportAvatarColumn.setSqlType(SqlType.Varchar);
        this.supportAvatarColumn.setNullable(false);
        this.supportAvatarColumn.setIndexed(false);
        this.supportAvatarColumn.setReadOnly(true);
        this.supportAvatarColumn.setIndexed(false);
        // Last of the sequence-23 group. It becomes supportTitle at the end of this method.
        this.supportNameColumn = StringUtils.nextColumn(this, this.supportAvatarColumn);
        this.supportNameColumn.setSequence(Long.valueOf(23L));
        this.supportNameColumn.setName("support_name");
        this.supportNameColumn.setTitle("support_name");
        this.supportNameColumn.setComment("Support_name");
        this.supportNameColumn.setFieldType(FieldType.Varchar);
        this.supportNameColumn.setPrefix("VARCHAR");
        this.supportNameColumn.setSqlType(SqlType.Varchar);
        this.supportNameColumn.setNullable(false);
        this.supportNameColumn.setIndexed(false);
        this.supportNameColumn.setReadOnly(true);
        this.supportNameColumn.setIndexed(false);
        // Given sequence 4, like color_1 to color_5. backgroundRelation adds this column to its
        // sourceColumns.
        this.backgroundIdColumn = StringUtils.nextColumn(this, this.supportNameColumn);
        this.backgroundIdColumn.setSequence(Long.valueOf(4L));
        this.backgroundIdColumn.setName("background_id");
        this.backgroundIdColumn.setTitle("background_id");
        this.backgroundIdColumn.setComment("Background_id");
        this.backgroundIdColumn.setFieldType(FieldType.PKInteger);
        this.backgroundIdColumn.setPrefix("PKINT");
        this.backgroundIdColumn.setSqlType(SqlType.Integer);
        this.backgroundIdColumn.setNullable(false);
        this.backgroundIdColumn.setIndexed(false);
        this.backgroundIdColumn.setReadOnly(true);
        this.backgroundIdColumn.setIndexed(false);
        // The one login colour without a sequence. The other login_* colours further down get 24.
        this.loginTextColorColumn = StringUtils.nextColumn(this, this.backgroundIdColumn);
        this.loginTextColorColumn.setName("login_text_color");
        this.loginTextColorColumn.setTitle("login_text_color");
        this.loginTextColorColumn.setComment("Login_text_color");
        this.loginTextColorColumn.setFieldType(FieldType.Color);
        this.loginTextColorColumn.setPrefix("COLOR");
        this.loginTextColorColumn.setSqlType(SqlType.Varchar);
        this.loginTextColorColumn.setNullable(false);
        this.loginTextColorColumn.setIndexed(false);
        this.loginTextColorColumn.setReadOnly(true);
        this.loginTextColorColumn.setIndexed(false);
        // Sequence 7, a value no other column here uses.
        this.textColorColumn = StringUtils.nextColumn(this, this.loginTextColorColumn);
        this.textColorColumn.setSequence(Long.valueOf(7L));
        this.textColorColumn.setName("text_color");
        this.textColorColumn.setTitle("text_color");
        this.textColorColumn.setComment("Text_color");
        this.textColorColumn.setFieldType(FieldType.Color);
        this.textColorColumn.setPrefix("COLOR");
        this.textColorColumn.setSqlType(SqlType.Varchar);
        this.textColorColumn.setNullable(false);
        this.textColorColumn.setIndexed(false);
        this.textColorColumn.setReadOnly(true);
        this.textColorColumn.setIndexed(false);
        // Image pairs resume here. In chain order they are: home and login backgrounds, play,
        // fight, user, group, random_category and random_category_color, then friend_icon.
        // toolbar_icon_aspect_ratio sits between the random_category_color pair and friend_icon.
        this.screenHomeBackgroundImageColumn = StringUtils.nextColumn(this, this.textColorColumn);
        this.screenHomeBackgroundImageColumn.setName("screen_home_background_image");
        this.screenHomeBackgroundImageColumn.setTitle("screen_home_background_image");
        this.screenHomeBackgroundImageColumn.setComment("Screen_home_background_image");
        this.screenHomeBackgroundImageColumn.setFieldType(FieldType.Image);
        this.screenHomeBackgroundImageColumn.setPrefix("IMAGE");
        this.screenHomeBackgroundImageColumn.setSqlType(SqlType.Varchar);
        this.screenHomeBackgroundImageColumn.setNullable(false);
        this.screenHomeBackgroundImageColumn.setIndexed(false);
        this.screenHomeBackgroundImageColumn.setReadOnly(true);
        this.screenHomeBackgroundImageColumn.setIndexed(false);
        addColumn(this.screenHomeBackgroundImageColumn);
        this.screenHomeBackgroundImageColumn.setHidden(true);
        this.screenHomeBackgroundImageLocalPathColumn = StringUtils.nextLocalPathColumn(this.screenHomeBackgroundImageColumn, true);
        this.screenHomeBackgroundImageLocalPathColumn.setName("screen_home_background_imageLocalPath");
        this.screenHomeBackgroundImageLocalPathColumn.setTitle("screen_home_background_imageLocalPath");
        this.screenHomeBackgroundImageLocalPathColumn.setFieldType(FieldType.LocalFile);
        this.screenHomeBackgroundImageLocalPathColumn.setSqlType(SqlType.Varchar);
        this.screenHomeBackgroundImageLocalPathColumn.setNullable(false);
        this.screenHomeBackgroundImageLocalPathColumn.setIndexed(false);
        this.screenHomeBackgroundImageLocalPathColumn.setReadOnly(true);
        this.screenHomeBackgroundImageLocalPathColumn.setAutoIncrement(false);
        this.screenHomeBackgroundImageColumn.bindTo(this.screenHomeBackgroundImageLocalPathColumn);
        // Chained from the home background's LocalPath column, so the two background pairs sit
        // back to back.
        this.screenLoginBackgroundImageColumn = StringUtils.nextColumn(this, this.screenHomeBackgroundImageLocalPathColumn);
        this.screenLoginBackgroundImageColumn.setName("screen_login_background_image");
        this.screenLoginBackgroundImageColumn.setTitle("screen_login_background_image");
        this.screenLoginBackgroundImageColumn.setComment("Screen_login_background_image");
        this.screenLoginBackgroundImageColumn.setFieldType(FieldType.Image);
        this.screenLoginBackgroundImageColumn.setPrefix("IMAGE");
        this.screenLoginBackgroundImageColumn.setSqlType(SqlType.Varchar);
        this.screenLoginBackgroundImageColumn.setNullable(false);
        this.screenLoginBackgroundImageColumn.setIndexed(false);
        this.screenLoginBackgroundImageColumn.setReadOnly(true);
        this.screenLoginBackgroundImageColumn.setIndexed(false);
        addColumn(this.screenLoginBackgroundImageColumn);
        this.screenLoginBackgroundImageColumn.setHidden(true);
        this.screenLoginBackgroundImageLocalPathColumn = StringUtils.nextLocalPathColumn(this.screenLoginBackgroundImageColumn, true);
        this.screenLoginBackgroundImageLocalPathColumn.setName("screen_login_background_imageLocalPath");
        this.screenLoginBackgroundImageLocalPathColumn.setTitle("screen_login_background_imageLocalPath");
        this.screenLoginBackgroundImageLocalPathColumn.setFieldType(FieldType.LocalFile);
        this.screenLoginBackgroundImageLocalPathColumn.setSqlType(SqlType.Varchar);
        this.screenLoginBackgroundImageLocalPathColumn.setNullable(false);
        this.screenLoginBackgroundImageLocalPathColumn.setIndexed(false);
        this.screenLoginBackgroundImageLocalPathColumn.setReadOnly(true);
        this.screenLoginBackgroundImageLocalPathColumn.setAutoIncrement(false);
        this.screenLoginBackgroundImageColumn.bindTo(this.screenLoginBackgroundImageLocalPathColumn);
        // play_icon, fight_icon and user_icon follow the same pair pattern with no sequence set.
        this.playIconColumn = StringUtils.nextColumn(this, this.screenLoginBackgroundImageLocalPathColumn);
        this.playIconColumn.setName("play_icon");
        this.playIconColumn.setTitle("play_icon");
        this.playIconColumn.setComment("Play_icon");
        this.playIconColumn.setFieldType(FieldType.Image);
        this.playIconColumn.setPrefix("IMAGE");
        this.playIconColumn.setSqlType(SqlType.Varchar);
        this.playIconColumn.setNullable(false);
        this.playIconColumn.setIndexed(false);
        this.playIconColumn.setReadOnly(true);
        this.playIconColumn.setIndexed(false);
        addColumn(this.playIconColumn);
        this.playIconColumn.setHidden(true);
        this.playIconLocalPathColumn = StringUtils.nextLocalPathColumn(this.playIconColumn, true);
        this.playIconLocalPathColumn.setName("play_iconLocalPath");
        this.playIconLocalPathColumn.setTitle("play_iconLocalPath");
        this.playIconLocalPathColumn.setFieldType(FieldType.LocalFile);
        this.playIconLocalPathColumn.setSqlType(SqlType.Varchar);
        this.playIconLocalPathColumn.setNullable(false);
        this.playIconLocalPathColumn.setIndexed(false);
        this.playIconLocalPathColumn.setReadOnly(true);
        this.playIconLocalPathColumn.setAutoIncrement(false);
        this.playIconColumn.bindTo(this.playIconLocalPathColumn);
        this.fightIconColumn = StringUtils.nextColumn(this, this.playIconLocalPathColumn);
        this.fightIconColumn.setName("fight_icon");
        this.fightIconColumn.setTitle("fight_icon");
        this.fightIconColumn.setComment("Fight_icon");
        this.fightIconColumn.setFieldType(FieldType.Image);
        this.fightIconColumn.setPrefix("IMAGE");
        this.fightIconColumn.setSqlType(SqlType.Varchar);
        this.fightIconColumn.setNullable(false);
        this.fightIconColumn.setIndexed(false);
        this.fightIconColumn.setReadOnly(true);
        this.fightIconColumn.setIndexed(false);
        addColumn(this.fightIconColumn);
        this.fightIconColumn.setHidden(true);
        this.fightIconLocalPathColumn = StringUtils.nextLocalPathColumn(this.fightIconColumn, true);
        this.fightIconLocalPathColumn.setName("fight_iconLocalPath");
        this.fightIconLocalPathColumn.setTitle("fight_iconLocalPath");
        this.fightIconLocalPathColumn.setFieldType(FieldType.LocalFile);
        this.fightIconLocalPathColumn.setSqlType(SqlType.Varchar);
        this.fightIconLocalPathColumn.setNullable(false);
        this.fightIconLocalPathColumn.setIndexed(false);
        this.fightIconLocalPathColumn.setReadOnly(true);
        this.fightIconLocalPathColumn.setAutoIncrement(false);
        this.fightIconColumn.bindTo(this.fightIconLocalPathColumn);
        this.userIconColumn = StringUtils.nextColumn(this, this.fightIconLocalPathColumn);
        this.userIconColumn.setName("user_icon");
        this.userIconColumn.setTitle("user_icon");
        this.userIconColumn.setComment("User_icon");
        this.userIconColumn.setFieldType(FieldType.Image);
        this.userIconColumn.setPrefix("IMAGE");
        this.userIconColumn.setSqlType(SqlType.Varchar);
        this.userIconColumn.setNullable(false);
        this.userIconColumn.setIndexed(false);
        this.userIconColumn.setReadOnly(true);
        this.userIconColumn.setIndexed(false);
        addColumn(this.userIconColumn);
        this.userIconColumn.setHidden(true);
        this.userIconLocalPathColumn = StringUtils.nextLocalPathColumn(this.userIconColumn, true);
        this.userIconLocalPathColumn.setName("user_iconLocalPath");
        this.userIconLocalPathColumn.setTitle("user_iconLocalPath");
        this.userIconLocalPathColumn.setFieldType(FieldType.LocalFile);
        this.userIconLocalPathColumn.setSqlType(SqlType.Varchar);
        this.userIconLocalPathColumn.setNullable(false);
        this.userIconLocalPathColumn.setIndexed(false);
        this.userIconLocalPathColumn.setReadOnly(true);
        this.userIconLocalPathColumn.setAutoIncrement(false);
        this.userIconColumn.bindTo(this.userIconLocalPathColumn);
        // Gets sequence 22. This is the column that defaultChatImage refers to once defineColumns
        // finishes.
        this.groupIconColumn = StringUtils.nextColumn(this, this.userIconLocalPathColumn);
        this.groupIconColumn.setSequence(Long.valueOf(22L));
        this.groupIconColumn.setName("group_icon");
        this.groupIconColumn.setTitle("group_icon");
        this.groupIconColumn.setComment("Group_icon");
        this.groupIconColumn.setFieldType(FieldType.Image);
        this.groupIconColumn.setPrefix("IMAGE");
        this.groupIconColumn.setSqlType(SqlType.Varchar);
        this.groupIconColumn.setNullable(false);
        this.groupIconColumn.setIndexed(false);
        this.groupIconColumn.setReadOnly(true);
        this.groupIconColumn.setIndexed(false);
        addColumn(this.groupIconColumn);
        this.groupIconColumn.setHidden(true);
        this.groupIconLocalPathColumn = StringUtils.nextLocalPathColumn(this.groupIconColumn, true);
        this.groupIconLocalPathColumn.setName("group_iconLocalPath");
        this.groupIconLocalPathColumn.setTitle("group_iconLocalPath");
        this.groupIconLocalPathColumn.setFieldType(FieldType.LocalFile);
        this.groupIconLocalPathColumn.setSqlType(SqlType.Varchar);
        // The only LocalPath column given a sequence, copying its image column's 22. The other
        // LocalPath columns get no setSequence call here.
        this.groupIconLocalPathColumn.setSequence(Long.valueOf(22L));
        this.groupIconLocalPathColumn.setNullable(false);
        this.groupIconLocalPathColumn.setIndexed(false);
        this.groupIconLocalPathColumn.setReadOnly(true);
        this.groupIconLocalPathColumn.setAutoIncrement(false);
        this.groupIconColumn.bindTo(this.groupIconLocalPathColumn);
        // random_category_icon and random_category_color_icon are two separate image pairs. The
        // second is chained from the first one's LocalPath column.
        this.randomCategoryIconColumn = StringUtils.nextColumn(this, this.groupIconLocalPathColumn);
        this.randomCategoryIconColumn.setName("random_category_icon");
        this.randomCategoryIconColumn.setTitle("random_category_icon");
        this.randomCategoryIconColumn.setComment("Random_category_icon");
        this.randomCategoryIconColumn.setFieldType(FieldType.Image);
        this.randomCategoryIconColumn.setPrefix("IMAGE");
        this.randomCategoryIconColumn.setSqlType(SqlType.Varchar);
        this.randomCategoryIconColumn.setNullable(false);
        this.randomCategoryIconColumn.setIndexed(false);
        this.randomCategoryIconColumn.setReadOnly(true);
        this.randomCategoryIconColumn.setIndexed(false);
        addColumn(this.randomCategoryIconColumn);
        this.randomCategoryIconColumn.setHidden(true);
        this.randomCategoryIconLocalPathColumn = StringUtils.nextLocalPathColumn(this.randomCategoryIconColumn, true);
        this.randomCategoryIconLocalPathColumn.setName("random_category_iconLocalPath");
        this.randomCategoryIconLocalPathColumn.setTitle("random_category_iconLocalPath");
        this.randomCategoryIconLocalPathColumn.setFieldType(FieldType.LocalFile);
        this.randomCategoryIconLocalPathColumn.setSqlType(SqlType.Varchar);
        this.randomCategoryIconLocalPathColumn.setNullable(false);
        this.randomCategoryIconLocalPathColumn.setIndexed(false);
        this.randomCategoryIconLocalPathColumn.setReadOnly(true);
        this.randomCategoryIconLocalPathColumn.setAutoIncrement(false);
        this.randomCategoryIconColumn.bindTo(this.randomCategoryIconLocalPathColumn);
        this.randomCategoryColorIconColumn = StringUtils.nextColumn(this, this.randomCategoryIconLocalPathColumn);
        this.randomCategoryColorIconColumn.setName("random_category_color_icon");
        this.randomCategoryColorIconColumn.setTitle("random_category_color_icon");
        this.randomCategoryColorIconColumn.setComment("Random_category_color_icon");
        this.randomCategoryColorIconColumn.setFieldType(FieldType.Image);
        this.randomCategoryColorIconColumn.setPrefix("IMAGE");
        this.randomCategoryColorIconColumn.setSqlType(SqlType.Varchar);
        this.randomCategoryColorIconColumn.setNullable(false);
        this.randomCategoryColorIconColumn.setIndexed(false);
        this.randomCategoryColorIconColumn.setReadOnly(true);
        this.randomCategoryColorIconColumn.setIndexed(false);
        addColumn(this.randomCategoryColorIconColumn);
        this.randomCategoryColorIconColumn.setHidden(true);
        this.randomCategoryColorIconLocalPathColumn = StringUtils.nextLocalPathColumn(this.randomCategoryColorIconColumn, true);
        this.randomCategoryColorIconLocalPathColumn.setName("random_category_color_iconLocalPath");
        this.randomCategoryColorIconLocalPathColumn.setTitle("random_category_color_iconLocalPath");
        this.randomCategoryColorIconLocalPathColumn.setFieldType(FieldType.LocalFile);
        this.randomCategoryColorIconLocalPathColumn.setSqlType(SqlType.Varchar);
        this.randomCategoryColorIconLocalPathColumn.setNullable(false);
        this.randomCategoryColorIconLocalPathColumn.setIndexed(false);
        this.randomCategoryColorIconLocalPathColumn.setReadOnly(true);
        this.randomCategoryColorIconLocalPathColumn.setAutoIncrement(false);
        this.randomCategoryColorIconColumn.bindTo(this.randomCategoryColorIconLocalPathColumn);
        // Placed after the random-category pairs rather than next to toolbar_icon. It is typed
        // Float and stored as SQL Float.
        this.toolbarIconAspectRatioColumn = StringUtils.nextColumn(this, this.randomCategoryColorIconLocalPathColumn);
        this.toolbarIconAspectRatioColumn.setName("toolbar_icon_aspect_ratio");
        this.toolbarIconAspectRatioColumn.setTitle("toolbar_icon_aspect_ratio");
        this.toolbarIconAspectRatioColumn.setComment("Toolbar_icon_aspect_ratio");
        this.toolbarIconAspectRatioColumn.setFieldType(FieldType.Float);
        this.toolbarIconAspectRatioColumn.setPrefix("FLOAT");
        this.toolbarIconAspectRatioColumn.setSqlType(SqlType.Float);
        this.toolbarIconAspectRatioColumn.setNullable(false);
        this.toolbarIconAspectRatioColumn.setIndexed(false);
        this.toolbarIconAspectRatioColumn.setReadOnly(true);
        this.toolbarIconAspectRatioColumn.setIndexed(false);
        // friend_icon is the last image column in the chain. Its LocalPath column is the
        // predecessor of document_animation_points.
        this.friendIconColumn = StringUtils.nextColumn(this, this.toolbarIconAspectRatioColumn);
        this.friendIconColumn.setName("friend_icon");
        this.friendIconColumn.setTitle("friend_icon");
        this.friendIconColumn.setComment("Friend_icon");
        this.friendIconColumn.setFieldType(FieldType.Image);
        this.friendIconColumn.setPrefix("IMAGE");
        this.friendIconColumn.setSqlType(SqlType.Varchar);
        this.friendIconColumn.setNullable(false);
        this.friendIconColumn.setIndexed(false);
        this.friendIconColumn.setReadOnly(true);
        this.friendIconColumn.setIndexed(false);
        addColumn(this.friendIconColumn);
        this.friendIconColumn.setHidden(true);
        this.friendIconLocalPathColumn = StringUtils.nextLocalPathColumn(this.friendIconColumn, true);
        this.friendIconLocalPathColumn.setName("friend_iconLocalPath");
        this.friendIconLocalPathColumn.setTitle("friend_iconLocalPath");
        this.friendIconLocalPathColumn.setFieldType(FieldType.LocalFile);
        this.friendIconLocalPathColumn.setSqlType(SqlType.Varchar);
        this.friendIconLocalPathColumn.setNullable(false);
        this.friendIconLocalPathColumn.setIndexed(false);
        this.friendIconLocalPathColumn.setReadOnly(true);
        this.friendIconLocalPathColumn.setAutoIncrement(false);
        this.friendIconColumn.bindTo(this.friendIconLocalPathColumn);
        // Opens five Varchar columns sharing sequence 11. To this table their contents are plain
        // text, with no binding or hiding.
        this.documentAnimationPointsColumn = StringUtils.nextColumn(this, this.friendIconLocalPathColumn);
        this.documentAnimationPointsColumn.setSequence(Long.valueOf(11L));
        this.documentAnimationPointsColumn.setName("document_animation_points");
        this.documentAnimationPointsColumn.setTitle("document_animation_points");
        this.documentAnimationPointsColumn.setComment("Document_animation_points");
        this.documentAnimationPointsColumn.setFieldType(FieldType.Varchar);
        this.documentAnimationPointsColumn.setPrefix("VARCHAR");
        this.documentAnimationPointsColumn.setSqlType(SqlType.Varchar);
        this.documentAnimationPointsColumn.setNullable(false);
        this.documentAnimationPointsColumn.setIndexed(false);
        this.documentAnimationPointsColumn.setReadOnly(true);
        this.documentAnimationPointsColumn.setIndexed(false);
        this.documentSoundPointsColumn = StringUtils.nextColumn(this, this.documentAnimationPointsColumn);
        this.documentSoundPointsColumn.setSequence(Long.valueOf(11L));
        this.documentSoundPointsColumn.setName("document_sound_points");
        this.documentSoundPointsColumn.setTitle("document_sound_points");
        this.documentSoundPointsColumn.setComment("Document_sound_points");
        this.documentSoundPointsColumn.setFieldType(FieldType.Varchar);
        this.documentSoundPointsColumn.setPrefix("VARCHAR");
        this.documentSoundPointsColumn.setSqlType(SqlType.Varchar);
        this.documentSoundPointsColumn.setNullable(false);
        this.documentSoundPointsColumn.setIndexed(false);
        this.documentSoundPointsColumn.setReadOnly(true);
        this.documentSoundPointsColumn.setIndexed(false);
        // offline_animation_deleting, _downloading and _updating follow in that chain order.
        this.offlineAnimationDeletingColumn = StringUtils.nextColumn(this, this.documentSoundPointsColumn);
        this.offlineAnimationDeletingColumn.setSequence(Long.valueOf(11L));
        this.offlineAnimationDeletingColumn.setName("offline_animation_deleting");
        this.offlineAnimationDeletingColumn.setTitle("offline_animation_deleting");
        this.offlineAnimationDeletingColumn.setComment("Offline_animation_deleting");
        this.offlineAnimationDeletingColumn.setFieldType(FieldType.Varchar);
        this.offlineAnimationDeletingColumn.setPrefix("VARCHAR");
        this.offlineAnimationDeletingColumn.setSqlType(SqlType.Varchar);
        this.offlineAnimationDeletingColumn.setNullable(false);
        this.offlineAnimationDeletingColumn.setIndexed(false);
        this.offlineAnimationDeletingColumn.setReadOnly(true);
        this.offlineAnimationDeletingColumn.setIndexed(false);
        this.offlineAnimationDownloadingColumn = StringUtils.nextColumn(this, this.offlineAnimationDeletingColumn);
        this.offlineAnimationDownloadingColumn.setSequence(Long.valueOf(11L));
        this.offlineAnimationDownloadingColumn.setName("offline_animation_downloading");
        this.offlineAnimationDownloadingColumn.setTitle("offline_animation_downloading");
        this.offlineAnimationDownloadingColumn.setComment("Offline_animation_downloading");
        this.offlineAnimationDownloadingColumn.setFieldType(FieldType.Varchar);
        this.offlineAnimationDownloadingColumn.setPrefix("VARCHAR");
        this.offlineAnimationDownloadingColumn.setSqlType(SqlType.Varchar);
        this.offlineAnimationDownloadingColumn.setNullable(false);
        this.offlineAnimationDownloadingColumn.setIndexed(false);
        this.offlineAnimationDownloadingColumn.setReadOnly(true);
        this.offlineAnimationDownloadingColumn.setIndexed(false);
        this.offlineAnimationUpdatingColumn = StringUtils.nextColumn(this, this.offlineAnimationDownloadingColumn);
        this.offlineAnimationUpdatingColumn.setSequence(Long.valueOf(11L));
        this.offlineAnimationUpdatingColumn.setName("offline_animation_updating");
        this.offlineAnimationUpdatingColumn.setTitle("offline_animation_updating");
        this.offlineAnimationUpdatingColumn.setComment("Offline_animation_updating");
        this.offlineAnimationUpdatingColumn.setFieldType(FieldType.Varchar);
        this.offlineAnimationUpdatingColumn.setPrefix("VARCHAR");
        this.offlineAnimationUpdatingColumn.setSqlType(SqlType.Varchar);
        this.offlineAnimationUpdatingColumn.setNullable(false);
        this.offlineAnimationUpdatingColumn.setIndexed(false);
        this.offlineAnimationUpdatingColumn.setReadOnly(true);
        this.offlineAnimationUpdatingColumn.setIndexed(false);
        // Opens the sequence-24 group that runs through login_bg_alpha.
        this.loginBgColorColumn = StringUtils.nextColumn(this, this.offlineAnimationUpdatingColumn);
        this.loginBgColorColumn.setSequence(Long.valueOf(24L));
        this.loginBgColorColumn.setName("login_bg_color");
        this.loginBgColorColumn.setTitle("login_bg_color");
        this.loginBgColorColumn.setComment("Login_bg_color");
        this.loginBgColorColumn.setFieldType(FieldType.Color);
        this.loginBgColorColumn.setPrefix("COLOR");
        this.loginBgColorColumn.setSqlType(SqlType.Varchar);
        this.loginBgColorColumn.setNullable(false);
        this.loginBgColorColumn.setIndexed(false);
        this.loginBgColorColumn.setReadOnly(true);
        this.loginBgColorColumn.setIndexed(false);
        this.loginButtonBgColorColumn = StringUtils.nextColumn(this, this.loginBgColorColumn);
        this.loginButtonBgColorColumn.setSequence(Long.valueOf(24L));
        this.loginButtonBgColorColumn.setName("login_button_bg_color");
        this.loginButtonBgColorColumn.setTitle("login_button_bg_color");
        this.loginButtonBgColorColumn.setComment("Login_button_bg_color");
        this.loginButtonBgColorColumn.setFieldType(FieldType.Color);
        this.loginButtonBgColorColumn.setPrefix("COLOR");
        this.loginButtonBgColorColumn.setSqlType(SqlType.Varchar);
        this.loginButtonBgColorColumn.setNullable(false);
        this.loginButtonBgColorColumn.setIndexed(false);
        this.loginButtonBgColorColumn.setReadOnly(true);
        this.loginButtonBgColorColumn.setIndexed(false);
        this.loginButtonTextColorColumn = StringUtils.nextColumn(this, this.loginButtonBgColorColumn);
        this.loginButtonTextColorColumn.setSequence(Long.valueOf(24L));
        this.loginButtonTextColorColumn.setName("login_button_text_color");
        this.loginButtonTextColorColumn.setTitle("login_button_text_color");
        this.loginButtonTextColorColumn.setComment("Login_button_text_color");
        this.loginButtonTextColorColumn.setFieldType(FieldType.Color);
        this.loginButtonTextColorColumn.setPrefix("COLOR");
        this.loginButtonTextColorColumn.setSqlType(SqlType.Varchar);
        this.loginButtonTextColorColumn.setNullable(false);
        this.loginButtonTextColorColumn.setIndexed(false);
        this.loginButtonTextColorColumn.setReadOnly(true);
        this.loginButtonTextColorColumn.setIndexed(false);
        this.loginRememberTextColorColumn = StringUtils.nextColumn(this, this.loginButtonTextColorColumn);
        this.loginRememberTextColorColumn.setSequence(Long.valueOf(24L));
        this.loginRememberTextColorColumn.setName("login_remember_text_color");
        this.loginRememberTextColorColumn.setTitle("login_remember_text_color");
        this.loginRememberTextColorColumn.setComment("Login_remember_text_color");
        this.loginRememberTextColorColumn.setFieldType(FieldType.Color);
        this.loginRememberTextColorColumn.setPrefix("COLOR");
        this.loginRememberTextColorColumn.setSqlType(SqlType.Varchar);
        this.loginRememberTextColorColumn.setNullable(false);
        this.loginRememberTextColorColumn.setIndexed(false);
        this.loginRememberTextColorColumn.setReadOnly(true);
        this.loginRememberTextColorColumn.setIndexed(false);
        // Typed Float, not Color, although it sits inside the login colour group and shares its
        // sequence 24.
        this.loginBgAlphaColumn = StringUtils.nextColumn(this, this.loginRememberTextColorColumn);
        this.loginBgAlphaColumn.setSequence(Long.valueOf(24L));
        this.loginBgAlphaColumn.setName("login_bg_alpha");
        this.loginBgAlphaColumn.setTitle("login_bg_alpha");
        this.loginBgAlphaColumn.setComment("Login_bg_alpha");
        this.loginBgAlphaColumn.setFieldType(FieldType.Float);
        this.loginBgAlphaColumn.setPrefix("FLOAT");
        this.loginBgAlphaColumn.setSqlType(SqlType.Float);
        this.loginBgAlphaColumn.setNullable(false);
        this.loginBgAlphaColumn.setIndexed(false);
        this.loginBgAlphaColumn.setReadOnly(true);
        this.loginBgAlphaColumn.setIndexed(false);
        // Opens the tail of the chain: status, three user columns, three date columns and the
        // version column. The role fields assigned at the end of this method point into this tail,
        // so its order and membership matter.
        this.statusColumn = StringUtils.nextColumn(this, this.loginBgAlphaColumn);
        this.statusColumn.setName("status");
        this.statusColumn.setTitle("status");
        this.statusColumn.setComment("Estado registro");
        this.statusColumn.setFieldType(FieldType.Char);
        this.statusColumn.setPrefix("STATUS");
        this.statusColumn.setSqlType(SqlType.Char);
        this.statusColumn.setNullable(false);
        this.statusColumn.setIndexed(false);
        this.statusColumn.setReadOnly(true);
        this.statusColumn.setIndexed(false);
        // Typed PKInteger over SQL Integer. Together with usermod and userbaja, it is chained in
        // this order before the date columns.
        this.userAltaColumn = StringUtils.nextColumn(this, this.statusColumn);
        this.userAltaColumn.setName("useralta");
        this.userAltaColumn.setTitle("useralta");
        this.userAltaColumn.setComment("Usuario alta");
        this.userAltaColumn.setFieldType(FieldType.PKInteger);
        this.userAltaColumn.setPrefix("USER_ALTA");
        this.userAltaColumn.setSqlType(SqlType.Integer);
        this.userAltaColumn.setNullable(false);
        this.userAltaColumn.setIndexed(false);
        this.userAltaColumn.setReadOnly(true);
        this.userAltaColumn.setIndexed(false);
        this.userModColumn = StringUtils.nextColumn(this, this.userAltaColumn);
        this.userModColumn.setName("usermod");
        this.userModColumn.setTitle("usermod");
        this.userModColumn.setComment("Usuario modificación");
        this.userModColumn.setFieldType(FieldType.PKInteger);
        this.userModColumn.setPrefix("USER_MOD");
        this.userModColumn.setSqlType(SqlType.Integer);
        this.userModColumn.setNullable(false);
        this.userModColumn.setIndexed(false);
        this.userModColumn.setReadOnly(true);
        this.userModColumn.setIndexed(false);
        this.userBajaColumn = StringUtils.nextColumn(this, this.userModColumn);
        this.userBajaColumn.setName("userbaja");
        this.userBajaColumn.setTitle("userbaja");
        this.userBajaColumn.setComment("Usuario baja");
        this.userBajaColumn.setFieldType(FieldType.PKInteger);
        this.userBajaColumn.setPrefix("USER_BAJA");
        this.userBajaColumn.setSqlType(SqlType.Integer);
        this.userBajaColumn.setNullable(false);
        this.userBajaColumn.setIndexed(false);
        this.userBajaColumn.setReadOnly(true);
        this.userBajaColumn.setIndexed(false);
        // SQL Integer with prefix CREATION_DATE. It is assigned to defaultColumn at the end of
        // this method.
        this.creationDateColumn = StringUtils.nextColumn(this, this.userBajaColumn);
        this.creationDateColumn.setName("fechaalta");
        this.creationDateColumn.setTitle("fechaalta");
        this.creationDateColumn.setComment("Fecha alta");
        this.creationDateColumn.setFieldType(FieldType.Integer);
        this.creationDateColumn.setPrefix("CREATION_DATE");
        this.creationDateColumn.setSqlType(SqlType.Integer);
        this.creationDateColumn.setNullable(false);
        this.creationDateColumn.setIndexed(false);
        this.creationDateColumn.setReadOnly(true);
        this.creationDateColumn.setIndexed(false);
        // Prefix MODIFICATION_DATE. It is assigned to modificationColumn at the end of this
        // method.
        this.modificationDateColumn = StringUtils.nextColumn(this, this.creationDateColumn);
        this.modificationDateColumn.setName("fechamod");
        this.modificationDateColumn.setTitle("fechamod");
        this.modificationDateColumn.setComment("Fecha modificación");
        this.modificationDateColumn.setFieldType(FieldType.Integer);
        this.modificationDateColumn.setPrefix("MODIFICATION_DATE");
        this.modificationDateColumn.setSqlType(SqlType.Integer);
        this.modificationDateColumn.setNullable(false);
        this.modificationDateColumn.setIndexed(false);
        this.modificationDateColumn.setReadOnly(true);
        this.modificationDateColumn.setIndexed(false);
        // Prefix DELETION_DATE. It is assigned to ownerColumn at the end of this method.
        this.deletionDateColumn = StringUtils.nextColumn(this, this.modificationDateColumn);
        this.deletionDateColumn.setName("fechabaja");
        this.deletionDateColumn.setTitle("fechabaja");
        this.deletionDateColumn.setComment("Fecha baja");
        this.deletionDateColumn.setFieldType(FieldType.Integer);
        this.deletionDateColumn.setPrefix("DELETION_DATE");
        this.deletionDateColumn.setSqlType(SqlType.Integer);
        this.deletionDateColumn.setNullable(false);
        this.deletionDateColumn.setIndexed(false);
        this.deletionDateColumn.setReadOnly(true);
        this.deletionDateColumn.setIndexed(false);
        // Last column of the chain, stored as SQL Integer with prefix VERSION.
        this.versionColumn = StringUtils.nextColumn(this, this.deletionDateColumn);
        this.versionColumn.setName("sin_version");
        this.versionColumn.setTitle("sin_version");
        this.versionColumn.setComment("Versión registro");
        this.versionColumn.setFieldType(FieldType.Integer);
        this.versionColumn.setPrefix("VERSION");
        this.versionColumn.setSqlType(SqlType.Integer);
        this.versionColumn.setNullable(false);
        this.versionColumn.setIndexed(false);
        this.versionColumn.setReadOnly(true);
        this.versionColumn.setIndexed(false);
        // The last addColumn call in this method. Only field assignments follow.
        addColumn(this.versionColumn);
        // These table-level roles are taken from the trailing columns of the chain, so they must
        // be assigned after those columns exist. Changing the chain tail changes what each role
        // points at.
        // The chat screen's names: support colour, support name and the default (group) chat icon.
        this.supportColor = this.supportColorColumn;
        // supportTitle is just another name for support_name. Changing supportNameColumn's
        // settings changes what supportTitle describes.
        this.supportTitle = this.supportNameColumn;
        // Exposes group_icon itself, not its LocalPath twin.
        this.defaultChatImage = this.groupIconColumn;
        this.secondaryColor = this.color4Column;
        // defaultColumn, modificationColumn, ownerColumn and ownerTable are not declared in this
        // class, so they come from Table. Here they receive fechaalta, fechamod, fechabaja and
        // status.
        this.defaultColumn = this.creationDateColumn;
        this.modificationColumn = this.modificationDateColumn;
        this.ownerColumn = this.deletionDateColumn;
        this.ownerTable = this.statusColumn;
    }

    /**
     * Links this table to others and must run after defineColumns, because it reads idColumn and
     * backgroundIdColumn. It also casts this.database to SchemaRegistry, which throws
     * ClassCastException for any other database type. It reads shareTable and searchTable columns,
     * which must already be assigned or the relation would hold null.
     */
    @Override
    public void defineRelations() {
        this.worldsRelation = new Relation();
        // The source and target tables are the singleton instances of ChatState and CacheState,
        // set as given.
        this.worldsRelation.sourceTable = ChatState.instance;
        this.worldsRelation.targetTable = CacheState.instance;
        this.worldsRelation.relationName = "worlds";
        // Same string as this table's own tableName from the constructor.
        this.worldsRelation.targetTableName = "theme";
        // One-to-many, with the no-action cascade value. backgroundRelation uses that same cascade
        // value.
        this.worldsRelation.kind = RelationType.OneToMany;
        this.worldsRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        // This table's primary key is the target side of the worlds relation.
        this.worldsRelation.targetColumns.add(this.idColumn);
        // The source side comes from the registry's shareTable. If its themeIdColumn is still null
        // at this point, the relation stores null.
        this.worldsRelation.sourceColumns.add(((SchemaRegistry) this.database).shareTable.themeIdColumn);
        // Registered only after both column lists are filled.
        addRelation(this.worldsRelation);
        // Source table is CacheState.instance and target is DatabaseContext.instance. Both
        // relationName and targetTableName are "background".
        this.backgroundRelation = new Relation();
        this.backgroundRelation.sourceTable = CacheState.instance;
        this.backgroundRelation.targetTable = DatabaseContext.instance;
        this.backgroundRelation.relationName = "background";
        this.backgroundRelation.targetTableName = "background";
        // Many-to-one: the background_id column of this table points at a single row on the target
        // side.
        this.backgroundRelation.kind = RelationType.ManyToOne;
        this.backgroundRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        // Same SchemaRegistry cast as above. The registry's searchTable must already have its
        // idColumn assigned.
        this.backgroundRelation.targetColumns.add(((SchemaRegistry) this.database).searchTable.idColumn);
        this.backgroundRelation.sourceColumns.add(this.backgroundIdColumn);
        // Registered last; after this call, both relation fields are non-null.
        addRelation(this.backgroundRelation);
    }

    /**
     * Reads a row from an unaliased cursor. A ColorSettings is built and filled only when
     * hasKey returns true for the cursor. Otherwise the result is null, so callers must handle
     * null.
     */
    @Override
    public DbRecord readRow(Cursor cursor) {
        // hasKey alone decides the null result. When it is false, fillFields is not called and no
        // object is created.
        if (hasKey(cursor, null)) {
            // The row comes from createRow, so a subclass that overrides createRow changes the
            // type returned here and in createEntity to its ColorSettings subclass.
            ColorSettings aRow = createRow();
            fillFields(aRow, cursor, null);
            return aRow;
        }
        return null;
    }

    /**
     * Same steps as readRow, except the caller's alias is passed to hasKey and fillFields instead
     * of null. Called with a null alias, it does exactly what readRow does, and it also returns
     * null when hasKey is false.
     */
    @Override
    public DbRecord createEntity(Cursor cursor, String alias) {
        if (hasKey(cursor, alias)) {
            ColorSettings aRow = createRow();
            // fillFields gets the same alias that hasKey checked, so the key test and the field
            // reads use the same column naming.
            fillFields(aRow, cursor, alias);
            return aRow;
        }
        return null;
    }

    /**
     * Factory used by readRow and createEntity. Each call returns a new, unfilled ColorSettings.
     */
    public ColorSettings createRow() {
        return new ColorSettings();
    }

    /**
     * Builds a QueryBuilder over this table with no condition added here and passes a new empty
     * list to loadRelations. The list is returned as loadRelations leaves it, and each call makes
     * a fresh list, so callers never share one.
     */
    public ArrayList<ColorSettings> listRows() {
        ArrayList<ColorSettings> list = new ArrayList<>();
        // The QueryBuilder is created inline and not kept, so a later call starts from a new
        // builder.
        loadRelations(new QueryBuilder(this), list);
        return list;
    }
}
