/*
 * A LevelTable whose newest instance is kept in a static field.
 */
package app.model2;

public class PrimaryTable extends LevelTable {

	public static PrimaryTable instance;

	public PrimaryTable() {
		instance = this;
	}

}
