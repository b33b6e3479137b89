package app.document.detail;

import androidx.fragment.app.Fragment;

import b.l.a.r;

import app.menu.BaseContentsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter backed by a plain list. The page count, titles and fragments all come from the
 * list's order.
 */
public class DocTabsAdapter extends r {

    public List<BaseContentsFragment> pages;

    public DocTabsAdapter(b.l.a.j_2 fm){
        super(fm);
        pages = new ArrayList<>();
    }

    @Override
    public int a() {
        return pages.size();
    }

    @Override
    public CharSequence a(int position) {
        return pages.get(position).getTitle();
    }

    @Override
    public Fragment b(int position) {
        return pages.get(position);
    }

    /**
     * Must be called after changing pages, so the pager picks up the new count.
     */
    public void refresh(){
        this.d();
    }
}
