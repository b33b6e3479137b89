/*
 * Defines the schema of the individual_game_resume table as a list of Column objects. The columns
 * are a key, category display data (a color, an icon, a local-path column derived from the icon,
 * and a title), game counters (points, total, correct and incorrect answers), and the status,
 * useralta/usermod/userbaja, fechaalta/fechamod/fechabaja and sin_version columns. defineColumns
 * builds and registers every column, then points the Table's standard slots and three counter
 * aliases at them. readRow and createEntity turn a Cursor row into a ColorModel through createRow
 * and fillFields. They return null when hasKey finds no key. The table declares no relations.
 */
package app.model2;

import android.database.Cursor;
import app.db.Column;
import app.db.DbRecord;
import app.db.FieldType;
import app.db.SqlType;
import app.db.SyncMode;
import app.db.Table;
import app.text.StringUtils;

/**
 * Definición de la tabla 'individual_game_resume'.
 */

public abstract class IndividualGameResumeTable extends Table {

/* 
/* DEFINICION DE COLUMNAS
/**********************************************************************************************/	
    
	public Column idColumn;
	/**
	 * Like idColumn, each column field stays null until defineColumns assigns it. Any code that
	 * reads these fields must run after that call.
	 */
	public Column colorCategoryColumn;
	public Column iconCategoryColumn;
	public Column iconCategoryLocalPathColumn;
	public Column categoryTitleColumn;
	public Column pointsColumn;
	public Column totalAnswersColumn;
	public Column correctAnswersColumn;
	public Column incorrectAnswersColumn;
	public Column statusColumn;
	public Column userAltaColumn;
	public Column userModColumn;
	public Column userBajaColumn;
	public Column creationDateColumn;
	public Column modificationDateColumn;
	public Column deletionDateColumn;
	public Column versionColumn;	
	// The game counters under the names the stats parser and the game screen use.
	public Column totalPoints;
	public Column correctAnswers;
	public Column incorrectAnswers;
    
	/**
	 * Only sets lastId, the table name and the sync mode. No column is built here, so the column
	 * fields are still null when the constructor returns.
	 */
	public IndividualGameResumeTable() {
		lastId = 12L;
	    // nombre de la tabla y modo de sincronizacion
		tableName = "individual_game_resume";
		cacheRef = SyncMode.TableSyncModeReadWrite;
    }
    
    @Override
    public void defineColumns() {

    	// The key is the only column in this table marked nullable, writable and indexed. Every
    	// later column is set non-nullable, read-only and unindexed.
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

    	// The Color field type is stored with a Varchar SQL type, so the color value reaches the
    	// database as text.
    	colorCategoryColumn = new Column();
        colorCategoryColumn.name = "color_category";
        colorCategoryColumn.title = "color_category";
        colorCategoryColumn.setComment("Color_category");
        colorCategoryColumn.fieldType = FieldType.Color;
        colorCategoryColumn.setPrefix("COLOR");
        colorCategoryColumn.sqlType = SqlType.Varchar;
        colorCategoryColumn.nullable = false;
        colorCategoryColumn.indexed = false;
        colorCategoryColumn.readOnly = true;
        colorCategoryColumn.indexed = false;
        addColumn(colorCategoryColumn);		

    	// The icon is also stored as Varchar text. Right after it is added, it is hidden and a
    	// derived local-path column is built from it.
    	iconCategoryColumn = new Column();
        iconCategoryColumn.name = "icon_category";
        iconCategoryColumn.title = "icon_category";
        iconCategoryColumn.setComment("Icon_category");
        iconCategoryColumn.fieldType = FieldType.Image;
        iconCategoryColumn.setPrefix("IMAGE");
        iconCategoryColumn.sqlType = SqlType.Varchar;
        iconCategoryColumn.nullable = false;
        iconCategoryColumn.indexed = false;
        iconCategoryColumn.readOnly = true;		
        iconCategoryColumn.indexed = false;
        addColumn(iconCategoryColumn);		
        
        // columna derivada con la ruta local de la imagen
        iconCategoryColumn.setHidden(true);
        // StringUtils.createLocalPathColumn builds the derived column from the icon column. Its
        // name, title, field type and SQL type are then overwritten here, so the values set below
        // are the ones the table keeps.
        iconCategoryLocalPathColumn = StringUtils.createLocalPathColumn(iconCategoryColumn, true);
        iconCategoryLocalPathColumn.name = "icon_categoryLocalPath";
        iconCategoryLocalPathColumn.title = "icon_categoryLocalPath";
        iconCategoryLocalPathColumn.fieldType = FieldType.LocalFile;
        iconCategoryLocalPathColumn.sqlType = SqlType.Varchar;
        iconCategoryLocalPathColumn.nullable = false;
        iconCategoryLocalPathColumn.indexed = false;
        iconCategoryLocalPathColumn.readOnly = true;		
        // The derived column is marked unsynced, unlike the icon column it comes from. bindTo then
        // links the icon column to it before it is added, so the link is already in place when it
        // is registered.
        iconCategoryLocalPathColumn.setSynced(false);
        iconCategoryColumn.bindTo(iconCategoryLocalPathColumn);
        addColumn(iconCategoryLocalPathColumn);		

    	categoryTitleColumn = new Column();
        // This is the only column in the file given an explicit sequence value.
        categoryTitleColumn.sequence = 4L;
        categoryTitleColumn.name = "category_title";
        categoryTitleColumn.title = "category_title";
		categoryTitleColumn.setComment("Category_title");
        categoryTitleColumn.fieldType = FieldType.Varchar;
        categoryTitleColumn.setPrefix("VARCHAR");
        categoryTitleColumn.sqlType = SqlType.Varchar;
        categoryTitleColumn.nullable = false;
        categoryTitleColumn.indexed = false;
        categoryTitleColumn.readOnly = true;		
        categoryTitleColumn.indexed = false;
        addColumn(categoryTitleColumn);		

        // The points, total_answers, correct_answers and incorrect_answers counters all share the
        // same settings: Integer field and SQL type, non-nullable and read-only.
        pointsColumn = new Column();
    	pointsColumn.name = "points";
    	pointsColumn.title = "points";
		pointsColumn.setComment("Points");
      	pointsColumn.fieldType = FieldType.Integer;
      	pointsColumn.setPrefix("INTEGER");
    	pointsColumn.sqlType = SqlType.Integer;
    	pointsColumn.nullable = false;
    	pointsColumn.indexed = false;
    	pointsColumn.readOnly = true;
      	pointsColumn.indexed = false;
      	addColumn(pointsColumn);

        totalAnswersColumn = new Column();
    	totalAnswersColumn.name = "total_answers";
    	totalAnswersColumn.title = "total_answers";
		totalAnswersColumn.setComment("Total_answers");
      	totalAnswersColumn.fieldType = FieldType.Integer;
      	totalAnswersColumn.setPrefix("INTEGER");
    	totalAnswersColumn.sqlType = SqlType.Integer;
    	totalAnswersColumn.nullable = false;
    	totalAnswersColumn.indexed = false;
    	totalAnswersColumn.readOnly = true;
      	totalAnswersColumn.indexed = false;
      	addColumn(totalAnswersColumn);
      	
    	correctAnswersColumn = new Column();
    	correctAnswersColumn.name = "correct_answers";
    	correctAnswersColumn.title = "correct_answers";
		correctAnswersColumn.setComment("Correct_answers");
      	correctAnswersColumn.fieldType = FieldType.Integer;
      	correctAnswersColumn.setPrefix("INTEGER");
        correctAnswersColumn.sqlType = SqlType.Integer;
        correctAnswersColumn.nullable = false;
        correctAnswersColumn.indexed = false;
        correctAnswersColumn.readOnly = true;
      	correctAnswersColumn.indexed = false;
      	addColumn(correctAnswersColumn);
      	
     	incorrectAnswersColumn = new Column();
    	incorrectAnswersColumn.name = "incorrect_answers";
    	incorrectAnswersColumn.title = "incorrect_answers";
		incorrectAnswersColumn.setComment("Incorrect_answers");
      	incorrectAnswersColumn.fieldType = FieldType.Integer;
      	incorrectAnswersColumn.setPrefix("INTEGER");
        incorrectAnswersColumn.sqlType = SqlType.Integer;
        incorrectAnswersColumn.nullable = false;
        incorrectAnswersColumn.indexed = false;
        incorrectAnswersColumn.readOnly = true;
      	incorrectAnswersColumn.indexed = false;
      	addColumn(incorrectAnswersColumn);
      	
     	// The status column holds a single Char value rather than an integer or text code.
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
      	
    	// The three user columns share the PKInteger field type of the key but are stored as plain
    	// Integer. Unlike the key, they are non-nullable, read-only and unindexed.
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

      	// The three date columns use the Integer field and SQL types, so each date is kept as a
      	// number rather than as a date or text type.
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
		
      	// The record version is stored in a column named sin_version.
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
      	// The counter aliases are assigned last for the same reason: they must refer to Column
      	// objects that already exist.
      	totalPoints = pointsColumn;
      	correctAnswers = correctAnswersColumn;
      	incorrectAnswers = incorrectAnswersColumn;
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
    
	public ColorModel createRow() {
		
		// Returns a new ColorModel on each call. Both readRow and createEntity build their records
		// through this method, so changing the record class here changes what both return.
		return new ColorModel();
	}

	@Override
	public DbRecord readRow(Cursor cursor) {
		
		// Works on unprefixed columns. It returns null unless hasKey finds a key in the cursor's
		// current row, and only then creates and fills a record, so callers must handle a null
		// result.
		ColorModel row = null; 
			if (hasKey(cursor,null)) {
				row = createRow();
				fillFields(row, cursor, null);
			}
		return row;
	}

	@Override
	public DbRecord createEntity(Cursor cursor, String prefijo) {
		
		// Follows the same steps as readRow but forwards prefijo to both hasKey and fillFields
		// instead of null. It likewise returns null when no key is found under that prefix.
		ColorModel row = null;
			if (hasKey(cursor,prefijo)) {
				row = createRow();
				fillFields(row, cursor, prefijo);
			}
		return row;
	}

}
