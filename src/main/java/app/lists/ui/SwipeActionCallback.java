/*
 * Draws the area revealed behind a swiped list row and turns taps on that area into listener
 * calls. When the row moves right, drawBackground paints a heart action on the left, with a fading
 * blink icon on a longer drag. When it moves left, it lays out the enabled action buttons of the
 * current QuizSession from the right edge inward, each with an icon and a label. Each draw clears
 * and then stores the hit rectangles for the current swipeState, and onSwiped and the touch
 * listener installed by drawSwipeActions read only those stored rectangles. A finger-up resets the
 * row, dispatches at most one action and returns swipeState to GONE.
 */
package app.lists.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import app.core2.ColorRes;
import app.core2.DimenIds;
import app.core2.DrawableResources;
import app.core2.QuizPreferences;
import app.core2.StringIds;
import app.model2.ColorSettings;
import app.model2.Content;
import app.model2.QuizSession;
import app.session.FontProvider;
import app.ui.document.FabHolder;

public class SwipeActionCallback extends SwipeItemCallback {
    /**
     * Shown over the heart once the drag passes the threshold; its alpha is rewritten on every
     * draw, which is why it needs its own mutated copy.
     */
    public Drawable blinkDrawable;
    /**
     * When set, the blink icon is drawn even before the drag passes the threshold, as long as the
     * row's fab is hidden; false by default.
     */
    public boolean blinkEnabled;
    public final Context context;
    public Drawable favouriteActiveDrawable;
    public Drawable favouriteDrawable;
    public Drawable heartActiveDrawable;
    public Drawable heartDrawable;
    /**
     * Hit areas from the latest drawBackground call, in the same coordinates as the item view's
     * left, top, right and bottom; each is null when its button is disabled or the swipe state
     * does not match its side.
     */
    public RectF shareRect = null;
    public RectF favoriteRect = null;
    public RectF downloadRect = null;
    public RectF commentRect = null;
    public RectF heartRect = null;
    public RectF rateRect = null;
    public RectF forwardRect = null;
    /**
     * Resolved once here and used both to fill the canvas and the heart area when the row moves
     * right.
     */
    public final int learningColor;

    /**
     * Passes the drag and swipe flags, listener, threshold and button width to the superclass,
     * then loads the heart, blink and favourite icons once so every frame reuses them; the other
     * action icons are fetched from resources on each draw.
     */
    public SwipeActionCallback(boolean drag, boolean swipe, Context context, int maxPartDim, SwipeActionListener appContext, int dragThreshold, int buttonWidth) {
        super(drag, swipe, appContext, dragThreshold, buttonWidth, maxPartDim);
        this.context = context;
        this.learningColor = context.getResources().getColor(ColorRes.colorLearning);
        ColorSettings.getFirstInstance().getIconColor();
        // mutate gives each icon its own state, so the tint and alpha set below stay on this
        // callback's copies.
        this.blinkDrawable = context.getResources().getDrawable(DrawableResources.ico_blink).getConstantState().newDrawable().mutate();
        this.heartDrawable = context.getResources().getDrawable(DrawableResources.ic_heart_a).getConstantState().newDrawable().mutate();
        this.heartActiveDrawable = context.getResources().getDrawable(DrawableResources.ic_heart_b).getConstantState().newDrawable().mutate();
        this.favouriteDrawable = context.getResources().getDrawable(DrawableResources.ic_favourite_a).getConstantState().newDrawable().mutate();
        this.favouriteActiveDrawable = context.getResources().getDrawable(DrawableResources.ic_favourite_b).getConstantState().newDrawable().mutate();
        // The favourite icons, drawn on the gray menu, get a different tint from the heart and
        // blink icons, drawn on the learning color.
        this.favouriteDrawable.setTint(-16777216);
        this.heartDrawable.setTint(-1);
        this.blinkDrawable.setTint(-1);
        this.heartActiveDrawable.setTint(-1);
        this.favouriteActiveDrawable.setTint(-16777216);
    }

    @Override // app.lists.ui.SwipeCallback
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // Fires onItemSwiped only for a swipe that revealed the heart and whose heart area the
        // last draw recorded; clearing swipeInProgress first means a second onSwiped for the same
        // gesture does nothing. The direction argument is not read.
        if (this.swipeState == SwipeState.LEFT_VISIBLE && this.heartRect != null && this.swipeInProgress) {
            this.swipeInProgress = false;
            this.listener.onItemSwiped(viewHolder.getAdapterPosition());
        }
    }

    @Override // app.lists.ui.SwipeCallback
    public void drawBackground(Canvas canvas, RecyclerView.ViewHolder viewHolder) {
        RectF menuDownloadRect;
        RectF menuFavouriteRect;
        RectF menuCommentRect;
        RectF heartRectA;
        RectF menuRateRect;
        RectF menuShareRect;
        RectF menuForwardRect;
        int menuStartX;
        int menuStartX2;
        int i;
        FabHolder vh = (FabHolder) viewHolder;
        View itemView = viewHolder.itemView;
        // A fresh Paint per frame; its color and typeface are switched between area fills, labels
        // and icons below.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        float textSize = this.context.getResources().getDimension(DimenIds.text_11pt);
        paint.setTypeface(FontProvider.getInstance().medium);
        paint.setTextSize(textSize);
        // A positive lastDx means the row moved right and exposed its left side, so the heart
        // action is drawn there; zero or a negative value draws the button menu instead.
        if (this.lastDx > 0.0f) {
            canvas.drawColor(this.learningColor);
            // The heart area runs from the item's left edge for threshold pixels, over the full
            // row height.
            heartRectA = new RectF((float) itemView.getLeft(), (float) itemView.getTop(), (float) (((float) itemView.getLeft()) + this.threshold), (float) itemView.getBottom());
            paint.setColor(this.learningColor);
            canvas.drawRect(heartRectA, paint);
            Drawable heart = this.heartDrawable;
            // The active heart variant is used when the row's fab is visible.
            if (vh.isFabVisible()) {
                heart = this.heartActiveDrawable;
            }
            float iconSize = (float) AppUtils.dpToPx(28);
            heart.setBounds((int) (heartRectA.centerX() - (iconSize / 2.0f)), (int) (heartRectA.centerY() - (iconSize / 2.0f)), (int) (heartRectA.centerX() + (iconSize / 2.0f)), (int) (heartRectA.centerY() + (iconSize / 2.0f)));
            heart.draw(canvas);
            // How far the drag went past the threshold; for example, lastDx 300 with threshold 250
            // gives 50.
            float extraDx = this.lastDx - this.threshold;
            // The blink icon is drawn only when the fab is hidden and either blinkEnabled is set
            // or the drag passed the threshold; both branches leave every menu area null because
            // no menu is drawn on this side.
            if ((!this.blinkEnabled || vh.isFabVisible()) && (extraDx <= 0.0f || vh.isFabVisible())) {
                menuFavouriteRect = null;
                menuForwardRect = null;
                menuShareRect = null;
                menuDownloadRect = null;
                menuRateRect = null;
                menuCommentRect = null;
            } else {
                float blinkIconSize = (float) AppUtils.dpToPx(40);
                Drawable blinkDrawableA = this.blinkDrawable;
                // Alpha grows by 2.55 per pixel past the threshold, so 50 px gives 127 and 100 px
                // reaches 255.
                blinkDrawableA.setAlpha((int) (extraDx * 2.55));
                blinkDrawableA.setBounds((int) (heartRectA.centerX() - (blinkIconSize / 2.0f)), (int) (heartRectA.centerY() - (blinkIconSize / 2.0f)), (int) (heartRectA.centerX() + (blinkIconSize / 2.0f)), (int) (heartRectA.centerY() + (blinkIconSize / 2.0f)));
                blinkDrawableA.draw(canvas);
                menuFavouriteRect = null;
                menuForwardRect = null;
                menuShareRect = null;
                menuDownloadRect = null;
                menuRateRect = null;
                menuCommentRect = null;
            }
        } else {
            int grayColor = this.context.getResources().getColor(ColorRes.colorBackgroundLighterGray);
            canvas.drawColor(grayColor);
            // Enabled action buttons are laid out from right to left, one button width each
            int threshX = itemView.getRight() + ((int) this.buttonWidth) - AppUtils.dpToPx(8);
            paint.setColor(grayColor);
            // threshX sits one button width past the right edge, less 8 dp; each enabled button
            // first steps the cursor left by buttonWidth and then spans one more buttonWidth to
            // its left. With right 1080, buttonWidth 200 and 8 dp at 24 px, forward covers 856 to
            // 1056 and share covers 656 to 856.
            if (QuizSession.getCurrent().isForwardEnabled()) {
                menuStartX = (int) (threshX - this.buttonWidth);
                float startX = (float) menuStartX;
                RectF forwardRectA = new RectF(startX - this.buttonWidth, (float) itemView.getTop(), startX, (float) itemView.getBottom());
                canvas.drawRect(forwardRectA, paint);
                menuForwardRect = forwardRectA;
            } else {
                // A disabled button leaves the cursor where it is, so the next enabled button
                // takes its slot and no gap appears.
                menuForwardRect = null;
                menuStartX = threshX;
            }
            if (QuizSession.getCurrent().isShareEnabled()) {
                // menuStartX and menuStartX2 take turns as the cursor: each step reads the one the
                // previous step wrote.
                menuStartX2 = (int) (menuStartX - this.buttonWidth);
                float startX2 = (float) menuStartX2;
                RectF shareRectA = new RectF(startX2 - this.buttonWidth, (float) itemView.getTop(), startX2, (float) itemView.getBottom());
                canvas.drawRect(shareRectA, paint);
                menuShareRect = shareRectA;
            } else {
                menuShareRect = null;
                menuStartX2 = menuStartX;
            }
            if (QuizSession.getCurrent().isDownloadEnabled()) {
                menuStartX = (int) (menuStartX2 - this.buttonWidth);
                float startX3 = (float) menuStartX;
                RectF downloadRectA = new RectF(startX3 - this.buttonWidth, (float) itemView.getTop(), startX3, (float) itemView.getBottom());
                canvas.drawRect(downloadRectA, paint);
                menuDownloadRect = downloadRectA;
            } else {
                menuDownloadRect = null;
                menuStartX = menuStartX2;
            }
            if (QuizSession.getCurrent().isRateEnabled()) {
                menuStartX2 = (int) (menuStartX - this.buttonWidth);
                float startX4 = (float) menuStartX2;
                RectF rateRectA = new RectF(startX4 - this.buttonWidth, (float) itemView.getTop(), startX4, (float) itemView.getBottom());
                canvas.drawRect(rateRectA, paint);
                menuRateRect = rateRectA;
            } else {
                menuRateRect = null;
                menuStartX2 = menuStartX;
            }
            if (QuizSession.getCurrent().isCommentEnabled()) {
                menuStartX = (int) (menuStartX2 - this.buttonWidth);
                float startX5 = (float) menuStartX;
                RectF commentRectA = new RectF(startX5 - this.buttonWidth, (float) itemView.getTop(), startX5, (float) itemView.getBottom());
                canvas.drawRect(commentRectA, paint);
                menuCommentRect = commentRectA;
            } else {
                menuCommentRect = null;
                menuStartX = menuStartX2;
            }
            if (QuizSession.getCurrent().isFavouriteEnabled()) {
                // Favourite is the last and leftmost button, so its cursor value is not carried
                // any further.
                i = (int) (menuStartX - this.buttonWidth);
                float startX6 = (float) i;
                menuFavouriteRect = new RectF(startX6 - this.buttonWidth, (float) itemView.getTop(), startX6, (float) itemView.getBottom());
                canvas.drawRect(menuFavouriteRect, paint);
            } else {
                menuFavouriteRect = null;
            }
            // Icons are 25 dp squares centred on their button and raised by textY (13 dp); each
            // label is centred horizontally, with its baseline textY plus half the text size below
            // the button's centre.
            float iconSize2 = (float) AppUtils.dpToPx(25);
            float textY = (float) AppUtils.dpToPx(13);
            int textColor = this.context.getResources().getColor(ColorRes.colorTextBlack2);
            String txt = AppUtils.getString(StringIds.TR_CHAT);
            paint.setColor(textColor);
            paint.setTypeface(FontProvider.getInstance().bold);
            if (menuForwardRect != null) {
                canvas.drawText(txt, menuForwardRect.centerX() - (paint.measureText(txt) / 2.0f), (textSize / 2.0f) + menuForwardRect.centerY() + textY, paint);
                Drawable drawableA = this.context.getResources().getDrawable(DrawableResources.ico_forward_32);
                drawableA.setBounds((int) (menuForwardRect.centerX() - (iconSize2 / 2.0f)), (int) ((menuForwardRect.centerY() - (iconSize2 / 2.0f)) - textY), (int) (menuForwardRect.centerX() + (iconSize2 / 2.0f)), (int) ((menuForwardRect.centerY() + (iconSize2 / 2.0f)) - textY));
                drawableA.draw(canvas);
            }
            if (menuShareRect != null) {
                String txt2 = AppUtils.getString(StringIds.TR_COMPARTIR);
                canvas.drawText(txt2, menuShareRect.centerX() - (paint.measureText(txt2) / 2.0f), (textSize / 2.0f) + menuShareRect.centerY() + textY, paint);
                Drawable drawableA2 = this.context.getResources().getDrawable(DrawableResources.ico_action_share_2);
                drawableA2.setBounds((int) (menuShareRect.centerX() - (iconSize2 / 2.0f)), (int) ((menuShareRect.centerY() - (iconSize2 / 2.0f)) - textY), (int) (menuShareRect.centerX() + (iconSize2 / 2.0f)), (int) ((menuShareRect.centerY() + (iconSize2 / 2.0f)) - textY));
                drawableA2.draw(canvas);
            }
            if (menuDownloadRect != null) {
                Content document = vh.document;
                // The download icon shows the document's state: complete when its files exist,
                // partial when preferences mark it downloaded but the files are not there,
                // otherwise the plain download icon.
                int drawableResId = document.filesExist() ? DrawableResources.ic_doc_complete_download : QuizPreferences.getInstance().isDocumentDownloaded(document.getId().longValue()) ? DrawableResources.ic_doc_partial_download : DrawableResources.ico_action_download;
                String txt3 = AppUtils.getString(StringIds.TR_DESCARGAR);
                canvas.drawText(txt3, menuDownloadRect.centerX() - (paint.measureText(txt3) / 2.0f), (textSize / 2.0f) + menuDownloadRect.centerY() + textY, paint);
                Drawable drawableA3 = this.context.getResources().getDrawable(drawableResId);
                drawableA3.setBounds((int) (menuDownloadRect.centerX() - (iconSize2 / 2.0f)), (int) ((menuDownloadRect.centerY() - (iconSize2 / 2.0f)) - textY), (int) (menuDownloadRect.centerX() + (iconSize2 / 2.0f)), (int) ((menuDownloadRect.centerY() + (iconSize2 / 2.0f)) - textY));
                drawableA3.draw(canvas);
            }
            if (menuRateRect != null) {
                String txt4 = AppUtils.getString(StringIds.TR_VALORAR);
                canvas.drawText(txt4, menuRateRect.centerX() - (paint.measureText(txt4) / 2.0f), (textSize / 2.0f) + menuRateRect.centerY() + textY, paint);
                Drawable drawableA4 = this.context.getResources().getDrawable(DrawableResources.ico_rate_32);
                drawableA4.setBounds((int) (menuRateRect.centerX() - (iconSize2 / 2.0f)), (int) ((menuRateRect.centerY() - (iconSize2 / 2.0f)) - textY), (int) (menuRateRect.centerX() + (iconSize2 / 2.0f)), (int) ((menuRateRect.centerY() + (iconSize2 / 2.0f)) - textY));
                drawableA4.draw(canvas);
            }
            if (menuCommentRect != null) {
                String txt5 = AppUtils.getString(StringIds.TR_COMENTAR);
                canvas.drawText(txt5, menuCommentRect.centerX() - (paint.measureText(txt5) / 2.0f), (textSize / 2.0f) + menuCommentRect.centerY() + textY, paint);
                Drawable drawableA5 = this.context.getResources().getDrawable(DrawableResources.ico_action_comment);
                drawableA5.setBounds((int) (menuCommentRect.centerX() - (iconSize2 / 2.0f)), (int) ((menuCommentRect.centerY() - (iconSize2 / 2.0f)) - textY), (int) (menuCommentRect.centerX() + (iconSize2 / 2.0f)), (int) ((menuCommentRect.centerY() + (iconSize2 / 2.0f)) - textY));
                drawableA5.draw(canvas);
            }
            if (menuFavouriteRect != null) {
                String txt6 = AppUtils.getString(StringIds.TR_FAVORITO);
                canvas.drawText(txt6, menuFavouriteRect.centerX() - (paint.measureText(txt6) / 2.0f), (textSize / 2.0f) + menuFavouriteRect.centerY() + textY, paint);
                Drawable drawableA6 = this.favouriteDrawable;
                // The active favourite variant is used when the document is already a favourite.
                if (vh.document.isFavourite()) {
                    drawableA6 = this.favouriteActiveDrawable;
                }
                drawableA6.setBounds((int) (menuFavouriteRect.centerX() - (iconSize2 / 2.0f)), (int) ((menuFavouriteRect.centerY() - (iconSize2 / 2.0f)) - textY), (int) (menuFavouriteRect.centerX() + (iconSize2 / 2.0f)), (int) ((menuFavouriteRect.centerY() + (iconSize2 / 2.0f)) - textY));
                drawableA6.draw(canvas);
            }
            // The heart area belongs only to the right-moving branch, so it is cleared here.
            heartRectA = null;
        }
        // All stored areas are reset on every draw, so a tap is tested only against the layout
        // this draw produced.
        this.forwardRect = null;
        this.shareRect = null;
        this.downloadRect = null;
        this.rateRect = null;
        this.commentRect = null;
        this.favoriteRect = null;
        this.heartRect = null;
        // The heart area is kept only when the row moved right and the state is LEFT_VISIBLE, and
        // the menu areas only when the state is RIGHT_VISIBLE; in every other case all stay null
        // and a tap dispatches nothing.
        if (this.lastDx <= 0.0f || this.swipeState != SwipeState.LEFT_VISIBLE) {
            if (this.swipeState == SwipeState.RIGHT_VISIBLE) {
                this.forwardRect = menuForwardRect;
                this.shareRect = menuShareRect;
                this.downloadRect = menuDownloadRect;
                this.rateRect = menuRateRect;
                this.commentRect = menuCommentRect;
                this.favoriteRect = menuFavouriteRect;
            }
        } else if (heartRectA != null) {
            this.heartRect = heartRectA;
        }
    }

    @Override // app.lists.ui.SwipeCallback
    public void drawSwipeActions(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Installs a new listener on the whole RecyclerView each time actions are drawn, replacing
        // any earlier one; it captures this frame's canvas, holder and offsets.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            // On finger up, reset the row and dispatch the action whose area was tapped
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any action other than ACTION_UP returns false at once, so the event is left
                // unconsumed.
                if (event.getAction() != 1) {
                    return false;
                }
                // Redraws the row at dX 0 so it slides back before any action runs.
                SwipeActionCallback.super.drawChild(canvas, recyclerView, viewHolder, 0.0f, dY, actionState, isCurrentlyActive);
                // Swaps in a do-nothing listener so later touches are not routed here until
                // drawSwipeActions installs a new one.
                recyclerView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
                // Makes the list's children clickable again and clears touchEnded before
                // dispatching.
                SwipeActionCallback.this.setChildrenClickable(recyclerView, true);
                SwipeActionCallback.this.touchEnded = false;
                // Hit tests use the areas stored by the last drawBackground and run favourite,
                // comment, download, share, forward, rate, then heart; the first match wins, so
                // one tap makes at most one call. Each button maps to its own listener method, for
                // example favourite to onSwipeReset and download to onItemRestored.
                if (SwipeActionCallback.this.listener != null) {
                    if (SwipeActionCallback.this.swipeState == SwipeState.RIGHT_VISIBLE && SwipeActionCallback.this.favoriteRect != null && SwipeActionCallback.this.favoriteRect.contains(event.getX(), event.getY())) {
                        SwipeActionCallback.this.listener.onSwipeReset(viewHolder.getAdapterPosition());
                    } else if (SwipeActionCallback.this.swipeState == SwipeState.RIGHT_VISIBLE && SwipeActionCallback.this.commentRect != null && SwipeActionCallback.this.commentRect.contains(event.getX(), event.getY())) {
                        SwipeActionCallback.this.listener.onSwipeStarted(viewHolder.getAdapterPosition());
                    } else if (SwipeActionCallback.this.swipeState == SwipeState.RIGHT_VISIBLE && SwipeActionCallback.this.downloadRect != null && SwipeActionCallback.this.downloadRect.contains(event.getX(), event.getY())) {
                        SwipeActionCallback.this.listener.onItemRestored(viewHolder.getAdapterPosition());
                    } else if (SwipeActionCallback.this.swipeState == SwipeState.RIGHT_VISIBLE && SwipeActionCallback.this.shareRect != null && SwipeActionCallback.this.shareRect.contains(event.getX(), event.getY())) {
                        SwipeActionCallback.this.listener.onSwipeCancelled(viewHolder.getAdapterPosition());
                    } else if (SwipeActionCallback.this.swipeState == SwipeState.RIGHT_VISIBLE && SwipeActionCallback.this.forwardRect != null && SwipeActionCallback.this.forwardRect.contains(event.getX(), event.getY())) {
                        SwipeActionCallback.this.listener.onLeftAction(viewHolder.getAdapterPosition());
                    } else if (SwipeActionCallback.this.swipeState == SwipeState.RIGHT_VISIBLE && SwipeActionCallback.this.rateRect != null && SwipeActionCallback.this.rateRect.contains(event.getX(), event.getY())) {
                        SwipeActionCallback.this.listener.onRightAction(viewHolder.getAdapterPosition());
                    } else if (SwipeActionCallback.this.swipeState == SwipeState.LEFT_VISIBLE && SwipeActionCallback.this.heartRect != null && SwipeActionCallback.this.heartRect.contains(event.getX(), event.getY())) {
                        SwipeActionCallback.this.listener.onItemSwiped(viewHolder.getAdapterPosition());
                    }
                }
                // The state and the remembered holder are reset even when no listener is set or
                // nothing was hit, so the next swipe starts from GONE.
                SwipeActionCallback.this.swipeState = SwipeState.GONE;
                SwipeActionCallback.this.previousViewHolder = null;
                // Returning false lets the RecyclerView still handle the up event itself.
                return false;
            }
        });
    }
}
