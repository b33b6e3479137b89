/*
 * Checks that tapping an achievement push notification leads from the menu to the achievements
 * screen once the user is logged in. The test then waits for the list to hold the four
 * achievements the server returns and reads their titles.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertTrue;

import com.zenmeren.wikiquiz.achievements.AchievementsActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** A tapped achievement push opens the achievements screen with the stand-in's achievements. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w411dp-h891dp")
public class AchievementsTest {

    @Test
    public void anAchievementPushOpensTheAchievements() throws Exception {
        AppDriver app = new AppDriver();
        LoginJobsTest.logInAsAna(app);

        // The arguments give the push's id, type, title and body; the type decides which screen
        // the app opens.
        PushNotificationTest.tapPush(app, "950", "ACHIEVEMENT", "Logro", "Primera partida");
        // The push is routed through the menu first, so the driver must pass MenuActivity before
        // AchievementsActivity becomes current.
        app.reach(MenuActivity.class, 30000);
        AchievementsActivity achievements = app.reach(AchievementsActivity.class, 20000);
        // The adapter fills asynchronously, so the count is polled instead of read once.
        assertTrue(app.runUntil(() -> achievements.adapter.getItemCount() == 4, 20000));
        List<String> texts = AppDriver.texts(achievements);
        assertTrue(texts.toString(), texts.contains("Logros") && texts.contains("Medio millar") && texts.contains("Propón 3 preguntas"));
    }
}
