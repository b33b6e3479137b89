/*
 * A drawer listener that keeps a PathDetailActivity reference, but all four callbacks are empty,
 * so sliding, opening, closing and state changes trigger no action through it.
 */
package path.listeners;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.zenmeren.wikiquiz.document_path.PathDetailActivity;

public class PathDrawerListener implements DrawerLayout.DrawerListener {
    public final PathDetailActivity activity;

    public PathDrawerListener(PathDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }
}
