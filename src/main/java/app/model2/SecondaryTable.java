/*
 * A UserPointTable whose newest instance is kept in a static field.
 */
package app.model2;

public class SecondaryTable extends UserPointTable {

	public static SecondaryTable instance;

	public SecondaryTable() {
		instance = this;
	}

}
