package app.model2;

/**
 * Adds no members of its own to NamedItem.
 */
public class LegacyQuestionCategory extends NamedItem {

	/** The saved world's token (token), the one SessionManager.switchProject switches to. */
	public String getToken() {
		return (String) columnValues.get(fields.tokenColumn);
	}

	public String getOwnerToken() {
		return getToken();
	}
}
