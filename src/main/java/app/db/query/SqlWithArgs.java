/*
 * Pairs an SQL string with its argument values; the constructor replaces the default empty list
 * with the caller's list.
 */
package app.db.query;

import java.util.ArrayList;

public class SqlWithArgs
{
	public String sql;
	public ArrayList<Object> args = new ArrayList<Object>();

	public SqlWithArgs(String sql, ArrayList<Object> args)
	{
		this.sql = sql;
		this.args = args;
	}

	@Override
	public String 
	toString() 
	{
		return "SqlWithArgs [sql=" + sql + ", args=" + args + "]";
	}
	
}
