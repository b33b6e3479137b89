/*
 * Describes the "wildcard" table for the app.db layer. defineColumns builds each Column with its
 * SQL type, nullability, index and read-only flags. defineRelations links the table through
 * user_id. readRow and createEntity turn a cursor row into a WildcardRecord. The instance
 * initializer fixes the table name and a read-write sync mode. defineRelations reads userIdColumn
 * and the profile table's idColumn, so defineColumns must run first on both tables, or null
 * columns are added to the relation.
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

public abstract class WildcardTable extends Table {

 /**
  * Null until defineRelations assigns it.
  */
 public Relation wildcardRelation;

 /**
  * Each Column field stays null until defineColumns assigns it.
  */
 public Column statusColumn;

 public Column userAltaColumn;

 public Column userModColumn;

 public Column userBajaColumn;

 public Column creationDateColumn;

 public Column modificationDateColumn;

 public Column deletionDateColumn;

 public Column versionColumn;

 public Column idColumn;

 public Column userIdColumn;

 public Column wildcardKeyNameColumn;

 public Column availableColumn;

 {
  tableName = "wildcard";
  cacheRef = SyncMode.TableSyncModeReadWrite;
 }

 public WildcardRecord newRecord() {
  // Returns a new, empty record on every call; fillFields then fills it from the cursor.
  return new WildcardRecord();
 }

 @Override
 public DbRecord readRow(Cursor cursor) {
  DbRecord record = null;
  String prefix = null;
  // A row yields a record only when hasKey returns true for the unprefixed columns; otherwise
  // null is returned and callers must handle it.
  if (hasKey(cursor, prefix)) {
   record = newRecord();
   fillFields(record, cursor, prefix);
  }
  return record;
 }

 @Override
 public void defineColumns() {
  // id is the only column here that is nullable, writable and indexed; all the others are
  // non-null, read-only and unindexed.
  idColumn = new Column();
  idColumn.name = "id";
  idColumn.title = "oid";
  idColumn.setComment("Oid");
  idColumn.fieldType = FieldType.PKInteger;
  idColumn.setPrefix("PKINT");
  idColumn.sqlType = SqlType.Integer;
  idColumn.nullable = true;
  idColumn.readOnly = false;
  idColumn.indexed = true;
  addColumn(idColumn);

  // The relation below joins on this column, so it must be defined before defineRelations runs.
  userIdColumn = new Column();
  userIdColumn.name = "user_id";
  userIdColumn.title = "user_id";
  userIdColumn.setComment("User_id");
  userIdColumn.fieldType = FieldType.PKInteger;
  userIdColumn.setPrefix("PKINT");
  userIdColumn.sqlType = SqlType.Integer;
  userIdColumn.nullable = false;
  userIdColumn.indexed = false;
  userIdColumn.readOnly = true;
  userIdColumn.indexed = false;
  addColumn(userIdColumn);

  wildcardKeyNameColumn = new Column();
  wildcardKeyNameColumn.name = "wildcard_keyname";
  wildcardKeyNameColumn.title = "wildcard_keyname";
  wildcardKeyNameColumn.setComment("Wildcard_keyname");
  wildcardKeyNameColumn.fieldType = FieldType.Varchar;
  wildcardKeyNameColumn.setPrefix("VARCHAR");
  wildcardKeyNameColumn.sqlType = SqlType.Varchar;
  wildcardKeyNameColumn.nullable = false;
  wildcardKeyNameColumn.indexed = false;
  wildcardKeyNameColumn.readOnly = true;
  wildcardKeyNameColumn.indexed = false;
  addColumn(wildcardKeyNameColumn);

  availableColumn = new Column();
  availableColumn.name = "available";
  availableColumn.title = "available";
  availableColumn.setComment("Available");
  availableColumn.fieldType = FieldType.Integer;
  availableColumn.setPrefix("INTEGER");
  availableColumn.sqlType = SqlType.Integer;
  availableColumn.nullable = false;
  availableColumn.indexed = false;
  availableColumn.readOnly = true;
  availableColumn.indexed = false;
  addColumn(availableColumn);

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

  // All three date columns use an Integer SQL type, not a date type.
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

  // These four table roles point at the audit columns (creation date, modification date, deletion
  // date, status), not at idColumn; anything that relies on modificationColumn gets the modification date
  // column.
  defaultColumn = creationDateColumn;
  modificationColumn = modificationDateColumn;
  ownerColumn = deletionDateColumn;
  ownerTable = statusColumn;
 }

 @Override
 public DbRecord createEntity(Cursor cursor, String prefix) {
  DbRecord record = null;
  // Same steps as readRow, except that the caller's prefix reaches hasKey and fillFields, so the
  // columns are read under that prefix; the result is null when hasKey is false.
  if (hasKey(cursor, prefix)) {
   record = newRecord();
   DbRecord mainRecord = record;
   fillFields(mainRecord, cursor, prefix);
  }
  return record;
 }

 @Override
 public void defineRelations() {
  // Declared ManyToOne with no cascade action, from ItemCategory.instance to
  // RankingManager.instance; both static instances must exist when this runs.
  wildcardRelation = new Relation();
  Relation relation = wildcardRelation;
  relation.sourceTable = ItemCategory.instance;
  relation.targetTable = RankingManager.instance;
  relation.relationName = "wildcard";
  relation.targetTableName = "wildcard";
  relation.kind = RelationType.ManyToOne;
  relation.cascadeType = CascadeType.CascadeTypeNoAction;
  // database must be a SchemaRegistry, or the cast throws ClassCastException.
  Column columnToAdd = ((SchemaRegistry) database).profileTable.idColumn;
  wildcardRelation.targetColumns.add(columnToAdd);
  Column columnToAdd1 = this.userIdColumn;
  wildcardRelation.sourceColumns.add(columnToAdd1);
  addRelation(wildcardRelation);
 }

}
