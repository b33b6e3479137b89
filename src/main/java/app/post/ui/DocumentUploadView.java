/*
 * Runs a bottom-sheet upload form over a screen: the user opens the sheet, picks a photo, video,
 * document or web link, fills an editor and uploads through ArticlePublishTask. Picks come back
 * through onActivityResult, onImageShared or onFilePicked. Each sets the static uploadType and a
 * path field and asks the ShareCallback controller to show the form, while setUploadStep switches
 * the sheet between type selection (1), editor (2) and uploading (3). Clicks are dispatched by
 * view tag in onClick, shouldClose validates the editor and enables its submit control, and
 * performUpload starts the task, whose result returns in onUploadFinished while a local broadcast
 * receiver feeds percentages. The host must call init, then refresh once its adapter and pickers
 * are set, and pair start with stop around the receiver.
 */
package app.post.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.zenmeren.commons.widget.CircularImageView;
import com.zenmeren.wikiquiz.custom.CustomBottomSheetBehavior;
import com.zenmeren.wikiquiz.menu.MenuActivity;
import com.zenmeren.wikiquiz.utils.CustomTextView;
import com.pnikosis.materialishprogress.ProgressWheel;

import app.core2.ColorRes;
import app.core2.DrawableResources;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.api.base.ApiRequest;
import app.api.base.ResponseParser;
import app.api.tags.DocumentationTagsRequest;
import app.api.tags.TagsParser;
import app.availability.GameAvailability;
import app.chat.fragment.ChatFragment;
import app.model2.ColorSettings;
import app.model2.DocumentSource;
import app.model2.Folder;
import app.model2.ListItemCategory;
import app.model2.QuizSession;
import app.docs.model.ItemType;
import app.share.link.callback.ShareCallback;
import app.ui.adapters.TagSelectionAdapter;
import app.session.ActionListener;
import app.session.FontProvider;
import app.session.ImagePicker;
import app.session.VideoPicker;
import app.ui.widget.ChallengeInfoSheet;
import app.dialog2.ActionDialog;
import app.dialog2.SpinnerDialog;
import app.util.AppLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as click listener for every tagged view of the sheet, as the publish task's listener and as
 * the option sheets' selection listener, so the overriding methods below are callbacks driven by
 * those objects rather than by this class.
 */
public class DocumentUploadView implements View.OnClickListener, ActionListener, ArticlePublishTask.PublishListener, ChallengeInfoSheet.Listener {

	/**
	 * Static, so the chosen content kind is shared by all instances; every picker path sets it
	 * before the form is shown. currentPath, prepareUpload, setUploadStep(2), shouldClose and
	 * performUpload call equals on it, so it must be non-null by then.
	 */
	public static ItemType uploadType;
	public TextView titleLabel;
    public ProgressWheel progressWheel;

	public boolean sheetOpened;
	public CustomBottomSheetBehavior sheetBehavior;
	public boolean sheetExpanded;

	public ImageView docIcon;
	public AppCompatSpinner typeSpinner;
	public EditText urlInput;
	public EditText titleInput;
	public TagSelectionAdapter uploadSettingsAdapter;
	public TextView emptyStateLabel;
	public EditText descriptionInput;
	public TextView messageLabel;
	public TextView nextButton;
	public View sendButton;

	public ImageView uploadCircle;
	public ImageView previewIcon;

	/**
	 * Must be an Activity: picker launches and handleSelectedFile cast it, and
	 * ShareDocumentRunnable casts it to BaseActivity.
	 */
	public Context appContext;
	/** The same context under the name the sheet's listeners use. */
	public Context context;
	public ShareCallback uploadController;
	public ColorSettings preferences;
	public Handler mainHandler;
	public TextView subtitleLabel;
	public TextView hintLabel;
	public TextView urlLabel;
	public TextView pointsLabel;
	public CircularImageView avatarImage;
	public TextView sendLabel;
	public TextView submitButton;
	public ImageView attachIcon;
	public CustomTextView percentText;
	public TextView tagsLabel;
	public ChatFragment chatFragment;
	public View rootView;
	public View formFooter;
	public RecyclerView settingsRecyclerView;
	public LinearLayout descriptionRow;
	public RelativeLayout progressLayout;
	public View infoRow;
	public View tagRow;
	/**
	 * True from showUploadingState until onUploadFinished or a failed pick; while it is true,
	 * setUploadStep(1) keeps the progress screen instead of resetting the form.
	 */
	public boolean uploadInProgress;
	public LinearLayout titleRow;
	public LinearLayout headerRow;
	public View contentPanel;
	public NestedScrollView scrollView;
	public View settingsFragmentView;
	public ImageView shareIcon;
	public ImagePicker photoUploader;
	public VideoPicker videoUploader;	
	public ImagePicker iconUploader;
	public View bottomSheetContent;
	public View icoButton;
	public View docsButton;
	public View emptyStateView;	
	/**
	 * When true the editor is skipped: step 2 uploads at once, performUpload sends only path,
	 * format and the picked file name, and loadData requests no tags.
	 */
	public final boolean readOnly;
	public View contentLayout;
	public View headerLayout;
	public View loadingOverlay;
	public SpinnerDialog progressDialog;
	public ChallengeInfoSheet fileActionController, imageActionController;
	/**
	 * Passed to the publish task by the editable sheet; onImageShared sets it back to true for
	 * each new image.
	 */
	public boolean compressImage = true;
	public LinearLayout formLayout;
	public DocumentSource sharedDocument;
	/**
	 * onItemSelected fills them and step 2 resets both to a default; performUpload sends them as
	 * ints, -1 when null, alongside the spinner's folder.
	 */
	public Long folderId, categoryId;
	public QuizSession database;
	
	/**
	 * One source path per type, chosen by currentPath; videoFilePath is captured by prepareUpload
	 * for video, and filePath is sent separately to the task's configure call.
	 */
	public String imagePath;
	public String videoPath;
	public String videoFilePath;
	public String filePath;	
	public String docPath;
	public String documentName;
	/**
	 * Holds the document picker's result only until handleSelectedFile reads and clears it, or
	 * until a storage permission grant resumes that method.
	 */
	public Uri docUri;


	/* Upload progress receiver */	
	public BroadcastReceiver uploadProgressReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        // A missing extra reads as 0 percent and no end; once the end flag arrives the ring
	        // keeps the last percent and the title switches to the processing text.
	        int progress = intent.getIntExtra("UPLOAD_PROGRESS", 0);
	        boolean uploadEnd = intent.getBooleanExtra("UPLOAD_END", false);
	        
	        updateProgress(progress);
	        
	        if (uploadEnd) {
	        	titleLabel.setText(AppUtils.getTranslation(StringIds.TR_PROCESANDO_ARCHIVO));
	        }
	    }
	};

    
    
    public void registerUploadReceiver() {
    	// Only broadcasts with this action sent through LocalBroadcastManager in this process
    	// reach the receiver; start and stop pair the two calls.
    	IntentFilter filter = new IntentFilter("upload_doc_intent_action");    	
        LocalBroadcastManager.getInstance(appContext).registerReceiver(uploadProgressReceiver, filter);
    }

    
    public void unregisterUploadReceiver() {
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(uploadProgressReceiver);
    }
    

	/**
	 * No views are bound here, so init must run before any step, click or callback touches a view.
	 * The Handler binds to the calling thread's looper, so the view must be built on the main
	 * thread for its posts to touch views.
	 */
	public DocumentUploadView(View rootView, View loadingO, Context context, ShareCallback documentUploadController, boolean readOnlyView) {
		this.rootView = rootView;
		this.appContext = context;
		this.context = context;
		this.uploadController = documentUploadController;
		this.preferences = ColorSettings.getInstance();
		this.database = QuizSession.getInstance();
		this.mainHandler = new Handler();
		this.readOnly = readOnlyView;		
		this.loadingOverlay = loadingO;
	}

	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes outside the upload set belong to other screens and are left alone; on success each
		// branch hides the spinner before handing the data on. Code 4932 with RESULT_OK matches no
		// branch and does nothing.
		if (!isUploadRequestCode(requestCode)) {
			return;
		}
		
		if (resultCode == Activity.RESULT_OK) {

			// photo from camera or gallery
			if (requestCode == 2000 ||
					requestCode == 2001) {

				hideProgress();
				photoUploader.onActivityResult(requestCode, resultCode, data);
			}
			// video from camera or gallery
			else if (requestCode == 2002 || requestCode == 2003) {
				hideProgress();
				videoUploader.onActivityResult(requestCode, resultCode, data);
			}
			// document picker
			else if (requestCode == 4000 && data != null) {
				
				hideProgress();				
				// The picked URI is kept even when storage permission is missing, so a later grant
				// for request code 600 can resume in handleSelectedFile.
				docUri = data.getData();	
				
				if (GameAvailability.checkStoragePermission(appContext, null)) {
					handleSelectedFile();
				}				
			}
			// icon picker
			else if (requestCode == 5000 || requestCode == 5001) {
				hideProgress();
				iconUploader.onActivityResult(requestCode, resultCode, data);
			}
		}
		else { 
			// A failed icon pick only toasts; any other failed pick also clears uploadInProgress
			// first, so setUploadStep(1) resets the form fully.
			if (requestCode == 5000 || requestCode == 5001) {
				hideProgress();
				String errorMsg = AppUtils.getTranslation(StringIds.TR_NO_SE_HA_PODIDO_SELECCIONAR_EL_ICONO);
				Toast.makeText(appContext, errorMsg, Toast.LENGTH_SHORT).show();
			}
			else if (isUploadRequestCode(requestCode)) {
				hideProgress();				
				String errorMsg = AppUtils.getTranslation(StringIds.TR_NO_SE_HA_PODIDO_SELECCIONAR_EL_DOCUMENTO);				
				Toast.makeText(appContext, errorMsg, Toast.LENGTH_SHORT).show();
				uploadInProgress = false;

				setUploadStep(1);	// back to selection
			}
		}
	}
	
	
	/**
	 * Static so a host can test a code before forwarding; the set covers every code handled in
	 * onActivityResult plus 4932.
	 */
	public static boolean isUploadRequestCode(int requestCode) {	

		return (
				requestCode == 2000 				|| 
				requestCode == 2001				|| 
				requestCode == 2002				||
				requestCode == 2003					||
				requestCode == 4000					||
				requestCode == 5000				|| 
				requestCode == 4932				||
				requestCode == 5001
				);
	}
	
	
	public void hideProgress() {
		// Left spinning while MenuActivity.isLoading is true, and a no-op before init has bound
		// the progress views.
		if (progressLayout != null && progressWheel != null && !MenuActivity.isLoading) {
			progressLayout.setVisibility(View.GONE);
			progressWheel.stopSpinning();
		}
	}
	

	public void showBottomSheet() {
		// dismissBottomSheet first drops any shared document and hides an open sheet; sheetOpened
		// then lets onSlide dim the overlay instead of forcing the sheet hidden.
		dismissBottomSheet();
		sheetOpened = true;
		bottomSheetContent.setVisibility(View.VISIBLE);
		bottomSheetContent.setClickable(true);
	}
	

	@Override
	public void onProgress() {
		percentText.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * On success the ring is set to 100% and own uploads send the content-changed and published
	 * notifications, which shared documents skip. The view changes then run 500 ms later on
	 * mainHandler, after that 100% has been shown.
	 */
	public void onUploadFinished(final int savedPoints, final boolean onSuccess, final String errorMessage, final boolean isSharedDoc, final DocumentSource sharedDoc) {
		uploadInProgress = false;
		
		if (onSuccess) {
			updateProgress(100);
			
			if (!isSharedDoc) {
				AppUtils.notifyContentChanged(appContext, false, false, null);
				AppUtils.notifyContentPublished(appContext);
			}
		}

		mainHandler.postDelayed(new Runnable() {				
			@Override
			public void run() {								
				// Success on an own upload shows the congratulation screen with the typed title
				// and the points earned; on a shared document it stores sharedDoc and shows the
				// share-with screen with its label. Failure shows a dialog with errorMessage and
				// returns to type selection.
				if (onSuccess) {
					percentText.setText("");
					if (!isSharedDoc) {	
						
						uploadInProgress = false;
						filePath = null;
						sendLabel.setVisibility(View.VISIBLE);						
						contentPanel.setVisibility(View.VISIBLE);
						sendButton.setVisibility(View.GONE);
						nextButton.setVisibility(View.GONE);
						subtitleLabel.setVisibility(View.VISIBLE);
						sendButton.setEnabled(false);
						nextButton.setEnabled(false);
						shareIcon.setEnabled(false);
						messageLabel.setVisibility(View.VISIBLE);
						pointsLabel.setVisibility(View.VISIBLE);
						titleLabel.setText(AppUtils.getTranslation(StringIds.TR_ENHORABUENA));
						subtitleLabel.setText(AppUtils.getTranslation(StringIds.TR_HAS_COMPARTIDO));												
						messageLabel.setText(titleInput.getText().toString());
						percentText.setText("");
						sendLabel.setText(AppUtils.getTranslation(StringIds.TR_ACEPTAR));
						
						
						// The translated pattern gets a '+ ' prefix and its placeholder is filled
						// with the points formatted for the current locale, so 25 saved points
						// appear as '+ ' followed by the pattern with the formatted 25 in place.
						String points = "+ " + AppUtils.getFormatString(StringIds.TR_X_PUNTOS);
						pointsLabel.setText(String.format(appContext.getResources().getConfiguration().locale, points, AppUtils.formatPoints(appContext, (double) savedPoints)));
					}					
					else {

						uploadInProgress = false;
						filePath = null;
						sharedDocument = sharedDoc;
						sendLabel.setVisibility(View.VISIBLE);	
						hintLabel.setVisibility(View.VISIBLE);
						contentPanel.setVisibility(View.VISIBLE);
						sendButton.setVisibility(View.GONE);
						nextButton.setVisibility(View.GONE);
						subtitleLabel.setVisibility(View.VISIBLE);
						sendButton.setEnabled(false);
						nextButton.setEnabled(false);
						shareIcon.setEnabled(false);
						messageLabel.setVisibility(View.VISIBLE);
						pointsLabel.setVisibility(View.VISIBLE);
						titleLabel.setText("");
						sendLabel.setText(AppUtils.getTranslation(StringIds.TR_ENVIAR));
						subtitleLabel.setText(AppUtils.getTranslation(StringIds.TR_COMPARTIR_CON));												
						messageLabel.setText(sharedDoc.label);
						percentText.setText("");
					}
					
				}
				else {
					
					ActionDialog.create(appContext, AppUtils.getTranslation(StringIds.TR_SE_HA_PRODUCIDO_UN_ERROR_AL_SUBIR_EL_DOCUMENTO),
							errorMessage, null, null, true).show();

					percentText.setVisibility(View.GONE);
					setUploadStep(1);

				}
			}
		}, 500);
	}
	
	
	/**
	 * Receives the result of a runtime permission request.
	 */
	public void handlePermissionResult(int requestCode, 
									   String permissions[],
									   int[] grantResults) {
		
		// storage permission for the selected document
		if (requestCode == 600) {
			// Only the first result is checked; an empty array or a denial leaves docUri set and
			// nothing else happens.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				handleSelectedFile();
			}
		}
        else {
        	// Neither picker is checked for null, so refresh must have set both before any other
        	// permission result arrives.
        	photoUploader.onRequestPermissionsResult(requestCode, grantResults);
        	videoUploader.onRequestPermissionsResult(requestCode, grantResults);
        }
	}
	
	

	/**
	 * Turns docUri into a local path (docPath) and a display name: content URIs are queried for
	 * the openable display name, file URIs use the last path segment and other schemes leave the
	 * name null. docUri must be non-null on entry and is cleared once read.
	 */
	public void handleSelectedFile()  {
		docPath = AppUtils.getPath(appContext, docUri, appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString());
		Uri uri = docUri;
		String scheme = uri.toString(); 
		String displayName = null;

		// The cast gives access to the content resolver, so this view must be built with an
		// Activity context.
		Activity parentActivity = (Activity) appContext;
		File selectedFile = new File(scheme);	
		selectedFile.getAbsolutePath();
		
		if (scheme.startsWith("content://")) {
			
			Cursor cursor = null;
			try {
				cursor = parentActivity.getContentResolver().query(uri, null, null, null, null);
				// The cursor is closed in finally even if reading throws; an empty result leaves
				// displayName null.
				if (cursor != null && cursor.moveToFirst()) {
					displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} 
		else if (scheme.startsWith("file://")) {

			displayName = selectedFile.getName();
		}

		documentName = displayName;
		docUri = null;

		
		// When AppUtils.getPath returns null the user gets a toast and no form is requested,
		// though documentName keeps the resolved name.
		if (docPath == null) {
			String docError = AppUtils.getTranslation(StringIds.TR_DOCUMENTO_NO_ACCESIBLE);				
			AppUtils.showToast(appContext, docError);
		}
		else {			
		    uploadType = ItemType.DOC;
			uploadController.showUploadForm();
		}
	}
	
	
	/**
	 * View setup and initialization.
	 */
	public void setupViews() {
		
		// The sheet is hideable and may stop collapsed; the header button, circle and icon all
		// carry the 'changeBottomSheetState' tag, so any of them toggles the sheet through
		// onClick. Colours come from ColorSettings.getTextColor.
		settingsFragmentView = rootView.findViewById(ViewIds.fragment_settings);
		bottomSheetContent = rootView.findViewById(ViewIds.content_bs_layout);
		sheetBehavior = CustomBottomSheetBehavior.from(rootView);
		sheetBehavior.setHideable(true);
		sheetBehavior.setSkipCollapsed(false);

		titleLabel = (TextView) rootView.findViewById(ViewIds.upload_docs_title);
		titleLabel.setTextColor(Color.WHITE);
		titleLabel.setTypeface(FontProvider.getInstance().light);

		
		rootView.findViewById(ViewIds.view_content_upload_docs_colored_layout).setBackgroundColor(preferences.getTextColor());


		View uploadButton = rootView.findViewById(ViewIds.upload_content_button);
		uploadButton.setTag("changeBottomSheetState");
		uploadButton.setOnClickListener(this);


		uploadCircle = (ImageView) rootView.findViewById(ViewIds.iv_upload_docs_circle);
		Drawable circleDrawable = AppUtils.createBorderedBackground(Color.WHITE, preferences.getTextColor(), 3, 300);
		uploadCircle.setImageDrawable(circleDrawable);	
		uploadCircle.setTag("changeBottomSheetState");
		uploadCircle.setOnClickListener(this);
		

		rootView.findViewById(ViewIds.bg_upload_button).setBackgroundColor(preferences.getTextColor());
		

		docIcon = (ImageView) rootView.findViewById(ViewIds.iv_upload_docs_icon);
		docIcon.setImageResource(DrawableResources.ico_add);
		docIcon.setColorFilter(new PorterDuffColorFilter(preferences.getTextColor(), PorterDuff.Mode.SRC_IN));
		docIcon.setTag("changeBottomSheetState");
		docIcon.setOnClickListener(this);		


		sheetBehavior.setBottomSheetCallback(new CustomBottomSheetBehavior.BottomSheetCallback() {
			
			@Override
			public void onStateChanged(View bottomSheet, int newState) {
				// Hiding (5) and collapsing (4) both report onSheetClosed to the controller; every
				// other state changes nothing here.
				switch (newState) {
				case 5: // hidden
					uploadController.onSheetClosed();
					break;
				case 3: // expanded
					break;
				case 4: // collapsed
					uploadController.onSheetClosed();
					break;
				case 1:
					break;
				case 2:
					break;
				default:
					break;
				}
			}

			@Override
			public void onSlide(View bottomSheet, float slideOffset) {
				// While sheetOpened is true the overlay shows with its alpha following the slide
				// offset; with it false any slide forces the sheet hidden, so showBottomSheet must
				// run before the user can drag it open.
				if (sheetOpened) {
					loadingOverlay.setVisibility(View.VISIBLE);
					loadingOverlay.setAlpha(slideOffset);
				}
				else {
					collapseBottomSheet();
				}
			}
		});
		
	}


	/**
	 * Shows the upload form for the picked content: video first goes through processing,
	 * everything else opens the editor step.
	 */
	public void prepareUpload() {
		// Video shows a processing dialog, captures its path in videoFilePath and queues
		// ProcessVideoRunnable, leaving the button tags as they are. Every other type opens the
		// editor, tags both submit controls 'startUpload' and calls shouldClose only to paint
		// their enabled state.
		if (uploadType.equals(ItemType.VIDEO)) {
			progressDialog = new SpinnerDialog(appContext);
			progressDialog.setMessage(AppUtils.getTranslation(StringIds.TR_PROCESANDO_ARCHIVO));
			progressDialog.show();
			videoFilePath = currentPath();
			dismissLoading();
			mainHandler.post(new ProcessVideoRunnable(this));
			attachIcon.setOnClickListener(this);
			submitButton.setOnClickListener(this);
		}
		else {
			setUploadStep(2);
			attachIcon.setTag("startUpload");
			submitButton.setTag("startUpload");
			attachIcon.setOnClickListener(this);
			submitButton.setOnClickListener(this);
			shouldClose();
		}
	}

	
	public void expandBottomSheet() {

		// Hideable and draggable with a peek of 0, so a collapsed sheet has no visible strip; this
		// is the only place sheetExpanded is set.
		sheetBehavior.setHideable(true);
		sheetBehavior.setDraggable(true);
		sheetBehavior.setPeekHeight(0);
		sheetExpanded = true;

		if (formLayout != null) {
			formLayout.setVisibility(View.GONE);
			formFooter.setVisibility(View.GONE);

			// The preview icon takes the summed explicit heights of the five rows, e.g. 40, 60,
			// 80, 40 and 50 px give 270. A row sized wrap_content or match_parent adds its
			// negative constant (-2 or -1) instead of a height.
			int height = headerRow.getLayoutParams().height +
					titleRow.getLayoutParams().height +
					descriptionRow.getLayoutParams().height +
					infoRow.getLayoutParams().height +
					tagRow.getLayoutParams().height;


			ViewGroup.LayoutParams params = previewIcon.getLayoutParams();
			params.height = height;
			previewIcon.setLayoutParams(params);
		}
	}


	@Override
	public void onClick(View v) {

	    AlertDialog.Builder dialog = null, chooseContentDialog = null;
	    
		// Dispatch is by the view's tag string, so untagged views are ignored; the two media cases
		// only build a dialog, which is shown after the switch.
		if (v.getTag() == null) {
			return;
		}

		switch (v.getTag().toString()) {
		
		case "changeBottomSheetState":

			// hidden or collapsed
			if (sheetBehavior.getState() == 5 ||
					sheetBehavior.getState() == 4) {
				// Opening expands and notifies the controller; closing first resets to type
				// selection so the next opening starts fresh, then hides the sheet.
				sheetBehavior.setState(3);
				bottomSheetContent.setVisibility(View.VISIBLE);
				uploadController.onSheetOpened();
				
			} 
			// expanded
			else if (sheetBehavior.getState() == 3) {
				setUploadStep(1);
				collapseBottomSheet();
				bottomSheetContent.setVisibility(View.GONE);
			}
			break;

        case "chooseIcon":
            // The icon picker's results for codes 5000 and 5001 come back to this same picker
            // through onActivityResult.
            iconUploader.fromFragment = true;
            iconUploader.ensureStoragePermission();
            break;
			
		case "uploadWebLink":
			// The form is requested before uploadType becomes URL, so anything the controller runs
			// synchronously still sees the previous type.
			uploadController.showUploadForm();
			uploadType = ItemType.URL;
			break;
			
		case "uploadCamera":
	
			chooseContentDialog = new AlertDialog.Builder(appContext);
			chooseContentDialog.setTitle(AppUtils.getTranslation(StringIds.TR_SELECCIONA_CONTENIDO));
			
			final CharSequence chooseTypes[] = new CharSequence[] {
					AppUtils.getTranslation(StringIds.TR_SUBIR_UNA_FOTO), 
					AppUtils.getTranslation(StringIds.TR_SUBIR_UN_VIDEO)};
			
			// Nothing is preselected (-1); index 0 sends the image picker to the camera only, any
			// other index sends the video picker to the camera only. The dialog closes after
			// either choice.
			chooseContentDialog.setSingleChoiceItems(chooseTypes, -1, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {				
					if (which == 0) {
						uploadType = ItemType.IMAGE;
						photoUploader.forceCamera = true;
						photoUploader.forceGallery = false;
						photoUploader.ensureStoragePermission();
					}	
					else {
						uploadType = ItemType.VIDEO;
						videoUploader.cameraOnly = true;
						videoUploader.galleryOnly = false;
						videoUploader.requestStoragePermission();
					}
					dialog.dismiss();
				}
			});

			dialog = chooseContentDialog;
			break;
			
		case "uploadGallery":
			
			chooseContentDialog = new AlertDialog.Builder(appContext);
			chooseContentDialog.setTitle(AppUtils.getTranslation(StringIds.TR_SELECCIONA_CONTENIDO));
			
			final CharSequence chooseTypesG[] = new CharSequence[] {
					AppUtils.getTranslation(StringIds.TR_SUBIR_UNA_FOTO), 
					AppUtils.getTranslation(StringIds.TR_SUBIR_UN_VIDEO)};
			
			// Same choice as the camera dialog, but both pickers are forced to the gallery
			// instead.
			chooseContentDialog.setSingleChoiceItems(chooseTypesG, -1, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						uploadType = ItemType.IMAGE;
						photoUploader.forceCamera = false;
						photoUploader.forceGallery = true;
						photoUploader.ensureStoragePermission();
					}	
					else {
						uploadType = ItemType.VIDEO;
						videoUploader.cameraOnly = false;
						videoUploader.galleryOnly = true;
						videoUploader.requestStoragePermission();
					}
					dialog.dismiss();
				}	
			});

			dialog = chooseContentDialog;
			break;
			
		case "uploadDocument":
			
			// Any MIME type is accepted and the chooser has an empty title; the result returns as
			// request code 4000 through the host's onActivityResult.
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			
		    intent.setType("*/*");
			uploadType = ItemType.DOC;
			
			try {
				((Activity) appContext).startActivityForResult(
						Intent.createChooser(intent, ""),
						4000);
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(appContext, "Please install a File Manager.", 
						Toast.LENGTH_SHORT).show();
			}
			
			break;
			
		case "startUpload":
			// Both controls are disabled before validation so a second tap cannot start a second
			// upload; shouldClose re-enables them when the form is valid, and only then does the
			// upload run.
			attachIcon.setEnabled(false);
			submitButton.setEnabled(false);

			if (shouldClose()) {
				performUpload();
			}

			break;
		}
		
		if (dialog != null) {
		    dialog.show();
		}
	}


	/**
	 * Switches to the uploading screen, then collects the source: the URL text for links with an
	 * empty format, otherwise videoFilePath for video or currentPath, with the format taken from
	 * the path's extension.
	 */
	public final void performUpload() {
		
		showUploadingState();

		attachIcon.setEnabled(false);
		submitButton.setEnabled(false);
		dismissLoading();
		String path = null;
		String format = "";
		if (uploadType.equals(ItemType.URL)) {
			path = urlInput.getText().toString();
			format = "";
		}
		else {
            if (uploadType.equals(ItemType.VIDEO)) {
                path = videoFilePath;
            }
            else {
                path = currentPath();
            }
            format = AppUtils.extensionOf(path);
		}

		AppLog.logDebug("upload_files: " + uploadType.toString());
		
		ArticlePublishTask publishTask = new ArticlePublishTask(appContext, this);
		
		if (!readOnly) {
			
			Long folderId = ((Folder) typeSpinner.getSelectedItem()).getItemId();
			// The local folderId (the spinner's Folder) shadows the field, which is read as
			// this.folderId; null ids go out as -1, e.g. categoryId 12 gives 12 and a missing one
			// -1.
			int resourceId = categoryId == null ? -1 : categoryId.intValue();
			int statusId = this.folderId == null ? -1 : this.folderId.intValue();
			
			ArrayList<String> keywords = uploadSettingsAdapter.getSelectedTags();
            publishTask.configure(folderId, resourceId, statusId, filePath, format, path, titleInput.getText().toString(), descriptionInput.getText().toString(), keywords, compressImage, 
                    false, null, null, null, null, null, false);
		}
		else {
			String docName = documentName;
	
			publishTask.format = format;
			publishTask.filePath = path;
			// An empty or 'html' format marks the task htmlOnly, so a read-only link upload, whose
			// format is always '', is sent that way.
			if (publishTask.format.equals("") || publishTask.format.equals("html")) {
				publishTask.htmlOnly = true;
			}
			publishTask.title = docName;
			publishTask.skipSave = true;
			publishTask.compressed = true;
		}

		publishTask.execute(new String[0]);
		// Cleared right after starting the task, so the next document pick must set the name
		// again.
		documentName = null;
		
	}


	public void showSuggestedTags(ArrayList<String> tags) {
		// An empty list keeps the previous suggestions and leaves the list and its label as they
		// were; otherwise the adapter's tags are replaced and both are shown.
		if (tags.size() > 0) {
			uploadSettingsAdapter.tags.clear();
			uploadSettingsAdapter.tags.addAll(tags);
			uploadSettingsAdapter.notifyDataSetChanged();
			settingsRecyclerView.setVisibility(View.VISIBLE);
			tagsLabel.setVisibility(View.VISIBLE);
		}
	}
	
	
	public void updateProgress(int percent) {
		// Safe to call before init; e.g. 42 shows '42%' and sets the ring to 42, with no clamping
		// of the value.
		if (percentText != null) {
			percentText.setText(percent + "%");
			percentText.setProgress(percent);
		}
	}
	
	
	public final void dismissLoading() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	
	
	public void dismissBottomSheet() {

		// The shared document is dropped on every call, but the sheet is only hidden when it is
		// neither collapsed (4) nor hidden (5).
		sharedDocument = null;
		
		// not hidden and not collapsed
		if (sheetBehavior.getState() != 4 &&
				sheetBehavior.getState() != 5) {
			collapseBottomSheet();
		}
	}


	public void collapseBottomSheet() {
		// State 5 is the one the sheet callback treats as hidden, so this also triggers
		// onSheetClosed.
		sheetBehavior.setState(5);
	}



	public void setUploadStep(int step) {

		// Every step first tears down a share fragment left by ShareDocumentRunnable; numbers
		// other than 1, 2 and 3 do only that.
		if (chatFragment != null) {
			chatFragment.onDestroy();
		}

		switch (step) {

		case 1:	// file type selection

			if (submitButton != null) {			
				submitButton.setVisibility(View.GONE);
			}
			if (urlInput != null) {			
				urlInput.setVisibility(View.GONE);
			}
			// Most of step 1 depends on init having bound the views; with uploadInProgress true
			// only the layout and tag selection are reset here, and the progress screen with its
			// values stays.
			if (urlLabel != null) {
			
				urlLabel.setVisibility(View.GONE);

				
				contentLayout.setVisibility(View.VISIBLE);
				headerLayout.setVisibility(View.VISIBLE);
				sendButton.setVisibility(View.VISIBLE);
				settingsFragmentView.setVisibility(View.GONE);
				uploadSettingsAdapter.clearSelection();

				
				if (!uploadInProgress) {

					// The spinner goes back to its first folder, the actions and avatar are hidden
					// and filePath is dropped, so a new pick starts from nothing.
					typeSpinner.setSelection(0);


					sendLabel.setVisibility(View.GONE);
					hintLabel.setVisibility(View.GONE);
					
					avatarImage.setImageDrawable(appContext.getResources().getDrawable(DrawableResources.generic_icon_upload));
					
					docsButton.setVisibility(View.VISIBLE);
					nextButton.setVisibility(View.GONE);
					nextButton.setEnabled(false);
					icoButton.setVisibility(View.GONE);
					sendButton.setVisibility(View.GONE);
					sendButton.setEnabled(false);
					avatarImage.setVisibility(View.GONE);

					filePath = null;
					
					contentPanel.setVisibility(View.GONE);
					titleLabel.setText(AppUtils.getTranslation(StringIds.TR_SELECCIONA_CONTENIDO));

				}
			}
			break;

		case 2: // file or url editor

			hideProgress();

			if (readOnly) {
	
				performUpload();
			}
			else {
				
				/* load the tags for the upload form */
				DocumentationTagsRequest request = new DocumentationTagsRequest();
				// The tag request goes through the controller, which handles its answer; the
				// selection is cleared so tags from the last upload are not preselected.
				uploadController.deliver(request, new TagsParser());

				uploadSettingsAdapter.clearSelection();
				
				contentLayout.setVisibility(View.VISIBLE);
				submitButton.setVisibility(View.VISIBLE);
				urlInput.setVisibility(View.VISIBLE);
				urlLabel.setVisibility(View.VISIBLE);
				urlInput.setTextColor(Color.BLACK);
				urlInput.setVisibility(View.VISIBLE);
				urlLabel.setVisibility(View.VISIBLE);

				dismissLoading();
				scrollView.scrollTo(0, 0);
				uploadInProgress = false;
				
				// Both ids default to the id of the second category of the session, and both
				// option sheets highlight item 1 to match; the session must therefore hold at
				// least two categories.
				categoryId = ((ListItemCategory) database.getCategories().get(1)).getId();
				folderId = ((ListItemCategory) database.getCategories().get(1)).getId();

				fileActionController.highlightItem(1);
				imageActionController.highlightItem(1);
				
				if (uploadType.equals(ItemType.URL)) {
					urlLabel.setVisibility(View.VISIBLE);
					urlInput.setVisibility(View.VISIBLE);
				}
				else {
					urlLabel.setVisibility(View.GONE);
					urlInput.setVisibility(View.GONE);
				}
				sendLabel.setVisibility(View.GONE);
				hintLabel.setVisibility(View.GONE);
				// sendButton is the same view as attachIcon and nextButton the same as
				// submitButton (see init), so these calls also show and enable the submit
				// controls.
				sendButton.setVisibility(View.VISIBLE);
				sendButton.setEnabled(true);
				
				docsButton.setVisibility(View.GONE);
				icoButton.setVisibility(View.VISIBLE);
				contentPanel.setVisibility(View.GONE);
				titleLabel.setText(AppUtils.getTranslation(StringIds.TR_EDITAR_LOS_CAMPOS));

				urlInput.setText("");


				// Images and videos get the translated word, a dash and the date as two-digit day,
				// month and year with no separators; documents use the picked name and links start
				// empty.
				if (uploadType.equals(ItemType.IMAGE)) {
					String defaultTitle = AppUtils.getTranslation(StringIds.TR_IMAGEN);
					titleInput.setText(String.format("%s-%s", 
							defaultTitle,
							new SimpleDateFormat("ddMMyy", appContext.getResources().getConfiguration().locale).
							format(new Date())));
				}
				else if (uploadType.equals(ItemType.VIDEO)) {
					String defaultTitle = AppUtils.getTranslation(StringIds.TR_VIDEO);
					titleInput.setText(String.format("%s-%s", 
							defaultTitle,
							new SimpleDateFormat("ddMMyy", appContext.getResources().getConfiguration().locale).
							format(new Date())));
				}
				else if (uploadType.equals(ItemType.DOC)) {
					titleInput.setText(documentName);
				}
				else {
					titleInput.setText("");
				}

				int textColor = Color.WHITE;
				sendLabel.setBackground(AppUtils.createRoundedBackground(textColor, 15, 300));

				nextButton.setVisibility(View.VISIBLE);
				nextButton.setEnabled(true);
				avatarImage.setVisibility(View.VISIBLE);

				descriptionInput.setText("");
			}
			break;

		case 3:	// uploading step
			
			showUploadingState();
			break;
		}
	}
	
	
	public final String currentPath() {
		
		String path = null;
		
		if (uploadType.equals(ItemType.IMAGE)) {  
			path = imagePath;
		}
		else if (uploadType.equals(ItemType.VIDEO)) {			
			path = videoPath;
		}
		else if (uploadType.equals(ItemType.URL)) {			
			path = null;
		}
		else if (uploadType.equals(ItemType.DOC)) {
			path = docPath;
		}
		
		return path;
	}


    public final void showUploadingState() {
        // Sets uploadInProgress, which makes later setUploadStep(1) calls keep this screen; hides
        // every input and action and shows the percentage ring and progress panel.
        contentLayout.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.GONE);
        urlInput.setVisibility(View.GONE);
        urlLabel.setVisibility(View.GONE);
        uploadInProgress = true;

        sendLabel.setVisibility(View.GONE);
        hintLabel.setVisibility(View.GONE);
        percentText.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.GONE);
        docsButton.setVisibility(View.GONE);
        icoButton.setVisibility(View.GONE);
        contentPanel.setVisibility(View.VISIBLE);
        subtitleLabel.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);
        sendButton.setEnabled(false);
        nextButton.setEnabled(false);
        shareIcon.setEnabled(false);
        messageLabel.setVisibility(View.GONE);
        titleLabel.setText(AppUtils.getTranslation(StringIds.TR_CARGANDO_DOCUMENTO));
        pointsLabel.setVisibility(View.GONE);
    }


	@Override
	public void onItemSelected(Long selectedId, String header) {		
		// Header 'SIZE' sets folderId and every other header sets categoryId; header must be
		// non-null.
		if (header.equals("SIZE")) {
			folderId = selectedId;
		}
		else {
			categoryId = selectedId;
		}
	}



	@Override
	public boolean shouldClose() {
		

		// Validates the editor and paints the submit controls to match; true needs a selected
		// Folder whose id is not -1, a non-blank title and, for links, a non-blank valid URL. E.g.
		// a document titled 'Notes' in folder 3 passes, a title of '  ' fails.
		Folder selectedFolder = (Folder) typeSpinner.getSelectedItem();

		// A non-empty invalid URL is tinted with the error colour whatever the upload type, and
		// reset to black otherwise.
		if (urlInput.length() != 0 && !isValidUrl()) {
			urlInput.setTextColor(appContext.getResources().getColor(ColorRes.colorError));
		}
		else {
			urlInput.setTextColor(Color.BLACK);
		}

		boolean validField = typeSpinner.getSelectedItem() != null &&
				selectedFolder != null && 
				selectedFolder.getItemId().longValue() != -1L &&
				typeSpinner.getSelectedItem() instanceof Folder &&
				isValidName(titleInput.getText().toString()) &&
				((!uploadType.equals(ItemType.URL) ||
						(isValidName(urlInput.getText().toString()) && isValidUrl())));

		if (validField) {

			attachIcon.setBackground(AppUtils.createRoundedBackground(preferences.getTextColor(), 15, 300));

			submitButton.setBackground(AppUtils.createRoundedBackground(Color.WHITE, 15, 300));
			submitButton.setTextColor(preferences.getTextColor());

			submitButton.setAlpha(1f);

			attachIcon.setEnabled(true);
			submitButton.setEnabled(true);
		}
		else {
			attachIcon.setEnabled(false);
			submitButton.setEnabled(false);

			attachIcon.setBackground(AppUtils.createRoundedBackground(Color.GRAY, 15, 300));
			submitButton.setBackground(AppUtils.createDisabledBackground(Color.GRAY, 15, 300));
			submitButton.setTextColor(Color.WHITE);
			submitButton.setAlpha(.85f);
		}


		return validField;
	}


	public final boolean isValidName(String name) {
		// The trim check rejects whitespace-only names: '  ' has length 2 but trims to 0.
		return !AppUtils.isNullOrEmpty(name) && name.trim().length() != 0;
	}


	public final boolean isValidUrl() {
		boolean validUrl = true;
		boolean text = urlInput.getText().toString().split("/").length > 2 &&
				URLUtil.isValidUrl(urlInput.getText().toString());

		if (text) {
			validUrl = true;
		}
		else {
			validUrl = false;
		}

		return validUrl;
	}



	@Override
	public void deliver(ApiRequest request, ResponseParser responseParser) {
		// Requests from the option sheets go through the same controller as the tag request.
		uploadController.deliver(request, responseParser);
	}



	/**
	 * Handles an image picked for upload.
     */
	public void onImageShared(Intent intent) {

		// The 'path' extra becomes both the upload file and the image source; the editable sheet
		// also queues ImageBitmapLoader for it before the form is requested.
		String imagePath = intent.getStringExtra("path");
		uploadType = ItemType.IMAGE;
		filePath = imagePath;

		compressImage = true;
		this.imagePath = imagePath;
		
		if (!readOnly) {
			mainHandler.post(new ImageBitmapLoader(this, imagePath));
		}

		uploadController.showUploadForm();
	}
	

	/**
	 * Share content
	 * Display spinner to pick the user to share with
	 */
	public void postShareScreen(final long documentId) {

		// Posted rather than run inline, so the fragment work happens on a later pass of the main
		// loop.
		mainHandler.post(new ShareDocumentRunnable(this, documentId));
	}


	// ---- The chat screen's names for the sheet (ChatActivity binds and styles these views itself
	// after init; init binds the same views of the layout to the fields the steps above use).

	public View sheetView;
	public ColorSettings theme;
	public QuizSession settings;
	public View blankLayout, arrowButton, line1, line2, line3;
	public ChallengeInfoSheet sizeSheet, difficultySheet;
	public AppCompatSpinner spinner;
	public View spinnerBackground;
	public View chooseUploadContainer, descriptionContainer;
	public TextView tagListLabel, categoryLabel;
	/** The folder spinner's label, hidden with the spinner when there is one folder only. */
	public TextView statusLabel;
	public EditText nameInput, commentInput;
	public RelativeLayout progressContainer;
	public ProgressWheel progressView;
	public ImageView sendCommentButton;
	public TextView uploadDirectlyLabel;
	public RecyclerView tagList;
	public TagSelectionAdapter tagAdapter;
	public View uploadProgressContainer;
	public CustomBottomSheetBehavior bottomSheetBehavior;
	public ImageView uploadBox, circleArrowButton;
	public View chooseIconButton;
	public TextView chooseIconLabel;
	public CircularImageView placePicture;
	public LinearLayout cameraContainer, galleryContainer, documentContainer, webLinkContainer;
	public boolean webLinkHidden;
	public CustomTextView percentageView;
	public TextView note1, note2, acceptButton, cancelButton;
	public ImagePicker imagePicker, cameraPicker;
	public VideoPicker videoPicker;
	/** The host's flag for a running upload; setState hands it to uploadInProgress. */
	public boolean uploading;
	/** The button that opens and closes the sheet (tag "changeBottomSheetState"). */
	public View actionButton;

	/**
	 * Binds the sheet: the header views (setupViews) and the form views of the layout, each under
	 * the field name the steps use and under the chat screen's name.
	 */
	public void init() {
		// setupViews must run first: it needs rootView and the colour settings and sets
		// sheetBehavior, exposed afterwards as bottomSheetBehavior. The chained assignments bind
		// one view under several names, so sendButton, attachIcon and sendCommentButton are one
		// ImageView and nextButton and submitButton one TextView.
		sheetView = rootView;
		theme = preferences;
		settings = database;
		setupViews();
		bottomSheetBehavior = sheetBehavior;
		actionButton = rootView.findViewById(ViewIds.upload_content_button);

		scrollView = (NestedScrollView) rootView.findViewById(ViewIds.sv_upload_documents);
		headerLayout = blankLayout = rootView.findViewById(ViewIds.view_content_upload_docs_blank_layout);
		arrowButton = rootView.findViewById(ViewIds.upload_content_button_arrow);
		typeSpinner = spinner = (AppCompatSpinner) rootView.findViewById(ViewIds.content_bs_spinner);
		docsButton = chooseUploadContainer = rootView.findViewById(ViewIds.container_choose_upload);
		contentLayout = descriptionContainer = rootView.findViewById(ViewIds.content_bottom_sheet_container_description);
		tagsLabel = tagListLabel = (TextView) rootView.findViewById(ViewIds.tv_content_bs_document_tag_list);
		categoryLabel = (TextView) rootView.findViewById(ViewIds.tv_content_bs_document_category);
		statusLabel = categoryLabel;
		urlLabel = (TextView) rootView.findViewById(ViewIds.tv_content_bs_document_url);
		titleInput = nameInput = (EditText) rootView.findViewById(ViewIds.et_content_bs_document_name);
		urlInput = (EditText) rootView.findViewById(ViewIds.et_content_bs_document_url);
		descriptionInput = commentInput = (EditText) rootView.findViewById(ViewIds.et_content_bs_document_comment);
		progressLayout = progressContainer = (RelativeLayout) rootView.findViewById(ViewIds.container_progress_bottom_sheet);
		progressWheel = progressView = (ProgressWheel) rootView.findViewById(ViewIds.progress_view_bottom_sheet);
		sendButton = attachIcon = sendCommentButton = (ImageView) rootView.findViewById(ViewIds.iv_content_bs_comment_send_button);
		nextButton = submitButton = (TextView) rootView.findViewById(ViewIds.tv_content_bs_comment_send_button);
		settingsRecyclerView = tagList = (RecyclerView) rootView.findViewById(ViewIds.tag_list);
		contentPanel = uploadProgressContainer = rootView.findViewById(ViewIds.content_bs_progress_container);
		shareIcon = circleArrowButton = (ImageView) rootView.findViewById(ViewIds.iv_upload_docs_circle_arrow);
		icoButton = chooseIconButton = rootView.findViewById(ViewIds.content_bs_button_choose_icon_document);
		avatarImage = placePicture = (CircularImageView) rootView.findViewById(ViewIds.iv_upload_docs_place_picture);
		percentText = percentageView = (CustomTextView) rootView.findViewById(ViewIds.content_bs_percentage_downloaded);
		subtitleLabel = note1 = (TextView) rootView.findViewById(ViewIds.content_bs_note1);
		pointsLabel = (TextView) rootView.findViewById(ViewIds.content_bs_points);
		messageLabel = note2 = (TextView) rootView.findViewById(ViewIds.content_bs_note2);
		sendLabel = acceptButton = (TextView) rootView.findViewById(ViewIds.tv_content_bs_comment_accept_button);
		hintLabel = cancelButton = (TextView) rootView.findViewById(ViewIds.tv_content_bs_comment_cancel_button);
	}

	/** Takes over what the host bound after init: the tag adapter, the option pickers and the media pickers. */
	public void refresh() {
		// Each host field replaces the working one only when set, so an early or repeated call
		// keeps what was there; it must run before any click, step or permission result uses these
		// objects.
		if (tagAdapter != null) uploadSettingsAdapter = tagAdapter;
		if (sizeSheet != null) fileActionController = sizeSheet;
		if (difficultySheet != null) imageActionController = difficultySheet;
		if (imagePicker != null) photoUploader = imagePicker;
		if (videoPicker != null) videoUploader = videoPicker;
		if (cameraPicker != null) iconUploader = cameraPicker;
	}

	/** Loads the tag suggestions for the editor; the read-only sheet uploads without the editor. */
	public void loadData() {
		if (!readOnly) {
			uploadController.deliver(new DocumentationTagsRequest(), new TagsParser());
		}
	}

	/** Starts the upload flow at its first step, picking the file type, once the folder spinner is filled. */
	public void startUploadFlow() {
		setUploadStep(1);
	}

	public void hide() {
		collapseBottomSheet();
	}

	public void close() {
		dismissBottomSheet();
	}

	public void setState(int step) {
		// The host's flag is copied first, so step 1 either resets the form (false) or keeps the
		// progress screen (true).
		uploadInProgress = uploading;
		setUploadStep(step);
	}

	public void start() {
		// Must be paired with stop so the receiver does not outlive the host.
		registerUploadReceiver();
	}

	public void stop() {
		unregisterUploadReceiver();
	}

	/** A file picked by path (extra "path"): it is uploaded as a document. */
	public void onFilePicked(Intent data) {
		// The path is used as given and its last segment becomes the name, e.g.
		// '/sdcard/a/report.pdf' gives 'report.pdf'; a missing 'path' extra makes new File(null)
		// throw a NullPointerException.
		docPath = data.getStringExtra("path");
		filePath = docPath;
		documentName = new File(docPath).getName();
		uploadType = ItemType.DOC;
		uploadController.showUploadForm();
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		handlePermissionResult(requestCode, permissions, grantResults);
	}

	public void showUploadResult(int savedPoints, boolean onSuccess, String errorMessage, boolean isSharedDoc, DocumentSource sharedDoc) {
		onUploadFinished(savedPoints, onSuccess, errorMessage, isSharedDoc, sharedDoc);
	}
}
