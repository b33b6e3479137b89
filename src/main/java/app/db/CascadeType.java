/*
 * Five constants naming ways a delete can spread to related rows.
 */
package app.db;

public enum CascadeType {
    CascadeTypeSoftDelete,
    CascadeTypeHardDelete,
    CascadeTypeSetNull,
    CascadeTypeRestrict,
    CascadeTypeNoAction
}
