/*
 * Shows a paged, searchable list of users for the current document and lets each row be acted on
 * by swiping. loadItems requests pages of 50 at the current offset, and onServiceResponse, on the
 * handler, either replaces the adapter's list (offset 0) or appends to it, then advances the
 * offset. loadData attaches the swipe handling, whose callbacks look rows up by position in the
 * friends field. A local broadcast receiver, registered in onCreate and removed in onDestroy,
 * copies follow state from a broadcast user onto the matching row.
 */
package app.lists.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.api.follow.ToggleFriendCallback;
import app.api.follow.ToggleFriendRequest;
import app.api.base.ServiceResponse;
import app.api.users.UserListParser;
import app.api.users.UserListRequest;
import app.api.users.UserListResponse;
import app.core2.DrawableResources;
import app.core2.StringIds;
import app.dialog.GameState;
import app.friends.adapters.FriendAdapter;
import app.friends.adapters.FriendNameComparator;
import app.model2.LevelEntry;
import app.model2.QuizSession;
import app.model2.UserProfile;
import app.session.Navigator;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.lists.ListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

abstract public class FriendListActivity extends ListActivity {
	public FriendAdapter adapter;
	public List<UserProfile> friends;

	/**
	 * Broadcasts that arrive before the first page has created the adapter are dropped; only the
	 * first row whose group id matches is updated, and the adapter is refreshed only on a match.
	 */
	public BroadcastReceiver friendUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			UserProfile user = (UserProfile) intent.getExtras().getParcelable("USER");
			
			// Copy the follow state onto the matching friend in the list
			if (adapter == null) return;
			for (UserProfile friend : adapter.friends) {
				if (friend.getGroupId().equals(user.getGroupId())) {
					friend.setEnabled(user.isFollowing());
					adapter.refresh();
					break;
				}
			}
		}
	};

	/**
	 * Passed as the first argument of every UserListRequest, so each subclass picks which list is
	 * fetched.
	 */
	public abstract int getListType();

	@Override
	public void loadData() {
		// Starts at 2, becomes 3 with extra actions, then gains one with capability 19; with both,
		// 4 is passed to the decorator.
		int modifier = 2;
		if (QuizSession.getCurrent().hasExtraActions()) {
			modifier = 3;
		}
		if (QuizSession.getCurrent().hasCapability(19)) {
			modifier++;
		}
		SwipeActionDecorator callback = new SwipeActionDecorator(this, modifier, new SwipeActionListener() {
			
			@Override
			public void onRightAction(int position) {
				LevelEntry user = friends.get(position);
				Navigator.sendEmail(FriendListActivity.this, user.getName(), null);
			}
			
			@Override
			public void onLeftAction(int position) {
				UserProfile user = friends.get(position);
				GameState.instance.currentTest = user;
				Navigator.openSelectPlayCategory(FriendListActivity.this);
			}
			
			@Override
			public void onItemSwiped(int position) {
				UserProfile user = friends.get(position);
				// The request is built from the state before the change, then the row is updated
				// locally without waiting for the server's answer.
				ToggleFriendRequest request = new ToggleFriendRequest(!user.isFollowing(), user.getDate()); 
				FriendListActivity.this.sendRequest(request, new ToggleFriendCallback(), FriendListActivity.this);
				user.setEnabled(!user.isFollowing());
				adapter.refresh();
			}
			
			@Override
			public void onItemRestored(int position) {
				LevelEntry friend = friends.get(position);
				Navigator.dialPhone(FriendListActivity.this, ((UserProfile) friend).getPhone());
			}
			
			@Override
			public void onSwipeCancelled(int position) {
				ArrayList<UserProfile> friendsArray = new ArrayList<UserProfile>();
				friendsArray.add(friends.get(position));
				Navigator.openChatOrList(FriendListActivity.this, friendsArray, null, false);
			}
		}, AppUtils.getScreenWidth(this)/5, AppUtils.getScreenWidth(this)/5);
		new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
		
		// Draws the swipe background of the item currently being swiped
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
				// Nothing is drawn until a row has been swiped at least once.
				if (callback.previousViewHolder != null) {
					callback.drawBackground(canvas, callback.previousViewHolder);
				}
			}
		});
	}

	@Override
	public void loadItems() {
		showLoading();
		// The page size of 50 must match the offset step in onServiceResponse, or pages would
		// overlap or skip users.
		sendRequest(new UserListRequest(getListType(), document.getId(), offset, 50, searchField.getText().toString()), new UserListParser(), this);
	}
	
	public void updateEmptyState() {
		// Needs a non-null adapter, so it is only called after a successful response has created
		// one.
		if (adapter.getItemCount() == 0) {
			scrollView.setVisibility(View.GONE);
			int TR = StringIds.TR_NO_HAY_NADIE_POR_AQUI;
			if (!AppUtils.isNetworkAvailable(this)) {
				 TR = StringIds.TR_NO_TIENES_CONEXION_A_INTERNET_SOLO_ESTARAN_DISPONIBLES_LAS_FUNCIONES_OFFLINE;
			}
			placeholder.setText(AppUtils.getTranslation(TR));
			placeholder.setVisibility(View.VISIBLE);
		} else {
			scrollView.setVisibility(View.VISIBLE);
			placeholder.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onServiceResponse(final String type, final ServiceResponse response) {
		try {
			// If the base class throws, the method returns without hiding the loading indicator or
			// touching the list.
			super.onServiceResponse(type, response);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		handler.post(new Runnable() {
			@Override
			public void run() {
				hideLoading();

				// A successful response of another type only hides the loading indicator.
				if (response != null && response.success) {
					if ("USER_LIST_DOC".equals(type)) {
						final UserListResponse userList = (UserListResponse) response;

						if (adapter == null) {
							adapter = new FriendAdapter( FriendListActivity.this, false, false);
							recyclerView.setAdapter(FriendListActivity.this.adapter);
						}

						// Offset 0 means a new load or a cleared search, so the list is replaced
						// rather than extended; sorting by name happens only in profile mode and
						// only on the first page.
						if (offset == 0) {
							adapter.friends = userList.users;
							if (adapter.profileMode) {
								Collections.sort(adapter.friends, new FriendNameComparator(adapter));
							}
							friends = userList.users;
						} else {
							adapter.friends.addAll(userList.users);
							// Both fields may hold the same list after the first page
							if (friends != adapter.friends) {
								friends.addAll(userList.users);
							}
						}
						adapter.refresh();

						// After the first page the offset is 50, so the next request starts at the
						// 51st user.
						offset += 50;
						// Only a total of exactly 1 uses the singular text; a total of 0 gets the
						// plural form.
						usersNumber.setText(String.format(AppUtils.getTranslation(userList.total == 1 ? StringIds.TR_1_USUARIO : StringIds.TR_X_USUARIOS), userList.total));

						// With a non-blank search the icon becomes a clear button; clearing resets
						// the offset to 0 so the reloaded page replaces the filtered list.
						if (!searchField.getText().toString().trim().isEmpty()) {
							searchIcon.setImageResource(DrawableResources.ic_cross);
							searchIcon.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									searchField.setText("");
									offset = 0;
									loadItems();
									searchIcon.setImageResource(DrawableResources.ico_search);
								}
							});
						}

						updateEmptyState();
					}
				} else {
					// Shows the server's message when one is present, otherwise a generic error
					// text.
					AppUtils.showToast((Context) FriendListActivity.this, response != null && !AppUtils.isNullOrEmpty(response.message) ? response.message : AppUtils.getTranslation(StringIds.TR_ERROR_OBTENIENDO_INFORMACION));
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		IntentFilter filter = new IntentFilter("REFRESH_FRIEND_DATA");
		// Paired with the unregister in onDestroy so the receiver does not outlive the activity.
		LocalBroadcastManager.getInstance(this).registerReceiver(friendUpdateReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(friendUpdateReceiver);
	}
}
