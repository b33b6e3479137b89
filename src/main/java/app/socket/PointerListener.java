package app.socket;

import app.model2.Document;

/**
 * Receives pointer updates tied to a document and a guid.
 */
public interface PointerListener {
    void updatePointer(Document document, long guid);
}
