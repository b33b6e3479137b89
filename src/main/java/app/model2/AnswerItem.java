package app.model2;

import app.fragment.BaseFragment;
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

}
