/*
 * Each construction overwrites the static currentContext, so it refers to the most recently built
 * instance.
 */
package app.model2;

public class SessionContext2 extends FolderTable
{
	public static SessionContext2 currentContext;


	public SessionContext2()
	{
		currentContext = this;
	}
}
