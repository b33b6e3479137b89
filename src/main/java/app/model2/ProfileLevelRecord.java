/*
 * Adds no members; it behaves exactly as ParcelableEntity does.
 */
package app.model2;

public class ProfileLevelRecord extends ParcelableEntity {
}
