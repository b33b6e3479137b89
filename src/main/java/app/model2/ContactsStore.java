/*
 * Each construction overwrites the static instance with the newest object.
 */
package app.model2;

public class ContactsStore extends GameQuestionCategoryTable
{
	public static ContactsStore	instance;

	public ContactsStore()
	{
		instance = this;
	}
}
