package com.zenmeren.wikiquiz.play;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import b.l.a.s;
import b.y.n0;

import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.quiz.core.activity.BaseActivity;
import app.friends.FriendsFragment;
import app.model2.ColorSettings;

/**
 * <p>A activity to select a friend of user.</p>
 *
 */
public class SelectFriendActivity extends BaseActivity {


    /**
     * Screen listing the user's friends to pick an opponent, shown through a FriendsFragment.
     */
    @SuppressLint("StringFormatInvalid")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setToolbarTitle(n0.f(StringIds.TR_SELECCIONA_OPONENTE));
        final ColorSettings colors = ColorSettings.getFirstInstance();
        // Without colour settings the screen shows an error and stops before the fragment is
        // added.
        if (colors == null) {
            showError(this, n0.f(StringIds.TR_SE_HA_PRODUCIDO_UN_ERROR_INESPERADO_DISCULPE_LAS_MOLESTIAS));
            return;
        }
        super.setToolbarColor(colors.getTextColor());

        final FriendsFragment fragment = new FriendsFragment();
        final s transaction = this.j2().a();
        transaction.a(ViewIds.fragment_settings, fragment);
        transaction.a();
        // The flag is set after the transaction is committed; this is fine only while the commit
        // is not run at once and the fragment reads the flag later.
        fragment.isRoomChat = true;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_select_friend;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 8866 closes this screen whatever the request; 5566 closes it only when it answers
        // request 5555.
        if (resultCode == 8866 || (requestCode == 5555 && resultCode == 5566)) {
            this.finish();
        }
    }


}
