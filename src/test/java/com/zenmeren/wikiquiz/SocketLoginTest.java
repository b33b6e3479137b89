/*
 * Logs in, waits for the app's socket to connect, then sends the login event and checks that the
 * reply reports success.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertTrue;

import app.socket.SocketHelper;

import com.zenmeren.wikiquiz.menu.MenuActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;

/** The app's socket logs in to the stand-in's socket.io side with the logged-in user's WSSE header. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SocketLoginTest {

    @Test
    public void theSocketLogsInAsTheUser() throws Exception {
        AppDriver app = new AppDriver();
        MenuActivity menu = LoginJobsTest.logInAsAna(app);
        assertTrue("connected", app.runUntil(() -> SocketHelper.socket.connected(), 20000));

        Object[] answer = new Object[1];
        // The listener is registered before sendLogin so a fast reply cannot arrive unheard. Only
        // the first argument is kept.
        SocketHelper.socket.on("login_response", args -> answer[0] = args[0]);
        WikiQuizApplication.appHelper.sendLogin(menu);
        assertTrue("answered", app.runUntil(() -> answer[0] != null, 20000));
        assertTrue(((JSONObject) answer[0]).getBoolean("success"));
    }
}
