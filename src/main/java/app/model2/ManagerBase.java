/*
 * Describes the "content_external" table and turns its rows into LinkPreview objects. The
 * constructor sets only the table name and table-level settings. defineColumns then builds and
 * registers every Column, and afterwards points the alias fields and the inherited slots at some
 * of them. defineRelations reads idColumn, so it depends on defineColumns having run first.
 * createEntity and readRow rebuild one LinkPreview from the current cursor row, and queryByColumn
 * runs a filtered SELECT that feeds each row through readRow.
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

import java.util.ArrayList;

public abstract class ManagerBase extends Table
{
  /**
   * Only table-level settings are set here, including lastId of 28 and a read-write cacheRef.
   * Every Column and Relation field, aliases included, stays null until defineColumns and
   * defineRelations run.
   */
  public ManagerBase()
  {
    lastId = 28L;
    tableName = "content_external";
    cacheRef = SyncMode.TableSyncModeReadWrite;
  }

  /**
   * idColumn is the only column built as nullable, writable and indexed. Every other column in
   * defineColumns is non-nullable, read-only and unindexed, and idColumn is also the source column
   * of documentParentRelation.
   */
  public Column idColumn;
  public Column urlColumn;
  public Column titleColumn;
  public Column descriptionColumn;
  public Column dateColumn;
  public Column canonicalColumn;
  public Column shortLinkColumn;
  public Column durationColumn;
  public Column siteColumn;
  public Column mediaColumn;
  public Column htmlColumn;
  public Column htmlCardColumn;
  public Column logoColumn;
  public Column faviconColumn;
  public Column thumbnailColumn;
  public Column statusColumn;
  public Column userAltaColumn;
  public Column userModColumn;
  public Column userBajaColumn;
  public Column creationDateColumn;
  public Column modificationDateColumn;
  public Column deletionDateColumn;
  public Column versionColumn;
  /** The duration column under the name the content save request reads. */
  public Column duration;
  /** media, html and url under the names the link editor writes them by. */
  public Column type, html, url;

  @Override
  public void defineColumns()
  {
    // Every column block follows the same order: create the Column, set name and title to the same
    // SQL name, set the comment, the field and SQL types and the prefix, set the three flags, then
    // call addColumn to register it. A new column needs the same steps to be known to the table.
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

    urlColumn = new Column();
    urlColumn.name = "url";
    urlColumn.title = "url";
    urlColumn.setComment("Url");
    urlColumn.fieldType = FieldType.Varchar;
    urlColumn.setPrefix("VARCHAR");
    urlColumn.sqlType = SqlType.Varchar;
    urlColumn.nullable = false;
    urlColumn.readOnly = true;
    urlColumn.indexed = false;
    addColumn(urlColumn);

    titleColumn = new Column();
    titleColumn.name = "title";
    titleColumn.title = "title";
    titleColumn.setComment("Title");
    titleColumn.fieldType = FieldType.Varchar;
    titleColumn.setPrefix("VARCHAR");
    titleColumn.sqlType = SqlType.Varchar;
    titleColumn.nullable = false;
    titleColumn.readOnly = true;
    titleColumn.indexed = false;
    addColumn(titleColumn);

    descriptionColumn = new Column();
    descriptionColumn.name = "description";
    descriptionColumn.title = "description";
    descriptionColumn.setComment("Description");
    descriptionColumn.fieldType = FieldType.Varchar;
    descriptionColumn.setPrefix("VARCHAR");
    descriptionColumn.sqlType = SqlType.Varchar;
    descriptionColumn.nullable = false;
    descriptionColumn.readOnly = true;
    descriptionColumn.indexed = false;
    addColumn(descriptionColumn);

    // The field type is DateTime but the SQL type is Integer, so the stored value is a number and
    // any conversion to a date rests with the field type.
    dateColumn = new Column();
    dateColumn.name = "date";
    dateColumn.title = "date";
    dateColumn.setComment("Date");
    dateColumn.fieldType = FieldType.DateTime;
    dateColumn.setPrefix("DATETIME");
    dateColumn.sqlType = SqlType.Integer;
    dateColumn.nullable = false;
    dateColumn.readOnly = true;
    dateColumn.indexed = false;
    addColumn(dateColumn);

    canonicalColumn = new Column();
    canonicalColumn.name = "canonical";
    canonicalColumn.title = "canonical";
    canonicalColumn.setComment("Canonical");
    canonicalColumn.fieldType = FieldType.Varchar;
    canonicalColumn.setPrefix("VARCHAR");
    canonicalColumn.sqlType = SqlType.Varchar;
    canonicalColumn.nullable = false;
    canonicalColumn.readOnly = true;
    canonicalColumn.indexed = false;
    addColumn(canonicalColumn);

    shortLinkColumn = new Column();
    shortLinkColumn.name = "short_link";
    shortLinkColumn.title = "short_link";
    shortLinkColumn.setComment("Short_link");
    shortLinkColumn.fieldType = FieldType.Varchar;
    shortLinkColumn.setPrefix("VARCHAR");
    shortLinkColumn.sqlType = SqlType.Varchar;
    shortLinkColumn.nullable = false;
    shortLinkColumn.readOnly = true;
    shortLinkColumn.indexed = false;
    addColumn(shortLinkColumn);

    // The duration is declared Long at field level but stored through SqlType.Integer, the same
    // pairing the date column uses.
    durationColumn = new Column();
    durationColumn.name = "duration";
    durationColumn.title = "duration";
    durationColumn.setComment("Duration");
    durationColumn.fieldType = FieldType.Long;
    durationColumn.setPrefix("LONG");
    durationColumn.sqlType = SqlType.Integer;
    durationColumn.nullable = false;
    durationColumn.readOnly = true;
    durationColumn.indexed = false;
    addColumn(durationColumn);

    siteColumn = new Column();
    siteColumn.name = "site";
    siteColumn.title = "site";
    siteColumn.setComment("Site");
    siteColumn.fieldType = FieldType.Varchar;
    siteColumn.setPrefix("VARCHAR");
    siteColumn.sqlType = SqlType.Varchar;
    siteColumn.nullable = false;
    siteColumn.readOnly = true;
    siteColumn.indexed = false;
    addColumn(siteColumn);

    mediaColumn = new Column();
    mediaColumn.name = "media";
    mediaColumn.title = "media";
    mediaColumn.setComment("Media");
    mediaColumn.fieldType = FieldType.Varchar;
    mediaColumn.setPrefix("VARCHAR");
    mediaColumn.sqlType = SqlType.Varchar;
    mediaColumn.nullable = false;
    mediaColumn.readOnly = true;
    mediaColumn.indexed = false;
    addColumn(mediaColumn);

    htmlColumn = new Column();
    htmlColumn.name = "html";
    htmlColumn.title = "html";
    htmlColumn.setComment("Html");
    htmlColumn.fieldType = FieldType.Varchar;
    htmlColumn.setPrefix("VARCHAR");
    htmlColumn.sqlType = SqlType.Varchar;
    htmlColumn.nullable = false;
    htmlColumn.readOnly = true;
    htmlColumn.indexed = false;
    addColumn(htmlColumn);

    htmlCardColumn = new Column();
    htmlCardColumn.name = "html_card";
    htmlCardColumn.title = "html_card";
    htmlCardColumn.setComment("Html_card");
    htmlCardColumn.fieldType = FieldType.Varchar;
    htmlCardColumn.setPrefix("VARCHAR");
    htmlCardColumn.sqlType = SqlType.Varchar;
    htmlCardColumn.nullable = false;
    htmlCardColumn.readOnly = true;
    htmlCardColumn.indexed = false;
    addColumn(htmlCardColumn);

    logoColumn = new Column();
    logoColumn.name = "logo";
    logoColumn.title = "logo";
    logoColumn.setComment("Logo");
    logoColumn.fieldType = FieldType.Varchar;
    logoColumn.setPrefix("VARCHAR");
    logoColumn.sqlType = SqlType.Varchar;
    logoColumn.nullable = false;
    logoColumn.readOnly = true;
    logoColumn.indexed = false;
    addColumn(logoColumn);

    faviconColumn = new Column();
    faviconColumn.name = "favicon";
    faviconColumn.title = "favicon";
    faviconColumn.setComment("Favicon");
    faviconColumn.fieldType = FieldType.Varchar;
    faviconColumn.setPrefix("VARCHAR");
    faviconColumn.sqlType = SqlType.Varchar;
    faviconColumn.nullable = false;
    faviconColumn.readOnly = true;
    faviconColumn.indexed = false;
    addColumn(faviconColumn);

    thumbnailColumn = new Column();
    thumbnailColumn.name = "thumbnail";
    thumbnailColumn.title = "thumbnail";
    thumbnailColumn.setComment("Thumbnail");
    thumbnailColumn.fieldType = FieldType.Varchar;
    thumbnailColumn.setPrefix("VARCHAR");
    thumbnailColumn.sqlType = SqlType.Varchar;
    thumbnailColumn.nullable = false;
    thumbnailColumn.readOnly = true;
    thumbnailColumn.indexed = false;
    addColumn(thumbnailColumn);

    // status is the only Char column. Through ownerTable, its name "status" is what queryByColumn
    // compares against 'D'.
    statusColumn = new Column();
    statusColumn.name = "status";
    statusColumn.title = "status";
    statusColumn.setComment("Estado registro");
    statusColumn.fieldType = FieldType.Char;
    statusColumn.setPrefix("STATUS");
    statusColumn.sqlType = SqlType.Char;
    statusColumn.nullable = false;
    statusColumn.readOnly = true;
    statusColumn.indexed = false;
    addColumn(statusColumn);

    // The three user audit columns are typed PKInteger at field level and stored as Integer, like
    // idColumn, but unlike it they are non-nullable and read-only.
    userAltaColumn = new Column();
    userAltaColumn.name = "useralta";
    userAltaColumn.title = "useralta";
    userAltaColumn.setComment("Usuario alta");
    userAltaColumn.fieldType = FieldType.PKInteger;
    userAltaColumn.setPrefix("USER_ALTA");
    userAltaColumn.sqlType = SqlType.Integer;
    userAltaColumn.nullable = false;
    userAltaColumn.readOnly = true;
    userAltaColumn.indexed = false;
    addColumn(userAltaColumn);

    userModColumn = new Column();
    userModColumn.name = "usermod";
    userModColumn.title = "usermod";
    userModColumn.setComment("Usuario modificaci\u00f3n");
    userModColumn.fieldType = FieldType.PKInteger;
    userModColumn.setPrefix("USER_MOD");
    userModColumn.sqlType = SqlType.Integer;
    userModColumn.nullable = false;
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
    userBajaColumn.readOnly = true;
    userBajaColumn.indexed = false;
    addColumn(userBajaColumn);

    // The three audit dates use FieldType.Integer rather than the DateTime of the date column, so
    // they are read back as plain integers.
    creationDateColumn = new Column();
    creationDateColumn.name = "fechaalta";
    creationDateColumn.title = "fechaalta";
    creationDateColumn.setComment("Fecha alta");
    creationDateColumn.fieldType = FieldType.Integer;
    creationDateColumn.setPrefix("CREATION_DATE");
    creationDateColumn.sqlType = SqlType.Integer;
    creationDateColumn.nullable = false;
    creationDateColumn.readOnly = true;
    creationDateColumn.indexed = false;
    addColumn(creationDateColumn);

    modificationDateColumn = new Column();
    modificationDateColumn.name = "fechamod";
    modificationDateColumn.title = "fechamod";
    modificationDateColumn.setComment("Fecha modificaci\u00f3n");
    modificationDateColumn.fieldType = FieldType.Integer;
    modificationDateColumn.setPrefix("MODIFICATION_DATE");
    modificationDateColumn.sqlType = SqlType.Integer;
    modificationDateColumn.nullable = false;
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
    deletionDateColumn.readOnly = true;
    deletionDateColumn.indexed = false;
    addColumn(deletionDateColumn);

    // The field is called versionColumn, but the SQL name is "sin_version", so hand-written SQL
    // must use that name.
    versionColumn = new Column();
    versionColumn.name = "sin_version";
    versionColumn.title = "sin_version";
    versionColumn.setComment("Versi\u00f3n registro");
    versionColumn.fieldType = FieldType.Integer;
    versionColumn.setPrefix("VERSION");
    versionColumn.sqlType = SqlType.Integer;
    versionColumn.nullable = false;
    versionColumn.readOnly = true;
    versionColumn.indexed = false;
    addColumn(versionColumn);

    // These four slots are bound to audit columns, not to the columns their names suggest:
    // modificationColumn is "fechamod", ownerColumn is "fechabaja" and ownerTable is the status column.
    // Any code that reads modificationColumn gets the modification date, so swapping these assignments
    // changes which column every generic lookup and filter uses.
    defaultColumn = creationDateColumn;
    modificationColumn = modificationDateColumn;
    ownerColumn = deletionDateColumn;
    ownerTable = statusColumn;
    // These aliases hold the same Column objects as durationColumn, mediaColumn, htmlColumn and
    // urlColumn, so a flag changed through one is seen through the other. They must be assigned
    // after the blocks above; moved earlier, they would keep null.
    duration = durationColumn;
    type = mediaColumn;
    html = htmlColumn;
    url = urlColumn;
  }

  public Relation documentParentRelation;

  @Override
  public void defineRelations()
  {
    // The relation's sourceTable is SharedInstance.instance rather than this table, while its
    // source column is this table's idColumn. It is ManyToOne with no cascade action.
    documentParentRelation = new Relation();
    documentParentRelation.sourceTable = SharedInstance.instance;
    documentParentRelation.targetTable = DocumentSettings.documentSettingsInstance;
    documentParentRelation.relationName = "document_parent";
    documentParentRelation.targetTableName = "document_parent";
    documentParentRelation.kind = RelationType.ManyToOne;
    documentParentRelation.cascadeType = CascadeType.CascadeTypeNoAction;
    // database is cast to SchemaRegistry, so a different database type throws ClassCastException
    // here. The target column is read from avatarTable, which must already have run defineColumns,
    // and this table's own idColumn must be set too, or a null goes into the lists.
    documentParentRelation.targetColumns.add(((SchemaRegistry) database).avatarTable.idColumn);
    documentParentRelation.sourceColumns.add(idColumn);
    addRelation(documentParentRelation);
  }

  @Override
  public DbRecord createEntity(Cursor c, String prefix)
  {
    // The row is materialised only when hasKey returns true; otherwise null is returned and no
    // entry is created. The same test guards readRow, so both paths accept and reject the same
    // rows.
    if (!hasKey(c, prefix))
    {
      return null;
    }
    // The prefix is passed unchanged to hasKey and fillFields. createEntry is the point a subclass
    // can override to return its own LinkPreview subtype.
    LinkPreview entity = createEntry();
    fillFields(entity, c, prefix);
    return entity;
  }


  /**
   * Unlike createEntity, this method builds the LinkPreview directly instead of through
   * createEntry, so overriding createEntry does not change what readRow returns. It passes a null
   * prefix.
   */
  @Override
  public app.model2.LinkPreview readRow(Cursor c){

    if (!hasKey(c, null))
    {
      return null;
    }
    LinkPreview b = new LinkPreview();
    fillFields(b, c, null);
    return b;
  }

  /**
   * Returns an empty list when nothing matches and null when reading a row throws. Because readRow
   * returns null for rows that hasKey rejects, the list can also hold null entries.
   */
  public ArrayList<LinkPreview> queryByColumn(Column column, Object value)
  {
    ArrayList<LinkPreview> returnList = new ArrayList<LinkPreview>();
    // rows whose status is "D" (deleted) are left out
    String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", tableName, column.name, ownerTable.name, "D", orderClause());
    // value.toString() makes a null value throw NullPointerException before any query runs, and a
    // number such as 5 is bound as the string "5". rawQuery sits outside the try, so its own
    // exceptions reach the caller.
    Cursor c = database.rawQuery(sql, new String[]{value.toString()});
    try
    {
      while (c.moveToNext())
      {
        returnList.add(readRow(c));
      }
    }
    catch (Exception e)
    {
      // Returning null here drops any rows already collected, while the finally block still closes
      // the cursor.
      return null;
    }
    finally
    {
      if (c != null)
      {
        c.close();
      }
    }
    return returnList;
  }

  /**
   * In this class only createEntity calls createEntry. It returns a fresh LinkPreview each time,
   * with no fields filled.
   */
  public LinkPreview createEntry() {
    return new LinkPreview();
  }
}
