/*
 * Plays one solo game of Música through each media question type and checks the result dialog.
 * dragPanelUp and feedback are per-question steps, and the SoloGameTest helpers find questions,
 * tap answers and test window bounds. ShadowShownSurfaceView, installed through @Config, gives
 * SurfaceView a holder with a real Surface. The video and sound URLs are registered with
 * ShadowMediaPlayer before the app starts, so their playback has a known length.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;


import com.zenmeren.wikiquiz.menu.MenuActivity;
import com.zenmeren.wikiquiz.play.GameScreenActivity;
import com.zenmeren.wikiquiz.play.IndividualGameActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/**
 * A solo game of the stand-in's "Música": a video, a sound, a picture, pictures as answers and a hotspot, one answered
 * wrong, to the result.
 */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = MediaGameTest.ShadowShownSurfaceView.class)
public class MediaGameTest {

    /** Drags the game's answer panel up by its handle, as a user does once the media has shown. */
    static void dragPanelUp(AppDriver app, GameScreenActivity game) {
        View handle = game.findViewById(R.id.play_arrow_icon);
        // A touch outside the window would miss the handle, so the drag fails at once if the
        // handle never gets inside.
        app.runUntil(() -> SoloGameTest.insideWindow(game, handle), 10000);
        assertTrue("the panel's handle is not in the window", SoloGameTest.insideWindow(game, handle));
        int[] at = new int[2];
        handle.getLocationInWindow(at);
        // The gesture starts at the handle's centre in window coordinates. A 40×40 handle at (100,
        // 1500) gives (120, 1520), dragged to (120, 1320).
        float x = at[0] + handle.getWidth() / 2f, y = at[1] + handle.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        View window = game.getWindow().getDecorView();
        // The events go to the decor view so normal dispatch routes them to the handle. All three
        // share one down time, with the move 50 ms and the lift 100 ms later.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x, y - 200, 0));
    }

    /** Waits until the feedback of the answer given shows. */
    static void feedback(AppDriver app, GameScreenActivity game, String result) {
        assertTrue(result, app.runUntil(() -> AppDriver.texts(game).contains(result), 10000));
    }

    /** The phone gives a shown SurfaceView its surface, which the game releases after a video; Robolectric's holder has none. */
    @Implements(SurfaceView.class)
    public static class ShadowShownSurfaceView extends ShadowSurfaceView {
        /**
         * One holder per shadow; its getSurface always returns the same Surface, so releasing it
         * after a video acts on a real object.
         */
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            private final Surface surface = new Surface();

            @Override
            public Surface getSurface() {
                return surface;
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    @Test
    public void aGameOfMediaQuestionsAsksEachKind() {
        // The phone plays the stand-in's video and sound, of 3 s each.
        for (String media : new String[] {"question_video.mp4", "question_sound.m4a"}) {
            // MediaInfo(3000, 0) sets a 3000 ms duration and no prepare delay; the key must be the
            // exact URL the app plays.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://localhost:8443/files/0/" + media), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        AppDriver app = new AppDriver();
        MenuActivity menu = LoginJobsTest.logInAsAna(app);
        SoloGameTest.click(app, SoloGameTest.openCategories(app, menu).recycler, "Música");
        IndividualGameActivity game = app.reach(IndividualGameActivity.class, 20000);

        // A video: once it plays, the answers come as the panel is dragged up.
        SoloGameTest.questionInsideWindow(app, game, "¿De qué color es el escenario del vídeo?");
        // The panel is dragged only after player.mediaStarted shows that the question's media
        // began.
        app.runUntil(() -> game.player.mediaStarted, 20000);
        dragPanelUp(app, game);
        SoloGameTest.answer(app, game, "Azul");
        feedback(app, game, "Correct");
        // A sound, the same way; this one answered wrong.
        SoloGameTest.questionInsideWindow(app, game, "¿Qué nota suena?");
        app.runUntil(() -> game.player.mediaStarted, 20000);
        dragPanelUp(app, game);
        SoloGameTest.answer(app, game, "Do");
        feedback(app, game, "Wrong");
        // A picture, which the zoom shows large and closes; the answers come once it has shown.
        SoloGameTest.questionInsideWindow(app, game, "¿Qué instrumento es este?");
        View zoom = game.findViewById(R.id.play_zoom_button);
        app.runUntil(() -> game.player.mediaStarted && zoom.isShown(), 20000);
        zoom.performClick();
        ImageView large = game.findViewById(R.id.play_preview_image);
        assertTrue(SoloGameTest.insideWindow(game, large) && large.getDrawable() != null);
        game.findViewById(R.id.play_action_button).performClick();
        assertTrue(!large.isShown());
        SoloGameTest.answer(app, game, "Violín");
        feedback(app, game, "Correct");
        // Four pictures as answers, each with its zoom mark. Simplify greys two wrong ones, which a tap no longer answers;
        // the right one, zoomed, is tapped.
        SoloGameTest.questionInsideWindow(app, game, "¿Cuál es la portada del disco?");
        int[] pictures = {R.id.play_first_hotspot, R.id.play_second_hotspot, R.id.play_third_hotspot, R.id.play_fourth_hotspot};
        int[] marks = {R.id.play_first_check, R.id.play_second_check, R.id.play_third_check, R.id.play_fourth_check};
        // shuffledOrder maps each on-screen slot to an answer index, so indexOf(k) is the slot
        // showing answer k. The test takes answer 0 as right and 2 and 3 as the two Simplify
        // greys. For example, order [2, 0, 3, 1] puts the right picture in slot 1 and the greyed
        // ones in slots 0 and 2.
        List<Integer> slots = game.player.shuffledOrder;
        View right = game.findViewById(pictures[slots.indexOf(0)]);
        View simplify = game.findViewById(R.id.container_play_option_simply);
        assertTrue(app.runUntil(() -> SoloGameTest.insideWindow(game, right) && simplify.isClickable(), 20000));
        simplify.performClick();
        View taken = game.findViewById(pictures[slots.indexOf(2)]);
        // Greyed answers are drawn at half opacity; the right one stays opaque.
        assertTrue(taken.getAlpha() == 0.5f && game.findViewById(pictures[slots.indexOf(3)]).getAlpha() == 0.5f && right.getAlpha() == 1f);
        taken.performClick();
        // Here runUntil must return false: 500 ms pass with no Wrong drawn after the greyed tap.
        assertFalse(app.runUntil(() -> AppDriver.texts(game).contains("Wrong"), 500));
        // The right slot's zoom mark opens the zoomed view, where the right picture stays shown
        // and takes the answering tap.
        game.findViewById(marks[slots.indexOf(0)]).performClick();
        assertTrue(app.runUntil(() -> game.findViewById(R.id.play_zoom_image).isShown() && right.isShown(), 10000));
        right.performClick();
        feedback(app, game, "Correct");
        // A hotspot: a tap on the right zone of the picture.
        SoloGameTest.questionInsideWindow(app, game, "Señala el piano en el escenario");
        View zone = game.findViewById(R.id.play_zone1_frame);
        app.runUntil(() -> SoloGameTest.insideWindow(game, zone), 20000);
        zone.performClick();
        feedback(app, game, "Correct");

        app.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20000);
        List<String> shown = AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Four right and one wrong, as the stand-in counted what the game sent.
        assertTrue(shown.toString(), shown.contains("Música") && shown.contains("4") && shown.contains("1"));
    }
}
