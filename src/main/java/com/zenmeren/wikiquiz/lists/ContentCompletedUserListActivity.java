/*
 * Its three overrides give FriendListActivity the content-completed icon, the TR_COMPLETADOS title
 * key and list type 4, a code no other class here returns.
 */
package com.zenmeren.wikiquiz.lists;

import app.lists.ui.FriendListActivity;
import app.core2.DrawableResources;
import app.core2.StringIds;

public class ContentCompletedUserListActivity extends FriendListActivity {
    @Override
    public int getIconRes() {
        return DrawableResources.ico_content_completed_black_64;
    }

    @Override
    public int getTitleRes() {
        return StringIds.TR_COMPLETADOS;
    }

    @Override
    public int getListType() {
        return 4;
    }
}
