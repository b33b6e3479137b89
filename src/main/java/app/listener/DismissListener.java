/*
 * Dialog callbacks, all with defaults. onDismissed calls onDismiss, which calls onDialogClosed, so
 * overriding a method in that chain also catches calls to the ones before it. onConfirm stands
 * alone.
 */
package app.listener;

/**
 * Told when a dialog is dismissed or its choice is confirmed; each listener overrides the one it
 * needs.
 */
public interface DismissListener {
    default void onDismiss() {
        onDialogClosed();
    }

    /** The dismissal under the name the document-created screen implements. */
    default void onDialogClosed() {
    }

    default void onConfirm() {
    }

    default void onDismissed() {
        onDismiss();
    }
}
