/*
 * Plays one free-text question of a Deportes solo game as ana. It waits until the question is
 * inside the window, then checks the answer counter, the send button's label and its disabled
 * state. It then sends " MOZART " and expects the Correct feedback, so letter case and surrounding
 * spaces must not count against the answer.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmeren.wikiquiz.menu.MenuActivity;
import com.zenmeren.wikiquiz.play.IndividualGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;

/** A free-text question of the stand-in's "Deportes", answered by typing it and tapping send. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FreeTextGameTest {

    @Test
    public void aTypedAnswerIsComparedWithoutCaseOrSpaces() {
        AppDriver app = new AppDriver();
        MenuActivity menu = LoginJobsTest.logInAsAna(app);
        SoloGameTest.click(app, SoloGameTest.openCategories(app, menu).recycler, "Deportes");
        IndividualGameActivity game = app.reach(IndividualGameActivity.class, 20000);
        SoloGameTest.questionInsideWindow(app, game, "¿Quién compuso La flauta mágica?");
        EditText input = game.findViewById(R.id.play_answer_input);
        Button send = game.findViewById(R.id.play_submit_button);
        // The answer's length shows once the field can be typed in; send is greyed until something is.
        TextView counter = game.findViewById(R.id.play_char_counter);
        // The counter must read 6, the length of Mozart, and both the input and the send button
        // must lie inside the game window before anything is typed.
        assertTrue(app.runUntil(() -> counter.getText().toString().equals("6") && SoloGameTest.insideWindow(game, input)
                && SoloGameTest.insideWindow(game, send), 20000));
        assertEquals("Send", send.getText().toString());
        assertFalse(send.isEnabled());
        // Uppercase letters with a space on each side are sent; the Correct feedback shows that
        // both are ignored in the comparison.
        input.setText(" MOZART ");
        send.performClick();
        MediaGameTest.feedback(app, game, "Correct");
    }
}
