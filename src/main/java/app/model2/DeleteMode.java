/*
 * Declares a single removal mode, FULL_DELETE, the only value callers can choose.
 */
package app.model2;

/**
 * How a record is removed from the local database.
 */
public enum DeleteMode {
    FULL_DELETE
}
