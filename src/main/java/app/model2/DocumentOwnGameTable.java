/*
 * Describes the documentation_own_game table for the app's db layer and turns its rows into
 * GameSession records. The constructor names the table and stores itself in the static instance.
 * defineColumns then builds each Column, and every addColumnAndCreateNext call returns the object
 * filled in as the next column, so fields are set in that chain order, not declaration order.
 * defineRelations depends on idColumn from defineColumns and on the database being a
 * SchemaRegistry. readRow and createEntity share hasKey, newEntity and fillFields, and
 * findByColumn feeds each cursor row to readRow while leaving out rows whose status is 'D'.
 */
package app.model2;

import android.database.Cursor;

import java.util.ArrayList;

import app.db.CascadeType;
import app.db.Column;
import app.db.DbRecord;
import app.db.Table;
import app.db.FieldType;
import app.db.Relation;
import app.db.RelationType;
import app.db.SqlType;
import app.db.SyncMode;
import app.text.StringUtils;

public abstract class DocumentOwnGameTable extends Table {
    /**
     * Set by the constructor, so it refers to the most recently constructed table.
     */
    public static DocumentOwnGameTable instance;

	/**
	 * Each column field stays null until defineColumns reaches it. Several field names differ from
	 * the stored column name: groupNameColumn is play_label, maximumReplayColumn is maximum_tries
	 * and triesPerQuestionColumn is tries.
	 */
	public Column completionCorrectPercentColumn;
	public Column answeredOnceColumn;
	public Column questionShowAnswerColumn;
	public Column answeredCorrectlyColumn;
	public Column completionModeColumn;
	public Column triesColumn;
	public Column userRankingColumn;
	public Column mediaTypeColumn;
	public Column gameModeColumn;
	public Column questionPointsColumn;
	public Column questionResponseMaxTimeColumn;
	public Column groupNameColumn;
	public Column specialViewColumn;
    public Column idColumn;
    public Column maximumReplayColumn;
    public Column numQuestionsColumn;
    public Column triesPerQuestionColumn;
    public Column totalQuestionsColumn;
    public Column statusColumn;
    public Column createdByColumn;
    public Column modifiedByColumn;
    public Column deletedByColumn;
    public Column creationDateColumn;
    public Column modificationDateColumn;
    public Column deletionDateColumn;
    public Column versionColumn;
    /** Aliases set at the end of defineColumns. */
    public Column isAvailable, subtitle, totalGames, playedGames;
    /** special_view and play_label under the names the documents list's game card reads. */
    public Column ownActivity, title;
    /** user_rank, as the game detail screen writes it. */
    public Column rank;
    /**
     * Both are filled in by defineRelations and are null before it runs.
     */
    public Relation gamesRelation;
    public Relation parentRelation2;

    @Override
    public GameSession readRow(Cursor row) {
        // A row is read only when hasKey returns true. Otherwise this returns null, and
        // findByColumn adds that null to its list.
        if (!hasKey(row, null)) {
            return null;
        }
        GameSession values = newEntity();
        fillFields(values, row, null);
        return values;
    }

    /**
     * Returns every row whose given column equals value, skipping rows whose ownerTable column
     * holds 'D'. Since ownerTable is statusColumn, calling it with gameModeColumn and "quiz" runs
     * SELECT * FROM documentation_own_game WHERE game_mode = ? AND status != 'D' followed by
     * orderClause(), with "quiz" bound to the placeholder as its toString() text.
     */
    public ArrayList<GameSession> findByColumn(Column column, Object value) {
        ArrayList<GameSession> records = new ArrayList<>();
        // This line runs before the try, so a null column or value, or a failing rawQueryArgs,
        // throws to the caller instead of returning null. It also needs defineColumns to have set
        // ownerTable.
        Cursor cursor = database.rawQueryArgs(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.tableName, column.name, this.ownerTable.name, "D", orderClause()), new String[]{value.toString()});
        try {
            while (cursor.moveToNext()) {
                records.add(readRow(cursor));
            }
            return records;
        } catch (Exception e) {
            return null;
        } finally {
            // The cursor is closed on both the normal and the error path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Columns and relations are not built here; defineColumns and defineRelations set them.
     */
    public DocumentOwnGameTable() {
		instance = this;
		//TABLE
		this.lastId = 26L;
		this.tableName = "documentation_own_game";	
		this.cacheRef = SyncMode.TableSyncModeReadWrite;				
	}
	
	/**
	 * Each block fills in the Column held in entry and then hands it to
	 * StringUtils.addColumnAndCreateNext. The returned Column is stored in the next field and
	 * filled by the next block. The final version column goes to addColumn instead, ending the
	 * chain. Moving a block therefore changes which field holds which column.
	 */
	@Override
	public void defineColumns() {
		//COLUMNS
		Column entry;	
		
		//COLUMN: Oid
		this.idColumn = new Column();
		// The key column is the only one that is nullable, writable and indexed; every later
		// column is non-null and read-only.
		entry = this.idColumn;
		entry.name = "id";
		entry.title = "oid";		
		entry.setComment("Oid");		
		entry.fieldType = FieldType.PKInteger;
		entry.setPrefix("PKINT");
		entry.sqlType = SqlType.Integer;
		entry.nullable = true;
		entry.readOnly = false;
		entry.indexed = true;
		this.specialViewColumn = StringUtils.addColumnAndCreateNext(this, entry);
		
		//COLUMN: Special view
		entry = this.specialViewColumn;
		entry.name = "special_view";
		entry.title = "special_view";		
		entry.setComment("Special_view");		
		entry.fieldType = FieldType.Boolean;
		entry.setPrefix("BOOLEAN");
		entry.sqlType = SqlType.Bool;
		entry.nullable = false;
		entry.readOnly = true;
		entry.indexed = false;
		this.numQuestionsColumn = StringUtils.addColumnAndCreateNext(this, entry);

		//num_questions
		entry = this.numQuestionsColumn;
		entry.name = "num_questions";
		entry.title = "num_questions";
		entry.setComment("Num_questions");
		entry.fieldType = FieldType.Integer;
		entry.setPrefix("INTEGER");
		entry.sqlType = SqlType.Integer;
		entry.nullable = false;
		entry.readOnly = true;
		entry.indexed = false;
		this.questionResponseMaxTimeColumn = StringUtils.addColumnAndCreateNext(this, entry);

		//questionResponseMaxTime
		entry = this.questionResponseMaxTimeColumn;
		entry.name = "question_response_max_time";
		entry.title = "question_response_max_time";
		entry.setComment("Question_response_max_time");
		entry.fieldType = FieldType.Integer;
		entry.setPrefix("INTEGER");
		entry.sqlType = SqlType.Integer;
		entry.nullable = false;
		entry.readOnly = true;
		entry.indexed = false;
		this.questionShowAnswerColumn = StringUtils.addColumnAndCreateNext(this, entry);

		//questionShowAnswerColumn
		entry = this.questionShowAnswerColumn;
		entry.name = "question_show_answer";
		entry.title = "question_show_answer";
		entry.setComment("Question_show_answer");
		entry.fieldType = FieldType.Boolean;
		entry.setPrefix("BOOLEAN");
		entry.sqlType = SqlType.Bool;
		entry.nullable = false;
		entry.readOnly = true;
		entry.indexed = false;
		this.questionPointsColumn = StringUtils.addColumnAndCreateNext(this, entry);

		//questionPointsColumn
		entry = this.questionPointsColumn;
		entry.name = "question_points";
		entry.title = "question_points";
		entry.setComment("Question_points");
		entry.fieldType = FieldType.Integer;
		entry.setPrefix("INTEGER");
		entry.sqlType = SqlType.Integer;
		entry.nullable = false;
		entry.readOnly = true;
		entry.indexed = false;
		this.groupNameColumn = StringUtils.addColumnAndCreateNext(this, entry);

		//Play Label
		entry = this.groupNameColumn;
		entry.name = "play_label";
		entry.title = "play_label";
		entry.setComment("Play_label");
		entry.fieldType = FieldType.Varchar;
		entry.setPrefix("VARCHAR");
		entry.sqlType = SqlType.Varchar;
		entry.nullable = false;
		entry.readOnly = true;
		entry.indexed = false;
		this.gameModeColumn = StringUtils.addColumnAndCreateNext(this, entry);

		//game mode
		entry = this.gameModeColumn;
		entry.name = "game_mode";
		entry.title = "game_mode";
		entry.setComment("Game_mode");
		entry.fieldType = FieldType.Varchar;
		entry.setPrefix("VARCHAR");
		entry.sqlType = SqlType.Varchar;
		entry.nullable = false;
		entry.readOnly = true;
		entry.indexed = false;
		this.mediaTypeColumn = StringUtils.addColumnAndCreateNext(this, entry);

		//media type
		entry = this.mediaTypeColumn;
		entry.name = "media_type";
		entry.title = "media_type";
		entry.setComment("Media_type");
		entry.fieldType = FieldType.Varchar;
		entry.setPrefix("VARCHAR");
		entry.sqlType = SqlType.Varchar;
		entry.nullable = false;
		entry.readOnly = true;
		entry.indexed = false;
		this.userRankingColumn = StringUtils.addColumnAndCreateNext(this, entry);
	
		//COLUMN: User ranking
		entry = this.userRankingColumn;
		entry.name = "user_rank";
		entry.title = "user_rank";		
		entry.setComment("User_rank");		
		entry.fieldType = FieldType.Integer;
		entry.setPrefix("INTEGER");
		entry.sqlType = SqlType.Integer;
		entry.nullable = false;
		entry.readOnly = true;
		entry.indexed = false;
		this.maximumReplayColumn = StringUtils.addColumnAndCreateNext(this, entry);

		//COLUMN: Maximum tries
		entry = this.maximumReplayColumn;
		// maximum_tries and the six columns after it, through answered_once, share sequence 29;
		// the earlier columns leave sequence unset.
		entry.sequence = 29L;
		entry.name = "maximum_tries";
		entry.title = "maximum_tries";		
		entry.setComment("Maximum_tries");
		entry.fieldType = FieldType.Integer;
		entry.setPrefix("INTEGER");
		entry.sqlType = SqlType.Integer;
		entry.nullable = false;
		entry.readOnly = true;
		entry.indexed = false;
		this.triesPerQuestionColumn = StringUtils.addColumnAndCreateNext(this, entry);

		//COLUMN: Tries
		entry = this.triesPerQuestionColumn;
		entry.sequence = 29L;
		entry.name = "tries";
		entry.title = "tries";		
		entry.setComment("Tries");
		entry.fieldType = FieldType.Integer;
		entry.setPrefix("INTEGER");
		entry.sqlType = SqlType.Integer;
		entry.nullable = false;
		entry.readOnly = true;
		entry.indexed = false;
		this.completionModeColumn = StringUtils.addColumnAndCreateNext(this, entry);

		//COLUMN: completion mode
		entry = this.completionModeColumn;
		entry.sequence = 29L;
		entry.name = "completion_mode";
		entry.title = "completion_mode";
		entry.setComment("Completion_mode");
		entry.fieldType = FieldType.Integer;
		entry.setPrefix("INTEGER");
		entry.sqlType = SqlType.Integer;
		entry.nullable = false;
		entry.readOnly = true;
		entry.indexed = false;
		this.completionCorrectPercentColumn = StringUtils.addColumnAndCreateNext(this, entry);

		//COLUMN: Completion correct percent
		entry = this.completionCorrectPercentColumn;
		// completion_correct_percent is the only Double column in the table.
		entry.sequence = 29L;
		entry.name = "completion_correct_percent";
		entry.title = "completion_correct_percent";
		entry.setComment("Completion_correct_percent");
		entry.fieldType = FieldType.Double;
		entry.setPrefix("DOUBLE");
		entry.sqlType = SqlType.Double;
		entry.nullable = false;
		entry.readOnly = true;
		entry.indexed = false;
		this.totalQuestionsColumn = StringUtils.addColumnAndCreateNext(this, entry);
		
		//COLUMN: Total number of questions
		entry = this.totalQuestionsColumn;
		entry.sequence = 29L;
		entry.name = "total_questions";
		entry.title = "total_questions";
		entry.setComment("Total_questions");
		// total_questions, answered_correctly and answered_once are Long on the Java side but
		// stored as SQL integers.
		entry.fieldType = FieldType.Long;
		entry.setPrefix("LONG");
		entry.sqlType = SqlType.Integer;
		entry.nullable = false;
		entry.readOnly = true;
		entry.indexed = false;
		this.answeredCorrectlyColumn = StringUtils.addColumnAndCreateNext(this, entry);

		//COLUMN: answered correctly
		entry = this.answeredCorrectlyColumn;
		entry.sequence = 29L;
		entry.name = "answered_correctly";
		entry.title = "answered_correctly";
		entry.setComment("Answered_correctly");
		entry.fieldType = FieldType.Long;
		entry.setPrefix("LONG");
		entry.sqlType = SqlType.Integer;
		entry.nullable = false;
		entry.readOnly = true;
		entry.indexed = false;
		this.answeredOnceColumn = StringUtils.addColumnAndCreateNext(this, entry);

		//answered once
		entry = this.answeredOnceColumn;
		entry.sequence = 29L;
		entry.name = "answered_once";
		entry.title = "answered_once";		
		entry.setComment("Answered_once");		
		entry.fieldType = FieldType.Long;		
		entry.setPrefix("LONG");		
		entry.sqlType = SqlType.Integer;
		entry.nullable = false;
		entry.readOnly = true;
		entry.indexed = false;
		this.statusColumn = StringUtils.addColumnAndCreateNext(this, entry);

		//COLUMN: Estado registro
		entry = this.statusColumn;
		// status is later made ownerTable, and findByColumn compares it with 'D' to leave rows
		// out.
		entry.name = "status";
		entry.title = "status";
		entry.setComment("Estado registro");
		entry.fieldType = FieldType.Char;
		entry.setPrefix("STATUS");
		entry.sqlType = SqlType.Char;
		entry.nullable = false;
		entry.readOnly = true;
		entry.indexed = false;
		this.createdByColumn = StringUtils.addColumnAndCreateNext(this, entry);
		
		//COLUMN: Usuario alta
		entry = this.createdByColumn;
		entry.name = "useralta";
		entry.title = "useralta";
		entry.setComment("Usuario alta");
		// The three user columns are typed PKInteger, though none is indexed or is the table key.
		entry.fieldType = FieldType.PKInteger;
		entry.setPrefix("USER_ALTA");
		entry.sqlType = SqlType.Integer;
		entry.nullable = false;
		entry.readOnly = true;
		entry.indexed = false;
		this.modifiedByColumn = StringUtils.addColumnAndCreateNext(this, entry);
		
		//COLUMN: Usuario modificación
		entry = this.modifiedByColumn;
		entry.name = "usermod";
		entry.title = "usermod";
		entry.setComment("Usuario modificación");
		entry.fieldType = FieldType.PKInteger;
		entry.setPrefix("USER_MOD");
		entry.sqlType = SqlType.Integer;
		entry.nullable = false;
		entry.readOnly = true;
		entry.indexed = false;
		this.deletedByColumn = StringUtils.addColumnAndCreateNext(this, entry);
		
		//COLUMN: Usuario baja
		entry = this.deletedByColumn;
		entry.name = "userbaja";
		entry.title = "userbaja";
		entry.setComment("Usuario baja");
		entry.fieldType = FieldType.PKInteger;
		entry.setPrefix("USER_BAJA");
		entry.sqlType = SqlType.Integer;
		entry.nullable = false;
		entry.readOnly = true;
		entry.indexed = false;
		this.creationDateColumn = StringUtils.addColumnAndCreateNext(this, entry);
		
		//COLUMN: Fecha alta
		entry = this.creationDateColumn;
		entry.name = "fechaalta";
		entry.title = "fechaalta";
		entry.setComment("Fecha alta");
		// The three date columns are stored as plain integers. Below, fechaalta becomes
		// defaultColumn, fechamod becomes modificationColumn and fechabaja becomes ownerColumn.
		entry.fieldType = FieldType.Integer;
		entry.setPrefix("CREATION_DATE");
		entry.sqlType = SqlType.Integer;
		entry.nullable = false;
		entry.readOnly = true;
		entry.indexed = false;
		this.modificationDateColumn = StringUtils.addColumnAndCreateNext(this, entry);
		
		//COLUMN: Fecha modificación
		entry = this.modificationDateColumn;
		entry.name = "fechamod";
		entry.title = "fechamod";
		entry.setComment("Fecha modificación");
		entry.fieldType = FieldType.Integer;
		entry.setPrefix("MODIFICATION_DATE");
		entry.sqlType = SqlType.Integer;
		entry.nullable = false;
		entry.readOnly = true;
		entry.indexed = false;
		this.deletionDateColumn = StringUtils.addColumnAndCreateNext(this, entry);
		
		//COLUMN: Fecha baja
		entry = this.deletionDateColumn;
		entry.name = "fechabaja";
		entry.title = "fechabaja";
		entry.setComment("Fecha baja");
		entry.fieldType = FieldType.Integer;
		entry.setPrefix("DELETION_DATE");
		entry.sqlType = SqlType.Integer;
		entry.nullable = false;
		entry.readOnly = true;
		entry.indexed = false;
		this.versionColumn = StringUtils.addColumnAndCreateNext(this, entry);
		
		//COLUMN: Versión registro
		entry = this.versionColumn;
		entry.name = "sin_version";
		entry.title = "sin_version";
		entry.setComment("Versión registro");
		entry.fieldType = FieldType.Integer;
		entry.setPrefix("VERSION");
		entry.sqlType = SqlType.Integer;
		entry.nullable = false;
		entry.readOnly = true;
		entry.indexed = false;
		addColumn(entry);
		
		//Special columns
		this.defaultColumn = this.creationDateColumn;
		this.modificationColumn = this.modificationDateColumn;
		this.ownerColumn = this.deletionDateColumn;
		this.ownerTable = this.statusColumn;
		// The names the documents list reads these columns by.
		isAvailable = specialViewColumn;
		subtitle = groupNameColumn;
		totalGames = maximumReplayColumn;
		playedGames = triesPerQuestionColumn;
		ownActivity = specialViewColumn;
		title = groupNameColumn;
		rank = userRankingColumn;
		
	}
	
	/**
	 * Builds two relations, both targeting AppContextHolder3.instance with no cascade, and
	 * registers each with addRelation. The games relation lists this table's id as its target
	 * column and the ranking table's id as its source. document_parent reverses that, with the
	 * avatar table's id as target and this id as source.
	 */
	@Override
	public void defineRelations() {
		
		//relation: games
		this.gamesRelation = new Relation();
		Relation relation = this.gamesRelation;
		relation.targetTable = AppContextHolder3.instance;
		relation.sourceTable = ChatHub.instance;
		relation.relationName = "games";
		relation.targetTableName = "document_own_game_parent";
		relation.kind = RelationType.OneToMany;
		relation.cascadeType = CascadeType.CascadeTypeNoAction;
		
		//columns
		Column entry;
		// idColumn is set by defineColumns, so that method must have run first or a null column is
		// added here.
		entry = idColumn;
		relation.targetColumns.add(entry);
		// Casting database to SchemaRegistry throws ClassCastException if this table belongs to
		// any other database type.
		entry = ((SchemaRegistry)this.database).rankingTable.idColumn;
		relation.sourceColumns.add(entry);

		this.addRelation(relation);

		//relation: document_parent
		this.parentRelation2 = new Relation();
		relation = this.parentRelation2;
		relation.targetTable = AppContextHolder3.instance;
		relation.sourceTable = DocumentSettings.documentSettingsInstance;
		relation.relationName = "document_parent";
		relation.targetTableName = "document_parent";
		relation.kind = RelationType.OneToOne;
		relation.cascadeType = CascadeType.CascadeTypeNoAction;


		//columns
		entry = ((SchemaRegistry)this.database).avatarTable.idColumn;
		relation.targetColumns.add(entry);
		entry = idColumn;
		relation.sourceColumns.add(entry);

		this.addRelation(relation);

	}

	/**
	 * Differs from readRow only in passing prefix on to hasKey and fillFields; it likewise returns
	 * null when hasKey rejects the cursor.
	 */
	@Override
	public DbRecord createEntity(Cursor c,String prefix) {
		if (!this.hasKey(c, prefix)) return (GameSession)null;
		GameSession dst = newEntity();
		fillFields(dst, c, prefix);
		return dst;
	}
	
	/**
	 * readRow and createEntity both build their records here, so this decides the record class
	 * both produce.
	 */
	public GameSession newEntity() {
		return new GameSession();
	}

	
}
