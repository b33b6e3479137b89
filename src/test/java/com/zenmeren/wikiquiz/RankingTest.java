/*
 * Logs in on a Spanish-qualified device and opens the ranking tab. It clicks the first ranking
 * container, then checks that the detail screen shows its category tabs, players and point counts
 * in Spanish.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertTrue;

import app.menu.RankingFragment;

import com.zenmeren.wikiquiz.menu.MenuActivity;
import com.zenmeren.wikiquiz.ranking.RankingDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** The menu's ranking tab shows the stand-in's rankings and opens a ranking's detail with its categories and its players' points (on a Spanish device). */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RankingTest {

    @Test
    @Config(qualifiers = "+es")
    public void theRankingTabOpensTheGeneralRankingsCategories() {
        AppDriver app = new AppDriver();
        MenuActivity menu = LoginJobsTest.logInAsAna(app);
        menu.selectTabByType(3);
        // The wait ends when the first container has a click listener, which signals that the
        // rankings are bound. The wait's result is not asserted, so a timeout surfaces as a
        // failure on the checks below.
        app.runUntil(() -> LoginJobsTest.shown(menu) instanceof RankingFragment
                && ((RankingFragment) LoginJobsTest.shown(menu)).rankingContainers.get(0).hasOnClickListeners(), 20000);
        RankingFragment ranking = (RankingFragment) LoginJobsTest.shown(menu);
        assertTrue(AppDriver.texts(ranking.getView()).contains("General"));
        ranking.rankingContainers.get(0).performClick();

        RankingDetailActivity detail = app.reach(RankingDetailActivity.class, 20000);
        // One tab per category of the ranking the stand-in serves.
        app.runUntil(() -> AppDriver.texts(detail).contains("Geografía"), 20000);
        String shown = AppDriver.texts(detail).toString();
        assertTrue(shown, shown.contains("Todas") && shown.contains("Historia") && shown.contains("Arte"));
        // The shown category's list holds the stand-in's users, the most points first.
        app.runUntil(() -> AppDriver.texts(detail).contains("Ana García"), 20000);
        shown = AppDriver.texts(detail).toString();
        assertTrue(shown, shown.contains("Luis Martín") && shown.contains("Ana García"));
        // Each row shows the player's points as the stand-in counts them, in the Spanish text of this device.
        assertTrue(shown, shown.contains("510 puntos") && shown.contains("340 puntos") && shown.contains("6 jugadores"));
    }
}
