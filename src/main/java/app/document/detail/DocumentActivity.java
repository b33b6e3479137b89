/*
 * Base activity for a document detail screen, with subclasses supplying the layout ids, touch
 * target, path section, refresh and pointer handling. onCreate reads the intent extras, registers
 * three local broadcast receivers and joins the shared SocketHelper's listeners. It counts a
 * visualization unless the screen is a user document. It then either fetches a path item, whose
 * response later builds the views and presenter, or builds them at once. initPresenter replaces
 * the DetailSheet presenter, first undoing the previous sheet's receiver and listener
 * registrations. Network responses and broadcasts are posted to the activity's handler before they
 * touch the document. trackReading and sendFinishReading pair up start and finish reading events
 * across resume, pause and destroy.
 */
package app.document.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;
import com.zenmeren.wikiquiz.document_path.PathDetailWizardActivity;
import com.pnikosis.materialishprogress.ProgressWheel;

import com.bumptech.glide.Glide;

import app.util.AppLog;
import app.core2.DrawableResources;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.api.base.ApiRequest;
import app.api.base.ResponseParser;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.api.friends.FriendsResponse;
import app.api.friends.SuggestionsCallback;
import app.api.friends.SuggestionsRequest;
import app.documents.DocumentPage;
import app.documents.DocumentPageParser;
import app.documents.PathItemRequest;
import d.f.d.u0.b.visualization.VisualizationIncreaseParser;
import d.f.d.u0.b.visualization.VisualizationIncreaseRequest;
import d.f.d.u0.b.visualization.VisualizationIncreaseResponse;
import app.quiz.core.base.BaseActivity;
import app.document.view.DocumentPanel;
import app.document.view.DocumentTestBar;
import com.app.core.document.chat.ShareDocWithChatSheet;
import app.docs.model.ItemType;
import app.share.link.callback.LinkPresenterView;
import app.socket.PointerListener;
import app.socket.SocketHelper;
import app.friends.adapters.FriendListAdapter;
import app.friends.adapters.OnFriendClickListener;
import app.model2.Comment;
import app.model2.Content;
import app.model2.DashboardTile;
import app.model2.DocumentPath;
import app.model2.Folder;
import app.model2.LinkPreview;
import app.model2.QuizResult2;
import app.model2.UserProfile;
import app.model2.WorldInfo;
import app.session.FontProvider;
import app.session.SessionManager;
import app.session.TimeCallback;
import app.document.ui.CommentAdapter;
import app.document.ui.DocumentDetailFragment;
import app.dialog2.BlockedDialog;
import app.dialog2.SpinnerDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class DocumentActivity extends BaseActivity implements PointerListener, View.OnClickListener, LinkPresenterView, ServiceCallback, TimeCallback, CommentAdapter.CommentActionListener, OnFriendClickListener{

    /**
     * The application-wide helper taken from WikiQuizApplication.appHelper. Both this activity and
     * the current DetailSheet add themselves to its listeners, and onDestroy removes them.
     */
    public SocketHelper documentManager;
    /**
     * Holds at most one spinner, because showProgress dismisses any previous one before creating a
     * new one.
     */
    public SpinnerDialog progressDialog;
    /**
     * The EVENT_ADVANCED_VIEW extra. It decides hasAdvancedView in onCreate and which dashboard
     * action initPresenter fires.
     */
    public String advancedViewEvent;
    public Content document;
    public Folder folder;
    public DashboardTile visualMode;
    public QuizResult2 gameData;
    public WorldInfo author;
    /**
     * True between startViewing and the FINISH_READING event. This makes each started reading end
     * with at most one finish event.
     */
    public boolean readingStarted;
    /**
     * The current presenter, replaced on every initPresenter call. It is null until the first
     * call, which for a path item waits for the GET_PATH_ITEM response.
     */
    public DetailSheet documentViewHelper;
    /**
     * Created in onCreate. Receivers and onSuccess post their work through it so that the work
     * runs on the thread that created the activity.
     */
    public Handler handler;

    //Views
    public View spaceView;
    public View bsDetailsContainer;
    public View testBarContainer;
    public View actionBar;
    public View bottomSheetContainer;
    public boolean isUserDocument;
    public ImageView backButton;
    public View ktlView;
    public String pathItemId;
    public View completeAnimView;
    public View availableTestView;
    public boolean hasKeepTheLoop;
    public String sectionName;
    public Bundle savedState;
    public ImageView completenessIndicator;
    public boolean isPathView;
    /**
     * Read by BarHideRunnable; while it is true, the delayed auto-hide of the bar does nothing.
     */
    public boolean barShown;
    public boolean hasPathTest;
    /**
     * Set by uploadReceiver before it re-fetches the path item. onSuccess clears it and, if the
     * page has a neighbour, posts a document refresh.
     */
    public boolean reloadPending;
    public boolean isPathContent;
    /**
     * The BS_STATE extra, -1 when absent. It is applied to the details bottom sheet only inside a
     * PathDetailWizardActivity.
     */
    public int bsState;
    public TextView editButton;
    public boolean hasAdvancedView;

    //Events
    public BroadcastReceiver documentChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context con, Intent intent) {
            // The work is deferred onto the handler queue rather than done during broadcast
            // dispatch.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Content doc = intent.getParcelableExtra("DOCUMENT");
                    boolean deleting = intent.getBooleanExtra("DELETING", false);
                    boolean editing = intent.getBooleanExtra("EDITING", false);

                    // Ignores broadcasts without a payload or about another document.
                    if (doc == null || !doc.getId().equals(document.getId()))
                        return;

                    if (deleting)
                        finish();
                    else {
                        // ARTICLE and URL documents are not replaced from this broadcast.
                        // refreshReceiver reloads those from the folder tree instead.
                        if (doc.getContentType().equals("ARTICLE") || doc.getContentType().equals("URL"))
                            return;

                        document = doc;
                        refreshDocument();
                        // Rebuilds the presenter with the state saved at creation, so the new
                        // sheet binds the replacement document.
                        initPresenter(savedState);
                    }
                }
            });
        }
    };

    /**
     * Registered for REFRESH_DOC. It reloads the current document from Folder.root. ARTICLE and
     * URL documents are replaced wholesale and the presenter is rebuilt. For other types, only the
     * image and description are copied over and the info fragment is refreshed.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    if (document != null) {

                        // A document the tree leaves out (a path) stays as it is.
                        Content doc = Folder.root.findDocument(document.getId());
                        if (doc == null) return;

                        // For a full replace, the tree's copy becomes the document and the whole
                        // presenter is rebuilt.
                        if (doc.getContentType().equals("ARTICLE") || doc.getContentType().equals("URL")) {
                            document = doc;
                            refreshDocument();
                            initPresenter(savedState);
                        }
                        else {
                            // Only the image and description move across, so the rest of the
                            // current document, such as path state, is kept.
                            document.setImage(doc.getImage());
                            document.values.put(document.fields.description, doc.getDescription());
                            DocumentDetailFragment fragment = documentViewHelper.detailsPanel.infoFragment;
                            fragment.setImage(fragment.document.getImage());
                            fragment.refresh();
                        }
                    }
                }
            });
        }
    };

    /**
     * Registered for SHOW_ANIMATION_PATH. For a PATH document whose path type is 2, it hands the
     * broadcast document to updatePointer. Otherwise, if the broadcast concerns this document, it
     * re-fetches the path item after 2000 ms.
     */
    public BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context con, Intent intent) {
            Content doc = intent.getParcelableExtra("DOCUMENT");

            // Path type 2 is checked first, so for that path no id comparison is made and no
            // reload is scheduled.
            if (document.getItemType().equals(ItemType.PATH) && document.pathInfo.getPathType().intValue() == 2)
                updatePointer(doc, doc.getUserDocumentId());
            else if (document.getId().equals(doc.getId())) {
                // delay carga doc
               handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is set before the request so that the GET_PATH_ITEM branch of
                        // onSuccess knows this load is a reload.
                        reloadPending = true;
                        loadPathItem(pathItemId);
                    }
                }, 2000);
            }
        }
    };

    /**
     * Every field is read only when a DOCUMENT extra exists. Without it, document stays null and
     * the flags keep their defaults.
     */
    public void readIntentExtras() {
        if (getIntent() != null && getIntent().hasExtra("DOCUMENT")) {
            document = getIntent().getParcelableExtra("DOCUMENT");
            advancedViewEvent = getIntent().getStringExtra("EVENT_ADVANCED_VIEW");
            folder = getIntent().getParcelableExtra("FOLDER");
            visualMode = getIntent().getParcelableExtra("VISUAL_MODE");
            gameData = getIntent().getParcelableExtra("DOCUMENT_GAME");
            author = getIntent().getParcelableExtra("DOCUMENT_AUTHOR");
            pathItemId = getIntent().getStringExtra("PATH_ITEM_ID");
            hasKeepTheLoop = getIntent().getBooleanExtra("HAS_KEEP_THE_LOOP", false);
            isPathContent = getIntent().getBooleanExtra("IS_PATH_CONTENT", false);
            sectionName = getIntent().getStringExtra("SECTION_NAME");
            // Copies the path flag onto the document itself, because initPresenter reads
            // sheet.document.pathContent rather than the activity field.
            document.pathContent = isPathContent;
            bsState = getIntent().getIntExtra("BS_STATE", -1);
            hasPathTest = getIntent().getBooleanExtra("HAS_PATH_TEST", false);

            // An optional link preview is attached to the document as its external content.
            if (getIntent().hasExtra("CONTENT_EXTERNAL"))
                document.setExternalContent((LinkPreview)getIntent().getParcelableExtra("CONTENT_EXTERNAL"));
        }
    }

    public abstract int getContentViewId();

    /**
     * Called from both onPause and onDestroy. The readingStarted guard makes the second call a
     * no-op when the first already sent FINISH_READING.
     */
    public void sendFinishReading() {
        if (readingStarted) {
            readingStarted = false;
            // Sets the manager's current document before sending so that the event refers to this
            // document.
            documentManager.currentDocument = document;
            documentManager.sendEvent(this, "FINISH_READING", null);
        }
    }

    /**
     * Wires the back and edit buttons if the layout has them. Either may be absent, hence the null
     * checks.
     */
    public void initViews() {
        backButton = (ImageView) findViewById(ViewIds.iv_back);

        if (backButton != null)
            backButton.setOnClickListener(this);

        editButton = (TextView) findViewById(ViewIds.tv_edit_content);

        if (editButton != null) {
            // The edit button is shown only to the owner. With no author, or when the author's
            // owner id differs from the session user's id, it is hidden.
            if (author == null || !author.getOwnerId().equals(SessionManager.getInstance().getUser().getId()))
                editButton.setVisibility(View.GONE);
            else {
                editButton.setVisibility(View.VISIBLE);
                editButton.setText(AppUtils.getTranslation(StringIds.TR_EDITAR));
                editButton.setTypeface(FontProvider.getInstance().bold);
                editButton.setOnClickListener(this);
            }
        }
    }

    /**
     * Builds a fresh DetailSheet and fills in its panels, bars, receivers and subscription. It is
     * called on first load, after GET_PATH_ITEM, and whenever a receiver replaces the document.
     */
    public final void initPresenter(Bundle savedState) {
        // Undoes the previous sheet's three receivers and its listener entry before replacing it.
        // Without this, a stale sheet would keep receiving broadcasts and manager events.
        if (documentViewHelper != null) {
            LocalBroadcastManager.getInstance(documentViewHelper.activity).unregisterReceiver(documentViewHelper.refreshBarsReceiver);
            LocalBroadcastManager.getInstance(documentViewHelper.activity).unregisterReceiver(documentViewHelper.dashboard.updateFavouriteReceiver);
            LocalBroadcastManager.getInstance(documentViewHelper.activity).unregisterReceiver(documentViewHelper.dashboard.refreshReceiver);
            documentViewHelper.documentManager.listeners.remove(documentViewHelper);
        }
        // The sheet is built from the activity's current fields, so document, folder and flags
        // must be set before calling.
        documentViewHelper = new DetailSheet(findViewById(getContentViewId()), this, savedState, document, folder, visualMode, gameData, author, null, isPathView, hasAdvancedView);
        DetailSheet sheet = documentViewHelper;
        String event = advancedViewEvent;

        sheet.bottomSheetContainer = sheet.rootView.findViewById(ViewIds.bottom_sheet_container);

        // The share-with-chat sheet exists only when the visual options enable it, and it starts
        // hidden.
        if (sheet.visualOptions.isShareWithChatEnabled()) {
            sheet.shareWithChatSheet = new ShareDocWithChatSheet(sheet.rootView.findViewById(ViewIds.bottom_sheet_share_doc_with_chat),
                    sheet.rootView.findViewById(ViewIds.activity_menu_bg_upload_docs), sheet.activity, sheet, false);
            sheet.shareWithChatSheet.init();
            sheet.shareWithChatSheet.hide();
        }

        // A TEST or GAME inside a path gets no details panel: detailsPanel stays null and the
        // options are hidden. Later steps check detailsPanel for null for this reason.
        if (sheet.document.pathContent && (sheet.document.getItemType().equals(ItemType.TEST) || sheet.document.getItemType().equals(ItemType.GAME))) {
            sheet.detailsContainer.setVisibility(View.GONE);
            sheet.optionsView.setVisibility(View.GONE);
            sheet.activityCallback.showNavBar();
        }
        else {
            sheet.detailsPanel = new DocDetailsSheet(sheet.activity, sheet.rootView.findViewById(ViewIds.view_divider),
                    sheet.rootView.findViewById(ViewIds.view_bottom_sheet_document_details), sheet, sheet.detailsMode);
            // A failure while binding details is printed and swallowed, so the dashboard and test
            // bar below are still built.
            try {
                sheet.detailsPanel.bind(sheet.document, sheet.folder, sheet.visualMode);
                if (sheet.activity instanceof PathDetailWizardActivity)
                    sheet.detailsPanel.bottomSheet.setState(bsState);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        sheet.dashboard = new DocumentPanel(sheet.optionsView, sheet.activity, sheet, false);
        sheet.dashboard.bind(sheet.document);
        sheet.testBar = new DocumentTestBar(sheet.rootView.findViewById(ViewIds.layout_test_bar), sheet.activity);
        sheet.testBar.bind(sheet.document, sheet.folder, sheet.gameData);
        sheet.testBar.setup(sheet.testBarData, null);

        // There are three bar layouts: PATH documents get (true, false, 94), other documents in a
        // path view get (false, true, 94), and everything else gets (false, false, 40).
        if (sheet.document.getItemType().equals(ItemType.PATH))
            sheet.setupBars(true, false, 94);
        else if (isPathView)
            sheet.setupBars(false, true, 94);
        else
            sheet.setupBars(false, false, 40);

        // The contains check keeps the sheet from being registered twice with the manager.
        if (!sheet.documentManager.listeners.contains(sheet))
            sheet.documentManager.listeners.add(sheet);

        // Each new sheet registers REFRESH_BARS here. The unregister at the top of this method and
        // in onDestroy balance it.
        LocalBroadcastManager.getInstance(sheet.activity).registerReceiver(sheet.refreshBarsReceiver, new IntentFilter("REFRESH_BARS"));

        // Five advanced-view events are forwarded to the dashboard. VIEW_LAST_COMMENT instead
        // flags the sheet and informs the info fragment, and any other value is ignored.
        if (event != null) {
            switch (event) {
                case "SHARE_LINK":
                case "SHARE_LINK_OPEN_DETAILS":
                case "MAKE_COMMENT":
                case "OPEN_SECTION_COMMENT":
                case "SHOW_RATING_CONTAINER_OPEN_DETAILS":
                    sheet.dashboard.handleEvent(event, null);
                    break;
                case "VIEW_LAST_COMMENT":
                    sheet.openLastComment = true;
                    if (sheet.detailsPanel != null)
                        sheet.detailsPanel.infoFragment.onEvent("VIEW_LAST_COMMENT", null);
                    break;
            }
        }

        // The freshly bound document starts as not edited and is tied to the current folder before
        // subscribing.
        sheet.document.setEdited(Boolean.valueOf(false));
        sheet.document.setFolder(sheet.folder);
        sheet.documentManager.subscribe(sheet.activity, sheet.document);

        // abrir el detalle expandido para el ultimo comentario
        if (sheet.openLastComment && sheet.detailsPanel != null)
            sheet.detailsPanel.bottomSheet.setState(3);
    }

    public abstract void refreshDocument();

    /**
     * For non-user documents, landscape hides the spacer and the sheet's panels and portrait shows
     * them again. Both branches need spaceView, which onCreate assigns.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                AppLog.logDebug("SCREEN_LANDSCAPE");
                if (spaceView != null && !isUserDocument) {
                    spaceView.setVisibility(View.GONE);
                    documentViewHelper.detailsContainer.setVisibility(View.GONE);
                    documentViewHelper.dividerView.setVisibility(View.GONE);
                    documentViewHelper.optionsView.setVisibility(View.GONE);
                    documentViewHelper.testBarView.setVisibility(View.GONE);
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                AppLog.logDebug("SCREEN_PORTRAIT");
                if (spaceView != null && !isUserDocument) {
                    spaceView.setVisibility(View.VISIBLE);
                    documentViewHelper.detailsContainer.setVisibility(View.VISIBLE);
                    documentViewHelper.dividerView.setVisibility(View.VISIBLE);
                    documentViewHelper.optionsView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * The order matters: extras first, then receivers and the manager, then the handler and
     * spacer, then either the path-item fetch or the immediate view and presenter setup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs first, because every later step reads document, advancedViewEvent or pathItemId.
        readIntentExtras();

        // For example, null gives false, OPEN_SECTION_COMMENT gives false, and SHARE_LINK gives
        // true.
        hasAdvancedView = advancedViewEvent != null && !advancedViewEvent.equals("OPEN_SECTION_COMMENT");

        // esconder details options en adv view
        if (hasAdvancedView) {
            View containerOptions = findViewById(ViewIds.document_details_options);
            if (containerOptions != null)
                containerOptions.setVisibility(View.GONE);
        }

        // The pairing is by filter: uploadReceiver listens for SHOW_ANIMATION_PATH and
        // documentChangedReceiver for FINISHED_UPLOAD.
        IntentFilter filterPathAnims = new IntentFilter("SHOW_ANIMATION_PATH");
        IntentFilter filter = new IntentFilter("FINISHED_UPLOAD");
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadReceiver, filterPathAnims);
        LocalBroadcastManager.getInstance(this).registerReceiver(documentChangedReceiver, filter);
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("REFRESH_DOC"));

        // The activity joins the shared manager's listeners once; onDestroy removes it.
        documentManager = WikiQuizApplication.appHelper;
        if (!documentManager.listeners.contains(this))
            documentManager.listeners.add(this);

        // Recuperar state
        this.savedState = savedInstanceState;

        // Assigned here, after the receivers are registered. Their callbacks post through this
        // handler.
        handler = new Handler();
        spaceView = findViewById(ViewIds.view_space);

        // Without IS_USER_DOCUMENT, a visualization increase is requested. With it, the screen is
        // marked as a user document and its sheet views are hidden; spaceView must already be
        // found for that.
        if (!getIntent().hasExtra("IS_USER_DOCUMENT"))
            loadData(new VisualizationIncreaseRequest(document.getId()), new VisualizationIncreaseParser(this, document));
        else {
            isUserDocument = true;
            hideInitialViews();
        }

        // update secciones route
        if (document != null && pathItemId != null && !document.getItemType().equals(ItemType.TEST) && !document.getItemType().equals(ItemType.GAME))
            loadPathItem(pathItemId);
        else {
            // Reached for TEST or GAME documents or when there is no path item. In the path-item
            // branch, views and presenter are built only when GET_PATH_ITEM succeeds.
            initViews();

            // User documents get no presenter here, so documentViewHelper can remain null for
            // them.
            if (!isUserDocument)
                initPresenter(savedInstanceState);
        }

        // Starts reading tracking, which onResume repeats; readingStarted stops duplicate start
        // events.
        trackReading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Mirrors the teardown at the start of initPresenter for the last sheet built.
        DetailSheet sheet = documentViewHelper;
        if (sheet != null) {
            DocumentPanel dashboard = sheet.dashboard;
            Context context = dashboard.context;
            if (context != null) {
                // Unregistering a receiver that was never registered throws
                // IllegalArgumentException, which is logged and ignored here.
                try {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(dashboard.updateFavouriteReceiver);
                    LocalBroadcastManager.getInstance(dashboard.context).unregisterReceiver(dashboard.refreshReceiver);
                } catch (IllegalArgumentException e) {
                    AppLog.logDebug("IllegalArgumentException catched: broadcastUpdateFavourite receiver is not registered");
                }
            }
            LocalBroadcastManager.getInstance(sheet.activity).unregisterReceiver(sheet.refreshBarsReceiver);
            sheet.documentManager.listeners.remove(sheet);
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(documentChangedReceiver);

        if (documentManager != null)
            documentManager.listeners.remove(this);

        // onPause usually sent the finish already, and the readingStarted flag makes this call a
        // no-op in that case.
        sendFinishReading();

        // PATH documents are excluded from the update broadcast; other types announce their final
        // state.
        if (document != null && !document.getItemType().equals(ItemType.PATH))
            AppUtils.notifyDocumentUpdated(this, document);
    }

    /**
     * Inserts the chosen friend as a mention and then resets the suggestions to an empty adapter
     * and hides them. The clear and request of focus puts the input back into focus.
     */
    @Override
    public void onFriendSelected(UserProfile friend) {
        DocumentPanel dashboard = documentViewHelper.dashboard;
        dashboard.friendsInput.insertMention(friend);
        dashboard.suggestionsAdapter = new FriendListAdapter(dashboard.context, new ArrayList<>(), (OnFriendClickListener) dashboard.context);
        dashboard.suggestionsList.setAdapter(dashboard.suggestionsAdapter);
        dashboard.showSuggestions(false);
        dashboard.friendsInput.clearFocus();
        dashboard.friendsInput.requestFocus();
    }

    /**
     * Builds the keep-the-loop header with links to the previous and next items. The bar and both
     * animation views start hidden, and the header is filled in only when hasKeepTheLoop is true.
     */
    public void setupNavigation(Content document, Content next, Content previous) {
        ktlView = findViewById(ViewIds.view_ktl);
        completeAnimView = findViewById(ViewIds.view_anim_path_item_complete);
        availableTestView = findViewById(ViewIds.view_anim_path_item_available_test);

        if (ktlView != null) {
            ktlView.setVisibility(View.GONE);
            completeAnimView.setVisibility(View.GONE);
            availableTestView.setVisibility(View.GONE);

            if (hasKeepTheLoop) {
                // show KTL navigation + arrows
                ImageView leftArrow = (ImageView)findViewById(ViewIds.iv_navegation_left);
                ImageView ktlIcon = (ImageView)findViewById(ViewIds.iv_icon_hktl);
                completenessIndicator = (ImageView)findViewById(ViewIds.iv_indicator_completeness);
                // The completeness indicator is made visible only for unlocked documents;
                // otherwise its layout visibility stands.
                if (this.document.isUnlocked())
                    completenessIndicator.setVisibility(View.VISIBLE);
                TextView sectionNameText = (TextView)findViewById(ViewIds.tv_section_name);
                TextView pathNameText = (TextView)findViewById(ViewIds.tv_doc_name);
                ImageView rightArrow = (ImageView)findViewById(ViewIds.iv_navegation_right);

                // A missing neighbour makes its arrow INVISIBLE rather than GONE, so it keeps its
                // space in the header.
                if (previous != null) {
                    previous.isShared = true;

                    // A blocked neighbour shows a white-tinted lock icon, and its click opens a
                    // BlockedDialog instead of navigating.
                    if (previous.isBlocked) {
                        Glide.with(this).load(Integer.valueOf(DrawableResources.ico_content_app_bloqued)).asBitmap().into(leftArrow);
                        leftArrow.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                    }
                    else {
                        Glide.with(this).load(Integer.valueOf(DrawableResources.ic_arrow_left)).asBitmap().into(leftArrow);
                    }

                    leftArrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (previous.isBlocked) {
                                int score = previous.pathInfo.getScore();
                                Date startDate = previous.pathInfo.getStartDate();
                                previous.pathInfo.getRank().intValue();
                                boolean active = previous.pathInfo.isStarted() && !previous.pathInfo.isFinished();
                                new BlockedDialog(DocumentActivity.this, score, startDate, active).show();
                            }
                            else {
                                // An open neighbour replaces this screen: the new one is opened
                                // and this one finishes.
                                AppUtils.openDocument(DocumentActivity.this, previous, -1, -1, -1, false, null, false, false, false);
                                finish();
                            }
                        }
                    });

                    leftArrow.setVisibility(View.VISIBLE);
                }
                else
                    leftArrow.setVisibility(View.INVISIBLE);

                if (next != null) {
                    next.isShared = true;

                    if (next.isBlocked) {
                        Glide.with(this).load(Integer.valueOf(DrawableResources.ico_content_app_bloqued)).asBitmap().into(rightArrow);
                        rightArrow.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                    }
                    else {
                        Glide.with(this).load(Integer.valueOf(DrawableResources.ic_arrow_right2)).asBitmap().into(rightArrow);
                    }

                    rightArrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (next.isBlocked) {
                                // When next has no pathInfo, the dialog receives score -1, a null
                                // start date, and active false.
                                int score = next.pathInfo == null ? -1 : next.pathInfo.getScore().intValue();
                                Date startDate = next.pathInfo == null ? null : next.pathInfo.getStartDate();
                                if (next.pathInfo != null)
                                    next.pathInfo.getRank().intValue();
                                // Active means the path is started but not yet finished.
                                boolean active = next.pathInfo != null && next.pathInfo.isStarted() && !next.pathInfo.isFinished();
                                new BlockedDialog(DocumentActivity.this, score, startDate, active).show();
                            }
                            else {
                                AppUtils.openDocument(DocumentActivity.this, next, -1, -1, -1, false, null, false, false, false);
                                finish();
                            }
                        }
                    });

                    rightArrow.setVisibility(View.VISIBLE);
                }
                else if (hasPathTest) {
                    rightArrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                }
                else
                    rightArrow.setVisibility(View.INVISIBLE);

                // Fills the header with the current document's image and name plus the section
                // name. A touch listener is then attached so that touching the target reveals the
                // bar.
                Glide.with(this).load(this.document.getImage()).asBitmap().into(ktlIcon);
                sectionNameText.setText(sectionName);
                pathNameText.setText(this.document.getName());
                BarTouchListener touchListener = new BarTouchListener(this);
                getTouchTarget().setOnTouchListener(touchListener);
            }
        }
    }

    /**
     * A static entry point that attaches the bar touch listener to the given activity.
     */
    public static void attachBarTouch(DocumentActivity activity) {
        activity.setBarTouchListener();
    }

    /**
     * The view whose touches reveal the bar. BarTouchListener disables it while the bar is
     * visible.
     */
    public abstract View getTouchTarget();

    /**
     * May return null. When it is not null, onSuccess assumes it has at least one section and
     * works on the first one.
     */
    public abstract DocumentPath getPathSection();

    public abstract int getLayoutId();

    /**
     * Chooses between the two action bars: the second layout is used for path views or PATH
     * documents. The unused bar is set GONE, and then every sheet container, including the chosen
     * bar and the spacer, is hidden.
     */
    public void hideInitialViews() {
        bsDetailsContainer = findViewById(ViewIds.container_bs_details);
        testBarContainer = findViewById(ViewIds.layout_test_bar);
        boolean path = isPathView || document != null && document.getItemType().equals(ItemType.PATH);

        actionBar = findViewById(path ? ViewIds.layout_action_bar2 : ViewIds.layout_action_bar);
        actionBar.setVisibility(View.VISIBLE);
        findViewById(path ? ViewIds.layout_action_bar : ViewIds.layout_action_bar2).setVisibility(View.GONE);

        bottomSheetContainer = findViewById(ViewIds.bottom_sheet_container);

        bsDetailsContainer.setVisibility(View.GONE);
        testBarContainer.setVisibility(View.GONE);
        actionBar.setVisibility(View.GONE);
        bottomSheetContainer.setVisibility(View.GONE);
        spaceView.setVisibility(View.GONE);
    }

    /**
     * Called after the GET_PATH_ITEM data is in place and the presenter is rebuilt, just before
     * the navigation header is set up.
     */
    public abstract void onPathItemLoaded();

    /** Hooks a screen may fill: its content finished loading, it has nothing to show, its header or footer changed. */
    public void onContentLoaded() {
    }

    public void onEmptyState() {
    }

    public void updateHeader() {
    }

    public void updateFooter() {
    }

    public void refreshHistory() {
    }

    public void reloadContent() {
    }

    public void onEmptyHook() {
    }

    public void onEmptyHookTwo() {
    }

    /**
     * Same effect as the listener set at the end of setupNavigation, but usable without building
     * the header.
     */
    public final void setBarTouchListener() {
        BarTouchListener touchListener = new BarTouchListener(this);
        getTouchTarget().setOnTouchListener(touchListener);
    }

    /**
     * Marks the document viewed and starts viewing once per reading session. If the document is
     * still locked and has a duration, it starts the unlock countdown one second later, with this
     * activity as the TimeCallback.
     */
    public void trackReading() {
        if (document != null) {
            document.setViewed(true);

            if (!readingStarted) {
                readingStarted = true;
                documentManager.startViewing(this, document);
            }

            if (!document.isUnlocked() && document.hasDuration()){
                // Each call made while the document is locked posts another countdown start,
                // including calls from every onResume.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.startUnlockCountdown(document.getUnlockDuration(), document.getElapsed(), DocumentActivity.this);
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Restarts viewing on the server only while the document is still locked and the network is
     * up.
     */
    @Override
    public void onTime(long time) {
        if (!document.isUnlocked() && AppUtils.isNetworkAvailable(this))
            documentManager.restartViewing(this, document.getId());
    }

    @Override
    public void onReplyRequested(Comment comment) {
        documentViewHelper.onReplyRequested(comment);
    }

    @Override
    public abstract void updatePointer(Content document, long userDocumentId);

    /**
     * Every request made here reports back to this activity's onSuccess.
     */
    @Override
    public void loadData(ApiRequest request, ResponseParser parser) {
        super.executeRequest(request, parser, this);
    }

    /**
     * Base handling runs first, and its errors are printed rather than thrown. The handling keyed
     * by method then runs on the handler, and null or unsuccessful responses are dropped.
     */
    @Override
    public void onSuccess(final String method, final ServiceResponse response) {
        try {
            super.onSuccess(method, response);
        } catch (Exception e) {
            e.printStackTrace();
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (response == null || !response.success)
                    return;

                if (method.equals("VISUALIZATION_INCREASE")) {
                    VisualizationIncreaseResponse r = (VisualizationIncreaseResponse)response;

                    // Stores the server's new visualization count on the document.
                    document.setVisualizations(Long.valueOf(r.visualizationCount));
                }
                else if (method.equals("GET_PATH_ITEM")) {
                    DocumentPage page = (DocumentPage)response;

                    // If the page has no document, the current one is kept and marked blocked.
                    if (page.document != null)
                        document = page.document;
                    else
                        document.isBlocked = true;

                    // The first author, if any, becomes the author; initViews then uses it to
                    // decide whether the edit button shows.
                    author = document.getAuthors().size() > 0 ? (WorldInfo) document.getAuthors().get(0) : null;

                    initViews();

                    initPresenter(savedState);

                    if (getPathSection() != null) {
                        // Finds the document in the first section and swaps in the fuller copies.
                        // For example, with three items and a match at index 1, index 1 gets the
                        // document, index 2 gets page.next and index 0 gets page.previous; a match
                        // at the last index updates only the previous slot.
                        for (int i = 0; i < getPathSection().sections.get(0).getDocuments().size(); i++) {
                            if (document.getId().equals(((Content) getPathSection().sections.get(0).getDocuments().get(i)).getId())) {
                                // remplazar doc actual en el path con su versión con más info
                                getPathSection().sections.get(0).getDocuments().set(i, document);
                                // remplazar next, previous
                                if (i < getPathSection().sections.get(0).getDocuments().size() - 1)
                                    getPathSection().sections.get(0).getDocuments().set(i + 1, page.next);
                                if (i > 0)
                                    getPathSection().sections.get(0).getDocuments().set(i - 1, page.previous);
                            }
                        }

                        // actualizar navigation
                        if (getPathSection().countCompleted() == getPathSection().countDocuments())
                            document.setVisible(true);

                        // The rebuilt sheet is pointed at the same document object that was placed
                        // in the section list.
                        documentViewHelper.document = document;
                    }

                    // The subclass hook runs before the navigation header is rebuilt from the
                    // page's neighbours.
                    onPathItemLoaded();
                    setupNavigation(page.document, page.next, page.previous);

                    // Consumes the reload flag set by uploadReceiver. A refresh is posted only
                    // when the page has a next or previous item.
                    if (reloadPending) {
                        reloadPending = false;

                        if (page.next == null) {
                            boolean pathTest = hasPathTest;
                        }

                        if (page.next != null || page.previous != null)
                            postDocumentRefresh(document.getUserDocumentId());
                    }
                }
                else if (method.equals("GET_USER_SUGGESTIONS")) {
                    FriendsResponse friendsResponse = (FriendsResponse)response;
                    List<UserProfile> items = friendsResponse.friends;
                    DocumentPanel dashboard = documentViewHelper.dashboard;
                    dashboard.suggestionsAdapter = new FriendListAdapter(dashboard.context, items, (OnFriendClickListener) dashboard.context);
                    dashboard.suggestionsList.setAdapter(dashboard.suggestionsAdapter);
                    // The suggestions list is shown only when the response contains at least one
                    // friend.
                    dashboard.showSuggestions(items.size() > 0);
                }
                else {
                    // Any other method is handed to the dashboard, and the document is then
                    // broadcast as updated.
                    documentViewHelper.dashboard.onServiceSuccess(method, response);

                    AppUtils.notifyDocumentUpdated(DocumentActivity.this, document);
                }
            }
        });
    }

    @Override
    public void showNavBar() {
       spaceView.setVisibility(View.GONE);
    }

    /**
     * Closes any open spinner first, so only one is ever tracked. A white bar colour is set when
     * the dialog has a wheel.
     */
    public void showProgress() {
        dismissProgress();
        progressDialog = new SpinnerDialog(this);
        ProgressWheel wheel = progressDialog.progressWheel;
        if (wheel != null)
            wheel.setBarColor(Color.WHITE);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        dismissProgress();
    }

    /**
     * Sends the view a synthetic ACTION_UP at (0, 0), with its event time 100 ms after its down
     * time.
     */
    public void dispatchTouchEvent(View view) {
        MotionEvent upEvt = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_UP, 0, 0, 0);
        view.dispatchTouchEvent(upEvt);
    }

    /**
     * Posts a CompletionRunnable for this activity and the given user document id onto the handler
     * queue.
     */
    public void postDocumentRefresh(long userDocumentId) {
        handler.post(new CompletionRunnable(this, userDocumentId));
    }

    /**
     * Requests the path item; the response comes back through loadData to onSuccess.
     */
    public void loadPathItem(String pathItemId) {
        loadData(new PathItemRequest(pathItemId, false), new DocumentPageParser());
    }

    /**
     * Shows loading and requests suggestions for the section, using SuggestionsCallback as the
     * parser.
     */
    public void loadSection(String sectionId) {
        showLoading();
        executeRequest(new SuggestionsRequest(sectionId), new SuggestionsCallback(), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the sheet, so a presenter must already exist when a result arrives.
        documentViewHelper.onActivityResult(requestCode, data);
    }

    /**
     * The back button closes the screen, and the edit button opens the editor in TYPE_EDIT mode
     * for the current document.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.iv_back)
            finish();
        else if (view.getId() == ViewIds.tv_edit_content)
            AppUtils.openEditor(this, document, "TYPE_EDIT");

    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the reading session when the screen leaves the foreground; onResume starts a new
        // one.
        sendFinishReading();
    }

    @Override
    public void onResume() {
        super.onResume();
        trackReading();
    }

    @Override
    public void onBackgroundRequest() {

    }
}
