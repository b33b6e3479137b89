/*
 * The two join kinds a Join records: inner or left.
 */
package app.db.query;

public enum JoinType
{
	INNER_JOIN, LEFT_JOIN;
	private JoinType()
	{

	}
}
