/*
 * Shows a document's comments in pages of 50 and keeps them in step with comment broadcasts.
 * loadComments requests a page at pageOffset; onSuccess advances the offset, stores the page as
 * the pending comments list and asks for its authors' friend data, and only that second reply
 * moves the pending comments into the adapter. The broadcast receiver edits, removes and likes
 * comments in the adapter for the shown document, and a new comment goes through the same friend
 * request. Network replies are posted to the handler created in onCreateView before the list and
 * labels are touched.
 */
package app.document.ui;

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

import app.text.StringUtils;
import common.util.AppUtils;

import app.core2.QuizPreferences;
import com.zenmeren.wikiquiz.R;
import app.api.base.BaseService;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.api.comments.CommentsParser;
import app.api.comments.CommentsRequest;
import app.api.comments.CommentsResult;
import app.api.friends.UsersParser;
import app.api.friends.FriendsByIdRequest;
import app.api.friends.FriendsResponse;
import app.model.Column;
import app.model2.Comment;
import app.model2.Content;
import app.model2.DocumentPath;
import app.model2.QuizSession;
import app.session.FontProvider;
import app.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentsFragment extends BaseDocumentFragment implements ServiceCallback {

    public Context context;
    public Content document;
    public RecyclerView commentsList;
    public TextView placeholderText;
    public View contentLayout;

    /**
     * Pending batch waiting for its authors' friend data; replaced by each page or new comment and
     * read again when the friend reply arrives.
     */
    public List<Comment> comments;
    public CommentAdapter commentsAdapter;
    /**
     * Set from each page reply: true while shown plus fetched comments stay below the document's
     * comment count; the scroll listener reads it.
     */
    public boolean hasMorePages;
    /**
     * Offset of the next page; grows by 50 per page reply and by one per comment added through the
     * receiver, so later pages skip the extra row.
     */
    public int pageOffset = 0;
    public Handler handler;


    /**
     * Applies comment changes broadcast for any document; the extras are read first, and nothing
     * changes unless DOC_ID matches the shown document.
     */
    public BroadcastReceiver commentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            Bundle extras = intent.getExtras();
            Comment comment = extras.getParcelable("COMMENT");
            long docId = extras.getLong("DOC_ID");
            boolean isLike = extras.getBoolean("like");
            long[] removedComments = extras.getLongArray("REMOVED_COMMENTS");
            String commentAction = extras.getString("COMMENT_ACTION");
            if (document.getId().equals(docId)) {
                boolean postUpdate = true;

                if (commentAction.equals("COMMENT_ACTION_ADD")) {
                    addComment(comment);
                    // The new comment shifts server paging by one; the adapter is redrawn when the
                    // friend reply arrives, which is why no redraw is posted here.
                    pageOffset++;
                    updateEmptyState();
                    postUpdate = false;
                } else if(commentAction.equals("COMMENT_ACTION_EDIT")) {
                    for (int i = 0; i < commentsAdapter.items.size(); i++) {
                        Comment commentPos = commentsAdapter.items.get(i);
                        // Every item with a matching id gets the new text and mentions.
                        if (commentPos.getId().equals(comment.getId())) {
                            commentPos.setText(comment.getText());
                            commentPos.mentions = comment.mentions;
                        }
                    }
                } else if(commentAction.equals("COMMENT_ACTION_REMOVE")) {
                    for (int i = 0; i < removedComments.length; i++) {
                        for (int i2 = 0; i2 < commentsAdapter.items.size(); i2++) {
                            // Stepping i2 back after a removal re-checks the item that slid into
                            // that slot, so adjacent matches are all removed.
                            if(commentsAdapter.items.get(i2).getId().equals(removedComments[i])){
                                commentsAdapter.items.remove(i2);
                                i2--;
                            }
                        }
                    }

                    // The first remaining item becomes the document's last comment; an emptied
                    // list leaves that value unchanged.
                    if(commentsAdapter.items.size() > 0){
                        document.setLastComment(commentsAdapter.items.get(0));
                    }

                } else if(commentAction.equals("COMMENT_ACTION_LIKE"))  {
                    for (int i = 0; i < commentsAdapter.items.size(); i++) {
                        Comment commentPos = commentsAdapter.items.get(i);
                        if(comment != null){
                            if (commentPos.getId().equals(comment.getId())) {
                                // Likes add and unlikes remove the current user's id; a broadcast
                                // without COMMENT leaves every item unchanged.
                                if (isLike) {
                                    commentPos.likeUserWorldIds.add(SessionManager.getInstance().getUserId());
                                } else {
                                    commentPos.likeUserWorldIds.remove(SessionManager.getInstance().getUserId());
                                }
                            }
                        }
                    }
                } else {
                    // Unknown actions change nothing, so no redraw is made.
                    postUpdate = false;
                }

                if(postUpdate){
                    commentsAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_document_comments;
    }

    @Override
    public String getTitle() {
        return AppUtils.getString(R.string.TR_COMENTARIOS);
    }

    @Override
    public void initContent() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call sets up rootView, which everything below reads; without arguments no
        // views, requests or receiver are set up.
        super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null) {
            handler = new Handler();
            this.context = getActivity();
            Content dataDoc = getArguments() != null ? (Content) getArguments().getParcelable("ARGS_DOCUMENT") : null;
            this.document = dataDoc;

            DocumentPath documentPath = getArguments().getParcelable("ARGS_PATH");
            if(documentPath != null){
                // A path passed alongside overrides the document's own path info.
                document.pathInfo = documentPath;
            }

            placeholderText = (TextView) rootView.findViewById(R.id.tv_show_doc_placeholder);
            placeholderText.setTypeface(FontProvider.getInstance().medium);
            contentLayout = rootView.findViewById(R.id.view_show_doc_layout);

            // With comments turned off for the session, no adapter or list is built and no request
            // is sent; only the placeholder and receiver are prepared.
            if (QuizSession.getCurrent().isCommentsEnabled()) {
                commentsAdapter = new CommentAdapter(getActivity());
                commentsList = (RecyclerView) rootView.findViewById(R.id.recycler_comments);
                commentsList.setHasFixedSize(false);
                commentsList.setLayoutManager(new LinearLayoutManager(getActivity()));
                commentsList.setAdapter(commentsAdapter);

                if (AppUtils.isOnline(context)) {
                    // Invalidate the cached comments response so the list is reloaded
                    QuizPreferences prefs = QuizPreferences.getInstance();
                    HashMap<String, String> cache = prefs.loadResponseCache();
                    if (cache != null)
                        cache.remove("COMMENTS");
                    prefs.saveResponseCache(cache);
                }

                loadComments();
                commentsList.addOnScrollListener(new CommentsScrollListener(this));
            }

            IntentFilter filter = StringUtils.createFilter("UPDATE_COMMENT");
            // Unregistering first keeps a recreated view from registering the same receiver twice.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(commentReceiver);
            LocalBroadcastManager.getInstance(context).registerReceiver(commentReceiver, filter);
        }

        return rootView;
    }

    /**
     * Requests up to 50 comments from pageOffset; the loading state shown here is hidden by the
     * friend-data branch of onSuccess or by onError.
     */
    public final void loadComments() {
        showLoading();
        new BaseService<>(new CommentsParser()).enqueue(new CommentsRequest(document.getId(), pageOffset, 50), this);
    }

    /**
     * Replaces the pending comment batch with just this one, so the friends reply adds it on its
     * own. A null pending batch is simply replaced.
     */
    public final synchronized void addComment(Comment comment){
        if (comments != null) {
            comments.clear();
        }
        comments = new ArrayList<>();
        comments.add(comment);
        // The batch holds exactly the one new comment here, so the friend request is always sent.
        if (comments != null && comments.size() > 0) {
            loadFriendsById();
        }
    }

    @Override
    public void onSuccess(final String tag, final ServiceResponse response) {

        // If the base handler throws, the trace is printed and the reply is dropped without
        // touching the views.
        try {
            super.onSuccess(tag, response);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Posting to the handler made in onCreateView keeps all view and adapter changes on that
        // handler's thread.
        handler.post( () -> {
            if (response != null && response.success && "COMMENTS".equals(tag)) {
                CommentsResult result = (CommentsResult) response;

                // The offset moves by the full page size even when fewer rows come back.
                pageOffset = pageOffset + 50;

                // Example: 50 shown, 50 received and a count of 120 give 100 < 120, so more pages;
                // a following page of 20 gives 120, not below 120, so paging stops.
                if (commentsAdapter.getItemCount() + result.comments.size() < document.getCommentCount()) {
                    hasMorePages = true;
                } else {
                    hasMorePages = false;
                }

                if(comments != null){
                    comments.clear();
                }
                comments = result.comments;

                if (comments != null && comments.size() > 0) {
                    loadFriendsById();
                }else{
                    // An empty page skips the friend request and only refreshes the placeholder,
                    // and only while the fragment is attached.
                    if(isAdded()){
                        updateEmptyState();
                    }
                }

            } else if (response != null && response.success && "GET_FRIENDS_BY_ID".equals(tag)) {
                FriendsResponse resultList = (FriendsResponse) response;

                for (Comment comment: comments) {
                    if (resultList.friendsById.get(comment.getUserId()) != null) {
                        resultList.friendsById.get(comment.getUserId()).isFriend().booleanValue();
                    }
                }

                // A single pending comment, whether new from the receiver or a one-row page, goes
                // through the adapter's addComment and refreshes the placeholder; larger batches
                // are appended in order.
                if(comments.size() == 1){
                    commentsAdapter.addComment(comments.get(0));
                    updateEmptyState();
                }else{
                    commentsAdapter.items.addAll(comments);
                }

                hideLoading();
                commentsAdapter.notifyDataSetChanged();
            }
        });
    }

    public void updateEmptyState() {
        // With no items, the placeholder text follows connectivity at this moment: no comments
        // when online, comments unavailable when offline.
        if (commentsAdapter.getItemCount() == 0) {
            int placeholderTextResId = AppUtils.isOnline(context)
                    ? R.string.TR_NO_HAY_NINGUN_COMENTARIO
                    : R.string.TR_NO_PUEDES_VER_LOS_COMENTARIOS;
            placeholderText.setText(AppUtils.getString(placeholderTextResId));
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(commentReceiver);
    }

    @Override
    public void onError(Column error) {
        // Only the loading state is cleared; pageOffset stays put, so the next bottom scroll asks
        // for the same page again.
        hideLoading();
    }

    //Carga los datos de amigos de los autores de los comentarios
    public final void loadFriendsById() {
        // Joins author ids with ';' in list order, keeping duplicates: ids 7, 9, 7 give 7;9;7.
        StringBuilder linkedWorldIds = new StringBuilder();
        for (Comment c: comments) {
            if (linkedWorldIds.length() != 0) {
                linkedWorldIds.append(";");
            }
            linkedWorldIds.append(c.getUserId());
        }
        sendRequest(new FriendsByIdRequest(linkedWorldIds.toString()), new UsersParser(), this);
    }
}
