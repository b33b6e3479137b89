package app.listener;

/**
 * Told when a dialog is dismissed or its choice is confirmed; each listener overrides the one it
 * needs.
 */
public interface DismissListener {
    default void onDismiss() {
    }

    default void onConfirm() {
    }
}
