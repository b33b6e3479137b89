/*
 * Opens the detail screen that matches a document's numeric type when it is clicked. Type 1 opens
 * an image view and type 2 a media view. Types 3 and 4 open a web view, but only with a network
 * connection; otherwise a translated toast explains why nothing opened.
 */
package app.chat.docs;

import android.content.Context;
import android.view.View;

import common.util.AppUtils;

import app.core2.StringIds;
import app.model2.DocumentSource;

import com.zenmeren.wikiquiz.docs.details.ImageDetailActivity;
import com.zenmeren.wikiquiz.docs.details.MediaDetailActivity;
import com.zenmeren.wikiquiz.docs.details.WebDetailActivity;

public class DetailOpenListener implements View.OnClickListener {

    public final ChatAdapter owner;
    public final DocumentSource document;

    public DetailOpenListener(ChatAdapter owner, DocumentSource document) {
        this.owner = owner;
        this.document = document;
    }

    @Override
    public void onClick(View v) {
        Context ctx = owner.context;
        int message;
        // The default label comes first, but Java still tries cases 1 to 4 before it, so any other
        // type, including 0, shows the not-accessible toast.
        switch(document.type) {
            default: message = StringIds.TR_DOCUMENTO_NO_ACCESIBLE; AppUtils.showToast(ctx, AppUtils.getTranslation(message)); break;
            case 1: ImageDetailActivity.start(ctx, document); break;
            case 2: MediaDetailActivity.launchUserDocument(ctx, document); break;
            case 3:
            case 4:
                // With no network, web documents are not opened at all and only the offline toast
                // is shown.
                if(AppUtils.isNetworkAvailable(ctx))
                    WebDetailActivity.startUserDocument(ctx, document, true);
                else
                    AppUtils.showToast(ctx, AppUtils.getTranslation(StringIds.TR_ESTE_DOCUMENTO_NO_ESTA_DISPONIBLE_SIN_CONEXION));
                break;

        }
    }
}
