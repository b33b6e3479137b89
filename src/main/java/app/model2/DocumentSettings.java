/*
 * Each constructed instance is stored in both static fields and replaces earlier ones. The gallery
 * table's relation setup reads documentSettingsInstance.
 */
package app.model2;

public class DocumentSettings extends DocumentDao {

    // Singleton
    public static DocumentSettings documentSettingsInstance;
    public static DocumentSettings instance;

    public DocumentSettings() {
        documentSettingsInstance = this;
        instance = this;
    }
}
