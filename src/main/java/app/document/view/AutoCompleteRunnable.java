/*
 * A delayed task that completes a document through the fragment's socket helper. The check runs
 * when the task runs, not when it is posted, so a document completed in the meantime, or a
 * fragment no longer attached (getContext null), is skipped.
 */
package app.document.view;

import app.model2.Content;

/**
 * Marks a document that completes on its own as completed once its viewing has gone on for a
 * moment, unless it was completed meanwhile.
 */
public class AutoCompleteRunnable implements Runnable {

    public final DocumentFragment fragment;
    public final Content document;

    public AutoCompleteRunnable(DocumentFragment fragment, Content document) {
        this.fragment = fragment;
        this.document = document;
    }

    @Override
    public void run() {
        if (!document.isCompleted() && fragment.getContext() != null)
            fragment.socketHelper.setDocumentCompleted(fragment.getContext(), document);
    }
}
