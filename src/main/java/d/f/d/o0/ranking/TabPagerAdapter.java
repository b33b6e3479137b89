/*
 * Supplies a view pager with fragments from an ordered list, one page per entry, and looks up each
 * page's title in a map keyed by the fragment itself.
 */
package d.f.d.o0.ranking;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;

import app.ranking.RankingDetailFragment;


import java.util.ArrayList;
import java.util.HashMap;

public class TabPagerAdapter extends FragmentPagerAdapter {
   public HashMap<RankingDetailFragment, String> titles = new HashMap<>();
   public ArrayList<RankingDetailFragment> fragments = new ArrayList();

   public TabPagerAdapter(FragmentManager _manager) {
      super(_manager);
   }

   @Override
   public int getCount() {
      return this.fragments.size();
   }

   @Override
   public CharSequence getPageTitle(int position) {
      Fragment fragment = this.getItem(position);
      // Out-of-range positions give null and so an empty title; a fragment with no map entry gives
      // null.
      return fragment instanceof RankingDetailFragment ? this.titles.get(fragment) : "";
   }

   @Override
   public Fragment getItem(int position) {
      return position >= 0 && position < this.getCount() ? this.fragments.get(position) : null;
   }
}
