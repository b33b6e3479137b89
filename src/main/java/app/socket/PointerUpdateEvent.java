/*
 * Handles the socket reply to a pointer update. On success it reads user_world_id,
 * other_user_pointer and room_id and passes them with helper.context to AppUtils.updatePointer.
 */
package app.socket;

import app.events.SocketEvents;
import app.util.AppLog;
import common.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PointerUpdateEvent implements SocketEvents.SocketEventHandler {
    public final SocketHelper helper;

    public PointerUpdateEvent(SocketHelper helper) {
        this.helper = helper;
    }

    @Override
    public void handleEvent(Object... args) {
        try {
            AppLog.logDebug("SocketHelper_event: respuesta actualizacion puntero") ;
            JSONObject data = (JSONObject) args[0];
            boolean success = data.getBoolean("success");
            if(success){
                // getLong throws on a missing or non-numeric key, so all three values must be
                // present for the update to run.
                long userWorldId = data.getLong("user_world_id");
                long otherUserPointer = data.getLong("other_user_pointer");
                long room_id = data.getLong("room_id");
                // The argument order differs from the read order: room id first, then the user
                // world id, then the other user's pointer.
                AppUtils.updatePointer(helper.context, room_id, userWorldId, otherUserPointer );
            }

        }catch (JSONException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
