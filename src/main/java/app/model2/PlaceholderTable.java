/*
 * An OptionBase subclass that adds no state or behaviour.
 */
package app.model2;

public class PlaceholderTable extends OptionBase {

	public PlaceholderTable() {
	}

}
