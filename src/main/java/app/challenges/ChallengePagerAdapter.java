/*
 * Serves one page per basic item of the current QuizSession, read once at construction. Each page
 * fragment comes from the item's createHandler and is tagged with the item's tab index;
 * document-manager pages also receive the item's folder id.
 */
package app.challenges;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;


import app.base.BaseFragment;
import app.document.view.DocManagerFragment;
import app.model2.AnswerItem;
import app.model2.QuizSession;

import java.util.List;

public class ChallengePagerAdapter extends FragmentPagerAdapter {

    public List<AnswerItem> games;

    public ChallengePagerAdapter(FragmentManager fm) {
        super(fm);
        this.games = QuizSession.getCurrent().getBasicItems();
    }

    @Override
    public int getCount() {
        return games.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return games.get(position).getTitle();
    }

    @Override
    public Fragment getItem(int position) {
        // Creates a new fragment on each call; the folder id goes in under FOLDER_ID only when the
        // item has one.
        BaseFragment handler = games.get(position).createHandler();
        handler.worldTabId = games.get(position).getTabIndex();

        if(handler instanceof DocManagerFragment){
            if(games.get(position).getFolderId() != null) {
                Bundle data = new Bundle();
                data.putLong("FOLDER_ID", games.get(position).getFolderId());
                handler.setArguments(data);
            }
        }

        return handler;
    }

    public AnswerItem getGame(int position) {
        return games.get(position);
    }
}
