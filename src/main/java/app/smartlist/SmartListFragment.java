/*
 * Shows section-grouped Content rows in a RecyclerView and keeps them current from local
 * broadcasts, socket pointer updates and server responses. Sections are handed in through setItems
 * or setData before the view is built, and onCreateView flattens them into the documents list,
 * adding a synthetic header row before each section's items. The receivers and updatePointer find
 * rows in documents by id, change them in place and refresh that index through refreshItem. For
 * list type 7 in vertical mode, onProgress binds media for the snapped item, starts its viewing
 * session and records it as pendingDocument, which onPause, onTime and onRefreshRequested then
 * use. Receivers registered in onCreateView and the socket listener added in onResume are both
 * removed in onDestroyView.
 */
package app.smartlist;

import androidx.recyclerview.widget.PagerSnapHelper;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.documents.CompletedUsersData;
import app.documents.DocumentPage;
import app.documents.DocumentPageParser;
import app.documents.PathItemRequest;
import app.api.requests.documents.ResetDocumentParser;
import app.api.requests.documents.ResetDocumentRequest;
import app.documents.CompletedUsersParser;
import app.documents.CompletedUsersRequest;
import app.docs.dialogs.CompleteDocumentDialog;
import app.share.link.callback.LinkViewCallback;
import app.docs.model.ItemType;
import app.socket.PointerListener;
import app.socket.SocketHelper;
import app.menu.BaseContentsFragment;
import app.menu.ChallengeActionListener;
import app.model2.ColorSettings;
import app.model2.Content;
import app.model2.ItemSection;
import app.model2.QuizSession;
import app.model2.UserProfile;
import app.session.TimeCallback;
import app.quiz.listener.ItemActionListener;
import app.quiz.listener.SmartListAdapter;
import app.ui.document.AdvancedDocumentViewHolder;
import app.dialog2.SpinnerDialog;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;
import com.zenmeren.wikiquiz.smartlists.WallRecyclerView;

import java.util.ArrayList;
import java.util.Objects;

public class SmartListFragment extends BaseContentsFragment implements ServiceCallback, ItemActionListener, LinkViewCallback, TimeCallback, PointerListener {

    public SmartListAdapter adapter;
    public WallRecyclerView recyclerView;
    public String title;
    public int listType, listMode;
    public boolean isMaterialSection;

    /**
     * Flattened rows: each section's header row followed by that section's items. The receivers
     * pass an index from this list straight to refreshItem, so they rely on it matching adapter
     * positions.
     */
    public ArrayList<Content> documents;
    /**
     * Set only through setData and read once in onCreateView to build documents.
     */
    public ArrayList<ItemSection> sections;
    public CompleteDocumentDialog dialog;

    public SocketHelper dataManager;
    public Handler handler;

    /**
     * videoStarted is true between dataManager.startViewing and the matching finishReading. paused
     * is set in onPause and cleared at the end of a type-7 onProgress pass, which lets the same
     * view be bound again after a resume. skipAutoPlay blocks fullscreen for the next bind after a
     * resume.
     */
    public boolean videoStarted, paused, skipAutoPlay;
    /**
     * Position of the last item recorded by onProgress; once it is non-null, every onResume sets
     * skipAutoPlay.
     */
    public Integer pendingPosition;

    /**
     * pendingDocument is the item whose viewing session onProgress manages. selectedDocument comes
     * from setData, and its pathInfo configures the adapter and gates onAnswer.
     */
    public Content pendingDocument, selectedDocument;
    public SpinnerDialog loadingDialog;
    /**
     * selectedView and selectedHolder are assigned in a posted runnable in onProgress, so they
     * change only after the current message has finished.
     */
    public View selectedView;
    public RecyclerView.ViewHolder selectedHolder;
    public ChallengeActionListener listener;


    /**
     * Undoes every registration made in onCreateView and onResume, so no broadcast or pointer
     * update reaches a fragment without a view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(getContext() != null) LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(scrollReceiver);
        if(getContext() != null) LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(commentReceiver);
        if(getContext() != null) LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(removeNewReceiver);
        if(getContext() != null) LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(documentReceiver);
        if(getContext() != null) LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(videoPauseReceiver);
        if(getContext() != null) LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(favouriteReceiver);
        if(getContext() != null) LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(likeReceiver);
        dataManager.listeners.remove(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // updatePointer and onSuccess post to this handler, so they depend on the view having been
        // created.
        handler = new Handler();
        dataManager = WikiQuizApplication.appHelper;
        ColorSettings.getFirstInstance();

        // Without a context no receiver is registered; onDestroyView guards each unregister the
        // same way.
        if(getContext() != null){
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(scrollReceiver, new IntentFilter("PATH_SCROLL_TO"));
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(commentReceiver, new IntentFilter("UPDATE_COMMENT"));
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(favouriteReceiver, new IntentFilter("UPDATE_FAVOURITE"));
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(likeReceiver, new IntentFilter("UPDATE_LIKE"));
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(removeNewReceiver, new IntentFilter("REMOVE_NEW"));
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(documentReceiver, new IntentFilter("UPDATE_DOCUMENT"));
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(videoPauseReceiver, new IntentFilter("PAUSE_VIDEO"));
        }

        // Without arguments, listType and listMode stay 0, which selects the vertical layout
        // below.
        if(getArguments() != null) {
            listType = getArguments().getInt("SMART_LIST_TYPE");
            listMode = getArguments().getInt("SMART_LIST_MODE");
            getArguments().getBoolean("IS_WALL_PATH");
            isMaterialSection = getArguments().getBoolean("IS_MATERIAL_SECTION");
        }

        recyclerView = rootView.findViewById(ViewIds.recycler_smart_list);
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setCallback(this);


        // Change animations are disabled and the animator is then removed, so the frequent
        // notifyItemChanged calls redraw rows without animating them.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);

        recyclerView.setItemAnimator(null);
        recyclerView.setMotionEventSplittingEnabled(false);

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

        // The adapter reads selectedDocument's pathInfo now, so setData must already have run for
        // the path settings to apply.
        adapter = new SmartListAdapter(getContext(), this, listType, listMode, recyclerView,
                selectedDocument != null ? selectedDocument.pathInfo : null, isMaterialSection,
                -1, null, false);

        // Mode 1 is horizontal, mode 2 is a two-column grid and mode 0 is vertical; any other
        // value sets no layout manager here.
        if (listMode == 1){
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
            // Horizontal list types 6 and 12 get an extra helper attached to the RecyclerView,
            // here a PagerSnapHelper.
            if (listType == 6 || listType == 12) new PagerSnapHelper().attachToRecyclerView(recyclerView);
        } else if (listMode == 2){
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            recyclerView.setAdapter(adapter);
        } else if (listMode == 0){
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
        }

        recyclerView.setAdapter(adapter);

        // Example: section A with items x, y and section B with z gives rows [header A, x, y,
        // header B, z]. Each row's stats points to its own section, and the scroll receiver uses
        // that to find a row's siblings by section title. This loop requires sections to be set.
        documents = new ArrayList<>();
        for(ItemSection s : sections){
            Content sect = new Content();
            // Header rows are typed SECTION and have no id, so every id-based search in this class
            // passes over them.
            sect.properties.put(sect.schema.TYPE, "SECTION");
            sect.stats = s;
            documents.add(sect);

            for(Content d : s.getItems()){
                d.stats = s;
                // Items in accordion sections start with isNew cleared.
                if(s.getHasAccordion()) d.isNew = false;
                documents.add(d);
            }
        }

        adapter.setItems(documents);
        adapter.notifyDataSetChanged();
        recyclerView.bringToFront();

        return rootView;
    }



    @Override public int getLayoutId() {return LayoutIds.fragment_smart_list;}
    @Override public String getTitle() {return title;}
    /**
     * Reports the RecyclerView's height in pixels, not a count of rows.
     */
    @Override public int getItemCount() {return recyclerView.getHeight();}
    /**
     * Forwards the remaining time to the challenge listener, when one is set.
     */
    @Override public void onTimeUpdated(long timeLeft) { if(listener != null)listener.onItemRemoved(timeLeft); }
    /**
     * Marks the document currently being viewed as in progress; this uses whatever onProgress last
     * stored in pendingDocument.
     */
    @Override public void onRefreshRequested() {WikiQuizApplication.appHelper.setDocumentInProgress(getContext(), pendingDocument);}
    /**
     * The completion dialog is shown through handler on its looper, while the row search below
     * runs on the calling thread.
     */
    @Override public void updatePointer(final Content doc, final long timeLeft) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                if(!doc.getType().equals(ItemType.PATH) && timeLeft > 0){
                    dialog = CompleteDocumentDialog.create(getContext(), timeLeft);
                    dialog.show();
                }
            }
        });

        // A missing sort order is stored as 0.
        int pos = doc.getSortOrder() == null ? 0 : doc.getSortOrder();
        if(documents != null)for(int i = 0 ; i < documents.size(); i++){
            Content _doc = documents.get(i);
            // Only the first match is updated. The header rows built in onCreateView get no id, so
            // rows whose getId() returns null are skipped.
            if(_doc.getId() != null && _doc.getId().equals(doc.getId())){
                _doc.setSortOrder(pos);
                _doc.setViewed(doc.isViewed());
                _doc.setVisible(doc.isUnlocked());
                _doc.setMarkedNew(false);
                refreshItem(i);
                break;
            }
        }
    }

    public void setItems(ArrayList<ItemSection> sec, Content selectedDoc) {
        setData(sec, selectedDoc);
    }

    /**
     * Stores sec itself rather than a copy, so changes made to that list before onCreateView are
     * still seen.
     */
    public void setData(ArrayList<ItemSection> sec, Content selectedDoc) {
        sections = new ArrayList<>();
        sections = sec;
        selectedDocument = selectedDoc;
    }


    @Override
    public void onItemSelected(Content doc) {


    }

    /**
     * Sends a reset request for the document, with this fragment as the callback that receives the
     * response.
     */
    @Override
    public void onItemReset(Content doc) {
        loadData(new ResetDocumentRequest(doc.getId()), new ResetDocumentParser(), this);
    }

    /**
     * Fetches a fresh page for doc only when the selected document's path is in mode three. The
     * GET_PATH_ITEM branch of onSuccess merges the resulting DocumentPage into the adapter.
     */
    @Override
    public void onAnswer(Content doc, int timing) {
        if(selectedDocument != null && selectedDocument.pathInfo != null && selectedDocument.pathInfo.isModeThree()) {
            PathItemRequest request = new PathItemRequest(doc.id, false);
            loadData(request, new DocumentPageParser(), this);
        }
    }

    /**
     * The spinner shown here is cancelled by the next onResume.
     */
    @Override
    public void onFinish3() {
        // SHOW DIALOG
        Context context = getContext();
        loadingDialog = new SpinnerDialog(context);
        loadingDialog.onHidden();
        loadingDialog.show();
    }

    //  ON SCROLL TO PATH
    public BroadcastReceiver scrollReceiver = new BroadcastReceiver() {
        // Finds the row whose id equals DOC_ID, keeping the last match, then marks as new every
        // row sharing its section title, including the header row, and scrolls there. Example:
        // with rows [header A, x, y, header B, z] and the id of y, rows 0, 1 and 2 are refreshed
        // and the list scrolls to 2. When no id matches, position stays 0.
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle extras = intent.getExtras();
            long docID  = extras.getLong("DOC_ID",-1);
            ArrayList<Integer> items = new ArrayList<>();
            int position = 0;
            String section = "";

            if(documents != null) {
                for (int i = 0; i < documents.size(); i++) {
                    Content doc = documents.get(i);
                    if (doc.getId() != null && doc.getId() == docID) {
                        section = doc.stats.getTitle();
                        position = i;
                    }
                }

                for (int i = 0; i < documents.size(); i++) {
                    Content doc = documents.get(i);
                    if (section.equals(doc.stats.getTitle())){
                        doc.isNew = true;
                        items.add(i);
                    }
                }

                adapter.setItems(documents);
                for (int i = 0; i < items.size(); i++)adapter.notifyItemChanged(items.get(i));
                recyclerView.scrollToPosition(position);
            }
        }
    };


    //  ON UPDATE DOCUMENT
    public BroadcastReceiver documentReceiver = new BroadcastReceiver() {
        // Copies the server-side fields of the received document onto each row with the same id
        // and refreshes those rows.
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            Content newDoc  = extras.getParcelable("DOCUMENT");

            if(documents != null) for(int i = 0 ; i < documents.size() ; i++){
                Content doc = documents.get(i);
                if(doc  != null && doc.getId() != null && doc.getId().equals(newDoc.getId())){
                    doc.setDeleted(newDoc.getPosition());
                    doc.setGroupId(newDoc.getGroupId());
                    doc.setFavourite(newDoc.isFavourite());
                    doc.setRating(newDoc.getRating());
                    doc.setLastUpdate(newDoc.getLastUpdate());
                    doc.setTimeLimit(newDoc.getTimeLimit());
                    doc.setMaxCount(newDoc.getMaxCount());
                    // The viewed flag can only go from false to true here and is never cleared by
                    // this update.
                    if(!doc.isViewed()) doc.setViewed(newDoc.isViewed());

                    // Sort order only moves down: an existing 5 with an incoming 3 becomes 3,
                    // while an incoming 7 keeps 5. A null incoming order is ignored.
                    if(newDoc.getSortOrder() != null && newDoc.getSortOrder() < doc.getSortOrder())
                        doc.setSortOrder(newDoc.getSortOrder());

                    doc.setMarkedNew(newDoc.isMarkedNew());
                    doc.setVisible(newDoc.isUnlocked());

                    refreshItem(i);
                }
            }

        }
    };

    //  ON FAVOURITE SELECTED
    public BroadcastReceiver favouriteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            boolean send  = extras.getBoolean("favourite");
            // The id is kept as a long, so the comparison is exact for every id.
            long docID  = extras.getLong("DOC_ID",-1);

            // Every row with the id is updated, not just the first.
            if(documents != null) for(int i = 0 ; i < documents.size() ; i++){
                Content doc = documents.get(i);
                if(doc.getId() != null && doc.getId() == docID){
                    doc.setFavourite(send);
                    refreshItem(i);
                }
            }
        }
    };

    //  ON UPDATE COMMENT
    public BroadcastReceiver commentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle extras = intent.getExtras();
            // TOTAL_COMMENTS replaces the stored count rather than being added to it, and DOC_ID
            // defaults to 0 when absent.
            long navigate = extras.getLong("TOTAL_COMMENTS");
            long docID = extras.getLong("DOC_ID");
            String type = extras.getString("COMMENT_ACTION");

            // Only add and remove actions change the count; any other action leaves the rows
            // untouched.
            if((type.equals("COMMENT_ACTION_ADD") || type.equals("COMMENT_ACTION_REMOVE")) && documents != null) for(int i = 0 ; i < documents.size() ; i++){
                Content doc = documents.get(i);
                if(doc.getId() != null && doc.getId().equals(docID)){
                    doc.setTotalComments(navigate);
                    refreshItem(i);
                }
            }
        }
    };

    //  ON UPDATE LIKE
    public BroadcastReceiver likeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle extras = intent.getExtras();
            boolean send  = extras.getBoolean("like");
            long docID  = extras.getLong("DOC_ID",-1);

            // As with favourites, every row with the matching id takes the new like state.
            if(documents != null) for(int i = 0 ; i < documents.size() ; i++){
                Content doc = documents.get(i);
                if(doc.getId() != null && doc.getId() == docID) {
                    doc.setLike(send );
                    refreshItem(i);
                }
            }
        }
    };

    //  ON REMOVE NEW MARK
    public BroadcastReceiver removeNewReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clears the new mark only locally; onProgress is where the server is also told
            // through dataManager.removeNewMark.
            long docID = intent.getExtras().getLong("DOC_ID");

            if(documents != null) for(int i = 0 ; i < documents.size() ; i++){
                Content doc = documents.get(i);
                if(doc != null && doc.getId() != null && doc.getId() == docID){
                    documents.get(i).setMarkedNew(false);
                    if(adapter != null) refreshItem(i);
                }
            }
        }
    };

    //  ON PAUSE VIDEO
    public BroadcastReceiver videoPauseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes the player only when the last selected holder is an
            // AdvancedDocumentViewHolder.
            if(selectedHolder != null && selectedHolder instanceof AdvancedDocumentViewHolder)((AdvancedDocumentViewHolder) selectedHolder).multimediaPlayer.closePlayer();
        }
    };

    /**
     * Posts notifyItemChanged through a new Handler on the calling thread's looper, so the change
     * is applied after the current message completes. Any exception thrown while posting is
     * printed and swallowed.
     */
    public final void refreshItem(final int position) { try { if(adapter != null){ new Handler().post(new Runnable() {@Override public void run() {adapter.notifyItemChanged(position);}});} } catch (Exception e) {e.printStackTrace(); } }

    /**
     * In list type 7, ends a viewing session that onProgress started, so it is not left open while
     * the fragment is paused. In every list type, the selected holder's player is then closed.
     */
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        if(listType == 7 && getContext() != null){
            if(pendingDocument != null && videoStarted){
                dataManager.finishReading(getContext(), pendingDocument);
                AppUtils.onMediaStopped();
                videoStarted = false;
            }
        }

        if (selectedHolder != null && selectedHolder instanceof AdvancedDocumentViewHolder)((AdvancedDocumentViewHolder) selectedHolder).multimediaPlayer.closePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(loadingDialog != null)loadingDialog.cancel();
        // After returning, the first item bound by onProgress is not switched to fullscreen.
        if(pendingPosition != null) skipAutoPlay = true;
        SocketHelper dataManager = this.dataManager;
        // The contains check keeps repeated resumes from adding this fragment to the socket
        // listeners twice.
        if(!dataManager.listeners.contains(this)) dataManager.listeners.add(this);
    }

    /**
     * Handles a snap to position. dir -1 reuses selectedView, and any other value is used as the
     * child index of the view to bind. The work runs only in vertical mode with an in-range
     * position, and the media logic only for list type 7.
     */
    @Override
    public void onProgress(final int position, final int dir) {
        if (listMode != 0 || adapter.getItemCount() == 0  || position >= adapter.getItemCount())return;
        // Playback of the previously selected holder stops before another item is bound.
        if (selectedHolder != null && selectedHolder instanceof AdvancedDocumentViewHolder) ((AdvancedDocumentViewHolder) selectedHolder).multimediaPlayer.stopPlayback();

        if(getContext() instanceof Activity && ((Activity) getContext()).isFinishing())return;
        recyclerView.setSnapTime(false);
        recyclerView.setLastSnap(position);
        final View view = dir == -1 ? selectedView : recyclerView.getChildAt(dir);

        // lastPos is true when position is the adapter's last index, e.g. 4 in a five-row list.
        final boolean lastPos = position ==  Objects.requireNonNull(recyclerView.getAdapter()).getItemCount() - 1;
        // on the last item with no child at the snap index, fall back to the first child
        final View fixView = lastPos  && view == null && dir == 1 ? recyclerView.getChildAt(0) :view;
        if(listType == 7) {

            // Snapping again to the same view does nothing unless a pause came in between, so a
            // re-snap does not restart the media.
            if(selectedView != null && selectedView.equals(fixView) && !paused) return;
            // Any session left open for the previous item is closed before the next one is
            // started.
            if(pendingDocument != null && videoStarted){
                dataManager.finishReading(getContext(), pendingDocument);
                AppUtils.onMediaStopped();
                videoStarted = false;
            }

            // Despite its name, this holds the adapter position of fixView, and it is -1 when the
            // view has no position.
            final int itemCount = recyclerView.getChildAdapterPosition(fixView);
            if (itemCount != -1) {
                final Content item = ((SmartListAdapter) recyclerView.getAdapter()).items.get(itemCount);

                if(recyclerView.getChildViewHolder(fixView) instanceof AdvancedDocumentViewHolder && item.getId() != -1){
                    AdvancedDocumentViewHolder holder = (AdvancedDocumentViewHolder) recyclerView.getChildViewHolder(fixView);
                    try{
                        holder.multimediaPlayer.callback = this;
                        // Fullscreen needs a current session in compact mode, no skip set by
                        // onResume, and either Wi-Fi or files already present for the item.
                        holder.multimediaPlayer.setFullscreen(QuizSession.getCurrent() != null && !skipAutoPlay && QuizSession.getCurrent().isCompactMode() && (AppUtils.isWifiConnected(Objects.requireNonNull(getContext())) || item.filesExist()));
                        holder.multimediaPlayer.bindItem(item);
                        skipAutoPlay = false;
                        if(QuizSession.getCurrent() != null && item.getType().equals(ItemType.GALLERY)) holder.onProgress(0,0);

                        // Playback source: the local file when downloaded, otherwise the URL when
                        // a network is available. Offline media that is not downloaded is stopped
                        // and a toast is shown, and non-media items just stop playback.
                        if(item.isAudioOrVideo() && item.isDownloaded())holder.multimediaPlayer.startPlayback("file:///"+item.getLocalPath());
                        else if(getContext() != null && item.isAudioOrVideo() && AppUtils.isNetworkAvailable(getContext())) holder.multimediaPlayer.startPlayback(item.getUrl());
                        else if(item.isAudioOrVideo())  {holder.multimediaPlayer.stopPlayback(); AppUtils.showToast(getContext(), AppUtils.getTranslation(StringIds.TR_ESTE_DOCUMENTO_NO_ESTA_DISPONIBLE_SIN_CONEXION));}
                        else holder.multimediaPlayer.stopPlayback();

                        refreshItem(position);
                    } catch (Exception e){e.printStackTrace();}
                }

                // Rows with a null id or an id of -1 are not tracked, marked or viewed.
                if(item.getId() != null && item.getId() != -1) {
                    final RecyclerView.ViewHolder holder1 = recyclerView.getChildViewHolder(fixView);
                    // Selection state is updated in a posted runnable, so the checks above still
                    // see the previous selection during this pass.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            pendingDocument = item;
                            pendingPosition = position;
                            selectedView = fixView;
                            selectedHolder = holder1;
                        }
                    });

                    // Clears the new mark on the server through dataManager and on the row itself.
                    if(item.isMarkedNew()){
                        dataManager.removeNewMark(getContext(), item);
                        item.setMarkedNew(false);
                    }

                    // Only galleries, images, videos and audio inside a current session start
                    // viewing. Images are marked completed at once.
                    if(QuizSession.getCurrent() != null && (item.getType().equals(ItemType.GALLERY) || item.getType().equals(ItemType.IMAGE) || item.getType().equals(ItemType.VIDEO) || item.getType().equals(ItemType.AUDIO))){
                        if(item.getType().equals(ItemType.IMAGE))WikiQuizApplication.appHelper.setDocumentCompleted(getContext(), item);
                        // startViewing runs only when no session is open and the item can be
                        // reached, either online or already downloaded.
                        if(!videoStarted && getContext() != null && (AppUtils.isNetworkAvailable(getContext()) || item.isDownloaded())){
                            item.setViewed(true);
                            dataManager.startViewing(getContext(), item);
                            videoStarted = true;
                            // Locked items with a duration get an unlock countdown one second
                            // later through ScrollRunnable.
                            if(!item.isUnlocked() && item.hasDuration()) new Handler().postDelayed(new ScrollRunnable(this, item), 1000);
                        }
                        onDocumentChanged(item);
                    }
                }
            }
            paused = false;
        }
    }

    /**
     * Restarts the viewing session of a still-locked pending document, but only when a network is
     * available.
     */
    @Override
    public void onTime(long time) {
        if(pendingDocument != null && !pendingDocument.isUnlocked() && getContext() != null && AppUtils.isNetworkAvailable(getContext())) dataManager.restartViewing(getContext(), this.pendingDocument.getId());
    }

    /**
     * Asks for the users who completed doc; the GET_COMPLETED_USERS_DOC branch of onSuccess
     * applies the reply.
     */
    @Override public void onDocumentChanged(final Content doc) {sendRequest(new CompletedUsersRequest(doc.getId()), new CompletedUsersParser(getContext(), doc), this); }

    @Override
    public void onSuccess(final String action, final ServiceResponse response) {

        // A failure in the base handling is printed so that the list update below still runs.
        try {super.onSuccess(action, response);} catch (Exception e){e.printStackTrace();}
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(response != null && response.success){
                    if(action.equals("GET_PATH_ITEM")){
                        DocumentPage page = (DocumentPage) response;
                        Content newDoc = page.document;
                        if(newDoc == null) return;
                        SmartListAdapter adapter = SmartListFragment.this.adapter;
                        // Only the first row with the same id is replaced. The new document keeps
                        // the old row's id, section, isNew, isBlocked and isDisplayed values, and
                        // is marked shared and visible.
                        for(int i = 0 ; i < adapter.items.size(); i++) if(newDoc.getId().equals(adapter.items.get(i).getId())){
                            newDoc.isShared = true;
                            newDoc.isNew = adapter.items.get(i).isNew;
                            newDoc.setVisible(true);
                            newDoc.stats = adapter.items.get(i).stats;
                            Content doc = adapter.items.get(i);
                            newDoc.setId(doc.id);
                            newDoc.isBlocked = doc.isBlocked;
                            newDoc.isDisplayed = doc.isDisplayed;
                            adapter.items.set(i, newDoc);
                            break;
                        }
                    }
                    else if(action.equals("GET_COMPLETED_USERS_DOC")){
                        CompletedUsersData page = (CompletedUsersData) response;
                        SmartListAdapter adapter = SmartListFragment.this.adapter;
                        long navigate = page.timestamp;
                        ArrayList<UserProfile> users = page.users;

                        // The count and user list are written to every PATH_WALL row, not to the
                        // row of a single document.
                        int count = page.pageOffset();

                        for (Content doc : adapter.items) {
                            if (doc.getType().equals(ItemType.PATH_WALL)) {
                                doc.setVisible(true);
                                doc.userRating = count;
                                doc.children = users;
                            }
                        }
                    } else return;
                    // Both handled actions end with a full redraw, because the GET_PATH_ITEM
                    // branch may replace an item and the other branch can change several rows.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

}
