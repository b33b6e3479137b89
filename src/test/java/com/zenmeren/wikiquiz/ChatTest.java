/*
 * Opens the chat tab and enters the room whose row shows the other user's full name. It sends a
 * message and waits for it to come back with a resolved id. It then connects a second Socket.IO
 * client, logs it in with a WSSE header, and sends an answer into room 501 from it. The second
 * client's handlers are chained: on connect it emits login_request, and on login_response it emits
 * send_message_request, so the answer goes out only after the login is answered. The socket is
 * closed in finally, so a failed wait does not leave it connected.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertTrue;

import android.view.View;

import app.chat.fragment.ChatFragment;
import app.model2.ChatMessage;

import com.zenmeren.wikiquiz.chat.ChatActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import wikiquiz.server.WikiQuizServer;

/**
 * From the chat tab ana opens her room with luis and sends a message: the stand-in's socket keeps it and echoes it to
 * the room. luis, on his own socket, answers in the room, and ana's chat lists his message.
 */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w411dp-h891dp")
public class ChatTest {

    /**
     * Returns the lower-case hex of the SHA-1 of the text's UTF-8 bytes. "%02x" keeps leading
     * zeros, so each byte gives exactly two characters and the result is always 40 characters
     * long.
     */
    static String sha1Hex(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    /** The X-WSSE header a user's app signs its socket login with. */
    static String wsse(String username, String password) throws Exception {
        // The nonce is the hex of the current nanosecond counter, and created is seconds since the
        // epoch. Both feed the digest and are also written into the header, the nonce in Base64.
        String nonce = Long.toHexString(System.nanoTime()), created = Long.toString(System.currentTimeMillis() / 1000);
        Base64.Encoder b64 = Base64.getEncoder();
        // PasswordDigest is the Base64 of the hex SHA-1 of nonce + created + the hex SHA-1 of the
        // password. The hex string's bytes are encoded, not the raw digest.
        return String.format("UsernameToken Username=\"%s\", PasswordDigest=\"%s\", Nonce=\"%s\", Created=\"%s\"", username,
                b64.encodeToString(sha1Hex(nonce + created + sha1Hex(password)).getBytes(StandardCharsets.UTF_8)),
                b64.encodeToString(nonce.getBytes(StandardCharsets.UTF_8)), created);
    }

    static boolean sent(ChatActivity room, String text) {
        // A message counts as sent only once an entry with the same payload has a resolved id. The
        // local copy, which has no resolved id, does not match.
        for (ChatMessage m : room.messages) if (text.equals(m.getPayload()) && m.getResolvedId() != null) return true;
        return false;
    }

    @Test
    public void aMessageSentIsReceivedAndListed() throws Exception {
        AppDriver app = new AppDriver();
        MenuActivity menu = LoginJobsTest.logInAsAna(app);
        menu.selectTabByType(19);
        assertTrue("rooms", app.runUntil(() -> LoginJobsTest.shown(menu) instanceof ChatFragment
                && ((ChatFragment) LoginJobsTest.shown(menu)).recyclerView.getChildCount() == 3, 20000));
        ChatFragment chat = (ChatFragment) LoginJobsTest.shown(menu);
        View luisRow = null;
        // Keeps the last row whose texts include the name. If no row does, luisRow stays null and
        // the click below throws.
        for (int i = 0; i < chat.recyclerView.getChildCount(); i++) {
            if (AppDriver.texts(chat.recyclerView.getChildAt(i)).contains("Luis Martín")) luisRow = chat.recyclerView.getChildAt(i);
        }
        luisRow.performClick();
        ChatActivity room = app.reach(ChatActivity.class, 20000);
        // At least three history messages must load, and the server must hear
        // change_room_status_request, before the message is sent.
        assertTrue("history", app.runUntil(() -> room.messages != null && room.messages.size() >= 3, 20000));
        assertTrue("room marked read", app.runUntil(() -> WikiQuizServer.socketEventsHeard.contains("change_room_status_request"), 20000));

        room.messageInput.setText("¿Quedamos mañana?");
        room.sendButton.performClick();
        assertTrue("echoed", app.runUntil(() -> sent(room, "¿Quedamos mañana?"), 20000));
        assertTrue(WikiQuizServer.socketEventsHeard.contains("send_message_request"));

        // luis answers from his own socket.
        Socket luis = IO.socket(StandInRunner.server.socketUrl());
        // This handler is registered before connect, so the login answer cannot arrive before it.
        // The answer it sends is a type 1 message to room 501.
        luis.on("login_response", args -> {
            try {
                luis.emit("send_message_request", new JSONObject().put("room_id", 501)
                        .put("message", new JSONObject().put("payload", "Sí, a las cinco").put("type", 1)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        String auth = wsse("luis", "luis123");
        luis.on(Socket.EVENT_CONNECT, args -> {
            try {
                // Logs in with user_world_id 2 and the WSSE header built just before connecting.
                luis.emit("login_request", new JSONObject().put("user_world_id", 2).put("auth", auth));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        luis.connect();
        try {
            // Passes only when the second socket's answer appears in the room's bound rows.
            assertTrue("luis's answer listed", app.runUntil(() -> AppDriver.texts(room.recyclerView).contains("Sí, a las cinco"), 20000));
        } finally {
            luis.close();
        }
    }
}
