/*
 * Titled entity type that adds no members of its own.
 */
package app.model2;

public class MessageRecord extends TitledEntity {

}
