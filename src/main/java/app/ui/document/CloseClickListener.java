/*
 * Turns a tap into an app-local broadcast with action CLICK_CLOSE that carries the bound path's id
 * under the PATH_ID extra. Any receiver registered with LocalBroadcastManager for that action can
 * then react without holding a reference to the row or its adapter.
 */
package app.ui.document;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.model2.DocumentPath;

public class CloseClickListener implements View.OnClickListener {

    public final PathViewHolder pathHolder;
    public final DocumentPath item;

    public CloseClickListener(PathViewHolder pathHolder, DocumentPath item) {
        this.pathHolder = pathHolder;
        this.item = item;
    }

    @Override
    public void onClick(final View v) {
        // The id is read at tap time, so it is whatever getPathId returns then, not when the
        // listener was built.
        Context context = pathHolder.context;
        String pathId = item.getPathId();
        Intent intent = new Intent("CLICK_CLOSE");
        Bundle bundle = new Bundle();
        bundle.putString("PATH_ID", pathId);
        intent.putExtras(bundle);
        // Delivery stays in this process and reaches only receivers registered for CLICK_CLOSE;
        // with none registered the tap has no visible effect.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
