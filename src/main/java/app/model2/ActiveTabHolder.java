/*
 * Subclass of WorldPrivacyConfig; each construction overwrites the static instance.
 */
package app.model2;

public  class ActiveTabHolder extends WorldPrivacyConfig {

	public static ActiveTabHolder instance;
	

	public ActiveTabHolder()  {
		instance = this;
	}

}
