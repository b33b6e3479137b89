/*
 * Its three overrides give FriendListActivity the favourite icon, the TR_FAVORITOS title key and
 * list type 3, a code no other class here returns.
 */
package com.zenmeren.wikiquiz.lists;

import app.lists.ui.FriendListActivity;
import app.core2.DrawableResources;
import app.core2.StringIds;

public class ContentFavUserListActivity extends FriendListActivity {
    @Override
    public int getIconRes() {
        return DrawableResources.ic_favourite_32;
    }

    @Override
    public int getTitleRes() {
        return StringIds.TR_FAVORITOS;
    }

    @Override
    public int getListType() {
        return 3;
    }
}
