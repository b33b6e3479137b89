/*
 * Subclass of ParcelableRecord that adds no members of its own.
 */
package app.model2;

public class ExtraParcelableRecord extends ParcelableRecord {}
