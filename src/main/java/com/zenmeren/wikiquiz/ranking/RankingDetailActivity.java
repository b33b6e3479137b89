/*
 * Shows the ranking summary held in RankingSession as a tabbed pager, with one
 * RankingDetailFragment per category. onCreate reads the shared summary and closes the activity at
 * once if none is set. Otherwise it fills a TabPagerAdapter's fragment list and title map,
 * attaches the adapter to the ViewPager and links the TabLayout to that pager. Only then does it
 * replace each tab with a custom inflated view, because setupWithViewPager is what creates the
 * tabs that getTabAt returns.
 */
package com.zenmeren.wikiquiz.ranking;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import common.util.AppUtils;

import com.google.android.material.tabs.TabLayout;

import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.quiz.core.base.BaseActivity;
import app.model2.ColorSettings;
import app.model2.QuizSession;
import app.ranking.RankingDetailFragment;
import app.ranking.RankingSession;
import d.f.d.o0.ranking.TabPagerAdapter;
import ranking.data.RankingCategory;
import ranking.data.RankingSummary;
import app.session.FontProvider;

public class RankingDetailActivity extends BaseActivity {

    public RankingSummary ranking;
    @Override
    public int getLayoutId() {
        return LayoutIds.activity_ranking_detail;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The summary comes from the RankingSession singleton, not from the launching intent; with
        // none set there is nothing to page through, so the activity finishes before any view is
        // built.
        this.ranking = RankingSession.getInstance().category;
        if (this.ranking==null) {
            finish();
            return;
        }

        setToolbarTitle(AppUtils.getString(StringIds.TR_RANKINGS));
        setDisplayHomeAsUpEnabled(true);

        ColorSettings clrs = theme;

        FragmentManager fm = getSupportFragmentManager();
        TabPagerAdapter adapter = new TabPagerAdapter(fm);
        RankingSummary ranking = this.ranking;
        // The list is cleared before filling so that tab index i always matches the i-th category
        // added below.
        adapter.fragments.clear();
        if (ranking!=null) {

            if (ranking.categories!=null && ranking.categories.size()>0) {
                for (RankingCategory cat : ranking.categories) {
                    // Anonymous sessions keep only a category whose id equals their session id;
                    // other sessions get a tab for every category.
                    if (QuizSession.getCurrent().isAnonymous() && !cat.getId().equals(QuizSession.getCurrent().getSessionId())) continue; //only add ranking if category id is your session id
                    //add a new tab for this category
                    String title = cat.getName();
                    Long id = cat.getId();
                    RankingDetailFragment frg = new RankingDetailFragment();
                    Bundle args = new Bundle();
                    // The fragment receives its title and category id as arguments under these two
                    // keys.
                    args.putString("BUNDLE_FRAGMENT_TITLE", title);
                    args.putLong("BUNDLE_FRAGMENT_ID", id);
                    frg.setArguments(args);
                    adapter.fragments.add(frg);
                    // Titles are stored per fragment instance; the tab labels below are read back
                    // through adapter.getPageTitle(i).
                    adapter.titles.put(frg,cat.getName());
                }
            }
        }

        ViewPager viewPager = (ViewPager) findViewById(ViewIds.ranking_detail_viewpager);
        viewPager.setAdapter(adapter);
        TabLayout tabMenu = (TabLayout) findViewById(ViewIds.ranking_detail_tabmenu);
        // The theme's text color fills the tab bar, while its icon color is used for the indicator
        // and the tab labels.
        tabMenu.setBackgroundColor(clrs.getTextColor());
        tabMenu.setSelectedTabIndicatorColor(clrs.getIconColor());
        tabMenu.setupWithViewPager(viewPager);

        //customized tab indicator
        for (int i=0;i<adapter.getCount();i++)
        {
            View root = getLayoutInflater().inflate(LayoutIds.item_tablayout, null);
            TextView tv = (TextView) root.findViewById(ViewIds.tv_item_tablayout_title);
            tv.setMaxLines(1);
            tv.setTypeface(FontProvider.getInstance().regular);
            tv.setText(adapter.getPageTitle(i));
            tv.setTextColor(clrs.getIconColor());
            TextView msgnum = (TextView) root.findViewById(ViewIds.tv_item_tablayout_badge);
            // The badge in the shared tab layout is not used here, so it is hidden on every tab.
            msgnum.setVisibility(View.GONE);
            TabLayout.Tab tab = tabMenu.getTabAt(i);
            tab.setCustomView(root);
        }
    }



}
