/*
 * Holds one SQLiteStatement in a public field and adds no behavior.
 */
package app.db.sqlite;

import android.database.sqlite.SQLiteStatement;

public class SqliteStatementWrapper 
{
	public SQLiteStatement statement;

	public SqliteStatementWrapper(SQLiteStatement statement)
	{
		this.statement = statement;
	}

}
