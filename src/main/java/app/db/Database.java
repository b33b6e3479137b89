/*
 * Runs SQL against a SQLite connection held in helper, which every query, statement and
 * transaction call casts to SqliteDatabaseWrapper, so helper must be set to one before use. Tables
 * registered through addTable get a back reference and the shared CascadeDeleter. Statements go
 * through execute, whose error handling depends on the logErrors and throwOnError flags. Nested
 * transactions are counted in transactionDepth, and currentTimestamp keeps its results above the
 * stored last-sync value.
 */
package app.db;

import android.database.Cursor;
import android.database.SQLException;

import app.core.AppPreferences;
import app.db.query.SqlWithArgs;
import app.db.sqlite.DbConnection;
import app.db.sqlite.SqliteDatabaseWrapper;
import app.db.sqlite.SqliteStatementWrapper;
import app.util.AppLog;

import java.io.File;
import java.util.ArrayList;

abstract public class Database {
    public ArrayList<Table> tables = new ArrayList<>();
    public DbConnection helper;
    public boolean defaultFlag;
    public boolean hardDelete;
    public String defaultLanguage;
    public CascadeDeleter sessionManager;
    public CascadeDeleter cascadeDeleter;
    public Long userId;
    public  Long version, minSyncTime;

    public ArrayList<SyncEntityTable> observers = new ArrayList<>();
    public int transactionDepth = 0;

    public File file;
    public boolean sharedSync, logErrors, logQueries,throwOnError;

    public IdStrategy mode;
    /**
     * Assigned in the constructor, so it refers to the most recently constructed Database.
     */
    public static Database instance;

    public Database() {

        defaultFlag = false;
        logErrors = true;
        logQueries = false;
        throwOnError = true;
        defaultFlag = false;
        mode = IdStrategy.DATABASE;
        sharedSync = false;
        instance = this;
        this.sessionManager = new CascadeDeleter(this);
        // From here on both fields refer to the same CascadeDeleter instance.
        this.cascadeDeleter = this.sessionManager;
    }
    public void setVersion(Long version){

        if(version == null) return;
        else executeSql(String.format("PRAGMA user_version = %s",version));
    }
    public void logSqlEvent( String msg){

    };

    /**
     * Tables must be added here before isNullable or any query method is called on them, since
     * those read table.database.
     */
    public void addTable(Table table){
        table.database = this;
        table.softDeleter = this.sessionManager;
        this.tables.add(table);
    }
    public boolean inTransaction(){
        return transactionDepth > 0;
    }
    /**
     * Each call must be matched by one commitTransaction or rollbackTransaction; the depth counter
     * lets those two ignore calls made outside a transaction.
     */
    public void beginTransaction(){
        SqliteDatabaseWrapper rw = (SqliteDatabaseWrapper) this.helper;
        rw.database.beginTransaction();
        transactionDepth++;
    }
    public void commitTransaction(){
        // With depth zero this does nothing. The underlying transaction is marked successful
        // before it is ended, and disableWal runs only once the outermost level closes.
        if(inTransaction()){
            SqliteDatabaseWrapper rw = (SqliteDatabaseWrapper) this.helper;
            rw.database.setTransactionSuccessful();
            rw.endTransaction();
            transactionDepth--; //atualiza, caso hajam chamadas aninhadas
            if(!inTransaction()) {
                rw.disableWal();
            }
        }
    }

    public void rollbackTransaction(){
        if(inTransaction()) {
            SqliteDatabaseWrapper rw = (SqliteDatabaseWrapper) helper;
            // The transaction ends without being marked successful, so on Android's SQLiteDatabase
            // the enclosing outermost transaction is rolled back as well.
            rw.endTransaction();
            transactionDepth--; //atualiza, caso hajam chamadas aninhadas
            if(!inTransaction()) {
               rw.disableWal();
            }
        }
    }

    public void commit(){
        commitTransaction();
    }

    public void rollback(){
        rollbackTransaction();
    }

    public CascadeDeleter getSessionManager() {
        return sessionManager;
    }
    public SqliteStatementWrapper compileStatement( String sql){
      return new SqliteStatementWrapper(((SqliteDatabaseWrapper) helper).database.compileStatement(sql));
    }
    public final void logQuery(String query, Object[] args)
    {
        String message;
        if (args == null) {
            message = String.format("Query: %s", query);
        } else {
            // Arguments are joined with commas and a null argument is written as "null": query
            // "SELECT ?" with args {1, null} logs "Query: SELECT ? Arguments: 1,null".
            StringBuilder joined = new StringBuilder();
            for (int i = 0; i < args.length; i++) {
                joined.append(args[i]);
                if (i < args.length - 1)
                    joined.append(",");
            }
            message = String.format("Query: %s Arguments: %s", query, joined.toString());
        }
        AppLog.logDebug(message);
    }

    public Cursor query( SqlWithArgs spec) {
        return rawQuery(spec.sql,(spec.args != null)?spec.args.toArray():null);
    }

    public OperationResult executeSpec(SqlWithArgs spec){
        return execute(spec.sql,(spec.args!=null) ? spec.args.toArray(): null);
    }
    public Cursor rawQuery(String query, Object[] args){
        // Each argument becomes text for binding: null stays null, a Boolean becomes "1" or "0",
        // and anything else uses toString, so {true, 5} binds as {"1", "5"}. No query logging
        // happens here.
        String[] texts = (args == null) ? null : new String[args.length];
        for(int i=0;texts != null && i<args.length;i++){
            if(args[i] == null)
                texts[i]=null;
            else
            if(args[i] instanceof Boolean)
                texts[i] = ((Boolean)args[i] == true) ? "1" : "0";
            else
                texts[i] = args[i].toString();
        }
        return ((SqliteDatabaseWrapper) helper).database.rawQuery(query,texts);

    }



    public Long getLastSync() {
        // With sharedSync the key is "LAST_SYNC"; otherwise the user id is appended, for example
        // "LAST_SYNC_7".
        return AppPreferences.instance.getLong((sharedSync) ? "LAST_SYNC" :
                "LAST_SYNC_" + userId);
    }

    /**
     * Returns Unix seconds kept strictly above the last sync. With now 1000 and last sync 1000 the
     * result is 1001; with last sync 900 it is 1000; with no stored value it is now.
     */
    public long currentTimestamp() {
        Long now, last;
        now = System.currentTimeMillis() / 1000;
        last = getLastSync();
        if (last != null) {
            return (now <= last) ? last + 1 : now;
        } else
            return now;
    }

    /**
     * Reads column 0 of the first row and returns null when there are no rows or the value is
     * NULL; the cursor is closed either way.
     */
    public Long queryLong(String qry) {
        Long result = null;
        Cursor cursor = ((SqliteDatabaseWrapper) helper).database.rawQuery(qry, null);
        try {
            if (cursor.moveToNext() && !cursor.isNull(0)) {
                result = cursor.getLong(0);
            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
    public Cursor rawQueryArgs(String qry, String [] args){
        return ((SqliteDatabaseWrapper) helper).database.rawQuery(qry,args);
    }

    public OperationResult execute(String sql){
        return execute(sql, null);
    }

    public void setDefaultLanguage(String language){
        this.defaultLanguage = language;
    }

    /**
     * Only SQLException is caught. When logErrors is set, the exception and the statement are
     * logged; throwOnError then decides between rethrowing it wrapped in a RuntimeException and
     * returning a failure that carries its message.
     */
    public   OperationResult execute(String sql, Object[] args){
        try {
            if(logQueries)
                logQuery(sql,args);
            if (args == null)
                ((SqliteDatabaseWrapper) helper).database.execSQL(sql);
            else
                ((SqliteDatabaseWrapper) helper).database.execSQL(sql, args);
            return OperationResult.success();
        } catch (SQLException sqlException) {

            if (logErrors) {

                AppLog.logException(sqlException);
                logQuery(sql,args);
            }
            if(throwOnError)
               throw new RuntimeException(sqlException);
            else
                return OperationResult.failure(sqlException.getMessage());
        }
    }

    public OperationResult executeSql(String query) {

     return execute(query,null);

    }
}
