/*
 * Each construction overwrites the static instance with the newest object.
 */
package app.model2;

public class MessagesStore extends QuestionTable
{
	public static MessagesStore	instance;

	public MessagesStore()
	{
		instance = this;
	}
}
