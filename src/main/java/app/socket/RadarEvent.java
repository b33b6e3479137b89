/*
 * Handles the socket reply to a knowledge radar request. It logs the static socket's id, and on
 * success passes cat_id to helper.pendingState.onCategoryFound when a pending state is set.
 */
package app.socket;

import app.events.SocketEvents;
import app.util.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class RadarEvent implements SocketEvents.SocketEventHandler {
    public final SocketHelper helper;

    public RadarEvent(SocketHelper helper) {
        this.helper = helper;
    }

    @Override
    public void handleEvent(Object... args) {
        AppLog.logDebug("SocketHelper_event: respuesta Knowledge radar") ;
        AppLog.logDebug("SocketHelper_id: " + SocketHelper.socket.id()) ;
        try {
            // Parsing failures, including a first argument that is not a JSONObject, are caught
            // and printed, and no category is reported.
            JSONObject data = (JSONObject) args[0];
            boolean success = data.getBoolean("success");
            if(success){
                long catId = data.getLong("cat_id");
                // When pendingState is null, the category id is dropped.
                if(helper.pendingState != null) helper.pendingState.onCategoryFound(catId);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
