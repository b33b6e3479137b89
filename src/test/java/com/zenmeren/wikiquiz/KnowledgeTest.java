/*
 * Opens My knowledge from the play tab's radar tile as ana, then checks the listed categories,
 * each row's percent and its level text. openPlayTile is a shared helper: it logs in, waits until
 * the tile id can be found, clicks it and returns the screen of the given class.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import app.core2.ViewIds;
import app.knowledge.ui.adapter.CategoryAdapter;

import com.zenmeren.wikiquiz.knowledge.MyKnowledgeActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** My knowledge, opened from the play tab's knowledge tile: the stand-in's categories listed. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w411dp-h891dp")
public class KnowledgeTest {

    /** Logs ana in and clicks the play tab's tile of the given id, which opens a screen of the given class. */
    static <T extends Activity> T openPlayTile(AppDriver driver, int tileId, Class<T> screen) {
        MenuActivity menu = LoginJobsTest.logInAsAna(driver);
        // The click waits until findViewById finds the tile, so it is never made on a null view.
        driver.runUntil(() -> menu.findViewById(tileId) != null, 30000);
        menu.findViewById(tileId).performClick();
        return driver.reach(screen, 30000);
    }

    @Test
    public void knowledgeListsMyCategories() {
        AppDriver driver = new AppDriver();
        MyKnowledgeActivity knowledge = openPlayTile(driver, ViewIds.container_fragment_play_radar, MyKnowledgeActivity.class);
        // Rows are read only after the adapter is set and at least one child is laid out.
        driver.runUntil(() -> knowledge.recyclerView.getAdapter() != null && knowledge.recyclerView.getChildCount() > 0, 30000);
        List<String> texts = AppDriver.texts(knowledge);
        assertTrue(texts.toString(), texts.contains("Historia"));
        assertTrue(texts.toString(), texts.contains("Literatura"));
        assertEquals(View.GONE, knowledge.webView.getVisibility());
        // Each category with its percent (ana has answered all of Historia's questions) and its level, the sort_order.
        Map<String, CategoryAdapter.CategoryViewHolder> rows = new HashMap<>();
        for (int i = 0; i < knowledge.recyclerView.getChildCount(); i++) {
            CategoryAdapter.CategoryViewHolder row = (CategoryAdapter.CategoryViewHolder) knowledge.recyclerView.getChildViewHolder(knowledge.recyclerView.getChildAt(i));
            rows.put(row.name.getText().toString(), row);
            // progressBar.text holds the percent as a string; parseInt throws
            // NumberFormatException, failing the test, if it is not a whole number.
            int percent = Integer.parseInt(row.progressBar.text);
            assertTrue(row.name.getText() + " at " + percent + "%", percent >= 0 && percent <= 100);
        }
        // rows is keyed by the shown category name, so a missing Historia or Literatura row ends
        // in a NullPointerException here, not an assertion message.
        assertEquals("100", rows.get("Historia").progressBar.text);
        assertEquals("Level 1", rows.get("Historia").levelText.getText().toString());
        assertEquals("Level 7", rows.get("Literatura").levelText.getText().toString());
    }
}
