/*
 * Lets the user take a photo or pick one from the gallery, hands the saved file to the photo
 * editor, then shows the resulting image and reports its path. onEditClick asks once for camera or
 * gallery and stores the answer in contentId and the picker's force flags. It then calls itself
 * again to start the picker through its storage-permission check. ImagePicker handles request
 * codes 2000 and 2001 and, once a file is saved, starts PhotoEditorActivity. A result with request
 * code 7 and a "path" extra sets imagePath, which showImage decodes. imagePath and contentId are
 * saved across recreation, so a restored screen keeps its image and its chosen source.
 */
package com.zenmeren.wikiquiz.docs.coco;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.custom.ZoomableImageView;
import com.zenmeren.wikiquiz.photoeditor.PhotoEditorActivity;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.zenmeren.wikiquiz.R;
import app.model2.Content;
import app.content.create.BaseDocActivity;
import app.docs.model.ItemType;
import app.session.PhotoManager;
import app.session.ImagePicker;

import org.json.JSONException;
import org.json.JSONObject;

public class CocoImageActivity extends BaseDocActivity {

    /**
     * Created in bindViews and given the saved state; it must exist before onCreate sets its force
     * flags.
     */
    public ImagePicker imagePicker;
    /**
     * Local path of the image to show; when set, showImage uses it instead of the content's URL.
     */
    public String imagePath;
    /**
     * "camera" or "gallery" selects the source; other values leave the picker's flags unchanged,
     * and null makes onEditClick ask first.
     */
    public String contentId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        bindViews(savedInstanceState);
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("coco_image_path");
            // Saved values replace the intent's ID extra, so a choice made in the dialog survives
            // recreation.
            contentId = savedInstanceState.getString("coco_content_id");
        }

        if (contentId != null && contentId.equals("camera")) {
            imagePicker.forceCamera = true;
            imagePicker.forceGallery = false;
        } else if (contentId != null && contentId.equals("gallery")) {
            imagePicker.forceCamera = false;
            imagePicker.forceGallery = true;
        }

        if (doc == null && imagePath == null) {
            // On recreation the picker is reopened only when no source had been chosen; otherwise
            // no new pick is started.
            if (savedInstanceState == null || contentId == null) {
                onEditClick();
            }
        } else {
            showEnterTransition();

            showImage();
        }
    }

    /**
     * Needs imagePath or doc to be set. A local file is decoded at full size, while a content URL
     * is loaded by Glide with the ic_trans placeholder.
     */
    public final void showImage() {
        ZoomableImageView imageView = (ZoomableImageView) findViewById(R.id.img_image_detail);

        if (imagePath != null) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        } else if (doc.getUrl() != null) {
            DrawableTypeRequest<String> request = Glide.with(this).load(doc.getUrl());
            request.placeholder(R.drawable.ic_trans);
            request.into(imageView);
        }
    }

    /**
     * A contentId of "camera" or "gallery" skips the source dialog; doc may be null for a new
     * image.
     */
    public static void start(Context context, String contentId, Content doc, String cocoEditorState) {
        Intent coco = new Intent(context, CocoImageActivity.class);
        coco.putExtra("ID", contentId);
        coco.putExtra("doc", doc);
        coco.putExtra("FOLDER", doc != null ? doc.getFolder() : null);
        coco.putExtra("COCO_TYPE", cocoEditorState);
        context.startActivity(coco);
    }

    @Override
    public void onEditClick() {
        if (contentId != null) {
            // With a source known, the picker takes over from its permission check.
            imagePicker.ensureStoragePermission();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(AppUtils.getString(R.string.TR_SELECCIONA_CONTENIDO));
            // -1 preselects no item; tapping an item closes the dialog at once.
            builder.setSingleChoiceItems(new CharSequence[]{
                            AppUtils.getString(R.string.TR_HACER_UNA_FOTO),
                            AppUtils.getString(R.string.TR_GALERIA)
                    }, -1,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Item 0 is the camera; any other index means the gallery.
                            if (which == 0) {
                                contentId = "camera";
                                imagePicker.forceCamera = true;
                                imagePicker.forceGallery = false;
                            } else {
                                contentId = "gallery";
                                imagePicker.forceCamera = false;
                                imagePicker.forceGallery = true;
                            }
                            dialog.dismiss();
                            // The second onEditClick call takes the first branch because contentId
                            // is now set.
                            CocoImageActivity.this.onEditClick();
                        }
                    });
            builder.show();
        }
    }

    @Override
    public ItemType createEditorState() {
        return ItemType.IMAGE;
    }

    @Override
    public int getLayoutResId() {
        return R.id.activity_coco_image;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coco_image;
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

    @Override
    public void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        imagePicker = new ImagePicker(this, new PhotoManager.Callback() {
            @Override
            public void onImageSaved(String fileName) {
                PhotoEditorActivity.start(CocoImageActivity.this, fileName);
            }

            @Override
            public void onError() {
                Toast.makeText(CocoImageActivity.this, CocoImageActivity.this.getResources().getText(R.string.TR_ERROR_NO_HA_PODIDO_TOMARSE_LA_IMAGEN), Toast.LENGTH_SHORT).show();
            }
        }, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes the screen when a result is not OK and there is no image to show, such as a
        // cancelled first pick.
        if (resultCode != RESULT_OK && imagePath == null && (doc == null || doc.getUrl() == null)) {
            finish();
        }

        switch (requestCode) {
            case 2000:
            case 2001:
                // Camera and gallery results go to the picker, which reports through the callback
                // set in bindViews.
                imagePicker.onActivityResult(requestCode, resultCode, data);
                break;
            case 7:
                // data is read only for an OK result; the new path replaces any earlier image and
                // is reported as {"content": path}.
                if (resultCode == RESULT_OK && data.hasExtra("path")) {
                    showEnterTransition();

                    imagePath = data.getStringExtra("path");
                    showImage();

                    JSONObject result = new JSONObject();

                    try {
                        result.put("content", imagePath);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    showResult(result);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("coco_image_path", imagePath);
        outState.putString("coco_content_id", contentId);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Codes 300 and 301 are left to the superclass.
        if (requestCode == 300 || requestCode == 301) {
            return;
        }

        // An empty grantResults, from an interrupted request, is treated as denied.
        if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
            AppUtils.showToast(this, AppUtils.getString(R.string.TR_PERMISSION_DENIED));
        } else {
            // Only a granted result reaches the picker.
            imagePicker.onRequestPermissionsResult(requestCode, grantResults);
        }
    }
}
