package app.document.view;

import b.y.n0;

import app.quiz.core.model.Document;

/**
 * Defers the sizing call so it runs later with this document's width and height.
 */
public class DimensionRunnable implements Runnable {

    public final DocumentFragment fragment;
    public final Document size;

    public DimensionRunnable(DocumentFragment fragment, Document size) {
        this.fragment = fragment;
        this.size = size;
    }

    @Override
    public void run() {
        // The size object is read on run, not when the runnable is built.
        n0.a(size.getWidth(), size.getHeight(), fragment);
    }
}
