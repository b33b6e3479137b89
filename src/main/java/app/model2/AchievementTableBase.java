/*
 * Describes the achievement table for the app.db layer. The constructor sets the table name and a
 * read-write sync mode. defineColumns builds fifteen Column objects and registers each one with
 * addColumn. defineRelations adds one one-to-many relation keyed on idColumn. readRow and
 * createEntity turn a cursor row into a KnowledgeSettings record through newRecord, hasKey and
 * fillFields, and return null when hasKey finds no key. defineRelations reads idColumn, so it
 * relies on defineColumns having run first. The relation also reaches into another table of the
 * database, which it casts to SchemaRegistry.
 */
package app.model2;

import android.database.Cursor;
import app.db.CascadeType;
import app.db.Column;
import app.db.DbRecord;
import app.db.FieldType;
import app.db.Relation;
import app.db.RelationType;
import app.db.SqlType;
import app.db.SyncMode;
import app.db.Table;
import app.text.StringUtils;

abstract public class AchievementTableBase extends Table
{
  public AchievementTableBase() {
    tableName = "achievement";
    this.cacheRef = SyncMode.TableSyncModeReadWrite;
  }

  /**
   * Single factory for rows of this table: readRow and createEntity both get their record here, so
   * a subclass that overrides it changes the record type both of them return.
   */
  public KnowledgeSettings newRecord() { return new KnowledgeSettings(); }

  /**
   * Each Column field stays null until defineColumns assigns it, so any code that reads these
   * fields earlier, defineRelations included, sees null.
   */
  public Column idColumn;
  public Column nameColumn;
  public Column iconColumn;
  public Column iconLocalPathColumn;
  public Column textColumn;
  public Column levelColumn;
  public Column userAchievementColumn;
  public Column statusColumn;
  public Column userAltaColumn;
  public Column userModColumn;
  public Column userBajaColumn;
  public Column creationDateColumn;
  public Column modificationDateColumn;
  public Column deletionDateColumn;
  public Column versionColumn;
  public Relation userAchievementsRelation;

  /**
   * Does the same as createEntity(cursor, null); a change to either body should be mirrored in the
   * other so both build the same record from the same row.
   */
  @Override
  public DbRecord readRow(Cursor cursor)
  {
    KnowledgeSettings record = null;
    // A record is built only when hasKey returns true for the unprefixed cursor; otherwise the
    // row yields null and callers must handle a null result.
    if (hasKey(cursor, null))
    {
      record = newRecord();
      fillFields(record, cursor, null);
    }
    return record;
  }

  @Override
  public void defineColumns()
  {
    // Oid
    idColumn = new Column();
    idColumn.name = "id";
    // This is the only column whose title differs from its name; every other column in this table
    // uses the same string for both.
    idColumn.title = "oid";
    idColumn.setComment("Oid");
    idColumn.fieldType = FieldType.PKInteger;
    idColumn.setPrefix("PKINT");
    idColumn.sqlType = SqlType.Integer;
    // The key is the only column left nullable and writable; every column defined below is
    // non-nullable and read-only.
    idColumn.nullable = true;
    idColumn.readOnly = false;
    idColumn.indexed = true;
    addColumn(idColumn);

    // Name
    nameColumn = new Column();
    nameColumn.name = "name";
    nameColumn.title = "name";
    nameColumn.setComment("Name");
    nameColumn.fieldType = FieldType.Varchar;
    nameColumn.setPrefix("VARCHAR");
    nameColumn.sqlType = SqlType.Varchar;
    nameColumn.nullable = false;
    nameColumn.indexed = false;
    nameColumn.readOnly = true;
    nameColumn.indexed = false;
    addColumn(nameColumn);

    // Icon
    iconColumn = new Column();
    iconColumn.name = "icon";
    iconColumn.title = "icon";
    iconColumn.setComment("Icon");
    iconColumn.fieldType = FieldType.Image;
    iconColumn.setPrefix("IMAGE");
    iconColumn.sqlType = SqlType.Varchar;
    iconColumn.nullable = false;
    iconColumn.indexed = false;
    iconColumn.readOnly = true;
    iconColumn.indexed = false;
    addColumn(iconColumn);

    // The icon column is hidden only after it has been registered; the local-path column built
    // next is derived from this already configured column.
    iconColumn.setHidden(true);

    // Icon local path
    iconLocalPathColumn = StringUtils.createLocalFileColumn(iconColumn,true);
    iconLocalPathColumn.name = "iconLocalPath";
    iconLocalPathColumn.title = "iconLocalPath";
    iconLocalPathColumn.fieldType = FieldType.LocalFile;
    iconLocalPathColumn.sqlType = SqlType.Varchar;
    iconLocalPathColumn.nullable = false;
    iconLocalPathColumn.indexed = false;
    iconLocalPathColumn.readOnly = true;
    iconLocalPathColumn.setAutoIncrement(false);
    iconColumn.bindTo(iconLocalPathColumn);
    addColumn(iconLocalPathColumn);

    // Text
    textColumn = new Column();
    textColumn.name = "text";
    textColumn.title = "text";
    textColumn.setComment("Text");
    textColumn.fieldType = FieldType.Varchar;
    textColumn.setPrefix("VARCHAR");
    textColumn.sqlType = SqlType.Varchar;
    textColumn.nullable = false;
    textColumn.indexed = false;
    textColumn.readOnly = true;
    textColumn.indexed = false;
    addColumn(textColumn);

    // Level
    levelColumn = new Column();
    levelColumn.name = "level";
    levelColumn.title = "level";
    levelColumn.setComment("Level");
    // Level uses Integer as both field type and SQL type, and the three date columns further down
    // use the same pair, so dates are held as integers rather than text.
    levelColumn.fieldType = FieldType.Integer;
    levelColumn.setPrefix("INTEGER");
    levelColumn.sqlType = SqlType.Integer;
    levelColumn.nullable = false;
    levelColumn.indexed = false;
    levelColumn.readOnly = true;
    levelColumn.indexed = false;
    addColumn(levelColumn);

    // User_achievement
    userAchievementColumn = new Column();
    userAchievementColumn.name = "user_achievement";
    userAchievementColumn.title = "user_achievement";
    userAchievementColumn.setComment("User_achievement");
    userAchievementColumn.fieldType = FieldType.Boolean;
    userAchievementColumn.setPrefix("BOOLEAN");
    userAchievementColumn.sqlType = SqlType.Bool;
    userAchievementColumn.nullable = false;
    userAchievementColumn.indexed = false;
    userAchievementColumn.readOnly = true;
    userAchievementColumn.indexed = false;
    addColumn(userAchievementColumn);

    // status
    statusColumn = new Column();
    statusColumn.name = "status";
    statusColumn.title = "status";
    statusColumn.setComment("Estado registro");
    statusColumn.fieldType = FieldType.Char;
    statusColumn.setPrefix("STATUS");
    statusColumn.sqlType = SqlType.Char;
    statusColumn.nullable = false;
    statusColumn.indexed = false;
    statusColumn.readOnly = true;
    statusColumn.indexed = false;
    addColumn(statusColumn);

    // user alta
    userAltaColumn = new Column();
    userAltaColumn.name = "useralta";
    userAltaColumn.title = "useralta";
    userAltaColumn.setComment("Usuario alta");
    // The three audit user columns reuse the key's PKInteger field type and Integer SQL type; only
    // their names and their prefixes USER_ALTA, USER_MOD and USER_BAJA tell them apart.
    userAltaColumn.fieldType = FieldType.PKInteger;
    userAltaColumn.setPrefix("USER_ALTA");
    userAltaColumn.sqlType = SqlType.Integer;
    userAltaColumn.nullable = false;
    userAltaColumn.indexed = false;
    userAltaColumn.readOnly = true;
    userAltaColumn.indexed = false;
    addColumn(userAltaColumn);

    // user modification
    userModColumn = new Column();
    userModColumn.name = "usermod";
    userModColumn.title = "usermod";
    userModColumn.setComment("Usuario modificación");
    userModColumn.fieldType = FieldType.PKInteger;
    userModColumn.setPrefix("USER_MOD");
    userModColumn.sqlType = SqlType.Integer;
    userModColumn.nullable = false;
    userModColumn.indexed = false;
    userModColumn.readOnly = true;
    userModColumn.indexed = false;
    addColumn(userModColumn);

    // user baja
    userBajaColumn = new Column();
    userBajaColumn.name = "userbaja";
    userBajaColumn.title = "userbaja";
    userBajaColumn.setComment("Usuario baja");
    userBajaColumn.fieldType = FieldType.PKInteger;
    userBajaColumn.setPrefix("USER_BAJA");
    userBajaColumn.sqlType = SqlType.Integer;
    userBajaColumn.nullable = false;
    userBajaColumn.indexed = false;
    userBajaColumn.readOnly = true;
    userBajaColumn.indexed = false;
    addColumn(userBajaColumn);

    // Creation date
    creationDateColumn = new Column();
    creationDateColumn.name = "fechaalta";
    creationDateColumn.title = "fechaalta";
    creationDateColumn.setComment("Fecha alta");
    creationDateColumn.fieldType = FieldType.Integer;
    creationDateColumn.setPrefix("CREATION_DATE");
    creationDateColumn.sqlType = SqlType.Integer;
    creationDateColumn.nullable = false;
    creationDateColumn.indexed = false;
    creationDateColumn.readOnly = true;
    creationDateColumn.indexed = false;
    addColumn(creationDateColumn);

    // Modification date
    modificationDateColumn = new Column();
    modificationDateColumn.name = "fechamod";
    modificationDateColumn.title = "fechamod";
    modificationDateColumn.setComment("Fecha modificación");
    modificationDateColumn.fieldType = FieldType.Integer;
    modificationDateColumn.setPrefix("MODIFICATION_DATE");
    modificationDateColumn.sqlType = SqlType.Integer;
    modificationDateColumn.nullable = false;
    modificationDateColumn.indexed = false;
    modificationDateColumn.readOnly = true;
    modificationDateColumn.indexed = false;
    addColumn(modificationDateColumn);

    // Deletion date
    deletionDateColumn = new Column();
    deletionDateColumn.name = "fechabaja";
    deletionDateColumn.title = "fechabaja";
    deletionDateColumn.setComment("Fecha baja");
    deletionDateColumn.fieldType = FieldType.Integer;
    deletionDateColumn.setPrefix("DELETION_DATE");
    deletionDateColumn.sqlType = SqlType.Integer;
    deletionDateColumn.nullable = false;
    deletionDateColumn.indexed = false;
    deletionDateColumn.readOnly = true;
    deletionDateColumn.indexed = false;
    addColumn(deletionDateColumn);

    // Register version
    versionColumn = new Column();
    // Neither the stored column name nor the title matches the Java field name, so lookups by name
    // must use this string.
    versionColumn.name = "sin_version";
    versionColumn.title = "sin_version";
    versionColumn.setComment("Versión registro");
    versionColumn.fieldType = FieldType.Integer;
    versionColumn.setPrefix("VERSION");
    versionColumn.sqlType = SqlType.Integer;
    versionColumn.nullable = false;
    versionColumn.indexed = false;
    versionColumn.readOnly = true;
    versionColumn.indexed = false;
    addColumn(versionColumn);
    // Creation, modification, deletion and status bookkeeping columns
    defaultColumn = creationDateColumn;
    modificationColumn = modificationDateColumn;
    ownerColumn = deletionDateColumn;
    ownerTable = statusColumn;
  }

  @Override
  public void defineRelations()
  {
    // User achievements relation
    userAchievementsRelation = new Relation();
    // Both ends of the relation point at the same ListScreen.current table object, while
    // targetTableName names this achievement table.
    userAchievementsRelation.sourceTable = ListScreen.current;
    userAchievementsRelation.targetTable = ListScreen.current;
    userAchievementsRelation.relationName = "userAchievements";
    userAchievementsRelation.targetTableName = "achievement";
    userAchievementsRelation.kind = RelationType.OneToMany;
    userAchievementsRelation.cascadeType = CascadeType.CascadeTypeNoAction;
    // idColumn is this table's key, so defineColumns must run before this method; otherwise a null
    // entry is added to targetColumns.
    Column targetColumn = idColumn;
    userAchievementsRelation.targetColumns.add(targetColumn);
    // The source side comes from another table. database must be a SchemaRegistry or the cast
    // throws ClassCastException, and exportTable must already have defined its columns, or a null
    // source column is added.
    Column sourceColumn = ((SchemaRegistry)database).exportTable.achievementIdColumn;
    userAchievementsRelation.sourceColumns.add(sourceColumn);
    addRelation(userAchievementsRelation);
  }


  /**
   * The prefix goes unchanged to both hasKey and fillFields, so the key check and the field copy
   * read the same set of cursor columns; a null prefix gives exactly what readRow returns.
   */
  @Override
  public DbRecord createEntity(Cursor cursor, String tablePrefix)
  {
    KnowledgeSettings record = null;
    if (hasKey(cursor, tablePrefix))
    {
      record = newRecord();
      fillFields(record, cursor, tablePrefix);
    }
    return record;
  }
}
