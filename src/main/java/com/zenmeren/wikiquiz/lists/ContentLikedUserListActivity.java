/*
 * Its three overrides give FriendListActivity a heart icon, the TR_ME_GUSTA title key and list
 * type 2, matching CommentLikedUserListActivity exactly.
 */
package com.zenmeren.wikiquiz.lists;

import app.lists.ui.FriendListActivity;
import app.core2.DrawableResources;
import app.core2.StringIds;

public class ContentLikedUserListActivity extends FriendListActivity {
    @Override
    public int getIconRes() {
        return DrawableResources.ic_heart_empty;
    }

    @Override
    public int getTitleRes() {
        return StringIds.TR_ME_GUSTA;
    }

    @Override
    public int getListType() {
        return 2;
    }
}
