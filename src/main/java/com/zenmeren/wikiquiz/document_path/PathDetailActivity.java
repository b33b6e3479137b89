/*
 * Shows one learning path, the path's documents, materials, optional game and test, and drives the
 * user through them with a single action button whose label and click handler depend on the path's
 * progress. onCreate asks for the users who completed the document, and each onResume requests the
 * path again. onSuccess runs its view work through the handler and dispatches on the action
 * string. A GET_PATH response replaces pathState, copies it into document.pathInfo, redraws the
 * progress header and rebuilds the tabs. A multi-document path is then bound at once, while a
 * single-document path first fetches its one item (GET_PATH_ITEM_MONO) and is bound only once
 * currentDocument is set.
 */
package com.zenmeren.wikiquiz.document_path;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import common.util.AppUtils;

import com.zenmeren.commons.widget.CircularImageView;
import com.zenmeren.wikiquiz.WikiQuizApplication;
import com.zenmeren.wikiquiz.utils.list.MenuViewPager;
import com.google.android.material.tabs.TabLayout;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.zenmeren.wikiquiz.R;
import app.model2.Content;
import app.model2.UserProfile;
import app.model2.Folder;
import app.model2.DocumentPath;
import app.model2.ItemEntry;
import app.model2.Content;
import app.model2.DashboardTile;
import app.model2.WorldInfo;
import app.model2.ColoredItem;
import app.model2.ItemSection;
import app.model2.QuizResult2;
import app.model2.GameSession;
import app.session.FontProvider;
import app.session.Navigator;
import app.ui.widget.AvatarGroupView;
import app.dialog2.BlockedDialog;
import app.dialog2.PathCompleteDialog;
import app.document.detail.DocumentActivity;
import app.document.detail.DetailSheet;
import app.document.detail.DocDetailsSheet;
import app.document.detail.DocTabsAdapter;
import path.listeners.PathDrawerListener;
import path.listeners.PathStepTwoClickListener;
import path.listeners.PathNextClickListener;
import path.listeners.PathWizardOrStepListener;
import path.listeners.PathStepWizardListener;
import path.listeners.PathStepThreeClickListener;
import path.listeners.PathStepFourClickListener;
import path.listeners.PathStepOneClickListener;
import path.listeners.PathWizardClickListener;
import app.document.ui.DocumentDetailFragment;
import app.smartlist.SmartListFragment;
import app.api.base.ServiceResponse;
import app.documents.CompletedUsersRequest;
import app.documents.CompletedUsersParser;
import app.documents.CompletedUsersData;
import app.documents.PathRequest;
import app.documents.PathParser;
import app.documents.PathData;
import app.documents.PathItemRequest;
import app.documents.DocumentPageParser;
import app.documents.DocumentPage;

import java.util.ArrayList;
import java.util.Date;

/**
 * Reuses the DocumentActivity screen for paths, supplying its own layout, views and path state to
 * the base class's hooks.
 */
public class PathDetailActivity extends DocumentActivity {

    /**
     * View references are looked up again on every initViews call, so bindPathState, which calls
     * initViews, always writes to the current layout's views.
     */
    public ImageView backgroundView;
    public ImageView indexButton;
    public TextView titleView;
    public TextView subtitleView;
    public TextView descriptionView;
    public View actionButton;
    public TextView primaryButtonText;
    public TextView secondaryButtonText;
    public TextView gameAccessButton;
    public CircularImageView mainButtonIcon;
    public DrawerLayout drawerLayout;
    /**
     * Created only in setupTabs, and only when the path has materials; null otherwise, which is
     * why updateList checks it.
     */
    public SmartListFragment materialsListFragment;
    /**
     * Created only in setupTabs for multi-document paths that are not in mode three; null
     * otherwise.
     */
    public SmartListFragment courseListFragment;
    /**
     * Null until the first GET_PATH response arrives; onSuccess compares it with the new path
     * before replacing it, to detect the step where the path becomes complete.
     */
    public DocumentPath pathState;
    /**
     * Set only by a GET_PATH_ITEM_MONO response while the path is single-document; bindPathState
     * reads it in that mode, so it must be bound after that response.
     */
    public Content currentDocument;

    /**
     * Kept across resumes: onResume overwrites it only when the document carries a non-empty path
     * id, otherwise the previous value is requested again.
     */
    public String pathId;

    /**
     * Packs the section, folder, visual style, game, author and advanced-view string into the
     * intent under the keys the base activity reads, then starts this screen from the given
     * context.
     */
    public static void launch(Context context, Content section, Folder folder, DashboardTile style, QuizResult2 doc, WorldInfo author, String advancedView) {
        Intent i = new Intent(context, PathDetailActivity.class);
        i.putExtra("DOCUMENT", section);
        i.putExtra("FOLDER", folder);
        i.putExtra("VISUAL_MODE", style);
        i.putExtra("DOCUMENT_GAME", doc);
        i.putExtra("EVENT_ADVANCED_VIEW", advancedView);
        i.putExtra("DOCUMENT_AUTHOR", author);
        context.startActivity(i);
    }

    @Override
    public View getTouchTarget() {
        return null;
    }

    /**
     * Exposes the latest path loaded by onSuccess; callers get null before the first GET_PATH
     * response.
     */
    @Override
    public DocumentPath getPathSection() {
        return pathState;
    }

    @Override
    public void refreshDocument() {
        
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_path_detail;
    }

    @Override
    public int getContentViewId() {
        return R.id.drawer_layout;
    }

    /**
     * After the base views are set, looks up the header views, applies fonts and the theme
     * colours. The description stays hidden whenever the document's second subtitle is empty.
     */
    @Override
    public void initViews() {
        super.initViews();
        backgroundView = (ImageView) findViewById(R.id.iv_background);
        indexButton = (ImageView) findViewById(R.id.iv_index);
        indexButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setTypeface(FontProvider.getInstance().bold);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        subtitleView.setTypeface(FontProvider.getInstance().medium);
        descriptionView = (TextView) findViewById(R.id.tv_description);
        descriptionView.setTypeface(FontProvider.getInstance().regular);
        descriptionView.setVisibility((AppUtils.isEmpty(document.getSubtitle2())) ? View.GONE : View.VISIBLE);
        actionButton = (View) findViewById(R.id.view_access_course);
        // The action button gets a rounded background filled with the theme's main colour; its
        // labels take the theme's text colour.
        actionButton.setBackground(AppUtils.createRoundedBackground(theme.getMainColor(), 0, 300));
        primaryButtonText = (TextView) findViewById(R.id.tv_bt_course_text_1);
        primaryButtonText.setTypeface(FontProvider.getInstance().bold);
        primaryButtonText.setTextColor(theme.getTextColor());
        secondaryButtonText = (TextView) findViewById(R.id.tv_bt_course_text_2);
        secondaryButtonText.setTypeface(FontProvider.getInstance().bold);
        secondaryButtonText.setTextColor(theme.getTextColor());
        gameAccessButton = findViewById(R.id.tv_access_game);
    }

    /**
     * Expands the header once the pre-test is done: the dashboard is redrawn with its first flag
     * on and height 94, the spacer grows to 79 dp, the document is marked started and the author
     * bar refreshes.
     */
    public void updateHeader() {
        documentViewHelper.updateDashboard(true, false, 94);
        ViewGroup.LayoutParams params = spaceView.getLayoutParams();
        params.height = AppUtils.dpToPx(79);
        spaceView.setLayoutParams(params);
        document.setStarted(true);
        DocDetailsSheet sh = documentViewHelper.sheetHolder;
        if (sh != null) sh.infoFragment.refreshAuthor();
        // In mode three these header views are not used, so only other modes toggle the game
        // button and clamp the description to two lines.
        if (!pathState.isModeThree()) {
            gameAccessButton.setVisibility((!pathState.hasGame()) ? View.GONE : View.VISIBLE);
            descriptionView.setMaxLines(2);
        }
    }

    /**
     * Sets the spacer above the content to a height given in dp, e.g. 25 dp becomes 25 times the
     * screen density in pixels.
     */
    public final void setHeaderHeight( int dpValue) {
        ViewGroup.LayoutParams params = spaceView.getLayoutParams();
        params.height = AppUtils.dpToPx(dpValue);
        spaceView.setLayoutParams(params);
    }

    @Override
    public void onPathItemLoaded() {

    }

    /**
     * Fetches one path item; its DocumentPage result is what the GET_PATH_ITEM_MONO branch of
     * onSuccess expects, and that branch binds the screen.
     */
    @Override
    public void loadPathItem(String id) {
        loadData(new PathItemRequest(id, true), new DocumentPageParser());
    }

    @Override
    public void updatePointer(Content x, long pageNumber) {

    }

    @Override
    public void refreshHistory() {
        
    }

    @Override
    public void reloadContent() {

    }

    /**
     * Binds the whole screen to pathState: header texts and image, lock state, index drawer, the
     * action button's label and handler, and finally the document's completed flag. It runs after
     * every GET_PATH for multi-document paths, and after the item arrives for single-document
     * ones.
     */
    public void bindPathState() {
        if (!pathState.isModeThree()) {
            // initViews runs again on every bind, so the view fields and their fonts are re-read
            // before they are filled.
            initViews();
            // A single-document path shows its one item (currentDocument), otherwise the path
            // document's own title, subtitle and image are used.
            titleView.setText((pathState.isSingleDocument()) ? currentDocument.getName() : document.getName());
            descriptionView.setText((pathState.isSingleDocument()) ? currentDocument.getSubtitle2() : document.getSubtitle2());

            // The image URL is taken from getDescription, and the placeholder icon shows until the
            // bitmap loads.
            BitmapTypeRequest<String> request = Glide.with(this).load((pathState.isSingleDocument()) ? currentDocument.getDescription() : document.getDescription())
                    .asBitmap();
            request.centerCrop();
            request.placeholder(R.drawable.generic_icon_upload);
            request.into(backgroundView);

            // The subtitle joins up to three parts, each of the first two ending in " · "; a part
            // stays empty when its data is missing. With no category and no date, only the total
            // is shown.
            String category = "";
            String date = "";
            String total = "";

            // For a single document, category, level-based date and tag value come from its first
            // document. For a multi-document path, the category comes from the document, the date
            // from the path, and the total from the path's document count.
            if (pathState.isSingleDocument()) {
                Content doc = pathState.getFirstDocument();
                if (doc.getQuestionCategories().size() > 0) category = ((ColoredItem) doc.getQuestionCategories().get(0)).getName() + " · ";
                // The date part is added only when the level is non-null and non-zero, so a level
                // of 0 leaves it out.
                if (doc.getLevel() != null && doc.getLevel() != 0) date = AppUtils.formatDate(doc.getLevel()) + " · ";
                total = doc.getTagValue();
            } else {
                if (document.getQuestionCategories().size() > 0) category = ((ColoredItem) document.getQuestionCategories().get(0)).getName() + " · ";
                if (pathState.getDate() != null) date = AppUtils.formatDate(pathState.getDate().getTime()) + " · ";
                total = String.format(AppUtils.translate(R.string.TR_X_CONTENIDOS), pathState.countDocuments());
            }
            subtitleView.setText(String.format("%s%s%s",
                    category,
                    date,
                    total
            ));

            // The game button appears only for multi-document paths that have a game; it gets a
            // white border, white text and this activity as click handler.
            if (pathState.hasGame() && !pathState.isSingleDocument()) {
                gameAccessButton.setBackground(AppUtils.createBorderedBackground(0, Color.WHITE, 5, 300));
                gameAccessButton.setTypeface(FontProvider.getInstance().bold);
                gameAccessButton.setText(AppUtils.translate(R.string.TR_ACCEDE_AL_JUEGO));
                gameAccessButton.setTextColor(Color.WHITE);
                gameAccessButton.setOnClickListener(this);
                gameAccessButton.setVisibility(View.VISIBLE);
            } else {
                gameAccessButton.setVisibility(View.GONE);
            }
        }

        // Runs after the header binding, so a locked path overrides it: smaller dashboard (40), 25
        // dp spacer, no game button and a description of 4 lines, or 3 in mode two.
        if (pathState.isLocked()) {
            documentViewHelper.updateDashboard(false, false, 40);
            setHeaderHeight(25);
            if (!pathState.isModeThree()) {
                gameAccessButton.setVisibility(View.GONE);
                descriptionView.setMaxLines((!pathState.isModeTwo()) ? 4 : 3);
            }
        }

        // Looked up on every bind; onBackPressed and onClick check it for null because it stays
        // unset until the first bind.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Atacheo el listener del drawer
        if (pathState.hasIndex()) {
            // With an index, the drawer is usable and a path drawer listener is attached to it.
            drawerLayout.addDrawerListener(new PathDrawerListener(this));

            // Parseo material important
            final View importantView = findViewById(R.id.container_important_material);
            // The important-material row starts hidden and is shown only if the path has an intro
            // document and the resulting text is non-empty.
            importantView.setVisibility(View.GONE);
            if (pathState.introDocument != null) {
                TextView textView = findViewById(R.id.tv_important_material_text);
                ImageView iconView = findViewById(R.id.iv_important_material_icon);
                iconView.setColorFilter(new PorterDuffColorFilter(theme.getMainColor(), PorterDuff.Mode.SRC_IN));
                Glide.with(this).load(pathState.introDocument.getIconUrl()).asBitmap().into(iconView);
                textView.setTypeface(FontProvider.getInstance().bold);
                textView.setTextColor(theme.getMainColor());
                // Uses the path's own important-material text, falling back to the intro
                // document's name when that text is empty.
                textView.setText((AppUtils.isEmpty(pathState.getImportantMaterialText()) == true) ? pathState.introDocument.getName() : pathState.getImportantMaterialText());
                importantView.setBackground(AppUtils.createBorderedBackground(Color.WHITE, theme.getMainColor(), 5, 300));
                importantView.setVisibility((textView.getText().toString().length() > 0) ? View.VISIBLE : View.GONE);
                importantView.setOnClickListener(new PathStepTwoClickListener(this));
            }

            TextView indexText = (TextView) findViewById(R.id.tv_index_title);
            indexText.setTypeface(FontProvider.getInstance().bold);
            indexText.setText((AppUtils.isEmpty(pathState.getIndexTitle()) == true) ? "" : pathState.getIndexTitle());
        } else {
            // Without an index the index button is hidden (outside mode three) and the drawer is
            // locked closed, so a swipe cannot open it either.
            if (!pathState.isModeThree()) indexButton.setVisibility(View.GONE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        if (!pathState.isModeThree()) {
            // The secondary label goes back to bold 16pt on every bind, because the attempts
            // branch below switches it to condensed italic 12pt and a later bind could otherwise
            // keep that style.
            secondaryButtonText.setTypeface(FontProvider.getInstance().bold);
            secondaryButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_16pt));
            mainButtonIcon = (CircularImageView) findViewById(R.id.iv_main_button);

            // The branches are checked in order and the first match wins: pending pre-test, not
            // started, in progress, then the finished cases. So a pending pre-test takes priority
            // even if the path has already started.
            if (pathState.hasPreTest() && !pathState.isPreTestDone()) {
                primaryButtonText.setText(AppUtils.translate(R.string.TR_ANTES_DE));
                secondaryButtonText.setText(AppUtils.translate((pathState.isLevelTest()) ? R.string.TR_COMPRUEBA_TU_NIVEL : R.string.TR_PRUEBA_EL_JUEGO));
                actionButton.setOnClickListener(new PathNextClickListener(this));
            } else if (!pathState.isStarted()) {
                primaryButtonText.setText("");
                secondaryButtonText.setText(AppUtils.translate((pathState.isSingleDocument()) ? R.string.TR_ACCEDER : R.string.TR_COMENZAR_EL_CURSO));
                actionButton.setOnClickListener(new PathWizardOrStepListener(this));
            } else if (!pathState.isFinished()) {
                primaryButtonText.setText("");
                Content item = pathState.getNextItem();
                secondaryButtonText.setText(String.format(AppUtils.translate((pathState.isSingleDocument()) ? R.string.TR_ACCEDER : R.string.TR_CONTINUAR_POR_X), item.getName(), document.getName()));
                Glide.with(this).load(item.getDescription()).asBitmap().into(mainButtonIcon);
                mainButtonIcon.setBorder(false);
                mainButtonIcon.setVisibility(View.VISIBLE);
                actionButton.setOnClickListener(new PathStepWizardListener(this, item));
            } else {
                // Finished with a test and attempts left: the primary label invites the user to
                // start the test, and the secondary label shows the attempt count in a smaller
                // italic font.
                if (pathState.hasTest() && pathState.hasAttemptsLeft()) {
                    secondaryButtonText.setTypeface(FontProvider.getInstance().condensedItalic);
                    secondaryButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_12pt));
                    secondaryButtonText.setText(String.format(AppUtils.translate(R.string.TR_X_INTENTOS), pathState.getAttempts()));
                    secondaryButtonText.setTypeface(FontProvider.getInstance().condensedItalic);
                    primaryButtonText.setText(AppUtils.translate(R.string.TR_COMENZAR_TEST));
                    actionButton.setOnClickListener(new PathStepThreeClickListener(this));
                } else if  (pathState.hasTest() && !pathState.isTestFinished()) {
                    primaryButtonText.setText("");
                    secondaryButtonText.setText(String.format(AppUtils.translate(R.string.TR_REINTENTAR_TEST), pathState.getAttempts(), document.getName()).toUpperCase());
                    actionButton.setOnClickListener(new PathStepFourClickListener(this));
                } else if (pathState.hasTest() && pathState.isTestFinished()) {
                    primaryButtonText.setText("");
                    secondaryButtonText.setText(AppUtils.translate(R.string.TR_VER_RESULTADOS));
                    actionButton.setOnClickListener(new PathStepOneClickListener(this));
                } else {
                    primaryButtonText.setText("");
                    secondaryButtonText.setText(AppUtils.translate(R.string.TR_VOLVER_A_VER));
                    mainButtonIcon.setVisibility(View.GONE);
                    actionButton.setOnClickListener(new PathWizardClickListener(this));
                }
            }

            // Each label is hidden when its text is empty, e.g. the not-started branch hides the
            // primary label.
            primaryButtonText.setVisibility(primaryButtonText.getText().length() > 0 ? View.VISIBLE : View.GONE);
            secondaryButtonText.setVisibility(secondaryButtonText.getText().length() > 0 ? View.VISIBLE : View.GONE);
        }

        // Marks the document completed once: the flag set right after the helper call stops later
        // binds from calling it again.
        if (!document.isCompleted() && pathState.isFinished()) {
            WikiQuizApplication.appHelper.setDocumentCompleted(PathDetailActivity.this, document);
            document.setCompleted(true);
        }
    }

    /**
     * Rebuilds the index tabs from scratch with a new adapter each time it runs, adding a course
     * page and a materials page when they apply. It then wires the tab bar, hides it when there is
     * at most one page, and gives every tab a custom title view.
     */
    public void setupTabs() {
        document.getId();
        DocTabsAdapter adapter = new DocTabsAdapter(getSupportFragmentManager());

        MenuViewPager viewPager = (MenuViewPager) findViewById(R.id.viewpager_index);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout_index);
        tabLayout.setSelectedTabIndicatorColor(theme.getMainColor());

        // Parse course items
        if (!pathState.isSingleDocument() && !pathState.isModeThree()) {

            // The course list type comes from the path attributes and is unboxed to int, so that
            // attribute must be present as an Integer. The tab title falls back to the translated
            // default when the attribute is empty.
            Bundle courseBundle = new Bundle();
            int TYPE = (Integer) pathState.attributes.get(pathState.fields.listType);
            courseBundle.putInt("SMART_LIST_TYPE", TYPE);
            courseBundle.putInt("SMART_LIST_MODE", 0);
            ArrayList<ItemSection> courseElements = pathState.sections;
            courseListFragment = new SmartListFragment();
            courseListFragment.title = (!AppUtils.isEmpty((String) pathState.attributes.get(pathState.fields.courseTitle))) ? (String) pathState.attributes.get(pathState.fields.courseTitle) : AppUtils.translate(R.string.TR_CURSO);
            courseListFragment.setArguments(courseBundle);
            courseListFragment.setItems(courseElements, document);
            adapter.pages.add(courseListFragment);
        }

        // Parse material items
        if (pathState.materials.size() > 0) {
            // The materials page uses fixed list type 4 and mode 2 and flags itself as the
            // material section; its title falls back like the course title.
            Bundle docBundle = new Bundle();
            docBundle.putInt("SMART_LIST_TYPE", 4);
            docBundle.putInt("SMART_LIST_MODE", 2);
            docBundle.putBoolean("IS_MATERIAL_SECTION", true);
            ArrayList<ItemSection> docspath = pathState.materials;
            materialsListFragment = new SmartListFragment();
            materialsListFragment.title = (!AppUtils.isEmpty((String) pathState.attributes.get(pathState.fields.materialsTitle))) ? (String) pathState.attributes.get(pathState.fields.materialsTitle) : AppUtils.translate(R.string.TR_MATERIALES);
            materialsListFragment.setArguments(docBundle);
            materialsListFragment.setItems(docspath, document);
            adapter.pages.add(materialsListFragment);
        }

        // The tab bar is linked to the pager only when at least one page exists; with zero or one
        // page the bar and its divider are hidden, and two pages show it.
        adapter.notifyDataSetChanged();
        if (adapter.getCount() > 0) {
            tabLayout.setupWithViewPager(viewPager);
        }

        if (adapter.getCount() <= 1) { // si solo hay uno
            tabLayout.setVisibility(View.GONE);
            findViewById(R.id.divider).setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }

        // Selected tabs get black titles and unselected ones gray, on the custom views set in the
        // loop below.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customTab = tab.getCustomView();
                if (customTab != null) {
                    ((TextView)customTab.findViewById(R.id.tv_item_tablayout_title)).setTextColor(getResources().getColor(R.color.colorGray));
                    tab.setCustomView(customTab);
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customTab = tab.getCustomView();
                if (customTab != null) {
                    ((TextView)customTab.findViewById(R.id.tv_item_tablayout_title)).setTextColor(getResources().getColor(R.color.black));
                    tab.setCustomView(customTab);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Inflates one custom title view per page, upper-casing the adapter's title. Only the
        // first tab starts black, matching the tab that is selected after setup. The tab at each
        // index exists here because setupWithViewPager ran whenever the count is above zero.
        for (int i = 0; i < adapter.getCount(); i++) {
            View customTab = getLayoutInflater().inflate(R.layout.item_tablayout_game_doc, null);
            TextView titleTab = (TextView) customTab.findViewById(R.id.tv_item_tablayout_title);
            titleTab.setText((adapter.getPageTitle(i)).toString().toUpperCase());
            titleTab.setTypeface(FontProvider.getInstance().medium);
            titleTab.setTextColor((i == 0) ? Color.BLACK : getResources().getColor(R.color.colorGray));
            titleTab.setAllCaps(false);
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(customTab);
        }
    }

    /**
     * Opens a path item in one of three ways: blocked items show a dialog, items that can start a
     * test or are an empty game or poll go to the game screen, and all others open through the
     * content opener.
     */
    public void openDocument(Content doc, boolean isMaterial) {
        if (doc.isBlocked) {
            int groupID = doc.pathInfo.getGroupId();
            Date submitDate = doc.pathInfo.getSubmitDate();
            int intentos = doc.pathInfo.getAttemptCount();
            // The dialog's last argument is true only while the item's path still has a pre-test
            // that is not done.
            boolean hasGame = (doc.pathInfo.hasPreTest() && !doc.pathInfo.isPreTestDone());

            BlockedDialog dialog = new BlockedDialog(this, groupID, submitDate, hasGame);
            dialog.show();
        } else if (doc.canStartTest() || doc.isEmptyGame() || doc.isEmptyPoll()) {

            // make sure it's in progress
            WikiQuizApplication.appHelper.setDocumentInProgress(this, doc);

            // The item is first marked in progress and viewing is started, before the game screen
            // launches with the material flag and the path's game and test flags.
            WikiQuizApplication.appHelper.startViewing(this, doc);

            // go to game
            Navigator.startIndividualGame(doc, null, this, false, true, isMaterial, pathState.hasGame(), pathState.hasTest());
        } else {
            // Everything else goes through the general content opener, which also gets the
            // material flag and the path's game and test flags.
            AppUtils.openContent(this, doc, -1, -1, -1, false, null, isMaterial, pathState.hasGame(), pathState.hasTest());
        }
    }

    /**
     * Back first closes an open index drawer on the end side; only with the drawer closed, or
     * never created, does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The base class handles the click first; then the index button toggles the end drawer and the
     * game button opens the path's game item as a non-material document.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_index) {
            if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawerLayout.closeDrawer(GravityCompat.END);
            } else {
                if (drawerLayout != null) drawerLayout.openDrawer(GravityCompat.END);
            }
        } else if (v.getId() == R.id.tv_access_game) {
            openDocument(pathState.gameBlock.item, false);
        }
    }

    /**
     * The progress indicator is shown before the base setup runs. The completed-users request
     * needs document, which is read only after super.onCreate has returned.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        showProgress();
        super.onCreate(savedInstanceState);
        loadData(new CompletedUsersRequest(document.getId()), new CompletedUsersParser());
    }

    /**
     * After teardown, sends a local UPDATE_PATH broadcast carrying this document's id under
     * DOC_ID, so receivers registered for that action can refresh their copy of the path.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Informamos de actualización de path
        Intent myIntent = new Intent("UPDATE_PATH");
        Bundle bundle = new Bundle();
        bundle.putLong("DOC_ID", document.getId());
        myIntent.putExtras(bundle);
        LocalBroadcastManager.getInstance(this).sendBroadcast(myIntent);

    }

    /**
     * Reloading the path on every resume means progress made in a step screen shows up on return,
     * and lets onSuccess compare the previous and the new state.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!AppUtils.isEmpty(document.getPathId())) pathId = document.getPathId();
        loadData(new PathRequest(pathId), new PathParser());
    }

    /**
     * Handles every finished request for this screen. The base handler runs first inside a try so
     * that any exception it throws is only printed and does not skip the path handling. The view
     * work then runs in a Runnable posted to the handler, and only for non-null successful
     * responses.
     */
    @Override
    public void onSuccess(final String action, final ServiceResponse response) {
        try {
            super.onSuccess(action, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (response != null && response.success) {
                    if (action.equals("GET_PATH")) {
                        PathData mPathData = (PathData) response;

                        // Opens the test automatically on the step that leaves one document left,
                        // e.g. the old state had 3 of 5 completed and the new one 4 of 5, provided
                        // the old state has a test that is not finished. On the first load
                        // pathState is null, so this never fires then.
                        if (pathState != null && pathState.countDocuments() == pathState.countCompleted() + 2 && mPathData.path.countCompleted() + 1 == mPathData.path.countDocuments() && pathState.hasTest() && !pathState.isTestFinished()) {
                            AppUtils.openContent(PathDetailActivity.this, mPathData.path.testBlock.item, -1, -1, -1, false, null, false, mPathData.path.hasGame(), mPathData.path.hasTest());
                        }

                        // Completado el path
                        if (pathState != null && pathState.countDocuments() != pathState.countCompleted() && mPathData.path.countCompleted() == mPathData.path.countDocuments()) {
                            // The dialog shows only on the transition to fully complete, e.g. 4 of
                            // 5 before and 5 of 5 now; a path that was already complete does not
                            // show it again.
                            PathCompleteDialog dialog = new PathCompleteDialog(PathDetailActivity.this);
                            dialog.show();
                        }

                        // Update state section
                        pathState = mPathData.path;
                        // pathState now holds the new path; a completed pre-test expands the
                        // header before the rest is bound.
                        if (pathState.hasPreTest() && pathState.isPreTestDone()) {
                            updateHeader();
                        }

                        // Guardo los datos del path en el objeto Section
                        document.pathInfo = pathState;
                        // Copies the path into the document and derives its flags: started if any
                        // item has started, completed if every document is completed.
                        if (document.pathInfo.countStarted() > 0) document.setStarted(true);

                        if (pathState.countCompleted() == pathState.countDocuments()) document.setCompleted(true);

                        // Refresh progress header
                        DetailSheet helper = documentViewHelper;
                        // The rest of this branch redraws the progress header inside the detail
                        // sheet's root view: fonts, a progress drawable, the grade label, rank or
                        // count, and percentage.
                        helper.document = document;
                        TextView gradeText = (TextView) helper.rootView.findViewById(R.id.tv_grade_text);
                        gradeText.setTypeface(FontProvider.getInstance().medium);
                        TextView percentageText = (TextView) helper.rootView.findViewById(R.id.tv_progress_percentage);
                        percentageText.setTypeface(FontProvider.getInstance().heavy);
                        ProgressBar progressBar = (ProgressBar) helper.rootView.findViewById(R.id.determinateBar);
                        progressBar.setProgressDrawable(AppUtils.createProgressDrawable(90, helper.context.getResources().getColor(R.color.colorTextGrayLight),
                                helper.context.getResources().getColor(R.color.colorOk), -1));
                        progressBar.setMax(100);
                        View loadingView = helper.rootView.findViewById(R.id.view_progress_bar_loading);
                        TextView labelText = (TextView) helper.rootView.findViewById(R.id.tv_text);
                        TextView numberText = (TextView) helper.rootView.findViewById(R.id.tv_number);
                        labelText.setTypeface(FontProvider.getInstance().regular);
                        numberText.setTypeface(FontProvider.getInstance().bold);
                        ImageView progressIcon = (ImageView) helper.rootView.findViewById(R.id.iv_progress);
                        DocumentPath path = helper.document.pathInfo;
                        DocDetailsSheet sheet = helper.sheetHolder;
                        // When the details sheet exists, its info fragment gets the new path. For
                        // a single document it shows the first document's image, name and
                        // subtitle, otherwise it keeps the path document.
                        if (sheet != null) {
                            DocumentDetailFragment fragment = sheet.infoFragment;
                            fragment.document.pathInfo = path;
                            Content content;
                            if (path.isSingleDocument()) {
                                content = path.getFirstDocument();
                                fragment.setImage(content.getDescription());
                                fragment.titleView.setText(content.getName());
                                fragment.setSubtitle(content.getSubtitle2());
                                fragment.setCurrentContent(content);
                            } else {
                                content = fragment.document;
                            }
                            fragment.bindContent(content);
                        }
                        // Fully completed: green enlarged percentage and no loading view; the
                        // document is reported completed to the app helper only if it was not
                        // already completed.
                        if (path.countDocuments() == path.countCompleted()) {
                            if (!helper.document.isCompleted()) {
                                WikiQuizApplication.appHelper.setDocumentCompleted(helper.context, helper.document);
                            }
                            percentageText.setTextColor(helper.context.getResources().getColor(R.color.colorOk));
                            percentageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, helper.context.getResources().getDimension(R.dimen.text_30pt));
                            loadingView.setVisibility(View.GONE);
                            Resources resources;
                            int backgroundRes;
                            // With a test whose status is not 2, the grade shows passed or failed
                            // with the formatted score. For example, a score of 4 against a
                            // passing score of 5 shows the failed label and the grade background.
                            // Without such a test it just shows completed.
                            if (path.hasTest() && path.getTestStatus().intValue() != 2) {
                                if (!(path.getScore() >= path.getPassingScore())) {
                                    gradeText.setText(AppUtils.translate(R.string.TR_NO_SUPER) + " " + AppUtils.formatNumber(helper.context, path.getScore()));
                                    gradeText.setTextColor(Color.WHITE);
                                    resources = helper.context.getResources();
                                    backgroundRes = R.drawable.bg_smart_lists_icons_grade;
                                } else {
                                    gradeText.setText(AppUtils.translate(R.string.TR_SUPERADO) + " " + AppUtils.formatNumber(helper.context, path.getScore()));
                                    gradeText.setTextColor(Color.WHITE);
                                    resources = helper.context.getResources();
                                    backgroundRes = R.drawable.bg_smart_lists_icons_complete;
                                }
                            } else {
                                gradeText.setText(AppUtils.translate(R.string.TR_COMPLETADO));
                                gradeText.setTextColor(Color.WHITE);
                                resources = helper.context.getResources();
                                backgroundRes = R.drawable.bg_smart_lists_icons_complete;
                            }
                            gradeText.setBackground(resources.getDrawable(backgroundRes));
                        } else {
                            int started = path.countStarted();
                            // Not started means no completed and no started items and no pre-test
                            // done; anything else counts as in progress, and a failed test then
                            // replaces that label with the failed text and score in the error
                            // colour.
                            if (path.countCompleted() + started < 1 && (!path.hasPreTest() || !path.isPreTestDone())) {
                                gradeText.setText(AppUtils.translate(R.string.TR_SIN_INICIAR));
                                gradeText.setBackground(null);
                                gradeText.setTextColor(helper.context.getResources().getColor(R.color.document_button_gray));
                                percentageText.setTextColor(helper.context.getResources().getColor(R.color.document_button_gray));
                                percentageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, helper.context.getResources().getDimension(R.dimen.text_24pt));
                            } else {
                                gradeText.setText(AppUtils.translate(R.string.TR_EN_PROCESO));
                                gradeText.setTextColor(helper.context.getResources().getColor(R.color.colorTextBlack2));
                                percentageText.setTextColor(helper.context.getResources().getColor(R.color.colorTextBlack2));
                                percentageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, helper.context.getResources().getDimension(R.dimen.text_24pt));
                                gradeText.setBackground(null);
                                if (path.isTestFailed()) {
                                    gradeText.setText(AppUtils.translate(R.string.TR_NO_SUPER) + " " + AppUtils.formatNumber(helper.context, path.getScore()));
                                    gradeText.setTextColor(helper.context.getResources().getColor(R.color.colorError));
                                }
                            }
                        }
                        progressIcon.setVisibility(View.GONE);
                        ItemEntry gameBlock = path.gameBlock;
                        // A rank is shown only when the path has a game block whose first game
                        // session has a ranking id, so that block's session list must not be
                        // empty.
                        if (gameBlock != null && ((GameSession) gameBlock.item.getGameSessions().get(0)).getRankingId() != null) {
                            labelText.setText(AppUtils.translate(R.string.TR_RANGO));
                            // A rank of 0 shows as "-" in gray, any other rank as "#" plus the
                            // number.
                            numberText.setText(String.format("%s",
                                    path.getRank() == 0 ? "-" : "#" + path.getRank()));
                            labelText.setTextColor(helper.context.getResources()
                                    .getColor(path.getRank() == 0 ? R.color.document_button_gray : R.color.colorTextBlack2));
                            numberText.setTextColor(helper.context.getResources()
                                    .getColor(path.getRank() == 0 ? R.color.document_button_gray : R.color.colorTextBlack2));
                            // Ranks 1, 2 and 3 load gold, silver and bronze crown icons. The icon
                            // is visible only for those ranks, and any other rank loads the bronze
                            // icon but keeps it hidden.
                            Glide.with(helper.context)
                                    .load(Integer.valueOf(path.getRank() == 1 ? R.drawable.ico_corona
                                    : path.getRank() == 2 ? R.drawable.ico_corona_plata : R.drawable.ico_corona_bronce)).asBitmap().into(progressIcon);
                            progressIcon.setVisibility(path.getRank() == 1 || path.getRank() == 2 || path.getRank() == 3 ? View.VISIBLE : View.GONE);
                        } else {
                            // Without a ranking the label shows completed over total, e.g. "3/5",
                            // and the number view is hidden.
                            labelText.setText(String.format("%s/%s", Integer.valueOf(path.countCompleted()), Integer.valueOf(path.countDocuments())));
                            labelText.setTextColor(helper.context.getResources().getColor(R.color.colorTextBlack2));
                            numberText.setVisibility(View.GONE);
                        }
                        // Float division gives the percentage, e.g. 1 of 3 is 33.33, written to
                        // the text and cast to 33 for the bar. With zero documents the division
                        // yields NaN, which the int cast turns into 0.
                        float progress = (float) path.countCompleted() / path.countDocuments() * 100.0F;
                        percentageText.setText(AppUtils.formatNumber(helper.context, progress) + "%");
                        progressBar.setProgress((int) progress);
                        progressBar.refreshDrawableState();
                        gradeText.refreshDrawableState();

                        // Update header author bar
                        DocDetailsSheet sh = documentViewHelper.sheetHolder;
                        if (sh != null) sh.infoFragment.refreshAuthor();

                        // Show and hide tabs
                        setupTabs();

                        // Check if is a singledoc
                        if (pathState.isSingleDocument()) {
                            // A single-document path is bound later, when its item arrives,
                            // because bindPathState reads currentDocument in that mode.
                            loadPathItem(pathState.getFirstDocument().id);
                        } else {
                            // Show elements
                            bindPathState();

                            // Actualizo el estado en la lista
                            updateList();
                        }

                        // This runs on every all-complete response without checking isCompleted,
                        // so the app helper is told again each time the path is reloaded while
                        // complete.
                        if (pathState.countDocuments() == pathState.countCompleted()) {
                            document.setCompleted(true);
                            WikiQuizApplication.appHelper.setDocumentCompleted(PathDetailActivity.this, document);
                        }

                        // Every path response ends by reporting the possibly changed document
                        // through the app utilities.
                        AppUtils.notifyDocumentUpdated(PathDetailActivity.this, document);
                    } else if (action.equals("GET_COMPLETED_USERS_DOC")) {
                        // Passes the completed users and the response's page offset to the avatar
                        // row.
                        CompletedUsersData mData = (CompletedUsersData) response;
                        showCompletedUsers(mData.users, mData.pageOffset());
                    } else if (action.equals("GET_PATH_ITEM_MONO")) {
                        DocumentPage mData = (DocumentPage) response;
                        // The item is used only if the latest path is still single-document, then
                        // the screen is bound and the lists redrawn.
                        if (pathState.isSingleDocument()) {
                            currentDocument = mData.document;
                            // Show elements
                            bindPathState();

                            // Actualizo el estado en la lista
                            updateList();
                        }
                    }
                }
            }
        });
    }

    /** Redraws the course and materials lists with the path's current state. */
    public void updateList() {
        // Both fragments may be absent, since setupTabs creates them conditionally, and their
        // adapters may not exist yet, so each refresh is guarded.
        if (courseListFragment != null && courseListFragment.adapter != null)
            courseListFragment.adapter.notifyDataSetChanged();
        if (materialsListFragment != null && materialsListFragment.adapter != null)
            materialsListFragment.adapter.notifyDataSetChanged();
    }

    /**
     * Wraps the completed-users container in an avatar group tied to this document and fills it
     * with the users and the counter.
     */
    public void showCompletedUsers(ArrayList<UserProfile> users, int counter) {
        AvatarGroupView view = new AvatarGroupView(findViewById(R.id.path_completeness_users_list), document);
        view.bindAvatars(this, users, counter);
    }
}
