/*
 * Defines the schema of the ranking_user table. Its columns are a key, a user's name, points,
 * icon, level and level icon, then the status, useralta/usermod/userbaja,
 * fechaalta/fechamod/fechabaja and sin_version columns. defineColumns builds and registers each
 * column in turn, then assigns the Table's standard slots to four of those columns. readRow and
 * createEntity build a DefaultBase through createRow and fill it from the cursor with fillFields,
 * returning null when hasKey finds no key. No relations are defined.
 */
package app.model2;

import android.database.Cursor;
import app.db.Column;
import app.db.DbRecord;
import app.db.FieldType;
import app.db.SqlType;
import app.db.SyncMode;
import app.db.Table;

/**
 * Definición de la tabla 'ranking_user'.
 */

public abstract class RankingUserTable extends Table {

/* 
/* DEFINICION DE COLUMNAS
/**********************************************************************************************/	
    
	public Column idColumn;
	/**
	 * Each column field is null until defineColumns runs, so readers of these fields must wait for
	 * that call.
	 */
	public Column nameColumn;
	public Column pointsColumn;
	public Column iconColumn;
	public Column levelColumn;
	public Column levelIconColumn;
	public Column statusColumn;
	public Column userAltaColumn;
	public Column userModColumn;
	public Column userBajaColumn;
	public Column creationDateColumn;
	public Column modificationDateColumn;
	public Column deletionDateColumn;
	public Column versionColumn;	
    
	/**
	 * Sets only the table name and the sync mode. Unlike IndividualGameResumeTable, it leaves
	 * lastId untouched and builds no columns.
	 */
	public RankingUserTable() {
	    // nombre de la tabla y modo de sincronizacion
		tableName = "ranking_user";
		cacheRef = SyncMode.TableSyncModeReadWrite;
    }
    
    @Override
    public void defineColumns() {

    	// The key is the only column in this table that is nullable, writable and indexed. All the
    	// others are non-nullable, read-only and unindexed.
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

 	    // The name is a plain Varchar column with no derived or bound column.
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
        
        // Points use the Long field type but the Integer SQL type. The record side treats the
        // value as a long while the database column is declared as an integer.
        pointsColumn = new Column();
    	pointsColumn.name = "points";
    	pointsColumn.title = "points";
		pointsColumn.setComment("Points");
      	pointsColumn.fieldType = FieldType.Long;
      	pointsColumn.setPrefix("LONG");
    	pointsColumn.sqlType = SqlType.Integer;
    	pointsColumn.nullable = false;
    	pointsColumn.indexed = false;
    	pointsColumn.readOnly = true;
      	pointsColumn.indexed = false;
      	addColumn(pointsColumn);

	    // The icon here is plain Varchar text. Unlike the category icon in
	    // IndividualGameResumeTable, no local-path column is derived from it, bound to it, or
	    // hidden.
	    iconColumn = new Column();
        iconColumn.name = "icon";
        iconColumn.title = "icon";
        iconColumn.setComment("Icon");
        iconColumn.fieldType = FieldType.Varchar;
        iconColumn.setPrefix("VARCHAR");
        iconColumn.sqlType = SqlType.Varchar;
        iconColumn.nullable = false;
        iconColumn.indexed = false;
        iconColumn.readOnly = true;		
        iconColumn.indexed = false;
        addColumn(iconColumn);		
        
	    levelColumn = new Column();
        levelColumn.name = "level";
        levelColumn.title = "level";
        levelColumn.setComment("Level");
        levelColumn.fieldType = FieldType.Varchar;
        levelColumn.setPrefix("VARCHAR");
        levelColumn.sqlType = SqlType.Varchar;
        levelColumn.nullable = false;
        levelColumn.indexed = false;
        levelColumn.readOnly = true;		
        levelColumn.indexed = false;
        addColumn(levelColumn);		
        
	    // The SQL column name levelIcon is camel case, while the other multi-word columns here use
	    // underscores or run the words together. Queries must use it exactly as written.
	    levelIconColumn = new Column();
        levelIconColumn.name = "levelIcon";
        levelIconColumn.title = "levelIcon";
        levelIconColumn.setComment("LevelIcon");
        levelIconColumn.fieldType = FieldType.Varchar;
        levelIconColumn.setPrefix("VARCHAR");
        levelIconColumn.sqlType = SqlType.Varchar;
        levelIconColumn.nullable = false;
        levelIconColumn.indexed = false;
        levelIconColumn.readOnly = true;		
        levelIconColumn.indexed = false;
        addColumn(levelIconColumn);		
        
     	// The status column is a single Char value.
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
      	
    	// The useralta, usermod and userbaja columns take the PKInteger field type but are stored
    	// as plain Integer, non-nullable and read-only.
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

      	// The fechaalta, fechamod and fechabaja columns use the Integer field and SQL types, so
      	// the dates are kept as numbers.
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
		
      	// The record version lives in the sin_version column.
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
		
      	// definicion de columnas estandar
      	defaultColumn = creationDateColumn; 
      	modificationColumn = modificationDateColumn;
      	ownerColumn = deletionDateColumn;
      	ownerTable = statusColumn;
    }

/*
/* DEFINICION DE RELACIONES
/**********************************************************************************************/	
    
	@Override
    public void defineRelations() {
		// sin relaciones
	}

/*
/* CREACION DE ENTIDAD Y LECTURA DESDE CURSOR
/**********************************************************************************************/	
    
	public DefaultBase createRow() {
		
		// Each call returns a new DefaultBase. readRow and createEntity both rely on it to decide
		// the record class they return.
		return new DefaultBase();
	}

	@Override
	public DbRecord readRow(Cursor cursor) {
		
		// Returns null when hasKey, given no prefix, finds no key in the current cursor row.
		// Otherwise it creates a DefaultBase and fills it from the unprefixed columns.
		DefaultBase row = null; 
			if (hasKey(cursor,null)) {
				row = createRow();
				fillFields(row, cursor, null);
			}
		return row;
	}

	@Override
	public DbRecord createEntity(Cursor cursor, String prefijo) {
		
		// Matches readRow except that the caller's prefijo is passed to both hasKey and
		// fillFields. It also returns null when no key is found.
		DefaultBase row = null;
			if (hasKey(cursor,prefijo)) {
				row = createRow();
				fillFields(row, cursor, prefijo);
			}
		return row;
	}

}
