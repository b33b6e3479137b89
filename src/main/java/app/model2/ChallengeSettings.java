/*
 * Each constructed instance replaces the one held in the static challengeSettingsInstance field.
 */
package app.model2;

public class ChallengeSettings extends RankingCategoryTable {

	// Singleton
	public static ChallengeSettings challengeSettingsInstance;

	public ChallengeSettings() {
		challengeSettingsInstance = this;
	}
}
