/*
 * Declares no members of its own beyond those of ParcelableDocumentRecord.
 */
package app.model2;

public class TokenRecord extends ParcelableDocumentRecord {
}
