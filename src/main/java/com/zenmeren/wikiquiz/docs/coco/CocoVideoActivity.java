/*
 * Records or picks a video, plays it inline in the editor and reports the chosen file's path.
 * onEditClick asks once for camera or gallery, then lets VideoPicker request storage permission.
 * Results with request codes 2002 and 2003 go back to the picker, whose onFileSelected callback
 * sets videoPath, rebuilds the player with setupPlayer and calls showResult. The activity exposes
 * its views and controller through ShareLayoutViews. It forwards lifecycle events to
 * InlineVideoController: pause on onPause, togglePlayback on onResume, release on onDestroy.
 * videoPath and contentId survive recreation.
 */
package com.zenmeren.wikiquiz.docs.coco;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pnikosis.materialishprogress.ProgressWheel;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.R;
import app.model2.Content;
import app.session.MediaPicker;
import app.session.VideoPicker;
import app.share.link.callback.ShareLayoutViews;
import app.content.create.VideoStartRunnable;
import app.content.create.BaseDocActivity;
import app.media.player.MediaController;
import app.media.player.InlineVideoController;
import app.docs.model.ItemType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Responsable de crear, editar y mostrar videos
 */
public class CocoVideoActivity extends BaseDocActivity implements ShareLayoutViews {

    /**
     * Created in onCreate after bindViews; the mode flags and onEditClick use it, so they must run
     * after that point.
     */
    public VideoPicker videoPicker;
    public ViewGroup surfaceContainer;
    /**
     * Sized to the full screen in bindViews and returned both as the video container and as the
     * player layout.
     */
    public View mediaContainer;
    public View videoChildContainer;
    public View detailLayout;
    public SurfaceView videoSurface;
    /**
     * Null until setupPlayer runs, and the lifecycle methods skip it then; setupPlayer releases
     * the previous instance before creating another.
     */
    public InlineVideoController videoHelper;
    public MediaController mediaController;
    public View rootView;
    public ProgressWheel systemBar;

    /**
     * videoPath is the local file from the picker; contentId is "camera", "gallery" or null, and
     * null makes onEditClick ask first.
     */
    public String videoPath, contentId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        bindViews(savedInstanceState);
        if (savedInstanceState != null) {
            videoPath = savedInstanceState.getString("coco_video_path");
            contentId = savedInstanceState.getString("coco_content_id");
        }

        videoPicker = new VideoPicker(this, new MediaPicker.PickerCallback() {
            @Override
            public void onFileSelected(String path, String thumbnail) {
                // A blank path from the picker is ignored, so nothing is played or reported.
                if (!AppUtils.isBlank(path)) {
                    // The picked file's path, not its thumbnail, becomes the video to play and report.
                    videoPath = path;
                    setupPlayer();

                    // Reported to the superclass as {"content": path}.
                    JSONObject result = new JSONObject();

                    try {
                        result.put("content", videoPath);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    showResult(result);
                }
            }

            @Override
            public void onError() {
                Toast.makeText(CocoVideoActivity.this, CocoVideoActivity.this.getResources().getText(R.string.TR_ERROR_INESPERADO), Toast.LENGTH_SHORT).show();
            }
        }, savedInstanceState);

        if (contentId != null && contentId.equals("camera")) {
            videoPicker.cameraOnly = true;
            videoPicker.galleryOnly = false;
        } else if (contentId != null && contentId.equals("gallery")) {
            videoPicker.cameraOnly = false;
            videoPicker.galleryOnly = true;
        }

        // With no content and no restored video, the picker flow starts, except on a recreation
        // where a source was already chosen.
        if (doc == null && videoPath == null) {
            if (savedInstanceState == null || contentId == null) {
                onEditClick();
            }
        } else {
            showEnterTransition();

            setupPlayer();
        }
    }

    /**
     * A contentId of "camera" or "gallery" skips the source dialog; doc may be null for a new
     * video.
     */
    public static void start(Context context, String contentId, Content doc, String cocoEditorState) {
        Intent coco = new Intent(context, CocoVideoActivity.class);
        coco.putExtra("ID", contentId);
        coco.putExtra("doc", doc);
        coco.putExtra("COCO_TYPE", cocoEditorState);
        coco.putExtra("FOLDER", doc != null ? doc.getFolder() : null);
        context.startActivity(coco);
    }

    @Override
    public void onEditClick() {
        if (contentId != null) {
            // With a source known, the picker starts from its storage permission request.
            videoPicker.requestStoragePermission();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(AppUtils.getString(R.string.TR_SELECCIONA_CONTENIDO));
            // -1 preselects nothing; item 0 is the video camera and any other index the gallery.
            // The second onEditClick call then takes the first branch.
            builder.setSingleChoiceItems(new CharSequence[]{
                            AppUtils.getString(R.string.TR_CAMARA_VIDEO),
                            AppUtils.getString(R.string.TR_GALERIA)
                    }, -1,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                contentId = "camera";
                                videoPicker.cameraOnly = true;
                                videoPicker.galleryOnly = false;
                            } else {
                                contentId = "gallery";
                                videoPicker.cameraOnly = false;
                                videoPicker.galleryOnly = true;
                            }
                            dialog.dismiss();
                            CocoVideoActivity.this.onEditClick();
                        }
                    });
            builder.show();
        }
    }

    @Override
    public ItemType createEditorState() {
        return ItemType.VIDEO;
    }

    @Override
    public int getLayoutResId() {
        return R.id.activity_coco_video;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coco_video;
    }

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();
        if (getIntent() == null) {
            finish();
            return;
        }

        if(getIntent() != null) {
            // The ID extra overwrites contentId only when present.
            if (getIntent().hasExtra("ID")) contentId = getIntent().getStringExtra("ID");
        }
    }

    public void setupPlayer() {
        // Releasing first keeps a single player, since setupPlayer runs both at start and after
        // each new pick.
        if (videoHelper != null) {
            videoHelper.releasePlayer();
        }

        // The controller gets the content's display date when there is content, and it is anchored
        // to the detail layout, which also serves as the touch area.
        mediaController = new MediaController(this, true, true, doc != null ? doc.getDisplayDate() : null);
        mediaController.setAnchorView((ViewGroup) detailLayout);
        videoHelper = new InlineVideoController(this, new Handler(), true, true);

        // Playback starts here only on tablets. It uses the content's URL when there is content,
        // otherwise the local videoPath, and the second argument is true exactly when no content
        // exists. VideoStartRunnable is posted 1000 ms later.
        if (AppUtils.isTablet(this)) {
            videoHelper.startPlayback(doc != null ? doc.getUrl() : videoPath, doc == null);
            final Handler handler = new Handler();
            handler.postDelayed(new VideoStartRunnable(this), 1000);
        }
    }

    @Override
    public void onHide() {
    }

    /** The editor's preview shows no overlay to bring back, and a tap needs nothing beyond the controls. */
    @Override
    public void onShow() {
    }

    @Override
    public void onTouchAreaClicked() {
    }

    /**
     * Views handed out through ShareLayoutViews; getVideoContainer and getPlayerLayout both return
     * mediaContainer.
     */
    @Override
    public View getPlayerFrame() {
        return videoChildContainer;
    }

    @Override
    public View getVideoContainer() {
        return mediaContainer;
    }

    @Override
    public View getTouchArea() {
        return detailLayout;
    }

    @Override
    public MediaController getControls() {
        return mediaController;
    }

    @Override
    public View getPlayerLayout() {
        return mediaContainer;
    }

    @Override
    public View getLoadingView() {
        return systemBar;
    }

    @Override
    public SurfaceView getSurfaceView() {
        return videoSurface;
    }

    @Override
    public ViewGroup getPlayerOverlay() {
        return surfaceContainer;
    }

    @Override
    public void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);

        surfaceContainer = (ViewGroup) findViewById(R.id.container_surface);
        videoSurface = (SurfaceView) findViewById(R.id.video_surface);
        videoChildContainer = findViewById(R.id.container_multimedia_video_child);
        detailLayout = findViewById(R.id.activity_media_detail_layout);
        mediaContainer = findViewById(R.id.container_media);
        rootView = findViewById(getLayoutResId());
        systemBar = (ProgressWheel) findViewById(R.id.progress_wheel);

        // No mostrar fondo invisible
        rootView.setBackgroundColor(Color.TRANSPARENT);
        systemBar.setBarColor(Color.WHITE);
        // The media container's own params object is resized in place to the screen size, for
        // example 1080 by 1920.
        int width = AppUtils.getScreenWidth(this);
        int height = AppUtils.getScreenHeight(this);
        ViewGroup.LayoutParams params = mediaContainer.getLayoutParams();
        params.width = width;
        params.height = height;

        // When the surface is wider than tall, the child container's params get the full width and
        // 0.5625 of it as height: a width of 1080 gives (int) 607.5 = 607. Otherwise a new
        // full-screen RelativeLayout params object is made.
        if (getSurfaceView().getHeight() < getSurfaceView().getWidth()) {
            RelativeLayout.LayoutParams paramsVideo = (RelativeLayout.LayoutParams) videoChildContainer.getLayoutParams();
            paramsVideo.width = width;
            paramsVideo.height = (int) (width * 0.5625);
        } else {
            params = new RelativeLayout.LayoutParams(width, height);
        }

        // Applies params, which is still the media container's params object after the first
        // branch and the new full-screen object after the second.
        videoChildContainer.setLayoutParams(params);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int orientation = newConfig.orientation;

        // Only landscape and portrait reach the helper, and only once a player exists; an
        // undefined orientation is ignored.
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
            case Configuration.ORIENTATION_PORTRAIT:
                if (videoHelper != null) {
                    videoHelper.waitForLayout(orientation);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Finishes on a non-OK result when there is no video to show.
        if (resultCode != RESULT_OK && videoPath == null && (doc == null || doc.getUrl() == null)) {
            finish();
        }

        switch (requestCode) {
            // showEnterTransition and refreshState run for every camera or gallery result, OK or
            // not, before the picker handles it.
            case 2002:
            case 2003:
                showEnterTransition();
                refreshState();

                videoPicker.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("coco_video_path", videoPath);
        outState.putString("coco_content_id", contentId);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request codes 300 and 301 are left to the superclass; an interrupted request with no
        // results is ignored.
        if (requestCode == 300 || requestCode == 301 || grantResults.length == 0) {
            return;
        }

        // Only the first grant result is checked.
        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            AppUtils.showToast(this, AppUtils.getString(R.string.TR_PERMISSION_DENIED));
        } else {
            videoPicker.onRequestPermissionsResult(requestCode, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (videoHelper != null) {
            // Calls togglePlayback on resume; does nothing before setupPlayer has created a
            // helper.
            videoHelper.togglePlayback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (videoHelper != null) {
            videoHelper.pausePlayback();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (videoHelper != null) {
            // The player is released when the activity is destroyed, if setupPlayer ever ran.
            videoHelper.releasePlayer();
        }
    }
}
