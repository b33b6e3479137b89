/*
 * Checks the local database under Robolectric in three ways: a session parsed from JSON is saved
 * with its tab rows and read back, a tab dropped from the list is kept but soft-deleted, and a
 * restart after the schema is rolled back one version adds the missing columns and keeps the rows.
 * saveWorld seeds every test and must run before QuizSession.getCurrent has a session to return.
 * tabNames reads the loaded tabs' titles in stored order, and query returns the first column of
 * each row of raw SQL so assertions can compare plain string lists.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import app.db.sqlite.SqliteDatabaseWrapper;
import app.model2.AnswerItem;
import app.model2.QuizSession;
import com.zenmeren.wikiquiz.WikiQuizApplication;
import common.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local database as WikiQuizApplication.onCreate creates it: relations, soft delete, migration. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseJobsTest {

    /** Stores a world with its tabs as SplashActivity does with the world of GET_THEME. */
    static void saveWorld() throws Exception {
        // AppUtils.populate fills the session from the JSON, including its two tab entries; those
        // entries become the separate tab rows that tabNames later reads through getPhotoList.
        QuizSession world = AppUtils.populate(new QuizSession(), new JSONObject("{\"id\": 1, \"name\": \"Demo\", \"tabs\": ["
                + "{\"id\": 1, \"world_tab_id\": 1, \"name\": \"Jugar\"}, {\"id\": 2, \"world_tab_id\": 2, \"name\": \"Retos\"}]}"));
        world.setId(Long.MAX_VALUE);
        assertTrue(world.save().isSuccess());
        // saveRelations runs only after save has succeeded, so the tab rows are written once the
        // session row exists.
        assertTrue(world.saveRelations().isSuccess());
    }

    static List<String> tabNames(QuizSession world) {
        List<String> names = new ArrayList<>();
        for (AnswerItem tab : world.getPhotoList()) {
            names.add(tab.getTitle());
        }
        return names;
    }

    /**
     * Only column 0 of each row is kept, so a query must select the value it checks first; an
     * empty result gives an empty list.
     */
    static List<String> query(Database db, String sql) {
        List<String> rows = new ArrayList<>();
        // try-with-resources closes the cursor even when a read throws.
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0));
            }
        }
        return rows;
    }

    @Test
    public void aWorldComesBackWithItsTabs() throws Exception {
        saveWorld();
        QuizSession loaded = QuizSession.getCurrent();
        assertEquals("Demo", loaded.getName());
        assertEquals(Arrays.asList("Jugar", "Retos"), tabNames(loaded));
    }

    @Test
    public void aTabLeftOutIsMarkedDeletedAndNoLongerListed() throws Exception {
        saveWorld();
        QuizSession world = QuizSession.getCurrent();
        // subList(0, 1) keeps only the first tab; copying it into a new list gives markChanged a
        // list that is not a view over the loaded one.
        ArrayList<AnswerItem> kept = new ArrayList<>(world.getPhotoList().subList(0, 1));
        world.transactional = true;
        // The new list is recorded under the field name "tabs"; saveDefault then rewrites the kept
        // tab and marks the missing one, as the status query below shows.
        world.markChanged("tabs", kept);
        assertTrue(world.saveDefault().isSuccess());

        assertEquals(Arrays.asList("Jugar"), tabNames(QuizSession.getCurrent()));
        Database db = WikiQuizApplication.getInstance().database;
        // The kept tab is rewritten ('M'), the one left out stays in the table marked deleted ('D').
        assertEquals(Arrays.asList("Jugar M", "Retos D"), query(db, "SELECT name || ' ' || status FROM world_tab ORDER BY id"));
    }

    @Test
    public void theNextStartAddsTheColumnsOfTheNewVersionAndKeepsTheRows() throws Exception {
        saveWorld();
        WikiQuizApplication app = (WikiQuizApplication) RuntimeEnvironment.getApplication();
        Database db = app.database;
        // The database as version 28 left it: without the columns version 29 added to older tables.
        List<String> added = new ArrayList<>();
        for (Table table : db.tables) {
            for (Column column : table.columns) {
                // Selects columns whose sequence is 29 on tables whose lastId is null or at most
                // 28, which are columns added later to an older table. For example,
                // world.can_like_documents matches, while a table whose lastId is 29 is left
                // whole.
                if (column.sequence != null && column.sequence == 29L && (table.lastId == null || table.lastId <= 28L)) {
                    assertTrue(db.execute("ALTER TABLE " + table.tableName + " DROP COLUMN " + column.name).isSuccess());
                    added.add(table.tableName + "." + column.name);
                }
            }
        }
        assertTrue(added.contains("world.can_like_documents"));
        // With user_version at 28 and the SQLite handle closed, the next onCreate opens the file
        // as an old database and must run the upgrade to 29.
        db.setVersion(28L);
        ((SqliteDatabaseWrapper) db.helper).database.close();

        app.onCreate();

        Database upgraded = app.database;
        // user_version reads 29 only if the upgrade ran to its end.
        assertEquals(Long.valueOf(29L), upgraded.queryLong("PRAGMA user_version"));
        for (String name : added) {
            // Each entry was built as table.column, so splitting on the escaped dot yields the
            // table name and the column name.
            String[] parts = name.split("\\.");
            assertTrue(name, query(upgraded, "SELECT name FROM pragma_table_info('" + parts[0] + "')").contains(parts[1]));
        }
        // The session and both tabs written before the rollback must still load, proving the
        // upgrade kept the rows.
        QuizSession world = QuizSession.getCurrent();
        assertEquals("Demo", world.getName());
        assertEquals(Arrays.asList("Jugar", "Retos"), tabNames(world));
    }
}
