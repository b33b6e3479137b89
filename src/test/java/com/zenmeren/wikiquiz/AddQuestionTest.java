/*
 * Suggests a question through the UI and checks what the server stores. openForm logs in, opens
 * tab type 5, taps its suggest button and picks a category to reach the form. The test first shows
 * the send button disabled without a title. It then shows the form's own check refusing a send
 * that lacks the second answer. A complete form is sent last, and the server's question list must
 * hold it as pending with the right category, answer and author.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import app.core2.StringIds;
import app.core2.ViewIds;
import app.menu.RankingFragment2;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.menu.MenuActivity;
import com.zenmeren.wikiquiz.wikiquiz.AddQuestionActivity;
import com.zenmeren.wikiquiz.wikiquiz.SelectWikiquizCategoryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/** A question suggested from the menu's questions tab: a form without a title is refused; a full one reaches the stand-in, pending. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AddQuestionTest {

    /** The questions tab's suggest button, then a category: the question form. */
    static AddQuestionActivity openForm(AppDriver app, String category) {
        MenuActivity menu = LoginJobsTest.logInAsAna(app);
        // Tab type 5 is expected to show a RankingFragment2, whose view holds the suggest button.
        menu.selectTabByType(5);
        app.runUntil(() -> LoginJobsTest.shown(menu) instanceof RankingFragment2, 10000);
        ((RankingFragment2) LoginJobsTest.shown(menu)).getView().findViewById(ViewIds.btn_fragment_wikiquiz_add_question_add).performClick();
        SelectWikiquizCategoryActivity categories = app.reach(SelectWikiquizCategoryActivity.class, 20000);
        // Tapping the category by its text goes through the driver's tap check, so the row must be
        // visible and tappable.
        SoloGameTest.click(app, categories.recyclerView, category);
        return app.reach(AddQuestionActivity.class, 20000);
    }

    @Test
    public void aQuestionWithoutTitleIsRefusedAndAFullOneIsPending() throws Exception {
        AppDriver app = new AppDriver();
        // Filling the first and fourth answers but not the second sets up the case where the
        // form's own check must refuse the send.
        AddQuestionActivity form = openForm(app, "Historia");
        form.answer1Input.setText("Felipe II");
        form.answer4Input.setText("Carlos V");
        // Without a title the send button is disabled.
        assertFalse(form.sendButton.isEnabled());
        // With one, the wrong answer in the fourth field enables it, and the form's own check refuses a send without the second.
        form.titleInput.setText("¿Qué rey mandó la Armada Invencible?");
        // With the title set the button is enabled, so this tap reaches the form's check instead
        // of being ignored.
        form.sendButton.performClick();
        // The app's own message for a missing second answer, in the language the app runs in.
        String refusal = AppUtils.getTranslation(StringIds.TR_ERROR_RESPUESTA_INCORRECTA_VACIA).trim();
        // The refusal is compared by its translated text, so the test holds in any app language,
        // and any other dialog showing at the time is ignored.
        app.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains(refusal), 10000);
        Dialog refused = ShadowDialog.getLatestDialog();
        String shown = AppDriver.texts(refused.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains(refusal));
        // Dismissing the refusal keeps it from being taken as the latest dialog and from covering
        // the send button on the next tap.
        refused.dismiss();

        form.answer2Input.setText("Carlos V");
        // The fourth field is emptied once the second holds the wrong answer, leaving one right
        // and one wrong answer.
        form.answer4Input.setText("");
        assertTrue(form.sendButton.isEnabled());
        form.sendButton.performClick();
        // progressTitle showing the success translation is the app's sign that the server accepted
        // the question.
        assertTrue(app.runUntil(() -> AppUtils.getTranslation(StringIds.TR_PREGUNTA_ENVIADA_CORRECTAMENTE).equals(form.progressTitle.getText().toString()), 20000));

        JSONObject added = null;
        // The server's questions come back as a JSON array; the new one is found by its exact
        // title.
        JSONArray kept = new JSONArray(StandInRunner.server.questions());
        for (int i = 0; i < kept.length(); i++) {
            if ("¿Qué rey mandó la Armada Invencible?".equals(kept.getJSONObject(i).optString("title"))) added = kept.getJSONObject(i);
        }
        assertTrue("the stand-in keeps the question", added != null);
        assertEquals("pending", added.getString("state"));
        // The category id 1 and author id 1 are the ids the server gives to the category picked in
        // openForm and to the logged-in user.
        assertEquals(1, added.getLong("category_id"));
        assertEquals("Felipe II", added.getString("correct_answer"));
        assertEquals(1, added.getLong("author_id"));
    }
}
