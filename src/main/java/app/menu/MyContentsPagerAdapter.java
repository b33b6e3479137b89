/*
 * Serves a caller-filled list of contents fragments to a view pager. The count is the list size,
 * page i is the fragment at index i, and its title comes from getTitle(). Callers call
 * notifyDataSetChanged after changing the list.
 */
package app.menu;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class MyContentsPagerAdapter extends FragmentPagerAdapter {
    public List<BaseContentsFragment> fragments = new ArrayList<>();

    public MyContentsPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return this.fragments.get(i).getTitle();
    }

    @Override
    public Fragment getItem(int i) {
        return this.fragments.get(i);
    }
}
