/*
 * Shows a list of ListItem entries in which only UserProfile entries become friend rows. Any other
 * entry keeps its row but is made invisible. Rows are built at a fixed 93 dp height. A tap is
 * wired only when the session captured at construction exists and isFirstChecked, and it hands the
 * holder's current friend to the OnFriendClickListener. Next to FriendAdapter, rows here have no
 * challenge block and no message count text, and the group line shows categoryTitle as it is.
 */
package app.friends.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import common.list.ListItem;

import app.content.marker.Displayable;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.model2.ColorSettings;
import app.model2.QuizSession;
import app.model2.UserProfile;
import app.session.FontProvider;
import app.ui.widget.UserAvatarWithLevel;

import java.util.List;

public class FriendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Displayable {
	public Context context;
	/**
	 * The caller's list is stored as given, so later changes to it show up on the next bind.
	 */
	public List<? extends ListItem> items;
	public QuizSession session;
	public OnFriendClickListener listener;
	public ColorSettings theme = ColorSettings.getFirstInstance();

	public class FriendListViewHolder extends RecyclerView.ViewHolder {
		public UserProfile friend;
		public TextView followingView;
		public TextView nameView;
		public TextView groupView;
		public UserAvatarWithLevel avatar;
		public ImageView chatIcon;
		public ImageView connectedIcon;
		public View notificationContainer;
		public View rootView;

		public FriendListViewHolder(View view) {
			super(view);

			// COMPONENTS
			avatar = new UserAvatarWithLevel(view.findViewById(ViewIds.view_item_friend_user_image));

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

			if (session != null && session.isFirstChecked()) {
				// friend is read at tap time, so the callback gets the profile bound most
				// recently, or null after a non-profile bind.
				rootView.setOnClickListener(v -> {
					listener.onFriendSelected(friend);
				});
			}

			chatIcon = (ImageView) view.findViewById(ViewIds.iv_friend_chat_notification);
			connectedIcon = (ImageView) view.findViewById(ViewIds.iv_connected);
			notificationContainer = view.findViewById(ViewIds.container_item_chat_list_notification);
		}
	}

	public FriendListAdapter(Context context, List<? extends ListItem> items, OnFriendClickListener listener) {
		this.context = context;
		session = QuizSession.getCurrent();
		this.items = items;
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		var v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_friend, parent, false);
		var viewHolder = new FriendListViewHolder(v);

		// Inflating with the parent and attachToRoot false gives params generated by the
		// RecyclerView, which makes this cast hold. 93 dp is converted to pixels so every row has
		// the same height.
		ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
		params.height = AppUtils.dpToPx(93);
		viewHolder.itemView.setLayoutParams(params);

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		var item = items.get(position);

		if (! (item instanceof UserProfile)) {
			// Non-profile items hide the row and clear any profile a recycled holder held.
			var emptyHolder = (FriendListViewHolder) holder;
			emptyHolder.friend = null;
			// INVISIBLE rather than GONE keeps the fixed-height slot in place.
			emptyHolder.itemView.setVisibility(View.INVISIBLE);
			return;
		}

		var friend = (UserProfile) item;
		var friendHolder = (FriendListViewHolder) holder;
		friendHolder.friend = friend;
		// Restores visibility on a recycled holder that a non-profile entry hid.
		friendHolder.itemView.setVisibility(View.VISIBLE);

		friendHolder.followingView.setText(AppUtils.getString(StringIds.TR_SIGUIENDO));
		friendHolder.followingView.setVisibility(friendHolder.friend.isFollowing() ? View.VISIBLE : View.GONE);

		// Chat icon
		if (friendHolder.friend.sortOrder != 0) {
			friendHolder.chatIcon.setVisibility(View.VISIBLE);
		} else {
			friendHolder.chatIcon.setVisibility(View.GONE);
		}

		friendHolder.notificationContainer.setVisibility(View.GONE);

		// Set as is, so a null title shows an empty line.
		friendHolder.groupView.setText(friendHolder.friend.categoryTitle);

		friendHolder.connectedIcon.setVisibility(friendHolder.friend.isConnected() != null && friendHolder.friend.isConnected() ? View.VISIBLE : View.GONE);

		if (session.hasBonus() && friendHolder.friend.getLevel() != null) {
			friendHolder.avatar.bindAvatar(context, friendHolder.friend.getAvatar(), friendHolder.friend.getLevel(), true);

		} else {
			friendHolder.avatar.bindAvatar(context, friendHolder.friend.getAvatar(), null, false);
		}

		// Example: surname "Ruiz" with an empty name gives " Ruiz" with a leading space. With
		// neither name part, the tag is used, then the line is hidden.
		if (! AppUtils.isEmpty(friendHolder.friend.getName()) || ! AppUtils.isEmpty(friendHolder.friend.getSurname())) {
			var name = String.format("%s %s", !AppUtils.isEmpty(friendHolder.friend.getName()) ? friendHolder.friend.getName() : "", !AppUtils.isEmpty(friendHolder.friend.getSurname()) ? friendHolder.friend.getSurname() : "");
			friendHolder.nameView.setText(name);
			friendHolder.nameView.setVisibility(View.VISIBLE);

		} else if (! AppUtils.isEmpty(friendHolder.friend.getTag())) {
			friendHolder.nameView.setText(friendHolder.friend.getTag());
			friendHolder.nameView.setVisibility(View.VISIBLE);

		} else {
			friendHolder.nameView.setVisibility(View.GONE);
		}
	}
}
