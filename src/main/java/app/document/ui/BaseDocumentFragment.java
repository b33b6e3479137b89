/*
 * Abstract base for the document screens: each subclass must supply initContent, and onCreateView
 * only delegates to BaseContentsFragment, so subclasses call it first and then fill its rootView.
 */
package app.document.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.menu.BaseContentsFragment;

public abstract class BaseDocumentFragment extends BaseContentsFragment {

    public abstract void initContent();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
