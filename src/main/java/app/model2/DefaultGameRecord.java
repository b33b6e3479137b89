/*
 * A concrete, empty subclass of BaseGameRecord that adds no fields or behavior.
 */
package app.model2;

public class DefaultGameRecord extends BaseGameRecord {
}
