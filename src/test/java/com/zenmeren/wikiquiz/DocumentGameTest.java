package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.zenmeren.wikiquiz.menu.MenuActivity;
import com.zenmeren.wikiquiz.play.IndividualGameActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/** A game document opened from the documents tab is played from its detail screen (one wrong, one right answer) and completed. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DocumentGameTest {

    @Test
    public void aGameDocumentIsPlayedAndCompleted() {
        AppDriver app = new AppDriver();
        // Not played yet: tapped in its folder, the game starts at once.
        MenuActivity menu = BrowseDocumentsTest.openDocumentsTab(app);
        BrowseDocumentsTest.openFolder(app, menu, "Arte");
        BrowseDocumentsTest.scrollTo(app, menu, "Quiz de pintores").findViewById(R.id.item_document).performClick();
        IndividualGameActivity game = app.reach(IndividualGameActivity.class, 20000);
        SoloGameTest.answer(app, game, "Goya");
        SoloGameTest.answer(app, game, "Van Gogh");
        // The stand-in's count of the completed game, in the result dialog.
        app.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_individual_game_resume_accept) != null, 20000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> shown = AppDriver.texts(dialog.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Quiz de pintores") && shown.stream().filter("1"::equals).count() == 2);
        dialog.findViewById(R.id.btn_dialog_individual_game_resume_accept).performClick();
        app.runUntil(game::isFinishing, 5000);
        assertTrue(game.isFinishing());
    }
}
