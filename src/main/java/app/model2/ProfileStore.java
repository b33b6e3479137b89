/*
 * Each construction overwrites the static instance with the newest object.
 */
package app.model2;

public class ProfileStore extends SharedDocLinkTable
{
	public static ProfileStore	instance;

	public ProfileStore()
	{
		instance = this;
	}
}
