/*
 * GalleryImageTable subclass whose constructor publishes the most recently built object through
 * the static instance field.
 */
package app.model2;

public class SessionState2 extends GalleryImageTable {

    public static SessionState2 instance;

    public SessionState2() {
        instance = this;
    }

}
