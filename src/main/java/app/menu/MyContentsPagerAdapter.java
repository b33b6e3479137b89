package app.menu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Page count, titles and pages all come from one list, so list order is tab order. Indexes outside
 * the list throw.
 */
public class MyContentsPagerAdapter extends b.l.a.r {
    public List<BaseContentsFragment> fragments = new ArrayList<>();

    public MyContentsPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int a() {
        return this.fragments.size();
    }

    @Override
    public CharSequence a(int i) {
        return this.fragments.get(i).getTitle();
    }

    @Override
    public Fragment b(int i) {
        return this.fragments.get(i);
    }
}
