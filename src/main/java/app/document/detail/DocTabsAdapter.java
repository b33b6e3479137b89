/*
 * Pager adapter that serves a mutable list of content fragments, one page per entry, with each tab
 * title taken from the fragment's own getTitle. Callers change pages directly and then call
 * refresh so the pager re-reads the count.
 */
package app.document.detail;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;


import app.menu.BaseContentsFragment;

import java.util.ArrayList;
import java.util.List;

public class DocTabsAdapter extends FragmentPagerAdapter {

    public List<BaseContentsFragment> pages;

    public DocTabsAdapter(FragmentManager fm){
        super(fm);
        pages = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    public void refresh(){
        this.notifyDataSetChanged();
    }
}
