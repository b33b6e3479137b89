package app.model2;

import app.base.BaseFragment;
import app.chat.fragment.ChatFragment;
import app.document.view.DocManagerFragment;
import app.friends.FriendsFragment;
import app.menu.ChallengesFragment;
import app.menu.MyContentsFragment;
import app.menu.PlayFragment;
import app.menu.RankingFragment;
import app.menu.RankingFragment2;

/**
 * Maps the integer from getLastName to a screen fragment.
 */
public class AnswerItem extends UserPrivacyBase {

    // Fragment for the entry's numeric type; null for unknown types
    /** The tab table, under the name the tab screens read its columns by. */
    public WorldTabTable table = schema;

    public BaseFragment createHandler() {
        // Auto-unboxing throws if getLastName returns null.
        int mode = this.getLastName();
        switch (mode) {
            case 1: {
                return new PlayFragment();
            }
            case 2: {
                return new ChallengesFragment();
            }
            case 3: {
                return new RankingFragment();
            }
            case 4: {
                return new FriendsFragment();
            }
            case 5: {
                return new RankingFragment2();
            }
            case 6: {
                return new DocManagerFragment();
            }
            // Codes 7 to 18 fall through to null.
            case 19: {
                return new ChatFragment();
            }
            case 20: {
                return new MyContentsFragment();
            }
            default: {
            }
        }
        return null;
    }

    // The tab's fields under the names the menu (MenuActivity, its pager and tab listener) reads them by.

    /** The tab type (1 play, 2 challenges, 3 ranking, ..., 19 chat, 20 my contents). */
    public Integer getType() {
        return getLastName();
    }

    public Integer getProfileId() {
        return getLastName();
    }

    /** The world tab id (world_tab_id) handed to the tab's fragment. */
    public int getTabIndex() {
        Object id = columnValues.get(schema.worldTabId);
        return id instanceof Number ? ((Number) id).intValue() : 0;
    }

    /** The world tab id (world_tab_id) as stored; null when unset. */
    public Integer getTabType() {
        Object id = columnValues.get(schema.worldTabId);
        return id instanceof Number ? ((Number) id).intValue() : null;
    }

    /** The folder a documents tab opens (folder_tab_id), or null. */
    public Long getFolderId() {
        Object id = columnValues.get(schema.folderTabId);
        return id instanceof Number ? ((Number) id).longValue() : null;
    }

    /** Whether the header shows the world's title above this tab (shows_sub_title). */
    public boolean getShowTitle() {
        return Boolean.TRUE.equals(columnValues.get(schema.showsSubTitle));
    }

}
