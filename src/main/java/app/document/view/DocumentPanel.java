/*
 * Drives a document screen's action bar: favourite, like, share, download or erase, play, rate,
 * send to chat, and comments with @-mentions. Each action appears only when the QuizSession flags
 * allow it, and bindDocument also checks the Content's own flags. The constructor looks up every
 * view and wires click tags once. bindDocument must attach a Content before any click, receiver or
 * icon update runs, because all of them read the document field. onClick passes each view's string
 * tag to handleAction, whose branches close the other open panels, update the local Content, call
 * the SocketHelper service and report to the LinkActions listener. Local broadcasts keep the
 * favourite and like icons in step and feed download or erase progress to the current manager, and
 * the static requestInProgress flag is shared by every instance.
 */
package app.document.view;

import com.linkedin.android.spyglass.mentions.MentionSpanConfig;
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizerConfig;
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizer;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.suggestions.SuggestionsResult;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsResultListener;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.zenmeren.wikiquiz.WikiQuizApplication;
import com.linkedin.android.spyglass.ui.MentionsEditText;

import app.api.base.ServiceResponse;
import app.core2.DrawableResources;
import app.core2.LayoutIds;
import app.core2.QuizPreferences;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.dialog2.ActionDialog;
import app.dialog2.BaseDialog;
import app.dialog2.NetworkConnectionDialog;
import app.dialog2.SpinnerDialog;
import app.docs.download.DocumentEraser;
import app.docs.download.DocumentationDownloadManager;
import app.docs.model.ItemType;
import app.document.detail.DocumentActivity;
import app.document.ui.CommentAdapter;
import app.friends.adapters.FriendListAdapter;
import app.friends.adapters.OnFriendClickListener;
import app.model2.ColorSettings;
import app.model2.Comment;
import app.model2.Content;
import app.model2.QuizSession;
import app.model2.UserProfile;
import app.session.FontProvider;
import app.session.Navigator;
import app.session.SessionManager;
import app.share.link.callback.LinkActions;
import app.share.link.callback.LinkListener;
import app.socket.SocketHelper;
import app.util.AppLog;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DocumentPanel
    implements
        View.OnClickListener,
        LinkSharePresenter.Listener,
        LinkListener,
        DocumentationDownloadManager.DownloadViewCallback,
        DocumentEraser.EraseCallback,
        app.share.link.callback.LinkMarkerB,
        QueryTokenReceiver,
        SuggestionsResultListener,
        SuggestionsVisibilityManager
{
    /**
     * Tokenizer settings for the comment input, built once for all panels when the class loads.
     */
    public static final WordTokenizerConfig textConfig;
    /**
     * Built once when the class loads, so mentions use the ColorSettings text color of that
     * moment, and later theme changes never reach this config.
     */
    public static final MentionSpanConfig mentionSpanConfig;

    /**
     * Static, so every panel shares it. An offline tap on favourite, like or rating sets it true.
     * While it stays true, further offline taps skip the reconnect branch and run their action
     * directly. This class only ever sets it to true.
     */
    public static boolean requestInProgress = false;

    static {
        String lineSeparator = System.getProperty("line.separator");
        String endChars = new StringBuilder(" .").append(System.getProperty("line.separator")).toString();
        // Word breaks are a space, a period and the platform line separator. No explicit
        // characters are configured, which is why onQueryReceived tests the raw token text for a
        // leading "@" itself.
        textConfig = new WordTokenizerConfig.Builder().setLineSeparator(lineSeparator).setThreshold(0).setMaxNumKeywords(1).setExplicitChars("").setWordBreakChars(endChars).build();
        int defaultTextColor = Color.parseColor("#00a0dc");
        int selectedBackgroundColor = Color.parseColor("#0077b5");
        // Read during class initialisation, so ColorSettings.getFirstInstance() must already
        // return a usable instance the first time DocumentPanel is referenced.
        int themeTextColor = ColorSettings.getFirstInstance().getTextColor();
        // falls back to the default mention color when the theme has none (-1)
        int mentionTextColor = themeTextColor != -1 ? themeTextColor : defaultTextColor;
        // Unselected mentions get a background of 0. Selected mentions use selectedBackgroundColor
        // behind them.
        mentionSpanConfig = new MentionSpanConfig.Builder().setMentionTextColor(mentionTextColor).setMentionTextBackgroundColor(0).setSelectedMentionTextColor(-1).setSelectedMentionTextBackgroundColor(selectedBackgroundColor).build();
    }

    /**
     * Set from the constructor's context. It is used for every broadcast registration, dialog,
     * service call and cast to Activity, DocumentActivity or OnFriendClickListener. The progress
     * callbacks check it for null before touching LocalBroadcastManager.
     */
    public Context appContext;
    /** Names the document screen uses for the context, the mention input, list and adapter, and the two receivers. */
    public Context context;
    /**
     * Same MentionsEditText as commentInput; the constructor assigns both names to one view.
     */
    public MentionsEditText friendsInput;
    /**
     * Same RecyclerView as mentionsList. It is assigned only when the panel is built inside a
     * DocumentActivity, and stays null otherwise.
     */
    public RecyclerView suggestionsList;
    public FriendListAdapter suggestionsAdapter;
    /**
     * Points to favouriteReceiver, which bindDocument registers for UPDATE_FAVOURITE.
     */
    public BroadcastReceiver updateFavouriteReceiver;
    /**
     * Points to likeReceiver, which bindDocument registers for UPDATE_LIKE.
     */
    public BroadcastReceiver refreshReceiver;
    /**
     * Application-wide service used for like, favourite and rating requests, and for reconnecting
     * after an offline tap.
     */
    public SocketHelper docService;
    public ColorSettings theme;
    /**
     * The bound Content, null until bindDocument runs. Every action branch, receiver and icon
     * update dereferences it.
     */
    public Content document;
    /**
     * Replaced with a new manager for each download started from handleAction.
     * downloadProgressReceiver forwards progress to whichever instance is current.
     */
    public DocumentationDownloadManager downloader;
    /**
     * Replaced with a new eraser each time a downloaded document is tapped. eraseProgressReceiver
     * forwards progress to the current one.
     */
    public DocumentEraser eraser;
    /**
     * Replaced on every onUpdate call, so onDismiss closes only the most recent spinner.
     */
    public SpinnerDialog responseDialog;
    /**
     * Records which action was tapped when the offline reconnect branch ran: 2 for favourite, 12
     * for like and 3 for rating.
     */
    public int pendingAction;
    public LinkActions listener;
    /**
     * Share panel presenter, created anew each time the share view opens. onLinkResponse forwards
     * to it, so a share opening must come before the link responses it handles.
     */
    public LinkSharePresenter detailsPopup;
    
    public ImageView favButton;
    public ImageView likeButton;
    public ImageView shareButton;
    public ImageView downloadButton;
    public ImageView commentButton;
    public ImageView playButton;
    public ImageView rateButton;
    public LottieAnimationView heartAnimation;
    
    /**
     * The five rating icons in order, tagged "0" to "4". The list is built only when rating is
     * enabled and the rating bar exists, and toggleRatingBar iterates it.
     */
    public ArrayList<ImageView> rateIcons;
    public CommentAdapter commentsAdapter;
    public View sendChatContainer;
    
    public View favContainer;
    public View likeContainer;
    public View shareContainer;
    public View downloadContainer;
    public View commentContainer;
    public View playContainer;
    public View rateContainer;
    
    public View shareButtonSelector;
    public View downloadButtonSelector;
    public View rateButtonSelector;
    public View commentButtonSelector;
    public View sendChatButtonSelector;
    public View playButtonSelector;
    
    public TextView emoji1View;
    public TextView emoji2View;
    public TextView emoji3View;
    public TextView emoji4View;
    public TextView emoji5View;
    public TextView emoji6View;
    public TextView emoji7View;
    public View ratingBar;
    public View ratingIconContainer;
    
    public View commentEditContainer;
    public View commentLayout;
    /**
     * Final, so the constructor assigns it exactly once, even when comments are disabled.
     */
    public final ImageView sendCommentButton;
    public MentionsEditText commentInput;
    public RecyclerView commentsList;
    public RecyclerView mentionsList;
    public View suggestionsContainer;
    /**
     * Created only when the context is a DocumentActivity; displaySuggestions calls into it.
     */
    public PopupWindow suggestionsPopup;
    public FriendListAdapter mentionsAdapter;

    public TextView responseText;
    public TextView usernameView;
    public ImageView closeButton;
    public View responseTitle;
    /**
     * Id of the comment being answered; null sends the next comment as top-level. showComment sets
     * it, and closing the comment layout in handleAction clears it.
     */
    public Long replyToId;
    /**
     * When true, share and comment taps go to the listener instead of toggling panels here. Chat
     * taps also skip closing the other panels.
     */
    public boolean embedded;
    /**
     * Holds the last query token whose lower-cased text began with "@".
     */
    public QueryToken mentionQuery;
    public View shareDocsView;
    
    /**
     * Forwards download progress to the current downloader. It is registered in onShowProgress and
     * removed in onFinish2, so it only receives while a download is shown.
     */
    public BroadcastReceiver downloadProgressReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Bundle extras = intent.getExtras();
            // Missing extras fall back to 0 progress, 100 of 100 bytes and no error, so a bare
            // broadcast reports a start with nothing pending.
            float progress = extras.getFloat("PROGRESS", 0.0F);
            float downloaded = extras.getFloat("B_DOWNLOADED", 100.0F);
            float total = extras.getFloat("B_TOTAL", 100.0F);
            boolean error = extras.getBoolean("ERROR", false);
            DocumentPanel.this.downloader.onProgress(progress, downloaded, total, error);
        }
    };

    /**
     * Forwards erase progress to the current eraser between onEraseStarted and onEraseFinished. It
     * reads the same extra keys as the download receiver, including B_DOWNLOADED for the erased
     * amount.
     */
    public BroadcastReceiver eraseProgressReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Bundle extras = intent.getExtras();
            float progress = extras.getFloat("PROGRESS", 0.0F);
            float erased = extras.getFloat("B_DOWNLOADED", 100.0F);
            float total = extras.getFloat("B_TOTAL", 100.0F);
            extras.getBoolean("ERROR", false);
            DocumentPanel.this.eraser.onProgress(progress, erased, total);
        }
    };
    /**
     * Applies favourite changes broadcast under UPDATE_FAVOURITE. A broadcast without DOC_ID
     * carries -1 and only matches a document whose id is -1.
     */
    public BroadcastReceiver favouriteReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Bundle extras = intent.getExtras();
            boolean favourite = extras.getBoolean("favourite");
            long docId = extras.getLong("DOC_ID", -1L);

            // Needs a bound document with a non-null id. bindDocument sets the document before
            // registering this receiver, which guarantees the first part.
            if (document.getId().longValue() == docId)
            {
                document.setFavourite(Boolean.valueOf(favourite));
                updateFavIcon();
            }
        }
    };
    /**
     * Applies like changes broadcast under UPDATE_LIKE, using the same id match as the favourite
     * receiver, then redraws the like icon.
     */
    public BroadcastReceiver likeReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Bundle extras = intent.getExtras();
            boolean liked = extras.getBoolean("like");
            long docId = extras.getLong("DOC_ID", -1L);

            if (document.getId().longValue() == docId)
            {
                document.setLiked(Boolean.valueOf(liked));
                updateLikeIcon();
            }
        }
    };

    /**
     * Closes the spinner created by the latest onUpdate, so responseDialog must already exist when
     * this is called.
     */
    @Override
    public void onDismiss()
    {
        this.responseDialog.dismiss();
    }

    /**
     * Stops listening for erase progress once the erase ends. If the receiver was never
     * registered, the IllegalArgumentException catch only logs.
     */
    @Override
    public void onEraseFinished()
    {
        if (this.appContext != null) {
            try {
                LocalBroadcastManager.getInstance(this.appContext).unregisterReceiver(this.eraseProgressReceiver);
            } catch (IllegalArgumentException ex) {
                AppLog.logDebug("IllegalArgumentException catched: broadcastEraseProgress receiver is not registered");
            }
        }

    }

    /**
     * Starts listening for SEND_ERASE_PROGRESS broadcasts. When appContext is null nothing is
     * registered, and onEraseFinished skips the unregister as well.
     */
    @Override
    public void onEraseStarted()
    {
        if(this.appContext != null) {
            IntentFilter progressFilter = new IntentFilter("SEND_ERASE_PROGRESS");
            LocalBroadcastManager.getInstance(this.appContext).registerReceiver(this.eraseProgressReceiver, progressFilter);
        }
    }

    /**
     * Stops listening for download progress once the download finishes, with the same null check
     * and logging catch as the erase path.
     */
    @Override
    public void onFinish2()
    {
        if (this.appContext != null) {
            try {
                LocalBroadcastManager.getInstance(this.appContext).unregisterReceiver(this.downloadProgressReceiver);
            } catch (IllegalArgumentException ex) {
                AppLog.logDebug("IllegalArgumentException catched: broadcastDownloadProgress receiver is not registered");
            }
        }

    }

    /**
     * Download progress arrives on the countdown_broadcast action, so that is the filter the
     * download receiver is registered with.
     */
    @Override
    public void onShowProgress()
    {
        if(this.appContext != null) {
            IntentFilter progressFilter = new IntentFilter("countdown_broadcast");
            LocalBroadcastManager.getInstance(this.appContext).registerReceiver(this.downloadProgressReceiver, progressFilter);
        }
    }

    /**
     * Shows a new spinner on each call. A null message leaves the dialog's default text, and any
     * non-zero progress adds a progress bar. For example, onUpdate(null, 0) gives a plain spinner
     * and onUpdate("x", 5) gives text plus a bar.
     */
    @Override
    public void onUpdate(String message, int progress) {
        Context context = this.appContext;
        responseDialog = new SpinnerDialog(context);

        if(message != null)
            this.responseDialog.setMessage(message);
        if(progress != 0)
            this.responseDialog.showProgressBar();
        responseDialog.show();
    }

    /**
     * Static entry point for code that holds only a panel reference. The panel must already have a
     * document bound.
     */
    public static void refreshDownloadState(DocumentPanel panel) {
        panel.updateDownloadIcon();
    }

    /**
     * Every id looked up below must exist in the given view, because most results are dereferenced
     * immediately. The feature blocks read QuizSession each time, so without a session the chat,
     * comment, rating, favourite and like controls are all hidden.
     */
    public DocumentPanel(View view, Context context, LinkActions listener, boolean embedded)
    {
        this.appContext = context;
        this.context = context;
        this.updateFavouriteReceiver = this.favouriteReceiver;
        this.refreshReceiver = this.likeReceiver;
        this.listener = listener;
        this.theme = ColorSettings.getFirstInstance();
        this.docService = WikiQuizApplication.appHelper;
        this.embedded = embedded;
        this.responseTitle = view.findViewById(ViewIds.container_response_title);
        this.responseText = (TextView) view.findViewById(ViewIds.tv_response);
        this.usernameView = (TextView) view.findViewById(ViewIds.tv_username);
        this.closeButton = (ImageView) view.findViewById(ViewIds.iv_close_response_comment);
        // The reply header's close button reuses the comment container's click. Closing a reply
        // therefore runs handleAction with "MAKE_COMMENT" and resets the reply state, provided
        // comments are enabled and the tag is set.
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DocumentPanel.this.commentContainer.callOnClick();
            }
        });
        this.responseText.setTypeface(FontProvider.getInstance().medium);
        this.usernameView.setTypeface(FontProvider.getInstance().medium);
        this.usernameView.setTextColor(this.theme.getTextColor());
        // The replying-to text starts with an empty name filled into the format. showComment
        // writes the author's name into usernameView instead.
        this.responseText.setText(String.format(AppUtils.getTranslation(StringIds.TR_RESPONDIENDO_A_X), ""));
        ArrayList<TextView> emojiViews = new ArrayList<>();
        this.emoji1View = (TextView) view.findViewById(ViewIds.emoji1);
        this.emoji2View = (TextView) view.findViewById(ViewIds.emoji2);
        this.emoji3View = (TextView) view.findViewById(ViewIds.emoji3);
        this.emoji4View = (TextView) view.findViewById(ViewIds.emoji4);
        this.emoji5View = (TextView) view.findViewById(ViewIds.emoji5);
        this.emoji6View = (TextView) view.findViewById(ViewIds.emoji6);
        this.emoji7View = (TextView) view.findViewById(ViewIds.emoji7);
        emojiViews.add(this.emoji1View);
        emojiViews.add(this.emoji2View);
        emojiViews.add(this.emoji3View);
        emojiViews.add(this.emoji4View);
        emojiViews.add(this.emoji5View);
        emojiViews.add(this.emoji6View);
        emojiViews.add(this.emoji7View);
        // All seven emoji views share the INSERT_EMOJI tag, so handleAction appends the text of
        // whichever one was tapped.
        Iterator<TextView> emojiIterator = emojiViews.iterator();

        while(emojiIterator.hasNext()) {
            TextView emojiView = emojiIterator.next();
            emojiView.setTag("INSERT_EMOJI");
            emojiView.setOnClickListener(this);
        }

        this.commentButtonSelector = view.findViewById(ViewIds.selector_comment_button);
        this.rateButtonSelector = view.findViewById(ViewIds.selector_rate_button);
        this.downloadButtonSelector = view.findViewById(ViewIds.selector_download_button);
        this.sendChatButtonSelector = view.findViewById(ViewIds.selector_send_chat_button);
        this.playButtonSelector = view.findViewById(ViewIds.selector_play_button);
        this.shareButtonSelector = view.findViewById(ViewIds.selector_share_button);
        // Selector bars take the theme text color. Their visibility later marks which panel is
        // open or which state, such as shared or downloaded, holds.
        this.commentButtonSelector.setBackgroundColor(this.theme.getTextColor());
        this.rateButtonSelector.setBackgroundColor(this.theme.getTextColor());
        this.downloadButtonSelector.setBackgroundColor(this.theme.getTextColor());
        this.sendChatButtonSelector.setBackgroundColor(this.theme.getTextColor());
        this.playButtonSelector.setBackgroundColor(this.theme.getTextColor());
        this.shareButtonSelector.setBackgroundColor(this.theme.getTextColor());
        // The comments list shows only the single comment being answered, which showComment puts
        // in the adapter.
        this.commentsAdapter = new CommentAdapter(context, true, false);
        this.commentsList = (RecyclerView) view.findViewById(ViewIds.recycler_comments);
        this.commentsList.setHasFixedSize(true);
        this.commentsList.setLayoutManager(new LinearLayoutManager(context, 1, false));
        this.commentsList.setAdapter(this.commentsAdapter);
        this.favButton = (ImageView) view.findViewById(ViewIds.show_doc_fragment_fav_button);
        this.likeButton = (ImageView) view.findViewById(ViewIds.show_doc_fragment_like_button);
        this.shareButton = (ImageView) view.findViewById(ViewIds.show_doc_share_button);
        this.downloadButton = (ImageView) view.findViewById(ViewIds.show_doc_fragment_download_button);
        this.commentButton = (ImageView) view.findViewById(ViewIds.show_doc_comment_button);
        this.playButton = (ImageView) view.findViewById(ViewIds.show_doc_action_bar_image_button_play);
        this.rateButton = (ImageView) view.findViewById(ViewIds.show_doc_action_bar_image_button_rate);
        ImageView sendChatButton = (ImageView) view.findViewById(ViewIds.show_doc_send_chat_button);
        this.favContainer = view.findViewById(ViewIds.container_show_doc_fragment_fav_button);
        this.likeContainer = view.findViewById(ViewIds.container_show_doc_fragment_like_button);
        this.shareContainer = view.findViewById(ViewIds.layout_show_doc_share_button);
        this.downloadContainer = view.findViewById(ViewIds.layout_show_doc_download_button);
        this.commentContainer = view.findViewById(ViewIds.container_comment_button);
        this.playContainer = view.findViewById(ViewIds.show_doc_action_bar_view_button_play);
        this.rateContainer = view.findViewById(ViewIds.show_doc_action_bar_view_button_rate);
        this.sendChatContainer = view.findViewById(ViewIds.layout_show_doc_send_chat_button);
        this.ratingBar = view.findViewById(ViewIds.show_doc_rating_bar_container);
        this.commentInput = (MentionsEditText) view.findViewById(ViewIds.et_dialog_add_comment);
        this.friendsInput = this.commentInput;
        this.sendCommentButton = (ImageView) view.findViewById(ViewIds.dialog_comment_send_button);
        this.commentLayout = view.findViewById(ViewIds.comment_layout);
        this.commentEditContainer = view.findViewById(ViewIds.container_comment_edit_text);
        this.shareDocsView = view.findViewById(ViewIds.view_share_docs);
        TextView ratingSendingText = (TextView) view.findViewById(ViewIds.show_doc_rating_bar_text_sending);
        this.ratingIconContainer = view.findViewById(ViewIds.show_doc_rating_bar_icon_container);
        this.heartAnimation = (LottieAnimationView) view.findViewById(ViewIds.heart_animation);
        AppUtils.loadIcon("DOCUMENTATION_BOTTOM_NAVIGATION_SHARE", this.shareButton, Integer.valueOf(DrawableResources.ico_action_share_2));
        AppUtils.loadIcon("DOCUMENTATION_BOTTOM_NAVIGATION_PLAY", this.playButton, Integer.valueOf(DrawableResources.ico_action_play));
        AppUtils.loadIcon("DOCUMENTATION_BOTTOM_NAVIGATION_RATE", this.rateButton, Integer.valueOf(DrawableResources.ico_rate_32));
        AppUtils.loadIcon("DOCUMENTATION_BOTTOM_NAVIGATION_SHARE_CHAT", sendChatButton, Integer.valueOf(DrawableResources.ic_action_send_doc_chat_2));
        AppUtils.loadIcon("DOCUMENTATION_BOTTOM_NAVIGATION_COMMENT", this.commentButton, Integer.valueOf(DrawableResources.ico_action_comment));
        // Sending to chat needs a session with chat enabled and permission 19. Otherwise the chat
        // container is hidden and never gets a tag or listener.
        if(QuizSession.getInstance() != null && QuizSession.getInstance().isChatEnabled() && QuizSession.getInstance().hasPermission(19)) {
            this.sendChatContainer.setVisibility(View.VISIBLE);
            this.sendChatContainer.setTag("SEND_TO_CHAT");
            this.sendChatContainer.setOnClickListener(this);
            sendChatButton.setOnClickListener(this);
            sendChatButton.setTag("SEND_TO_CHAT");
        } else {
            this.sendChatContainer.setVisibility(View.GONE);
        }

        // Only in this branch do the comment button, container and send button get tags and
        // listeners. The comment layout starts hidden until the first "MAKE_COMMENT" tap opens it.
        if(QuizSession.getInstance() != null && QuizSession.getInstance().isCommentsEnabled()) {
            this.commentButton.setOnClickListener(this);
            this.commentButton.setTag("MAKE_COMMENT");
            this.commentContainer.setTag("MAKE_COMMENT");
            this.commentContainer.setOnClickListener(this);
            this.sendCommentButton.setOnClickListener(this);
            this.sendCommentButton.setTag("send_comment");
            this.commentInput.setTypeface(FontProvider.getInstance().regular);
            this.commentInput.setHint(AppUtils.getTranslation(StringIds.TR_NUEVO_COMENTARIO));
            this.commentInput.setScroller(new Scroller(context));
            this.commentInput.setVerticalScrollBarEnabled(true);
            this.commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                }
            });
            // Runs after every edit. Non-blank text gives the send button a rounded theme-colored
            // background and an icon-colored tint. Blank input, including "   " whose trim has
            // length 0, removes the background and applies the other tint.
            TextWatcher sendButtonWatcher = new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    if(DocumentPanel.this.commentInput.getText().toString().trim().length() > 0) {
                        DocumentPanel.this.sendCommentButton.setBackground(AppUtils.createRoundedBackground(DocumentPanel.this.theme.getTextColor(), 0, 300));
                        DocumentPanel.this.sendCommentButton.setColorFilter(new PorterDuffColorFilter(DocumentPanel.this.theme.getIconColor(), PorterDuff.Mode.SRC_IN));
                    } else {
                        DocumentPanel.this.sendCommentButton.setColorFilter(new PorterDuffColorFilter(-16777216, PorterDuff.Mode.SRC_IN));
                        DocumentPanel.this.sendCommentButton.setBackground(null);
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                }
            };
            this.commentInput.addTextChangedListener(sendButtonWatcher);
            this.commentContainer.setVisibility(View.VISIBLE);
            this.commentLayout.setVisibility(View.GONE);
            // Mention suggestions are wired only inside a DocumentActivity. The adapter's click
            // listener casts appContext to OnFriendClickListener, and onQueryReceived later casts
            // it to DocumentActivity.
            if(context instanceof DocumentActivity) {
                LayoutInflater inflater = (LayoutInflater)this.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View suggestionsView = inflater.inflate(LayoutIds.item_pop_up_user_suggestion, null);
                // The popup width is the value n0.d returns for the context minus AppUtils.dpToPx(50).
                int popupWidth = AppUtils.getScreenWidth(this.appContext) - AppUtils.dpToPx(50);
                this.suggestionsPopup = new PopupWindow(suggestionsView, popupWidth, -2);
                this.suggestionsPopup.setContentView(suggestionsView);
                this.suggestionsPopup.setElevation(10.0F);
                this.suggestionsPopup.setOutsideTouchable(true);
                // Not focusable, so showing the suggestions does not pull input focus away from
                // the comment field.
                this.suggestionsPopup.setFocusable(false);
                this.suggestionsPopup.setTouchable(true);
                this.suggestionsPopup.setBackgroundDrawable(new ColorDrawable(-1));
                TextView suggestionsTitle = (TextView) suggestionsView.findViewById(ViewIds.tv_suggestions);
                suggestionsTitle.setText(AppUtils.getTranslation(StringIds.TR_SUGERENCIAS));
                suggestionsTitle.setTypeface(FontProvider.getInstance().medium);
                this.mentionsList = (RecyclerView) suggestionsView.findViewById(ViewIds.rv_mentions);
                this.suggestionsList = this.mentionsList;
                this.suggestionsContainer = suggestionsView.findViewById(ViewIds.container_suggestions);
                this.mentionsList.setLayoutManager(new LinearLayoutManager(this.appContext, 1, false));
                this.mentionsAdapter = new FriendListAdapter(this.appContext, new ArrayList<>(), (OnFriendClickListener)this.appContext);
                this.mentionsList.setAdapter(this.mentionsAdapter);
                // Tokenizer, span config, query receiver and visibility manager all route through
                // this panel. Queries reach onQueryReceived, and show or hide requests reach
                // displaySuggestions.
                this.commentInput.setTokenizer(new WordTokenizer(textConfig));
                this.commentInput.setMentionSpanConfig(mentionSpanConfig);
                this.commentInput.setQueryTokenReceiver(this);
                this.commentInput.setSuggestionsVisibilityManager(this);
            }
        } else {
            this.commentContainer.setVisibility(View.GONE);
            this.commentLayout.setVisibility(View.GONE);
        }
        View hiddenView;
        // Rating taps use the "SHOW_RATING_CONTAINER" tag, while each smile icon carries its own
        // numeric tag handled by handleAction's default branch.
        if(QuizSession.getInstance() != null && QuizSession.getInstance().isRatingEnabled()) {
            this.rateContainer.setTag("SHOW_RATING_CONTAINER");
            this.rateButton.setTag("SHOW_RATING_CONTAINER");
            this.rateContainer.setOnClickListener(this);
            this.rateButton.setOnClickListener(this);
            ratingSendingText.setText(AppUtils.getTranslation(StringIds.TR_ENVIANDO_VALORACION));
            ImageView rateIcon1 = (ImageView) view.findViewById(ViewIds.iv_icon_rate_1);
            ImageView rateIcon2 = (ImageView) view.findViewById(ViewIds.iv_icon_rate_2);
            ImageView rateIcon3 = (ImageView) view.findViewById(ViewIds.iv_icon_rate_3);
            ImageView rateIcon4 = (ImageView) view.findViewById(ViewIds.iv_icon_rate_4);
            ImageView rateIcon5 = (ImageView) view.findViewById(ViewIds.iv_icon_rate_5);
            AppUtils.loadIcon("RATE_SMILE_1", rateIcon1, Integer.valueOf(DrawableResources.ic_smile_1));
            AppUtils.loadIcon("RATE_SMILE_2", rateIcon2, Integer.valueOf(DrawableResources.ic_smile_2));
            AppUtils.loadIcon("RATE_SMILE_3", rateIcon3, Integer.valueOf(DrawableResources.ic_smile_3));
            AppUtils.loadIcon("RATE_SMILE_4", rateIcon4, Integer.valueOf(DrawableResources.ic_smile_4));
            AppUtils.loadIcon("RATE_SMILE_5", rateIcon5, Integer.valueOf(DrawableResources.ic_smile_5));
            // Icons are collected and tagged only when the rating bar exists. Otherwise rateIcons
            // stays null and the icons get no click listener.
            if(this.ratingBar != null) {
                this.rateIcons = new ArrayList<>();
                this.rateIcons.add(rateIcon1);
                this.rateIcons.add(rateIcon2);
                this.rateIcons.add(rateIcon3);
                this.rateIcons.add(rateIcon4);
                this.rateIcons.add(rateIcon5);

                // the tag holds the zero-based rating index
                for(int index = 0; index < this.rateIcons.size(); ++index) {
                    this.rateIcons.get(index).setTag(Integer.toString(index));
                    this.rateIcons.get(index).setOnClickListener(this);
                }
            }

            this.rateContainer.setVisibility(View.VISIBLE);
            // The rating bar starts hidden; toggleRatingBar opens it on the first rate tap.
            hiddenView = this.ratingBar;
            if(hiddenView != null) {
                hiddenView.setVisibility(View.GONE);
            }
        } else {
            hiddenView = this.rateContainer;
            hiddenView.setVisibility(View.GONE);
        }
        if(QuizSession.getInstance() != null && QuizSession.getInstance().isFavouritesEnabled()) {
            this.favContainer.setVisibility(View.VISIBLE);
            // Favourite taps bypass the tag dispatch and use their own listener.
            this.favButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Offline, with no reconnect pending and progress enabled: this records
                    // pendingAction 2, asks the service to connect, sets the shared flag and shows
                    // the no-connection dialog instead of toggling. In every other case, including
                    // offline with a reconnect already pending, the favourite is toggled and sent.
                    if (!AppUtils.isNetworkAvailable(DocumentPanel.this.appContext) && !DocumentPanel.requestInProgress && app.text.StringUtils.isProgressEnabled())
                    {
                        DocumentPanel.this.pendingAction = 2;
                        DocumentPanel.this.docService.connect(DocumentPanel.this.appContext);
                        DocumentPanel.requestInProgress = true;
                        DocumentPanel.this.showNoConnectionDialog();
                    } else {
                        DocumentPanel.this.toggleFavourite();
                    }
                }
            });
        } else {
            this.favContainer.setVisibility(View.GONE);
        }
        if(QuizSession.getInstance() != null && QuizSession.getInstance().isLikesEnabled()) {
            this.likeContainer.setVisibility(View.VISIBLE);
            // Same offline rule as the favourite button, recording pendingAction 12 before
            // reconnecting; otherwise the like is toggled.
            this.likeButton.setOnClickListener(v -> {
                if (!AppUtils.isNetworkAvailable(appContext) && !requestInProgress && app.text.StringUtils.isProgressEnabled())
                {
                    pendingAction = 12;
                    docService.connect(appContext);
                    requestInProgress = true;
                    showNoConnectionDialog();
                } else {
                    toggleLike();
                }
            });
            // Attached to the heart animation that toggleLike plays when a document becomes liked.
            this.heartAnimation.addAnimatorListener(new AnimationFadeListener(this));
        } else {
            this.likeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before any tap or broadcast, since all of them read document. Visibility of each
     * action is recomputed from the session flags and this Content.
     */
    public void bindDocument(Content content) {
        this.document = content;
        // Internal links hide every action container first. Later blocks can still show play,
        // share and download again when their own conditions hold. Favourite, like, rate, chat and
        // comment stay hidden, because below only their icons are refreshed.
        if(content.getItemType().equals(ItemType.INTERNAL_LINK)) {
            this.commentButton.setVisibility(View.GONE);
            this.commentContainer.setVisibility(View.GONE);
            this.shareContainer.setVisibility(View.GONE);
            this.sendChatContainer.setVisibility(View.GONE);
            this.favContainer.setVisibility(View.GONE);
            this.likeContainer.setVisibility(View.GONE);
            this.rateContainer.setVisibility(View.GONE);
            this.playContainer.setVisibility(View.GONE);
            this.downloadContainer.setVisibility(View.GONE);
        }

        if(QuizSession.getInstance() != null && QuizSession.getInstance().isFavouritesEnabled()) {
            this.updateFavIcon();
        }

        if(QuizSession.getInstance() != null && QuizSession.getInstance().isLikesEnabled()) {
            this.updateLikeIcon();
        }

        // Play needs the session flag plus a playable, unlocked document without an attempt limit.
        // Limited documents can still be opened through handleAction's attempt check when tapped
        // elsewhere.
        if(QuizSession.getInstance() != null && QuizSession.getInstance().isPlayEnabled() && content.isPlayable() && !content.hasAttemptLimit() && !content.isLocked()) {
            this.playContainer.setVisibility(View.VISIBLE);
            this.playContainer.setTag("PLAY");
            this.playButton.setTag("PLAY");
            this.playContainer.setOnClickListener(this);
            this.playButton.setOnClickListener(this);
        } else {
            this.playContainer.setVisibility(View.GONE);
        }

        // The shareEnabled attribute is cast and unboxed directly, so the attribute map must hold
        // a Boolean under that key. Once shown, the share selector stays visible for an already
        // shared document.
        if(QuizSession.getInstance() != null && QuizSession.getInstance().isShareEnabled() && ((Boolean)content.attributes.get(content.attributeKeys.shareEnabled)).booleanValue() && !content.isLocked()) {
            this.shareContainer.setVisibility(View.VISIBLE);
            this.shareContainer.setTag("SHARE_LINK");
            this.shareContainer.setOnClickListener(this);
            this.shareButton.setOnClickListener(this);
            this.shareButton.setTag("SHARE_LINK");
            View selector = this.shareButtonSelector;
            int visibility;
            if(this.document.isShared()) {
                visibility = 0;
            } else {
                visibility = 8;
            }

            selector.setVisibility(visibility);
        } else {
            this.shareContainer.setVisibility(View.GONE);
        }

        content.getStatus().intValue();
        // The download icon is refreshed before the container is shown, so it starts in the right
        // complete, partial or empty state.
        if(QuizSession.getInstance() != null && QuizSession.getInstance().isDownloadEnabled() && content.isDownloadable()) {
            this.updateDownloadIcon();
            this.downloadContainer.setVisibility(View.VISIBLE);
            this.downloadContainer.setTag("DOWNLOAD");
            this.downloadButton.setTag("DOWNLOAD");
            this.downloadContainer.setOnClickListener(this);
            this.downloadButton.setOnClickListener(this);
        } else {
            this.downloadContainer.setVisibility(View.GONE);
        }

        // Registered on every call, with appContext. Both receivers then compare broadcasts
        // against the id of the document just bound.
        IntentFilter favouriteFilter = new IntentFilter("UPDATE_FAVOURITE");
        LocalBroadcastManager.getInstance(this.appContext).registerReceiver(this.favouriteReceiver, favouriteFilter);
        IntentFilter likeFilter = new IntentFilter("UPDATE_LIKE");
        LocalBroadcastManager.getInstance(this.appContext).registerReceiver(this.likeReceiver, likeFilter);
    }

    /**
     * Flips the local flag first, so the icon, the animation and the listener all see the new
     * state. The heart plays only when liking. sendLike is given only the document id, not the new
     * value, and runs on every toggle.
     */
    public final void toggleLike() {
        this.document.setLiked(Boolean.valueOf(!this.document.isLiked().booleanValue()));
        if(this.document.isLiked()) {
            this.likeButton.setImageResource(DrawableResources.ic_gif_like_frame_10);
            this.heartAnimation.setVisibility(View.VISIBLE);
            this.heartAnimation.playAnimation();
        } else {
            this.likeButton.setImageResource(DrawableResources.ic_gif_like_frame_1);
        }

        this.docService.sendLike(this.appContext, this.document.getId());
        this.listener.onLikeChanged(this.document);
        this.likeContainer.performHapticFeedback(16, 2);
    }

    /**
     * Maps the tag string to an index, then runs that branch, and a blocked document ignores every
     * action. Most branches return directly. Only "SHARE_LINK_OPEN_DETAILS" after opening share,
     * and "SHOW_RATING_CONTAINER_OPEN_DETAILS" after toggling the bar, break out and reach
     * openSection(0).
     */
    public void handleAction(String action, View view) {
        if (!this.document.isBlocked) {
            // Strings not listed keep -1 and fall into the default branch, which treats the tapped
            // view's tag as a rating index.
            int actionIndex = -1;
            switch (action) {
                case "DOWNLOAD":
                    actionIndex = 7;
                    break;
                case "MAKE_COMMENT":
                    actionIndex = 3;
                    break;
                case "SHARE_LINK":
                    actionIndex = 0;
                    break;
                case "send_comment":
                    actionIndex = 9;
                    break;
                case "SHOW_RATING_CONTAINER_OPEN_DETAILS":
                    actionIndex = 6;
                    break;
                case "SEND_TO_CHAT":
                    actionIndex = 2;
                    break;
                case "OPEN_SECTION_COMMENT":
                    actionIndex = 4;
                    break;
                case "SHARE_LINK_OPEN_DETAILS":
                    actionIndex = 1;
                    break;
                case "PLAY":
                    actionIndex = 8;
                    break;
                case "INSERT_EMOJI":
                    actionIndex = 10;
                    break;
                case "SHOW_RATING_CONTAINER":
                    actionIndex = 5;
                    break;
                default:
                    break;
            }

            BaseDialog dialog;
            switch (actionIndex) {
                // When embedded, this always forwards "SHARE_LINK_OPEN_DETAILS", whichever share
                // tag arrived. Otherwise the rating bar and comment layout are closed first so
                // only one panel is open, then the share view toggles.
                case 0:
                case 1:
                    if(this.embedded) {
                        this.listener.onAction("SHARE_LINK_OPEN_DETAILS");
                        return;
                    }

                    if(this.ratingBar.getVisibility() == View.VISIBLE) {
                        this.toggleRatingBar();
                    }

                    if(this.commentLayout.getVisibility() == View.VISIBLE) {
                        this.commentButton.callOnClick();
                    }

                    if(this.shareDocsView.getVisibility() != View.VISIBLE) {
                        // A new presenter is built for every opening and bound to the current
                        // document, with this panel as its listener.
                        this.detailsPopup = new LinkSharePresenter(this.appContext, this.shareDocsView, this.document, this);
                        this.setShareVisible(true);
                        if(action.equals("SHARE_LINK_OPEN_DETAILS")) {
                            break;
                        }
                        return;
                    }

                    this.setShareVisible(false);
                    return;
                // Chat taps close the rating bar, comment layout and share view only when not
                // embedded. The tag is always forwarded to the listener unchanged.
                case 2:
                    if(!this.embedded) {
                        if(this.ratingBar.getVisibility() == View.VISIBLE) {
                            this.toggleRatingBar();
                        }

                        if(this.commentLayout.getVisibility() == View.VISIBLE) {
                            this.commentButton.callOnClick();
                        }

                        if(this.shareDocsView.getVisibility() == View.VISIBLE) {
                            this.setShareVisible(false);
                        }
                    }

                    this.listener.onAction(action);
                    return;
                // The comment button toggles the comment layout. When embedded, the tag is
                // forwarded instead, so showComment's container click does not open anything here.
                case 3:
                    if(this.embedded) {
                        this.listener.onAction(action);
                        return;
                    }

                    if(this.ratingBar.getVisibility() == View.VISIBLE) {
                        this.toggleRatingBar();
                    }

                    if(this.shareDocsView.getVisibility() == View.VISIBLE) {
                        this.setShareVisible(false);
                    }

                    // Opening shows the layout and selector and asks the listener for section 1.
                    // Closing clears replyToId, the typed text, the reply list and header, then
                    // hides the keyboard, which casts appContext to Activity.
                    if(this.commentLayout.getVisibility() != View.VISIBLE) {
                        this.commentLayout.setVisibility(View.VISIBLE);
                        this.commentButtonSelector.setVisibility(View.VISIBLE);
                        this.listener.openSection(1);
                    } else {
                        this.replyToId = null;
                        this.commentInput.setText("");
                        this.commentsList.setVisibility(View.GONE);
                        this.responseTitle.setVisibility(View.GONE);
                        this.commentLayout.setVisibility(View.GONE);
                        this.commentButtonSelector.setVisibility(View.GONE);
                        AppUtils.hideKeyboard((Activity) this.appContext);
                    }

                    // Runs on both open and close, so the input row shows again after the send
                    // branch hid it before clicking the comment button.
                    this.commentEditContainer.setVisibility(View.VISIBLE);
                    return;
                // "OPEN_SECTION_COMMENT" skips every panel change and just asks the listener for
                // section 1.
                case 4:
                    this.listener.openSection(1);
                    return;
                // Both rating tags first close the comment layout and share view, so the rating
                // bar never opens alongside them.
                case 5:
                case 6:
                    if(this.commentLayout.getVisibility() == View.VISIBLE) {
                        this.commentButton.callOnClick();
                    }

                    if(this.shareDocsView.getVisibility() == View.VISIBLE) {
                        this.setShareVisible(false);
                    }

                    // Same offline rule as the favourite and like buttons, recording pendingAction
                    // 3. While a reconnect is pending, the bar toggles even offline.
                    if(!AppUtils.isNetworkAvailable(this.appContext) && !requestInProgress && app.text.StringUtils.isProgressEnabled()) {
                        this.pendingAction = 3;
                        this.docService.connect(this.appContext);
                        requestInProgress = true;
                        this.showNoConnectionDialog();
                        return;
                    }

                    this.toggleRatingBar();
                    if(action.equals("SHOW_RATING_CONTAINER_OPEN_DETAILS")) {
                        break;
                    }
                    return;
                case 7:
                {
                    // A downloaded document is erased instead. This path needs no network check,
                    // and the listener is told to prepare before the eraser starts.
                    if(this.document.isDownloaded()) {
                        this.listener.prepareDownload();
                        Content content = this.document;
                        this.eraser = new DocumentEraser(this.appContext, this, new Handler(), content);
                        this.eraser.listener = new ConfirmListener(this);
                        this.eraser.start();
                        return;
                    }

                    Context context = this.appContext;
                    // Downloads need both a context and a network. The manager gets the document's
                    // download URL and this panel as its view callback, which registers the
                    // progress receiver through onShowProgress.
                    if(context != null && AppUtils.isNetworkAvailable(context)) {
                        this.listener.prepareDownload();
                        Content content = this.document;
                        this.downloader = new DocumentationDownloadManager(this.appContext, this, new Handler(), content.getDownloadUrl(), content);
                        this.downloader.listener = new FolderActionListener(this);
                        this.downloader.start();
                        return;
                    }

                    // Neither downloaded nor online: only an attention dialog is shown and no
                    // manager is created.
                    dialog = ActionDialog.create(this.appContext, AppUtils.getTranslation(StringIds.TR_ATENCION),
                            AppUtils.getTranslation(StringIds.TR_NECESITAS_CONEXION_A_INTERNET_PARA_UTILIZAR_ESTA_FUNCIONALIDAD), null, null, true);
                    dialog.show();
                    return;
                }
                case 8:
                    // Playing always needs a network, regardless of requestInProgress. The offline
                    // dialog's accept button only dismisses it.
                    if(!AppUtils.isNetworkAvailable(this.appContext)) {
                        Context context = this.appContext;
                        String message = AppUtils.getTranslation(StringIds.TR_NO_ES_POSIBLE_REALIZAR_ESTA_ACCION_SIN_CONEXION_A_INTERNET);
                        String acceptText = AppUtils.getTranslation(StringIds.TR_ACEPTAR);
                        final NetworkConnectionDialog offlineDialog = new NetworkConnectionDialog(context, message, acceptText);
                        offlineDialog.acceptListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                offlineDialog.dismiss();
                            }
                        };
                        offlineDialog.acceptButton.setOnClickListener(offlineDialog.acceptListener);
                        offlineDialog.show();
                        return;
                    }

                    // Example: getMaxAttempts 3 and getAttempts 3 leave 0, so the toast shows and
                    // nothing opens. With 2 attempts used, 1 remains and the document opens.
                    if(this.document.hasAttemptLimit() && this.document.getMaxAttempts() - this.document.getAttempts() <= 0L) {
                        AppUtils.showToast(this.appContext, AppUtils.getTranslation(StringIds.TR_HAS_ALCANZADO_EL_MAXIMO_NUMERO_DE_INTENTOS));
                        return;
                    }

                    Navigator.open(this.document, null, this.appContext, false, false, false, false, false);
                    return;
                case 9:
                    // The keyboard is hidden before any check, so it closes even when the network
                    // test stops the send.
                    AppUtils.hideKeyboard((Activity) this.appContext, this.commentInput);
                    if(!AppUtils.isNetworkAvailable(this.appContext)) {
                        dialog = ActionDialog.create(this.appContext, AppUtils.getTranslation(StringIds.TR_ATENCION),
                                AppUtils.getTranslation(StringIds.TR_NECESITAS_CONEXION_A_INTERNET_PARA_UTILIZAR_ESTA_FUNCIONALIDAD), null, null, true);
                        dialog.show();
                        return;
                    }

                    // Null or whitespace-only text is not sent, and the layout stays open.
                    if(this.commentInput.getText() != null && this.commentInput.getText().toString().trim().length() >= 1) {
                        this.sendCommentButton.performHapticFeedback(16, 2);
                        // A replyToId set by showComment makes this a reply; null sends a
                        // top-level comment. The text comes from AppUtils.getCommentText, not the
                        // raw editable.
                        WikiQuizApplication.appHelper.sendComment(this.document.getId(), AppUtils.getCommentText(this.commentInput), this.replyToId);
                        this.commentEditContainer.setVisibility(View.GONE);
                        this.commentInput.setText("");
                        // With the layout open, this click goes through the "MAKE_COMMENT" branch.
                        // That closes the layout, clears replyToId and shows the edit row again.
                        this.commentButton.callOnClick();
                    }
                    return;
                case 10:
                {
                    String emoji = ((TextView)view).getText().toString();
                    this.commentInput.append(emoji);
                    EditText input = this.commentInput;
                    int selectionStart = input.getSelectionStart();
                    // The new selection is the old selection start plus the emoji length plus 2.
                    // For an emoji of length 2 with the selection at 5, that gives 9.
                    input.setSelection(emoji.length() + selectionStart + 2);
                    return;
                }
                default:
                {
                    // Rating icon tags "0" to "4" become ratings 1 to 5, so any view reaching this
                    // branch must carry a tag that parses as an integer.
                    int rating = Integer.parseInt(view.getTag().toString()) + 1;
                    Content content = this.document;
                    // A user rating of 0 means no earlier vote, so this adds one. Example: average
                    // 4.0 over 3 votes plus a 1 gives (12 + 1) / 4 = 3.25, with 4 votes.
                    if(content.getUserRating().intValue() == 0) {
                        content.setAverageRating(Float.valueOf((content.getAverageRating().floatValue() * content.getRatingCount().longValue() + rating) / (content.getRatingCount().longValue() + 1L)));
                        content.setRatingCount(Long.valueOf(content.getRatingCount().longValue() + 1L));
                    } else {
                        // replaces the user's previous rating in the average
                        content.setAverageRating(Float.valueOf((content.getAverageRating().floatValue() * content.getRatingCount().longValue() - content.getUserRating().intValue() + rating) / content.getRatingCount().longValue()));
                    }

                    // Re-rating keeps the count. With 3.25 over 4 votes, an old rating of 2 and a
                    // new 5, the average becomes (13 - 2 + 5) / 4 = 4.0. The listener sees the new
                    // average before setUserRating stores the rating. The rating is then sent and
                    // the bar closes.
                    this.listener.onRated(rating, content);
                    content.setUserRating(Integer.valueOf(rating));
                    this.docService.sendRating(this.appContext, content.getId(), rating);
                    this.ratingIconContainer.performHapticFeedback(16, 2);
                    this.toggleRatingBar();
                    return;
                }
            }

            this.listener.openSection(0);
        }
    }

    @Override
    public List<String> onQueryReceived(QueryToken token)
    {
        List<String> buckets = Collections.singletonList("people-network");
        // When token.getExplicitChar() is non-zero the first character of the query is dropped. A query that then
        // still begins with "@" starts a user lookup without that "@".
        String query = token.getExplicitChar() != 0 ? token.getTokenString().substring(1) : token.getTokenString();
        query = query.toLowerCase();
        if(query.startsWith("@"))
        {
            this.mentionQuery = token;
            ((DocumentActivity)this.appContext).loadSection(query.substring(1));
        }

        return buckets;
    }

    /**
     * Prepares a reply to the given comment. It needs the comment layout wiring and mention views
     * that exist only with comments enabled inside a DocumentActivity.
     */
    public void showComment(Comment comment)
    {
        this.replyToId = comment.getId();
        this.responseTitle.setVisibility(View.VISIBLE);
        this.commentsList.setVisibility(View.VISIBLE);
        // replyToId is set before this click. The "MAKE_COMMENT" branch clears it only when
        // closing, so it survives the opening.
        if(this.commentLayout.getVisibility() != View.VISIBLE) {
            this.commentContainer.callOnClick();
        }

        this.usernameView.setText(comment.getUserName());
        // When the comment's user id equals the session user's id, the name is formatted through
        // TR_X_TU; otherwise the plain name is shown.
        if(comment.getUserId().equals(Long.valueOf(SessionManager.getInstance().getUserId()))) {
            this.usernameView.setText(String.format(AppUtils.getTranslation(StringIds.TR_X_TU), comment.getUserName()));
        } else {
            this.usernameView.setText(comment.getUserName());
        }

        // The reply list holds exactly the answered comment, replacing anything shown before.
        this.commentsAdapter.items.clear();
        this.commentsAdapter.items.add(comment);
        // The input is seeded with "-" before the author is inserted as a mention. The suggestions
        // are then hidden and the cursor moved to the end, so typing continues after the mention.
        this.commentInput.setText("-");
        UserProfile author = new UserProfile();
        author.setId(comment.getUserId());
        author.setName(comment.getUserName());
        this.commentInput.insertMention(author);
        this.displaySuggestions(false);
        EditText input = this.commentInput;
        input.setSelection(input.getText().length());
        this.commentInput.requestFocus();
        this.commentsAdapter.notifyDataSetChanged();
    }

    /**
     * Reacts to link service responses and hands the three known actions on to the share
     * presenter.
     */
    public void onLinkResponse(String action, ServiceResponse response)
    {
        switch (action) {
            // A newly obtained link marks the document shared and closes the share view. Because
            // the document is now shared, setShareVisible keeps the selector visible.
            case "OBTAIN_LINK":
                this.document.setShared(Boolean.valueOf(true));
                this.setShareVisible(false);
                break;
            case "DELETE_LINK":
            case "GET_SHARED_DOCUMENT_LINKS":
                break;
            // Other actions return without touching the presenter. The listed ones need
            // detailsPopup from an earlier share opening.
            default:
                return;
        }

        this.detailsPopup.onResponse(action, response);
    }

    @Override
    public void onReceiveSuggestionsResult(SuggestionsResult result, String bucket)
    {
    }

    /**
     * Needs suggestionsPopup, mentionsList and suggestionsContainer, which exist only when the
     * panel was built inside a DocumentActivity with comments enabled.
     */
    @Override
    public void displaySuggestions(boolean visible)
    {
        if(visible) {
            // The popup is lifted above the input by the input's height plus an estimated list
            // height in dp. With 3 suggestions that is 3 * 93 + 10 + 68 = 357 dp.
            this.suggestionsPopup.showAsDropDown(this.commentInput, 0, -this.commentInput.getHeight() - AppUtils.dpToPx(this.mentionsList.getAdapter().getItemCount() * 93 + 10 + 68), 80);
            this.suggestionsContainer.setVisibility(View.VISIBLE);
        } else {
            this.suggestionsContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Reads the visibility of mentionsList itself, not of suggestionsContainer.
     */
    @Override
    public boolean isDisplayingSuggestions()
    {
        return this.mentionsList.getVisibility() == View.VISIBLE;
    }

    /**
     * Every clickable view wired to this panel must carry a string tag, since the tag is the only
     * thing handleAction dispatches on.
     */
    @Override
    public void onClick(View view)
    {
        this.handleAction(view.getTag().toString(), view);
    }

    /**
     * Opening always shows the selector and view. Closing keeps the selector visible for a shared
     * document, so it doubles as the shared marker.
     */
    public void setShareVisible(boolean visible)
    {
        if(visible) {
            this.shareButtonSelector.setVisibility(View.VISIBLE);
            this.shareDocsView.setVisibility(View.VISIBLE);
        } else if(this.document.isShared()) {
            this.shareDocsView.setVisibility(View.GONE);
            this.shareButtonSelector.setVisibility(View.VISIBLE);
        } else {
            this.shareDocsView.setVisibility(View.GONE);
            this.shareButtonSelector.setVisibility(View.GONE);
        }

    }

    /**
     * Attention dialog for the offline branches, with this panel passed as its listener.
     */
    public final void showNoConnectionDialog() {
        ActionDialog.createWithListener(this.appContext, this, AppUtils.getTranslation(StringIds.TR_ATENCION), AppUtils.getTranslation(StringIds.TR_ACTUALMENTE_NO_TIENES_CONEXION), null, null, true)
                .show();
    }

    /**
     * Flips the local flag first, so the request carries the new value. For example,
     * un-favouriting sends false, and then the icon and listener update.
     */
    public final void toggleFavourite() {
        this.document.setFavourite(Boolean.valueOf(!this.document.isFavourite().booleanValue()));
        this.docService.sendFavourite(this.appContext, this.document.getId(), this.document.isFavourite().booleanValue());
        this.updateFavIcon();
        this.listener.onFavouriteChanged(this.document);
        this.favContainer.performHapticFeedback(16, 2);
    }

    /**
     * A favourite shows the filled icon tinted with the theme text color. Otherwise the outline
     * icon gets a null filter, which clears any earlier tint.
     */
    public final void updateFavIcon() {
        PorterDuffColorFilter filter = null;
        if(this.document.isFavourite()) {
            this.favButton.setImageResource(DrawableResources.ic_favourite_filled_32);
            ImageView button = this.favButton;
            filter = new PorterDuffColorFilter(this.theme.getTextColor(), PorterDuff.Mode.SRC_IN);
            button.setColorFilter(filter);
        } else {
            this.favButton.setImageResource(DrawableResources.ic_favourite_32);
            this.favButton.setColorFilter(filter);
        }
    }

    /**
     * Shows the last like frame for a liked document and the first frame otherwise, matching the
     * images toggleLike sets.
     */
    public final void updateLikeIcon() {
        if(this.document.isLiked()) {
            this.likeButton.setImageResource(DrawableResources.ic_gif_like_frame_10);
        } else {
            this.likeButton.setImageResource(DrawableResources.ic_gif_like_frame_1);
        }
    }

    /**
     * Opens or closes the rating bar and its icon container together with the same visibility
     * value, and the rate selector follows.
     */
    public final void toggleRatingBar() {
        int visibility;
        if(this.ratingBar.getVisibility() != View.VISIBLE) {
            visibility = 0;
            this.rateButtonSelector.setVisibility(View.VISIBLE);
            // an already rated document only keeps its chosen icon highlighted
            if(this.document.getUserRating() != null && this.document.getUserRating().intValue() != 0) {
                // With a user rating of 3, every icon is disabled and icons 1, 2, 4 and 5 fade to
                // 0.25 alpha. Nothing here restores alpha or enabled state, so once rated the bar
                // stays read-only.
                for(int index = 0; index < this.rateIcons.size(); ++index) {
                    this.rateIcons.get(index).setEnabled(false);
                    Integer userRating = this.document.getUserRating();
                    int iconRating = index + 1;
                    if(!userRating.equals(Integer.valueOf(iconRating))) {
                        this.rateIcons.get(index).setAlpha(0.25F);
                    }
                }
            }
        } else {
            visibility = 8;
            this.rateButtonSelector.setVisibility(View.GONE);
        }

        this.ratingBar.setVisibility(visibility);
        this.ratingIconContainer.setVisibility(visibility);
    }

    /**
     * Three states in priority order: fully downloaded from the Content flag, partially downloaded
     * according to QuizPreferences for this id, or not downloaded. The selector shows for the
     * first two. The key and fallback drawable go to AppUtils.loadIcon together.
     */
    public final void updateDownloadIcon() {
        int icon;
        String key;
        if(this.document.isDownloaded()) {
            icon = DrawableResources.ic_doc_complete_download;
            this.downloadButtonSelector.setVisibility(View.VISIBLE);
            key = "DOCUMENTATION_BOTTOM_NAVIGATION_COMPLETE_DOWNLOAD";
        } else if(QuizPreferences.getInstance().isDocumentDownloaded(this.document.getId().longValue())) {
            icon = DrawableResources.ic_doc_partial_download;
            this.downloadButtonSelector.setVisibility(View.VISIBLE);
            key = "DOCUMENTATION_BOTTOM_PARTIAL_DOWNLOAD";
        } else {
            icon = DrawableResources.ico_action_download;
            this.downloadButtonSelector.setVisibility(View.GONE);
            key = "DOCUMENTATION_BOTTOM_NAVIGATION_DOWNLOAD";
        }

        AppUtils.loadIcon(key, this.downloadButton, Integer.valueOf(icon));
    }

    /**
     * This and the three methods below are thin aliases that pass their arguments unchanged to
     * bindDocument, handleAction, onLinkResponse and displaySuggestions.
     */
    public void bind(Content content) {
        bindDocument(content);
    }

    public void handleEvent(String action, View view) {
        handleAction(action, view);
    }

    public void onServiceSuccess(String action, ServiceResponse response) {
        onLinkResponse(action, response);
    }

    public void showSuggestions(boolean visible) {
        displaySuggestions(visible);
    }
}
