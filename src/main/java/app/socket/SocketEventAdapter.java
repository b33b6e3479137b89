/*
 * Forwards each socket event's arguments, unchanged and as one array, to helper.onRoomMessage.
 */
package app.socket;

import app.events.SocketEvents;

public class SocketEventAdapter implements SocketEvents.SocketEventHandler {
    public final SocketHelper helper;
    
    public SocketEventAdapter(SocketHelper helper) {
        this.helper = helper;
    }
    
    @Override
    public void handleEvent(Object... data) {
        helper.onRoomMessage(data);
    }
}
