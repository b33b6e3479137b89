/*
 * Record type that adds no members of its own to ParentLinkedRecord.
 */
package app.model2;

public class FilterEntity extends ParentLinkedRecord {
}
