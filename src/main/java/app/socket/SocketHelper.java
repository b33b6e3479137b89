/*
 * Keeps one Socket.IO connection, held in a static field, through which the app reports reading
 * progress, likes, favourites, ratings, comments, chat messages and article-editor actions, and
 * applies the server's replies to cached documents and local broadcasts. Most requests pass
 * through sendEvent, which emits when a context, network and connection are all present and
 * otherwise appends the event to the private file socket_events as an event#json line. Each
 * connect sends login_request, and a successful login_response reads and deletes that file,
 * re-emits or re-queues each line and rebinds the editor token. The viewing fields are set by
 * start_viewing_request, cleared by the finishing events, and adjusted by the disconnect handler
 * so that later elapsed time is measured from the disconnect. Response callbacks share instance
 * and static fields to skip repeated server replies.
 */
package app.socket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.model2.ChatMessage;
import app.model2.Comment;
import app.model2.Content;
import app.model2.Content;
import app.model2.Folder;
import app.model2.LinkPreview;
import app.model2.UserProfile;
import app.api.base.ApiEndpoints;
import app.core2.QuizPreferences;
import app.document.view.DocumentCache;
import app.session.SessionManager;
import app.share.link.callback.ItemCallback;
import app.share.link.callback.TextCallback;
import app.util.AppLog;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import common.util.AppUtils;

import com.zenmeren.wikiquiz.menu.MenuActivity;

import analytics.AnalyticsManager;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SocketMarker; the constructor opens the connection at once, so every instance
 * replaces the shared static socket with a new one and registers all handlers on it.
 */
public class SocketHelper implements SocketMarker {


    /**
     * Static, so all helpers and every handler below use whichever socket the most recent
     * constructor created.
     */
    public static Socket socket;

    /**
     * Editor token from the last bind_editor_response; static so it outlives a helper and can be
     * rebound after the next successful login.
     */
    public static String token;


    /**
     * Set by the disconnect handler and cleared only by a successful bind_editor_response; while
     * true, queueEditorImage holds images instead of sending them.
     */
    public boolean disconnected;

    /**
     * Context captured at construction; handlers and the comment and editor methods use it for
     * broadcasts, network checks and the pending-event file.
     */
    public Context context;

    /**
     * Receives editor token, room status and content callbacks; the editor handlers call it
     * without a null check.
     */
    public SocketCallback editorListener;
    public TextCallback editorState;
    public ItemCallback pendingState;

    /**
     * Latest image held back by queueEditorImage while disconnected, flushed by
     * bind_editor_response together with pendingEditorImageIsImage.
     */
    public String pendingEditorImage;
    private boolean pendingEditorImageIsImage = true;

    /**
     * True once a disconnect happens during a viewing; finishing then reports elapsed time instead
     * of stop_viewing_request.
     */
    public boolean viewingInterrupted;

    /**
     * Implemented by a screen that wants one callback after a login replays at least one stored
     * event.
     */
    public interface SyncListener {
        void onEventsSynced();
    }

    public SyncListener syncListener;

    /**
     * Lines read back from socket_events during the latest successful login.
     */
    public ArrayList<String> pendingEvents;
    /**
     * Reset at each login_response and set when any stored event is emitted during that replay.
     */
    public boolean eventsSent;
    /**
     * Document whose viewing is being finished; the FINISH_READING branch reads its id, and the
     * finishing branches reset it to null.
     */
    public Content currentDocument;

    /**
     * viewing marks an open reading session, isReading whether start_viewing_request was actually
     * emitted, and pointsAnimationEnabled whether a completion for this user may start the points
     * animation.
     */
    public boolean viewing, isReading, pointsAnimationEnabled;
    /**
     * Milliseconds at which the current elapsed-time count began; null outside a viewing.
     */
    public Long viewingStartTime;
    /**
     * Static id of the last document handled by document_completed_response, used to ignore a
     * repeated completion for the same document.
     */
    public static long lastCompletedDocumentId;

    /**
     * When set, each chat message from another user increments its badge.
     */
    public MenuActivity menuActivity;

    /**
     * username and date of the last add_comment_response, compared to skip a repeated
     * notification.
     */
    public long lastCommentDate;
    public String lastCommentUsername;

    /**
     * Static pair, room id and resolved message id, of the last chat message processed by
     * onRoomMessage.
     */
    public static Long lastMessageId;
    public static Long lastUserId;


    /**
     * Receivers of updatePointer after a completion, filled through addListener without
     * duplicates.
     */
    public ArrayList<PointerListener> listeners;

    /**
     * Registers every handler before calling connect, so no early event such as connect or
     * login_response arrives without a listener.
     */
    public SocketHelper(Context context){
        this.context = context;
        AppLog.logDebug("SocketHelper_event: nuevo socket");
        try {
            // Any exception from here on is caught below, skipping the remaining registrations.
            socket = IO.socket(ApiEndpoints.SOCKET_URL);
            registerConnectionListeners();
            socket.on("knowledge_list_response", new RadarEvent(this));
            socket.on("LOGGED_IN", new CredentialsEvent(this));
            registerResponseListeners();
            registerViewingListeners();
            socket.on("send_message_response_v2", new SocketEventAdapter(this));
            socket.on("notify_updated_room", new PointerUpdateEvent(this));
            registerEditorListeners();
            socket.connect();
            // Assigned only when every earlier step ran without throwing; addListener and
            // setDocumentCompletedPoints depend on it being set.
            listeners = new ArrayList<>();
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Handlers for connection lifecycle and login; the login reply drives the replay of stored
     * events.
     */
    public final void registerConnectionListeners() {

        //Registra listener de socket conectado
        socket.on("connect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                AppLog.logDebug("SocketHelper_event: socket_connected");
                AppLog.logDebug("SocketHelper_id: " + socket.id());
                // Each connect event sends a login; sendLogin itself does nothing unless the
                // context, network and socket are all available.
                sendLogin(context);
            }

        });

        //Registra listener de socket reconectado
        socket.on("reconnect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                AppLog.logDebug("SocketHelper_event: socket_reconnected");
                AppLog.logDebug("SocketHelper_id: " + socket.id());
            }

        });


        //Registra listener de socket desconectado
        socket.on("disconnect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                AppLog.logDebug("SocketHelper_event: socket_disconnected");
                AppLog.logDebug("SocketHelper_id: " + socket.id());
                // Marks the editor side as needing a rebind before images are sent directly again.
                disconnected = true;
                // Only the first disconnect within a viewing changes anything, so a second
                // disconnect does not move the start time again.
                if (viewing && !viewingInterrupted) {
                    viewingInterrupted = true;
                    if (isReading) {
                        // Restarting the clock here means elapsed time covers only the part after
                        // the disconnect; e.g. start at 10,000 ms, disconnect at 25,000 and finish
                        // at 40,000 reports 15,000 ms.
                        viewingStartTime = System.currentTimeMillis();
                    }
                }

            }
        });

        //Registra listener de socket logado
        socket.on("login_response", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                AppLog.logDebug("SocketHelper_event: socket_login");
                AppLog.logDebug("SocketHelper_id: " + socket.id());
                // Cleared first so the sync callback reflects only this login's replay.
                eventsSent = false;
                boolean success = false;
                try {
                    // A missing key or a non-JSON first argument leaves success false, so nothing
                    // is replayed.
                    success = ((JSONObject)args[0]).getBoolean("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                }
                if (success) {
                    // loadPendingEvents deletes the file after reading, so any line that cannot be
                    // emitted now is written back by storePendingEvent into a new file.
                    pendingEvents = loadPendingEvents(context);
                    AppLog.logWithSource("SocketHelper: number of events to synchronize: ", Integer.toString(pendingEvents.size()));
                    for (String event : pendingEvents) {
                        // Limit 2 splits only at the first '#', so a JSON payload containing '#'
                        // stays whole; "set_like_request#{...}" gives the event name and the full
                        // JSON.
                        String [] split = event.split("#", 2);
                        // One part means an event stored without payload; blank lines are skipped
                        // in both branches.
                        if (split.length == 1 && !AppUtils.isBlank(split[0])) {
                            if (context == null || !AppUtils.isNetworkAvailable(context) || !socket.connected()) {
                                storePendingEvent(context, split[0], null);
                            } else {
                                // Replayed events are emitted directly, not through sendEvent, and
                                // this flag keeps their completion replies from starting the
                                // points animation.
                                pointsAnimationEnabled = false;
                                socket.emit(split[0]);
                                AppLog.logDebug("emit_event: " + split[0]);
                                eventsSent = true;
                            }
                        } else if (split.length > 1 && !AppUtils.isBlank(split[0])) {
                            if (context == null || !AppUtils.isNetworkAvailable(context) || !socket.connected()) {
                                storePendingEvent(context, split[0], split[1]);
                            } else {
                                pointsAnimationEnabled = false;
                                socket.emit(split[0], split[1]);
                                AppLog.logDebug("emit_event: " + split[0]);
                                eventsSent = true;
                            }
                        }
                    }

                    // A token kept from an earlier editor session is bound again after the login
                    // so the editor keeps receiving events.
                    if (token != null){
                        bindEditorToken();
                    }
                }

                // The listener is notified only when this replay emitted something, then cleared
                // even if not, so setSyncListener covers exactly one login_response.
                if (eventsSent && syncListener != null){
                    syncListener.onEventsSynced();
                }

                syncListener = null;

            }

        });
    }

    /**
     * Builds login_request by hand; when the context, network or connection is missing nothing is
     * sent or stored, and the next connect event tries again.
     */
    public final void sendLogin(Context context) {
        if (context != null && AppUtils.isNetworkAvailable(context) && socket.connected()) {
            StringBuilder json = new StringBuilder();

            String username = SessionManager.getInstance().getLoginUsername();
            String passwordCrypt = QuizPreferences.getInstance().getStringWithMigration("KEY_USER_PASS");
            String passwordHash = QuizPreferences.getInstance().getAccessToken();
            String[] strings;

            // When the stored KEY_USER_PASS value equals the access token, the header is built
            // from username and that token, otherwise from the session.
            if (passwordCrypt != null && passwordCrypt.equals(passwordHash)){
                strings = SessionManager.getInstance().buildWsseHeader2(username, passwordHash).split(" ");
            } else {
                strings = SessionManager.getInstance().buildWsseHeaderForSession().split(" ");
            }

            long worldId = QuizPreferences.getInstance().getUserWorldId();

            String userWorldId = Long.toString(worldId);

            // user_world_id is written as a bare number, e.g. { "user_world_id": 42, ...
            json.append("{ \"user_world_id\": ").append(userWorldId);
            AppLog.logDebug("SocketHelper prepareLogin, user_world_id: " + userWorldId);

            // Needs at least five space-separated parts, or indexing throws out of sendLogin;
            // parts after the fifth are dropped, and parts one to four get double quotes escaped,
            // so 'A b="x" c d e' becomes "A b=\"x\" c d e " with its trailing space.
            json.append(", \"auth\": \"")
                    .append(strings[0])
                    .append(" ")
                    .append(strings[1].replace("\"", "\\\""))
                    .append(" ")
                    .append(strings[2].replace("\"", "\\\""))
                    .append(" ")
                    .append(strings[3].replace("\"", "\\\""))
                    .append(" ")
                    .append(strings[4].replace("\"", "\\\""))
                    .append(" ")
                    .append("\" }");

            socket.emit("login_request", json.toString());
            AppLog.logDebug("emit_event: login_request");
        }
    }

    /**
     * Registra en el servidor que se ha empezado a leer el documento ahora mismo
     * @param context contexto desde el que se llama al método
     * @param document documento iniciado
     */
    public void startViewing(final Context context, final Content document) {
        // Blocked documents start no viewing, and the viewing fields keep their values.
        if (document.isBlocked()){
            return;
        }

        // Goes to sendEvent's start_viewing branch, which never queues; offline it only records
        // the local start.
        sendEvent(context, "start_viewing_request", documentIdJson(document.getDocumentId()));

    }

    /**
     * Registra en el servidor que se ha interrumpido la lectura
     * @param context contexto desde el que se llama al método
     */
    public void finishReading(final Context context, final Content document) {
        // Must be set before sendEvent because the FINISH_READING branch builds its payload from
        // this document and passes no JSON.
        currentDocument = document;
        sendEvent(context, "FINISH_READING", null);
    }


    /**
     * Registra en el servidor que se ha terminado el documento
     * @param document documento completado
     * @param context contexto desde el que se llama al método
     */
    public void setDocumentCompleted(final Context context, Content document) {

        if (document.isBlocked()){
            return;
        }

        // sendEvent's set_completed branch sets currentDocument back to null after emitting or
        // queueing.
        currentDocument = document;
        sendEvent(context, "set_completed_request", documentIdJson(document.getDocumentId()));
    }


    /**
     * Registra en el servidor que se ha terminado la visita pero no el documento
     * @param document documento iniciado
     * @param context contexto desde el que se llama al método
     */
    public void setDocumentInProgress(final Context context, Content document) {

        if (document.isBlocked()){
            return;
        }

        sendEvent(context, "set_in_progress_request", documentIdJson(document.getDocumentId()));

    }

    /**
     * Emitted without connectivity checks and never queued; it also re-enables the points
     * animation.
     */
    public void restartViewing(final Context context, Long documentId){
        sendEvent(context, "restart_viewing_request", documentIdJson(documentId));
    }

    public void sendRating(final Context context, Long documentId, int rate){
        // Hand-built JSON; documentId 12 and rate 4 give { "document_id":  12 , "rating": 4 } .
        // The analytics event is sent whether the socket request is emitted or queued.
        sendEvent(context, "rate_document_request", "{ \"document_id\":  " + documentId + " , " + "\"rating\": " + rate + " } ");
        AnalyticsManager.getInstance().sendEvent("DOCUMENTATION", "RATE_DOCUMENT", Long.toString(documentId));
    }

    /** The documents list's quick action: likes the document. */
    public void addToQuickAccess(Context context, Long documentId) {
        sendLike(context, documentId);
    }

    /**
     * Unlike the reading events, no blocked check; any exception, including from a null id, is
     * caught and nothing is sent.
     */
    public void sendLike(final Context context, Long documentId) {

        try {
            JSONObject jsonObject = new JSONObject(documentIdJson(documentId));
            sendEvent(context, "set_like_request", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lanza la animación de puntos del documento completado y avisa a los listeners registrados
     * @param document documento completado
     * @param pointsWon los puntos ganados
     */
    public void setDocumentCompletedPoints(final Content document, final long pointsWon) {
        // Uses the helper's own context, so it works from socket callbacks that have no caller
        // context.
        Context context = this.context;
        Intent intent = new Intent("SHOW_ANIMATION_PATH");
        Bundle bundle = new Bundle();
        bundle.putParcelable("DOCUMENT", document);
        intent.putExtras(bundle);
        // The local broadcast goes out first, then each PointerListener gets the document and the
        // points.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        for (PointerListener listener : listeners) {
            listener.updatePointer(document, pointsWon);
        }
    }

    public void sendFavourite(Context context, Long documentId, boolean favorite) {

        // favorite is sent as 1 or 0, e.g. { "document_id":  12 , "favorite": 1 } .
        sendEvent(context, "set_favorite_request", "{ \"document_id\":  " + documentId + " , " + "\"favorite\": " + (favorite ? 1 : 0) + " } ");
        AnalyticsManager.getInstance().sendEvent("DOCUMENTATION", "MAKE_FAVOURITE", Long.toString(documentId));

    }

    public void removeNewMark(final Context context, Content document) {
        if (document.isBlocked()){
            return;
        }

        StringBuilder jsonBuilder = new StringBuilder();
        // For document 12 this builds { "document_id": 12 }; the reply clears the document's new
        // mark.
        jsonBuilder.append("{ \"document_id\": ").append(document.getDocumentId()).append(" }");
        sendEvent(context, "remove_new_request", jsonBuilder.toString());
    }


    public final void registerViewingListeners(){

        socket.on("start_viewing_response", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                AppLog.logDebug("SocketHelper_event: respuesta start_reading");
            }
        });

        // Shared by five replies; it looks the document up in DocumentCache, not Folder.root, and
        // copies three fields with defaults 0 and false when absent, e.g. success, document_id 12
        // and time_completable_remaining 30 give remaining 30, read false and completed false.
        Emitter.Listener viewingHandler = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                try {
                    AppLog.logDebug("SocketHelper_event: respuesta finish_reading");
                    JSONObject response = (JSONObject) args[0];
                    if (response.getBoolean("success")) {
                        DocumentCache cache = DocumentCache.getInstance();
                        // Documents absent from the cache are ignored without error.
                        Content document = cache.documents.get(response.getLong("document_id"));
                        if (document != null) {
                            int timeRemaining = response.optInt("time_completable_remaining");
                            boolean isRead = response.optBoolean("read");
                            boolean isCompleted = response.optBoolean("completed");
                            document.setTimeCompletableRemaining(timeRemaining);
                            document.setRead(isRead);
                            document.setCompleted(isCompleted);
                            AppUtils.notifyDocumentUpdated(context, document);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        socket.on("stop_viewing_response", viewingHandler);

        socket.on("update_viewing_time_response", viewingHandler);

        socket.on("restart_viewing_response", viewingHandler);

        socket.on("set_in_progress_response", viewingHandler);

        socket.on("set_completed_response", viewingHandler);

        // Completion replies mark the document finished and may start the points animation for the
        // current user.
        socket.on("document_completed_response", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Locks the listener object itself, so two completion replies on this listener run
                // one after another.
                synchronized (this) {
                    try {
                        AppLog.logDebug("SocketHelper_event: respuesta completado");
                        JSONObject response = (JSONObject) args[0];
                        if (response.getBoolean("success")) {
                            long documentId = response.getLong("document_id");
                            Content document = Folder.root.findDocument(documentId);
                            if (document != null) {
                                long previousCompletedId = lastCompletedDocumentId;
                                // A completion equal to the previous one is ignored; replies for
                                // 7, 7 process one, while 7, 9, 7 process all three.
                                if (documentId != previousCompletedId) {
                                    lastCompletedDocumentId = documentId;
                                    document.setTimeCompletableRemaining(0);
                                    document.setCompleted(true);
                                    document.setRead(true);
                                    // Read after the setters, so a reply without self still marks
                                    // the document completed but skips the animation.
                                    boolean self = response.getBoolean("self");
                                    long points = response.optLong("points");
                                    // The animation needs both the server's self flag and a
                                    // request sent since the last replay, since the replay turns
                                    // the flag off.
                                    if (self && pointsAnimationEnabled) {
                                        setDocumentCompletedPoints(document, points);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Handlers for favourite, like, rating, new-mark and comment replies; each does nothing unless
     * success is true.
     */
    public final void registerResponseListeners(){

        socket.on("set_favorite_response", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                AppLog.logDebug("SocketHelper_event: respuesta favorito");
                AppLog.logDebug("SocketHelper_id: " + socket.id());
                try {
                    JSONObject response = (JSONObject) args[0];
                    // The favourite flag is stored on the tree node and then broadcast with the
                    // document id.
                    if (response.getBoolean("success")) {
                        Content node = Folder.root.findDocument(response.getLong("document_id"));
                        if (node != null) {
                            node.setFavorite(response.getBoolean("favorite"));
                            AppUtils.notifyFavoriteChanged(context, response.getBoolean("favorite"), node.getDocumentId());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        socket.on("set_like_response", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                try {
                    JSONObject response = (JSONObject) args[0];
                    if (response.getBoolean("success")) {
                        Content node = Folder.root.findDocument(response.getLong("document_id"));
                        if (node != null) {
                            node.setLiked(response.getBoolean("like"));
                            AppUtils.notifyLikeChanged(context, response.getBoolean("like"), node.getDocumentId());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        socket.on("rate_document_response", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                AppLog.logDebug("SocketHelper_event: respuesta rate");
                try {
                    JSONObject response = (JSONObject) args[0];
                    if (response.getBoolean("success")) {
                        Content document = Folder.root.findDocument(response.getLong("document_id"));
                        if (document != null) {
                            document.setRatingAmount(response.getLong("rating_amount"));
                            document.setRatingAverage((float)response.getDouble("rating_average"));
                            // Averages always update, but the user's own rating is stored only
                            // when the reply's user_world_id is the signed-in user.
                            if (SessionManager.getInstance() != null && SessionManager.getInstance().getUser() != null && SessionManager.getInstance().getUser().getId().equals(response.getLong("user_world_id"))) {
                                document.setUserRating(response.getInt("rating"));
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        socket.on("remove_new_response", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                try {
                    AppLog.logDebug("SocketHelper_event: respuesta new");
                    JSONObject response = (JSONObject) args[0];
                    if (response.getBoolean("success")) {
                        Content document = Folder.root.findDocument(response.getLong("document_id"));
                        if (document != null) {
                            document.setNew(false);
                            AppUtils.notifyDocumentNewRemoved(context, document.getDocumentId());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Builds a Comment from the reply; the total is updated even if the document is not in the
        // tree.
        socket.on("add_comment_response", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                try {
                    AppLog.logDebug("SocketHelper_event: respuesta add_comment");
                    JSONObject response = (JSONObject) args[0];
                    if (response.getBoolean("success")) {
                        Content document = Folder.root.findDocument(response.getLong("document_id"));
                        if (document != null){
                            document.setTotalComments(response.getLong("total_comments"));
                        }
                        Comment comment = new Comment();
                        comment.setCommentId(response.optLong("comment_id"));
                        comment.setUnalteredComment(response.optString("unalteredComment"));
                        comment.setUsername(response.optString("username"));
                        comment.setIcon(response.optString("icon"));
                        comment.setDocumentId(response.optLong("document_id"));
                        // -1 stands for a top-level comment when response_to_id is absent.
                        comment.setResponseToId(response.optLong("response_to_id", -1));
                        Date date = new Date(response.optLong("date") * 1000); // dates arrive in seconds
                        comment.setDate(date);
                        Long userWorldId = response.optLong("user_world_id");
                        comment.setUserWorldId(userWorldId);
                        HashSet<Long> ids = new HashSet<>();
                        JSONArray likedArray = response.optJSONArray("user_worlds_ids");
                        if (likedArray != null){
                            for (int i = 0; i < likedArray.length(); i++){
                                ids.add(likedArray.optLong(i));
                            }
                        }

                        comment.setLikeUserWorldIds(ids);

                        HashMap<Long, String> mentions = new HashMap<>();
                        JSONArray mentionsArray = response.optJSONArray("mentions");
                        if (mentionsArray != null){
                            for (int i = 0; i < mentionsArray.length(); i++){
                                // Maps mention id to label; a repeated id keeps the last label.
                                mentions.put(mentionsArray.optJSONObject(i).optLong("id"), mentionsArray.optJSONObject(i).optString("label"));
                            }
                        }

                        comment.setMentions(mentions);

                        // Solo se notifica a la vista si el usuario o la fecha difieren del último comentario recibido
                        if (lastCommentUsername == null || !lastCommentUsername.equals(response.getString("username")) || lastCommentDate != response.getLong("date")) {
                            AppUtils.notifyCommentAction("COMMENT_ACTION_ADD", context, comment, response.getLong("total_comments"), null, response.getLong("document_id"), null, null);
                        }
                        // Stored after the check so the next reply is compared with this one; two
                        // replies from the same user with date 90 notify once, while date 91
                        // notifies again.
                        lastCommentUsername = response.getString("username");
                        lastCommentDate = response.getLong("date");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        socket.on("remove_comment_response", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                try {
                    JSONObject response = (JSONObject) args[0];
                    if (response.getBoolean("success")) {
                        Content document =  Folder.root.findDocument(response.getLong("document_id"));
                        if (document != null) {
                            document.setTotalComments(response.getLong("total_comments"));
                        }

                        // removedIds stays null when the reply has no removed_comments array.
                        JSONArray removedArray = response.optJSONArray("removed_comments");
                        long[] removedIds = null;
                        if (removedArray != null){
                            removedIds = new long[removedArray.length()];
                            for (int i = 0; i < removedArray.length(); i++){
                                removedIds[i] = removedArray.optLong(i);
                            }
                        }

                        AppUtils.notifyCommentAction("COMMENT_ACTION_REMOVE", context, null, response.getLong("total_comments"), removedIds, response.getLong("document_id"), null, null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The Comment carries only its ids; the liking user and like flag are passed to the
        // broadcast separately.
        socket.on("set_like_comment_response", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                try {
                    JSONObject response = (JSONObject) args[0];
                    if (response.getBoolean("success")) {
                        Comment comment = new Comment();
                        comment.setCommentId(response.optLong("comment_id"));
                        comment.setDocumentId(response.getLong("document_id"));
                        AppUtils.notifyCommentAction("COMMENT_ACTION_LIKE", context, comment, null, null, response.getLong("document_id"), response.optLong("user_world_id"), response.optBoolean("like"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Rebuilds only id, document, text and mentions, which the edit broadcast needs.
        socket.on("edit_comment_response", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                try {
                    JSONObject response = (JSONObject) args[0];
                    if (response.getBoolean("success")) {
                        Comment comment = new Comment();
                        comment.setCommentId(response.optLong("comment_id"));
                        comment.setDocumentId(response.optLong("document_id"));
                        comment.setUnalteredComment(response.optString("unalteredComment"));
                        HashMap<Long, String> mentions = new HashMap<>();
                        JSONArray mentionsArray = response.optJSONArray("mentions");
                        if (mentionsArray != null){
                            for (int i = 0; i < mentionsArray.length(); i++){
                                mentions.put(mentionsArray.optJSONObject(i).optLong("id"), mentionsArray.optJSONObject(i).optString("label"));
                            }
                        }

                        comment.setMentions(mentions);

                        AppUtils.notifyCommentAction("COMMENT_ACTION_EDIT", context, comment, null, null, response.getLong("document_id"), null, null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses the helper's context and the default branch of sendEvent, so it is queued while
     * offline.
     */
    public void editComment(long commentId, String newComment){
        try {
            JSONObject json = new JSONObject();
            json.put("comment_id", commentId);
            json.put("comment", newComment);
            sendEvent(context, "edit_comment_request", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void removeComment(long idToRemove){
        try {
            JSONObject json = new JSONObject();
            json.put("comment_id", idToRemove);
            sendEvent(context, "remove_comment_request", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Emits directly instead of through sendEvent, so a comment sent offline is not written to the
     * pending file.
     */
    public void sendComment(Long documentId, String comment, Long responseToId ){

        try {
            JSONObject jsonObject = new JSONObject(documentIdJson(documentId));
            jsonObject.put("comment", comment);
            if (responseToId != null){
                jsonObject.put("response_to", responseToId);
            }
            socket.emit("add_comment_request", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Casts the given Context, so a context not implementing SyncListener throws
     * ClassCastException; the reference lasts until the next login_response.
     */
    public void setSyncListener(Context activity){
        syncListener = (SyncListener) activity;
    }

    public void setLikeComment(final Context context, Long commentId) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("comment_id", commentId);
            sendEvent(context, "set_like_comment_request", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Routes by event name: start_viewing, restart, set_in_progress, set_completed and
     * FINISH_READING manage the viewing fields, and every other event is emitted or queued by the
     * default branch.
     */
    public final void sendEvent(Context context, String event, String json){

        if (event == null){
            return;
        }

        // Logs the payload only when connected, whatever the branch then does.
        if (socket.connected() && json != null){
            AppLog.logWithSource("SocketHelper: sent json: ", json);
        }

        switch (event) {
            case "start_viewing_request":
                AppLog.logDebug("start_reading");
                // isReading records whether the server saw the start, which later chooses how the
                // finish is reported.
                if (context != null && AppUtils.isNetworkAvailable(context) && socket.connected()) {
                    socket.emit(event, json);
                    AppLog.logDebug("emit_event: " + event);
                    isReading = true;
                } else {
                    isReading = false;
                }
                // Set even offline so a later finish still reports the time spent.
                viewing = true;
                viewingStartTime = System.currentTimeMillis();
                break;
            case "restart_viewing_request":
                // Restarting re-enables the animation that a replay may have turned off.
                pointsAnimationEnabled = true;
                socket.emit(event, json);
                break;
            case "set_in_progress_request":
                if (context != null && AppUtils.isNetworkAvailable(context) && socket.connected()) {
                    socket.emit("set_in_progress_request", json);
                } else {
                    storePendingEvent(context, "set_in_progress_request", json);
                }
                // Queued or emitted, the viewing ends here, so every viewing field returns to its
                // idle value.
                currentDocument = null;
                viewingStartTime = null;
                isReading = false;
                viewing = false;
                viewingInterrupted = false;
                break;
            case "set_completed_request":
                pointsAnimationEnabled = true;
                if (context != null && AppUtils.isNetworkAvailable(context) && socket.connected()) {
                    socket.emit("set_completed_request", json);
                } else {
                    storePendingEvent(context, "set_completed_request", json);
                }
                currentDocument = null;
                viewingStartTime = null;
                isReading = false;
                viewing = false;
                viewingInterrupted = false;
                break;
            // Builds its own payload from currentDocument and viewingStartTime; if viewing is
            // false nothing is sent, but the fields are still reset.
            case "FINISH_READING":
                pointsAnimationEnabled = true;
                if (viewing) {
                    AppLog.logWithSource("id", Long.toString(currentDocument.getDocumentId()));
                    // Elapsed time is reported when the start was never emitted, a disconnect
                    // happened, or the connection is down now; only an uninterrupted viewing with
                    // a live connection ends with stop_viewing_request.
                    if (viewingInterrupted || !isReading || (context == null || !AppUtils.isNetworkAvailable(context) || !socket.connected())) {
                        if (context != null && AppUtils.isNetworkAvailable(context) && socket.connected()) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("document_id", currentDocument.getDocumentId());
                                // Milliseconds since viewingStartTime, which the disconnect
                                // handler may have moved forward.
                                jsonObject.put("elapsed_time", System.currentTimeMillis() - viewingStartTime);
                                socket.emit("update_viewing_time_request", jsonObject.toString());
                                AppLog.logDebug("emit_event: " + event);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("document_id", currentDocument.getDocumentId());
                                jsonObject.put("elapsed_time", System.currentTimeMillis() - viewingStartTime);
                                storePendingEvent(context, "update_viewing_time_request", jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Sent without payload, as the plain end of a viewing whose start was
                        // emitted on this connection.
                        socket.emit("stop_viewing_request");
                        AppLog.logDebug("emit_event: " + event);
                    }
                }
                currentDocument = null;
                viewingStartTime = null;
                isReading = false;
                viewing = false;
                viewingInterrupted = false;
                break;
            default:
                // Generic path: emit with or without payload when everything is available,
                // otherwise store for the next successful login.
                if (json == null) {
                    if (context == null || !AppUtils.isNetworkAvailable(context) || !socket.connected()) {
                        storePendingEvent(context, event, null);
                    } else {
                        socket.emit(event);
                        AppLog.logDebug("emit_event: " + event);
                    }
                } else {
                    if (context == null || !AppUtils.isNetworkAvailable(context) || !socket.connected()) {
                        storePendingEvent(context, event, json);
                    } else {
                        socket.emit(event, json);
                        AppLog.logDebug("emit_event: " + event);
                    }
                }
                break;
        }
    }

    /**
     * Appends one line per event to socket_events in the app's private storage; with a null
     * context the event is dropped without error.
     */
    public final void storePendingEvent(Context context, String event, String json) {
        FileOutputStream outputStream;
        try {
            String payload;
            // Examples: "remove_new_request#{...}\n" or "FINISH_READING\n"; the login handler
            // splits them back at the first '#'.
            if (json != null) {
                payload = event + "#" + json + "\n";
            } else {
                payload = event + "\n";
            }
            if (context != null) {
                outputStream = context.getApplicationContext().openFileOutput("socket_events", Context.MODE_APPEND);
                outputStream.write(payload.getBytes());
                outputStream.close();
                AppLog.logWithSource("[SocketHelper] Registered event", payload);
            }
        } catch (IOException e) {
            Log.e("Exception", "Writing in file failed: " + e.toString());
        }

    }

    /**
     * Returns every line of socket_events, then deletes the file so replayed events are not sent
     * twice; if the file does not exist the list is empty.
     */
    public final ArrayList<String> loadPendingEvents(Context context) {
        ArrayList<String> pendingEvents = new ArrayList<>();
        try {
            final FileInputStream fis = context.openFileInput("socket_events");
            String buffer;
            if ( fis != null ) {
                // if(fis == null ) we don't have pending data, so do nothing.
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader bufferedReader = new BufferedReader(isr);
                while ((buffer = bufferedReader.readLine()) != null) {
                    pendingEvents.add(buffer);
                }
                fis.close();
            }
            // Deletion runs only after a successful read, since exceptions jump past it.
            boolean deleted = context.getApplicationContext().deleteFile("socket_events");
            AppLog.logWithSource("SocketHelper DELETED_FILE", Boolean.toString(deleted));
        } catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }

        return pendingEvents;
    }

    /**
     * Returns {"document_id":12} for id 12, or null only if the JSON library throws.
     */
    public final String documentIdJson(long documentId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("document_id", documentId);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Handlers for the editor room: token binding, status updates and content delivery, all passed
     * to editorListener.
     */
    public final void registerEditorListeners(){

        socket.on("bind_editor_response", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                synchronized (this) {
                    AppLog.logDebug("BIND_EDITOR_RESPONSE");
                    try {
                        JSONObject object = (JSONObject) args[0];
                        if (object != null && object.optBoolean("success", false)) {
                            // A new or changed token replaces the static one and is passed to
                            // editorListener.notifyError; a repeated token skips both.
                            if (token == null || !token.equals(object.optString("token"))) {
                                token = object.optString("token");
                                editorListener.notifyError(token);
                            }

                            // A successful bind ends the disconnected state, so queueEditorImage
                            // sends directly again.
                            disconnected = false;

                            // Flushes the image kept during the disconnect using its stored
                            // isImage flag, then clears it so it is sent once.
                            if (!AppUtils.isBlank(pendingEditorImage)){
                                sendEditorImage(pendingEditorImage, pendingEditorImageIsImage);
                                pendingEditorImage = null;
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Passes status, valid_content, mode and title; missing strings arrive as empty text and
        // valid_content as false.
        socket.on("editor_status_updated", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                AppLog.logDebug("EDITOR_STATUS_UPDATED");
                try {
                    JSONObject object = (JSONObject) args[0];
                    if (object != null && object.optBoolean("success", false)) {
                        String status = object.optString("status");
                        boolean validContent = object.optBoolean("valid_content", false);
                        String mode = object.optString("mode");
                        String title = object.optString("title");
                        editorListener.notifyRoomStatus(status, validContent, mode, title);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Without a content object the reply is ignored; missing cover, title or html arrive as
        // empty strings.
        socket.on("editor_content_response", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                AppLog.logDebug("EDITOR_STATUS_RESPONSE");
                try {
                    JSONObject object = (JSONObject) args[0];
                    if (object != null && object.optBoolean("success", false)) {
                        JSONObject content = object.optJSONObject("content");
                        if (content != null){
                            String cover = content.optString("cover");
                            String title = content.optString("title");
                            String html = content.optString("html");
                            editorListener.notifyRoomEvent(cover, title, html);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Called after a successful login when a token exists, to rejoin the editor session.
     */
    public void bindEditorToken(){
        try {
            JSONObject object = new JSONObject();
            object.put("token", token);
            socket.emit("bind_editor_client", object.toString());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * After clearing, the next bind_editor_response treats any token as new and reports it.
     */
    public void clearEditorToken(){
        token = null;
    }

    /**
     * Fires the disconnect handler, which sets disconnected and may mark the viewing interrupted.
     */
    public void closeConnection(){
        socket.disconnect();
    }

    public void cancelEditorOperation(){
        socket.emit("editor_cancel_operation");
    }

    public void requestEditorContent(){
        socket.emit("editor_content_request");
    }

    /**
     * With a null token the org.json put removes the key, so only the edit object is sent.
     */
    public void bindEditorClient(JSONObject editor){
        try {
            JSONObject object = new JSONObject();
            object.put("token", token);
            object.put("edit", editor);
            socket.emit("bind_editor_client", object.toString());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void sendExternalContent(LinkPreview preview){
        try {
            JSONObject  object = new JSONObject();
            object.put("url", preview.getUrl());
            object.put("iframe", preview.getIframe());
            socket.emit("editor_send_external_content", object.toString());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * With isImage the string is read as a file and sent as a base64 data URI, e.g.
     * "data:image/png;base64,..." when getImageType returns png; otherwise the string is sent
     * unchanged as image_url.
     */
    public final void sendEditorImage(String imageString, boolean isImage){
        try {
            if (isImage){
                String prefix = "data:image/" + AppUtils.getImageType(imageString) + ";base64,";
                imageString = prefix + AppUtils.readFileAsBase64(imageString);
            }

            JSONObject  object = new JSONObject();
            object.put((isImage) ?  "image_base64" : "image_url", imageString);
            socket.emit("editor_send_image", object.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * While disconnected, only the latest image is kept. A second call overwrites the first, and
     * its isImage flag is kept so the replay sends it the same way.
     */
    public synchronized void queueEditorImage(String imageString, boolean isImage){
        // Images queue from a disconnect until bind_editor_response clears the flag.
        if (!disconnected){
            sendEditorImage(imageString, isImage);
        } else {
            pendingEditorImage = imageString;
            pendingEditorImageIsImage = isImage;
        }
    }


    // Names the documents screens use for the events above.
    public void markAsCompleted(Context context, Content document) { setDocumentCompleted(context, document); }
    /**
     * Each of these forwards to one request method, and the target, not the name, decides the
     * event; markDocumentViewed, for example, sends set_completed_request.
     */
    public void markDocumentViewed(Context context, Content document) { setDocumentCompleted(context, document); }
    public void markFinished(Context context, Content document) { setDocumentCompleted(context, document); }
    public void trackLastView(Context context, Content document) { setDocumentCompleted(context, document); }
    public void trackImageView(Context context, Content document) { setDocumentCompleted(context, document); }
    public void markDocumentOpened(Context context, Content document) { setDocumentInProgress(context, document); }
    public void markAsOpened(Context context, Content document) { setDocumentInProgress(context, document); }
    public void trackFirstView(Context context, Content document) { setDocumentInProgress(context, document); }
    public void markAsSeen(Context context, Content document) { removeNewMark(context, document); }
    public void registerOpening(Context context, Content document) { removeNewMark(context, document); }
    public void subscribe(Context context, Content document) { removeNewMark(context, document); }
    public void stopViewing(Context context, Content document) { finishReading(context, document); }
    public void saveDocument(Context context, Content document) { setDocumentInProgress(context, document); }
    /**
     * Starts a viewing, so it sets viewing, isReading and viewingStartTime like startViewing.
     */
    public void shareDocument(Context context, Content document) { startViewing(context, document); }
    // Names the documents list uses before it opens a game or poll that has not been played yet.
    public void removeContent(Context context, Content document) { removeNewMark(context, document); }
    /**
     * Also starts a viewing, so a later finishReading reports time for this document.
     */
    public void storeContent(Context context, Content document) { startViewing(context, document); }
    public void setFavourite(Context context, Long documentId, boolean favorite) { sendFavourite(context, documentId, favorite); }
    /**
     * Registration goes through addListener, so adding the same listener twice keeps one entry.
     */
    public void setPointerListener(PointerListener listener) { addListener(listener); }

    // Names the article editor screen uses for the editor events.
    public void sendImageResult(String imageString, boolean isImage) { queueEditorImage(imageString, isImage); }
    /**
     * Editor aliases: the first binds with the editor object, cancelPendingRequest emits
     * editor_cancel_operation, reset clears the token, and save asks for content, which comes back
     * through editor_content_response.
     */
    public void loadInitialData(JSONObject editor) { bindEditorClient(editor); }
    public void cancelPendingRequest() { cancelEditorOperation(); }
    public void reset() { clearEditorToken(); }
    public void save() { requestEditorContent(); }

    /**
     * contains uses equals, so an equal listener is not added again.
     */
    public void addListener(PointerListener listener){
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }


    /**
     * Returns null only when no socket was created.
     */
    public String getSocketId() {
        return (socket != null ? socket.id() : null);
    }

    /**
     * Forces a new connection; the connect event that follows sends login again and so starts a
     * replay.
     */
    public void connect(Context context) {
        if (socket.connected()) {
            socket.disconnect();
        }
        socket.connect();
    }

    /**
     * Uses the default branch, so the status is queued while offline.
     */
    public void setRoomActive(Context context, boolean inRoomScreen, long roomId){
        try {
            JSONObject json = new JSONObject();
            json.put("in_room_screen", inRoomScreen);
            json.put("room_id", roomId);
            sendEvent(context, "change_room_status_request", json.toString());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds {"message":{"payload":...,"type":...}} and adds room_id, user_id and is_support only
     * when given; queued while offline.
     */
    public void sendMessage(final Context context, String message, Long roomId, Long worldId, boolean isSupport, int messageType) {

        try {
            JSONObject messageJson = new JSONObject();
            messageJson.put("payload", message);
            messageJson.put("type", messageType);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("message", messageJson);

            if (roomId != null){
                jsonObject.put("room_id", roomId);
            }

            if (worldId != null){
                jsonObject.put("user_id", worldId);
            }

            if (isSupport){
               jsonObject.put("is_support", true);
            }

            sendEvent(context, "send_message_request", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a chat reply: it skips repeats, acknowledges messages from other users, updates the
     * session and bumps the menu badge.
     */
    public final void onRoomMessage(Object... objects) {
        try {
            JSONObject rootObject = (JSONObject)objects[0];
            if (rootObject.getBoolean("success") && rootObject.optJSONObject("message") != null){
                ChatMessage message = new ChatMessage(rootObject.optJSONObject("message"));
                Integer messageType = null;
                Integer roomType = null;
                // Inner try: a reply without room leaves roomType null after messageType is
                // already read, and processing continues.
                try{
                    messageType = rootObject.optJSONObject("message").optInt("type_room");
                    roomType = rootObject.optJSONObject("room").optInt("type");
                } catch (Exception e){
                    e.printStackTrace();
                }

                // Runs only for a new room id or resolved id; the same pair twice in a row is
                // processed once.
                if (lastUserId == null || !lastUserId.equals(message.getRoomId()) || !lastMessageId.equals(message.getResolvedId()) ) {
                    lastMessageId = message.getResolvedId();
                    lastUserId = message.getRoomId();

                    // -1 marks a reply without user_world_id, and the message then keeps its own
                    // user id.
                    long publishUserId = rootObject.optLong("user_world_id", -1);

                    if (publishUserId != -1) {
                        message.setUserId(publishUserId);
                    }

                    UserProfile userProfile = null;
                    if (rootObject.optJSONObject("user") != null){
                        userProfile = new UserProfile(rootObject.optJSONObject("user"));
                    }

                    // Scans only the first two ids; the last one differing from the publisher
                    // wins, e.g. publisher 5 with [5, 8] gives 8, and with a single id [5] the
                    // missing index reads 0, so 0 is chosen.
                    long otherUser = -1;
                    if (rootObject.optJSONArray("user_worlds_ids") != null) {
                        JSONArray usersArray = rootObject.optJSONArray("user_worlds_ids");
                        for (int i = 0; i <= 1; i++){
                            if (usersArray.optLong(i) != publishUserId) {
                                otherUser = usersArray.optLong(i);
                            }
                        }
                    }

                    // Only messages published by someone else are acknowledged, with the local
                    // receive time in milliseconds.
                    if (publishUserId != SessionManager.getInstance().getUserId()) {
                        notifyMessageReceived(context, message.getResolvedId(), new Date().getTime());
                    }

                    // Called for every new message, including the user's own, so session data
                    // stays current.
                    AppUtils.updateUserSession(context, message, publishUserId, userProfile, otherUser, roomType, messageType);
                    if (publishUserId != SessionManager.getInstance().getUserId() && menuActivity != null) {
                        menuActivity.incrementBadge();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Acknowledgement payload, e.g. {"message_id":77,"receive_date":...}; queued through the
     * default branch while offline.
     */
    public final void notifyMessageReceived(Context context, long messageId, long receiveDate) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("message_id", messageId);
            jsonObject.put("receive_date", receiveDate);
            sendEvent(context, "notify_message_received", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
