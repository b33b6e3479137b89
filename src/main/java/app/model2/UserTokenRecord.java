/*
 * Reads the token string stored under tokenKeyColumn in the inherited column map; getOwnerToken
 * returns that same value.
 */
package app.model2;

/**
 * A row of the "user_token" table, read and written through UserTokenTable: a world the user joined, which the menu
 * lists to switch to.
 */
public class UserTokenRecord extends BaseTable {

	/** The joined world's token (token_key), the one SessionManager.switchProject switches to. */
	public String getToken() {
		return (String) columnValues.get(columns.tokenKeyColumn);
	}

	public String getOwnerToken() {
		return getToken();
	}
}
