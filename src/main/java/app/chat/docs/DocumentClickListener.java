/*
 * Chooses on click whether a content item starts a game or is opened as a document.
 */
package app.chat.docs;

import android.view.View;

import common.util.AppUtils;

import app.model2.Content;
import app.session.Navigator;

public class DocumentClickListener implements View.OnClickListener {

    public final ChatAdapter owner;
    public final Content document;

    public DocumentClickListener(ChatAdapter owner, Content document) {
        this.owner = owner;
        this.document = document;
    }

    @Override
    public void onClick(View v) {
        // A content item that can start a test, or an empty game, goes to the game screen.
        // Anything else is opened by AppUtils with fixed default arguments.
        if(document.canStartTest() || document.isEmptyGame()){
            Navigator.startIndividualGame(document, null, owner.context,false,false,false, false, false);
        } else {
            AppUtils.openDocument(owner.context, document, -1, 0, 0, false, null, false, false, false);
        }
    }
}
