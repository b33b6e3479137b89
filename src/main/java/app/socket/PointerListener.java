/*
 * Declares one callback that takes a Content item and a long guid.
 */
package app.socket;

import app.model2.Content;

public interface PointerListener {
    void updatePointer(Content document, long guid);
}
