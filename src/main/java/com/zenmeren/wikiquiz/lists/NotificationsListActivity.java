/*
 * Lists notifications in pages on the ListActivity screen, with an optional search term. loadItems
 * shows loading and requests from offset with the search field text. Each list response is handled
 * on handler's thread: it replaces or extends the adapter's items, advances offset by 50, updates
 * the unread counter in the header and toggles between the list and a placeholder. A notification
 * id passed in the Intent is opened once its row appears. Rows report reads through markRead,
 * which lowers the counter locally and sends a mark request with this activity as callback.
 */
package com.zenmeren.wikiquiz.lists;

import android.content.Context;
import android.view.View;

import common.util.AppUtils;

import app.lists.ui.NotificationFeedAdapter;
import app.core2.DrawableResources;
import app.quiz.core.base.BaseActivity.ReloadRunnable;
import app.core2.StringIds;
import app.api.base.ServiceResponse;
import app.api.notifications2.NotificationsResponse;
import app.api.notifications2.NotificationsRequest;
import app.api.notifications2.NotificationsParser;
import app.api.notifications.MarkNotificationRequest;
import app.api.notifications.MarkNotificationParser;
import app.model.Column;

public class NotificationsListActivity extends ListActivity implements NotificationFeedAdapter.MarkReadListener {
    public NotificationFeedAdapter feedAdapter;
    /**
     * Unread count from the last list response, lowered by markRead and never below 0.
     */
    public int newCount;

    public static void reload(NotificationsListActivity activity) {
        activity.reloadContent();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void loadItems() {
        this.showLoading();
        // offset is 0 for the first page and grows by 50 with each list response. The search text
        // is sent untrimmed.
        NotificationsRequest request = new NotificationsRequest(offset, searchField.getText().toString());
        sendRequest(request, new NotificationsParser(), this);
    }

    @Override
    public int getIconRes() {
        return DrawableResources.ic_notification_24;
    }

    @Override
    public int getTitleRes() {
        return StringIds.TR_NOTIFICACIONES;
    }

    @Override
    public void onFailure(Column column) {
        // Only posts ReloadRunnable to mainHandler: offset is not advanced and no message is shown
        // here.
        mainHandler.post(new ReloadRunnable(this));
    }

    @Override
    public void onSuccess(final String id, final ServiceResponse response) {
        try {
            super.onSuccess(id, response);
        } catch (Exception sre) {
            sre.printStackTrace();
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Runs first for every response, successful or not, and reaches reloadContent,
                // which hides the loading layer.
                reload(NotificationsListActivity.this);
                if (response != null && response.success) {
                    // A successful response with any other id does nothing beyond hiding loading.
                    if ("NOTIFICATIONS_LIST".equals(id)) {
                        NotificationsResponse response1 = (NotificationsResponse) response;
                        // The adapter is created on the first list response and kept for later
                        // pages.
                        if (feedAdapter == null) {
                            feedAdapter = new NotificationFeedAdapter(NotificationsListActivity.this);
                            recyclerView.setAdapter(feedAdapter);
                        }

                        // The first page replaces the list, later pages are appended
                        if (offset == 0) {
                            feedAdapter.items.clear();
                            feedAdapter.addNotifications(response1.notifications);
                        } else {
                            feedAdapter.addNotifications(response1.notifications);
                        }

                        feedAdapter.notifyDataSetChanged();
                        // Advances by a fixed step whatever the number of items returned. After
                        // the first page offset is 50, so the next loadItems asks from 50.
                        offset += 50;
                        newCount = ((NotificationsResponse) response).unreadCount;
                        // TR_1_NUEVA is picked only for exactly 1; 0 and any larger count use
                        // TR_X_NUEVAS, and each is formatted with the count.
                        usersNumber.setText(String.format(AppUtils.translate(newCount == 1 ? StringIds.TR_1_NUEVA : StringIds.TR_X_NUEVAS), newCount));

                        // When a search term is present, the search icon becomes a cross. Tapping
                        // it clears the text, resets offset to 0 and reloads the first page
                        // without a filter.
                        if (searchField.getText().toString().trim().length() != 0) {
                            searchIcon.setImageResource(DrawableResources.ic_cross);
                            searchIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    searchField.setText("");
                                    offset = 0;
                                    loadItems();
                                    searchIcon.setImageResource(DrawableResources.ico_search);
                                }
                            });
                        }
                        updateEmptyState();
                        // A push's notification, whose extras the menu hands on, opens once as a tap on its row would.
                        long pushId = getIntent().getLongExtra("EXTRA_NOTIFICATION_ID", Long.MIN_VALUE);
                        // hasExtra is tested on every pass, so once a match removes the extra the
                        // loop stops and later pages cannot open it again. Without the extra the
                        // loop never runs.
                        for (int i = 0; getIntent().hasExtra("EXTRA_NOTIFICATION_ID") && i < feedAdapter.items.size(); i++) {
                            if (feedAdapter.items.get(i).notificationId == pushId) {
                                getIntent().removeExtra("EXTRA_NOTIFICATION_ID");
                                // The holder is built and bound off-screen for row i only so that
                                // its container's click handler can run.
                                NotificationFeedAdapter.NotificationViewHolder row = (NotificationFeedAdapter.NotificationViewHolder) feedAdapter.createViewHolder(recyclerView, 0);
                                feedAdapter.bindViewHolder(row, i);
                                row.container.performClick();
                            }
                        }
                    }
                } else {
                    // Uses the response's message when it is present, otherwise a generic error
                    // text.
                    AppUtils.showMessage((Context) NotificationsListActivity.this, response == null || AppUtils.isEmpty(response.message) ? AppUtils.translate(StringIds.TR_ERROR_OBTENIENDO_INFORMACION) : response.message);
                }
            }
        });
    }

    public void updateEmptyState() {
        // With no items the scroll area is hidden and the placeholder text depends on
        // connectivity: the empty-list message when online, the offline notice otherwise.
        if (feedAdapter.getItemCount() == 0) {
            scrollView.setVisibility(View.GONE);
            int messageId = AppUtils.isOnline(this) ? StringIds.TR_NO_HAY_NOTIFICACIONES : StringIds.TR_NO_TIENES_CONEXION_A_INTERNET_SOLO_ESTARAN_DISPONIBLES_LAS_FUNCIONES_OFFLINE;
            placeholder.setText(AppUtils.translate(messageId));
            placeholder.setVisibility(View.VISIBLE);
        } else {
            scrollView.setVisibility(View.VISIBLE);
            placeholder.setVisibility(View.GONE);
        }
    }

    @Override
    public void markRead(long id) {
        newCount--;
        // Clamped so a read with the counter already at 0 stays 0: 0 - 1 = -1, then max gives 0.
        newCount = Math.max(0, newCount);
        usersNumber.setText(String.format(AppUtils.translate(newCount == 1 ? StringIds.TR_1_NUEVA : StringIds.TR_X_NUEVAS), newCount));
        MarkNotificationRequest request = new MarkNotificationRequest(id);
        // The reply comes back to onSuccess, which hides loading and shows a message if it failed;
        // the list itself is not reloaded.
        sendRequest(request, new MarkNotificationParser(), this);
    }
}
