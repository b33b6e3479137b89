/*
 * Logs in and opens the notifications list from the menu. It checks the first page, the unread
 * count and one item, then drags the list to load and check the second page.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import app.core2.ViewIds;

import com.zenmeren.wikiquiz.lists.NotificationsListActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** The menu's notifications list shows the first page of the stand-in's notifications and, scrolled, loads the next. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w411dp-h891dp")
public class NotificationsTest {

    @Test
    public void theNotificationsListLoadsMore() {
        AppDriver app = new AppDriver();
        MenuActivity menu = LoginJobsTest.logInAsAna(app);
        menu.findViewById(ViewIds.img_menu_notifications).performClick();
        NotificationsListActivity list = app.reach(NotificationsListActivity.class, 20000);

        // ana has 62 notifications, 4 of them unread: a page holds 50.
        assertTrue("first page", app.runUntil(() -> list.feedAdapter != null && list.feedAdapter.getItemCount() == 50, 20000));
        // A page holds 50, so 62 arrive as 50 and then 12. The offset steps by the page size: 50
        // after the first page and 100 after the second, though only 62 exist.
        assertEquals(50, list.offset);
        assertTrue(AppDriver.texts(list.recyclerView).contains("luis te ha retado en Historia"));
        assertEquals(4, list.newCount);

        // The user drags the list up at its end, waits, and lifts the finger.
        long down = SystemClock.uptimeMillis();
        // A down at y 600 and a move to y 400 drag the content up 200 px in the list's own
        // coordinates.
        list.recyclerView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 200, 600, 0));
        list.recyclerView.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, 200, 400, 0));
        assertTrue("next page", app.runUntil(() -> list.feedAdapter.getItemCount() == 62, 20000));
        assertEquals(100, list.offset);
        assertTrue(AppDriver.texts(list.recyclerView).contains("marta ha completado «La fotosíntesis»"));
    }
}
