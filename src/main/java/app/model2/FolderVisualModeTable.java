/*
 * Defines the folder_visual_mode table: its columns, the one-to-one link from folder_id to the id
 * column of the database's mentionTable, and the mapping of cursor rows into DashboardTile
 * records. defineColumns creates and registers the columns. It then assigns the table roles and
 * the alias fields. defineRelations needs those columns already in place. queryByColumn relies on
 * ownerTable being the status column, so it skips rows whose status is 'D'. readRow and
 * createEntity differ only in the column prefix they pass to hasKey and fillFields, and both build
 * rows through newRow.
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

/**
 Abstract table FolderVisualModeTable.
*/
public abstract class FolderVisualModeTable extends Table
{
  /**
   * Every Column field below stays null until defineColumns assigns it, so code that reads them,
   * such as defineRelations, must run after it.
   */
  public Column oidColumn;
  public Column folderId;
  public Column tileIsParentColor;
  public Column canvasColor;
  public Column tileBackgroundOpacity;
  public Column parentColorVeil;
  public Column showTileBackground;
  public Column backgroundImage;
  public Column backgroundImageSize;
  public Column iconTintColumn;
  public Column showBackgroundImage;
  public Column showTitle;
  public Column iconTypeColumn;
  public Column showMoreInfoColumn;
  public Column showLines;
  /**
   * Becomes ownerTable at the end of defineColumns, which makes it the column queryByColumn
   * compares against 'D'.
   */
  public Column status;
  public Column creationUser;
  public Column modificationUser;
  public Column deletionUser;
  public Column creationDate;
  public Column modificationDate;
  public Column deletionDate;
  /**
   * Holds the column stored under the SQL name sin_version.
   */
  public Column version;
  /** The names the folder list reads show_title, tile_is_parent_color, show_lines and show_more_info by. */
  public Column SHOW_CONTENT, USE_SPACING, SHOW_STRIPES, SHOW_INFO;
  /** show_background_image and parent_color_veil under the names the documents screen reads them by. */
  public Column hasBackgroundImage, hasColorOverlay;
  /**
   * Null until defineRelations runs, and then it points to the relation object that was passed to
   * addRelation.
   */
  public Relation folderRelation;

  public FolderVisualModeTable()
  {
    lastId = 9l;
    // queryByColumn inserts this name directly into its FROM clause.
    tableName = "folder_visual_mode";
    cacheRef = SyncMode.TableSyncModeReadWrite;
  }
 
  @Override
  public DashboardTile readRow(Cursor any)
  {
    // Returns null when hasKey reports false for this cursor. Otherwise a new row is filled
    // from the cursor with no column prefix.
    if (!hasKey(any, null))
      return null;
    
    DashboardTile result = newRow();
    
    fillFields(result, any, null);
    
    return result;
  }

  /**
   Finds all elements in the table by the given searched column and value, skipping rows marked as deleted.
  
   @param column the row's column which contains the given value.
   @param value the cell's value.
   @return a collection of rows of this table, or null if reading fails.
   @see Table
  */
  public ArrayList<DashboardTile> queryByColumn(Column column, Object value)
  {
    // An empty list means the query matched nothing, while null means reading failed, so callers
    // can tell the two apart.
    ArrayList<DashboardTile> result = new ArrayList<DashboardTile>();
  
    // Only value is bound as a parameter, converted with toString, so a null value throws
    // NullPointerException here, outside the try. column.name and the ownerTable name go into the
    // SQL text as they are. Example: queryByColumn(folderId, 5) runs "SELECT * FROM
    // folder_visual_mode WHERE folder_id = ? AND status != 'D' " plus orderClause(), with the
    // argument "5". ownerTable must already be set by defineColumns.
    Cursor any = database.rawQueryArgs(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", tableName, column.name, ownerTable.name, "D", orderClause()), new String[]{value.toString()});

    try
    {
      // readRow returns null for any row where hasKey is false, and that null is still added to
      // the list.
      while(any.moveToNext())
      result.add(readRow(any));
    }
    catch (Exception ex)
    {
      // Any exception while iterating throws away the rows read so far, and the finally block
      // still closes the cursor.
      return null;
    }
    finally
    {
      // Needed because the cursor is used without a null check. A null cursor makes moveToNext
      // throw, the catch above returns null, and this guard skips close.
      if (any != null)
        any.close();
    }
  
    return result;
  }
  
  @Override
  public void defineColumns()
  {
    // The id column is the only writable one (readOnly false) and the only one marked nullable and
    // indexed.
    oidColumn = new Column();
    oidColumn.name = "id";
    oidColumn.title = "oid";
    
    oidColumn.setComment("Oid");
    // PKInteger marks this as the key column, while its SQL type stays a plain Integer.
    oidColumn.fieldType = FieldType.PKInteger;
    oidColumn.setPrefix("PKINT");
    oidColumn.sqlType = SqlType.Integer;
    oidColumn.nullable = true;
    oidColumn.readOnly = false;
    oidColumn.indexed = true;

    addColumn(oidColumn);
    // Columns are registered in this order, which differs from the order the fields are declared
    // in.
    iconTypeColumn = new Column();
    iconTypeColumn.name = "icon_type";
    iconTypeColumn.title = "icon_type";
    
    iconTypeColumn.setComment("Icon_type");
    iconTypeColumn.fieldType = FieldType.Integer;
    iconTypeColumn.setPrefix("INTEGER");
    iconTypeColumn.sqlType = SqlType.Integer;
    iconTypeColumn.nullable = false;
    iconTypeColumn.indexed = false;
    iconTypeColumn.readOnly = true;
    iconTypeColumn.indexed = false;

    addColumn(iconTypeColumn);
    iconTintColumn = new Column();
    iconTintColumn.name = "icon_tint";
    iconTintColumn.title = "icon_tint";
    
    iconTintColumn.setComment("Icon_tint");
    // Declared with the Color field type but stored with a Varchar SQL type, so the colour is kept
    // as text.
    iconTintColumn.fieldType = FieldType.Color;
    iconTintColumn.setPrefix("COLOR");
    iconTintColumn.sqlType = SqlType.Varchar;
    iconTintColumn.nullable = false;
    iconTintColumn.indexed = false;
    iconTintColumn.readOnly = true;
    iconTintColumn.indexed = false;

    addColumn(iconTintColumn);
    showMoreInfoColumn = new Column();
    showMoreInfoColumn.name = "show_more_info";
    showMoreInfoColumn.title = "show_more_info";
    
    showMoreInfoColumn.setComment("Show_more_info");
    // Flag columns like this one pair the Boolean field type with SqlType.Bool.
    showMoreInfoColumn.fieldType = FieldType.Boolean;
    showMoreInfoColumn.setPrefix("BOOLEAN");
    showMoreInfoColumn.sqlType = SqlType.Bool;
    showMoreInfoColumn.nullable = false;
    showMoreInfoColumn.indexed = false;
    showMoreInfoColumn.readOnly = true;
    showMoreInfoColumn.indexed = false;

    addColumn(showMoreInfoColumn);
    tileBackgroundOpacity = new Column();
    tileBackgroundOpacity.name = "tile_background_opacity";
    tileBackgroundOpacity.title = "tile_background_opacity";
    
    tileBackgroundOpacity.setComment("Tile_background_opacity");
    // This is the only column that uses the Float field and SQL types.
    tileBackgroundOpacity.fieldType = FieldType.Float;
    tileBackgroundOpacity.setPrefix("FLOAT");
    tileBackgroundOpacity.sqlType = SqlType.Float;
    tileBackgroundOpacity.nullable = false;
    tileBackgroundOpacity.indexed = false;
    tileBackgroundOpacity.readOnly = true;
    tileBackgroundOpacity.indexed = false;

    addColumn(tileBackgroundOpacity);
    showLines = new Column();
    showLines.name = "show_lines";
    showLines.title = "show_lines";
    
    showLines.setComment("Show_lines");
    showLines.fieldType = FieldType.Boolean;
    showLines.setPrefix("BOOLEAN");
    showLines.sqlType = SqlType.Bool;
    showLines.nullable = false;
    showLines.indexed = false;
    showLines.readOnly = true;
    showLines.indexed = false;

    addColumn(showLines);
    showBackgroundImage = new Column();
    showBackgroundImage.name = "show_background_image";
    showBackgroundImage.title = "show_background_image";
    
    showBackgroundImage.setComment("Show_background_image");
    showBackgroundImage.fieldType = FieldType.Boolean;
    showBackgroundImage.setPrefix("BOOLEAN");
    showBackgroundImage.sqlType = SqlType.Bool;
    showBackgroundImage.nullable = false;
    showBackgroundImage.indexed = false;
    showBackgroundImage.readOnly = true;
    showBackgroundImage.indexed = false;

    addColumn(showBackgroundImage);
    backgroundImage = new Column();
    backgroundImage.name = "background_image";
    backgroundImage.title = "background_image";
    
    backgroundImage.setComment("Background_image");
    backgroundImage.fieldType = FieldType.Varchar;
    backgroundImage.setPrefix("VARCHAR");
    backgroundImage.sqlType = SqlType.Varchar;
    backgroundImage.nullable = false;
    backgroundImage.indexed = false;
    backgroundImage.readOnly = true;
    backgroundImage.indexed = false;

    addColumn(backgroundImage);
    backgroundImageSize = new Column();
    // Only background_image_size (10), show_title and canvas_color (both 22) set sequence
    // explicitly. All the other columns keep the Column default.
    backgroundImageSize.sequence = 10l;
    backgroundImageSize.name = "background_image_size";
    backgroundImageSize.title = "background_image_size";
    
    backgroundImageSize.setComment("Background_image_size");
    backgroundImageSize.fieldType = FieldType.Integer;
    backgroundImageSize.setPrefix("INTEGER");
    backgroundImageSize.sqlType = SqlType.Integer;
    backgroundImageSize.nullable = false;
    backgroundImageSize.indexed = false;
    backgroundImageSize.readOnly = true;
    backgroundImageSize.indexed = false;

    addColumn(backgroundImageSize);
    tileIsParentColor = new Column();
    tileIsParentColor.name = "tile_is_parent_color";
    tileIsParentColor.title = "tile_is_parent_color";
    
    tileIsParentColor.setComment("Tile_is_parent_color");
    tileIsParentColor.fieldType = FieldType.Boolean;
    tileIsParentColor.setPrefix("BOOLEAN");
    tileIsParentColor.sqlType = SqlType.Bool;
    tileIsParentColor.nullable = false;
    tileIsParentColor.indexed = false;
    tileIsParentColor.readOnly = true;
    tileIsParentColor.indexed = false;

    addColumn(tileIsParentColor);
    showTileBackground = new Column();
    showTileBackground.name = "show_tile_background";
    showTileBackground.title = "show_tile_background";
    
    showTileBackground.setComment("Show_tile_background");
    showTileBackground.fieldType = FieldType.Boolean;
    showTileBackground.setPrefix("BOOLEAN");
    showTileBackground.sqlType = SqlType.Bool;
    showTileBackground.nullable = false;
    showTileBackground.indexed = false;
    showTileBackground.readOnly = true;
    showTileBackground.indexed = false;

    addColumn(showTileBackground);
    // defineRelations uses this column as the source of folderRelation.
    folderId = new Column();
    folderId.name = "folder_id";
    folderId.title = "folder_id";
    
    folderId.setComment("Folder_id");
    folderId.fieldType = FieldType.Integer;
    folderId.setPrefix("INTEGER");
    folderId.sqlType = SqlType.Integer;
    folderId.nullable = false;
    folderId.indexed = false;
    folderId.readOnly = true;
    folderId.indexed = false;

    addColumn(folderId);
    parentColorVeil = new Column();
    parentColorVeil.name = "parent_color_veil";
    parentColorVeil.title = "parent_color_veil";
    
    parentColorVeil.setComment("Parent_color_veil");
    parentColorVeil.fieldType = FieldType.Boolean;
    parentColorVeil.setPrefix("BOOLEAN");
    parentColorVeil.sqlType = SqlType.Bool;
    parentColorVeil.nullable = false;
    parentColorVeil.indexed = false;
    parentColorVeil.readOnly = true;
    parentColorVeil.indexed = false;

    addColumn(parentColorVeil);
    showTitle = new Column();
    showTitle.sequence = 22l;
    showTitle.name = "show_title";
    showTitle.title = "show_title";
    
    showTitle.setComment("Show_title");
    showTitle.fieldType = FieldType.Boolean;
    showTitle.setPrefix("BOOLEAN");
    showTitle.sqlType = SqlType.Bool;
    showTitle.nullable = false;
    showTitle.indexed = false;
    showTitle.readOnly = true;
    showTitle.indexed = false;

    addColumn(showTitle);
    canvasColor = new Column();
    canvasColor.sequence = 22l;
    canvasColor.name = "canvas_color";
    canvasColor.title = "canvas_color";
    
    canvasColor.setComment("Canvas_color");
    // Unlike icon_tint, this colour column uses the plain Varchar field type.
    canvasColor.fieldType = FieldType.Varchar;
    canvasColor.setPrefix("VARCHAR");
    canvasColor.sqlType = SqlType.Varchar;
    canvasColor.nullable = false;
    canvasColor.indexed = false;
    canvasColor.readOnly = true;
    canvasColor.indexed = false;

    
    addColumn(canvasColor);
    // A Char column that is later assigned as ownerTable.
    status = new Column();
    status.name = "status";
    status.title = "status";
    status.setComment("Estado registro");
    status.fieldType = FieldType.Char;
    status.setPrefix("STATUS");
    status.sqlType = SqlType.Char;
    status.nullable = false;
    status.indexed = false;
    status.readOnly = true;
    status.indexed = false;

    addColumn(status);
    // The user columns share a pattern: PKInteger field type, Integer SQL type, not nullable and
    // read-only.
    creationUser = new Column();
    creationUser.name = "useralta";
    creationUser.title = "useralta";
    creationUser.setComment("Usuario alta");
    creationUser.fieldType = FieldType.PKInteger;
    creationUser.setPrefix("USER_ALTA");
    creationUser.sqlType = SqlType.Integer;
    creationUser.nullable = false;
    creationUser.indexed = false;
    creationUser.readOnly = true;
    creationUser.indexed = false;

    addColumn(creationUser);
    modificationUser = new Column();
    modificationUser.name = "usermod";
    modificationUser.title = "usermod";
    modificationUser.setComment("Usuario modificaci\u00f3n");
    modificationUser.fieldType = FieldType.PKInteger;
    modificationUser.setPrefix("USER_MOD");
    modificationUser.sqlType = SqlType.Integer;
    modificationUser.nullable = false;
    modificationUser.indexed = false;
    modificationUser.readOnly = true;
    modificationUser.indexed = false;

    addColumn(modificationUser);
    deletionUser = new Column();
    deletionUser.name = "userbaja";
    deletionUser.title = "userbaja";
    deletionUser.setComment("Usuario baja");
    deletionUser.fieldType = FieldType.PKInteger;
    deletionUser.setPrefix("USER_BAJA");
    deletionUser.sqlType = SqlType.Integer;
    deletionUser.nullable = false;
    deletionUser.indexed = false;
    deletionUser.readOnly = true;
    deletionUser.indexed = false;

    addColumn(deletionUser);
    // The date columns are stored with the Integer SQL and field types.
    creationDate = new Column();
    creationDate.name = "fechaalta";
    creationDate.title = "fechaalta";
    creationDate.setComment("Fecha alta");
    creationDate.fieldType = FieldType.Integer;
    creationDate.setPrefix("CREATION_DATE");
    creationDate.sqlType = SqlType.Integer;
    creationDate.nullable = false;
    creationDate.indexed = false;
    creationDate.readOnly = true;
    creationDate.indexed = false;

    addColumn(creationDate);
    modificationDate = new Column();
    modificationDate.name = "fechamod";
    modificationDate.title = "fechamod";
    modificationDate.setComment("Fecha modificaci\u00f3n");
    modificationDate.fieldType = FieldType.Integer;
    modificationDate.setPrefix("MODIFICATION_DATE");
    modificationDate.sqlType = SqlType.Integer;
    modificationDate.nullable = false;
    modificationDate.indexed = false;
    modificationDate.readOnly = true;
    modificationDate.indexed = false;

    addColumn(modificationDate);
    deletionDate = new Column();
    deletionDate.name = "fechabaja";
    deletionDate.title = "fechabaja";
    deletionDate.setComment("Fecha baja");
    deletionDate.fieldType = FieldType.Integer;
    deletionDate.setPrefix("DELETION_DATE");
    deletionDate.sqlType = SqlType.Integer;
    deletionDate.nullable = false;
    deletionDate.indexed = false;
    deletionDate.readOnly = true;
    deletionDate.indexed = false;

    addColumn(deletionDate);
    version = new Column();
    // The field name and the SQL name differ here, so SQL must use sin_version.
    version.name = "sin_version";
    version.title = "sin_version";
    version.setComment("Versi\u00f3n registro");
    version.fieldType = FieldType.Integer;
    version.setPrefix("VERSION");
    version.sqlType = SqlType.Integer;
    version.nullable = false;
    version.indexed = false;
    version.readOnly = true;
    version.indexed = false;

    addColumn(version);
    
    // These role assignments must come after every column has been created. If they ran earlier,
    // they would store null. Example: ownerTable = status is what turns queryByColumn's filter
    // into "status != 'D'".
    defaultColumn = creationDate;
    modificationColumn = modificationDate;
    ownerColumn = deletionDate;
    ownerTable = status;
    // Each alias refers to the same Column object as its source field, so a setting changed
    // through either name is seen through both.
    SHOW_CONTENT = showTitle;
    hasBackgroundImage = showBackgroundImage;
    hasColorOverlay = parentColorVeil;
    USE_SPACING = tileIsParentColor;
    SHOW_STRIPES = showLines;
    SHOW_INFO = showMoreInfoColumn;
  }

  /**
   * Builds the single one-to-one "folder" relation. Its source column is this table's folder_id column.
   * Its target column comes from the mentionTable of the database.
   */
  @Override
  public void defineRelations()
  {
    Relation relation;
    relation = new Relation();
    // The field is set before the relation is filled in, so it ends up referring to the fully
    // configured object.
    folderRelation = relation;
    // Both ends are read from static fields at the moment this method runs, so they take whatever
    // values those fields hold then.
    relation.sourceTable = AppContextHolder2.instance;
    relation.targetTable = SessionContext2.currentContext;
    relation.relationName = "folder";
    relation.targetTableName = "folder";
    relation.kind = RelationType.OneToOne;
    relation.cascadeType = CascadeType.CascadeTypeNoAction;
    // Throws ClassCastException if database is not a SchemaRegistry. The idColumn of mentionTable
    // must already be defined, or the relation gets a null target column.
    relation.targetColumns.add(((SchemaRegistry)database).mentionTable.idColumn);
    // Reads the field that defineColumns sets. If defineColumns has not run, null is added as the
    // source column.
    relation.sourceColumns.add(folderId);
    addRelation(relation);
    
  }

  @Override
  public DbRecord createEntity(Cursor cursor, String prefix)
  {
    // Works like readRow, except the prefix is passed through to hasKey and fillFields, so the
    // columns are looked up under prefixed names.
    if (!hasKey(cursor, prefix))
      return null;

    DashboardTile row;

    // Both reading paths create their rows here, so the record is always a DashboardTile. That is
    // why it can be returned as a DbRecord.
    row = newRow();
    fillFields(row, cursor, prefix);
    return row;
  }

  public DashboardTile newRow()
  {
    // readRow and createEntity both call this, so a subclass that overrides it changes the row
    // type both of them produce.
    return new DashboardTile();
  }
}
