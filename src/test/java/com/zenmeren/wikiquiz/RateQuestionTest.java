package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;

import app.core2.ViewIds;
import app.menu.RankingFragment2;

import com.zenmeren.wikiquiz.menu.MenuActivity;
import com.zenmeren.wikiquiz.wikiquiz.RightQuestionActivity;
import com.zenmeren.wikiquiz.wikiquiz.SelectWikiquizCategoryActivity;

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
        SoloGameTest.click(app, categories.recyclerView, "Historia");

        RightQuestionActivity review = app.reach(RightQuestionActivity.class, 20000);
        assertTrue(app.runUntil(() -> "¿En qué siglo vivió Cervantes?".equals(String.valueOf(review.questionTitle.getText())), 20000));
        for (Button answer : review.answerButtons) {
            if ("XVI".equals(answer.getText().toString())) answer.performClick();
        }
        review.validateButton.performClick();
        app.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(ViewIds.container_rate_suggested_question_4).performClick();
        Button accept = rate.findViewById(ViewIds.btn_dialog_rate_question_accept);
        assertTrue("a rating enables accept", accept.isEnabled());
        accept.performClick();
        // The last pending question of the category: the screen closes once the stand-in took the review.
        assertTrue(app.runUntil(review::isFinishing, 20000));

        JSONArray kept = new JSONArray(StandInRunner.server.questions());
        JSONObject cervantes = null;
        for (int i = 0; i < kept.length(); i++) {
            if (kept.getJSONObject(i).getLong("id") == 29) cervantes = kept.getJSONObject(i);
        }
        JSONObject reviewKept = cervantes.getJSONArray("reviews").getJSONObject(0);
        assertEquals(1, reviewKept.getLong("user_world_id"));
        assertTrue(reviewKept.getBoolean("is_correct"));
        assertEquals(4, reviewKept.getInt("review_calification"));
    }
}
