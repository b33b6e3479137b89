/*
 * Each construction overwrites the static instance with the newest object.
 */
package app.model2;

public class ScoreStore extends WorldHelpScreenTableSchema
{
	public static ScoreStore	instance;

	public ScoreStore()
	{
		instance = this;
	}
}
