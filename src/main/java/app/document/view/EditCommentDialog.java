/*
 * A dialog that slides up from the bottom to edit an existing comment, with @-mention
 * autocomplete. The constructor sets up the save and cancel buttons and a popup holding a friend
 * list. It also turns each stored @{id} tag into a mention span in the MentionsEditText. As the
 * user types, onQueryReceived sends a suggestions request, onSuccess fills the list and shows the
 * popup, and onFriendSelected inserts the chosen mention. Save sends the edited text for the
 * comment id and closes without waiting for a result.
 */
package app.document.view;

import com.linkedin.android.spyglass.tokenization.impl.WordTokenizer;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.suggestions.SuggestionsResult;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsResultListener;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;
import com.linkedin.android.spyglass.ui.MentionsEditText;

import app.text.StringUtils;
import app.core2.ColorRes;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.Styles;
import app.core2.ViewIds;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.api.friends.FriendsResponse;
import app.api.friends.SuggestionsCallback;
import app.api.friends.SuggestionsRequest;
import app.friends.adapters.FriendListAdapter;
import app.friends.adapters.OnFriendClickListener;
import app.model2.ColorSettings;
import app.model2.Comment;
import app.model2.UserProfile;
import app.session.FontProvider;
import app.dialog2.BaseDialog;
import app.dialog2.MaintenanceRunnable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditCommentDialog extends BaseDialog implements ServiceCallback, QueryTokenReceiver, SuggestionsResultListener, SuggestionsVisibilityManager, OnFriendClickListener {

    public TextView titleView;
    public MentionsEditText commentEdit;
    public PopupWindow suggestionPopup;
    public RecyclerView mentionList;
    /**
     * The last token that triggered a suggestions request, set only in onQueryReceived.
     */
    public QueryToken currentQuery;
    public View suggestionsContainer;
    @Override
    public int getLayoutId() {
        return LayoutIds.dialog_edit_comment;
    }
    public EditCommentDialog(Context context, Comment comment) {
        super(context, null, Gravity.BOTTOM, true);
        titleView = this.contentView.findViewById(ViewIds.tv_title);
        titleView.setTypeface(FontProvider.getInstance().black);
        titleView.setText(AppUtils.getTranslation(StringIds.TR_EDITAR_COMENTARIO));

        commentEdit = this.contentView.findViewById(ViewIds.edit_comment);
        Button btnSave = this.contentView.findViewById(ViewIds.btn_edit_save);
        btnSave.setTypeface(FontProvider.getInstance().bold);
        btnSave.setText(AppUtils.getTranslation(StringIds.TR_GUARDAR));
        btnSave.setTextColor(Objects.requireNonNull(ColorSettings.getFirstInstance()).getIconColor());
        // Keyboard-hiding failures are only logged, so saving still goes ahead. The save call is
        // fire-and-forget; the dialog dismisses right away.
        btnSave.setOnClickListener(v -> {
            try {
                AppUtils.hideKeyboard(AppUtils.getInputMethodManager(commentEdit.getContext()), commentEdit);
            } catch (Exception e) {
                e.printStackTrace();
            }
            WikiQuizApplication.appHelper.editComment(comment.getId(), AppUtils.getCommentText(commentEdit));
            dismiss();
        });
        btnSave.setBackground(AppUtils.createRoundedBackground(ColorSettings.getFirstInstance().getPrimaryColor(), 0, 300));
        commentEdit.setTypeface(FontProvider.getInstance().regular);
        TextWatcher commentTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Save is dimmed to half alpha and disabled while the field is empty. Because this
                // watcher is added before the comment text is set below, loading an empty comment
                // leaves save disabled.
                btnSave.setAlpha(editable.length() > 0 ? 1f : 0.5f);
                btnSave.setEnabled(editable.length() > 0);
            }
        };
        commentEdit.addTextChangedListener(commentTextWatcher);
        Button btnCancel = this.contentView.findViewById(ViewIds.btn_edit_cancel);
        btnCancel.setTypeface(FontProvider.getInstance().bold);
        btnCancel.setBackground(AppUtils.createBorderedBackground(0, context.getResources().getColor(ColorRes.colorAnotherGray), 5, 300));

        btnCancel.setText(AppUtils.getTranslation(StringIds.TR_DESCARTAR_CAMBIOS));
        // Cancel hides the keyboard and closes without sending anything, discarding the edits.
        btnCancel.setOnClickListener(v -> {
            try {
                AppUtils.hideKeyboard(AppUtils.getInputMethodManager(commentEdit.getContext()), commentEdit);
            } catch (Exception e) {
                e.printStackTrace();
            }

            dismiss();
        });


        // Suggestions popup.
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View popUpContent = layoutInflater.inflate(LayoutIds.item_pop_up_user_suggestion, null);


        // The popup spans the screen width minus 132 dp and wraps its content height.
        suggestionPopup = new PopupWindow(popUpContent, AppUtils.getScreenWidth(this.context) - AppUtils.dpToPx(132), ViewGroup.LayoutParams.WRAP_CONTENT);
        suggestionPopup.setContentView(popUpContent);
        suggestionPopup.setElevation(10);
        suggestionPopup.setOutsideTouchable(true);
        // The popup is not focusable, so keystrokes keep going to the comment field while
        // suggestions show.
        suggestionPopup.setFocusable(false);
        suggestionPopup.setTouchable(true);
        suggestionPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        //  Titles
        TextView suggestionsTitle = popUpContent.findViewById(ViewIds.tv_suggestions);
        suggestionsTitle.setTypeface(StringUtils.setTranslatedText(StringIds.TR_SUGERENCIAS, suggestionsTitle).medium);

        // List
        mentionList = popUpContent.findViewById(ViewIds.rv_mentions);
        suggestionsContainer = popUpContent.findViewById(ViewIds.container_suggestions);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, RecyclerView.VERTICAL, false);

        mentionList.setLayoutManager(layoutManager);

        // The list starts empty; onSuccess swaps in an adapter with the returned users.
        mentionList.setAdapter(new FriendListAdapter(this.context, new ArrayList<>(), this));

        // The tokenizer and mention span settings are shared static values from DocumentPanel, so
        // mentions here behave as they do in the panel.
        commentEdit.setTokenizer(new WordTokenizer(DocumentPanel.textConfig));
        commentEdit.setMentionSpanConfig(DocumentPanel.mentionSpanConfig);

        // Init listeners
        commentEdit.setQueryTokenReceiver(this);
        commentEdit.setSuggestionsVisibilityManager(this);

        MentionsEditText s = commentEdit;
        String comments = comment.getText();
        // This matches stored mention tags of the form @{digits}, for example "@{42}".
        Matcher m = Pattern.compile("@\\{[0-9]+\\}").matcher(comments);
        s.setText(comments);

        // start is looked up in the copy of the text that loses one tag per pass, so it excludes
        // the tags already handled.
        // buffer adds up the lengths of names already inserted, so start plus buffer places the
        // cursor where the next tag was. For "hi @{5} @{7}" with user 5 named "Ann", the second
        // mention goes at 4 + 3 = 7.
        int buffer = 0;
        while (m.find()) {
            // substring(2, length - 1) strips "@{" and "}", so "@{42}" gives "42".
            String userId = m.group().substring(2, m.group().length() - 1);
            // The name is null when the comment's mentions map has no entry for the id; the buffer
            // then grows by 0.
            String userName = comment.mentions.get(Long.valueOf(userId));

            // indexOf finds the first remaining copy of the tag. Since replaceFirst removes that
            // same copy, repeated tags for one user are handled left to right.
            int start = comments.indexOf(m.group());

            // Delete tag
            comments = comments.replaceFirst(("@\\{" + userId + "\\}"), "");

            // mock user for internal updating
            UserProfile mockProfile = new UserProfile();
            // The profile only carries the id and name that insertMention needs.
            mockProfile.setId(Long.valueOf(userId));
            mockProfile.setName(userName);

            // recover original selection
            s.setSelection(start + buffer);
            s.insertMention(mockProfile);
            buffer = buffer + (userName == null ? 0 : userName.length());
        }

        // The window can be null, so the animation is set only when one exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = Styles.SlidingDialogAnimationBottom;
        }
        // With cancel by back press and by outside touch both disabled, only the save and cancel
        // buttons close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

    }

    // api mention endpoint callback
    @Override
    public void onSuccess(String requestName, ServiceResponse response) {
        // Both runnables are posted to the same handler, so the MaintenanceRunnable check always
        // runs before the result is applied. A failure while posting the first one is only logged.
        try {
            handler.post(new MaintenanceRunnable(this, response));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Solve requests
        handler.post(() -> {
            if (response != null && response.success) {
                // Only successful GET_USER_SUGGESTIONS responses are applied, and the response is
                // cast to FriendsResponse. An empty user list hides the suggestions container.
                if (requestName.equals("GET_USER_SUGGESTIONS")) {
                    List<UserProfile> users = ((FriendsResponse) response).friends;
                    // update view

                    mentionList.swapAdapter(new FriendListAdapter(this.context, users, this), true);

                    this.displaySuggestions(users.size() > 0);
                }
            }
        });
    }


    // api mention endpoint
    @Override
    public List<String> onQueryReceived(QueryToken queryToken) {
        // The same single bucket is returned whether or not a request is sent.
        List<String> buckets = Collections.singletonList("people-network");
        String tokenString = queryToken.getTokenString();

        // A value of '\0' means the token has no explicit character; otherwise that first
        // character is dropped before the check below.
        if (queryToken.getExplicitChar() != '\0') {
            tokenString = queryToken.getTokenString().substring(1);
        }
        tokenString = tokenString.toLowerCase();
        // prepare request
        if (tokenString.startsWith("@")){
            currentQuery = queryToken;
            String filter = tokenString.substring(1);
            // Make petition
            SuggestionsRequest apiRequest = new SuggestionsRequest(filter);
            this.loadData(apiRequest, new SuggestionsCallback(), this);

        }
        return buckets;
    }

    @Override
    public void onFriendSelected(UserProfile user) {
        // The mention is inserted first, then the list is emptied and the container hidden.
        // Clearing and re-requesting focus puts the cursor back in the comment field.
        this.commentEdit.insertMention(user);
        mentionList.swapAdapter(new FriendListAdapter(this.context, new ArrayList<>(), (OnFriendClickListener) this.context), true);
        this.displaySuggestions(false);
        // Reset focus on the comment field
        this.commentEdit.clearFocus();
        this.commentEdit.requestFocus();
    }

    @Override
    public void onReceiveSuggestionsResult(SuggestionsResult result, String bucket) {
    }

    @Override
    public void displaySuggestions(boolean isDisplaying) {
        // The negative y offset lifts the popup above the field by the field height plus 93 dp per
        // item, 10 dp and 68 dp. With 2 suggestions that is the field height plus 264 dp. Hiding
        // only sets the container to GONE and leaves the popup window itself open.
        if (isDisplaying) {
            // Offset the popup by the height of the listed suggestions
            suggestionPopup.showAsDropDown(commentEdit, 0, -commentEdit.getHeight() - AppUtils.dpToPx(
                    Objects.requireNonNull(mentionList.getAdapter()).getItemCount() * 93 + 10 + 68), Gravity.BOTTOM);
            suggestionsContainer.setVisibility(View.VISIBLE);
        }

        else {
            suggestionsContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isDisplayingSuggestions() {
        // This reports the visibility of the list view itself.
        return mentionList.getVisibility() == View.VISIBLE;
    }
}
