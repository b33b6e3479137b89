/*
 * Logs in, opens the rating flow from the questions tab and rates two questions: one in a
 * top-level category and one reached through a subcategory. It then reads the questions the server
 * kept and checks the stored reviews. rowTexts reads one list row; rate must follow a click that
 * launches RightQuestionActivity and ends when that screen finishes.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import app.core2.ViewIds;
import app.menu.RankingFragment2;

import com.zenmeren.wikiquiz.menu.MenuActivity;
import com.zenmeren.wikiquiz.wikiquiz.RightQuestionActivity;
import com.zenmeren.wikiquiz.wikiquiz.SelectWikiquizCategoryActivity;
import com.zenmeren.wikiquiz.wikiquiz.SelectWikiquizSubcategoryActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/** A question another user suggested is answered and rated from the menu's questions tab; the rating reaches the stand-in. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RateQuestionTest {

    @Test
    public void aSuggestedQuestionIsRated() throws Exception {
        AppDriver app = new AppDriver();
        MenuActivity menu = LoginJobsTest.logInAsAna(app);
        menu.selectTabByType(5);
        // The rate button is enabled once the statistics say there are questions to rate.
        assertTrue(app.runUntil(() -> LoginJobsTest.shown(menu) instanceof RankingFragment2
                && ((RankingFragment2) LoginJobsTest.shown(menu)).rateButton.isEnabled(), 20000));
        ((RankingFragment2) LoginJobsTest.shown(menu)).rateButton.performClick();
        SelectWikiquizCategoryActivity categories = app.reach(SelectWikiquizCategoryActivity.class, 20000);
        // Each category counts the questions ana can rate: marta's in Historia, luis's in Ciencia's Astronomía, not her own in Geografía.
        assertTrue(app.runUntil(() -> rowTexts(categories.recyclerView, "Historia").contains("1 questions to rate")
                && rowTexts(categories.recyclerView, "Ciencia").contains("1 questions to rate")
                && rowTexts(categories.recyclerView, "Geografía").contains("0 questions to rate"), 20000));
        // SoloGameTest.click waits for the row before clicking, so no separate wait is needed.
        SoloGameTest.click(app, categories.recyclerView, "Historia");
        rate(app, "¿En qué siglo vivió Cervantes?", "XVI");

        // luis's question in Astronomía, reached through Ciencia's subcategories.
        SoloGameTest.click(app, categories.recyclerView, "Ciencia");
        SelectWikiquizSubcategoryActivity subcategories = app.reach(SelectWikiquizSubcategoryActivity.class, 20000);
        SoloGameTest.click(app, subcategories.recyclerView, "Astronomía");
        rate(app, "¿Qué partícula tiene carga negativa?", "Electrón");

        // questions() returns JSON text listing every question. Only the two ids rated here, 29
        // and 27, are checked; if neither is present, the loop asserts nothing.
        JSONArray kept = new JSONArray(StandInRunner.server.questions());
        for (int i = 0; i < kept.length(); i++) {
            JSONObject question = kept.getJSONObject(i);
            if (question.getLong("id") == 29 || question.getLong("id") == 27) {
                // Only the first review is read, so each rated question must hold exactly the
                // review just sent. World 1 is the logged-in world, 4 is the rating rate chooses,
                // and is_correct reflects the right answer clicked.
                JSONObject reviewKept = question.getJSONArray("reviews").getJSONObject(0);
                assertEquals(1, reviewKept.getLong("user_world_id"));
                assertTrue(reviewKept.getBoolean("is_correct"));
                assertEquals(4, reviewKept.getInt("review_calification"));
            }
        }
    }

    /** The texts of the list's row that shows the given text (none when no row shows it). */
    static List<String> rowTexts(RecyclerView list, String text) {
        // Only rows currently laid out are searched. A row scrolled out of view yields an empty
        // list, so a caller's contains stays false and its wait goes on.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) return AppDriver.texts(list.getChildAt(i));
        }
        return new ArrayList<>();
    }

    /** Answers the question to rate with the given answer and rates it 4; the screen closes, its category's last one rated. */
    static void rate(AppDriver app, String title, String answerText) {
        RightQuestionActivity review = app.reach(RightQuestionActivity.class, 20000);
        // The dialog shown before validating is remembered so the wait below can tell the new
        // rating dialog from an earlier one, such as the first question's dialog when rating the
        // second.
        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(app.runUntil(() -> title.equals(String.valueOf(review.questionTitle.getText())), 20000));
        // Every button whose text matches is clicked. If none matches, no answer is chosen but
        // validate is still pressed.
        for (Button answer : review.answerButtons) {
            if (answerText.equals(answer.getText().toString())) answer.performClick();
        }
        review.validateButton.performClick();
        // The new dialog must be both different and showing; a dismissed earlier dialog would not
        // pass.
        app.runUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog rate = ShadowDialog.getLatestDialog();
        // Choosing rating 4 is what enables accept and what the stored review_calification is
        // checked against.
        rate.findViewById(ViewIds.container_rate_suggested_question_4).performClick();
        Button accept = rate.findViewById(ViewIds.btn_dialog_rate_question_accept);
        assertTrue("a rating enables accept", accept.isEnabled());
        accept.performClick();
        // The last pending question of the category: the screen closes once the stand-in took the review.
        assertTrue(app.runUntil(review::isFinishing, 20000));
    }
}
