/*
 * Subclass of DocumentAuthorTable; each construction overwrites the static instance with itself.
 */
package app.model2;

public class PrimaryContextHolder extends DocumentAuthorTable {

    public static PrimaryContextHolder instance;

    public PrimaryContextHolder() {
        instance = this;
    }
}
