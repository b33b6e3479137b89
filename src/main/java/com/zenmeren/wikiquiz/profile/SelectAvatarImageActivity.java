/*
 * Lets the user pick a profile image, either from a catalogue of stored avatars or by uploading a
 * picture, and returns the choice to the calling activity. onCreate builds the upload section
 * around an ImagePicker and sets up an empty, hidden avatar list. onResume reloads the avatars
 * from DatabaseHolder each time the screen comes back. A catalogue tap arrives through
 * onAvatarSelected and is returned as RESULT_AVATAR_URL. An uploaded picture goes through
 * PhotoEditorActivity and comes back in onActivityResult as RESULT_AVATAR_PATH_FILE; both paths
 * finish with RESULT_OK.
 */
package com.zenmeren.wikiquiz.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.quiz.core.base.BaseActivity;
import app.model2.ChatOrder;
import app.model2.ColorSettings;
import app.model2.DatabaseHolder;
import app.model2.QuizSession;
import app.profile.listeners.AvatarSelectClickListener;
import profile.avatars.AvatarAdapter;
import profile.avatars.AvatarSelectionListener;
import app.session.FontProvider;
import app.session.ImagePicker;
import app.session.PhotoManager;
import common.util.AppUtils;
import com.zenmeren.wikiquiz.photoeditor.PhotoEditorActivity;

import java.util.Collections;
import java.util.List;

/**
 * Pantalla que permite al usuario seleccionar una imagen para representarle como perfil.
 */
public class SelectAvatarImageActivity extends BaseActivity implements AvatarSelectionListener {

    public RecyclerView avatarList;
    public AvatarAdapter avatarAdapter;
    public ImagePicker imagePicker;
    public TextView errorMessage;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_select_avatar_image;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setToolbarTitle(AppUtils.getString(StringIds.TR_ELIGE_AVATAR));
        // The theme is taken from ColorSettings here, replacing the inherited value; the early
        // return below keeps the view setup from running without it.
        theme = ColorSettings.getFirstInstance();

        if (theme == null) {
            this.showErrorAndFinish(this, AppUtils.getString(StringIds.TR_SE_HA_PRODUCIDO_UN_ERROR_INESPERADO_DISCULPE_LAS_MOLESTIAS));
            return;
        }

        // The path of a saved image is passed straight to PhotoEditorActivity, whose reply comes
        // back through onActivityResult; a failure only shows a short toast.
        imagePicker = new ImagePicker(this, new PhotoManager.Callback() {
            @Override
            public void onError() {
                Toast.makeText(SelectAvatarImageActivity.this, AppUtils.getString(StringIds.TR_ERROR_NO_HA_PODIDO_TOMARSE_LA_IMAGEN), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onImageSaved(String s) {
                PhotoEditorActivity.start(SelectAvatarImageActivity.this, s);
            }
        }, savedInstanceState);

        ViewGroup chooseImageContainer = findViewById(ViewIds.container_select_image_choose_image);
        chooseImageContainer.setBackgroundColor(theme.getAccentColor());

        Button galleryButton = findViewById(ViewIds.btn_select_image_choose_image);
        galleryButton.setText(AppUtils.getString(StringIds.TR_SUBE_TU_IMAGEN));
        galleryButton.setTextColor(theme.getIconColor());
        galleryButton.setBackground(AppUtils.createBackground(theme.getTextColor(), 15, 300));
        galleryButton.setOnClickListener(new AvatarSelectClickListener(this));


        ViewGroup chooseAvatarContainer = findViewById(ViewIds.container_select_image_choose_avatar);
        chooseAvatarContainer.setBackgroundColor(theme.getSecondaryColor());

        TextView chooseAvatarLabel = findViewById(ViewIds.tv_select_image_choose_avatar);
        chooseAvatarLabel.setTypeface(FontProvider.getInstance().medium);
        chooseAvatarLabel.setTextColor(theme.getIconColor());
        chooseAvatarLabel.setText(AppUtils.getString(StringIds.TR_ELIGE_AVATAR_DEL_CATALOGO));

        // getLevel returns an Integer that is unboxed here, so it must not be null; at level 2 the
        // upload section is hidden and only the catalogue is offered.
        Integer settingLevel = QuizSession.getCurrent().getLevel();
        boolean isLevel2 = settingLevel.intValue() == 2;
        if (isLevel2) {
            chooseImageContainer.setVisibility(View.GONE);
        } else {
            chooseImageContainer.setVisibility(View.VISIBLE);
        }

        avatarList = findViewById(ViewIds.recycler_select_image);
        avatarList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SelectAvatarImageActivity.this, LinearLayoutManager.VERTICAL, false);
        avatarList.setLayoutManager(linearLayoutManager);
        avatarAdapter = new AvatarAdapter();
        avatarList.setAdapter(avatarAdapter);
        // The list starts hidden and the error text is only filled in here; onResume decides which
        // of the two is visible.
        avatarList.setVisibility(View.INVISIBLE);

        errorMessage = findViewById(ViewIds.tv_select_image_error_message);
        errorMessage.setTypeface(FontProvider.getInstance().medium);
        errorMessage.setTextColor(Color.WHITE);
        errorMessage.setText(AppUtils.getString(StringIds.TR_NO_EXISTEN_AVATARES_DISPONIBLES));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reuses the adapter already attached to the list and creates a new one only if none is
        // set.
        avatarAdapter = (AvatarAdapter) avatarList.getAdapter();
        if (avatarAdapter == null) {
            avatarAdapter = new AvatarAdapter();
            avatarList.setAdapter(avatarAdapter);
        }

        // Avatars are reloaded on every resume, so changes made while another screen was on top
        // appear on return.
        List<ChatOrder> avatars = DatabaseHolder.instance.loadAvatars();

        if (avatars.size() > 0) {
            // Sorting uses ChatOrder's natural ordering; the adapter's items are then replaced
            // rather than appended to, so repeated resumes do not duplicate entries.
            Collections.sort(avatars);
            AvatarAdapter adapter = avatarAdapter;
            adapter.items.clear();
            adapter.items.addAll(avatars);
            avatarAdapter.listener = this;
            errorMessage.setVisibility(View.GONE);
            avatarList.setVisibility(View.VISIBLE);
        } else {
            // On an empty result the adapter keeps its old items, but the list is hidden and the
            // error message is shown instead.
            errorMessage.setVisibility(View.VISIBLE);
            avatarList.setVisibility(View.INVISIBLE);
        }

        avatarAdapter.notifyDataSetChanged();
        avatarAdapter.notifyDataSetChanged();
    }

    public static void start(Activity activity) {
        // Launched for a result, so the caller receives the chosen avatar name or file path in its
        // own onActivityResult.
        int REQUEST_ID_SELECT_IMAGE = 1111;
        activity.startActivityForResult(new Intent(activity, SelectAvatarImageActivity.class), REQUEST_ID_SELECT_IMAGE);
    }

    @Override
    public void onAvatarSelected(String name) {
        Intent result = new Intent();
        // The catalogue name is returned under RESULT_AVATAR_URL, a different key from the file
        // path used for uploads, so the caller can tell the two sources apart.
        result.putExtra("RESULT_AVATAR_URL", name);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to the image picker first; only then is the photo editor's reply
        // checked.
        imagePicker.onActivityResult(requestCode, resultCode, data);


        int photoEditorResultCode = 7;
        // Only a result with this request code that carries a path extra finishes the screen; any
        // other result leaves it open.
        if (requestCode == photoEditorResultCode && data != null && data.hasExtra("path")) {
            final String path = data.getStringExtra("path");
            Intent result = new Intent();
            result.putExtra("RESULT_AVATAR_PATH_FILE", path);
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers are forwarded to the image picker together with their request code.
        imagePicker.onRequestPermissionsResult(requestCode, grantResults);
    }
}
