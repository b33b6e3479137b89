/*
 * Builds the main menu in onCreate. It registers with the app helper for chat badges and sync
 * reports, and logs the socket in. It then styles the toolbar and tab bar from the world's
 * settings and theme, sets up the token list and, when allowed, the upload and share sheet, and
 * adds one tab per ChallengePagerAdapter item in the adapter's order. Methods that find a tab by
 * item type rely on that order. Upload requests go out through sendRequest with this activity as
 * callback, so their answers come back to onSuccess and onFailure, which drive the sheet and the
 * loading indicator.
 */
package com.zenmeren.wikiquiz.menu;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenmeren.wikiquiz.WikiQuizApplication;
import com.zenmeren.wikiquiz.achievements.AchievementsActivity;
import com.zenmeren.wikiquiz.lists.NotificationsListActivity;
import com.zenmeren.wikiquiz.main.SplashActivity;
import com.zenmeren.wikiquiz.search.SearchActivity;

import common.util.AppUtils;

import app.api.base.ApiRequest;
import app.api.base.ResponseParser;
import app.api.base.ServiceResponse;
import app.callbacks.ItemSelectListener;
import app.challenges.ChallengePagerAdapter;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.menu.ChallengeActionListener;
import app.menu.MenuSyncDoneRunnable;
import app.menu.ProfileClickListener;
import app.menu.TabBarResizer;
import app.menu.TabSelectionListener;
import app.model.Column;
import app.model2.AnswerItem;
import app.model2.DocumentSource;
import app.post.ui.DocumentUploadView;
import app.quiz.core.base.BaseActivity;
import app.session.SessionManager;
import app.share.link.callback.ShareCallback;
import app.socket.SocketHelper;
import app.tokens.ui.TokenListAdapter;
import app.util.AppLog;
import app.widget.share.ShareSheet;
import net.zallario.UploadResponse;

import java.util.List;

/**
 * The main menu: one tab per basic item of the world (ChallengePagerAdapter), the world's title
 * under the toolbar, the profile and logout buttons, the saved worlds to switch to, and the upload
 * and share sheet on the document tab.
 */
public class MenuActivity extends BaseActivity implements SocketHelper.SyncListener, ShareCallback, ItemSelectListener,
        ChallengeActionListener {

    /** Set while the menu's own loading is showing, so the upload sheet leaves it alone. */
    public static boolean isLoading;
    /** Whether the header above the tabs is showing; document lists read it while scrolling. */
    public static boolean headerVisible = true;

    public TextView titleView;
    public View mainHeader;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ChallengePagerAdapter pagerAdapter;
    public ShareSheet shareSheet;
    public boolean hasChallengeTab;
    /**
     * The number shown on the chat tab's badge; incrementBadge adds one to it.
     */
    public int badgeCount;
    /**
     * Created in onCreate on the main thread, so everything posted to it runs there.
     */
    public Handler uiHandler;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_menu;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiHandler = new Handler();
        // A switch to another saved world (SessionManager.switchProject): the splash logs in to it and loads its world,
        // theme and user, then opens the menu on them.
        if (getIntent().getBooleanExtra("IS_PROJECT_SWAP", false)) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            // Returning here skips registering with the app helper, so onDestroy finds another
            // activity, or none, in that slot and leaves it alone.
            return;
        }

        // New chat messages raise the badge here, and synced events are reported here.
        WikiQuizApplication.appHelper.menuActivity = this;
        WikiQuizApplication.appHelper.setSyncListener(this);
        // The socket connected when the app started, before the user logged in: it logs in as the user now.
        WikiQuizApplication.appHelper.sendLogin(this);

        mainHeader = findViewById(ViewIds.layout_header);
        titleView = findViewById(ViewIds.tv_title);
        tabLayout = findViewById(ViewIds.tablayout_menu);
        viewPager = findViewById(ViewIds.viewpager_menu);

        // Without settings the title keeps the layout's text; without a theme the toolbar and tab
        // bar keep their default colours.
        if (settings != null) {
            titleView.setText(settings.getName());
        }
        if (theme != null) {
            setToolbarColor(theme.getPrimaryColor());
            tabLayout.setBackgroundColor(theme.getPrimaryColor());
        }

        findViewById(ViewIds.img_menu_profile).setOnClickListener(new ProfileClickListener(this));
        findViewById(ViewIds.img_menu_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionManager.getInstance().confirmLogout(MenuActivity.this);
            }
        });
        // The search screen and the notifications list, which nothing else in the app opens.
        findViewById(ViewIds.img_menu_search).setOnClickListener(v -> SearchActivity.start(this));
        findViewById(ViewIds.img_menu_notifications).setOnClickListener(v -> startActivity(new Intent(this, NotificationsListActivity.class)));

        RecyclerView tokens = findViewById(ViewIds.rv_menu_tokens);
        tokens.setLayoutManager(new LinearLayoutManager(this));
        TokenListAdapter tokenAdapter = new TokenListAdapter(this, this);
        tokens.setAdapter(tokenAdapter);
        tokenAdapter.reload();

        // The sheet exists only when the world lets the user upload or share documents.
        View sheetLayout = findViewById(ViewIds.content_bs_layout);
        // Either permission is enough to build the sheet.
        if (settings != null && (settings.canUpload() || settings.canShare())) {
            DocumentUploadView uploadView = new DocumentUploadView(
                    findViewById(ViewIds.bottom_sheet_share_doc_with_chat),
                    findViewById(ViewIds.activity_menu_bg_upload_docs),
                    this, this,
                    false
            );
            uploadView.setupViews();
            shareSheet = new ShareSheet(uploadView, sheetLayout);
            shareSheet.refresh();
        } else {
            // Without the sheet shareSheet stays null, which onItemRemoved, onActivityResult and
            // onRequestPermissionsResult check for.
            sheetLayout.setVisibility(View.GONE);
            findViewById(ViewIds.bottom_sheet_share_doc_with_chat).setVisibility(View.GONE);
        }

        // The listener goes on before the tabs, so adding the first tab selects it through the
        // listener as any other selection.
        pagerAdapter = new ChallengePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Every tab's page starts with the menu: the documents tab loads the documentation tree (Folder.root), which
        // notifications, pushes and socket events about a document look their document up in.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // Swiping the pager selects the tab at the same index.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabSelectionListener(this));
        for (AnswerItem item : pagerAdapter.games) {
            // Tab i shows item i of the adapter, so selectTabByType and showChatBadge can reach a
            // tab through its item's index.
            View tabView = getLayoutInflater().inflate(LayoutIds.item_tablayout, null);
            ((TextView) tabView.findViewById(ViewIds.tv_item_tablayout_title)).setText(item.getTitle());
            // The badge stays hidden until showChatBadge gets a count above zero.
            tabView.findViewById(ViewIds.tv_item_tablayout_badge).setVisibility(View.GONE);
            tabLayout.addTab(tabLayout.newTab().setCustomView(tabView));
        }
        // Posted to run after onCreate, once the added tabs are attached to the bar.
        tabLayout.post(new TabBarResizer(this));

        // A push opened the app: its extras go on to the notifications list, which opens the notification's row as a
        // tap on it would; an achievement has no row there and opens the achievements. A menu recreated later opens neither again.
        String pushType = getIntent().getStringExtra("EXTRA_NOTIFICATION_TYPE");
        if (pushType != null && savedInstanceState == null) {
            startActivity(new Intent(this, "ACHIEVEMENT".equals(pushType) ? AchievementsActivity.class : NotificationsListActivity.class).putExtras(getIntent()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a reference that still points at this instance is cleared, so a newer menu that has
        // registered itself is kept.
        if (WikiQuizApplication.appHelper.menuActivity == this) {
            WikiQuizApplication.appHelper.menuActivity = null;
        }
    }

    /**
     * Selects the first tab whose item has the given type (1 play, 2 challenges, 3 ranking, ...).
     */
    public void selectTabByType(int type) {
        List<AnswerItem> items = pagerAdapter.games;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == type) {
                // Only the first match is selected; with no match nothing changes.
                tabLayout.getTabAt(i).select();
                return;
            }
        }
    }

    /**
     * Counts a new chat message on the chat tab's badge.
     */
    public void incrementBadge() {
        // The count is read when the runnable runs on the UI thread, so two quick calls starting
        // from a count of 3 show 4 and then 5.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showChatBadge(badgeCount + 1);
            }
        });
    }

    /**
     * The chat list's count of unread messages, shown on the chat tab's badge.
     */
    public void onUnreadCountChanged(int count) {
        // Replaces the count outright, unlike incrementBadge. It touches views directly, so it
        // must run on the UI thread.
        showChatBadge(count);
    }

    public void showChatBadge(int count) {
        List<AnswerItem> items = pagerAdapter.games;
        for (int i = 0; i < items.size(); i++) {
            // The first item of type 19 carries the badge; with no such item the count is not
            // stored and nothing is shown.
            if (items.get(i).getType() == 19) {
                badgeCount = count;
                TextView badge = tabLayout.getTabAt(i).getCustomView().findViewById(ViewIds.tv_item_tablayout_badge);
                badge.setText(String.valueOf(badgeCount));
                // A count of 0 hides the badge instead of showing 0.
                badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                return;
            }
        }
    }

    /** A documents screen shows or hides the header above the tabs while its list scrolls. */
    @Override
    public void onItemFocusChanged(boolean visible, View header, Integer height) {
        // The static flag is shared by every document list; header and height are not used here.
        headerVisible = visible;
        mainHeader.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** A document swiped in a documents screen is offered for sharing, as FragmentContainerActivity does. */
    @Override
    public void onItemRemoved(long documentId) {
        if (shareSheet != null) {
            // The share step for that document runs on the upload view's main handler.
            shareSheet.uploadView.mainHandler.post(new app.post.ui.ShareDocumentRunnable(shareSheet.uploadView, documentId));
        }
    }

    public void pauseVideo() {
        // Playing videos stop on this broadcast.
        Intent intent = new Intent();
        intent.setAction("PAUSE_VIDEO");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onEventsSynced() {
        // Without a network the sync report is dropped; otherwise the follow-up runs on the UI
        // thread through uiHandler.
        if (AppUtils.isNetworkAvailable(this)) {
            uiHandler.post(new MenuSyncDoneRunnable(this, this));
        }
    }

    // ---- upload and share sheet

    @Override
    public void sendRequest(ApiRequest request, ResponseParser parser) {
        // Passing this activity as the callback sends the responses to onSuccess and onFailure
        // below.
        super.sendRequest(request, parser, this);
    }

    @Override
    public void onSourceSelected(DocumentSource source) {
    }

    @Override
    public void onShareStarted() {
        // The loading shown here is hidden again on both outcomes below.
        showLoading();
    }

    @Override
    public void onShareFailed() {
        hideProgress();
    }

    @Override
    public void onShareFinished() {
        hideProgress();
    }

    /**
     * A failure in the base handler is read as a closed session; then nothing more is handled.
     */
    @Override
    public void onSuccess(final String tag, final ServiceResponse response) {
        try {
            super.onSuccess(tag, response);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Maintenance is checked before a version error, and both before the request's tag, so
        // such a response never reaches the upload handling.
        if (response != null && response.maintenance) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.logDebug("[MenuActivity] appInMaintenance");
                    AppUtils.showMaintenance(MenuActivity.this);
                }
            });
        } else if (response != null && response.versionError) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.logWithSource("[MenuActivity] received version_error: ", Boolean.toString(response.versionError));
                    AppUtils.showVersionError(MenuActivity.this);
                }
            });
        } else if ("UPLOAD".equals(tag)) {
            if (response != null && response.success) {
                // A successful UPLOAD response is cast to UploadResponse, which carries the
                // awarded points and the new document for the sheet.
                final UploadResponse uploadResponse = (UploadResponse) response;
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        shareSheet.uploadView.onUploadFinished(uploadResponse.awardedPoints, true, "", false, uploadResponse.document);
                    }
                });
            } else {
                // The error message is shown right away, while the change to upload step 2 is
                // posted to the UI thread.
                showMessage(this, "", AppUtils.getTranslation(StringIds.TR_SE_HA_PRODUCIDO_UN_ERROR_AL_SUBIR_EL_DOCUMENTO));
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        shareSheet.uploadView.setUploadStep(2);
                    }
                });
            }
        }
        // Reached after every branch, so the loading always ends unless the base handler threw.
        hideProgress();
    }

    @Override
    public void onFailure(Column error) {
        // A failed request only ends the loading; nothing else is undone.
        hideProgress();
        Log.e("[MenuActivity]", "onError");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes that DocumentUploadView claims are passed on, and only when the sheet
        // exists.
        if (shareSheet != null && DocumentUploadView.isUploadRequestCode(requestCode)) {
            shareSheet.uploadView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 600: reading the file picked for upload.
        if (requestCode == 600 && shareSheet != null
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Reached only when the first result is a grant; a denial, or an empty result as for a
            // cancelled request, leaves the picked file unhandled.
            shareSheet.uploadView.handleSelectedFile();
        }
    }
}
