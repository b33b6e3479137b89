/*
 * Empty base type; UriNameGenerator extends it and adds no shared state.
 */
package app.db;

public class BaseEntity {

    public BaseEntity() {}
}
