/*
 * Binds a list of UserProfile friends into item_friend rows showing name or tag, following and
 * connected markers, a chat icon with a count, wins and losses, and an avatar. The avatar shows a
 * level only when the session has a bonus. The adapter-wide flags steer the rows: challengeMode
 * shows the win/loss block, puts ranking and points on the group line and makes a tap start a
 * challenge. profileMode picks profile or chat for the "OPEN_PROFILE" tag. Taps go to the holder's
 * onClick, which switches on the string tag set on the row. The session and theme are read once
 * per adapter and shared by all holders.
 */
package app.friends.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import analytics.AnalyticsManager;
import app.content.marker.Displayable;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.dialog.GameState;
import app.model2.ColorSettings;
import app.model2.QuizSession;
import app.model2.UserProfile;
import app.session.FontProvider;
import app.session.Navigator;
import app.ui.widget.UserAvatarWithLevel;

import java.util.ArrayList;
import java.util.List;

public class FriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Displayable {
	public Context context;
	public List<UserProfile> friends;
	public QuizSession session;
	/**
	 * Read once when the adapter is built, so every holder shares the same colors.
	 */
	public ColorSettings theme = ColorSettings.getFirstInstance();
	/**
	 * Read both when a holder is created, for the challenge block's visibility, and on every bind.
	 */
	public boolean challengeMode;
	public boolean profileMode;

	public class FriendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public UserProfile friend;
		public TextView followingView;
		public TextView nameView;
		public TextView groupView;
		public TextView winsView;
		public TextView losesView;
		public View challengeContainer;
		public UserAvatarWithLevel avatar;
		public ImageView chatIcon;
		public ImageView connectedIcon;
		public TextView messageCountView;
		public View chatNotificationContainer;
		public View rootView;

		public FriendViewHolder(View view) {
			super(view);

			// COMPONENTS
			avatar = new UserAvatarWithLevel(view.findViewById(ViewIds.view_item_friend_user_image));

			challengeContainer = view.findViewById(ViewIds.container_challenge);
			winsView = (TextView) view.findViewById(ViewIds.tv_item_challenge_win);
			losesView = (TextView) view.findViewById(ViewIds.tv_item_challenge_lose);
			// Visibility is fixed here and never reset in bindFriend, so changing challengeMode
			// later only affects the block in holders created afterwards.
			challengeContainer.setVisibility(challengeMode ? View.VISIBLE : View.GONE);
			winsView.setTypeface(FontProvider.getInstance().medium);
			losesView.setTypeface(FontProvider.getInstance().medium);

			followingView = (TextView) view.findViewById(ViewIds.tv_following);
			followingView.setTypeface(FontProvider.getInstance().medium);
			followingView.setTextColor(theme.getTextColor());

			nameView = (TextView) view.findViewById(ViewIds.tv_item_friend_name_surname);
			nameView.setTypeface(FontProvider.getInstance().bold);

			groupView = (TextView) view.findViewById(ViewIds.tv_item_friend_user_group);
			groupView.setTypeface(FontProvider.getInstance().regular);

			// CLICK LISTENER
			rootView = view;
			rootView.setBackgroundColor(Color.WHITE);

			// Without a current session that isFirstChecked, the row gets no listener here and
			// stays untappable unless challengeMode attaches one in bindFriend.
			if (session != null && session.isFirstChecked()) {
				rootView.setTag("OPEN_JUST_PROFILE");
				rootView.setOnClickListener(this);
			}

			chatIcon = (ImageView) view.findViewById(ViewIds.iv_friend_chat_notification);
			connectedIcon = (ImageView) view.findViewById(ViewIds.iv_connected);

			messageCountView = (TextView) view.findViewById(ViewIds.tv_item_chat_list_message_number);
			messageCountView.setTypeface(FontProvider.getInstance().regular);
			messageCountView.setBackground(AppUtils.createBackgroundDrawable(theme.getAccentColor(), 0, 300));

			chatNotificationContainer = view.findViewById(ViewIds.container_item_chat_list_notification);
		}

		@Override
		public void onClick(View v) {
			// The listener is only attached after a tag is set, and the tag picks the action. In
			// the "OPEN_PROFILE" case, the break inside the if ends the switch, so without
			// profileMode only the one-friend chat opens.
			switch (v.getTag().toString()) {
				case "OPEN_JUST_PROFILE" :
					Navigator.openProfileWithChat((Activity) context, friend.getUserId(), false, null, false, null);
					break;
				case "OPEN_PROFILE" :
					AnalyticsManager.getInstance().sendEvent("PROFILE", "ACCESS", "FRIENDS");
					if (!profileMode) {
						ArrayList<UserProfile> list = new ArrayList<>();
						list.add(friend);
						Navigator.openChat(context, list, null, true);
						break;
					}
					Navigator.openProfileWithChat((Activity) context, friend.getUserId(), false, null, false, null);
					break;
				case "CHALLENGE" :
					// Stores the tapped friend in the shared GameState before the category screen
					// opens. This is the last case, so it needs no break.
					GameState.instance.currentTest = friend;
					Navigator.openSelectPlayCategory((Activity) context);
			}
		}

		/**
		 * Needs friend to be set first, as onBindViewHolder does, since every view below reads it.
		 */
		@SuppressLint("StringFormatInvalid")
		public void bindFriend() {
			followingView.setText(AppUtils.getString(StringIds.TR_SIGUIENDO));
			followingView.setVisibility(friend.isFollowing() ? View.VISIBLE : View.GONE);

			// Chat icon
			if (friend.sortOrder != 0) {
				messageCountView.setText(String.format("%s", friend.sortOrder));
				chatIcon.setVisibility(View.VISIBLE);
			} else {
				chatIcon.setVisibility(View.GONE);
			}

			// Hidden on every bind, whatever the count is.
			chatNotificationContainer.setVisibility(View.GONE);

			// A null win or loss count is shown as 0.
			winsView.setText(Integer.toString(friend.getWins() == null ? 0 : friend.getWins()));
			losesView.setText(Integer.toString(friend.getLosses() == null ? 0 : friend.getLosses()));

			// Example: ranking 5 and points 120 give "#5 · " plus the formatted points string. A
			// ranking that is null or at most 0 drops the "#" part and the separator. Null points
			// leave only "#5" or an empty line.
			if (challengeMode) {
				StringBuilder text = new StringBuilder();

				if (friend.getRanking() != null) {
					if (friend.getRanking() > 0) {
						text.append("#").append(friend.getRanking());
					}
				}

				if (friend.getPoints() != null) {
					if (text.length() != 0) {
						text.append(" ").append("\u00b7").append(" ");
					}

					text.append(String.format(AppUtils.getString(StringIds.TR_X_PUNTOS), friend.getPoints()));
				}
				groupView.setText(text.toString());
				// Every bound row in challengeMode gets the "CHALLENGE" tag and this holder as
				// listener, overwriting the tag set in the constructor.
				rootView.setTag("CHALLENGE");
				rootView.setOnClickListener(this);

			} else if (! AppUtils.isEmpty(friend.categoryTitle)) {
				groupView.setText(friend.categoryTitle);
			} else {
				// Clears group text left over from the row a recycled holder last showed.
				groupView.setText("");
			}

			// isConnected is a Boolean, and null counts as not connected.
			connectedIcon.setVisibility(friend.isConnected() != null && friend.isConnected() ? View.VISIBLE : View.GONE);

			// The level badge is drawn only when the session has a bonus and the friend has a
			// level. Otherwise the avatar is bound with no level.
			if (session.hasBonus() && friend.getLevel() != null) {
				avatar.bindAvatar(context, friend.getAvatar(), friend.getLevel(), true);

			} else {
				avatar.bindAvatar(context, friend.getAvatar(), null, false);
			}

			// Example: name "Ana" with an empty surname gives "Ana " with a trailing space. With
			// neither name part, the tag is shown, and with no tag either the name line is hidden.
			if (! AppUtils.isEmpty(friend.getName()) || ! AppUtils.isEmpty(friend.getSurname())) {
				var name = String.format("%s %s", !AppUtils.isEmpty(friend.getName()) ? friend.getName() : "", !AppUtils.isEmpty(friend.getSurname()) ? friend.getSurname() : "");
				nameView.setText(name);
				nameView.setVisibility(View.VISIBLE);

			} else if (! AppUtils.isEmpty(friend.getTag())) {
				nameView.setText(friend.getTag());
				nameView.setVisibility(View.VISIBLE);

			} else {
				nameView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * calcChallengesAndTags becomes challengeMode. The list starts empty and the current session
	 * is captured once.
	 */
	public FriendAdapter(Context context, boolean profileMode, boolean calcChallengesAndTags) {
		this.context = context;
		friends = new ArrayList<>();
		session = QuizSession.getCurrent();
		this.profileMode = profileMode;
		this.challengeMode = calcChallengesAndTags;
	}

	/**
	 * Only stores the reference and does not notify, so callers follow it with refresh to redraw.
	 */
	public void setFriends(List<UserProfile> friends) {
		this.friends = friends;
	}

	@Override
	public int getItemCount() {
		return friends.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		var v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_friend, parent, false);
		return new FriendViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		var friend = friends.get(position);
		var friendHolder = (FriendViewHolder) holder;
		// The friend is stored before binding because both bindFriend and onClick read it from the
		// holder.
		friendHolder.friend = friend;
		friendHolder.bindFriend();
	}

	public void refresh() {
		notifyDataSetChanged();
	}
}
