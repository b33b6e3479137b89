/*
 * Logs in as ana, opens the friends tab and checks follow state through profiles, the friends
 * search and the directory bar. row finds a friendsRecycler child by its text, and chip does the
 * same in chatRecycler, which holds the bar's chips. toggleFollow opens a profile, flips the
 * follow button and goes back to the menu. The two toggles reverse the starting state: Soporte
 * WikiQuiz becomes followed and Marta López unfollowed. Names and counts such as five rows depend
 * on the data StandInRunner.server answers with.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.core2.StringIds;
import app.core2.ViewIds;
import app.friends.FriendsFragment;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.menu.MenuActivity;
import com.zenmeren.wikiquiz.profile.ProfileActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * On the friends tab, ana opens the profile of a user she doesn't follow and follows them, then unfollows another one,
 * and opens the profile of a user with no avatar;
 * the friends list, asked again, shows who she follows. The directory's bar narrows the list to a city's users and back.
 */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w411dp-h891dp")
public class FollowUserTest {

    /**
     * Only laid-out children of the RecyclerView are searched, so a row outside the drawn area is
     * not found, and the AssertionError lists the texts that are.
     */
    static View row(FriendsFragment friends, String name) {
        for (int i = 0; i < friends.friendsRecycler.getChildCount(); i++) {
            if (AppDriver.texts(friends.friendsRecycler.getChildAt(i)).contains(name)) return friends.friendsRecycler.getChildAt(i);
        }
        throw new AssertionError(name + " not listed: " + AppDriver.texts(friends.friendsRecycler));
    }

    /**
     * following is the state expected after the click. The profile must first show the opposite,
     * and the button must then read TR_SIGUIENDO when following is true and TR_SEGUIR when false.
     * app.show(menu) comes first so each call starts from the menu.
     */
    static void toggleFollow(AppDriver app, MenuActivity menu, FriendsFragment friends, String name, boolean following) {
        app.show(menu);
        row(friends, name).performClick();
        ProfileActivity profile = app.reach(ProfileActivity.class, 20000);
        assertTrue("profile of " + name, app.runUntil(() -> profile.profileUser != null, 20000));
        assertEquals(!following, profile.profileUser.isFollowing());
        profile.followButton.performClick();
        String label = AppUtils.getString(following ? StringIds.TR_SIGUIENDO : StringIds.TR_SEGUIR);
        assertTrue("button now " + label, app.runUntil(() -> label.equals(profile.followButton.getText().toString()), 20000));
        // Leaving the profile returns to the menu, where the next row click is made.
        profile.onBackPressed();
    }

    @Test
    public void aFollowedUserIsListedAsFollowed() {
        AppDriver app = new AppDriver();
        MenuActivity menu = LoginJobsTest.logInAsAna(app);
        // Rows are read only when the shown fragment is a FriendsFragment with five children; an
        // earlier read could miss rows.
        menu.selectTabByType(4);
        app.runUntil(() -> LoginJobsTest.shown(menu) instanceof FriendsFragment
                && ((FriendsFragment) LoginJobsTest.shown(menu)).friendsRecycler.getChildCount() == 5, 20000);
        FriendsFragment friends = (FriendsFragment) LoginJobsTest.shown(menu);
        String following = AppUtils.getString(StringIds.TR_SIGUIENDO);
        // Before any toggle, Soporte WikiQuiz must lack the following label and Marta López must
        // have it.
        assertFalse(AppDriver.texts(row(friends, "Soporte WikiQuiz")).contains(following));
        assertTrue(AppDriver.texts(row(friends, "Marta López")).contains(following));

        toggleFollow(app, menu, friends, "Soporte WikiQuiz", true);
        toggleFollow(app, menu, friends, "Marta López", false);

        // Pedro has no avatar: his profile is drawn with the placeholder in its round avatar.
        app.show(menu);
        row(friends, "Pedro Ramírez").performClick();
        ProfileActivity pedro = app.reach(ProfileActivity.class, 20000);
        assertTrue("profile of Pedro", app.runUntil(() -> pedro.profileUser != null, 20000));
        assertTrue(AppDriver.texts(pedro).toString(), AppDriver.texts(pedro).contains("MX_pedro"));
        pedro.onBackPressed();

        // The friends search asks the stand-in again.
        for (String name : new String[]{"Soporte WikiQuiz", "Marta López"}) {
            // Only the first word is typed, e.g. Soporte for Soporte WikiQuiz, and the search must
            // narrow the list to that single row.
            friends.searchField.setText(name.split(" ")[0]);
            friends.getView().findViewById(ViewIds.tv_search).performClick();
            assertTrue(name + " found", app.runUntil(() -> AppDriver.texts(friends.friendsRecycler).contains(name)
                    && friends.friendsRecycler.getChildCount() == 1, 20000));
            // The following label must show only for Soporte WikiQuiz, followed by the first
            // toggle; Marta López was unfollowed by the second.
            assertEquals(name, name.startsWith("Soporte"), AppDriver.texts(friends.friendsRecycler).contains(following));
        }

        // The directory: Ciudad lists the cities, Madrid its users; the bar's back chip returns to the cities, and
        // "all" to the whole list.
        friends.searchField.setText("");
        // The search field was emptied just before, so no text from the search loop is left when
        // the directory opens.
        chip(friends, "Ciudad").performClick();
        assertTrue("cities", app.runUntil(() -> AppDriver.texts(friends.friendsRecycler).containsAll(List.of("Madrid", "Barcelona")), 20000));
        row(friends, "Madrid").performClick();
        assertTrue("users of Madrid", app.runUntil(() -> friends.friendsRecycler.getChildCount() == 1
                && AppDriver.texts(friends.friendsRecycler).contains("Marta López"), 20000));
        // While a city's users are listed, the bar's first chip is the back chip.
        friends.chatRecycler.getChildAt(0).performClick();
        assertTrue("back to the cities", app.runUntil(() -> AppDriver.texts(friends.friendsRecycler).contains("Madrid"), 20000));
        // The all chip is found by the TR_TODOS text read through AppUtils; the full five rows
        // must come back.
        chip(friends, AppUtils.getString(StringIds.TR_TODOS)).performClick();
        assertTrue("whole list", app.runUntil(() -> friends.friendsRecycler.getChildCount() == 5
                && AppDriver.texts(friends.friendsRecycler).containsAll(List.of("Marta López", "Soporte WikiQuiz")), 20000));
    }

    /**
     * Works like row, but over chatRecycler's laid-out children; it fails with the bar's texts
     * when the label is missing.
     */
    static View chip(FriendsFragment friends, String label) {
        for (int i = 0; i < friends.chatRecycler.getChildCount(); i++) {
            if (AppDriver.texts(friends.chatRecycler.getChildAt(i)).contains(label)) return friends.chatRecycler.getChildAt(i);
        }
        throw new AssertionError(label + " not in the bar: " + AppDriver.texts(friends.chatRecycler));
    }
}
