/*
 * Opens the chat tab and enters the group room by clicking the row whose texts include its title.
 * It writes a small PDF into the cache directory and passes it to the room as the file picker's
 * answer, then follows the upload to the server and the message to the room. The checks run in the
 * order the data flows: first the server's document list and the sheet's sharedDocument, then the
 * accepted message in room.messages and the socket event log, and last the room's visible texts.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;

import app.chat.fragment.ChatFragment;

import com.zenmeren.wikiquiz.chat.ChatActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import wikiquiz.server.WikiQuizServer;

/**
 * In the group room "Equipo de ventas" (listed and headed by its title), the upload sheet's document option: a picked
 * file is uploaded (multipart) and sent to the room as a document, which the room shows by its name.
 */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w411dp-h891dp")
public class ChatDocumentUploadTest {

    @Test
    public void pickedFileIsUploadedAndSentToTheRoom() throws Exception {
        AppDriver app = new AppDriver();
        MenuActivity menu = LoginJobsTest.logInAsAna(app);
        // Both storage permissions are granted before the upload flow starts, so the app sees them
        // as already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        menu.selectTabByType(19);
        // Tab type 19 shows the ChatFragment. Exactly three room rows must be bound before the
        // rows are scanned.
        app.runUntil(() -> LoginJobsTest.shown(menu) instanceof ChatFragment && ((ChatFragment) LoginJobsTest.shown(menu)).recyclerView.getChildCount() == 3, 20000);
        ChatFragment chats = (ChatFragment) LoginJobsTest.shown(menu);
        // The group room's row and its header show its title.
        for (int i = 0; i < chats.recyclerView.getChildCount(); i++) {
            // Clicks every row whose texts contain the title.
            if (AppDriver.texts(chats.recyclerView.getChildAt(i)).contains("Equipo de ventas")) chats.recyclerView.getChildAt(i).performClick();
        }
        ChatActivity room = app.reach(ChatActivity.class, 20000);
        assertEquals("Equipo de ventas", room.titleView.getText().toString());
        app.runUntil(() -> room.messages != null && room.messages.size() >= 1, 20000);

        // The chat's share button opens the upload sheet; its document option opens the system's file picker.
        room.shareDocButton.performClick();
        // The condition is never true, so the app simply runs for the whole limit while the upload
        // sheet opens. The result is ignored.
        app.runUntil(() -> false, 500);
        room.uploadSheet.documentContainer.performClick();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "horario.pdf");
        // Writes a minimal PDF body as ISO-8859-1 bytes. The server's document list is later
        // checked for this file's name.
        Files.write(file.toPath(), "%PDF-1.4\n1 0 obj <<>> endobj\ntrailer <<>>\n%%EOF\n".getBytes(StandardCharsets.ISO_8859_1));
        // DocumentUploadTest.answerFilePicker delivers the file's URI to the room as the picker's
        // answer.
        DocumentUploadTest.answerFilePicker(room, Uri.fromFile(file));

        // The file reaches the stand-in; the sheet then offers to send it to the room, and the room gets a document message (type 3).
        assertTrue(app.runUntil(() -> StandInRunner.server.documents().contains("/horario.pdf\"")
                && room.uploadSheet.sharedDocument != null, 20000));
        // The document's id, as a decimal string, is the message payload matched below. Its name
        // is the text the room must show.
        String uploaded = Long.toString(room.uploadSheet.sharedDocument.id), name = room.uploadSheet.sharedDocument.name;
        room.uploadSheet.acceptButton.performClick();
        // The room's echo of the message replaces the local copy (same payload: the document's id) and shows the document by its name.
        assertTrue(app.runUntil(() -> room.messages.stream().anyMatch(m -> Integer.valueOf(3).equals(m.getType())
                && uploaded.equals(m.getPayload()) && m.getResolvedId() != null && m.visible), 20000));
        assertTrue(WikiQuizServer.socketEventsHeard.contains("send_message_request"));
        assertTrue(name, app.runUntil(() -> AppDriver.texts(room.recyclerView).contains(name), 20000));
        // The raw id must not appear among the room's texts, so the row shows the document's name
        // and not its payload.
        assertFalse(AppDriver.texts(room.recyclerView).contains(uploaded));
    }
}
