/*
 * Runs the app from its launcher activity against the test server, printing every screen and its
 * texts, and passes when the app reaches the world form. No world has been chosen at that point,
 * so the splash goes straight to the form.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertTrue;

import com.zenmeren.wikiquiz.login.WorldFormActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;

/**
 * The program's start (build/start.sh): the launcher activity under Robolectric against the backend's stand-in,
 * following the activities the app starts and printing each screen and its texts. With no world chosen yet, the app
 * goes from the splash to the world form.
 */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AppStart {

    @Test
    public void launcherLeadsToTheWorldForm() {
        AppDriver app = new AppDriver();
        // Printing is turned on before launch so the splash and every later screen are written
        // out.
        app.print = true;
        app.launch();
        // 30 seconds covers the splash's server calls before the form appears.
        WorldFormActivity form = app.reach(WorldFormActivity.class, 30000);
        assertTrue(form.getClass().getSimpleName(), !AppDriver.texts(form).isEmpty());
    }
}
