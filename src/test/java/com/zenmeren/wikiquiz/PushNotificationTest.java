package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.core2.QuizPreferences;
import app.menu.ChallengesFragment;
import app.notifications.NotificationIntentBuilder;

import com.zenmeren.wikiquiz.firebase.FirebaseNotificationReceiver;
import com.zenmeren.wikiquiz.lists.NotificationsListActivity;
import com.zenmeren.wikiquiz.main.SplashActivity;
import com.zenmeren.wikiquiz.menu.FragmentContainerActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** A tapped push opens the app, for the user logged in before, on the push's screen: luis's challenge opens the challenges. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w411dp-h891dp")
public class PushNotificationTest {

    /** The intent a tapped push opens: the push's data read and turned into the notification's intent by the app's own receiver and builder. */
    static Intent tappedPush(String id, String type, String title, String alert) {
        Map<String, String> data = new HashMap<>();
        data.put("id", id);
        data.put("wI", String.valueOf(QuizPreferences.getInstance().getWorldId()));
        data.put("type", type);
        data.put("t", title);
        data.put("alert", alert);
        return new NotificationIntentBuilder(RuntimeEnvironment.getApplication())
                .buildIntent(FirebaseNotificationReceiver.parseData(data), true);
    }

    @Test
    public void aChallengePushOpensTheChallenges() {
        LoginJobsTest.logInAsAna(new AppDriver());

        AppDriver app = new AppDriver();
        app.show(Robolectric.buildActivity(SplashActivity.class, tappedPush("801", "NEW_CHALLENGE", "Nuevo reto", "luis te ha retado en Historia")).setup().get());
        app.reach(MenuActivity.class, 30000);
        NotificationsListActivity list = app.reach(NotificationsListActivity.class, 20000);
        FragmentContainerActivity challenges = app.reach(FragmentContainerActivity.class, 30000);
        assertTrue(AppDriver.texts(challenges).toString(), app.runUntil(() -> AppDriver.texts(challenges).contains("Astronomía"), 20000));
        assertTrue(challenges.getSupportFragmentManager().getFragments().get(0) instanceof ChallengesFragment);
        // The push's notification is read now: ana has 3 unread left.
        assertEquals(3, list.newCount);
    }
}
