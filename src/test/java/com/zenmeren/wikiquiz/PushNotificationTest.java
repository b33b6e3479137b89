/*
 * Drives a logged-in app that is in the background through two push messages and follows what each
 * tap opens. tapPush builds the data the receiver reads and hands it to a freshly created
 * FirebaseNotificationReceiver. It then fires the content intent of the notification posted under
 * the message's id. The test reaches the screens the tap launches in their order: the menu, the
 * notifications list, then the push's own screen. Both pushes rely on the single login at the
 * start and share one AppDriver.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import app.menu.ChallengesFragment;

import com.google.firebase.messaging.RemoteMessage;
import com.zenmeren.wikiquiz.docs.details.WebDetailActivity;
import com.zenmeren.wikiquiz.firebase.FirebaseNotificationReceiver;
import com.zenmeren.wikiquiz.lists.NotificationsListActivity;
import com.zenmeren.wikiquiz.menu.FragmentContainerActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * A push for the user's world, handed in while the app is in the background, shows a notification; tapped, it opens the
 * app, for the user logged in before, on the push's screen: luis's challenge opens the challenges, marta's view of a
 * document opens the document.
 */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w411dp-h891dp")
public class PushNotificationTest {

    /** The host hands the push for the world (id 1) to the app's receiver; the user taps the notification it shows. */
    static void tapPush(AppDriver app, String id, String type, String title, String alert) throws PendingIntent.CanceledException {
        // The app leaves the foreground before the message arrives, which is the case this test
        // covers.
        app.leave();
        Bundle data = new Bundle();
        data.putString("id", id);
        // The world id is always "1", so only pushes for world 1 are exercised.
        data.putString("wI", "1");
        data.putString("type", type);
        data.putString("t", title);
        data.putString("alert", alert);
        // Building and creating the service through Robolectric gives it an Android context before
        // onMessageReceived runs on the wrapped Bundle.
        Robolectric.buildService(FirebaseNotificationReceiver.class).create().get().onMessageReceived(new RemoteMessage(data));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the push id parsed as an int ("801" gives 801), so ids
        // must be numeric. If nothing was posted under that id, this line throws instead of
        // tapping.
        shadowOf(notifications).getNotification(Integer.parseInt(id)).contentIntent.send();
    }

    @Test
    public void pushesOpenTheirScreens() throws Exception {
        AppDriver app = new AppDriver();
        LoginJobsTest.logInAsAna(app);

        tapPush(app, "801", "NEW_CHALLENGE", "Nuevo reto", "luis te ha retado en Historia");
        // reach waits for each activity in launch order: menu first, then the list, then the
        // challenges container. A different order would wait on screens already passed.
        app.reach(MenuActivity.class, 30000);
        NotificationsListActivity list = app.reach(NotificationsListActivity.class, 20000);
        FragmentContainerActivity challenges = app.reach(FragmentContainerActivity.class, 30000);
        // The failure message is the screen's texts, so a timeout shows what was drawn instead.
        assertTrue(AppDriver.texts(challenges).toString(), app.runUntil(() -> AppDriver.texts(challenges).contains("Astronomía"), 20000));
        assertTrue(challenges.getSupportFragmentManager().getFragments().get(0) instanceof ChallengesFragment);
        // The push's notification is read now: ana has 3 unread left.
        assertEquals(3, list.newCount);

        // The document's notification finds its document in the documentation tree that the menu loads.
        tapPush(app, "901", "PUBLICATION_VIEWED", "Visto", "marta ha visto «Roma imperial»");
        // The second push is followed through the same menu-then-list order before its document
        // screen.
        app.reach(MenuActivity.class, 30000);
        app.reach(NotificationsListActivity.class, 20000);
        WebDetailActivity document = app.reach(WebDetailActivity.class, 30000);
        assertTrue(app.runUntil(() -> AppDriver.texts(document).contains("Roma imperial"), 10000));
    }
}
