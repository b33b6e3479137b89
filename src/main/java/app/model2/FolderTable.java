/*
 * Describes the folder table to the app.db layer: its columns, four relations and how cursor rows
 * become Folder records. defineColumns configures each column in turn and hands it to bindColumn,
 * whose result is the next column to configure, ends with addColumn on the last one, and then
 * picks the columns used as defaultColumn, modificationColumn, ownerColumn and ownerTable.
 * defineRelations builds its relations on idColumn and parentOid, so it needs defineColumns to
 * have run first. readRow and createEntity build Folder records from rows, and queryByColumn uses
 * readRow for lookups that leave out rows whose status column is D.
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

import static app.db.Table.bindColumn;

public abstract class FolderTable extends Table {
	public Column idColumn; // Oid
	public Column parentOid; // Parent_oid
	public Column nameColumn; // Name
	public Column additionalInfo; // Additional_info
	public Column sortOrder; // Sort_order
	public Column icon; // Icon
	public Column iconSize; // Icon_size
	public Column imageSize; // Image_size
	public Column globalVersion; // Global_version
	public Column color; // Color
	public Column image; // Image
	public Column advancedViewMode; // Advanced_view_mode
	public Column acceptUploads; // Accept_uploads
	public Column path; // Path
	public Column defaultGameSpecialView; // Default_game_special_view
	public Column status; // Estado registro
	public Column userAlta; // Usuario alta
	public Column userMod; // Usuario modificación
	public Column userBaja; // Usuario baja
	public Column dateCreated; // Fecha alta
	public Column dateModified; // Fecha modificación
	public Column dateDeleted; // Fecha baja
	public Column syncVersion; // Versión registro
	public Relation childFolders; // folder_children
	public Relation childDocuments; // document_children
	public Relation visualModeRelation; // visual_mode
	public Relation parentFolder; // folder_parent
	/** The same column and relation under the names the folder screens use. */
	public Column advancedMode;
	/** global_version: the version of the whole documentation, under the name the documents tab reads it by. */
	public Column documentationVersion;
	/**
	 * Another name for visualModeRelation, assigned in defineRelations.
	 */
	public Relation visualModes;
	
	/**
	 * Sets only table-level settings; the columns and relations come from defineColumns and
	 * defineRelations, which this constructor does not call.
	 */
	public FolderTable() {
		lastId = 9L;
		tableName = "folder";
		cacheRef = SyncMode.TableSyncModeReadWrite;
	}
	
	/**
	 * Builds Folder directly rather than through newRecord, so overriding newRecord changes
	 * createEntity but not this method.
	 */
	@Override
	public Folder readRow(Cursor cursor) {
		// Returns null when hasKey fails for the unprefixed row, so callers must handle null
		// entries.
		if (!hasKey(cursor, null)) return null;
		Folder record = new Folder();
		fillFields(record, cursor, null);
		return record;
	}
	
	/**
	 * Returns the matching rows with orderClause() appended, or null if reading the cursor throws.
	 * value must be non-null because its toString is the bound argument, and entries may be null
	 * when readRow rejects a row.
	 */
	public ArrayList<Folder> queryByColumn(Column column, Object value) {
		ArrayList<Folder> result = new ArrayList<Folder>();
		// Only the value is bound as a parameter; the table name, column name and status column
		// name are formatted into the text. For column sortOrder and value 3 the text is SELECT *
		// FROM folder WHERE sort_order = ? AND status != 'D' followed by orderClause(), with "3"
		// bound.
		Cursor cursor = database.rawQueryArgs(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
				this.tableName, column.name, ownerTable.name, "D", orderClause()), new String[] { value.toString() });
		try {
			while (cursor.moveToNext()) result.add(readRow(cursor));
			return result;
		} catch (Exception ex) {
			// A failure partway through drops the rows read so far, so callers must tell null
			// apart from an empty list.
			return null;
		} finally {
			// Runs on both the normal and the exception path, so the cursor is closed before
			// either return value reaches the caller.
			if (cursor != null)
				cursor.close();
		}
	}
	
	/**
	 * Each column is fully configured before it goes to bindColumn, and the alias fields
	 * documentationVersion and advancedMode refer to the same Column objects, so settings made
	 * after the alias assignment still reach them.
	 */
	@Override
	public void defineColumns() {
		// idColumn is the only column here that is nullable, writable and indexed; every other
		// column is set non-null, read-only and unindexed.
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
		// bindColumn receives the finished idColumn and returns the column configured next as
		// parentOid; the same hand-off repeats down to syncVersion.
		parentOid = bindColumn(this, idColumn);
		
		parentOid.name = "parent_oid";
		parentOid.title = "parent_oid";
		parentOid.setComment("Parent_oid");
		parentOid.fieldType = FieldType.Integer;
		parentOid.setPrefix("INTEGER");
		parentOid.sqlType = SqlType.Integer;
		parentOid.nullable = false;
		parentOid.indexed = false;
		parentOid.readOnly = true;
		parentOid.indexed = false;
		nameColumn = bindColumn(this, parentOid);
		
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
		additionalInfo = bindColumn(this, nameColumn);
		
		additionalInfo.name = "additional_info";
		additionalInfo.title = "additional_info";
		additionalInfo.setComment("Additional_info");
		additionalInfo.fieldType = FieldType.Varchar;
		additionalInfo.setPrefix("VARCHAR");
		additionalInfo.sqlType = SqlType.Varchar;
		additionalInfo.nullable = false;
		additionalInfo.indexed = false;
		additionalInfo.readOnly = true;
		additionalInfo.indexed = false;
		sortOrder = bindColumn(this, additionalInfo);
		
		sortOrder.name = "sort_order";
		sortOrder.title = "sort_order";
		sortOrder.setComment("Sort_order");
		sortOrder.fieldType = FieldType.Integer;
		sortOrder.setPrefix("INTEGER");
		sortOrder.sqlType = SqlType.Integer;
		sortOrder.nullable = false;
		sortOrder.indexed = false;
		sortOrder.readOnly = true;
		sortOrder.indexed = false;
		icon = bindColumn(this, sortOrder);
		
		icon.name = "icon";
		icon.title = "icon";
		icon.setComment("Icon");
		icon.fieldType = FieldType.Varchar;
		icon.setPrefix("VARCHAR");
		icon.sqlType = SqlType.Varchar;
		icon.nullable = false;
		icon.indexed = false;
		icon.readOnly = true;
		icon.indexed = false;
		iconSize = bindColumn(this, icon);
		// sequence is set only on iconSize, imageSize, advancedViewMode, acceptUploads, path and
		// defaultGameSpecialView; the other columns keep whatever value Column starts with.
		iconSize.sequence = 10L;
		
		iconSize.name = "icon_size";
		iconSize.title = "icon_size";
		iconSize.setComment("Icon_size");
		iconSize.fieldType = FieldType.Integer;
		iconSize.setPrefix("INTEGER");
		iconSize.sqlType = SqlType.Integer;
		iconSize.nullable = false;
		iconSize.indexed = false;
		iconSize.readOnly = true;
		iconSize.indexed = false;
		imageSize = bindColumn(this, iconSize);
		imageSize.sequence = 10L;
		
		imageSize.name = "image_size";
		imageSize.title = "image_size";
		imageSize.setComment("Image_size");
		imageSize.fieldType = FieldType.Integer;
		imageSize.setPrefix("INTEGER");
		imageSize.sqlType = SqlType.Integer;
		imageSize.nullable = false;
		imageSize.indexed = false;
		imageSize.readOnly = true;
		imageSize.indexed = false;
		globalVersion = bindColumn(this, imageSize);
		// Assigned before globalVersion is configured, but both fields name one object, so
		// documentationVersion gets the name, types and flags set below.
		documentationVersion = globalVersion;
		
		globalVersion.name = "global_version";
		globalVersion.title = "global_version";
		globalVersion.setComment("Global_version");
		globalVersion.fieldType = FieldType.Integer;
		globalVersion.setPrefix("INTEGER");
		globalVersion.sqlType = SqlType.Integer;
		globalVersion.nullable = false;
		globalVersion.indexed = false;
		globalVersion.readOnly = true;
		globalVersion.indexed = false;
		color = bindColumn(this, globalVersion);
		
		color.name = "color";
		color.title = "color";
		color.setComment("Color");
		// The field type is Color while the SQL type is Varchar, so the database stores this
		// column as text.
		color.fieldType = FieldType.Color;
		color.setPrefix("COLOR");
		color.sqlType = SqlType.Varchar;
		color.nullable = false;
		color.indexed = false;
		color.readOnly = true;
		color.indexed = false;
		image = bindColumn(this, color);
		
		image.name = "image";
		image.title = "image";
		image.setComment("Image");
		image.fieldType = FieldType.Varchar;
		image.setPrefix("VARCHAR");
		image.sqlType = SqlType.Varchar;
		image.nullable = false;
		image.indexed = false;
		image.readOnly = true;
		image.indexed = false;
		advancedViewMode = bindColumn(this, image);
		advancedViewMode.sequence = 14L;
		// The same aliasing as documentationVersion: advancedMode is this Column object,
		// configured by the lines below.
		advancedMode = advancedViewMode;
		
		advancedViewMode.name = "advanced_view_mode";
		advancedViewMode.title = "advanced_view_mode";
		advancedViewMode.setComment("Advanced_view_mode");
		advancedViewMode.fieldType = FieldType.Boolean;
		advancedViewMode.setPrefix("BOOLEAN");
		advancedViewMode.sqlType = SqlType.Bool;
		advancedViewMode.nullable = false;
		advancedViewMode.indexed = false;
		advancedViewMode.readOnly = true;
		advancedViewMode.indexed = false;
		acceptUploads = bindColumn(this, advancedViewMode);
		acceptUploads.sequence = 23L;
		
		acceptUploads.name = "accept_uploads";
		acceptUploads.title = "accept_uploads";
		acceptUploads.setComment("Accept_uploads");
		acceptUploads.fieldType = FieldType.Boolean;
		acceptUploads.setPrefix("BOOLEAN");
		acceptUploads.sqlType = SqlType.Bool;
		acceptUploads.nullable = false;
		acceptUploads.indexed = false;
		acceptUploads.readOnly = true;
		acceptUploads.indexed = false;
		path = bindColumn(this, acceptUploads);
		path.sequence = 26L;
		
		path.name = "path";
		path.title = "path";
		path.setComment("Path");
		path.fieldType = FieldType.Varchar;
		path.setPrefix("VARCHAR");
		path.sqlType = SqlType.Varchar;
		path.nullable = false;
		path.indexed = false;
		path.readOnly = true;
		path.indexed = false;
		defaultGameSpecialView = bindColumn(this, path);
		defaultGameSpecialView.sequence = 26L;
		
		defaultGameSpecialView.name = "default_game_special_view";
		defaultGameSpecialView.title = "default_game_special_view";
		defaultGameSpecialView.setComment("Default_game_special_view");
		defaultGameSpecialView.fieldType = FieldType.Boolean;
		defaultGameSpecialView.setPrefix("BOOLEAN");
		defaultGameSpecialView.sqlType = SqlType.Bool;
		defaultGameSpecialView.nullable = false;
		defaultGameSpecialView.indexed = false;
		defaultGameSpecialView.readOnly = true;
		defaultGameSpecialView.indexed = false;
		status = bindColumn(this, defaultGameSpecialView);
		
		status.name = "status";
		status.title = "status";
		status.setComment("Estado registro");
		// This is the column queryByColumn filters on, because it becomes ownerTable at the end of
		// this method.
		status.fieldType = FieldType.Char;
		status.setPrefix("STATUS");
		status.sqlType = SqlType.Char;
		status.nullable = false;
		status.indexed = false;
		status.readOnly = true;
		status.indexed = false;
		userAlta = bindColumn(this, status);
		
		userAlta.name = "useralta";
		userAlta.title = "useralta";
		userAlta.setComment("Usuario alta");
		// The user columns take the PKInteger field type like idColumn but are stored as plain
		// Integer, non-null and read-only.
		userAlta.fieldType = FieldType.PKInteger;
		userAlta.setPrefix("USER_ALTA");
		userAlta.sqlType = SqlType.Integer;
		userAlta.nullable = false;
		userAlta.indexed = false;
		userAlta.readOnly = true;
		userAlta.indexed = false;
		userMod = bindColumn(this, userAlta);
		
		userMod.name = "usermod";
		userMod.title = "usermod";
		userMod.setComment("Usuario modificación");
		userMod.fieldType = FieldType.PKInteger;
		userMod.setPrefix("USER_MOD");
		userMod.sqlType = SqlType.Integer;
		userMod.nullable = false;
		userMod.indexed = false;
		userMod.readOnly = true;
		userMod.indexed = false;
		userBaja = bindColumn(this, userMod);
		
		userBaja.name = "userbaja";
		userBaja.title = "userbaja";
		userBaja.setComment("Usuario baja");
		userBaja.fieldType = FieldType.PKInteger;
		userBaja.setPrefix("USER_BAJA");
		userBaja.sqlType = SqlType.Integer;
		userBaja.nullable = false;
		userBaja.indexed = false;
		userBaja.readOnly = true;
		userBaja.indexed = false;
		dateCreated = bindColumn(this, userBaja);
		
		dateCreated.name = "fechaalta";
		dateCreated.title = "fechaalta";
		dateCreated.setComment("Fecha alta");
		dateCreated.fieldType = FieldType.Integer;
		dateCreated.setPrefix("CREATION_DATE");
		dateCreated.sqlType = SqlType.Integer;
		dateCreated.nullable = false;
		dateCreated.indexed = false;
		dateCreated.readOnly = true;
		dateCreated.indexed = false;
		dateModified = bindColumn(this, dateCreated);
		
		dateModified.name = "fechamod";
		dateModified.title = "fechamod";
		dateModified.setComment("Fecha modificación");
		dateModified.fieldType = FieldType.Integer;
		dateModified.setPrefix("MODIFICATION_DATE");
		dateModified.sqlType = SqlType.Integer;
		dateModified.nullable = false;
		dateModified.indexed = false;
		dateModified.readOnly = true;
		dateModified.indexed = false;
		dateDeleted = bindColumn(this, dateModified);
		
		dateDeleted.name = "fechabaja";
		dateDeleted.title = "fechabaja";
		dateDeleted.setComment("Fecha baja");
		dateDeleted.fieldType = FieldType.Integer;
		dateDeleted.setPrefix("DELETION_DATE");
		dateDeleted.sqlType = SqlType.Integer;
		dateDeleted.nullable = false;
		dateDeleted.indexed = false;
		dateDeleted.readOnly = true;
		dateDeleted.indexed = false;
		syncVersion = bindColumn(this, dateDeleted);
		
		syncVersion.name = "sin_version";
		syncVersion.title = "sin_version";
		syncVersion.setComment("Versión registro");
		syncVersion.fieldType = FieldType.Integer;
		syncVersion.setPrefix("VERSION");
		syncVersion.sqlType = SqlType.Integer;
		syncVersion.nullable = false;
		syncVersion.indexed = false;
		syncVersion.readOnly = true;
		syncVersion.indexed = false;
		// The last column goes to addColumn rather than through bindColumn.
		addColumn(syncVersion);
		// These four fields take the creation, modification and deletion date columns and the
		// status column as they stand; queryByColumn reads ownerTable's name for its filter.
		defaultColumn = dateCreated;
		modificationColumn = dateModified;
		ownerColumn = dateDeleted;
		ownerTable = status;
	}
	
	/**
	 * Needs defineColumns to have run, since every relation takes idColumn as its target column
	 * and two of them also use parentOid. All four relations use CascadeTypeNoAction.
	 */
	@Override
	public void defineRelations() {
		childFolders = new Relation();
		// Source and target are the same SessionContext2.currentContext object, and parentFolder
		// below uses the same pair.
		childFolders.sourceTable = SessionContext2.currentContext;
		childFolders.targetTable = SessionContext2.currentContext;
		childFolders.relationName = "folder_children";
		childFolders.targetTableName = "folder_parent";
		childFolders.kind = RelationType.OneToMany;
		childFolders.cascadeType = CascadeType.CascadeTypeNoAction;
		childFolders.targetColumns.add(idColumn);
		// Child folders match idColumn on this table against their parent_oid column.
		childFolders.sourceColumns.add(parentOid);
		addRelation(childFolders);
		
		childDocuments = new Relation();
		childDocuments.sourceTable = DocumentSettings.documentSettingsInstance;
		childDocuments.targetTable = SessionContext2.currentContext;
		childDocuments.relationName = "document_children";
		childDocuments.targetTableName = "folder_parent";
		childDocuments.kind = RelationType.OneToMany;
		childDocuments.cascadeType = CascadeType.CascadeTypeNoAction;
		childDocuments.targetColumns.add(idColumn);
		// Casts database to SchemaRegistry, so this table must belong to a SchemaRegistry database
		// or a ClassCastException is thrown. The source column is the oidColumn of that registry's
		// avatarTable.
		childDocuments.sourceColumns.add(((SchemaRegistry)database).avatarTable.oidColumn);
		addRelation(childDocuments);
		
		visualModeRelation = new Relation();
		visualModeRelation.sourceTable = AppContextHolder2.instance;
		visualModeRelation.targetTable = SessionContext2.currentContext;
		visualModeRelation.relationName = "visual_mode";
		// Unlike the other three relations, targetTableName here is folder, not folder_parent.
		visualModeRelation.targetTableName = "folder";
		visualModeRelation.kind = RelationType.OneToOne;
		visualModeRelation.cascadeType = CascadeType.CascadeTypeNoAction;
		visualModeRelation.targetColumns.add(idColumn);
		// Same SchemaRegistry cast as above, here taking the folderId column of replyTable as the
		// source column.
		visualModeRelation.sourceColumns.add(((SchemaRegistry)database).replyTable.folderId);
		addRelation(visualModeRelation);
		visualModes = visualModeRelation;
		
		parentFolder = new Relation();
		parentFolder.sourceTable = SessionContext2.currentContext;
		parentFolder.targetTable = SessionContext2.currentContext;
		parentFolder.relationName = "folder_parent";
		parentFolder.targetTableName = "folder_parent";
		parentFolder.kind = RelationType.ManyToOne;
		parentFolder.cascadeType = CascadeType.CascadeTypeNoAction;
		// parentFolder mirrors childFolders, with the kind ManyToOne.
		parentFolder.targetColumns.add(idColumn);
		parentFolder.sourceColumns.add(parentOid);
		addRelation(parentFolder);
		
	}
	
	/**
	 * Works like readRow but reads the columns under the given prefix and builds the record
	 * through newRecord; returns null when hasKey finds no key for that prefix.
	 */
	@Override
	public DbRecord createEntity(Cursor cursor, String prefix) {
		Folder record = null;
		if (hasKey(cursor, prefix)) {
			record = newRecord();
			fillFields(record, cursor, prefix);
		}
		return record;
	}
	
	/**
	 * Factory that createEntity calls; each call returns a new Folder.
	 */
	public Folder newRecord() {
		return new Folder();
	}
	
}
