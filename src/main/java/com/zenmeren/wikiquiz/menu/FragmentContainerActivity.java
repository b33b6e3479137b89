/*
 * Hosts one fragment picked from the launch intent's extras. A deep-link folder id wins first,
 * then a tab id looked up in SessionContext, and tab 20 falls back to MyContentsFragment when
 * nothing is stored. When the parent type is 6 and settings allow uploading or sharing, it also
 * wires a document upload bottom sheet with image, icon and video pickers. A picked video or an
 * edited photo sets the pending path and type, then calls loadDocumentation. That method fetches
 * the folder tree once; setupFolderSpinner then fills the folder spinner and posts
 * startUploadFlow. onSuccess, onActivityResult and onRequestPermissionsResult route results back
 * into uploadView, which, like the pickers, stays null unless the upload branch of onCreate ran.
 */
package com.zenmeren.wikiquiz.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import common.util.AppUtils;

import app.text.StringUtils;
import app.util.AppLog;
import app.model.Column;
import com.zenmeren.wikiquiz.R;
import app.core2.StringIds;
import app.api.base.ApiRequest;
import app.api.base.BaseService;
import app.api.base.ResponseParser;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.api.documentation.DocumentationParser;
import app.api.documentation.DocumentationRequest;
import net.zallario.UploadResponse;
import app.availability.GameAvailability;
import app.quiz.core.base.BaseActivity;
import app.base.BaseFragment;
import app.document.view.DocManagerFragment;
import app.share.link.callback.ShareCallback;
import app.socket.SocketHelper;
import app.docs.model.ItemType;
import app.post.ui.DocumentUploadView;
import app.friends.FriendsFragment;
import app.session.ImagePicker;
import app.session.MediaPicker;
import app.session.PhotoManager;
import app.session.VideoPicker;
import app.menu.ChallengeActionListener;
import app.menu.IndexCallback;
import app.menu.ItemSpinnerAdapter;
import app.menu.MyContentsFragment;
import app.menu.SyncDoneRunnable;
import app.model2.DocumentSource;
import app.model2.Folder;
import app.model2.AnswerItem;
import app.model2.SessionContext;
import app.model2.UserProfile;
import app.callbacks.ItemSelectListener;
import app.dialog2.SpinnerDialog;
import com.zenmeren.wikiquiz.chat.ChatActivity;
import com.zenmeren.wikiquiz.photoeditor.PhotoEditorActivity;

import java.util.ArrayList;

public class FragmentContainerActivity extends BaseActivity implements ServiceCallback,
        SocketHelper.SyncListener, ShareCallback, ItemSelectListener, ChallengeActionListener, IndexCallback {

    public ItemSpinnerAdapter folderAdapter;
    public Handler uiHandler;

    public DocumentUploadView uploadView;
    public View bottomSheetLayout;
    public ImagePicker imagePicker;
    public ImagePicker iconPicker;
    public String pendingImagePath;

    public VideoPicker videoPicker;
    public String pendingVideoPath;

    public ItemType pendingType;
    public SpinnerDialog progressDialog;

    /**
     * Pass -1 as folderId to open by tab. onCreate treats any other value as a deep link and then
     * ignores the tab id when choosing the fragment, though the parent type still decides whether
     * the upload sheet appears.
     */
    public static void start(Context context, int tabType, int typePadre, long folderId){
        Intent intent = new Intent(context, FragmentContainerActivity.class);

        intent.putExtra("WORLD_TAB_ID", tabType);
        intent.putExtra("WORLD_TAB_TYPE", typePadre);
        intent.putExtra("DEEP_LINK_FOLDER_ID", folderId);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-argument Handler binds to the looper of the thread running onCreate. Every later
        // UI update from callbacks is posted through it, so it must exist before any request is
        // sent.
        uiHandler = new Handler();

        findViewById(R.id.view_status_bar).setVisibility(View.GONE);

        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        // Window flags are changed only when a theme is present. Translucent status must be
        // cleared and system-bar backgrounds enabled, or setStatusBarColor has no effect.
        if (theme != null) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            int baseColor = theme.getPrimaryColor();

            // Status bar uses the primary color darkened to 40%
            int opacity = 40;
            // Example: red 200, green 100, blue 50 give round(80.0), round(40.0), round(20.0), so
            // 80, 40, 20.
            int b = Math.round(Color.blue(baseColor) * ((float) opacity / 100f));
            int g = Math.round(Color.green(baseColor) * ((float) opacity / 100f));
            int r = Math.round(Color.red(baseColor) * ((float) opacity / 100f));

            opacity = 255;
            b = Math.min(b, opacity);
            g = Math.min(g, opacity);
            r = Math.min(r, opacity);

            // Only the RGB channels are scaled; the base color's alpha is kept as is.
            window.setStatusBarColor(Color.argb(Color.alpha(baseColor), r, g, b));
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("show_synch_dialog_action");

        /*
        * Check if started with deep link action
        * */
        long folderId = getIntent().getLongExtra("DEEP_LINK_FOLDER_ID", -1);
        // Integer.MIN_VALUE marks a missing extra for both tab id and parent type.
        int tabId = getIntent().getIntExtra("WORLD_TAB_ID", Integer.MIN_VALUE);
        int parentType = getIntent().getIntExtra("WORLD_TAB_TYPE", Integer.MIN_VALUE);

        // When both a folder id and a tab id are present, the deep-link branch is taken and the
        // tab id only matters for nothing here.
        if(folderId != -1){
            /*
            * Deep link.
            * */

            setTitle(AppUtils.getTranslation(StringIds.TR_DOCUMENTACION));
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            AnswerItem item = new AnswerItem();

            // A throwaway AnswerItem with type 6 and the folder as its folder tab id lets
            // createHandler choose the fragment; the same id is also passed as the FOLDER_ID
            // argument.
            item.values.put(item.table.typeField, 6);
            Bundle bundle = new Bundle();
            bundle.putLong("FOLDER_ID", folderId);

            item.values.put(item.table.folderTabId, folderId);
            Fragment fragment =  item.createHandler();

            // Arguments are attached before the fragment is added and the transaction committed.
            fragment.setArguments(bundle);
            fragmentTransaction.add(R.id.fragment_container, fragment);
            fragmentTransaction.commit();

        } else if(tabId != Integer.MIN_VALUE){
            /*
            * Using a tab
            * */
            AnswerItem item = (AnswerItem) SessionContext.instance.get(Integer.valueOf(tabId));
            if(item != null) {
                setTitle(item.getTitle());

                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();

                BaseFragment baseFragment = item.createHandler();

                // FriendsFragment gets a preset only when ChatActivity's static chatUsers list is
                // non-empty. In that case the header is hidden, and absent chat extras arrive as 0
                // or null.
                if (baseFragment instanceof FriendsFragment) {
                    if (ChatActivity.chatUsers != null && ChatActivity.chatUsers.size() > 0) {
                        getHeaderView().setVisibility(View.GONE);
                        FriendsFragment fr = (FriendsFragment) baseFragment;
                        ArrayList<UserProfile> userProfiles = ChatActivity.chatUsers;
                        fr.setPreset(userProfiles,
                                getIntent().getIntExtra("CHAT_COLOR", 0),
                                getIntent().getStringExtra("CHAT_GROUP_IMAGE"),
                                getIntent().getStringExtra("CHAT_GROUP_NAME"),
                                getIntent().getIntExtra("CHAT_NUMBER_PARTICIPANTS", 0));
                    }
                }
                // worldTabId comes from the item's own tab type, not from the tabId extra;
                // intValue() unboxes it, so a null tab type would throw here.
                baseFragment.worldTabId = item.getTabType().intValue();

                // DocManagerFragment receives FOLDER_ID only when the item carries a folder id;
                // otherwise it gets no arguments at all.
                if (baseFragment instanceof DocManagerFragment) {
                    if (item.getFolderId() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("FOLDER_ID", item.getFolderId());
                        baseFragment.setArguments(bundle);
                    }
                }

                fragmentTransaction.add(R.id.fragment_container, baseFragment);
                fragmentTransaction.commit();
            } else {
                // Tab 20 is the only id with a fallback. Any other unknown id finishes the
                // activity, but finish() does not return from onCreate, so the bottom-sheet setup
                // below still runs.
                if(tabId == 20){
                    setTitle(AppUtils.getTranslation(StringIds.TR_MIS_CONTENIDOS));
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                            .beginTransaction();

                    BaseFragment baseFragment = new MyContentsFragment();
                    baseFragment.worldTabId = tabId;

                    fragmentTransaction.add(R.id.fragment_container, baseFragment);
                    fragmentTransaction.commit();
                } else {
                    finish();
                }
            }
        }

        bottomSheetLayout = findViewById(R.id.content_bs_layout);
        // Outside this branch uploadView and all three pickers stay null. The upload methods
        // further down that dereference them rely on this branch having run.
        if((parentType == 6) && (settings.canUpload() || settings.canShare())){
            uploadView = new DocumentUploadView(
                    findViewById(R.id.bottom_sheet_share_doc_with_chat),
                    findViewById(R.id.activity_menu_bg_upload_docs),
                    this, this,
                    false
            );

            uploadView.setupViews();
            uploadView.collapseBottomSheet();

            if(!settings.canUpload()){
                uploadView.expandBottomSheet();
                uploadView.collapseBottomSheet();
            }

            // A photo saved by this picker is not uploaded directly but handed to
            // PhotoEditorActivity. A failure shows a toast, clears uploadInProgress and puts the
            // upload view back to step 1.
            imagePicker = new ImagePicker(this, new PhotoManager.Callback() {
                @Override
                public void onError() {
                    Toast.makeText(FragmentContainerActivity.this, getResources().getText(StringIds.TR_ERROR_NO_HA_PODIDO_TOMARSE_LA_IMAGEN), Toast.LENGTH_SHORT)
                            .show();

                    uploadView.uploadInProgress = false;
                    uploadView.setUploadStep(1);
                }

                @Override
                public void onImageSaved(String path) {
                    PhotoEditorActivity.start(FragmentContainerActivity.this, path);
                }
            }, savedInstanceState);

            // Unlike imagePicker, a saved icon only stores its path in pendingImagePath, without
            // setting pendingType or starting folder loading. It shares that field with the photo
            // flow, so whichever result arrives last wins.
            iconPicker = new ImagePicker(this, new PhotoManager.Callback() {
                @Override
                public void onError() {
                    Toast.makeText(FragmentContainerActivity.this, getResources().getText(StringIds.TR_ERROR_NO_HA_PODIDO_TOMARSE_LA_IMAGEN), Toast.LENGTH_SHORT)
                            .show();

                    uploadView.uploadInProgress = false;
                    uploadView.setUploadStep(1);
                }

                @Override
                public void onImageSaved(String path) {
                    pendingImagePath = path;
                }
            }, savedInstanceState);

            // A null or empty path is ignored. Otherwise the video becomes the pending item and
            // folder loading starts. Errors reset the upload step without showing a toast.
            videoPicker = new VideoPicker(this, new MediaPicker.PickerCallback() {
                @Override
                public void onError() {
                    uploadView.uploadInProgress = false;
                    uploadView.setUploadStep(1);
                }

                @Override
                public void onFileSelected(String path, String orientation) {
                    if(!AppUtils.isNullOrEmpty(path)) {
                        pendingVideoPath = path;
                        pendingType = ItemType.VIDEO;
                        loadDocumentation();
                    }
                }
            }, savedInstanceState);

            bottomSheetLayout.setVisibility(View.VISIBLE);
            if(uploadView != null) {
                uploadView.sheetOpened = true;
            }

        } else {
            bottomSheetLayout.setVisibility(View.GONE);
            View v = findViewById(R.id.bottom_sheet_share_doc_with_chat);
            if(v != null) {
                v.setVisibility(View.GONE);
            }
            if(uploadView != null) {
                uploadView.sheetOpened = false;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment_container;
    }

    @Override
    public void onIndexSelected(int position) {

    }

    /**
     * Reads the static Folder.leafNodes and resets the selection to the first entry. With exactly
     * one folder there is nothing to choose, so the spinner, label and empty-state view are
     * hidden; with zero or several they stay as they were.
     */
    public final void setupFolderSpinner() {
        ArrayList<Folder> spinnerItems = Folder.leafNodes;

        uploadView.typeSpinner.setSelection(0);

        if(spinnerItems.size() == 1){
            uploadView.typeSpinner.setVisibility(View.GONE);
            uploadView.statusLabel.setVisibility(View.GONE);
            uploadView.emptyStateView.setVisibility(View.GONE);
        }

        // The adapter and listener are created only on the first call; later calls keep that first
        // adapter.
        if (folderAdapter == null) {
            folderAdapter = new ItemSpinnerAdapter(this, spinnerItems);
            uploadView.typeSpinner.setAdapter(folderAdapter);

            uploadView.typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Every selection, including one triggered by the reset to position 0, calls
                    // shouldClose and then refreshes the adapter.
                    uploadView.shouldClose();
                    folderAdapter.notifyDataSetChanged();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        // Posting defers startUploadFlow until after the current message, so the spinner changes
        // above are applied first.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                uploadView.startUploadFlow();
            }
        });
    }

    @Override
    public void pauseVideo() {
        //Stop the video that is playing.
        //Send broadcast.
        Intent intent = new Intent();
        intent.setAction("PAUSE_VIDEO");
        // Only receivers registered with LocalBroadcastManager in this process for the PAUSE_VIDEO
        // action receive it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void loadDocumentation() {
        // The folder tree is requested only while Folder.root is null; once it is set, the spinner
        // is built immediately with no request. showProgress(null) shows the dialog without a
        // message, and onSuccess or onFailure dismisses it.
        if (Folder.root == null) {
            showProgress(null);
            AppUtils.isNetworkAvailable(this);
            DocumentationRequest documentationRequest = new DocumentationRequest();
            // This url string is the same one onSuccess switches on as its tag to continue with
            // setupFolderSpinner.
            documentationRequest.url = "DOCUMENTATION_SPINNER";
            DocumentationParser documentationParser = new DocumentationParser();
            new BaseService<>(documentationParser)
                    .enqueue(documentationRequest, FragmentContainerActivity.this);
        } else {
            setupFolderSpinner();
        }
    }

    @Override
    public void onEventsSynced() {
        // Nothing happens when offline; otherwise SyncDoneRunnable runs later on uiHandler with
        // this activity as both arguments.
        if (StringUtils.isOnline()) {
            uiHandler.post(new SyncDoneRunnable(this, this));
        }
    }

    @Override
    public void onSuccess(final String tag, final ServiceResponse response){

        // If the base class's onSuccess throws, the session is treated as closed and none of the
        // handling below runs, dismissProgress included.
        boolean isSessionOpen = true;

        try{
            super.onSuccess(tag, response);
        }
        catch (Exception e){
            e.printStackTrace();
            isSessionOpen = false;
        }

        if(isSessionOpen){
            // Precedence is maintenance first, then version error, then the success flag; each
            // screen is shown through uiHandler.
            if(response != null && response.maintenance){
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.logDebug("[MenuActivity] appInMaintenance");
                        AppUtils.showMaintenance(FragmentContainerActivity.this);
                    }
                });
            } else if (response != null && response.versionError) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.logWithSource("[MenuActivity] received version_error: ", Boolean.toString(response.versionError));
                        AppUtils.showVersionError(FragmentContainerActivity.this);
                    }
                });
            } else {
                // Success requires a non-null response whose success is exactly Boolean.TRUE; a
                // null flag goes to the failure branch. On success, tags other than the two cases
                // are ignored.
                if (response != null && Boolean.TRUE.equals(response.success)) {
                    switch (tag) {
                        // Both branches call setupFolderSpinner for this tag, so a failed folder
                        // load still continues the upload flow with whatever Folder.leafNodes
                        // already holds.
                        case "DOCUMENTATION_SPINNER":
                            setupFolderSpinner();
                            break;
                        case "UPLOAD":
                            // The response is cast to UploadResponse for this tag; its points are
                            // copied to a final local so the posted Runnable can read them.
                            final UploadResponse uploadResponse = (UploadResponse) response;
                            AppLog.logDebug(new StringBuilder("UPLOAD_DOCUMENTATION: ")
                                    .append(uploadResponse.toString()).toString());

                            final int awardedPoints = uploadResponse.awardedPoints;
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    uploadView.onUploadFinished(awardedPoints, true, "", false, uploadResponse.document);
                                }
                            });
                            break;
                    }
                } else {
                    switch (tag) {
                        case "DOCUMENTATION_SPINNER":
                            setupFolderSpinner();
                            break;
                        case "UPLOAD":
                            //Alert Dialog: Upload fail
                            showMessage(this, "", AppUtils.getTranslation(StringIds.TR_SE_HA_PRODUCIDO_UN_ERROR_AL_SUBIR_EL_DOCUMENTO));
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A failed upload returns the view to step 2, while picker and
                                    // selection failures elsewhere return it to step 1.
                                    uploadView.setUploadStep(2);
                                }
                            });
                            break;
                        // Any other failed tag shows a generic error message with no title.
                        default:
                            showMessage(this, AppUtils.getTranslation(StringIds.TR_ERROR_OBTENIENDO_INFORMACION));
                            break;
                    }
                }
            }
            // Runs after every handled response once the session check passes, including the
            // maintenance and version-error cases.
            dismissProgress();
        }
    }

    @Override
    public void onItemFocusChanged(boolean hasFocus, View v, Integer position) {

    }

    @Override
    public void onNothingLoaded() {

    }

    @Override
    public void onDataLoaded(DocumentSource documentSource) {

    }

    @Override
    public void onFailure(Column error) {
        //Dismiss spinner if any
        hideLoading();
        dismissProgress();
        Log.e("[MenuActivity]", "onError");
    }

    @Override
    public void onItemRemoved(long id) {
        // The removed id is handed to ShareDocumentRunnable on uploadView's own mainHandler, not
        // on uiHandler.
        uploadView.mainHandler.post(new app.post.ui.ShareDocumentRunnable(uploadView, id));
    }

    @Override
    public void sendRequest(ApiRequest request, ResponseParser responseParser) {
        // Passing this activity as the callback makes responses come back to onSuccess and
        // onFailure here.
        super.sendRequest(request, responseParser, this);
    }

    /**
     * Each call creates a new dialog and overwrites the field, so dismissProgress can only close
     * the most recent one.
     */
    public void showProgress(String message){
        progressDialog = new SpinnerDialog(this);
        if(message != null){
            progressDialog.setMessage(message);
        }
        progressDialog.show();
    }

    public void dismissProgress(){
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Code 7 returns from the photo editor; the returned path is stored as a pending image,
        // and the flow goes on to folder loading.
        if(requestCode == 7 && resultCode == Activity.RESULT_OK){
            // Without a path extra, an OK result from the editor is ignored; with one, the image
            // becomes the pending item.
            if(imageReturnedIntent.hasExtra("path")){
                pendingImagePath = imageReturnedIntent.getStringExtra("path");
                pendingType = ItemType.IMAGE;
                loadDocumentation();
            }
        }

        // This check is independent of the code-7 block above. A code-7 result also reaches the
        // else branch, whose default case acts only on codes that isUploadRequestCode accepts.
        if(DocumentUploadView.isUploadRequestCode(requestCode) && resultCode == Activity.RESULT_OK){
            switch (requestCode){
                // These cases run only for codes that isUploadRequestCode accepts: 2000 and 2001
                // go to imagePicker, 2002 and 2003 to videoPicker, 5000 and 5001 to iconPicker.
                case 2000:
                case 2001:
                    imagePicker.onActivityResult(requestCode, resultCode, imageReturnedIntent);
                    break;

                case 2002:
                case 2003:
                    videoPicker.onActivityResult(requestCode, resultCode, imageReturnedIntent);
                    break;

                case 4000:
                    if(imageReturnedIntent != null) {
                        Uri path = imageReturnedIntent.getData();

                        //Solicitar permiso de lectura del archivo seleccionado.
                        if(GameAvailability.requestStoragePermission(this, null)){
                            uploadView.handleSelectedFile();
                        }
                    }
                    break;

                case 5000:
                case 5001:
                    iconPicker.onActivityResult(requestCode, resultCode, imageReturnedIntent);
                    break;
            }
        } else {
            // Reached for non-OK results and for codes the upload check rejects. Icon codes only
            // show a toast and leave the upload state alone.
            switch (requestCode){
                case 5000:
                case 5001:
                    Toast.makeText(this, AppUtils.getTranslation(StringIds.TR_NO_SE_HA_PODIDO_SELECCIONAR_EL_ICONO), Toast.LENGTH_SHORT)
                            .show();
                    break;
                default:
                    // A cancelled or failed document, image or video selection clears
                    // uploadInProgress and returns the view to step 1.
                    if(DocumentUploadView.isUploadRequestCode(requestCode)) {
                        Toast.makeText(this, AppUtils.getTranslation(StringIds.TR_NO_SE_HA_PODIDO_SELECCIONAR_EL_DOCUMENTO), Toast.LENGTH_SHORT)
                                .show();

                        uploadView.uploadInProgress = false;
                        uploadView.setUploadStep(1);
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode){
            case 600:
                // An empty grantResults array, as from an interrupted request, is treated as a
                // denial; only the first permission's result is checked.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    uploadView.handleSelectedFile();
                }
                break;

            default:
                // Every other code is forwarded to both the image and the video picker; iconPicker
                // is not given permission results.
                imagePicker.onRequestPermissionsResult(requestCode, grantResults);
                videoPicker.onRequestPermissionsResult(requestCode, grantResults);
                break;
        }
    }

    @Override
    public void onParentTypeSelected(int parentType) {}

    /**
     * The container shows a single screen and no tab bar, so there is no chat badge to update.
     */
    @Override
    public void onUnreadCountChanged(int count) {
    }
}
