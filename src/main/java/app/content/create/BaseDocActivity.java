/*
 * Base screen for creating or editing a documentation item. onCreate reads the document, folder
 * and mode from the intent and builds a SheetLauncher around the root view. It requests the folder
 * tree when Folder.root is unset and always requests the tags; each reply comes through onSuccess,
 * which posts a PostResultRunnable on the Handler. Leaving goes through the back button, which may
 * offer to save a draft or confirm discarding, and then through a timed progress overlay that
 * finishes the activity. Subclasses supply the root view id, the item type and the edit action.
 */
package app.content.create;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import common.util.AppUtils;

import com.zenmeren.wikiquiz.custom.CircularProgressBar;
import com.zenmeren.wikiquiz.docs.coco.CreateArticleActivity;

import app.api.base.ApiRequest;
import app.api.base.ResponseParser;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.api.documentation.DocumentationParser;
import app.api.documentation.SpinnerRequest;
import app.api.tags.DocumentationTagsRequest;
import app.api.tags.TagsParser;
import app.core2.AnimIds;
import app.core2.StringIds;
import app.core2.Styles;
import app.core2.ViewIds;
import app.quiz.core.base.BaseActivity;
import app.docs.model.ItemType;
import app.model2.Content;
import app.model2.Folder;
import app.session.DismissOnlyListener;
import app.session.ExternalAssetUploader;
import app.session.FontProvider;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class BaseDocActivity extends BaseActivity implements View.OnClickListener, ServiceCallback, CreateContentView.ActionHost, CreateContentView.ContentHost {

    /**
     * Timer lengths in milliseconds. With a 20 ms tick and +2 progress per tick, entry runs
     * roughly two full turns of the bar and exit roughly one.
     */
    private static final int FADE_IN_DURATION = 2000;
    private static final int FADE_OUT_DURATION = 1000;

    /**
     * Created in onCreate before any request is sent. PostResultRunnable and its follow-up
     * runnables are all posted to it.
     */
    public Handler handler;

    /**
     * Parent folder from the FOLDER extra. onCreate sets it as doc's parent before the sheet is
     * initialized.
     */
    public Folder folder;

    // READ FROM INTENT
    public Content doc;
    /**
     * Mode from the COCO_TYPE extra, where "TYPE_EDIT" means editing. It is read only when the
     * intent has a "doc" extra, and onCreate and the back handler call equals on it, so it must be
     * set by then.
     */
    public String cocoType;

    /**
     * Owns the CreateContentView sheet that holds the form state. It is built in onCreate, and the
     * result runnables reach it through activity.helper.
     */
    public SheetLauncher helper;

    // VIEWS
    public ImageView backButton;
    public ImageView editButton;
    /**
     * Looked up only in showTransition, so hideTransition has nothing to hide until a transition
     * has been shown.
     */
    public View progressContainer;

    /**
     * Flips on each full turn of the overlay bar, and the bar's progress and background colours
     * swap with it.
     */
    public boolean tagsFlashing;
    /**
     * Most recent overlay timer. hideTransition cancels it, which also stops its onFinish from
     * hiding the overlay or finishing the activity.
     */
    public CountDownTimer transitionTimer;

    @Override
    public void onClick(View v) {

        if (v.getId() == ViewIds.iv_back) {

            // In edit mode, back is routed to the sheet's first cancel button instead of the save
            // and discard prompts.
            if (cocoType.equals("TYPE_EDIT")) {

                findViewById(ViewIds.bt_cancel1).callOnClick();

            } else {

                // Treated as set when a document, image, video, article html or upload option has
                // been picked, or when the content item has a non-blank URL. For example, an
                // article with html present gets the save prompt.
                int itemsSet = 0;
                CreateContentView sheet = helper.sheet;
                if (sheet.documentContent != null || sheet.imageUrl != null || sheet.videoContent != null || sheet.articleHtml != null || sheet.uploadOptions != null) {
                    itemsSet = 1;
                }
                else if (sheet.contentItem != null && !AppUtils.isNullOrBlank(sheet.contentItem.getUrl())) {
                    itemsSet = 1;
                }

                if (itemsSet != 0) {
                    // Accept saves through the draft button and Cancel closes without saving. The
                    // dialog is not cancelable, so one of the two must be chosen.
                    new AlertDialog.Builder(this)
                            .setTitle("")
                            .setMessage(String.format(AppUtils.getTranslation(StringIds.TR_DESEAS_GUARDAR_LOS_CAMBIOS_DE), helper.getTitle()))
                            .setPositiveButton(AppUtils.getTranslation(StringIds.TR_ACEPTAR), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    helper.sheet.saveDraftButton1.callOnClick();
                                }
                            })
                            .setNegativeButton(AppUtils.getTranslation(StringIds.TR_CANCELAR), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    closeEditor();
                                }
                            })
                            .setCancelable(false)
                            .show();
                } else {

                    // With nothing set, only the article screen asks to confirm leaving, and its
                    // Cancel keeps the user in the editor. Other types close at once.
                    if (this instanceof CreateArticleActivity)
                        new AlertDialog.Builder(this)
                                .setTitle("")
                                .setMessage(String.format(AppUtils.getTranslation(StringIds.TR_DESEA_SALIR_DESCARTAR_CAMBIOS), helper.getTitle()))
                                .setPositiveButton(AppUtils.getTranslation(StringIds.TR_ACEPTAR), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        closeEditor();
                                    }
                                })
                                .setNegativeButton(AppUtils.getTranslation(StringIds.TR_CANCELAR), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    else
                        closeEditor();
                }
            }
        } else if (v.getId() == ViewIds.iv_edit) {

            onEditClick();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Created first because the replies to both requests below are posted to it.
        handler = new Handler();

        // Must run before the sheet is built, since doc, folder and cocoType are read here.
        readIntentExtras();

        View view = findViewById(getLayoutResId());
        ItemType itemType = createEditorState();
        boolean editMode = cocoType.equals("TYPE_EDIT");
        helper = new SheetLauncher(view, this, null, itemType, editMode);
        if (doc != null) {
            doc.setFolderParent(folder);
        }
        helper.initialize(savedInstanceState, doc);

        // When Folder.root is already set, the overlay is hidden and the cached leaf folders go to
        // the sheet at once. Otherwise the DOCUMENTATION_SPINNER reply calls hideTransition later.
        if (Folder.root == null) {
            showProgressDialog();
            AppUtils.isNetworkAvailable(this);
            SpinnerRequest request = new SpinnerRequest();
            request.action = "DOCUMENTATION_SPINNER";
            sendRequest(request, new DocumentationParser(), this);
        } else {

            hideTransition();
        }

        // Tags are requested on every creation, and a successful reply is handled by
        // ReloadTagsRunnable.
        showProgressDialog();
        sendRequest(new DocumentationTagsRequest(), new TagsParser(), this);
    }

    /**
     * Called when the edit icon is tapped.
     */
    public abstract void onEditClick();

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Unregisters both upload receivers of the media picker. Each step of the chain is checked
        // because any of them may be null.
        if (helper != null && helper.sheet != null && helper.sheet.mediaPicker != null) {
            ExternalAssetUploader mediaPicker = helper.sheet.mediaPicker;
            LocalBroadcastManager.getInstance(mediaPicker.context).unregisterReceiver(mediaPicker.uploadReceiver);
            LocalBroadcastManager.getInstance(mediaPicker.context).unregisterReceiver(mediaPicker.cancelReceiver);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Codes 300 and 301 belong to the sheet. A first result that is not denied passes the
        // result on, while an empty array or a denial shows the permission-denied alert. Other
        // codes are ignored.
        if ((requestCode == 300 || requestCode == 301)
                && grantResults.length > 0
                && grantResults[0] != PackageManager.PERMISSION_DENIED)
            helper.sheet.onRequestPermissionsResult(requestCode, permissions, grantResults);
        else if (requestCode == 300 || requestCode == 301) {
            String message = AppUtils.getTranslation(StringIds.TR_PERMISSION_DENIED);
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, Styles.AlertDialogTheme);
            builder.setTitle("");
            builder.setMessage(message);
            builder.setCancelable(true);
            builder.setPositiveButton(AppUtils.getTranslation(StringIds.TR_ACEPTAR), new DismissOnlyListener());
            androidx.appcompat.app.AlertDialog dialog = builder.create();
            if (!isFinishing())
                dialog.show();

            AppUtils.styleDialog(dialog);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only codes 5000 and 5001 are handed to the sheet; other results stop at the base class.
        if (requestCode == 5000
                || requestCode == 5001)
            helper.sheet.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Used with findViewById in onCreate, so it must be the id of a view in the content, not a
     * layout resource.
     */
    public abstract int getLayoutResId();

    /** The root view's id, as getLayoutResId. */
    public int layout() {
        return getLayoutResId();
    }

    /**
     * Called once in onCreate to choose the item type the sheet is built for.
     */
    public abstract ItemType createEditorState();

    public void readIntentExtras() {

        // All three fields are read only when a "doc" extra is present; otherwise they keep their
        // previous values.
        if (getIntent() != null && getIntent().hasExtra("doc")) {
            doc = getIntent().getParcelableExtra("doc");
            folder = getIntent().getParcelableExtra("FOLDER");
            cocoType = getIntent().getStringExtra("COCO_TYPE");
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    public void bindViews(Bundle savedInstanceState) {

        findViewById(ViewIds.view_space);

        // GET VIEWS
        backButton = (ImageView)findViewById(ViewIds.iv_back);
        backButton.setOnClickListener(this);
        editButton = (ImageView) findViewById(ViewIds.iv_edit);
        editButton.setOnClickListener(this);
    }

    /** Binds the base views, as bindViews. */
    public void initViews(Bundle savedInstanceState) {
        bindViews(savedInstanceState);
    }

    /** Gets the form ready to be shown: the transition overlay goes and the sheet gets the folders. */
    public void prepareDocumentForm() {
        hideTransition();
    }

    /** Fills the form from a draft's data (initial title, cover and html for articles). */
    public void fillDocumentForm(JSONObject data) {
        showResult(data);
    }

    /** A request or a pick came back: its progress dialog goes. */
    public void refreshState() {
        hideProgressDialog();
    }

    /**
     * Static route used by ReloadTagsRunnable to hide the progress dialog through refreshState.
     */
    public static void resetState(BaseDocActivity activity) {

        activity.refreshState();
    }

    @Override
    public void executeRequest(ApiRequest request, ResponseParser parser) {

        showLoading();
        // Requests from the sheet reuse this activity as the callback, so their replies also go
        // through onSuccess and PostResultRunnable.
        sendRequest(request, parser, this);
    }

    @Override
    public void onSuccess(String action, ServiceResponse response) {

        // An exception in the base handling is printed and swallowed so the result is still
        // posted.
        try { super.onSuccess(action, response); }
        catch (Exception e) { e.printStackTrace(); }

        // Posting queues the follow-up on the handler made in onCreate, so sheet updates run there
        // after this callback returns.
        handler.post(new PostResultRunnable(this, response, action));
    }

    @Override
    public void closeEditor() {
        // The activity finishes only when the exit timer ends, not here.
        showTransition(false);
    }

    public final void hideTransition() {

        // Leaf folders from the shared Folder cache. They are given to the sheet even when no
        // overlay or timer exists.
        ArrayList<Folder> contentItems = Folder.leafNodes;

        if (progressContainer != null)
            progressContainer.setVisibility(View.GONE);

        if (transitionTimer != null)
            transitionTimer.cancel();

        helper.sheet.setContentList(contentItems);
    }

    public void showEnterTransition() {
        showTransition(true);
    }

    public void showResult(JSONObject resultJson) {
        helper.sheet.loadDraft(resultJson);
    }

    public void showTransition(final boolean enter) {

        progressContainer = findViewById(ViewIds.container_doc_detail_transition);
        final CircularProgressBar progressBar = (CircularProgressBar)findViewById(ViewIds.circular_progress_doc_detail_transition);
        // The bar and text use the settings' main colour, and the bar's background starts
        // transparent.
        progressBar.setProgressColor(settings.getMainColor());
        TextView progressText = (TextView)findViewById(ViewIds.tv_doc_detail_transition);
        progressText.setText(AppUtils.getTranslation(enter ? StringIds.TR_ENTRANDO_AL_EDITOR : StringIds.TR_SALIENDO_DEL_EDITOR));
        progressText.setTextColor(settings.getMainColor());
        progressText.setTypeface(FontProvider.getInstance().bold);

        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setBackgroundProgressColor(Color.TRANSPARENT);
        progressContainer.setVisibility(View.VISIBLE);

        // Ticks every 20 ms. Entry lasts 2000 ms and exit 1000 ms.
        transitionTimer = new CountDownTimer(enter ? FADE_IN_DURATION : FADE_OUT_DURATION, 20) {
            @Override
            public void onTick(long l) {

                // after each full turn, swap the progress and background colours
                if (progressBar.getProgress() % 100 == 0) {

                    tagsFlashing = !tagsFlashing;

                    progressBar.setProgressColor(tagsFlashing
                            ? Color.TRANSPARENT
                            : settings.getMainColor());

                    progressBar.setBackgroundProgressColor(tagsFlashing
                            ? settings.getMainColor()
                            : Color.TRANSPARENT);

                    progressBar.setProgress(0);
                }

                // Each tick adds 2, so a full turn of 100 takes 50 ticks, about one second.
                progressBar.setProgress(progressBar.getProgress() + 2);
            }

            @Override
            public void onFinish() {

                // Exit finishes the activity with a fade animation, while entry only hides the
                // overlay.
                if (!enter) {
                    BaseDocActivity.this.finish();
                    overridePendingTransition(AnimIds.fade_in, AnimIds.fade_out);
                }
                else
                    progressContainer.setVisibility(View.GONE);
            }
        }.start();
    }

    @Override
    public void onRetry() {
        refreshState();
    }

    @Override
    public void onBackPressed() {
        // System back follows the same path as the on-screen back icon, including the save and
        // discard prompts.
        backButton.callOnClick();
    }
}
