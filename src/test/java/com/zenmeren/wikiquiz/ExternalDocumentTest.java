/*
 * Opens the document Visita virtual al Prado from the Más contenidos folder through
 * OpenDocumentTest.openDocument. It checks that the cover screen shows the title and taps
 * bt_access.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenmeren.wikiquiz.docs.details.ExternalDocDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.ConscryptMode;

/** A document marked external opens on its cover screen, whose access button hands its address to another app. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ExternalDocumentTest {

    @Test
    public void anExternalDocumentOpensOutsideFromItsScreen() {
        AppDriver app = new AppDriver();
        ExternalDocDetailActivity shown = OpenDocumentTest.openDocument(app, "Más contenidos", "Visita virtual al Prado", ExternalDocDetailActivity.class);
        assertTrue(AppDriver.texts(shown).toString(), AppDriver.texts(shown).contains("Visita virtual al Prado"));

        shown.findViewById(R.id.bt_access).performClick();
        // getNextStartedActivity returns the intent the access button started; it must be a
        // chooser, whose EXTRA_INTENT carries the VIEW intent with the document's address.
        Intent chooser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.museodelprado.es/visita-virtual", view.getDataString());
    }
}
