/*
 * Runs under Robolectric with a plain Application and checks three things about AppPreferences: a
 * long list is read back unchanged, saving null makes getLongList return null, and Long.MIN_VALUE
 * survives setLong and getLong.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppPreferencesTest {

    @Test
    public void longListsRoundTripAndNullRemovesTheKey() {
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        preferences.setLongList("IDS", new ArrayList<>(Arrays.asList(1L, 2L, 3L)));
        assertEquals(Arrays.asList(1L, 2L, 3L), preferences.getLongList("IDS"));
        // Saving null is expected to remove the key, so a later read gives null rather than an
        // empty list.
        preferences.setLongList("IDS", null);
        assertNull(preferences.getLongList("IDS"));
        preferences.setLong("COUNT", Long.MIN_VALUE);
        // Long.valueOf makes assertEquals compare objects, so the extreme value must come back
        // exactly, sign included.
        assertEquals(Long.valueOf(Long.MIN_VALUE), preferences.getLong("COUNT"));
    }
}
