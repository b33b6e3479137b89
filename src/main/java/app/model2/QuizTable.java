/*
 * Describes the quiz table to the app.db layer and turns its rows into LegacyQuestionCategory
 * objects. defineColumns builds the columns, including a hidden icon column bound to a separate
 * local path column, and ends by assigning the audit and status roles. defineRelations adds
 * nothing. readRow and createEntity(cursor, prefix) follow the same steps: hasKey, then a new
 * entity from createEntity(), then fillFields. findAll passes a QueryBuilder on this table, with
 * no conditions added, to loadRelations together with a fresh list.
 */
package app.model2;

import android.database.Cursor;

import java.util.ArrayList;

import app.db.Column;
import app.db.DbRecord;
import app.db.FieldType;
import app.db.SqlType;
import app.db.SyncMode;
import app.db.Table;
import app.db.query.QueryBuilder;
import app.text.StringUtils;

abstract public class QuizTable extends Table {

	// Columns
	public Column idColumn;
	public Column colorColumn;
	public Column iconColumn;
	public Column iconLocalPathColumn;
	public Column nameColumn;
	public Column tokenColumn;
	public Column usernameColumn;
	public Column passwordColumn;
	public Column accessTokenColumn;
	public Column statusColumn;
	public Column useraltaColumn;
	public Column usermodColumn;
	public Column userbajaColumn;
	public Column fechaaltaColumn;
	public Column fechamodColumn;
	public Column fechabajaColumn;
	public Column sinVersionColumn;

	// Constructor
	public QuizTable() {
		// The cache mode here is None, unlike the read-write mode of the gallery table. Columns
		// exist only after defineColumns runs.
		lastId = 3L;
		tableName = "quiz";
		cacheRef = SyncMode.TableSyncModeNone;
	}

	// Methods
	/**
	 * Reads one record from the cursor.  If hasKey rejects the cursor then null is returned,
	 * else it calls fillFields to fill all the fields from the cursor.
	 */
	@Override
	public DbRecord readRow(Cursor cursor) {
		// A row is read only when hasKey returns true; otherwise this returns null.
		if (hasKey(cursor, null) == false)
			return null;
		// The override still declares DbRecord as its return type, but a non-null result is a
		// LegacyQuestionCategory from createEntity(). A false hasKey returns null before any
		// entity is created.
		LegacyQuestionCategory entity = createEntity();
		this.fillFields(entity, cursor, null);
		return entity;
	}

	/**
	 * Defines this table's columns.
	 */
	@Override
	public void defineColumns() {
		// id is the only nullable, writable and indexed column; all the others are non-null,
		// read-only and not indexed. iconLocalPath is the only column not built with new Column(),
		// and the only one with neither setComment nor setPrefix called here.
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
		colorColumn = new Column();
		colorColumn.name = "color";
		colorColumn.title = "color";
		colorColumn.setComment("Color");
		// color and icon use the Color and Image field types, yet both are stored as SQL Varchar.
		colorColumn.fieldType = FieldType.Color;
		colorColumn.setPrefix("COLOR");
		colorColumn.sqlType = SqlType.Varchar;
		colorColumn.nullable = false;
		colorColumn.indexed = false;
		colorColumn.readOnly = true;
		colorColumn.indexed = false;
		addColumn(colorColumn);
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
		// icon is hidden after it is added, and its local path column is derived from it by
		// StringUtils.createLocalPathColumn. The assignments that follow replace whatever that
		// helper set for name, title, types and flags.
		iconColumn.setHidden(true);
		iconLocalPathColumn = StringUtils.createLocalPathColumn(iconColumn, true);
		iconLocalPathColumn.name = "iconLocalPath";
		iconLocalPathColumn.title = "iconLocalPath";
		iconLocalPathColumn.fieldType = FieldType.LocalFile;
		iconLocalPathColumn.sqlType = SqlType.Varchar;
		iconLocalPathColumn.nullable = false;
		iconLocalPathColumn.indexed = false;
		iconLocalPathColumn.readOnly = true;
		// The derived column is marked not auto-increment and icon is bound to it before it is
		// added. As a result it enters the column list right after icon and ahead of name.
		iconLocalPathColumn.setAutoIncrement(false);
		iconColumn.bindTo(iconLocalPathColumn);
		addColumn(iconLocalPathColumn);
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
		// token, username and password are plain Varchar columns with the same flags as name.
		tokenColumn = new Column();
		tokenColumn.name = "token";
		tokenColumn.title = "token";
		tokenColumn.setComment("Token");
		tokenColumn.fieldType = FieldType.Varchar;
		tokenColumn.setPrefix("VARCHAR");
		tokenColumn.sqlType = SqlType.Varchar;
		tokenColumn.nullable = false;
		tokenColumn.indexed = false;
		tokenColumn.readOnly = true;
		tokenColumn.indexed = false;
		addColumn(tokenColumn);
		usernameColumn = new Column();
		usernameColumn.name = "username";
		usernameColumn.title = "username";
		usernameColumn.setComment("Username");
		usernameColumn.fieldType = FieldType.Varchar;
		usernameColumn.setPrefix("VARCHAR");
		usernameColumn.sqlType = SqlType.Varchar;
		usernameColumn.nullable = false;
		usernameColumn.indexed = false;
		usernameColumn.readOnly = true;
		usernameColumn.indexed = false;
		addColumn(usernameColumn);
		passwordColumn = new Column();
		passwordColumn.name = "password";
		passwordColumn.title = "password";
		passwordColumn.setComment("Password");
		passwordColumn.fieldType = FieldType.Varchar;
		passwordColumn.setPrefix("VARCHAR");
		passwordColumn.sqlType = SqlType.Varchar;
		passwordColumn.nullable = false;
		passwordColumn.indexed = false;
		passwordColumn.readOnly = true;
		passwordColumn.indexed = false;
		addColumn(passwordColumn);
		accessTokenColumn = new Column();
		// accessToken is the only column in this method given an explicit sequence value.
		accessTokenColumn.sequence = 8L;
		accessTokenColumn.name = "accessToken";
		accessTokenColumn.title = "accessToken";
		accessTokenColumn.setComment("AccessToken");
		accessTokenColumn.fieldType = FieldType.Varchar;
		accessTokenColumn.setPrefix("VARCHAR");
		accessTokenColumn.sqlType = SqlType.Varchar;
		accessTokenColumn.nullable = false;
		accessTokenColumn.indexed = false;
		accessTokenColumn.readOnly = true;
		accessTokenColumn.indexed = false;
		addColumn(accessTokenColumn);
		// The status and audit columns from here down match the gallery_image set one for one,
		// including their names, comments and prefixes.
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
		useraltaColumn = new Column();
		useraltaColumn.name = "useralta";
		useraltaColumn.title = "useralta";
		useraltaColumn.setComment("Usuario alta");
		useraltaColumn.fieldType = FieldType.PKInteger;
		useraltaColumn.setPrefix("USER_ALTA");
		useraltaColumn.sqlType = SqlType.Integer;
		useraltaColumn.nullable = false;
		useraltaColumn.indexed = false;
		useraltaColumn.readOnly = true;
		useraltaColumn.indexed = false;
		addColumn(useraltaColumn);
		usermodColumn = new Column();
		usermodColumn.name = "usermod";
		usermodColumn.title = "usermod";
		usermodColumn.setComment("Usuario modificación");
		usermodColumn.fieldType = FieldType.PKInteger;
		usermodColumn.setPrefix("USER_MOD");
		usermodColumn.sqlType = SqlType.Integer;
		usermodColumn.nullable = false;
		usermodColumn.indexed = false;
		usermodColumn.readOnly = true;
		usermodColumn.indexed = false;
		addColumn(usermodColumn);
		userbajaColumn = new Column();
		userbajaColumn.name = "userbaja";
		userbajaColumn.title = "userbaja";
		userbajaColumn.setComment("Usuario baja");
		userbajaColumn.fieldType = FieldType.PKInteger;
		userbajaColumn.setPrefix("USER_BAJA");
		userbajaColumn.sqlType = SqlType.Integer;
		userbajaColumn.nullable = false;
		userbajaColumn.indexed = false;
		userbajaColumn.readOnly = true;
		userbajaColumn.indexed = false;
		addColumn(userbajaColumn);
		fechaaltaColumn = new Column();
		fechaaltaColumn.name = "fechaalta";
		fechaaltaColumn.title = "fechaalta";
		fechaaltaColumn.setComment("Fecha alta");
		fechaaltaColumn.fieldType = FieldType.Integer;
		fechaaltaColumn.setPrefix("CREATION_DATE");
		fechaaltaColumn.sqlType = SqlType.Integer;
		fechaaltaColumn.nullable = false;
		fechaaltaColumn.indexed = false;
		fechaaltaColumn.readOnly = true;
		fechaaltaColumn.indexed = false;
		addColumn(fechaaltaColumn);
		fechamodColumn = new Column();
		fechamodColumn.name = "fechamod";
		fechamodColumn.title = "fechamod";
		fechamodColumn.setComment("Fecha modificación");
		fechamodColumn.fieldType = FieldType.Integer;
		fechamodColumn.setPrefix("MODIFICATION_DATE");
		fechamodColumn.sqlType = SqlType.Integer;
		fechamodColumn.nullable = false;
		fechamodColumn.indexed = false;
		fechamodColumn.readOnly = true;
		fechamodColumn.indexed = false;
		addColumn(fechamodColumn);
		fechabajaColumn = new Column();
		fechabajaColumn.name = "fechabaja";
		fechabajaColumn.title = "fechabaja";
		fechabajaColumn.setComment("Fecha baja");
		fechabajaColumn.fieldType = FieldType.Integer;
		fechabajaColumn.setPrefix("DELETION_DATE");
		fechabajaColumn.sqlType = SqlType.Integer;
		fechabajaColumn.nullable = false;
		fechabajaColumn.indexed = false;
		fechabajaColumn.readOnly = true;
		fechabajaColumn.indexed = false;
		addColumn(fechabajaColumn);
		sinVersionColumn = new Column();
		sinVersionColumn.name = "sin_version";
		sinVersionColumn.title = "sin_version";
		sinVersionColumn.setComment("Versión registro");
		sinVersionColumn.fieldType = FieldType.Integer;
		sinVersionColumn.setPrefix("VERSION");
		sinVersionColumn.sqlType = SqlType.Integer;
		sinVersionColumn.nullable = false;
		sinVersionColumn.indexed = false;
		sinVersionColumn.readOnly = true;
		sinVersionColumn.indexed = false;
		addColumn(sinVersionColumn);
		// The same four role assignments as in the gallery table: creation date, modification
		// date, deletion date and status.
		defaultColumn = fechaaltaColumn;
		modificationColumn = fechamodColumn;
		ownerColumn = fechabajaColumn;
		ownerTable = statusColumn;
	}

	/**
	 * Defines the table's relations; this table has none.
	 */
	@Override
	public void defineRelations() {
	}

	/**
	 * Reads one record from the cursor using the given prefix.  If hasKey rejects the cursor then
	 * null is returned, else it calls fillFields to fill all the fields from the cursor.
	 */
	@Override
	public DbRecord createEntity(Cursor cursor, String prefix) {
		// Follows readRow's steps with prefix passed on to hasKey and fillFields; readRow is this
		// path with a null prefix.
		if (hasKey(cursor, prefix) == false)
			return null;
		LegacyQuestionCategory entity = createEntity();
		this.fillFields(entity, cursor, prefix);
		return entity;
	}

	/**
	 * Creates a new instance of this table's entity.
	 */
	public LegacyQuestionCategory createEntity() {
		// Both row readers build their entity here, so this is the one place that fixes the entity
		// type.
		return new LegacyQuestionCategory();
	}

	/**
	 * Returns an ArrayList of the table's entity.
	 */
	public ArrayList<LegacyQuestionCategory> findAll() {
		// Nothing in this method adds to the list itself. It is returned as loadRelations leaves
		// it.
		ArrayList<LegacyQuestionCategory> list = new ArrayList();
		QueryBuilder builder = new QueryBuilder(this);
		this.loadRelations(builder, list);
		return list;
	}
}
