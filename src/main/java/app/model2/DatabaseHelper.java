/*
 * Subclass of SchemaRegistry that adds nothing and inherits all its behaviour.
 */
package app.model2;

public class DatabaseHelper extends SchemaRegistry {
}
