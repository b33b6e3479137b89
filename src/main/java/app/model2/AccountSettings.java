/*
 * Each newly built instance is stored in a static field and replaces the earlier one, so the field
 * always holds the latest.
 */
package app.model2;

public class AccountSettings extends DocumentQuestionCategoryTable {

	// Singleton
	public static AccountSettings accountSettingsInstance;

	public AccountSettings() {
		accountSettingsInstance = this;
	}
}
