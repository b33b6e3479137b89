/*
 * Declares three notifications a socket client receives: room events, room status changes and
 * errors.
 */
package app.socket;

public interface SocketCallback {


    void notifyRoomEvent(String eventType, String data, String chatGuid);
    void notifyRoomStatus(String event, boolean unreadMsgs, String chatStatus, String roomId);
    void notifyError(String s);
}
