/*
 * Shows or hides a sheet view and its background together; either view may be null and is then
 * ignored. init wires a background tap to hide and, when startOpen is set, shows the sheet at
 * once. Call it once after construction.
 */
package com.app.core.document.chat;

import android.app.Activity;
import android.view.View;

import app.document.detail.DetailSheet;

/**
 * Sheet for sending the shown document to a chat, over a dimmed background. Tapping the background
 * closes it.
 */
public class ShareDocWithChatSheet {

    public final View sheetView;
    public final View backgroundView;
    public final Activity activity;
    public final DetailSheet host;
    public final boolean startOpen;

    public ShareDocWithChatSheet(View sheetView, View backgroundView, Activity activity, DetailSheet host, boolean startOpen) {
        this.sheetView = sheetView;
        this.backgroundView = backgroundView;
        this.activity = activity;
        this.host = host;
        this.startOpen = startOpen;
    }

    public void init() {
        // Without init the background has no tap handler, and a startOpen sheet keeps whatever
        // visibility its layout gave it.
        if (backgroundView != null)
            backgroundView.setOnClickListener(v -> hide());
        if (startOpen)
            show();
    }

    public void show() {
        if (sheetView != null)
            sheetView.setVisibility(View.VISIBLE);
        if (backgroundView != null)
            backgroundView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE rather than INVISIBLE, so the hidden views take no layout space.
        if (sheetView != null)
            sheetView.setVisibility(View.GONE);
        if (backgroundView != null)
            backgroundView.setVisibility(View.GONE);
    }
}
