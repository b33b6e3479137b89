/*
 * Keeps the most recently constructed instance in a static field, which each new construction
 * overwrites.
 */
package app.model2;

public class DefaultInstance extends LegalInfoTable {
	public static DefaultInstance instance;
	public DefaultInstance() {
		instance = this;
	}
}
