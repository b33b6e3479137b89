/*
 * Its three overrides give FriendListActivity the eye icon, the TR_VISUALIZACIONES title key and
 * list type 1, a code no other class here returns.
 */
package com.zenmeren.wikiquiz.lists;

import app.lists.ui.FriendListActivity;
import app.core2.DrawableResources;
import app.core2.StringIds;

public class ContentSeenUserListActivity extends FriendListActivity {
    @Override
    public int getIconRes() {
        return DrawableResources.ic_eye_on;
    }

    @Override
    public int getTitleRes() {
        return StringIds.TR_VISUALIZACIONES;
    }

    @Override
    public int getListType() {
        return 1;
    }
}
