/*
 * Shows a downloadable item as a card with background image, type icon, title and size, plus a
 * button that saves the file to the public Downloads folder through the system DownloadManager.
 * The launcher passes the document in Intent extras; initViews fills the card, and onClick builds
 * and enqueues the download. Opening the screen without an advanced view marks the item opened,
 * and a tap marks it completed only when storage permission is held and the request is enqueued.
 * Without that permission the tap only requests it and enqueues nothing.
 */
package com.zenmeren.wikiquiz.docs.details;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.zenmeren.wikiquiz.R;
import app.model2.ColorSettings;
import app.model2.Content;
import app.model2.DashboardTile;
import app.model2.QuizResult2;
import app.model2.Folder;
import app.model2.DocumentPath;
import app.model2.WorldInfo;
import app.document.detail.DocumentActivity;

public class ZipDetailActivity extends DocumentActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With an advanced view the whole card, the download button and the back button are
        // hidden, and the item is not marked opened.
        if(hasAdvancedView){
            findViewById(R.id.iv_background).setVisibility(View.GONE);
            findViewById(R.id.view_info).setVisibility(View.GONE);
            findViewById(R.id.bt_download).setVisibility(View.GONE);
            findViewById(R.id.iv_back).setVisibility(View.GONE);
        }else{
            WikiQuizApplication.appHelper.markAsOpened(this, document);
        }
    }

    /**
     * The same launch contract as the web detail screen but without URL, fullscreen or position
     * extras; the caller must be an Activity for the fade transition cast.
     */
    public static void start(Context context, Content document, Folder section, DashboardTile visualModel, QuizResult2 game, WorldInfo author, String advancedView) {
        Intent intent = new Intent(context, ZipDetailActivity.class);
        intent.putExtra("DOCUMENT", document);
        intent.putExtra("PATH_ITEM_ID", document.id);
        intent.putExtra("HAS_KEEP_THE_LOOP", document.isShared);
        intent.putExtra("SECTION_NAME", document.timestamp);
        intent.putExtra("FOLDER", section);
        intent.putExtra("VISUAL_MODE", visualModel);
        intent.putExtra("DOCUMENT_GAME", game);
        intent.putExtra("EVENT_ADVANCED_VIEW", advancedView);
        intent.putExtra("DOCUMENT_AUTHOR", author);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fade_in , R.anim.fade_out);
    }

    @Override
    public View getTouchTarget() {
        return (ImageView) findViewById(R.id.iv_background);
    }

    @Override
    public DocumentPath getPathSection() {
        return null;
    }

    @Override
    public int getContentViewId() {
        return R.id.activity_zip_detail;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Both images load as bitmaps; dontAnimate shows the background without a fade-in, and the
        // type icon is scaled to fit its view.
        BitmapRequestBuilder background = Glide.with(this).load(document.getImageUrl()).asBitmap();
        background.dontAnimate();
        background.into((ImageView) findViewById(R.id.iv_background));
        BitmapRequestBuilder docTypeIcon = Glide.with(this).load(document.getDocTypeIconUrl()).asBitmap();
        docTypeIcon.fitCenter();
        docTypeIcon.into((ImageView) findViewById(R.id.iv_doctype));

        ((TextView) findViewById(R.id.tv_title)).setText(document.getTitle());
        ((TextView) findViewById(R.id.tv_size)).setText(AppUtils.formatSize((long) document.getIconSizeType().intValue()));
        Button bt_download = (Button) findViewById(R.id.bt_download);
        // Button colours come from the first ColorSettings instance: its text colour fills the
        // rounded background and its icon colour is used for the label.
        bt_download.setBackground(AppUtils.createRoundedBackground(ColorSettings.getFirstInstance().getTextColor(), 15, 300));
        bt_download.setText(AppUtils.getTranslation(R.string.TR_DESCARGAR));
        bt_download.setTextColor(ColorSettings.getFirstInstance().getIconColor());
        // This activity handles the tap in onClick below.
        bt_download.setOnClickListener(this);
    }

    @Override
    public void onPathItemLoaded() {

    }

    @Override
    public void refreshDocument() {

    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; only the download button is handled here.
        super.onClick(v);
        if(v.getId() == R.id.bt_download){
            Uri uri = Uri.parse(document.getUrl());
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.allowScanningByMediaScanner();
            String extension = MimeTypeMap.getFileExtensionFromUrl(document.getUrl());
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, document.getTitle() + "." + extension);
            request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
            // The system notification stays visible after the download finishes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            // Permission is checked only after the request is built; a denied check asks for
            // WRITE_EXTERNAL_STORAGE with request code 9595 and drops this request.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9595);
            } else {
                dm.enqueue(request);
                // The item counts as completed once the download is enqueued, not when the file
                // has finished downloading.
                WikiQuizApplication.appHelper.markAsCompleted(this, document);
            }
        }
    }

    @Override
    public void updatePointer(Content document, long path_item_id) {

    }

    @Override
    public int getLayoutId(){
        return R.layout.activity_zip_detail;
    }
}
