/*
 * Subclass of GameDao; every constructor call replaces the static instance.
 */
package app.model2;

public class LatestRecordHolder extends GameDao {

	public static LatestRecordHolder instance;
	

	public LatestRecordHolder()  {
		instance = this;
	}

}
