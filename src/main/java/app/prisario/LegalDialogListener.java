/*
 * A single callback delivers the dialog's outcome, and implementers receive all three flags at
 * once.
 */
package app.prisario;

/**
 * Answer of the legal (GDPR) dialog: whether the user accepted, and which of the two policies
 * (privacy, use of data) the dialog showed.
 */
public interface LegalDialogListener {
    void onResult(boolean accepted, boolean privacyPolicyShown, boolean userDataPolicyShown);
}
