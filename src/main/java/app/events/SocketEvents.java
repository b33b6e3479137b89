/*
 * Adapts the socket library's Emitter.Listener: handlers implement handleEvent, and the default
 * call passes the event's arguments through unchanged.
 */
package app.events;

import io.socket.emitter.Emitter;

/**
 * Socket event handlers, registered with socket.on(event, handler).
 */
public interface SocketEvents {

    interface SocketEventHandler extends Emitter.Listener {
        void handleEvent(Object... args);

        @Override
        default void call(Object... args) {
            handleEvent(args);
        }
    }
}
