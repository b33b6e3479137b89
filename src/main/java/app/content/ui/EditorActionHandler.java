/*
 * Starts a content fetch for the text typed into the activity's URL field once the user confirms
 * input from the keyboard.
 */
package app.content.ui;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.contentexternal.AddContentExternalActivity;

import app.api.content.ContentGetParser;
import app.api.content.ContentGetRequest;

//Clase que lanza la peticion de contenido cuando el usuario confirma el texto introducido
public class EditorActionHandler implements TextView.OnEditorActionListener {

    public final AddContentExternalActivity activity;

    public EditorActionHandler(AddContentExternalActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onEditorAction(TextView textview, int id, KeyEvent key) {
        // Fires on the IME done action, or on a key event with action 0 and key code 66. Anything
        // else returns false so the default handling goes on.
        if ((id == EditorInfo.IME_ACTION_DONE) ||(key != null && key.getAction() == 0 && key.getKeyCode() == 66)) {
            AppUtils.hideKeyboard(activity);
            activity.clearButton.setVisibility(View.GONE);
            activity.urlError.setVisibility(View.GONE);
            activity.showLoading();
            //lanzar la peticion con el texto introducido
            activity.executeService(new ContentGetRequest(activity.urlInput.getText().toString()), new ContentGetParser(), activity);
            // Returning true consumes the event.
            return true;
        }

        return false;
    }
}
