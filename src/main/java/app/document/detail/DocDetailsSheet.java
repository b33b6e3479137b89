/*
 * Builds and runs a document's bottom sheet: show fills a view pager with a detail page, an
 * optional comments page and a feed page that all share one argument bundle, gives each tab a
 * custom title view, and wires the LockableBottomSheetBehavior taken from the sheet view's
 * CoordinatorLayout params. The host is cast to DetailSheet in the tab listener, in bind and in
 * SheetStateCallback, which reads contentView, host, context and finishOnClose from this object to
 * react to expanding and collapsing. show must run before any of these listeners fire, since they
 * rely on the pager, tabs and behaviour it assigns.
 */
package app.document.detail;

import androidx.fragment.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.zenmeren.wikiquiz.custom.LockableBottomSheetBehavior;
import com.zenmeren.wikiquiz.utils.list.MenuViewPager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;

import app.core2.ColorRes;
import app.core2.LayoutIds;
import app.core2.ViewIds;
import app.quiz.core.base.BaseActivity;
import app.document.ui.BaseDocumentFragment;
import app.document.ui.CommentsFragment;
import app.document.ui.DocumentDetailFragment;
import app.document.ui.DocumentFeedFragment;
import app.document.view.DocumentPanel;
import app.menu.MyContentsPagerAdapter;
import app.model2.ColorSettings;
import app.model2.Content;
import app.model2.DashboardTile;
import app.model2.Folder;
import app.model2.QuizSession;
import app.model2.WorldInfo;
import app.session.FontProvider;

public class DocDetailsSheet {

    /**
     * Must be a BaseActivity for show to work, and an Activity for SheetStateCallback to finish it
     * when finishOnClose is set.
     */
    public Context context;
    public SheetListener host;

    /**
     * Null until show runs, which takes it from the sheet view's layout params, so the close
     * button and peek view only work after show.
     */
    public LockableBottomSheetBehavior<View> bottomSheet;
    /** The same behaviour, under the name the wizard reads its state by. */
    public LockableBottomSheetBehavior<View> behavior;

    /**
     * Made visible while the sheet is expanded and gone while it is collapsed, by
     * SheetStateCallback.
     */
    public View contentView;

    public View sheetView;

    public MenuViewPager viewPager;
    public TabLayout tabLayout;
    public DocumentDetailFragment infoFragment;

    /**
     * When true, collapsing the sheet finishes the host activity (see SheetStateCallback).
     */
    public final boolean finishOnClose;

    public DocDetailsSheet(Context context, View contentView, View sheetView, SheetListener sheetListener, boolean finishOnClose) {
        this.contentView = contentView;
        this.sheetView = sheetView;
        this.context = context;
        this.host = sheetListener;
        this.finishOnClose = finishOnClose;
    }

    public void show(Content document, Folder parent, WorldInfo author) {

        // One bundle is given to every page fragment, so all of them see the same document, path,
        // parent folder, author and id.
        Bundle args = new Bundle();
        args.putParcelable("ARGS_DOCUMENT", document);
        args.putParcelable("ARGS_PATH", document.pathInfo);
        args.putParcelable("ARGS_FOLDER_PARENT", parent);
        args.putParcelable("DOCUMENT_AUTHOR", author);
        args.putLong("DOCUMENT_ID", document.getId());

        // The context must be a BaseActivity, otherwise this cast throws ClassCastException.
        FragmentManager fragmentManager = ((BaseActivity) context).getSupportFragmentManager();
        MyContentsPagerAdapter adapter = new MyContentsPagerAdapter(fragmentManager);

        this.viewPager = (MenuViewPager) sheetView.findViewById(ViewIds.viewpager_doc_info);
        this.viewPager.setAdapter(adapter);

        this.tabLayout = (TabLayout) sheetView.findViewById(ViewIds.tablayout_doc_info);

        // Page order is detail, then comments only when the session enables them, then feed; so
        // position 1 is the comments page when enabled and the feed page otherwise.
        infoFragment = new DocumentDetailFragment();
        infoFragment.setRetainInstance(true);
        infoFragment.setArguments(args);

        adapter.fragments.add(infoFragment);

        if (QuizSession.getCurrent().isCommentsEnabled()) {
            CommentsFragment commentsFragment = new CommentsFragment();
            commentsFragment.setRetainInstance(true);
            commentsFragment.setArguments(args);

            adapter.fragments.add(commentsFragment);
        }

        DocumentFeedFragment feedFragment = new DocumentFeedFragment();
        feedFragment.setRetainInstance(true);
        feedFragment.setArguments(args);

        adapter.fragments.add(feedFragment);

        // The adapter is refreshed before setupWithViewPager so the tab layout builds one tab for
        // each fragment added above.
        adapter.notifyDataSetChanged();

        this.tabLayout.setupWithViewPager(viewPager);

        this.tabLayout.setSelectedTabIndicatorColor(ColorSettings.getFirstInstance().getTextColor());

        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                tab.setCustomView(view);

                // If is the comments tab
                boolean isComments = tab.getPosition() == 1;
                // Position 1 is only the comments page when comments are enabled; with them off it
                // is the feed, so both checks are needed.
                boolean areEnabled = QuizSession.getCurrent().isCommentsEnabled();
                if (isComments && areEnabled) {
                    // Hide the comment layout if is open
                    DocumentPanel dashboard = ((DetailSheet) host).dashboard;
                    // Leaving the comments tab closes an open comment layout by simulating a click
                    // on its container; this needs the host to be a DetailSheet.
                    if (dashboard.commentLayout.getVisibility() == View.VISIBLE) {
                        dashboard.commentContainer.callOnClick();
                    }
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                tab.setCustomView(view);

                // Each selected page is asked to initContent; every page must be a
                // BaseDocumentFragment or this cast throws.
                BaseDocumentFragment fragment = (BaseDocumentFragment) adapter.getItem(tab.getPosition());
                fragment.initContent();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Runs after setupWithViewPager has created the tabs, so getTabAt(i) returns a tab for
        // each page.
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = ((BaseActivity) context).getLayoutInflater().inflate(LayoutIds.item_tablayout_doc_details, null);
            TextView title = (TextView) v.findViewById(ViewIds.tv_item_tablayout_title);
            title.setText(adapter.getPageTitle(i));
            title.setTypeface(FontProvider.getInstance().medium);
            title.setTextColor(context.getResources().getColor(ColorRes.colorTextBlack2));
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(v);
        }

        TextView title = (TextView) sheetView.findViewById(ViewIds.tv_additional_data_fragment_title);
        title.setTypeface(FontProvider.getInstance().medium);
        title.setText(document.getTitle());

        ImageView close = sheetView.findViewById(ViewIds.iv_additional_data_close_sheet);
        // The lambda reads bottomSheet when clicked, by which time show has assigned it below.
        close.setOnClickListener(view -> bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED));

        ViewGroup.LayoutParams params = sheetView.getLayoutParams();

        // Precondition: the sheet view must be a direct child of a CoordinatorLayout whose
        // behaviour is a LockableBottomSheetBehavior, otherwise show throws
        // IllegalArgumentException.
        if (!(params instanceof CoordinatorLayout.LayoutParams))
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");

        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();

        if (!(behavior instanceof LockableBottomSheetBehavior))
            throw new IllegalArgumentException("The view is not associated with LockableBottomSheetBehavior");

        bottomSheet = (LockableBottomSheetBehavior<View>) behavior;
        this.behavior = bottomSheet;
        // Not hideable, so the sheet moves between collapsed and expanded; it starts collapsed.
        bottomSheet.setHideable(false);
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);

        View peak = sheetView.findViewById(ViewIds.view_peek);
        // Tapping the peek area toggles: expanded goes to collapsed, any other state goes to
        // expanded.
        peak.setOnClickListener((view) -> {
            bottomSheet.setState(bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
        });

        // Registered last, after the initial collapse above, so this callback cannot receive that
        // first state change.
        bottomSheet.setBottomSheetCallback(new SheetStateCallback(this));
    }

    /** Shows the sheet for a document screen, with the author the screen was opened with. */
    public void bind(Content document, Folder parent, DashboardTile visualMode) {
        // Only a DetailSheet host gets this sheet stored in both its sheetHolder and bottomSheet
        // fields and supplies the author; any other host shows the sheet with a null author.
        if (host instanceof DetailSheet)
            ((DetailSheet) host).sheetHolder = ((DetailSheet) host).bottomSheet = this;
        show(document, parent, host instanceof DetailSheet ? ((DetailSheet) host).author : null);
    }

    public void reset() {

    }

    public void pause() {

    }

    public void release() {

    }

}
