/*
 * Adds no members, so it behaves exactly as a ThreadRecord.
 */
package app.model2;

public class ProfileTableExtension extends ThreadRecord {
}
