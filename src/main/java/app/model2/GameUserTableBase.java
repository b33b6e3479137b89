/*
 * Describes the game_user table. Each row links a game id and a user id and carries a winner flag,
 * plus the same status, audit user, date and version columns as AchievementTableBase. The
 * constructor sets the table name and a read-write sync mode, and defineColumns creates and
 * registers twelve columns. defineRelations adds two many-to-one relations: they run from
 * gameIdColumn and userIdColumn to the key columns of two other tables, reached through the
 * database cast to SchemaRegistry. readRow and createEntity build ProfileLevelRecord objects
 * through newRecord only when hasKey finds a key, and return null otherwise.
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

abstract public class GameUserTableBase extends Table
{
  public GameUserTableBase() {
    tableName = "game_user";
    this.cacheRef = SyncMode.TableSyncModeReadWrite;
  }

  /**
   * Single factory used by both readRow and createEntity, so overriding it changes the record type
   * both of them produce.
   */
  public ProfileLevelRecord newRecord() { return new ProfileLevelRecord(); }

  public Column idColumn;
  public Column gameIdColumn;
  public Column userIdColumn;
  public Column winnerColumn;
  public Column statusColumn;
  public Column userAltaColumn;
  public Column userModColumn;
  public Column userBajaColumn;
  public Column creationDateColumn;
  public Column modificationDateColumn;
  public Column deletionDateColumn;
  public Column versionColumn;
  /**
   * Both relation fields stay null until defineRelations runs; defineRelations adds gameRelation
   * to the table before userRelation.
   */
  public Relation userRelation;
  public Relation gameRelation;

  /**
   * Equivalent to createEntity(cursor, null); keep the two bodies in step so they build the same
   * record from the same row.
   */
  @Override
  public DbRecord readRow(Cursor cursor)
  {
    ProfileLevelRecord record = null;
    // A record is built only when hasKey returns true; otherwise null is returned to the
    // caller.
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
    idColumn.title = "oid";
    idColumn.setComment("Oid");
    idColumn.fieldType = FieldType.PKInteger;
    // The game and user id columns below share this PKINT prefix and PKInteger type; they differ
    // from the key only in being non-nullable, read-only and unindexed.
    idColumn.setPrefix("PKINT");
    idColumn.sqlType = SqlType.Integer;
    idColumn.nullable = true;
    idColumn.readOnly = false;
    idColumn.indexed = true;
    addColumn(idColumn);

    // Game_id
    gameIdColumn = new Column();
    gameIdColumn.name = "game_id";
    gameIdColumn.title = "game_id";
    gameIdColumn.setComment("Game_id");
    // defineRelations pairs this column with counterTable.idColumn as the source side of the game
    // relation.
    gameIdColumn.fieldType = FieldType.PKInteger;
    gameIdColumn.setPrefix("PKINT");
    gameIdColumn.sqlType = SqlType.Integer;
    gameIdColumn.nullable = false;
    gameIdColumn.indexed = false;
    gameIdColumn.readOnly = true;
    gameIdColumn.indexed = false;
    addColumn(gameIdColumn);

    // User_id
    userIdColumn = new Column();
    userIdColumn.name = "user_id";
    userIdColumn.title = "user_id";
    userIdColumn.setComment("User_id");
    // defineRelations pairs this column with profileTable.idColumn as the source side of the user
    // relation.
    userIdColumn.fieldType = FieldType.PKInteger;
    userIdColumn.setPrefix("PKINT");
    userIdColumn.sqlType = SqlType.Integer;
    userIdColumn.nullable = false;
    userIdColumn.indexed = false;
    userIdColumn.readOnly = true;
    userIdColumn.indexed = false;
    addColumn(userIdColumn);

    // Winner
    winnerColumn = new Column();
    winnerColumn.name = "winner";
    winnerColumn.title = "winner";
    winnerColumn.setComment("Winner");
    // A Boolean field stored with the SQL Bool type, the same pairing as the user_achievement
    // column of the achievement table.
    winnerColumn.fieldType = FieldType.Boolean;
    winnerColumn.setPrefix("BOOLEAN");
    winnerColumn.sqlType = SqlType.Bool;
    winnerColumn.nullable = false;
    winnerColumn.indexed = false;
    winnerColumn.readOnly = true;
    winnerColumn.indexed = false;
    addColumn(winnerColumn);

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
    // Game relation
    gameRelation = new Relation();
    // Both relations use ProfileSettings.profileSettingsInstance as their source table; they
    // differ in target table object, target key column and source column.
    gameRelation.sourceTable = ProfileSettings.profileSettingsInstance;
    gameRelation.targetTable = LatestRecordHolder.instance;
    gameRelation.relationName = "game";
    gameRelation.targetTableName = "game";
    gameRelation.kind = RelationType.ManyToOne;
    gameRelation.cascadeType = CascadeType.CascadeTypeNoAction;
    // The cast throws ClassCastException if database is not a SchemaRegistry. counterTable must
    // already have defined its columns, or a null target column is added.
    Column targetColumn = ((SchemaRegistry)database).counterTable.idColumn;
    gameRelation.targetColumns.add(targetColumn);
    gameRelation.sourceColumns.add(gameIdColumn);
    addRelation(gameRelation);

    // User relation
    userRelation = new Relation();
    userRelation.sourceTable = ProfileSettings.profileSettingsInstance;
    userRelation.targetTable = RankingManager.instance;
    userRelation.relationName = "user";
    userRelation.targetTableName = "user";
    userRelation.kind = RelationType.ManyToOne;
    userRelation.cascadeType = CascadeType.CascadeTypeNoAction;
    // targetColumn is reused from the game relation but reassigned before use, so the user
    // relation gets profileTable's key, not counterTable's.
    targetColumn = ((SchemaRegistry)database).profileTable.idColumn;
    userRelation.targetColumns.add(targetColumn);
    userRelation.sourceColumns.add(userIdColumn);
    addRelation(userRelation);
  }


  /**
   * The same tablePrefix feeds hasKey and fillFields, so the key check and the field copy look at
   * the same cursor columns; a null prefix gives exactly what readRow returns.
   */
  @Override
  public DbRecord createEntity(Cursor cursor, String tablePrefix)
  {
    ProfileLevelRecord record = null;
    if (hasKey(cursor, tablePrefix))
    {
      record = newRecord();
      fillFields(record, cursor, tablePrefix);
    }
    return record;
  }
}
