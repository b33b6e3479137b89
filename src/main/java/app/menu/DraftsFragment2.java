/*
 * Shows a list of published documents in a RecyclerView and keeps the visible rows in step with
 * local broadcasts. MyContentsFragment fills the documents list and the adapter items from
 * outside. Six receivers, registered in onCreateView and unregistered in onDestroy, find items
 * whose getModifiedAt() matches the broadcast id, patch their fields in place, and post a row
 * redraw through the handler. Pointer updates arrive through updatePointer, which also goes
 * through the handler before it may open a completion dialog. onCreateView must run before any
 * receiver fires, because it creates the handler, the adapter and the registrations.
 */
package app.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.quiz.listener.ItemActionListener;
import app.quiz.listener.SmartListAdapter;
import app.model2.Comment;
import app.model2.Content;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.docs.dialogs.CompleteDocumentDialog;
import app.share.link.callback.RefreshCallback;
import app.socket.PointerListener;
import app.socket.SocketHelper;
import app.docs.model.ItemType;
import app.session.FontProvider;
import app.session.SessionManager;
import app.dialog2.SpinnerDialog;
import app.text.StringUtils;

import java.util.ArrayList;

public class DraftsFragment2 extends BaseContentsFragment implements ServiceCallback, RefreshCallback, ItemActionListener, PointerListener {
    /**
     * Taken from WikiQuizApplication.appHelper in onCreateView. onDestroy removes this fragment
     * from its listeners list.
     */
    public SocketHelper application;
    /**
     * Header view that MyContentsFragment fills with the publication count, so it must be bound in
     * onCreateView before publications arrive.
     */
    public TextView popularTitle;
    /**
     * Created in onCreateView, which runs on the main thread, so the handler is bound to the main
     * looper. Every row redraw and all pointer work are posted through it.
     */
    public Handler handler;
    /**
     * Null until onRefresh first runs. Each onRefresh replaces it, and onResume cancels the
     * current one.
     */
    public SpinnerDialog progressDialog;
    /**
     * Null until MyContentsFragment assigns the publications list, and every receiver does nothing
     * while it is null. The same list is also passed to adapter.setItems.
     */
    public ArrayList<Content> documents;
    public SmartListAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Holds only the most recent dialog from updatePointer, since a later call overwrites the
     * reference. onDestroy dismisses that one.
     */
    public CompleteDocumentDialog documentDialog;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The broadcast manager is looked up through the context, so unregistering is skipped once
        // the fragment has no context.
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.favouriteReceiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.likeReceiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.commentReceiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.updateDocumentReceiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.documentReceiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.pathReceiver);
        }
        // Must match the listener registration made elsewhere. Here the application is only
        // assigned in onCreateView, so it is skipped when no view was created.
        if (this.application != null) {
            this.application.listeners.remove(this);
        }
        // Closes the dialog opened by updatePointer so it does not outlive the fragment.
        if (this.documentDialog != null) {
            this.documentDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes a spinner left open by onRefresh or onFinish3. It is null if neither has run.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    @Override
    public void onSuccess(String path, ServiceResponse response) {
        // If the inherited handling throws, the error is printed and the loading indicator is left
        // as it is.
        try {
            super.onSuccess(path, response);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The indicator is hidden for every response the inherited handler accepts, whether it
        // succeeded or not.
        hideLoading();
        Boolean.TRUE.equals(response.success);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inherited return value is discarded. The lookups below and the returned view use the
        // rootView field instead.
        super.onCreateView(inflater, container, savedInstanceState);
        // Created before the adapter and the receivers, because notifyItemChanged and
        // updatePointer post through it.
        this.handler = new Handler();
        this.popularTitle = (TextView) this.rootView.findViewById(ViewIds.tv_popular_title);
        this.popularTitle.setTypeface(FontProvider.getInstance().medium);

        this.recyclerView = (RecyclerView) this.rootView.findViewById(ViewIds.recycler_draft);
        RecyclerView recyclerView = this.recyclerView;
        getContext();
        // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps the normal item order.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        this.application = WikiQuizApplication.appHelper;


        this.adapter = new SmartListAdapter(getContext(), this, 1, 0, this.recyclerView, null, false, -1, null, false);
        // Registers this fragment to receive the adapter's item events.
        this.adapter.onItemEvent(this);
        this.recyclerView.setAdapter(this.adapter);
        // Tells RecyclerView that adapter changes never resize the view itself, so it can skip
        // relayout on item updates.
        this.recyclerView.setHasFixedSize(true);

        // each call registers the receiver with the given filter and returns a new filter for the next action
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UPDATE_PATH");

        // Following the chain, pathReceiver hears UPDATE_PATH, commentReceiver UPDATE_COMMENT,
        // favouriteReceiver UPDATE_FAVOURITE, likeReceiver UPDATE_LIKE, updateDocumentReceiver
        // UPDATE_PROGRESS and documentReceiver UPDATE_DOCUMENT. Reordering these lines changes
        // which action each receiver hears.
        IntentFilter commentFilter = StringUtils.registerAndCreateFilter(LocalBroadcastManager.getInstance(getContext()), this.pathReceiver, intentFilter, "UPDATE_COMMENT");
        IntentFilter favouriteFilter = StringUtils.registerAndCreateFilter(LocalBroadcastManager.getInstance(getContext()), this.commentReceiver, commentFilter, "UPDATE_FAVOURITE");
        IntentFilter likeFilter = StringUtils.registerAndCreateFilter(LocalBroadcastManager.getInstance(getContext()), this.favouriteReceiver, favouriteFilter, "UPDATE_LIKE");
        IntentFilter progressFilter = StringUtils.registerAndCreateFilter(LocalBroadcastManager.getInstance(getContext()), this.likeReceiver, likeFilter, "UPDATE_PROGRESS");
        IntentFilter documentFilter = StringUtils.registerAndCreateFilter(LocalBroadcastManager.getInstance(getContext()), this.updateDocumentReceiver, progressFilter, "UPDATE_DOCUMENT");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.documentReceiver, documentFilter);
        return rootView;
    }

    /**
     * Passes the parcelled DOCUMENT extra to updateDocument. That method copies sort order,
     * archive flag and progress onto the matching item and clears its pending-sync flag.
     */
    public BroadcastReceiver updateDocumentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Content document = (Content) intent.getExtras().getParcelable("DOCUMENT");
            applyDocumentUpdate(DraftsFragment2.this, document);
        }
    };

    @Override
    public void onProgress(int progress, int max) {
    }

    @Override
    public int getItemCount() {
        return this.recyclerView.getHeight();
    }

    /**
     * Compares DOC_ID, which defaults to -1 when absent, with each item's getModifiedAt(). Every
     * matching item gets the favourite flag, not just the first, and each match posts its own row
     * redraw.
     */
    public BroadcastReceiver favouriteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            boolean isFavourite = extras.getBoolean("favourite");
            long docId = extras.getLong("DOC_ID", -1L);
            if (documents != null) {
                for (int i = 0; i < documents.size(); i++) {
                    Content content = documents.get(i);
                    if (content.getModifiedAt().longValue() == docId) {
                        content.setFavourite(Boolean.valueOf(isFavourite));
                        notifyItemChanged(i);
                    }
                }
            }
        }
    };
    /**
     * Uses the same match-and-redraw loop as favouriteReceiver, but sets the liked flag from the
     * like extra.
     */
    public BroadcastReceiver likeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            boolean isLiked = extras.getBoolean("like");
            long docId = extras.getLong("DOC_ID", -1L);
            if (documents != null) {
                for (int i = 0; i < documents.size(); i++) {
                    Content content = documents.get(i);
                    if (content.getModifiedAt().longValue() == docId) {
                        content.setLiked(Boolean.valueOf(isLiked));
                        notifyItemChanged(i);
                    }
                }
            }
        }
    };
    /**
     * Changes each matching item's last comment according to COMMENT_ACTION. For every action it
     * then sets the total from TOTAL_COMMENTS and redraws the row.
     */
    public BroadcastReceiver commentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            Comment comment = extras.getParcelable("COMMENT");
            long docId = extras.getLong("DOC_ID");
            boolean isLiked = extras.getBoolean("like");
            extras.getLongArray("REMOVED_COMMENTS");
            String commentAction = extras.getString("COMMENT_ACTION");
            long totalComments = extras.getLong("TOTAL_COMMENTS");
            if (documents != null) {
                for (int i = 0; i < documents.size(); i++) {
                    Content content = documents.get(i);
                    if (content.getModifiedAt().equals(docId)) {
                        // ADD replaces the item's last comment with the received comment.
                        if (commentAction.equals("COMMENT_ACTION_ADD")) {
                            content.setLastComment(comment);
                        } else if (commentAction.equals("COMMENT_ACTION_EDIT")) {
                            Comment lastComment = content.getLastComment();
                            if (lastComment.getId().equals(comment.getId())) {
                                lastComment.setText(comment.getText());
                                lastComment.mentions = comment.mentions;
                            }
                        } else if (!commentAction.equals("COMMENT_ACTION_REMOVE") && commentAction.equals("COMMENT_ACTION_LIKE")) {
                            Comment lastComment = content.getLastComment();
                            if (lastComment.getId().equals(comment.getId())) {
                                if (isLiked) {
                                    // Adds the current user's id to the last comment's like list,
                                    // or removes it, as the like extra says. This happens only
                                    // when the liked comment is that last comment.
                                    lastComment.likeUserWorldIds.add(SessionManager.getInstance().getUserId());
                                } else {
                                    lastComment.likeUserWorldIds.remove(SessionManager.getInstance().getUserId());
                                }
                            }
                        }
                        // Runs for every action, including REMOVE, so the shown count always
                        // follows TOTAL_COMMENTS.
                        content.setTotalComments(totalComments);
                        notifyItemChanged(i);
                    }
                }
            }
        }
    };
    /**
     * Passes every document whose getModifiedAt() equals DOC_ID to onItemSelected, which has an
     * empty body in this class.
     */
    public BroadcastReceiver pathReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long docId = intent.getExtras().getLong("DOC_ID", -1L);
            if (documents != null) {
                for (int i = 0; i < documents.size(); i++) {
                    Content content = documents.get(i);
                    if (content.getModifiedAt().longValue() == docId) {
                        onItemSelected(content);
                    }
                }
            }
        }
    };
    /**
     * Merges a full parcelled DOCUMENT into each matching cached item field by field. The cached
     * object is kept, so anything holding it sees the new values.
     */
    public BroadcastReceiver documentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Content content = (Content) intent.getExtras().getParcelable("DOCUMENT");
            if (documents != null) {
                for (int i = 0; i < documents.size(); i++) {
                    Content oldDocument = documents.get(i);
                    if (oldDocument.getModifiedAt().equals(content.getModifiedAt())) {
                        oldDocument.setLastComment(content.getLastComment());
                        oldDocument.setDescription(content.getDescription());
                        oldDocument.setName(content.getName());
                        oldDocument.setImage(content.getImage());
                        oldDocument.setAuthor(content.getAuthor());
                        oldDocument.setLikesCount(content.getLikesCount());
                        oldDocument.setQuestions(content.getQuestions());
                        oldDocument.setState(content.getState());
                        // Archiving is one-way here: an archived cached item stays archived even
                        // if the incoming flag is false. An unarchived item takes the incoming
                        // flag.
                        if (!oldDocument.getIsArchived()) {
                            oldDocument.setIsArchived(content.getIsArchived());
                        }
                        // Sort order only moves down. For example, cached 5 with incoming 3
                        // becomes 3, while incoming 7 leaves 5. A cached item without an order takes the incoming one.
                        if (content.getSortOrder() != null && (oldDocument.getSortOrder() == null || content.getSortOrder().intValue() < oldDocument.getSortOrder().intValue())) {
                            oldDocument.setSortOrder(content.getSortOrder());
                        }
                        // Pending-sync and progress are copied as sent, unlike the archive flag
                        // and sort order above.
                        oldDocument.setSyncPending(content.getSyncPending());
                        oldDocument.setProgressData(content.getProgressData());
                        DraftsFragment2.this.notifyItemChanged(i);
                    }
                }
            }
        }
    };

    /**
     * Static bridge that updateDocumentReceiver uses to reach updateDocument on the given
     * fragment.
     */
    public static void applyDocumentUpdate(DraftsFragment2 draftsFragment, Content content) {
        draftsFragment.updateDocument(content);
    }

    /**
     * Updates only the first item whose getModifiedAt() equals the update's, then stops, unlike
     * the receivers. A null sort order is stored as 0, while 4 stays 4. The whole adapter is
     * refreshed directly instead of through the handler, so callers must already be on the main
     * thread, as the receivers and updatePointer's post are.
     */
    public final void updateDocument(Content updatedDocument) {
        int order;
        if (updatedDocument.getSortOrder() == null) {
            order = 0;
        } else {
            order = updatedDocument.getSortOrder().intValue();
        }
        if (documents != null) {
            for (int i = 0; i < documents.size(); i++) {
                Content currentDocument = documents.get(i);
                if (currentDocument.getModifiedAt().equals(updatedDocument.getModifiedAt())) {
                    currentDocument.setSortOrder(Integer.valueOf(order));
                    currentDocument.setIsArchived(updatedDocument.getIsArchived());
                    currentDocument.setProgressData(updatedDocument.getProgressData());
                    currentDocument.setSyncPending(Boolean.valueOf(false));
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public void onTimeUpdated(long l2) {

    }

    @Override
    public void onItemSelected(Content content) {

    }

    @Override
    public void onAnswer(Content content, int answer) {

    }

    @Override
    public void onItemReset(Content content) {

    }

    @Override
    public void updatePointer(final Content content, final long time) {
        // Both parameters are final so the posted Runnable can capture them. The handler moves the
        // work onto the main thread.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // The list is updated on the main thread, before the dialog appears.
                updateDocument(content);
                // PATH items only update the list. Any other type also opens a
                // CompleteDocumentDialog built with the time, and the dialog is kept so onDestroy
                // can dismiss it.
                if (!content.getItemType().equals(ItemType.PATH))
                {
                    DraftsFragment2.this.documentDialog = CompleteDocumentDialog.create(DraftsFragment2.this.getContext(), time);
                    DraftsFragment2.this.documentDialog.show();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Each call builds a new SpinnerDialog and overwrites progressDialog, so onResume cancels
        // only the newest one.
        Context context = getContext();
        this.progressDialog = new SpinnerDialog(context);
        this.progressDialog.prepare();
        this.progressDialog.show();
    }

    /** An item of the list is about to open: the spinner shows meanwhile. */
    @Override
    public void onFinish3() {
        // Reuses onRefresh, so the spinner is stored and later cancelled in the same way.
        onRefresh();
    }

    @Override
    public int getLayoutId() {
        // Supplies the layout id to the inherited fragment.
        return LayoutIds.fragment_draft;
    }

    @Override
    public String getTitle() {
        // Translated text that MyContentsPagerAdapter uses as this page's tab title.
        return AppUtils.getTranslation(StringIds.TR_PUBLICACIONES);
    }

    /**
     * Does nothing until the adapter exists. The handler is assigned before the adapter, so the
     * post always has a handler. The catch covers only the posting: an exception inside the
     * Runnable happens later on the handler and is not caught here.
     */
    public final void notifyItemChanged(final int index) {
        try {
            if (adapter != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DraftsFragment2.this.adapter.notifyItemChanged(index);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
