/*
 * Abstract base for the contents pages: view creation passes straight through to the inherited
 * fragment, and every subclass must supply a title, which the pager shows as its tab label.
 */
package app.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.BaseFragment;

public abstract class BaseContentsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View onCreateView = super.onCreateView(inflater, viewGroup, savedInstanceState);
        return onCreateView;
    }

    public abstract String getTitle();
}
