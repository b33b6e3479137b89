/*
 * Erase observer that only stores the DocumentPanel it belongs to.
 */
package app.document.view;

import app.docs.download.DocumentEraser;

public class ConfirmListener implements DocumentEraser.EraseObserver {

    public final DocumentPanel owner;


    public ConfirmListener(DocumentPanel owner) {
        this.owner = owner;

    }
}
