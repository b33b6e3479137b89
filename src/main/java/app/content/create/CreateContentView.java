/*
 * Runs the bottom-sheet form where the user names a content item, picks a folder, tags and a
 * cover, and then publishes it now, schedules it or saves it as a draft; in edit mode the same
 * form republishes or deletes an existing item. initViews binds the views and gives each button a
 * tag string, and onClick dispatches on that tag to validation, the calendar and time list, the
 * program-area transition or submitContent. submitContent hands all the form values to an
 * ArticlePublishTask. Public fields hold the shared state: the dirty flag set by the text and
 * folder listeners, the two cover sources that the media picker callbacks swap, and the schedule
 * calendar built by setScheduleDate and adjusted by onTimeSelected. The context must implement
 * ContentHost and ActionHost, and initViews must run before setContentList or any click.
 */
package app.content.create;

import androidx.transition.TransitionManager;
import androidx.transition.Transition;
import androidx.transition.Scene;
import androidx.recyclerview.widget.LinearSnapHelper;
import com.bumptech.glide.Glide;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.zenmeren.wikiquiz.custom.CustomBottomSheetBehavior;
import com.zenmeren.wikiquiz.utils.ImageGalleryRecyclerView;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.pnikosis.materialishprogress.ProgressWheel;

import app.api.base.ApiRequest;
import app.api.base.ResponseParser;
import app.core2.ColorRes;
import app.core2.DrawableResources;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.docs.model.ItemType;
import app.menu.ItemSpinnerAdapter;
import app.model2.ColorSettings;
import app.model2.Content;
import app.model2.Folder;
import app.model2.LinkPreview;
import app.model2.QuizSession;
import app.post.ui.ArticlePublishTask;
import app.session.ActionListener;
import app.session.ExternalAssetUploader;
import app.session.FontProvider;
import app.session.ViewStateListener;
import app.ui.adapters.TagAdapter;
import app.ui.adapters.TagSelectionAdapter;
import common.util.AppUtils;
import net.prilaria.delete.DeleteDocumentParser;
import net.prilaria.delete.DeleteDocumentRequest;

import app.text.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements several callback interfaces so that one object receives button clicks, time-list
 * scroll callbacks, tag selection, media picker results and publish-task callbacks. Its public
 * fields are the state shared between those callbacks and the listeners created in initViews.
 */
public class CreateContentView implements ActionListener, ArticlePublishTask.PublishListener, View.OnClickListener, TimeAdapter.TimeListener, ExternalAssetUploader.UploadHost, TagSelectionAdapter.TagSelectionHost, ViewStateListener {

    /**
     * Folder spinner position saved when the program area toggles. While it stays at -1,
     * setContentList preselects a folder itself; any value of zero or more makes it skip that
     * step.
     */
    public int selectedFolderPosition = -1;
    public ColorSettings colorSettings;
    public Context context;
    public TextView titleText;
    /**
     * Item being edited; initViews, setContentList and submitContent check it for null before
     * reading it.
     */
    public Content contentItem;
    public TextView publishNowText1;
    public EditText titleInput;
    public TextView folderText;
    public Button deleteButton1;
    public Button deleteButton2;
    public TextView saveDraftButton1;
    public Button cancelButton1;
    public Button cancelButton2;
    public TextView saveDraftButton2;
    public View publishButton1;
    public final ItemType contentType;
    public TextView publishNowText2;
    public TextView editInfoButton;
    public View publishButton2;
    public ImageView pencilIcon;
    public ImageView randomIcon;
    public ImageView coverImage;
    public Button editButton1;
    public Button editButton2;
    public Button programButton;
    public RecyclerView tagList;
    public ImageView smallIcon;
    public EditText commentInput;
    public Bundle savedState;
    public String imageUrl;
    public String videoUrl;
    public String videoContent;
    /**
     * Remote cover url. submitContent prefers it over localImagePath, while updatePreviewImage
     * prefers the local path; onAssetReady and onAssetSelected each clear the other field so the
     * two methods agree.
     */
    public String imageUrlValue;
    public String localImagePath;
    public String documentContent;
    public String initialTitle;
    public String initialCover;
    /**
     * True when the cover sent is a local file path rather than a url. submitContent recomputes it
     * before each upload and leaves it as it was when neither cover is set.
     */
    public boolean usingUploadedImage;
    public String articleHtml;
    public String titleValue;
    public String savedTitle;
    public String savedComment;
    /**
     * Api-formatted schedule time, set only by the schedule action; the publish-now and draft
     * actions clear it to null.
     */
    public String scheduleLabel;
    public View rootView;
    public View previewContainer;
    public View documentSection;
    public View wholeInfoView;
    public View calendarContainer;
    public CardView contentCard;
    public CalendarView datePicker;
    /**
     * Day and time chosen for scheduling. setScheduleDate creates it and onTimeSelected then
     * changes its hour and minute, so it is null until the calendar has been opened once.
     */
    public Calendar scheduledCalendar;
    public final Handler handler;
    /**
     * True only for the publish action. Schedule and draft both send false and are told apart by
     * scheduleLabel.
     */
    public boolean publishNow;
    /**
     * Set by the text watchers, folder selection, cover changes and loadDraft, and cleared at the
     * end of initViews. In edit mode the form stays invalid until it is true, and cancel asks for
     * confirmation only when it is true.
     */
    public boolean dirty;
    /**
     * Flipped by the open_program_area action before the scene change. initViews reads it to
     * decide dragging, nested scrolling, the document section's touch handling and whether tapping
     * the card closes the area.
     */
    public boolean programAreaOpen;
    public Scene openTransition;
    public Scene closeTransition;
    public Transition transitionTarget;
    public ImageGalleryRecyclerView timeList;
    public View spinnerBackground;
    public CustomBottomSheetBehavior<View> bottomSheet;
    /**
     * Holds the time slots and the selected slot index; it is reused across form rebuilds, so
     * slots already computed survive the transition.
     */
    public TimeAdapter publishAdapter;
    public AppCompatSpinner contentSpinner;
    /**
     * Set when the calendar is opened and never reset in this class.
     */
    public boolean calendarShown = false;
    public int collapsedState = 4;
    public ExternalAssetUploader mediaPicker;
    public TagSelectionAdapter tagsAdapter;
    public ArrayList<Folder> contentItems;
    /**
     * Fixed at construction. Edit mode shows edit, delete and cancel buttons instead of the
     * publish and draft buttons, requires a change before the form is valid, and disables those
     * extra buttons during upload.
     */
    public final boolean editMode;
    /**
     * Passed unchanged to the publish task in submitContent.
     */
    public LinkPreview uploadOptions;
    /**
     * Used for the "publish on" label text; apiDateFormat is the format sent with a scheduled
     * upload.
     */
    public SimpleDateFormat displayDateFormat;
    public SimpleDateFormat apiDateFormat;

    /**
     * The constructor's context is cast to this type for delete, cancel and deliver, so it must
     * implement it or those actions throw ClassCastException.
     */
    public static interface ActionHost {
        void executeRequest(ApiRequest apiRequest, ResponseParser responseParser);

        void closeEditor();
    }

    /**
     * The context is cast to this type the same way in submitContent and onRetry; showLoading runs
     * before the buttons are disabled and the task starts.
     */
    public static interface ContentHost {
        void onRetry();

        void showLoading();
    }

    /**
     * Only stores the arguments and sets up the bottom sheet, transitions and date formats. No
     * views are looked up until initViews runs, so the view fields stay null until then.
     */
    public CreateContentView(Context context, View rootView, ItemType contentType, Content editedContent, boolean isEditMode) {
        this.rootView = rootView;
        this.context = context;
        this.colorSettings = ColorSettings.getInstance();
        this.contentType = contentType;
        // A Handler created this way binds to the constructing thread's looper, so the object must
        // be built on a thread that has one.
        this.handler = new Handler();
        this.contentItem = editedContent;
        this.editMode = isEditMode;
        // The sheet cannot be hidden by dragging and starts in state 4, the same state that
        // onClick's close actions set; state changes are reported to BottomSheetStateCallback.
        this.bottomSheet = CustomBottomSheetBehavior.from(this.rootView);
        this.bottomSheet.setHideable(false);
        this.bottomSheet.setState(4);
        this.bottomSheet.addBottomSheetCallback(new BottomSheetStateCallback(this));
        // Opening and closing the program area is a transition of the sheet; its end rebuilds the form.
        this.openTransition = this.closeTransition = new Scene((android.view.ViewGroup) rootView);
        // One AutoTransition animates both directions; its listener, CreateTransitionListener,
        // runs when a transition ends.
        this.transitionTarget = new androidx.transition.AutoTransition().addListener(new CreateTransitionListener(this));
        // The display format takes the device locale, so month and day names and digits follow the
        // user's settings. The API format always uses ASCII digits.
        this.displayDateFormat = new SimpleDateFormat("dd/MM/YY HH:mm", context.getResources().getConfiguration().locale);
        this.apiDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
    }


    /**
     * Bind listeners for pencil/random buttons to match current enabled state.
     */
    public static void setIconClickEnabled(CreateContentView view, boolean enabled) {
        // Passing false sets a null listener, which removes the handler. The null checks let this
        // run before initViews has found the icons.
        if (view.pencilIcon != null) {
            view.pencilIcon.setOnClickListener(enabled ? new SaveClickListener(view) : null);
        }

        if (view.randomIcon != null) {
            view.randomIcon.setOnClickListener(enabled ? new PreviewClickListener(view) : null);
        }
    }

    /**
     * Flags the camera helper and lets it continue with its pending action.
     */
    @Override
    public void onDone() {
        // Sets the flag on the camera helper before asking it for storage permission, so the flag
        // is already in place when the permission step runs.
        mediaPicker.cameraHelper.fromFragment = true;
        mediaPicker.cameraHelper.ensureStoragePermission();
    }

    /**
     * Form validity: a folder must be selected, the title non-blank, and (in edit mode)
     * something must have changed. Updates the publish/edit buttons' alpha as a side effect.
     */
    public final boolean isFormValid() {
        // Checks the folder first. With no adapter or no selection, getSelectedItem is null and
        // the form is invalid, and an owner id of -1 also counts as no folder. The title is
        // checked only when the folder passes.
        Folder selected = (Folder) this.contentSpinner.getSelectedItem();
        boolean isFormValid = true;
        if (this.contentSpinner.getSelectedItem() == null || selected == null
                || selected.getOwnerId() == -1
                || !(this.contentSpinner.getSelectedItem() instanceof Folder)) {
            isFormValid = false;
        } else {
            String title = this.titleInput.getText().toString();
            // Whitespace-only titles are rejected because of the trim; for example "   " has a
            // trimmed length of 0.
            if (AppUtils.isNull(title) || title.trim().length() == 0) {
                isFormValid = false;
            }
        }
        // In edit mode an unchanged form is invalid even with a good folder and title, so
        // publishing changes needs at least one edit since initViews.
        if (this.editMode && !this.dirty) {
            isFormValid = false;
        }
        // Worked cases: create mode sets only the two publish buttons' alpha and returns. Edit
        // mode, when valid, sets the publish and edit buttons to 1.0; when invalid, it sets all
        // four to 0.5. The edit buttons are never touched outside edit mode.
        float alpha = 0.5f;
        if (!isFormValid) {
            this.publishButton1.setAlpha(0.5f);
            this.publishButton2.setAlpha(0.5f);
            if (!this.editMode) {
                return isFormValid;
            }
        } else {
            this.publishButton1.setAlpha(1.0f);
            this.publishButton2.setAlpha(1.0f);
            if (!this.editMode) {
                return isFormValid;
            }
            alpha = 1.0f;
        }
        this.editButton1.setAlpha(alpha);
        this.editButton2.setAlpha(alpha);
        return isFormValid;
    }

    /**
     * Disable all action buttons, then upload the content via {@link ArticlePublishTask}.
     */
    public final void submitContent() {
        String extension;
        String content;
        String coverImage = null;
        ((ContentHost) this.context).showLoading();
        // Every action button stops taking clicks before the task is built, so a second tap cannot
        // start a second upload while this one is being sent.
        this.programButton.setEnabled(false);
        this.programButton.setClickable(false);
        this.saveDraftButton1.setClickable(false);
        this.saveDraftButton2.setClickable(false);
        this.editInfoButton.setClickable(false);
        this.publishNowText1.setClickable(false);
        this.publishNowText2.setClickable(false);
        this.publishButton1.setClickable(false);
        this.publishButton2.setClickable(false);
        if (this.editMode) {
            this.editButton1.setEnabled(false);
            this.editButton1.setClickable(false);
            this.editButton2.setEnabled(false);
            this.editButton2.setClickable(false);
            this.deleteButton1.setEnabled(false);
            this.deleteButton1.setClickable(false);
            this.deleteButton2.setEnabled(false);
            this.deleteButton2.setClickable(false);
            this.cancelButton1.setEnabled(false);
            this.cancelButton1.setClickable(false);
            this.cancelButton2.setEnabled(false);
            this.cancelButton2.setClickable(false);
        }
        // Chooses the body and file extension by content type. Image, document and video take the
        // extension of their stored path or url, an article always uses "html", and any other type
        // sends no content and an empty extension.
        if (this.contentType.equals(ItemType.IMAGE)) {
            content = this.imageUrl;
            extension = AppUtils.extensionOf(content);
        } else if (this.contentType.equals(ItemType.DOC)) {
            content = this.documentContent;
            extension = AppUtils.extensionOf(content);
        } else if (this.contentType.equals(ItemType.VIDEO)) {
            // For video, the url is copied into videoContent and the host's onRetry is called
            // before that value is read back as the content.
            this.videoContent = this.videoUrl;
            onRetry();
            content = this.videoContent;
            extension = AppUtils.extensionOf(content);
        } else if (this.contentType.equals(ItemType.ARTICLE)) {
            content = this.articleHtml;
            extension = "html";
        } else {
            this.contentType.equals(ItemType.URL);
            extension = "";
            content = null;
        }
        // Without local content, an edited item takes the extension of its stored url
        if (content == null && this.contentItem != null && !this.contentType.equals(ItemType.URL)) {
            extension = AppUtils.extensionOf(this.contentItem.getUrl());
        }
        // Example: with imageUrlValue empty and localImagePath set to a file path, the path is
        // sent and usingUploadedImage becomes true. With both empty, the cover is null and
        // usingUploadedImage keeps its previous value.
        if (!AppUtils.isEmpty(this.imageUrlValue)) {
            coverImage = this.imageUrlValue;
            this.usingUploadedImage = false;
        } else if (!AppUtils.isEmpty(this.localImagePath)) {
            coverImage = this.localImagePath;
            this.usingUploadedImage = true;
        }
        ArticlePublishTask task = new ArticlePublishTask(this.context, this);
        Spinner spinner = this.contentSpinner;
        // The folder id falls back to 0 when there is no spinner or no selection. That case can
        // occur for drafts, because save_draft does not call isFormValid.
        long folderId = (spinner != null && spinner.getSelectedItem() != null) ? ((Folder) this.contentSpinner.getSelectedItem()).getOwnerId() : 0L;
        task.configure(folderId, 1, 1, coverImage, extension, content, this.titleInput.getText().toString(), this.commentInput.getText().toString(), this.tagsAdapter.selectedTags, this.usingUploadedImage, this.publishNow, this.scheduleLabel, this.initialTitle, this.initialCover, this.contentItem, this.uploadOptions, this.editMode);
        // execute receives an empty argument array; everything the task needs was already passed
        // to configure.
        task.execute(new String[0]);
    }

    @Override
    public void onClick(View view) {
        Calendar cal;

        // Each button is dispatched by its tag string. A view without a tag is ignored, and a tag
        // that matches no case does nothing.
        if (view.getTag() == null) {
            return;
        }

        String tag = view.getTag().toString();
        switch (tag) {
            case "start_upload":
                // start_upload publishes at once. In edit mode it is also the tag of the edit
                // buttons, so edits go through the same path.
                if (!isFormValid()) {
                    return;
                }

                this.publishButton1.performHapticFeedback(16, 2);
                this.publishNow = true;
                this.scheduleLabel = null;
                submitContent();
                return;
            case "schedule":
                if (!isFormValid()) {
                    return;
                }

                this.publishButton2.performHapticFeedback(16, 2);
                this.publishNow = false;
                // Seconds are zeroed because setScheduleDate leaves the current seconds on the
                // calendar. The api pattern gives year-month-day, a literal T, the time to the
                // second and the zone offset, with ASCII digits from the US locale.
                this.scheduledCalendar.set(Calendar.SECOND, 0);
                Date date2 = new Date();
                date2.setTime(this.scheduledCalendar.getTimeInMillis());
                this.scheduleLabel = this.apiDateFormat.format(date2);
                submitContent();
                return;
            case "save_draft":
                // Drafts skip isFormValid, so they can be saved with a blank title or with no
                // folder, in which case folder id 0 is sent.
                this.publishNow = false;
                this.scheduleLabel = null;
                submitContent();
                return;
            case "change_bottom_sheet_state":
                CustomBottomSheetBehavior<View> customBottomSheetBehavior = this.bottomSheet;
                // Toggles between states 3 and 4: state 3 goes to 4, and any other state,
                // including a sheet caught mid-drag, goes to 3.
                customBottomSheetBehavior.setState(customBottomSheetBehavior.getState() == 3 ? 4 : 3);
                return;
            case "open_program_area":
                this.publishButton1.performHapticFeedback(16, 2);
                // Text and folder position are copied out before the scene change because the
                // transition's end rebuilds the form. A selectedFolderPosition of zero or more
                // also makes later setContentList calls skip preselection.
                this.programAreaOpen = !this.programAreaOpen;
                this.savedTitle = this.titleInput.getText().toString();
                this.selectedFolderPosition = this.contentSpinner.getSelectedItemPosition();
                this.savedComment = this.commentInput.getText().toString();
                this.saveDraftButton2.setVisibility(View.GONE);
                if (!this.programAreaOpen) {
                    // Closing the area also collapses the sheet first; opening leaves the sheet's
                    // state as it is.
                    this.bottomSheet.setState(4);
                }
                // Both scene fields hold the same Scene, so either branch enters that scene, and
                // the change shows through the transition's animation and its end listener.
                TransitionManager.go(this.programAreaOpen ? this.closeTransition : this.openTransition, this.transitionTarget);
                return;
            case "close_and_open_program_area":
                // Collapses the sheet, then clicks publishButton1, which runs whatever its tag
                // names, normally open_program_area, so this toggles the program area.
                this.publishButton2.performHapticFeedback(16, 2);
                this.bottomSheet.setState(4);
                this.publishButton1.callOnClick();
                return;
            case "open_calendar":
                // Retags publishButton2 from close_and_open_program_area to schedule, so from now
                // on it submits a scheduled upload instead of toggling the area; initViews
                // restores the old tag when the form is rebuilt.
                this.calendarShown = true;
                this.publishButton2.setTag("schedule");
                this.saveDraftButton2.setVisibility(View.GONE);
                this.publishButton2.setOnClickListener(this);
                this.bottomSheet.setState(3);
                this.previewContainer.setVisibility(View.GONE);
                View view2 = this.documentSection;
                if (view2 != null) {
                    view2.setVisibility(View.VISIBLE);
                }
                this.wholeInfoView.setVisibility(View.GONE);
                this.calendarContainer.setVisibility(View.VISIBLE);
                // Starts from today: the date listener is attached first, the picker then moves to
                // now, and setScheduleDate fills the time list with today's remaining half-hour
                // slots. The calls get(5), get(2) and get(1) read Calendar.DAY_OF_MONTH, MONTH and
                // YEAR, with the month counted from 0.
                cal = Calendar.getInstance();
                this.datePicker.setOnDateChangeListener(new DateChangeListener(this));
                this.datePicker.setDate(cal.getTimeInMillis());
                setScheduleDate(cal.get(5), cal.get(2), cal.get(1));
                return;
            case "delete_content":
                // Asks for confirmation first. Only the positive button sends, through the host, a
                // DeleteDocumentRequest built from the item's getModifiedAt value, so contentItem
                // must be non-null by then.
                AppUtils.showConfirmDialog(this.context, AppUtils.text(StringIds.TR_ELIMINAR), AppUtils.text(StringIds.TR_SEGURO_QUE_QUIERES_ELIMINAR_CONTENIDO), AppUtils.text(StringIds.TR_ELIMINAR), AppUtils.text(StringIds.TR_CANCELAR), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        ((ActionHost) CreateContentView.this.context).executeRequest(new DeleteDocumentRequest(CreateContentView.this.contentItem.getModifiedAt()), new DeleteDocumentParser());

                    }
                });
                return;
            case "cancel_content":
                // An unchanged form closes at once; a changed one shows a message dialog whose
                // confirm button closes the editor without saving.
                if (!this.dirty) {
                    ((ActionHost) this.context).closeEditor();
                    return;
                } else {
                    AppUtils.showMessageDialog(this.context, "", AppUtils.text(StringIds.TR_DESEA_SALIR_DESCARTAR_CAMBIOS),
                            true, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    ((ActionHost) CreateContentView.this.context).closeEditor();

                                }
                            }, AppUtils.getTranslation(StringIds.TR_ACEPTAR));
                    return;
                }

        }

    }

    /**
     * Finds every view under rootView, styles it, wires the click tags and listeners, then fills
     * the form from contentItem and the cover fields. It runs again on the same views after the
     * program area's transition, so it has to be repeatable: adapters are reused when they already
     * exist and the old snap helper is detached. It must run before setContentList,
     * setScheduleDate or any click, since those read the fields set here.
     */
    @SuppressLint({"RestrictedApi"})
    public void initViews(Bundle savedInstanceState) {
        this.savedState = savedInstanceState;
        View dragIcon = this.rootView.findViewById(ViewIds.view_peek);
        this.editInfoButton = (TextView) this.rootView.findViewById(ViewIds.tv_basic_info_edit);
        this.saveDraftButton1 = (TextView) this.rootView.findViewById(ViewIds.tv_save_draft1);
        this.saveDraftButton2 = (TextView) this.rootView.findViewById(ViewIds.tv_save_draft2);
        TextView editYourContent = (TextView) this.rootView.findViewById(ViewIds.tv_edit_your_content);
        TextView timeTitle = (TextView) this.rootView.findViewById(ViewIds.tv_label_when_publish);
        this.documentSection = this.rootView.findViewById(ViewIds.sv_create_document);
        this.contentSpinner = (AppCompatSpinner) this.rootView.findViewById(ViewIds.content_bs_spinner);
        this.spinnerBackground = this.rootView.findViewById(ViewIds.bs_spinner_background);
        this.titleInput = (EditText) this.rootView.findViewById(ViewIds.et_document_name);
        this.titleText = (TextView) this.rootView.findViewById(ViewIds.tv_basic_info_title);
        this.folderText = (TextView) this.rootView.findViewById(ViewIds.tv_basic_info_folder);
        this.commentInput = (EditText) this.rootView.findViewById(ViewIds.et_comment);
        ProgressWheel progress = (ProgressWheel) this.rootView.findViewById(ViewIds.progress_view_bottom_sheet);
        ImageView dragImage = (ImageView) this.rootView.findViewById(ViewIds.iv_arrow);
        this.publishButton1 = this.rootView.findViewById(ViewIds.bt_publish1);
        this.publishNowText1 = (TextView) this.rootView.findViewById(ViewIds.tv_publish_now1);
        this.publishButton2 = this.rootView.findViewById(ViewIds.bt_publish2);
        this.publishNowText2 = (TextView) this.rootView.findViewById(ViewIds.tv_publish_now2);
        this.editButton1 = (Button) this.rootView.findViewById(ViewIds.bt_edit1);
        this.editButton2 = (Button) this.rootView.findViewById(ViewIds.bt_edit2);
        this.deleteButton1 = (Button) this.rootView.findViewById(ViewIds.bt_delete1);
        this.deleteButton2 = (Button) this.rootView.findViewById(ViewIds.bt_delete2);
        this.cancelButton1 = (Button) this.rootView.findViewById(ViewIds.bt_cancel1);
        this.cancelButton2 = (Button) this.rootView.findViewById(ViewIds.bt_cancel2);
        this.programButton = (Button) this.rootView.findViewById(ViewIds.bt_program);
        this.tagList = (RecyclerView) this.rootView.findViewById(ViewIds.tag_list);
        this.timeList = (ImageGalleryRecyclerView) this.rootView.findViewById(ViewIds.rv_time);
        this.smallIcon = (ImageView) this.rootView.findViewById(ViewIds.iv_icon_create_document_small);
        this.previewContainer = this.rootView.findViewById(ViewIds.container_preview);
        TextView points1 = (TextView) this.rootView.findViewById(ViewIds.tv_points1);
        ImageView coin1 = (ImageView) this.rootView.findViewById(ViewIds.iv_points1);
        TextView points2 = (TextView) this.rootView.findViewById(ViewIds.tv_points2);
        ImageView coin2 = (ImageView) this.rootView.findViewById(ViewIds.iv_points2);
        this.contentCard = (CardView) this.rootView.findViewById(ViewIds.cv_box);
        this.datePicker = (CalendarView) this.rootView.findViewById(ViewIds.datePicker);
        this.wholeInfoView = this.rootView.findViewById(ViewIds.view_content_create_doc_whole_info);
        this.calendarContainer = this.rootView.findViewById(ViewIds.container_calendar);
        TextView calendarDate = (TextView) this.rootView.findViewById(ViewIds.tv_date);
        TextView calendarTime = (TextView) this.rootView.findViewById(ViewIds.tv_time);
        this.randomIcon = (ImageView) this.rootView.findViewById(ViewIds.iv_big_icon_random);
        this.pencilIcon = (ImageView) this.rootView.findViewById(ViewIds.iv_big_icon_pencil);
        this.coverImage = (ImageView) this.rootView.findViewById(ViewIds.iv_unsplash_image);
        dragImage.setColorFilter(new PorterDuffColorFilter(this.colorSettings.getTextColor(), PorterDuff.Mode.SRC_IN));
        // Dragging the sheet and nested scrolling of the section are off while the program area is
        // open, and on otherwise.
        this.bottomSheet.setDraggable(!this.programAreaOpen);
        if (this.programAreaOpen) {
            this.documentSection.setNestedScrollingEnabled(false);
        } else {
            this.documentSection.setNestedScrollingEnabled(true);
        }

        // With the program area open, the section lets its parent intercept touches and consumes
        // move events (action code 2 after masking with 255, which is ACTION_MOVE), so it does not
        // scroll itself. With the area closed it returns false and handles nothing.
        this.documentSection.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (CreateContentView.this.programAreaOpen) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    if ((event.getAction() & 255) == 2) {
                        return true;
                    }
                }
                return false;
            }
        });
        // A new picker is created on each call with the content type name and the current title.
        // The title watcher below keeps the picker's contentType field equal to the title as it
        // changes.
        this.mediaPicker = new ExternalAssetUploader(this.context, this, savedInstanceState, this.contentType.name(), this.titleValue, false);
        setIconClickEnabled(this, true);
        if (this.publishAdapter == null) {
            this.publishAdapter = new TimeAdapter(this.context, this);
        }
        // Attaches a snap helper, so the horizontal time list settles on one slot.
        // The form is built again on the same views when the program area's transition ends: the old helper goes first.
        this.timeList.setOnFlingListener(null);
        new LinearSnapHelper().attachToRecyclerView(this.timeList);
        this.timeList.setCallback(this);
        // Horizontal layout that prefetches three items ahead, so nearby slots are ready while the
        // list snaps.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, 0, false);
        layoutManager.setInitialPrefetchItemCount(3);
        layoutManager.setItemPrefetchEnabled(true);
        this.timeList.setLayoutManager(layoutManager);
        this.timeList.setAdapter(this.publishAdapter);
        calendarDate.setTypeface(StringUtils.fontFor(StringIds.TR_FECHA, calendarDate).medium);
        calendarTime.setTypeface(FontProvider.getInstance().medium);
        calendarTime.setText(AppUtils.getTranslation(StringIds.TR_HORA));
        // Days before now cannot be picked; -1 sets an opaque white background, since every ARGB
        // bit is set.
        this.datePicker.setMinDate(System.currentTimeMillis());
        this.datePicker.setBackgroundColor(-1);
        // Both points labels show "+" followed by the current session's code.
        points1.setText("+" + QuizSession.getCurrent().getCode());
        points2.setText("+" + QuizSession.getCurrent().getCode());
        points1.setTextColor(this.colorSettings.getIconColor());
        points2.setTextColor(this.colorSettings.getIconColor());
        coin1.setColorFilter(new PorterDuffColorFilter(this.colorSettings.getIconColor(), PorterDuff.Mode.SRC_IN));
        coin2.setColorFilter(new PorterDuffColorFilter(this.colorSettings.getIconColor(), PorterDuff.Mode.SRC_IN));
        editYourContent.setTypeface(FontProvider.getInstance().bold);
        editYourContent.setText(AppUtils.text(StringIds.TR_EDITA_TU_NUEVO_CONTENIDO));
        this.saveDraftButton1.setText(AppUtils.text(StringIds.TR_GUARDAR_EN_BORRADORES));
        this.saveDraftButton2.setText(AppUtils.text(StringIds.TR_GUARDAR_EN_BORRADORES));
        this.saveDraftButton1.setTag("save_draft");
        this.saveDraftButton2.setTag("save_draft");
        this.saveDraftButton1.setOnClickListener(this);
        this.saveDraftButton2.setOnClickListener(this);
        this.saveDraftButton1.setTypeface(FontProvider.getInstance().bold);
        this.saveDraftButton2.setTypeface(FontProvider.getInstance().bold);
        this.editInfoButton.setText(AppUtils.text(StringIds.TR_EDITAR_PUBLICACIÓN));
        this.editInfoButton.setTypeface(FontProvider.getInstance().medium);
        this.editInfoButton.setTag("change_bottom_sheet_state");
        dragIcon.setTag("change_bottom_sheet_state");
        this.editInfoButton.setOnClickListener(this);
        dragIcon.setOnClickListener(this);
        // mutate gives this view its own copy of the drawable state, so setting the stroke does
        // not change other views that share the same background resource.
        GradientDrawable bg = (GradientDrawable) this.spinnerBackground.getBackground().mutate();
        bg.setStroke(2, this.colorSettings.getTextColor());
        bg.invalidateSelf();
        this.spinnerBackground.invalidate();
        ColorStateList tintList = AppUtils.getTintList();
        this.contentSpinner.setBackgroundTintList(tintList);
        this.contentSpinner.setSupportBackgroundTintList(tintList);
        AppUtils.styleInput(this.titleInput, this.colorSettings.getHighlightColor(), this.colorSettings.getTextColor());
        this.titleInput.getBackground().setColorFilter(this.colorSettings.getTextColor(), PorterDuff.Mode.SRC_ATOP);
        this.titleInput.setTypeface(FontProvider.getInstance().bold);
        // Each title edit mirrors the text into the summary title, marks the form changed,
        // revalidates (dimming or lighting the buttons), and copies the title to titleValue and to
        // the picker.
        this.titleInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                CreateContentView.this.titleText.setText(CreateContentView.this.titleInput.getText().toString());
                CreateContentView.this.dirty = true;
                checkFormValid(CreateContentView.this);
                CreateContentView.this.titleValue = CreateContentView.this.titleInput.getText().toString();
                CreateContentView.this.mediaPicker.contentType = CreateContentView.this.titleValue;
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // This setText fires the watcher above, so dirty becomes true here; the reset at the end
        // of the method clears it again.
        this.titleInput.setText(Content.defaultTitle(this.contentType));
        // This listener only updates the folder label. setContentList replaces it with one that
        // also revalidates and marks the form changed, since a spinner holds one item-selected
        // listener at a time.
        this.contentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                CreateContentView.this.folderText.setText(((Folder) CreateContentView.this.contentSpinner.getSelectedItem()).getCode());
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        this.titleText.setTypeface(FontProvider.getInstance().bold);
        this.titleText.setText(Content.defaultTitle(this.contentType));
        this.folderText.setTypeface(FontProvider.getInstance().regular);
        this.commentInput.getBackground().setColorFilter(this.colorSettings.getTextColor(), PorterDuff.Mode.SRC_ATOP);
        this.commentInput.setTypeface(FontProvider.getInstance().regular);
        AppUtils.styleInput(this.commentInput, this.colorSettings.getHighlightColor(), this.colorSettings.getTextColor());
        this.commentInput.setScroller(new Scroller(this.context));
        this.commentInput.setVerticalScrollBarEnabled(true);
        this.commentInput.setHint(AppUtils.text(StringIds.TR_DESCRIPCION));
        // While the comment box has focus, parents are told not to intercept touches, so the box
        // scrolls its own text. A generic scroll event (action code 8, ACTION_SCROLL) hands
        // interception back and is consumed. Without focus, the touch goes on unhandled.
        this.commentInput.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (CreateContentView.this.commentInput.hasFocus()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & 255) == 8) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                    }
                }

                return false;

            }
        });

        // Comment changes only mark the form changed and do not revalidate, so in edit mode the
        // buttons' alpha updates on the next title or folder change.
        this.commentInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                CreateContentView.this.dirty = true;
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        
        if (progress != null) {
            progress.setBarColor(this.colorSettings.getTextColor());
        }
        this.publishNowText1.setTypeface(FontProvider.getInstance().bold);
        this.publishNowText2.setTypeface(FontProvider.getInstance().bold);
        this.publishNowText1.setText(AppUtils.text(StringIds.TR_PUBLICAR));
        this.publishNowText2.setText(AppUtils.text(StringIds.TR_PUBLICAR));
        this.publishNowText1.setTextColor(this.colorSettings.getIconColor());
        this.publishNowText2.setTextColor(this.colorSettings.getIconColor());
        // Edit mode swaps the publish and draft buttons for edit, delete and cancel, raises the
        // sheet's peek height to 370 dp, and tags each new button for onClick. The values -1 and
        // -16777216 are opaque white and opaque black as ARGB ints.
        if (this.editMode) {
            this.publishButton1.setVisibility(View.GONE);
            this.publishButton2.setVisibility(View.GONE);
            this.saveDraftButton1.setVisibility(View.GONE);
            this.saveDraftButton2.setVisibility(View.GONE);
            this.editButton1.setVisibility(View.VISIBLE);
            this.editButton2.setVisibility(View.VISIBLE);
            this.deleteButton1.setVisibility(View.VISIBLE);
            this.deleteButton2.setVisibility(View.VISIBLE);
            this.cancelButton1.setVisibility(View.VISIBLE);
            this.cancelButton2.setVisibility(View.VISIBLE);
            this.bottomSheet.setPeekHeight(AppUtils.dpToPx(370));
            this.editButton1.setTypeface(FontProvider.getInstance().bold);
            this.editButton1.setText(AppUtils.text(StringIds.TR_PUBLICAR_CAMBIOS));
            this.editButton1.setTextColor(this.colorSettings.getIconColor());
            StringUtils.animate(this.colorSettings, 0, 300, this.editButton1);
            this.editButton2.setTypeface(FontProvider.getInstance().bold);
            this.editButton2.setText(AppUtils.text(StringIds.TR_PUBLICAR_CAMBIOS));
            this.editButton2.setTextColor(this.colorSettings.getIconColor());
            StringUtils.animate(this.colorSettings, 0, 300, this.editButton2);
            this.deleteButton1.setTypeface(FontProvider.getInstance().bold);
            this.deleteButton1.setText(AppUtils.text(StringIds.TR_ELIMINAR));
            this.deleteButton1.setTextColor(-1);
            this.deleteButton1.setBackground(AppUtils.solidBackground(this.context.getResources().getColor(ColorRes.colorError), 0, 300));
            this.deleteButton2.setTypeface(FontProvider.getInstance().bold);
            this.deleteButton2.setText(AppUtils.text(StringIds.TR_ELIMINAR));
            this.deleteButton2.setTextColor(-1);
            this.deleteButton2.setBackground(AppUtils.solidBackground(this.context.getResources().getColor(ColorRes.colorError), 0, 300));
            this.cancelButton1.setTypeface(FontProvider.getInstance().bold);
            this.cancelButton1.setText(AppUtils.text(StringIds.TR_CANCELAR));
            this.cancelButton1.setTextColor(-16777216);
            this.cancelButton1.setBackground(AppUtils.roundedBackground(-1, this.context.getResources().getColor(ColorRes.colorAnotherGray), 3, 300));
            this.cancelButton2.setTypeface(FontProvider.getInstance().bold);
            this.cancelButton2.setText(AppUtils.text(StringIds.TR_CANCELAR));
            this.cancelButton2.setTextColor(-16777216);
            this.cancelButton2.setBackground(AppUtils.roundedBackground(-1, this.context.getResources().getColor(ColorRes.colorAnotherGray), 3, 300));
            this.editButton1.setTag("start_upload");
            this.editButton1.setOnClickListener(this);
            this.editButton2.setTag("start_upload");
            this.editButton2.setOnClickListener(this);
            this.deleteButton1.setTag("delete_content");
            this.deleteButton1.setOnClickListener(this);
            this.deleteButton2.setTag("delete_content");
            this.deleteButton2.setOnClickListener(this);
            this.cancelButton1.setTag("cancel_content");
            this.cancelButton1.setOnClickListener(this);
            this.cancelButton2.setTag("cancel_content");
            this.cancelButton2.setOnClickListener(this);
        }
        this.programButton.setText(AppUtils.text(StringIds.TR_PROGRAMAR_PUBLICACION));
        this.publishButton1.setBackground(AppUtils.solidBackground(this.colorSettings.getTextColor(), 0, 300));
        this.publishButton2.setBackground(AppUtils.solidBackground(this.colorSettings.getTextColor(), 0, 300));
        this.programButton.setTextColor(this.context.getResources().getColor(ColorRes.link_blue));
        this.programButton.setBackground(AppUtils.roundedBackground(-1, this.context.getResources().getColor(ColorRes.link_blue), 3, 300));
        // publishButton1 toggles the program area, and publishButton2 collapses the sheet and
        // clicks publishButton1. These tags are set on every call, which undoes the schedule tag
        // from open_calendar after a rebuild.
        this.publishButton1.setTag("open_program_area");
        this.publishButton1.setOnClickListener(this);
        this.publishButton2.setTag("close_and_open_program_area");
        this.publishButton2.setOnClickListener(this);
        this.programButton.setTag("open_calendar");
        this.programButton.setOnClickListener(this);
        // Only while the area is open does tapping the card toggle it, which here closes it.
        if (this.programAreaOpen) {
            this.contentCard.setTag("open_program_area");
            this.contentCard.setOnClickListener(this);
        }
        timeTitle.setText(AppUtils.text(StringIds.TR_CUANDO_QUIERES_PUBLICAR));
        // Tag chips are laid out in rows that wrap onto new lines; the adapter is created once and
        // reused on later calls.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this.context, 0);
        flexboxLayoutManager.setFlexWrap(1);
        flexboxLayoutManager.setJustifyContent(0);
        if (this.tagList != null) {
            this.tagList.setLayoutManager(flexboxLayoutManager);
            if (this.tagsAdapter == null) {
                this.tagsAdapter = new TagSelectionAdapter(this.context, this);
            }
            this.tagList.setAdapter(this.tagsAdapter);
        }
        // For an edited item, the stored name and comment fill the form. Its description becomes
        // the remote cover only when no cover is already set, so a cover picked before a rebuild
        // is kept. The name is copied to titleValue only while that is still empty.
        if (this.contentItem != null) {
            this.titleText.setText(this.contentItem.getName());
            this.titleInput.setText(this.contentItem.getName());
            if (AppUtils.isNullOrEmpty(this.titleValue)) {
                this.titleValue = this.contentItem.getName();
                this.mediaPicker.contentType = this.titleValue;
            }
            if (!AppUtils.isEmpty(this.contentItem.getComment())) {
                this.commentInput.setText(AppUtils.isEmpty(this.contentItem.getComment()) ? "" : this.contentItem.getComment());
            }
            if (AppUtils.isEmpty(this.localImagePath) && AppUtils.isEmpty(this.imageUrlValue) && !AppUtils.isEmpty(this.contentItem.getDescription())) {
                this.imageUrlValue = this.contentItem.getDescription();
            }
        }
        this.updatePreviewImage();
        // With no cover of either kind, the picker is asked for random images instead.
        if (AppUtils.isEmpty(this.localImagePath) && AppUtils.isEmpty(this.imageUrlValue)) {
            this.mediaPicker.loadRandomAssets();
        }
        // Cleared last because the setText calls above fire the text watchers, which would
        // otherwise leave a freshly built form marked as changed.
        this.dirty = false;
    }

    /**
     * Replaces the tag list contents and shows the list. An empty list changes nothing, leaving
     * earlier tags and the visibility as they were. tagsAdapter must already exist, and initViews
     * creates it only when the tag list view is present.
     */
    public void showTags(ArrayList<String> tags2) {
        if (tags2.size() > 0) {
            TagAdapter tagAdapter = this.tagsAdapter;
            tagAdapter.tags.clear();
            tagAdapter.tags.addAll(tags2);
            this.tagsAdapter.notifyDataSetChanged();
            RecyclerView recyclerView = this.tagList;
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request codes 5000 and 5001 are forwarded to the camera helper; other results are
        // ignored here.
        if (requestCode == 5000 || requestCode == 5001) {
            this.mediaPicker.cameraHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] strArr, int[] iArr) {
        // Permission results with codes 300 and 301 go to the camera helper, which receives the
        // grant results but not the permission names.
        if (requestCode == 300 || requestCode == 301) {
            this.mediaPicker.cameraHelper.onRequestPermissionsResult(requestCode, iArr);
        }
    }

    @Override
    public void onTimeSelected(int position, int offset) {
        // A position of -1 means no slot has settled, and a null entry is a padding slot; both
        // leave the schedule unchanged. Example: position 0 reads times[2], the first real slot,
        // say 14:30, so scheduledCalendar gets hour 14 and minute 30 and keeps its day.
        // setScheduleDate must have run first.
        if (position != -1) {
            // The time list is padded with two empty slots at each end
            Long time = this.publishAdapter.times.get(position + 2);
            if (time != null) {
                this.publishAdapter.selected = position + 2;
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(time);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                this.scheduledCalendar.set(Calendar.HOUR_OF_DAY, hour);
                this.scheduledCalendar.set(Calendar.MINUTE, minute);
                TextView textView = this.publishNowText2;
                // The label text is a format string whose single placeholder is filled with the
                // display-formatted schedule time.
                String text = AppUtils.text(StringIds.TR_PUBLICAR_EL);
                Object[] object = new Object[]{
                        this.displayDateFormat.format(new Date(this.scheduledCalendar.getTimeInMillis()))
                };
                textView.setText(String.format(text, object));
                this.publishAdapter.notifyDataSetChanged();
            }
        }
    }

    /** The time list settled with the given slot first: the middle slot's time is selected. */
    @Override
    public void onProgress(int position, int offset) {
        onTimeSelected(position, offset);
    }

    /**
     * Must run after initViews. A single folder hides the spinner, and if that folder is the root
     * folder it also hides the folder label. The method then sets the adapter and listener,
     * preselects a folder, revalidates and asks the host to retry.
     */
    public void setContentList(ArrayList<Folder> arrayList) {
        this.contentItems = arrayList;
        if (arrayList.size() == 1) {
            this.contentSpinner.setVisibility(View.GONE);
            this.spinnerBackground.setVisibility(View.GONE);
            if (arrayList.get(0).getOwnerId().equals((Object) Folder.root.getOwnerId())) {
                this.folderText.setVisibility(View.GONE);
            }
        }
        final ItemSpinnerAdapter arrayAdapter = new ItemSpinnerAdapter(this.context, arrayList);
        this.contentSpinner.setAdapter(arrayAdapter);
        this.contentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                CreateContentView.checkFormValid(CreateContentView.this);
                arrayAdapter.notifyDataSetChanged();
                CreateContentView.this.dirty = true;
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Preselection runs only while no position has been saved. Example: when editing an item
        // whose folder owner id is 42, the first listed folder with id 42 that accepts uploads and
        // is a leaf is selected; if none matches, the spinner keeps the adapter's default
        // selection. With no known folder (-1), the first entry is selected when nothing is
        // selected yet.
        if (this.selectedFolderPosition < 0) {
            Content content = this.contentItem;
            long folderId = content == null || content.getFolderParent() == null ? -1 : this.contentItem.getFolderParent().getOwnerId();
            if (folderId > 0) {
                // Preselect the edited content's folder when it is listed and usable
                for (int i = 0; i < arrayList.size(); ++i) {
                    Folder folder = arrayList.get(i);
                    if (!folder.getOwnerId().equals((Object) this.contentItem.getFolderParent().getOwnerId()) || !(Boolean) folder.values.get(folder.schema.acceptUploads) || !folder.leaf) continue;
                    this.contentSpinner.setSelection(i);
                    break;
                }
            } else if (this.contentSpinner.getSelectedItem() == null) {
                this.contentSpinner.setSelection(0);
            }
            if (this.contentSpinner.getSelectedItem() != null) {
                this.folderText.setText(((Folder) this.contentSpinner.getSelectedItem()).getCode());
            }
        }
        // Revalidates after the folder list changes, then notifies the host through onRetry.
        isFormValid();
        onRetry();
    }

    /**
     * Fills the time list with half-hour slots of the given day, starting at the next
     * half hour when the day is today.
     */
    public final void setScheduleDate(int dd, int MM, int yyyy) {
        // Example with the clock at 14:10 and today picked: 30 - 10 % 30 = 20 minutes are added,
        // so the slots run 14:30, 15:00 and so on up to 23:30, in steps of 1,800,000 ms (30
        // minutes). At exactly 14:00 the first slot is 14:30, not 14:00. Any other day starts at
        // 00:00 and has 48 slots.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, dd);
        calendar.set(Calendar.MONTH, MM);
        calendar.set(Calendar.YEAR, yyyy);
        // Two nulls at each end pad the list, which matches the +2 offset in onTimeSelected.
        this.publishAdapter.times.clear();
        this.publishAdapter.times.add(null);
        this.publishAdapter.times.add(null);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        long endOfDay = endCalendar.getTimeInMillis();
        Calendar startCalendar = Calendar.getInstance();
        int minute = 0;
        if (calendar.get(Calendar.YEAR) == startCalendar.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == startCalendar.get(Calendar.MONTH) && calendar.get(Calendar.DAY_OF_MONTH) == startCalendar.get(Calendar.DAY_OF_MONTH)) {
            startCalendar.add(Calendar.MINUTE, 30 - startCalendar.get(Calendar.MINUTE) % 30);
            calendar.setTimeInMillis(startCalendar.getTimeInMillis());
            minute = startCalendar.get(Calendar.MINUTE);
        } else {
            startCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
        }
        calendar.set(Calendar.MINUTE, minute);
        long time = startCalendar.getTimeInMillis();
        while (time < endOfDay) {
            this.publishAdapter.times.add(time);
            time += 1800000L;
        }
        this.publishAdapter.times.add(null);
        this.publishAdapter.times.add(null);
        // The schedule calendar becomes the first slot's time for today, or midnight for another
        // day; scrolling to position 0 and updating the label show that choice.
        this.scheduledCalendar = calendar;
        this.publishAdapter.notifyDataSetChanged();
        this.timeList.smoothScrollToPosition(0);
        TextView textView = this.publishNowText2;
        String text = AppUtils.text(StringIds.TR_PUBLICAR_EL);
        Object[] objectArray = new Object[]{
                this.displayDateFormat.format(new Date(calendar.getTimeInMillis()))
        };
        textView.setText(String.format(text, objectArray));
    }

    /**
     * Static form of setScheduleDate for callers that hold the view as an argument.
     */
    public static void selectScheduleDate(CreateContentView view, int day, int month, int year) {
        view.setScheduleDate(day, month, year);
    }

    /**
     * Static form of isFormValid for callers that hold the view as an argument; it also refreshes
     * the buttons' alpha.
     */
    public static boolean checkFormValid(CreateContentView view) {
        return view.isFormValid();
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onProgress() {
    }

    @Override
    public void deliver(ApiRequest apiRequest, ResponseParser responseParser) {
        ((ActionHost) this.context).executeRequest(apiRequest, responseParser);
    }

    @Override
    public void onAssetReady(String url) {
        this.imageUrlValue = url;
        this.localImagePath = null;
        this.updatePreviewImage();
        this.dirty = true;
    }

    /**
     * Each type reads its own keys. getString throws JSONException when a key is missing; the
     * exception is printed and swallowed. Fields read before the missing key keep their new
     * values, and dirty is set only when all keys were read. For an article, an empty title falls
     * back to the default and an empty cover triggers random images.
     */
    public void loadDraft(JSONObject jSONObject) {
        try {
            if (this.contentType.equals(ItemType.IMAGE)) {
                this.imageUrl = jSONObject.getString("content");
            } else if (this.contentType.equals(ItemType.DOC)) {
                this.documentContent = jSONObject.getString("content");
            } else if (this.contentType.equals(ItemType.VIDEO)) {
                this.videoUrl = jSONObject.getString("content");
            } else if (this.contentType.equals(ItemType.ARTICLE)) {
                this.initialTitle = jSONObject.getString("initial_title");
                this.initialCover = jSONObject.getString("initial_cover");
                this.articleHtml = jSONObject.getString("initial_html");
                if (!AppUtils.isEmpty(this.initialTitle)) {
                    this.titleInput.setText(this.initialTitle);
                } else {
                    this.titleInput.setText(Content.defaultTitle(this.contentType));
                }
                if (!AppUtils.isEmpty(this.initialCover)) {
                    this.imageUrlValue = this.initialCover;
                    this.updatePreviewImage();
                } else {
                    this.mediaPicker.loadRandomAssets();
                }
            }
            this.dirty = true;
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void onAssetSelected(String path) {
        this.localImagePath = path;
        this.imageUrlValue = null;
        this.updatePreviewImage();
        this.dirty = true;
    }

    @Override
    public void onLoadingChanged(boolean loading) {
    }

    @Override
    public void onRetry() {
        ((ContentHost) this.context).onRetry();
    }

    /** Shows the cover again after its url changed. */
    public void refreshImage() {
        updatePreviewImage();
    }

    /**
     * Shows the local image if there is one, else loads the remote cover, else a placeholder.
     */
    public final void updatePreviewImage() {
        String localImagePath = this.localImagePath;
        if (localImagePath != null) {
            this.smallIcon.setImageBitmap(BitmapFactory.decodeFile(localImagePath));
            this.coverImage.setImageBitmap(BitmapFactory.decodeFile(this.localImagePath));
        } else if (this.context != null && !((Activity) this.context).isFinishing() && !AppUtils.isEmpty(this.imageUrlValue)) {
            Glide.with(this.context).load(this.imageUrlValue).asBitmap().into(this.smallIcon);
            Glide.with(this.context).load(this.imageUrlValue).asBitmap().into(this.coverImage);
        } else {
            this.smallIcon.setImageResource(DrawableResources.generic_icon_upload);
            this.coverImage.setImageResource(DrawableResources.generic_icon_upload);
        }
    }
}
