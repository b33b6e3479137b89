/*
 * Sets up a screen with a translated prompt as its toolbar title, colours the toolbar from the
 * first ColorSettings instance and hosts a FriendsFragment with isRoomChat set. It closes when a
 * child screen returns certain result codes.
 */
package com.zenmeren.wikiquiz.play;

import androidx.fragment.app.FragmentTransaction;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import common.util.AppUtils;

import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.quiz.core.base.BaseActivity;
import app.friends.FriendsFragment;
import app.model2.ColorSettings;

/**
 * <p>A activity to select a friend of user.</p>
 *
 */
public class SelectFriendActivity extends BaseActivity {


    @SuppressLint("StringFormatInvalid")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setToolbarTitle(AppUtils.getTranslation(StringIds.TR_SELECCIONA_OPONENTE));
        final ColorSettings colors = ColorSettings.getFirstInstance();
        // When there is no ColorSettings, it shows an error and returns before the fragment is
        // added.
        if (colors == null) {
            showError(this, AppUtils.getTranslation(StringIds.TR_SE_HA_PRODUCIDO_UN_ERROR_INESPERADO_DISCULPE_LAS_MOLESTIAS));
            return;
        }
        super.setToolbarColor(colors.getTextColor());

        final FriendsFragment fragment = new FriendsFragment();
        final FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.add(ViewIds.fragment_settings, fragment);
        transaction.commit();
        // commit only schedules the transaction, so this flag is set on the main thread before the
        // fragment gets attached.
        fragment.isRoomChat = true;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_select_friend;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 8866 from any request finishes the screen. Result 5566 finishes it only for
        // request 5555.
        if (resultCode == 8866 || (requestCode == 5555 && resultCode == 5566)) {
            this.finish();
        }
    }


}
