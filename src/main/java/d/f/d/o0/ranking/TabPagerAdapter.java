package d.f.d.o0.ranking;

import androidx.fragment.app.Fragment;

import app.ranking.RankingDetailFragment;

import b.l.a.j_2;
import b.l.a.r;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pages are the entries of fragments in list order; titles is keyed by the fragment instance, so a
 * page without a titles entry gets a null title.
 */
public class TabPagerAdapter extends r {
   public HashMap<RankingDetailFragment, String> titles = new HashMap<>();
   public ArrayList<RankingDetailFragment> fragments = new ArrayList();

   public TabPagerAdapter(j_2 _manager) {
      super(_manager);
   }

   @Override
   public int a() {
      return this.fragments.size();
   }

   @Override
   public CharSequence a(int position) {
      Fragment fragment = this.b(position);
      return fragment instanceof RankingDetailFragment ? this.titles.get(fragment) : "";
   }

   @Override
   public Fragment b(int position) {
      // Out-of-range positions give null instead of throwing, so callers of b must handle a
      // missing page.
      return position >= 0 && position < this.a() ? this.fragments.get(position) : null;
   }
}
