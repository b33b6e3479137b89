/*
 * Wraps an SQLiteDatabase and turns the IllegalStateException from two calls into a debug log.
 */
package app.db.sqlite;

import android.database.sqlite.SQLiteDatabase;

import app.util.AppLog;

public class SqliteDatabaseWrapper implements DbConnection{
	
	public SQLiteDatabase database;
	
	public SqliteDatabaseWrapper(SQLiteDatabase database){
		this.database = database;
	}

	public void disableWal(){
		try{
			// Disabling is only attempted while write-ahead logging is on.
			if (database.isWriteAheadLoggingEnabled()){
				database.disableWriteAheadLogging();
	    	    AppLog.logDebug("SQLDataBase-> Se ha deshabilitado el WAL");
				}
		}
		catch (IllegalStateException ex){
			AppLog.logDebug("SQLDataBase-> No se ha podido deshabilitar el WAL");
		}
	}
	
	public void endTransaction(){
		try{
			// With no active transaction this throws IllegalStateException, which is logged here
			// instead of reaching the caller.
			this.database.endTransaction();
		}
		catch (IllegalStateException ex){
			AppLog.logDebug("SQLDatabase-> Error al finalizar la transacción ¿Había alguna transacción activa?");
		}
	}
	
	
	
}
