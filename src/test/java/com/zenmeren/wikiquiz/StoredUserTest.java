/*
 * Logs Ana in with one driver, then launches a second driver from the launcher and requires the
 * menu within thirty seconds, with no login step in between.
 */
package com.zenmeren.wikiquiz;

import com.zenmeren.wikiquiz.menu.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;

/** A user who logged in once goes from the launcher straight to the menu the next time. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StoredUserTest {

    @Test
    public void aStoredUserGoesStraightToTheMenu() {
        AppDriver first = new AppDriver();
        LoginJobsTest.logInAsAna(first);

        AppDriver again = new AppDriver();
        again.launch();
        again.reach(MenuActivity.class, 30000);
    }
}
