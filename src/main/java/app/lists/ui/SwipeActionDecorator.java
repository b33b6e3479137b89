/*
 * Draws the action buttons revealed behind a swiped list row and turns taps on them into listener
 * callbacks. drawBackground paints one button on the left when the row is dragged right, and up to
 * four buttons on the right otherwise. It records each button's rectangle in the bounds fields for
 * the side that swipeState reports as visible. drawSwipeActions installs a touch listener on the
 * RecyclerView that hit-tests those bounds when the finger lifts and calls the matching listener
 * method. onSwiped uses the left bounds to report a completed swipe.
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

import app.chat.docs.ChatListAdapter;
import app.core2.ColorRes;
import app.core2.DimenIds;
import app.core2.DrawableResources;
import app.core2.StringIds;
import app.friends.adapters.FriendAdapter;
import app.model2.ColorSettings;
import app.model2.QuizSession;
import app.session.FontProvider;

public class SwipeActionDecorator extends SwipeItemCallback
{
	public final Context context;

	/**
	 * leftButtonWidth sizes the left button and rightButtonWidth sizes each right button; both are
	 * set from the constructor's width and height.
	 */
	public float leftButtonWidth;
	public float rightButtonWidth;
	/**
	 * These are hit areas in RecyclerView coordinates, rebuilt by drawBackground and read by
	 * onSwiped and the touch listener. Null means the button is not shown or its side is not
	 * visible.
	 */
	public RectF leftButtonBounds = null;
	public RectF challengeButtonBounds = null;
	public RectF chatButtonBounds = null;
	public RectF callButtonBounds = null;
	public RectF mailButtonBounds = null;

	/**
	 * actionColor and labelColor are read from ColorSettings once, at construction, and stay fixed
	 * for this decorator.
	 */
	public final int actionColor;

	public final int labelColor;

	@Override
	public void drawBackground(final Canvas canvas, final RecyclerView.ViewHolder viewHolder)
	{
		// Rows are drawn unless they are chat rows whose item reports not swipeable, and the
		// holder is then used as a FriendViewHolder for its friend data.
		if (!(viewHolder instanceof ChatListAdapter.ChatViewHolder)
				|| ((ChatListAdapter.ChatViewHolder) viewHolder).item.isSwipeable())
		{
			final FriendAdapter.FriendViewHolder holder = (FriendAdapter.FriendViewHolder) viewHolder;

			View backgroundView = viewHolder.itemView;

			Paint p = new Paint();

			// textSize keeps this 12pt value after the paint switches to 9pt for the bubbles, so
			// bubble text is offset by a third of the 12pt size.
			float textSize = context.getResources().getDimension(DimenIds.text_12pt);

			p.setTextSize(textSize);
			p.setAntiAlias(true);

			// These stay null for buttons that are not drawn this frame, which later leaves their
			// bounds null.
			RectF leftButton = null;
			RectF challengeButton = null;
			RectF chatButton = null;
			RectF callButton = null;
			RectF mailButton = null;

			// A positive last dx means the row is dragged right, uncovering its left edge;
			// otherwise the right-side buttons are drawn.
			if (lastDx > 0)
			{
				canvas.drawColor(actionColor);

				leftButton = new RectF(backgroundView.getLeft(), backgroundView.getTop(), backgroundView.getLeft()
						+ leftButtonWidth, backgroundView.getBottom());

				p.setColor(actionColor);
				canvas.drawRect(leftButton, p);

				String text = AppUtils.getTranslation(holder.friend.isFollowing() ? StringIds.TR_SIGUIENDO
						: StringIds.TR_SEGUIR).toUpperCase();

				p.setColor(labelColor);
				p.setTypeface(FontProvider.getInstance().medium);

				// Text is centred by shifting x left by half its measured width, and the baseline
				// sits half a text size below the centre.
				float x = leftButton.centerX() - p.measureText(text) / 2;

				canvas.drawText(text, x, leftButton.centerY() + textSize / 2, p);

				// The rank is drawn in italics, 25dp below the first label.
				text = Integer.toString(holder.friend.getRank2());

				p.setTypeface(FontProvider.getInstance().italic);

				x = leftButton.centerX() - p.measureText(text) / 2;

				canvas.drawText(text, x, leftButton.centerY() + textSize / 2 + AppUtils.dpToPx(25), p);
			}
			else
			{
				int backgroundColor = context.getResources().getColor(ColorRes.colorBackgroundLighterGray);

				canvas.drawColor(backgroundColor);

				p.setTypeface(FontProvider.getInstance().italic);

				// offsetButtonX is the right edge of the next button. Each button shifts it left
				// by one width and then spans the width ending there, so buttons stack from right
				// to left in the order challenge, chat, call, mail, with no gap for an absent one.
				// With right 1000, width 200 and 8dp as 24px, it starts at 1176, the first button
				// spans 776 to 976 and the second spans 576 to 776.
				int offsetButtonX = (int) backgroundView.getRight() + (int) rightButtonWidth - AppUtils.dpToPx(8);

				p.setColor(backgroundColor);

				// The challenge button appears only while the current session is trending.
				if (QuizSession.getCurrent().isTrending())
				{
					offsetButtonX -= rightButtonWidth;
					challengeButton = new RectF(offsetButtonX - rightButtonWidth, backgroundView.getTop(), offsetButtonX,
							backgroundView.getBottom());

					canvas.drawRect(challengeButton, p);
				}

				if (QuizSession.getCurrent().hasFlag(19))
				{
					offsetButtonX -= rightButtonWidth;
					chatButton = new RectF(offsetButtonX - rightButtonWidth, backgroundView.getTop(), offsetButtonX,
							backgroundView.getBottom());

					canvas.drawRect(chatButton, p);
				}

				// The call and mail buttons need a non-blank note and a non-blank status
				// respectively.
				if (!AppUtils.isNullOrBlank(holder.friend.getNote()))
				{
					offsetButtonX -= rightButtonWidth;
					callButton = new RectF(offsetButtonX - rightButtonWidth, backgroundView.getTop(), offsetButtonX,
							backgroundView.getBottom());

					canvas.drawRect(callButton, p);
				}

				if (!AppUtils.isNullOrBlank(holder.friend.getStatus()))
				{
					offsetButtonX -= rightButtonWidth;
					mailButton = new RectF(offsetButtonX - rightButtonWidth, backgroundView.getTop(), offsetButtonX,
							backgroundView.getBottom());

					canvas.drawRect(mailButton, p);
				}

				// Each icon is a 20dp square centred 13dp above the button centre, and its label's
				// baseline sits 13dp plus half a text size below that centre.
				float iconSize = AppUtils.dpToPx(20);
				float iconOffset = AppUtils.dpToPx(13);

				int colorAux = context.getResources().getColor(ColorRes.colorTextBlack2);
				String text = AppUtils.getTranslation(StringIds.TR_RETAR);

				p.setColor(colorAux);
				p.setTypeface(FontProvider.getInstance().bold);

				if (challengeButton != null)
				{
					canvas.drawText(text, challengeButton.centerX() - p.measureText(text) / 2, challengeButton.centerY()
							+ textSize / 2 + iconOffset, p);

					Drawable drawable = context.getResources().getDrawable(DrawableResources.ico_challenge_24);

					drawable.setBounds((int) (challengeButton.centerX() - iconSize / 2),
							(int) (challengeButton.centerY() - iconSize / 2 - iconOffset),
							(int) (challengeButton.centerX() + iconSize / 2),
							(int) (challengeButton.centerY() + iconSize / 2 - iconOffset));

					drawable.draw(canvas);
				}

				if (chatButton != null)
				{
					text = AppUtils.getTranslation(StringIds.TR_CHAT);

					canvas.drawText(text, chatButton.centerX() - p.measureText(text) / 2, chatButton.centerY()
							+ textSize / 2 + iconOffset, p);

					Drawable drawable = context.getResources().getDrawable(DrawableResources.ico_user_chat_24);

					drawable.setBounds((int) (chatButton.centerX() - iconSize / 2),
							(int) (chatButton.centerY() - iconSize / 2 - iconOffset),
							(int) (chatButton.centerX() + iconSize / 2),
							(int) (chatButton.centerY() + iconSize / 2 - iconOffset));

					drawable.draw(canvas);
				}

				if (callButton != null)
				{
					text = AppUtils.getTranslation(StringIds.TR_LLAMAR);

					canvas.drawText(text, callButton.centerX() - p.measureText(text) / 2, callButton.centerY()
							+ textSize / 2 + iconOffset, p);

					Drawable drawable = context.getResources().getDrawable(DrawableResources.ico_user_call_24);

					drawable.setBounds((int) (callButton.centerX() - iconSize / 2),
							(int) (callButton.centerY() - iconSize / 2 - iconOffset),
							(int) (callButton.centerX() + iconSize / 2),
							(int) (callButton.centerY() + iconSize / 2 - iconOffset));

					drawable.draw(canvas);
				}

				if (mailButton != null)
				{
					text = AppUtils.getTranslation(StringIds.TR_MAIL);

					canvas.drawText(text, mailButton.centerX() - p.measureText(text) / 2, mailButton.centerY()
							+ textSize / 2 + iconOffset, p);

					Drawable drawable = context.getResources().getDrawable(DrawableResources.ico_user_mail_24);

					drawable.setBounds((int) (mailButton.centerX() - iconSize / 2),
							(int) (mailButton.centerY() - iconSize / 2 - iconOffset),
							(int) (mailButton.centerX() + iconSize / 2),
							(int) (mailButton.centerY() + iconSize / 2 - iconOffset));

					drawable.draw(canvas);
				}

				// Count bubbles are 15dp squares placed 12dp below the row's top and centred over
				// their button, with white text.
				float bubbleSize = AppUtils.dpToPx(15);
				float bubbleOffset = AppUtils.dpToPx(12);

				RectF border = null;

				p.setTypeface(FontProvider.getInstance().bold);
				p.setTextSize(context.getResources().getDimension(DimenIds.text_9pt));

				if (challengeButton != null)
				{
					border = new RectF((int) (challengeButton.centerX() - bubbleSize / 2),
							backgroundView.getTop() + bubbleOffset,
							(int) (challengeButton.centerX() + bubbleSize / 2), backgroundView.getTop() + bubbleOffset
									+ bubbleSize);

					p.setColor(actionColor);

					canvas.drawRoundRect(border, 30, 30, p);

					p.setColor(0xFFFFFFFF);

					// A missing message count in the friend's values map shows as 0.
					int messageCount = holder.friend.values.get(holder.friend.keys.messageCount) == null ? 0
							: (Integer) holder.friend.values.get(holder.friend.keys.messageCount);

					text = Integer.toString(messageCount);

					canvas.drawText(text, border.centerX() - p.measureText(text) / 2, border.centerY() + textSize / 3, p);
				}

				// This bubble is placed on the chat button, so it is drawn only when chatButton is
				// set and sortOrder is positive.
				if (holder.friend.sortOrder > 0 && chatButton != null)
				{
					border = new RectF((int) (chatButton.centerX() - bubbleSize / 2),
							backgroundView.getTop() + bubbleOffset,
							(int) (chatButton.centerX() + bubbleSize / 2), backgroundView.getTop() + bubbleOffset
									+ bubbleSize);

					p.setColor(actionColor);

					canvas.drawRoundRect(border, 30, 30, p);

					p.setColor(0xFFFFFFFF);

					text = Integer.toString(holder.friend.sortOrder);

					canvas.drawText(text, border.centerX() - p.measureText(text) / 2, border.centerY() + textSize / 3, p);
				}
			}
			// All bounds are cleared before the visible side's rectangles are published, so a tap
			// only tests the buttons of the side swipeState currently reports.
			challengeButtonBounds = null;
			chatButtonBounds = null;
			callButtonBounds = null;
			mailButtonBounds = null;
			leftButtonBounds = null;

			if (swipeState == SwipeState.LEFT_VISIBLE)
			{
				leftButtonBounds = leftButton;
			}
			else if (swipeState == SwipeState.RIGHT_VISIBLE)
			{
				challengeButtonBounds = challengeButton;
				chatButtonBounds = chatButton;
				callButtonBounds = callButton;
				mailButtonBounds = mailButton;
			}
		}
	}

	/**
	 * width and height go to the base class and are also kept as the left and right button widths.
	 */
	public SwipeActionDecorator(final Context context, final int actions, final SwipeActionListener listener, int width, int height)
	{
		super(true, true, listener, width, height, actions);

		this.context = context;
		// The base keeps these as threshold and buttonWidth.
		leftButtonWidth = width;
		rightButtonWidth = height;

		actionColor = ColorSettings.getFirstInstance().getTextColor();
		labelColor = ColorSettings.getFirstInstance().getIconColor();
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int i)
	{
		// The callback fires once per swipe because swipeInProgress is cleared before it runs. It
		// fires only if the left button was visible at the last draw.
		if (swipeState == SwipeState.LEFT_VISIBLE && leftButtonBounds != null)
		{
			if (swipeInProgress)
			{
				swipeInProgress = false;

				listener.onItemSwiped(viewHolder.getAdapterPosition());
			}
		}
	}

	/**
	 * Each call replaces the RecyclerView's touch listener with one that captures this call's
	 * canvas, holder, dy and state, so the most recent call decides the action on lift.
	 */
	@Override
	public void drawSwipeActions(final Canvas canvas, final RecyclerView recyclerView,
			final RecyclerView.ViewHolder viewHolder, float dX, float dY, final int actionState, final boolean isCurrentlyActive)
	{
		// We need to intercept the motion events to dispatch the action to
		// appropriate back action control
		recyclerView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent)
			{
				// Only a finger lift acts here; other events pass through, and returning false
				// lets the RecyclerView handle every event as usual.
				if (motionEvent.getAction() == MotionEvent.ACTION_UP)
				{
					// The row is drawn once more through the base class, with dx 0 and the
					// captured dy.
					SwipeActionDecorator.super.drawChild(canvas, recyclerView, viewHolder, 0, dY, actionState,
							isCurrentlyActive);

					// The listener then replaces itself with one that ignores every event, so a
					// later lift cannot dispatch again.
					recyclerView.setOnTouchListener(new View.OnTouchListener()
					{
						@Override
						public boolean onTouch(View view, MotionEvent motionEvent)
						{
							return false;
						}
					});

					setChildrenClickable(recyclerView, true);

					touchEnded = false;

					if (listener != null)
					{
						// The checks run in this order and the first rectangle that contains the
						// lift point wins. Call maps to onItemRestored, challenge to onLeftAction,
						// chat to onSwipeCancelled and mail to onRightAction.
						if (swipeState == SwipeState.RIGHT_VISIBLE && callButtonBounds != null
								&& callButtonBounds.contains(motionEvent.getX(), motionEvent.getY()))
						{
							listener.onItemRestored(viewHolder.getAdapterPosition());
						}
						else if (swipeState == SwipeState.RIGHT_VISIBLE && challengeButtonBounds != null
								&& challengeButtonBounds.contains(motionEvent.getX(), motionEvent.getY()))
						{
							listener.onLeftAction(viewHolder.getAdapterPosition());
						}
						else if (swipeState == SwipeState.RIGHT_VISIBLE && chatButtonBounds != null
								&& chatButtonBounds.contains(motionEvent.getX(), motionEvent.getY()))
						{
							listener.onSwipeCancelled(viewHolder.getAdapterPosition());
						}
						else if (swipeState == SwipeState.RIGHT_VISIBLE && mailButtonBounds != null
								&& mailButtonBounds.contains(motionEvent.getX(), motionEvent.getY()))
						{
							listener.onRightAction(viewHolder.getAdapterPosition());
						}
						else if (swipeState == SwipeState.LEFT_VISIBLE && leftButtonBounds != null
								&& leftButtonBounds.contains(motionEvent.getX(), motionEvent.getY()))
						{
							listener.onItemSwiped(viewHolder.getAdapterPosition());
						}
					}

					// The swipe state is reset whether or not a button was hit.
					swipeState = SwipeState.GONE;
					previousViewHolder = null;
				}

				return false;
			}
		});
	}
}
