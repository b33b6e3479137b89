/*
 * Shows a list of Comment objects as RecyclerView rows in one of three layouts: compact, wall or
 * full. onCreateViewHolder picks the layout from the two mode flags. CommentViewHolder finds the
 * views and wires the edit, delete, reply and avatar clicks once, and each click reads the
 * holder's comment field at click time. onBindViewHolder sets that field and fills in the text,
 * avatar, tint, thread connector lines and like state for each position. addComment places a new
 * comment in items, putting a reply right after the comment whose timestamp equals the reply's
 * score.
 */
package app.document.ui;

import androidx.core.graphics.ColorUtils;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.zenmeren.commons.widget.CircularImageView;
import com.zenmeren.wikiquiz.WikiQuizApplication;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;

import app.core2.ColorRes;
import app.core2.DrawableResources;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.document.view.EditCommentDialog;
import app.model2.Comment;
import app.model2.ColorSettings;
import app.session.FontProvider;
import app.session.Navigator;
import app.session.SessionManager;
import app.content.marker.Displayable;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter implements Displayable {

    /**
     * Used for Glide, resources and dialogs, and cast in click handlers: to CommentActionListener
     * for reply and to Activity for the avatar. For those clicks to work, it must be an Activity
     * that implements CommentActionListener.
     */
    public Context context;

    /**
     * addComment may clear this list and put a new list object in its place, so a reference to the
     * old list kept elsewhere ends up empty.
     */
    public List<Comment> items;

    /**
     * compactMode wins over wallMode when the layout is chosen. When both are false the full
     * layout with thread lines, date and edit and delete buttons is used.
     */
    public boolean compactMode, wallMode;

    public CommentAdapter(Context c, boolean compactMode, boolean wallMode) {
        this.context = c;
        items = new ArrayList<>();
        this.compactMode = compactMode;
        this.wallMode = wallMode;
    }

    /**
     * Leaves both mode flags false, so rows use the full layout.
     */
    public CommentAdapter(Context c) {
        this.context = c;
        items = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int i) {
        // The cast holds because onCreateViewHolder only ever creates CommentViewHolder instances.
        final CommentViewHolder commentHolder = (CommentViewHolder) holder;
        final Comment comment = items.get(i);
        // Binding the comment here lets the listeners set up once in the holder constructor act on
        // whichever comment the recycled row now shows.
        commentHolder.comment = comment;
        commentHolder.bodyText.setText(comment.getText());
        // Replaces the plain text just set with a version in which @{digits} mentions are turned
        // into links. Outside wall mode, the current user's own comments get the text color
        // blended 70% toward white.
        commentHolder.bodyText.setText(AppUtils.linkifyMentions(
                context,
                comment.getText(),
               "@\\{[0-9]+\\}",
                comment.isOwnedByCurrentUser() && !wallMode ? ColorUtils.blendARGB(ColorSettings.getFirstInstance().getTextColor(), Color.WHITE, 0.7f) : ColorSettings.getFirstInstance().getTextColor(),
                comment.mentions
        ));
        // Without LinkMovementMethod the mention link spans would not react to taps.
        commentHolder.bodyText.setMovementMethod(LinkMovementMethod.getInstance());
        // Compact and wall rows are clamped to two lines, and full rows are in effect unlimited.
        commentHolder.bodyText.setMaxLines(compactMode || wallMode ? 2 : 1000);
        if (!wallMode) {
            final Comment comentarioActual = items.get(i);
            // Loads the avatar as a bitmap and shows the placeholder drawable until the image
            // arrives.
            BitmapTypeRequest requestBuilder = Glide
                    .with(context)
                    .load(comentarioActual.getAvatarUrl())
                    .asBitmap();
            requestBuilder.placeholder(DrawableResources.ic_placeholder);
            requestBuilder.into(commentHolder.avatarImage);

            // The else branch clears the tint and resets the text color so that a recycled row
            // does not keep the highlight from an earlier own comment.
            if (comentarioActual.isOwnedByCurrentUser()) {
                commentHolder.infoContainer.setBackgroundTintList(AppUtils.getTintList());
                commentHolder.triangleView.setBackgroundTintList(AppUtils.getTintList());
                commentHolder.bodyText.setTextColor(ColorSettings.getFirstInstance().getIconColor());
            }else {
                commentHolder.infoContainer.setBackgroundTintList(null);
                commentHolder.triangleView.setBackgroundTintList(null);
                commentHolder.bodyText.setTextColor(context.getResources().getColor(ColorRes.colorTextBlack2));
            }

            // Thread layout is built only in full mode. The score of a comment holds its parent's
            // timestamp, and -1 marks a top-level comment. For example, with parent P (timestamp
            // 500, score -1) followed by reply R (score 500), P shows the reply button and
            // lineDown, and R shows lineUp.
            if (!compactMode && !wallMode) {
                Comment hermanoActual = items.get(i);
                // Neighbors are null at the first and last positions, which hides the matching
                // connector.
                Comment hermanoAnterior = i != 0 ? items.get(i - 1) : null;
                Comment hermanoPosterior = i != getItemCount() - 1 ? items.get(i + 1) : null;

                commentHolder.dateText.setText(String.format("%s", AppUtils.formatDate(context, hermanoActual.getDate())));
                commentHolder.timeText.setText(String.format("%s", AppUtils.formatTime(context, hermanoActual.getDate())));

                // The reply button is shown only on top-level comments (score -1).
                if (hermanoActual.getScore() != null) {
                    commentHolder.replyButton.setVisibility(hermanoActual.getScore() == -1 ? View.VISIBLE : View.GONE);
                    // lineUp shows when the previous row is the parent or a sibling with the same
                    // score other than -1. INVISIBLE keeps the line's space, unlike GONE.
                    commentHolder.lineUp.setVisibility(
                            hermanoAnterior != null && (hermanoAnterior.getTimestamp().equals(hermanoActual.getScore())
                                    || (hermanoAnterior.getScore() != null && hermanoAnterior.getScore() != -1 && hermanoAnterior.getScore().equals(hermanoActual.getScore())))
                                    ? View.VISIBLE
                                    : View.INVISIBLE
                    );
                    // The lower connector shows when the next item replies to this comment or
                    // shares its parent. A next item with a null score hides it.
                    commentHolder.lineDown.setVisibility(
                            hermanoPosterior != null && hermanoPosterior.getScore() != null && (hermanoPosterior.getScore().equals(hermanoActual.getTimestamp()) ||
                                    (hermanoPosterior.getScore() != -1 && hermanoPosterior.getScore().equals(hermanoActual.getScore())))
                                    ? View.VISIBLE
                                    : View.INVISIBLE
                    );
                } else {
                    // A null score removes the reply button and both lines entirely, collapsing
                    // their space.
                    commentHolder.replyButton.setVisibility(View.GONE);
                    commentHolder.lineUp.setVisibility(View.GONE);
                    commentHolder.lineDown.setVisibility(View.GONE);
                }
                // The like count is the size of likeUserWorldIds, put into the translated
                // template.
                commentHolder.likesText.setText(String.format(AppUtils.getTranslation(StringIds.TR_X_ME_GUSTA), hermanoActual.likeUserWorldIds.size()));

                // Only the author sees edit and delete.
                if (hermanoActual.isOwnedByCurrentUser()) {
                    commentHolder.editButton.setVisibility(View.VISIBLE);
                    commentHolder.deleteButton.setVisibility(View.VISIBLE);
                } else {
                    commentHolder.editButton.setVisibility(View.GONE);
                    commentHolder.deleteButton.setVisibility(View.GONE);
                }
            }
        }

        // Likes and usernames are handled in full and wall modes.
        if (!compactMode) {
            // The tap first updates the local list of liker ids, then sends the toggle with the
            // comment's timestamp as its id, and then redraws from the updated list.
            commentHolder.likeIcon.setOnClickListener(v -> {
                ImageView likeIcon = commentHolder.likeIcon;
                LottieAnimationView heartAnimation = commentHolder.heartAnimation;
                // Despite its name, oldLiked is true when the comment was not yet liked, so the
                // tap adds the user's id; otherwise it removes the id.
                Boolean oldLiked = !comment.isLikedByCurrentUser();
                if (oldLiked) {
                    comment.likeUserWorldIds.add(SessionManager.getInstance().getUserId());
                } else {
                    comment.likeUserWorldIds.remove(SessionManager.getInstance().getUserId());
                }
                Long commentId = comment.getTimestamp();
                comment.isLikedByCurrentUser();
                WikiQuizApplication.appHelper.setLikeComment(context, commentId);
                // When liked, the icon jumps to its last frame and the heart animation plays.
                // LikeAnimationListener hides the icon while it runs and restores it at the end.
                if (comment.isLikedByCurrentUser()) {
                    likeIcon.setImageResource(DrawableResources.ic_gif_like_frame_10);
                    heartAnimation.setVisibility(View.VISIBLE);
                    heartAnimation.playAnimation();
                } else {
                    likeIcon.setImageResource(DrawableResources.ic_gif_like_frame_1);
                }
                // FLAG_IGNORE_GLOBAL_SETTING makes the confirm vibration fire even when system
                // haptics are switched off.
                likeIcon.performHapticFeedback(
                        HapticFeedbackConstants.CONFIRM,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                );
            });

            commentHolder.heartAnimation.addAnimatorListener(new LikeAnimationListener(this, commentHolder.likeIcon, commentHolder.heartAnimation));
            // The icon is reset on every bind to match the bound comment, since rows are recycled.
            commentHolder.likeIcon.setImageResource(comment.isLikedByCurrentUser() ? DrawableResources.ic_gif_like_frame_10 : DrawableResources.ic_gif_like_frame_1);
            // Own comments show the username through the TR_X_TU template, and others show it
            // bare.
            commentHolder.usernameText.setText(
                    comment.isOwnedByCurrentUser()
                    ? String.format(AppUtils.getTranslation(StringIds.TR_X_TU), comment.getUserName())
                    : comment.getUserName()
            );
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // compactMode is tested before wallMode, so a compact adapter uses the short layout even
        // if wallMode is also set.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                compactMode ? LayoutIds.item_comment_short : wallMode ? LayoutIds.item_comment_wall : LayoutIds.item_comment, viewGroup, false
        );
        RecyclerView.ViewHolder itemViewHolder = new CommentViewHolder(view);
        RecyclerView.LayoutParams flexParams = (RecyclerView.LayoutParams) itemViewHolder.itemView.getLayoutParams();
        itemViewHolder.itemView.setLayoutParams(flexParams);
        return itemViewHolder;
    }

    // Inserts a reply right after its parent comment, otherwise puts the comment at the top
    public void addComment(Comment newComment) {
        ArrayList<Comment> list = new ArrayList<>();
        boolean inserted = false;
        for (Comment existing : items) {
            if (existing.getDate() == newComment.getDate()) {
                return;
            }
            list.add(existing);
            // Existing comments with timestamp -1 are skipped, so a top-level comment (score -1)
            // never matches one of them.
            if (existing.getTimestamp().longValue() != -1L && existing.getTimestamp().equals(newComment.getScore())) {
                list.add(newComment);
                inserted = true;
            }
        }
        // If nothing matched, the comment is prepended in place; otherwise the rebuilt list takes
        // the place of items.
        if (!inserted) {
            items.add(0, newComment);
        } else {
            items.clear();
            items = list;
        }
    }

    /**
     * Implemented by the adapter's context, which the reply button casts to this type.
     */
    public interface CommentActionListener {
        void onReplyRequested(Comment comment);
    }

    /**
     * An inner class, so it reads context, compactMode and wallMode from the enclosing adapter
     * when it is built.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {

        public View infoContainer, lineUp, lineDown;

        /**
         * Set by onBindViewHolder and read lazily by every click listener below.
         */
        public Comment comment;

        public ImageView triangleView, likeIcon;

        public TextView editButton, deleteButton, usernameText, bodyText, likesText,
                dateText, timeText, replyButton;

        public CircularImageView avatarImage;

        public LottieAnimationView heartAnimation;

        public CommentViewHolder(View v) {
            super(v);
            infoContainer = v.findViewById(ViewIds.container_comment_info);
            triangleView = v.findViewById(ViewIds.triangle_comment);
            editButton = v.findViewById(ViewIds.tv_item_comment_edit);
            deleteButton = v.findViewById(ViewIds.tv_item_comment_delete);
            heartAnimation = v.findViewById(ViewIds.heart_animation);
            v.findViewById(ViewIds.container_item_comment);

            lineUp = v.findViewById(ViewIds.line_up);
            likeIcon = v.findViewById(ViewIds.img_item_comment_icon);
            lineDown = v.findViewById(ViewIds.line_down);
            avatarImage = v.findViewById(ViewIds.img_item_comment_image);
            usernameText = v.findViewById(ViewIds.tv_item_comment_username);
            dateText = v.findViewById(ViewIds.tv_item_comment_date);
            timeText = v.findViewById(ViewIds.tv_item_comment_time);
            bodyText = v.findViewById(ViewIds.tv_item_comment_text);
            bodyText.setTypeface(FontProvider.getInstance().regular);
            likesText = v.findViewById(ViewIds.tv_item_comment_likes);

            // These views and listeners are set up only for the full layout. In compact and wall
            // modes replyButton stays null and edit and delete get no handlers.
            if (!compactMode && !wallMode) {
                likesText.setTypeface(FontProvider.getInstance().medium);
                replyButton = v.findViewById(ViewIds.tv_item_comment_response_action);
                replyButton.setText(AppUtils.getTranslation(StringIds.TR_RESPONDER));
                replyButton.setTypeface(FontProvider.getInstance().medium);
                replyButton.setOnClickListener(v1 -> ((CommentActionListener) context).onReplyRequested(comment));
                dateText.setTypeface(FontProvider.getInstance().medium);
                timeText.setTypeface(FontProvider.getInstance().medium);
                editButton.setText(AppUtils.getTranslation(StringIds.TR_EDITAR));
                deleteButton.setText(AppUtils.getTranslation(StringIds.TR_ELIMINAR));
                editButton.setTypeface(FontProvider.getInstance().medium);
                deleteButton.setTypeface(FontProvider.getInstance().medium);

                editButton.setOnClickListener(v12 -> {
                    EditCommentDialog editCommentDialog = new EditCommentDialog(context, comment);
                    editCommentDialog.show();
                });
                // Deletion runs only after the user confirms, and it removes the comment by its
                // timestamp.
                deleteButton.setOnClickListener(v12 -> {
                    AppUtils.showConfirmDialog(
                            context,
                            AppUtils.getTranslation(StringIds.TR_ELIMINAR),
                            AppUtils.getTranslation(StringIds.TR_SEGURO_QUE_QUIERES_ELIMINAR_COMENTARIO),
                            AppUtils.getTranslation(StringIds.TR_ELIMINAR),
                            AppUtils.getTranslation(StringIds.TR_CANCELAR),
                            (dialog, which) -> WikiQuizApplication.appHelper.removeComment(comment.getTimestamp())
                    );
                });
            }
            // Wall rows use a bold username and full rows medium, while compact rows keep the
            // layout's font.
            if (!compactMode)
                usernameText.setTypeface(wallMode ? FontProvider.getInstance().bold : FontProvider.getInstance().medium);

            // Tapping the avatar opens the author's profile with chat for other users' comments,
            // and does nothing on the user's own.
            if (!wallMode) {
                avatarImage.setBorder(false);
                avatarImage.setOnClickListener(v13 -> {
                    if (!comment.isOwnedByCurrentUser())
                        Navigator.openProfileWithChat((Activity) context, comment.getUserId(), false, null, false, null);
                });
            }
        }
    }


}
