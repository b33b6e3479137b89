/*
 * Each construction overwrites the static currentSession, so it refers to the most recently built
 * instance.
 */
package app.model2;

public class SessionHolder3 extends UserTokenTable
{
	public static SessionHolder3 currentSession;


	public SessionHolder3()
	{
		currentSession = this;
	}

}
