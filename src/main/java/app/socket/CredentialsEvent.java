/*
 * Handles a socket reply whose first argument is a JSON object. When its success flag is true, it
 * passes the username and password fields to helper.editorState.onTextUpdated, provided an editor
 * state is set.
 */
package app.socket;

import app.events.SocketEvents;

import org.json.JSONException;
import org.json.JSONObject;

public class CredentialsEvent implements SocketEvents.SocketEventHandler {
    public final SocketHelper helper;

    public CredentialsEvent(SocketHelper helper) {
        this.helper = helper;
    }

    @Override
    public void handleEvent(Object... args) {
        try {
            // A missing or non-JSON first argument throws, and the catches below only print it, so
            // nothing is updated.
            JSONObject data = (JSONObject) args[0];
            boolean success = data.getBoolean("success");
            if(success){
                String username = data.getString("username");
                String password = data.getString("password");
                if(helper.editorState != null) helper.editorState.onTextUpdated(username, password);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
