/*
 * Shows a list of Content items in a RecyclerView, choosing each row's look from the item's
 * ItemType ordinal, from the first game session, game list or poll config it carries, and from the
 * screen flags readOnly and layoutMode. getItemViewType picks an int type, onCreateViewHolder
 * inflates the layout and holder for that type, and onBindViewHolder fills it, often after
 * recomputing the type several times for the same position. Binding can post selection, answer or
 * reset callbacks to the handler, and clicks come back through openItem or openItemPreview. Those
 * either show a blocked dialog, start a game through Navigator, or open the document. The list
 * starts empty and is filled through setItems; attaching to a RecyclerView installs a D-pad key
 * listener that moves selectedIndex.
 */
package app.quiz.listener;

import androidx.recyclerview.widget.PagerSnapHelper;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;
import com.zenmeren.wikiquiz.menu.MenuActivity;

import com.zenmeren.wikiquiz.R;
import app.model2.Content;
import app.model2.QuizResult2;
import app.model2.DocumentPath;
import app.model2.GameList;
import app.model2.QuizResult2;
import app.model2.GameSession;
import app.model2.ItemSection;
import app.model2.ColoredItem;
import app.model2.PlaceholderModel;
import app.model2.PollConfig;
import app.model2.QuizSession;
import app.model2.ColorSettings;
import app.docs.model.ItemType;
import app.content.marker.Displayable;
import app.session.FontProvider;
import app.session.Navigator;
import app.socket.PointerListener;
import app.socket.SocketHelper;
import app.ui.widget.AvatarGroupView;
import app.dialog2.BlockedDialog;
import app.share.link.callback.RefreshCallback;
import app.util.AppLog;
import app.ui.document.AdvancedDocumentViewHolder;
import app.ui.document.BasicQuestionHolder;
import app.ui.document.ButtonClickListener;
import app.ui.document.CloseClickListener;
import app.ui.document.CompletenessViewHolder;
import app.ui.document.DecoratorHolder;
import app.ui.document.DividerSizerRunnable;
import app.ui.document.DividerSizerTask;
import app.ui.document.DocumentHolder;
import app.ui.document.DocumentStatsViewHolder;
import app.ui.document.DocumentViewHolder;
import app.ui.document.ExtraInfoHolder;
import app.ui.document.FabHolder;
import app.ui.document.HighlightedQuestionHolder;
import app.ui.document.ImageGridHolder;
import app.ui.document.IndexClickListener;
import app.ui.document.LightTextViewHolder;
import app.ui.document.OpenCourseListener;
import app.ui.document.OpenLessonListener;
import app.ui.document.OpenPathItemListener;
import app.ui.document.PathViewHolder;
import app.ui.document.PlainDocumentViewHolder;
import app.ui.document.QuestionsHolder;
import app.ui.document.RecyclerHolder;
import app.ui.document.SectionHolder;
import app.ui.document.SectionToggleListener;
import app.ui.document.SelectAlternateItemListener;
import app.ui.document.SelectItemListener;
import app.ui.document.SelectMainItemListener;
import app.ui.document.SelectSecondaryItemListener;
import app.ui.document.SelectTertiaryItemListener;
import app.ui.document.TallViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Holders receive this adapter as their listener, so they reach openItem, openItemPreview and the
 * fields below through it.
 */
public class SmartListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Displayable, DocumentViewHolder.ActionListener, PathViewHolder.Listener {

    /**
     * View type ids returned by getItemViewType and switched on in both create and bind. GAME,
     * SMALL_TEST, QUESTIONS, the three grid types, CAROUSEL, PATH and PATH_SECTION come from the
     * item itself; every other id reaches a row only when it is the unknownViewType passed to the
     * constructor.
     */
    public static final int WALL_ADVANCED_TYPE                  = 7;
    public static final int SMALL_TEST_TYPE                     = 11;
    public static final int GAME_TYPE                           = 10;
    public static final int QUESTIONS_TYPE                      = 9;
    public static final int HIGHLIGHT_TYPE                      = 12;
    public static final int SQUARE_TYPE                         = 4;
    public static final int LONG_ART_CARD_TYPE                  = 5;
    public static final int TALL_TYPE                           = 3;

    public static final int SIMPLE_TYPE                         = 2;
    public static final int COVER_TYPE                          = 6;
    public static final int GRID_TYPE_35                        = 0;
    public static final int LIST_TYPE                           = 1;

    public static final int COMPLETENESS_TYPE                   = 8;
    public static final int CAROUSEL_TYPE                       = 14;
    public static final int GRID_2_TYPE                         = 15;
    public static final int GRID_3_TYPE                         = 16;
    public static final int PATH_TYPE                           = 200;
    public static final int PATH_SECTION_TYPE                   = 201;

    /**
     * Row highlighted by D-pad navigation; moveSelection keeps it inside 0..getItemCount()-1 and
     * redraws the old and new rows.
     */
    public int selectedIndex = 0;
    public Context context;
    /**
     * Backing list; replaced only through setItems, so positions given to bind and to posted
     * callbacks index into this list.
     */
    public List<Content> items;
    /**
     * May be null; every bind callback and getSourceId check for that, but openItem casts it to
     * PointerListener when opening a document.
     */
    public ItemActionListener callbacks;
    /**
     * Returned for every item the type switch does not claim and for game, test or poll items that
     * fail their checks; also decides the RecyclerView padding in layoutMode 2.
     */
    public int unknownViewType;
    /**
     * Screen layout selector compared against 0, 1 and 2; only mode 0 lets items become GAME,
     * SMALL_TEST or QUESTIONS rows, and modes 1 and 2 change widths and margins.
     */
    public int layoutMode;
    public PlaceholderModel itemCache;
    public RecyclerView recyclerView;
    public DocumentPath currentPath;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the adapter;
     * bind uses it to run callbacks after the bind returns.
     */
    public final Handler handler;
    /**
     * When true, no item becomes a GAME, SMALL_TEST or QUESTIONS row, whatever its sessions or
     * polls say.
     */
    public final boolean readOnly;
    /**
     * Drops SECTION items in setItems and is handed to every SectionHolder.
     */
    public final boolean hideSections;
    public String sourceName;
    public int sourceIndex;
    /**
     * Copied onto the document in openItem just before it is opened.
     */
    public String timestamp;
    /**
     * Assigned in onCreateViewHolder from the application-wide helper, so openItem can use it only
     * after at least one holder has been created.
     */
    public SocketHelper socketHelper;

    /**
     * Stores the screen configuration; the item list begins empty and must be filled through
     * setItems before rows appear.
     */
    public SmartListAdapter(Context context,
                            ItemActionListener callbacks,
                            int unknownViewType,
                            int layoutMode,
                            RecyclerView recyclerView,
                            DocumentPath currentPath,
                            boolean hideSections,
                            int sourceIndex, String sourceName,
                            boolean readOnly) {

        this.context = context;
        this.callbacks = callbacks;
        items = new ArrayList<>();
        this.unknownViewType = unknownViewType;
        this.layoutMode = layoutMode;
        this.itemCache = new PlaceholderModel();
        this.recyclerView = recyclerView;
        this.currentPath = currentPath;
        handler = new Handler();
        this.hideSections = hideSections;
        this.sourceIndex = sourceIndex;
        this.sourceName = sourceName;
        this.readOnly = readOnly;
    }

    /** Turns the list's item change animations on or off. */
    public void setAnimated(boolean animated) {
        // Does nothing when no RecyclerView was given or its animator is not a SimpleItemAnimator;
        // otherwise toggles only the change animation, not add, remove or move.
        if (recyclerView != null && recyclerView.getItemAnimator() instanceof SimpleItemAnimator)
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(animated);
    }

    /**
     * Maps an item to a view type in three steps: the ItemType switch, then a game list check,
     * then a poll check, each ending in a return or falling through to unknownViewType.
     */
    @Override
    public int getItemViewType(int position) {

        Content item = items.get(position);

        // An item counts as marked when it has a folder parent and is marked with that parent's
        // id; a marked item never gets a game, test or poll card.
        boolean marked = false;
        if (item.getFolderParent() != null) marked = item.isMarkedAs(item.getFolderParent().getId());

        // The cases are the ordinals of ItemType
        testTypes:
        {
            // Ordinals 15 to 20 map straight to grid, carousel and path types; 9 may return
            // GAME_TYPE; 9 and 10 go on to the game list check, 11 skips it, and any other ordinal
            // returns unknownViewType at once.
            switch (ItemType.fromName(item.getTypeName()).ordinal()) {

                // A GAME row needs a writable screen, at least one game session, and the first
                // session either flagged isAvailable or a typed item that is locked, plus an
                // unmarked item and layoutMode 0. If any of this fails, the switch breaks and the
                // item gets the test and poll checks below.
                case 9:
                    if (!readOnly && item.getGameSessions().size() != 0) {
                        GameSession gameSession = (GameSession) item.getGameSessions().get(0);
                        if (((Boolean) gameSession.values.get(gameSession.table.isAvailable)
                                || item.getType() != null && item.isLocked())
                                && !marked && layoutMode == 0) {
                            return GAME_TYPE;
                        }
                    }
                    break;
                // Ordinal 10 has no game-session test of its own and goes straight to the game
                // list check.
                case 10:
                    break;
                // Leaving the labelled block skips the game list check, so ordinal 11 can only
                // become a QUESTIONS row or the fallback.
                case 11:
                    break testTypes;
                case 15:
                    return GRID_TYPE_35;
                case 16:
                    return GRID_3_TYPE;
                case 17:
                    return GRID_2_TYPE;
                case 18:
                    return CAROUSEL_TYPE;
                case 19:
                    return PATH_TYPE;
                case 20:
                    return PATH_SECTION_TYPE;

                // Returns here, so these items never reach the poll check below.
                default:
                    return unknownViewType;
            }

            // Same availability rule as the game session but on the first game list entry.
            // Example: readOnly false, one game list entry with isAvailable true, unmarked,
            // layoutMode 0 gives SMALL_TEST_TYPE.
            if (!readOnly && item.getGameList().size() != 0) {
                GameList gameList = (GameList) item.getGameList().get(0);
                if (((Boolean) gameList.values.get(gameList.table.isAvailable)
                        || item.getType() != null && item.isLocked())
                        && !marked && layoutMode == 0) {
                    return SMALL_TEST_TYPE;
                }
            }
        }

        // Reached by ordinals 9, 10 and 11 that did not return yet; the first poll config is
        // checked with the same availability rule.
        if (!readOnly && item.getPollConfigs().size() != 0) {
            PollConfig pollConfig = (PollConfig) item.getPollConfigs().get(0);
            if (((Boolean) pollConfig.values.get(pollConfig.table.isAvailable)
                    || item.getType() != null && item.isLocked())
                    && !marked && layoutMode == 0) {
                return QUESTIONS_TYPE;
            }
        }

        // An item whose checks all fail keeps the screen's default type.
        return unknownViewType;
    }

    /**
     * Builds the holder for a view type; each case inflates with attachToRoot false so
     * RecyclerView attaches the view itself, and some cases then adjust width from layoutMode.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        View view;

        // Refreshed on every holder creation from the application-wide helper; openItem relies on
        // this field.
        socketHelper = WikiQuizApplication.appHelper;

        switch(viewType) {
            case GRID_TYPE_35:
                view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_decorator_text, parent, false);
                holder = new DecoratorHolder(view, this);
                break;
            case GRID_2_TYPE:
                view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_decorator_banner2, parent, false);
                holder = new ImageGridHolder(view, sourceName, this);
                break;
            case GRID_3_TYPE:
                view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_decorator_banner1, parent, false);
                holder = new ImageGridHolder(view, sourceName, this);
                break;
            case PATH_TYPE:
                view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.layout_basic_path, parent, false);

                // Fixed height and the full width of the screen
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                // Height is fixed at 550 dp whatever the content, and the width follows the screen
                // rather than the parent.
                params.height = AppUtils.dpToPx(context, 550);
                params.width = AppUtils.getScreenWidth(context);
                view.setLayoutParams(params);

                holder = new PathViewHolder(context, this, view);
                break;
            case PATH_SECTION_TYPE:
                view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_smart_list_section, parent, false);
                // The section holder keeps the hideSections flag; its expanded state is read later
                // in bind.
                holder = new SectionHolder(context, view, hideSections);
                break;
            case COMPLETENESS_TYPE:
                view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_smart_list_wide_variant, parent, false);
                holder = new CompletenessViewHolder(context, this, view);
                break;
            case WALL_ADVANCED_TYPE:
                view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_smart_list_wall_type, parent, false);
                holder = new AdvancedDocumentViewHolder(
                        context,
                        this,
                        view,
                        sourceName, sourceIndex);

                final AdvancedDocumentViewHolder advancedDocumentViewHolder = (AdvancedDocumentViewHolder) holder;
                // A PagerSnapHelper makes the inner gallery stop on one page per fling; it is
                // attached once per holder, here, and not again on rebind.
                new PagerSnapHelper().attachToRecyclerView(advancedDocumentViewHolder.galleryRecycler);

                break;
            case LIST_TYPE:
                view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_smart_list_list_type, parent, false);
                holder = new FabHolder(context, this, view);
                break;
            case SQUARE_TYPE:
                view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_smart_list_square_type, parent, false);
                holder = new BasicQuestionHolder(context, this, view);

                ViewGroup.MarginLayoutParams marginLayoutParamsO = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

                // Square cards wrap their width in layoutMode 1 and fill the parent otherwise.
                marginLayoutParamsO.width = layoutMode == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;

                holder.itemView.setLayoutParams(marginLayoutParamsO);
                break;
            case SIMPLE_TYPE:
                view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_smart_list_wide, parent, false);
                holder = new PlainDocumentViewHolder(context, this, view);

                // Outside layoutMode 2 the wide card is the screen width minus 48 dp; for example
                // a 1080 px screen where 48 dp is 144 px gives 936 px.
                if (layoutMode != 2) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                    marginLayoutParams.width = AppUtils.getScreenWidth(context) - AppUtils.dpToPx(48);
                    holder.itemView.setLayoutParams(marginLayoutParams);
                }
                break;
            case HIGHLIGHT_TYPE:
                view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_smart_list_highlight_type, parent, false);
                holder = new LightTextViewHolder(context, this, view);
                break;
            case LONG_ART_CARD_TYPE:
                view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_smart_list_art_card_type, parent, false);
                holder = new HighlightedQuestionHolder(context, this, view);

                ViewGroup.MarginLayoutParams marginLayoutParamsA = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

                // The reverse of the square rule: art cards wrap their width unless layoutMode is
                // 2, where they fill the parent.
                marginLayoutParamsA.width = layoutMode != 2 ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
                holder.itemView.setLayoutParams(marginLayoutParamsA);
                break;
            case TALL_TYPE:
                view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_smart_list_tall_type, parent, false);
                holder = new TallViewHolder(context, this, view);

                ViewGroup.MarginLayoutParams marginLayoutParamsL = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

                // Tall cards follow the square rule: wrap in layoutMode 1, fill the parent
                // otherwise.
                marginLayoutParamsL.width = layoutMode == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;

                holder.itemView.setLayoutParams(marginLayoutParamsL);
                break;
            case COVER_TYPE:
                view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_smart_list_cover_type, parent, false);
                holder = new ExtraInfoHolder(context, this, view);
                break;
            case GAME_TYPE:
                view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_smart_list_game_type, parent, false);
                holder = new DocumentStatsViewHolder(context, this, view);
                break;
            case SMALL_TEST_TYPE:
                view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_smart_list_test_type, parent, false);
                holder = new DocumentHolder(this, context, view);
                break;
            case QUESTIONS_TYPE:
                view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_smart_list_poll_type, parent, false);
                holder = new QuestionsHolder(context, this, view);
                break;
            case CAROUSEL_TYPE:
                view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_decorator_carrousel, parent, false);
                // The carousel holder also gets sourceIndex; its inner adapter is filled in bind.
                holder = new RecyclerHolder(view, context, this, sourceIndex);
                break;

        }

        return holder;
    }

    /**
     * Moves the selection by increment only if the new index stays within 0..getItemCount()-1.
     * Example: with 5 items and selectedIndex 4, an increment of 1 gives 5, which is out of range,
     * so nothing changes and false is returned. The key listener passes that false on, so the key
     * event is not consumed.
     */
    public static boolean moveSelection(SmartListAdapter adapter, RecyclerView.LayoutManager layoutManager, int increment) {
        if (adapter.selectedIndex + increment >= 0 && adapter.selectedIndex + increment < adapter.getItemCount()) {
            // The old row is notified before the index changes so it redraws without the
            // highlight, then the new row is notified so it redraws with it.
            adapter.notifyItemChanged(adapter.selectedIndex);
            adapter.selectedIndex = adapter.selectedIndex + increment;
            adapter.notifyItemChanged(adapter.selectedIndex);
            // Scrolls only as far as needed to bring the new row into view.
            layoutManager.scrollToPosition(adapter.selectedIndex);
            return true;
        }
        return false;
    }

    /**
     * Fills a holder in two layers: grids and carousel are bound directly, and every other type
     * goes through the default case, which posts callbacks, hides rows with no local id, binds
     * cards, then runs a per-type switch.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final Content item = items.get(position);

        // Recomputed from the item rather than read from the holder; the holder was created for
        // the same position, so the casts below assume the item has not changed type since then.
        int viewType = getItemViewType(position);

        switch(viewType) {
            // The decorator row shows a headline with its own colour; its background colour comes
            // from getDurationText(), set unconditionally here.
            case GRID_TYPE_35: {

                DecoratorHolder decoratorHolder = (DecoratorHolder) holder;

                decoratorHolder.textView.setText(item.headlineText);
                decoratorHolder.textView.setTextColor(AppUtils.parseColor(item.headlineTextColor));
                decoratorHolder.background.setBackgroundColor(item.getDurationText());

                // Default margins are 12 dp top and bottom and 16 dp on each side; the vertical
                // alignment below may move the 12 dp.
                int margin = AppUtils.dpToPx(12);
                int sideMargins = AppUtils.dpToPx(16);

                LinearLayout.LayoutParams layoutButtonParams = (LinearLayout.LayoutParams) decoratorHolder.textView.getLayoutParams();
                layoutButtonParams.setMargins(sideMargins, margin, sideMargins, margin);
                int horizontalGravity = Gravity.CENTER;
                // equals is called on the alignment strings, so both must be non-null. LEFT maps
                // to START, RIGHT to END, and any other value keeps CENTER.
                if (item.headlineHorizontalAlignment.equals("LEFT")) {
                    horizontalGravity = Gravity.START;
                } else if (item.headlineHorizontalAlignment.equals("RIGHT")) {
                    horizontalGravity = Gravity.END;
                }
                // TOP moves all vertical space below the text (0 top, 24 dp bottom) and BOTTOM
                // moves it above (24 dp top, 0 bottom); any other value keeps 12 dp on both.
                if (item.headlineVerticalAlignment.equals("TOP")) {
                    layoutButtonParams.setMargins(sideMargins, 0, sideMargins, margin * 2);
                } else if (item.headlineVerticalAlignment.equals("BOTTOM")) {
                    layoutButtonParams.setMargins(sideMargins, margin * 2, sideMargins, 0);
                }
                decoratorHolder.textView.setGravity(horizontalGravity);
                decoratorHolder.textView.setLayoutParams(layoutButtonParams);
                // The click listener is replaced on every bind so a recycled holder acts for its
                // current item.
                decoratorHolder.background.setOnClickListener(new ButtonClickListener(decoratorHolder, item));

                // Only the last row posts DividerSizerTask, which runs later on the UI thread
                // after this bind; every other row hides its divider.
                if (position == ((SmartListAdapter) decoratorHolder.adapter).getItemCount() - 1) {
                    decoratorHolder.itemView.post(new DividerSizerTask(decoratorHolder, context));
                } else {
                    decoratorHolder.divider.setVisibility(View.GONE);
                }

                break;
            }
            // The inner adapter gets the height, banners and a refresh on every bind, so a
            // recycled carousel shows its new item's banners.
            case CAROUSEL_TYPE: {

                RecyclerHolder recyclerHolder = (RecyclerHolder) holder;

                recyclerHolder.adapter.setCarouselHeight(item.carouselHeight);
                recyclerHolder.adapter.setItems(item.getBanners());
                recyclerHolder.adapter.refresh();
                // The background is set only when the item has a non-empty background hex, and the
                // colour passed is getDurationText(); an item without one keeps whatever colour
                // the recycled holder had.
                if (!AppUtils.isEmpty(item.getBackgroundHex())) recyclerHolder.recycler.setBackgroundColor(item.getDurationText());

                // Disable the change animations inside the carrousel
                RecyclerView.ItemAnimator itemAnimator = recyclerHolder.recycler.getItemAnimator();
                if (itemAnimator instanceof SimpleItemAnimator) {
                    ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
                }

                // Mirrors the decorator case: the last row posts its divider sizing and leaves,
                // and other rows hide the divider.
                if (position == ((SmartListAdapter) recyclerHolder.listener).getItemCount() - 1) {
                    recyclerHolder.itemView.post(new DividerSizerRunnable(recyclerHolder));
                    break;
                }
                recyclerHolder.divider.setVisibility(View.GONE);

                break;
            }
            // Both grid sizes share ImageGridHolder; only the inflated layout differed at
            // creation.
            case GRID_2_TYPE:
            case GRID_3_TYPE:

                ((ImageGridHolder) holder).bind(item, position, context);

                break;

            default: {

                // Each callback is posted to the handler so it runs after this bind has finished
                // rather than while RecyclerView is still laying out. Only the first matching case
                // is posted. A path item (PATH, or a PATH_WALL row) with no pathInfo asks to be
                // selected, which loads that info.
                if (callbacks != null && (item.getItemType().equals(ItemType.PATH) || item.getItemType().equals(ItemType.PATH_WALL)) && item.pathInfo == null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The item is captured at bind time; onItemSelected is expected to
                            // fill its pathInfo so a later bind can draw the path card.
                            callbacks.onItemSelected(item);
                        }
                    });
                else if (callbacks != null && item.id != null && !item.isVisible && getItemViewType(position) != PATH_TYPE && getItemViewType(position) != PATH_SECTION_TYPE)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The position is the one at bind time; if the list changes before the
                            // posted runnable runs, onAnswer still receives this old index.
                            callbacks.onAnswer(item, position);
                        }
                    });
                else if (callbacks != null && !item.isVisible && getItemViewType(position) == PATH_TYPE)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Reached only by a PATH_TYPE row that already has pathInfo but is not
                            // visible.
                            callbacks.onItemReset(item);
                        }
                    });

                // The same LayoutParams object is changed through the steps below and written back
                // once at the end so the row re-measures.
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();

                // Items without a local id are hidden, except the sections
                if ((item.getLocalId() == null || item.getLocalId() == -1L) && getItemViewType(position) != PATH_SECTION_TYPE) {
                    layoutParams.height = 0;

                    holder.itemView.setVisibility(View.GONE);

                } else {

                    // Path and section rows are not DocumentViewHolders, so the shared card bind,
                    // padding and margins apply only to other types.
                    if (getItemViewType(position) != PATH_TYPE && getItemViewType(position) != PATH_SECTION_TYPE) {

                        DocumentViewHolder documentViewHolder = (DocumentViewHolder) holder;

                        // The boolean tells the holder whether this is a WALL_ADVANCED row.
                        documentViewHolder.bind(item, getItemViewType(position) == WALL_ADVANCED_TYPE);
                        // Despite the names, largePadding is 7 dp, mediumPadding 19 dp and
                        // smallPadding 5 dp.
                        int largePadding = AppUtils.dpToPx(7);
                        int mediumPadding = AppUtils.dpToPx(19);
                        int smallPadding = AppUtils.dpToPx(5);
                        // RecyclerView padding is set on every bind from the screen settings, not
                        // the item: 7 dp on all sides when layoutMode is 2 and the default type is
                        // a tall card, otherwise none.
                        if (layoutMode == 2 && isTallCardType(unknownViewType)) {
                            recyclerView.setPadding(largePadding, largePadding, largePadding, largePadding);
                        } else {
                            recyclerView.setPadding(0, 0, 0, 0);
                        }

                        // Configure padding
                        if (isCardType(getItemViewType(position))) {

                            ViewGroup.MarginLayoutParams cardViewParams = (ViewGroup.MarginLayoutParams) documentViewHolder.cardView.getLayoutParams();
                            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) documentViewHolder.itemView.getLayoutParams();

                            // Only items flagged isNew get margins; all others get zero, and the
                            // block after the type switch hides them anyway.
                            if (item.isNew) {

                                // layoutMode 2 gives 7 dp on every side.
                                if (layoutMode == 2) {
                                    marginLayoutParams.setMargins(largePadding, largePadding, largePadding, largePadding);
                                } else if (layoutMode == 1) {
                                    // In layoutMode 1 every card after the first has a 5 dp left
                                    // margin instead of 19 dp, which keeps the gap between
                                    // neighbouring cards small.
                                    if (position != 0) {
                                        marginLayoutParams.setMargins(smallPadding, mediumPadding, mediumPadding, mediumPadding);
                                    } else {
                                        marginLayoutParams.setMargins(mediumPadding, mediumPadding, mediumPadding, mediumPadding);
                                    }
                                } else if (position != 0 && isCardType(getItemViewType(position - 1))) {
                                    // A card directly below another card gets a 5 dp top margin
                                    // instead of 19 dp. Example: in layoutMode 0, position 3 below
                                    // a card gets left 19, top 5, right 19 and bottom 19 dp.
                                    marginLayoutParams.setMargins(mediumPadding, smallPadding, mediumPadding, mediumPadding);
                                }  else {
                                    marginLayoutParams.setMargins(mediumPadding, mediumPadding, mediumPadding, mediumPadding);
                                }

                            } else {
                                // Resetting to zero keeps a recycled holder from carrying margins
                                // from its previous item.
                                marginLayoutParams.setMargins(0, 0, 0, 0);
                            }

                            // The blocked foreground is set for blocked items and cleared for the
                            // rest, so a recycled card does not keep it.
                            if (item.isBlocked)
                                documentViewHolder.cardView.setForeground(context.getResources().getDrawable(R.drawable.bg_blocked_card_view));
                            else
                                documentViewHolder.cardView.setForeground(null);

                            // Requests a layout after the margin and foreground changes so they
                            // take effect.
                            documentViewHolder.cardView.requestLayout();

                            // Full-width art cards apply only in layoutMode 0; the card width is
                            // changed here, after the layout request above.
                            if (getItemViewType(position) == LONG_ART_CARD_TYPE && layoutMode == 0) {
                                cardViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            }
                        }
                    }

                    // Type-specific binding; each card case ends by setting the row height,
                    // usually WRAP_CONTENT, which undoes a zero height left on a recycled holder.
                    switch (getItemViewType(position)) {
                        case LIST_TYPE: {

                            FabHolder fabHolder = (FabHolder) holder;

                            boolean isMenu = context instanceof MenuActivity;
                            boolean hasPath = currentPath != null;
                            String color = sourceName;

                            fabHolder.bind(item);
                            // The footer shows only on the last row, inside a MenuActivity, on a
                            // screen without a current path.
                            fabHolder.footer.setVisibility(position == getItemCount() - 1 && isMenu && !hasPath ? View.VISIBLE : View.GONE);

                            // sourceName doubles as a colour string here; when it is empty the
                            // line and footer use the lineDivider resource colour.
                            if (!AppUtils.isNullOrEmpty(color)) {
                                fabHolder.lineDown.setBackgroundColor(AppUtils.parseColor(color));
                                if (fabHolder.footer != null) {
                                    fabHolder.footer.setBackgroundColor(AppUtils.parseColor(color));
                                }
                            } else {
                                fabHolder.lineDown.setBackgroundColor(fabHolder.context.getResources().getColor(R.color.lineDivider));
                                if (fabHolder.footer != null) {
                                    fabHolder.footer.setBackgroundColor(fabHolder.context.getResources().getColor(R.color.lineDivider));
                                }
                            }

                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                            break;
                        }
                        case WALL_ADVANCED_TYPE: {

                            AdvancedDocumentViewHolder viewHolderAdvanced = (AdvancedDocumentViewHolder) holder;

                            // The last flag tells the holder whether the screen is inside a path.
                            viewHolderAdvanced.bind(item, this, context, position, currentPath != null);

                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                            break;
                        }
                        case COVER_TYPE: {

                            ExtraInfoHolder extraInfoHolder = (ExtraInfoHolder) holder;
                            // The parent name, when present, is followed by a middle dot, then a
                            // space and the count. Example: parent "Science" and count 12 give
                            // "Science· 12"; with no parent the text is " 12".
                            extraInfoHolder.counter.setText(String.format("%s %s",
                                    (!AppUtils.isEmpty(item.getParentName()) ? item.getParentName() + "·" : ""),
                                    item.getCount()));
                            extraInfoHolder.bind(item);

                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            break;
                        }
                        case TALL_TYPE: {

                            TallViewHolder textHolder = (TallViewHolder) holder;

                            textHolder.bind(item);

                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                            break;
                        }
                        case SIMPLE_TYPE: {

                            PlainDocumentViewHolder documentHolder = (PlainDocumentViewHolder) holder;

                            documentHolder.bind(item);

                            // Wide cards in this list always hide their bottom line.
                            documentHolder.lineDown.setVisibility(View.GONE);

                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                            break;
                        }
                        // Completeness rows draw a vertical track: each end is green only when
                        // both neighbouring items are completed, and ends are hidden at the list
                        // edges and next to a path wall or section.
                        case COMPLETENESS_TYPE: {

                            final CompletenessViewHolder completenessHolder = (CompletenessViewHolder) holder;

                            completenessHolder.bind(item);
                            completenessHolder.progressIcon.setVisibility(View.GONE);
                            completenessHolder.title.setTextColor(Color.WHITE);
                            // Example: for items [A done, B done, C not done], B's top line is
                            // colorOk because A is done, and its bottom line is grey because C is
                            // not.
                            completenessHolder.lineTop.setBackgroundColor(item.isCompleted()
                                    && position != 0 && items.get(position - 1).isCompleted()
                                    ? context.getResources().getColor(R.color.colorOk) :
                                    context.getResources().getColor(R.color.colorGrayLines));
                            completenessHolder.lineBottom.setBackgroundColor(item.isCompleted()
                                    && (position != getItemCount() - 1 && items.get(position + 1).isCompleted())
                                    ? context.getResources().getColor(R.color.colorOk) :
                                    context.getResources().getColor(R.color.colorGrayLines));
                            // The position checks run first, so items.get is never called with -1
                            // or with getItemCount().
                            completenessHolder.lineTop.setVisibility(position == 0 || items.get(position - 1).getItemType().equals(ItemType.PATH_WALL) || items.get(position - 1).getItemType().equals(ItemType.SECTION)
                                    ? View.GONE : View.VISIBLE);
                            completenessHolder.lineBottom.setVisibility(position == getItemCount() - 1 || items.get(position + 1).getItemType().equals(ItemType.PATH_WALL) || items.get(position + 1).getItemType().equals(ItemType.SECTION)
                                    ? View.GONE : View.VISIBLE);
                            completenessHolder.completenessProgress.setBackgroundProgressColor(item.isCompleted()
                                    ? context.getResources().getColor(R.color.colorOk) :
                                    context.getResources().getColor(R.color.colorGrayLines));

                            // Unlike the other cards, this row has a fixed height of 231 dp.
                            layoutParams.height = AppUtils.dpToPx(231);

                            break;
                        }
                        case SQUARE_TYPE: {

                            BasicQuestionHolder squareHolder = (BasicQuestionHolder) holder;

                            squareHolder.bind(item);

                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                            break;
                        }
                        case LONG_ART_CARD_TYPE: {

                            HighlightedQuestionHolder question = (HighlightedQuestionHolder) holder;

                            question.bind(item);

                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                            break;
                        }
                        case GAME_TYPE: {

                            DocumentStatsViewHolder gameViewHolder = (DocumentStatsViewHolder) holder;

                            final Context ctxt = context;

                            // The type check only let this item become a GAME row if it had at
                            // least one session, so index 0 exists here.
                            GameSession gameSession = (GameSession) item.getGameSessions().get(0);

                            // A completed item with rounds shows the results label and hides the
                            // points badge; otherwise the button shows the session subtitle and
                            // the badge counts remaining games.
                            if (gameSession.getRounds().size() > 0 && item.isCompleted()) {
                                gameViewHolder.buttonText.setText(AppUtils.getString(R.string.TR_VER_RESULTADOS));
                                gameViewHolder.pointsIcon.setVisibility(View.GONE);
                            } else {
                                gameViewHolder.buttonText.setText(
                                        (String) gameSession.values.get(gameSession.table.subtitle));

                                gameViewHolder.pointsIcon.setVisibility(View.VISIBLE);

                                // Remaining games are total minus played, floored at 0. Example:
                                // total 3 and played 5 give 0, which uses the plural string with
                                // 0.
                                int remainingGames =
                                        Math.max(
                                                ((Integer) gameSession.values.get(gameSession.table.totalGames)).intValue() -
                                                        ((Integer) gameSession.values.get(gameSession.table.playedGames)).intValue(),
                                                0);
                                // Exactly one remaining game has its own string; every other count
                                // goes through the formatted plural.
                                if (remainingGames == 1) {
                                    gameViewHolder.pointsIcon.setText(AppUtils.getString(R.string.TR_QUEDA_1_PARTIDA));
                                } else {
                                    gameViewHolder.pointsIcon.setText(
                                            String.format(
                                                    AppUtils.getString(R.string.TR_QUEDAN_X_PARTIDAS),
                                                    remainingGames));
                                }
                            }

                            // With rounds, the latest game's score is shown; without them, the
                            // question count and view button are shown instead.
                            if (gameSession.getRounds().size() > 0) {

                                long score = gameSession.getLatestGame().getScore();

                                // The hit label shows only for a positive score, though the score
                                // text itself shows for zero as well.
                                gameViewHolder.hitLabel.setVisibility(score > 0 ? View.VISIBLE : View.GONE);

                                gameViewHolder.durationText3.setText(AppUtils.formatDecimal(ctxt, score));
                                gameViewHolder.durationText3.setVisibility(View.VISIBLE);

                                gameViewHolder.hitText.setVisibility(View.VISIBLE);
                                gameViewHolder.pointsText.setVisibility(View.VISIBLE);

                                gameViewHolder.viewButton.setVisibility(View.GONE);

                                // A SINGLE-mode session hides the hits, rank and time block; any
                                // other mode fills it from the first round.
                                if (gameSession.getMode().equals("SINGLE")) {
                                    gameViewHolder.informationContainer.setVisibility(View.GONE);
                                } else {
                                    QuizResult2 roundData = (QuizResult2) gameSession.getRounds().get(0);

                                    gameViewHolder.informationContainer.setVisibility(View.VISIBLE);
                                    // Example: 7 hits out of 10 total rounds gives "7/10", and
                                    // rank 2 gives "2º".
                                    gameViewHolder.scoreRatioText.setText(String.format("%s/%s", roundData.getHits(), gameSession.getTotalRounds()));
                                    gameViewHolder.hitsCaption.setText(AppUtils.getString(R.string.TR_ACIERTOS));
                                    gameViewHolder.rankText.setText(String.format("%sº", gameSession.getRank()));
                                    gameViewHolder.rankLabel.setText(AppUtils.getTranslation(R.string.TR_RANKING));
                                    gameViewHolder.estimatedTimeLabel.setText(AppUtils.getTranslation(R.string.TR_TIEMPO));

                                    String timeText = gameSession.getLatestGame().getEndDate();
                                    // Not every layout variant has a time view, so it is filled
                                    // only when present.
                                    if (gameViewHolder.timeText != null) {
                                        gameViewHolder.timeText.setText(timeText);
                                        gameViewHolder.timeText.setVisibility(View.VISIBLE);
                                    }
                                }

                            } else {
                                gameViewHolder.hitText.setVisibility(View.GONE);
                                gameViewHolder.durationText3.setVisibility(View.GONE);
                                gameViewHolder.hitLabel.setVisibility(View.GONE);
                                gameViewHolder.pointsText.setVisibility(View.GONE);
                                gameViewHolder.informationContainer.setVisibility(View.GONE);
                                gameViewHolder.questionCountText.setText(String.format(AppUtils.getString(R.string.TR_X_PREG), gameSession.getTotalRounds()));
                                gameViewHolder.viewButton.setVisibility(View.VISIBLE);
                            }

                            // A blocked item greys the button and hides the points badge and
                            // button text; an unblocked item takes its colour from the first
                            // ColorSettings instance and shows the text again.
                            if (item.isBlocked) {

                                gameViewHolder.viewButtonBackground.setBackground(AppUtils.roundedBackground(ctxt.getResources().getColor(R.color.colorAnotherGray2), 0, 300));
                                gameViewHolder.pointsIcon.setVisibility(View.GONE);
                                gameViewHolder.buttonText.setVisibility(View.GONE);
                            } else {
                                gameViewHolder.viewButtonBackground.setBackground(AppUtils.roundedBackground(ColorSettings.getFirstInstance().getTextColor(), 0, 300));
                                gameViewHolder.buttonText.setVisibility(View.VISIBLE);
                            }
                            // The holder's own bind runs after the fields above are set.
                            gameViewHolder.bind(item);
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                            break;
                        }
                        case SMALL_TEST_TYPE: {

                            DocumentHolder testHolder = (DocumentHolder) holder;

                            // The flag tells the test holder whether the screen has a current
                            // path.
                            testHolder.bind(context, item, currentPath != null);

                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                            break;
                        }
                        case QUESTIONS_TYPE: {

                            QuestionsHolder questionsHolder = (QuestionsHolder) holder;

                            // Index 0 exists because the type check required at least one poll
                            // config for a QUESTIONS row.
                            PollConfig poll = (PollConfig) item.getPollConfigs().get(0);

                            questionsHolder.buttonText.setText(String.format(AppUtils.getString(R.string.TR_X_PREG), (Integer) poll.values.get(poll.table.questionCount)));
                            // The vote count is read as an Integer and widened to double for
                            // formatNumber, then placed in the votes string.
                            String plural = String.format(AppUtils.getString(R.string.TR_VOTOS), AppUtils.formatNumber(questionsHolder.context, (double) ((Integer) poll.values.get(poll.table.voteCount)).intValue()));
                            questionsHolder.numAnswersText.setText(plural);

                            // A poll with options shows its label on a white gradient with white
                            // text; a poll without options shows its title using the ColorSettings
                            // colours.
                            if (poll.getOptionList().size() > 0) {
                                questionsHolder.buttonView.setText(poll.getLabel());
                                questionsHolder.buttonBackground.setBackground(AppUtils.gradientBackground(0, Color.WHITE, 3, 300));
                                questionsHolder.numAnswersText.setTextColor(Color.WHITE);
                                questionsHolder.buttonView.setTextColor(Color.WHITE);
                            } else {
                                questionsHolder.buttonView.setText((String) poll.values.get(poll.table.title));
                                questionsHolder.buttonBackground.setBackground(AppUtils.roundedBackground(ColorSettings.getFirstInstance().getTextColor(), 0, 300));
                                questionsHolder.numAnswersText.setTextColor(ColorSettings.getFirstInstance().getIconColor());
                                questionsHolder.buttonView.setTextColor(ColorSettings.getFirstInstance().getIconColor());
                            }

                            // Visibility is recomputed on every bind, so a recycled holder that
                            // was blocked shows its button again for an unblocked item.
                            int visibility = View.VISIBLE;

                            if (item.isBlocked) {
                                questionsHolder.buttonBackground.setBackground(AppUtils.roundedBackground(questionsHolder.context.getResources().getColor(R.color.colorAnotherGray2), 0, 300));
                                visibility = View.GONE;
                            }

                            questionsHolder.buttonView.setVisibility(visibility);
                            questionsHolder.numAnswersText.setVisibility(visibility);

                            questionsHolder.bind(item);

                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                            break;
                        }
                        case HIGHLIGHT_TYPE: {

                            ((LightTextViewHolder) holder).bind(item);

                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                            break;
                        }
                        case PATH_SECTION_TYPE: {

                            SectionHolder sectionHolder = (SectionHolder) holder;

                            Context ctx = context;

                            // The section data is the item's stats field, so a PATH_SECTION item
                            // must carry one.
                            ItemSection section = item.stats;

                            ViewGroup.LayoutParams sectionLayoutParams = sectionHolder.itemView.getLayoutParams();

                            // A section row is drawn only when its section is open and the holder
                            // is not in its expanded state; otherwise it collapses to zero height.
                            if (!sectionHolder.expanded && section.open) {

                                // Configure view all
                                int viewAllVisibility = View.GONE;
                                // getHasViewAll may return null, which counts as false.
                                if (section.getHasViewAll() != null && section.getHasViewAll()) {
                                    viewAllVisibility = View.VISIBLE;
                                }
                                sectionHolder.arrowViewAll.setVisibility(viewAllVisibility);

                                sectionHolder.sectionIcon.setVisibility(View.GONE);
                                sectionHolder.sectionFigure.setVisibility(View.GONE);
                                sectionHolder.completenessIcon.setVisibility(View.GONE);

                                // Only one leading visual is shown: an image URL wins, then a hex
                                // colour, then a status icon when hasStatus is set. The three
                                // views are hidden first so a recycled holder keeps none.
                                if (!AppUtils.isEmpty((String) section.values.get(section.table.imageUrl))) {

                                    Glide.with(ctx)
                                            .load((String) section.values.get(section.table.imageUrl))
                                            .asBitmap()
                                            .into(sectionHolder.sectionIcon);

                                    sectionHolder.sectionIcon.setVisibility(View.VISIBLE);
                                } else if (!AppUtils.isEmpty((String) section.values.get(section.table.hexColor))) {

                                    // The stored hex has no leading "#", so one is added before
                                    // parsing; SRC_IN tints the shape with that colour.
                                    sectionHolder.sectionFigure.setColorFilter(
                                            new PorterDuffColorFilter(
                                                    AppUtils.parseColor("#" + (String) section.values.get(section.table.hexColor)),
                                                    PorterDuff.Mode.SRC_IN));

                                    sectionHolder.sectionFigure.setVisibility(View.VISIBLE);

                                } else if ((Boolean) section.values.get(section.table.hasStatus)) {

                                    // Check if all items is now completed

                                    if (section.countCompleted() >= section.getItems().size()) {
                                        // countCompleted at or above the item count counts as
                                        // complete. Example: 4 of 4 gives the completed icon, and
                                        // an empty section also does, since 0 >= 0.
                                        sectionHolder.completenessIcon.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ico_status_content_completed_32));

                                    } else {

                                        // Count the marked items
                                        int cont = 0;
                                        // Locked items count as started here. Example: 4 items, 2
                                        // completed and 1 locked give the in-process icon; with
                                        // none locked, the not-attempted icon.
                                        for (Content item2 : section.getItems()) {
                                            cont += item2.isLocked() ? 1 : 0;
                                        }

                                        if (cont >= 1) {
                                            sectionHolder.completenessIcon.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ico_status_content_in_process_32));
                                        } else {
                                            sectionHolder.completenessIcon.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ico_status_content_not_attempted_32));
                                        }
                                    }

                                    sectionHolder.completenessIcon.setVisibility(View.VISIBLE);

                                }
                                sectionHolder.sectionName.setText((String) section.values.get(section.table.label));
                                sectionHolder.sectionName.setVisibility(!AppUtils.isNullOrEmpty(
                                        (String) section.values.get(section.table.label))
                                        ? View.VISIBLE : View.GONE);

                                // Shown in parentheses, for example "(4)"; the showCounter,
                                // showProgress and hasStatus flags are unboxed from Boolean, so
                                // they must be present in values.
                                sectionHolder.numberText.setText(String.format("(%s)", section.getItems().size()));
                                sectionHolder.numberText.setVisibility((Boolean) section.values.get(section.table.showCounter) ? View.VISIBLE : View.GONE);

                                sectionHolder.loadingView.setVisibility((Boolean) section.values.get(section.table.showProgress) ? View.VISIBLE : View.GONE);
                                sectionHolder.arrowDropdown.setVisibility(section.getHasAccordion() ? View.VISIBLE : View.GONE);
                                sectionHolder.viewAllIcon.setVisibility(section.getHasViewAll() != null && section.getHasViewAll() ? View.VISIBLE : View.GONE);

                                sectionHolder.progressBar.setMax(100);
                                // Progress is completed over total times 100, truncated. Example:
                                // 3 of 4 gives 75; an empty section divides 0 by 0 as a float,
                                // which casts to 0.
                                sectionHolder.progressBar.setProgress((int) (((float) section.countCompleted() / section.getItems().size()) * 100f));

                                // Only accordion sections react to taps; others clear the listener
                                // so a recycled row does not keep one.
                                if (section.getHasAccordion()) {
                                    sectionHolder.itemView.setOnClickListener(new SectionToggleListener(sectionHolder, this, section));
                                } else {
                                    sectionHolder.itemView.setOnClickListener(null);
                                }

                                sectionLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                                sectionHolder.itemView.setVisibility(View.VISIBLE);
                            } else {
                                // Hidden rows get both GONE and zero height so no gap is left in
                                // the list.
                                sectionHolder.itemView.setVisibility(View.GONE);
                                sectionLayoutParams.height = 0;
                            }

                            sectionHolder.itemView.setLayoutParams(sectionLayoutParams);

                            break;
                        }
                        case PATH_TYPE: {

                            final PathViewHolder pathHolder = (PathViewHolder) holder;
                            // Path rows that still lack pathInfo leave the switch here and were
                            // asked to load it by the posted selection above.
                            final DocumentPath path = item.pathInfo;
                            // The card is drawn once the selection above has loaded its path.
                            if (path == null) break;

                            // Set avatar items
                            if (item.children != null && item.children.size() > 0) {
                                // Avatars are bound only when the item has children; otherwise the
                                // holder keeps what it showed for its last item.
                                AvatarGroupView item1 = new AvatarGroupView(pathHolder.plusAvatar, item);
                                item1.bindAvatars(pathHolder.context, item.children, item.userRating);
                            }

                            pathHolder.titleText.setText(item.getName());
                            pathHolder.subtitleText.setText(item.getSubtitle2());

                            // The background loads as a bitmap without the fade animation, and the
                            // same generic drawable is used while loading and on error.
                            BitmapTypeRequest builder = Glide.with(pathHolder.context)
                                    .load(item.getImageUrl())
                                    .asBitmap();

                            builder.dontAnimate();
                            int errorImage = R.drawable.generic_icon_upload;
                            builder.placeholder(errorImage).error(errorImage);

                            builder.into(pathHolder.backgroundImage);

                            // Set description
                            String firstSubtitle = "";
                            // The description joins optional parts, each ending in " · ", before
                            // the content count. Example: no parent and no start date give just
                            // the count text.
                            if (item.getOwnGameParents().size() > 0)
                                firstSubtitle = String.format("%s · ", ((ColoredItem) item.getOwnGameParents().get(0)).getName());
                            String secondSubtitle = "";
                            if (path.getStartDate() == null) {
                                secondSubtitle = "";
                            } else {
                                secondSubtitle = String.format("%s · ", AppUtils.formatDate(path.getStartDate().getTime()));
                            }
                            String thirdSubtitle = String.format(AppUtils.getString(R.string.TR_X_CONTENIDOS), path.countDocuments());
                            pathHolder.descriptionText.setText(String.format("%s%s%s", firstSubtitle, secondSubtitle, thirdSubtitle));

                            // The access button shows only with game access, and is hidden again
                            // below when the path still needs an assessment.
                            if (path.hasGameAccess()){
                                pathHolder.accessGameText.setBackground(AppUtils.gradientBackground(0, Color.WHITE, 5, 300));
                                pathHolder.accessGameText.setTypeface(FontProvider.getInstance().bold);
                                pathHolder.accessGameText.setText(AppUtils.getString(R.string.TR_ACCEDE_AL_JUEGO));
                                pathHolder.accessGameText.setTextColor(Color.WHITE);

                                // Install listener to open the game
                                pathHolder.accessGameText.setOnClickListener(new SelectItemListener(pathHolder, path));
                                pathHolder.accessGameText.setVisibility(View.VISIBLE);
                            }else{
                                pathHolder.accessGameText.setVisibility(View.GONE);
                            }
                            // With the access button hidden, the subtitle may use up to 4 lines.
                            if (path.needsAssessment()){
                                pathHolder.accessGameText.setVisibility(View.GONE);
                                pathHolder.subtitleText.setMaxLines(4);

                            }
                            // The course access view shows only for locked paths; its click opens
                            // the index.
                            if (!path.isLocked()) {
                                pathHolder.accessCourseView.setVisibility(View.GONE);
                            } else {
                                pathHolder.accessCourseView.setVisibility(View.VISIBLE);
                            }

                            // By default
                            pathHolder.courseText2.setTypeface(FontProvider.getInstance().bold);
                            // Font and size are reset to bold 16pt on every bind because one
                            // branch below switches to condensed italic at 12pt.
                            pathHolder.courseText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, pathHolder.context.getResources().getDimension(R.dimen.text_16pt));

                            View.OnClickListener listenerCourse;

                            // The main button image carries the course action; which listener it
                            // gets depends on the path's progress.
                            View buttonCourse = pathHolder.mainButtonImage;

                            // A pending assessment comes first: the button leads to the assessment
                            // test when the path has one, or to the game trial otherwise.
                            if (path.hasAssessment() && !path.isAssessmentPassed()) {

                                pathHolder.courseText1.setText(AppUtils.getTranslation(R.string.TR_ANTES_DE));
                                pathHolder.courseText2.setText(AppUtils.getString(path.testAssessment != null ? R.string.TR_COMPRUEBA_TU_NIVEL : R.string.TR_PRUEBA_EL_JUEGO));
                                listenerCourse = new SelectAlternateItemListener(pathHolder, path);

                            }else{

                                // Special items count as progress together with completed ones; if
                                // their sum is 0, the button offers to start the course.
                                final int completed = path.countCompleted() + path.countSpecial();
                                boolean started = completed > 0;

                                if (!started) {
                                    pathHolder.courseText1.setText("");
                                    pathHolder.courseText2.setText(AppUtils.getString(R.string.TR_COMENZAR_EL_CURSO));
                                    listenerCourse = new OpenLessonListener(pathHolder, path);
                                } else {
                                    if (path.isComplete()) {

                                        // For a complete path with a test block: unlimited
                                        // attempts start the test, an unfinished test offers a
                                        // retry with the remaining attempts, and a finished one
                                        // shows results. Without a test block, the path is
                                        // reviewed again.
                                        if (path.hasTestBlock() && path.isUnlimited()) {

                                            pathHolder.courseText2.setTypeface(FontProvider.getInstance().condensedItalic);
                                            pathHolder.courseText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, pathHolder.context.getResources().getDimension(R.dimen.text_12pt));
                                            pathHolder.courseText2.setText(String.format(AppUtils.getString(R.string.TR_X_INTENTOS), path.getRemainingAttempts()));

                                            pathHolder.courseText2.setTypeface(FontProvider.getInstance().condensedItalic);
                                            pathHolder.courseText1.setText(AppUtils.getString(R.string.TR_COMENZAR_TEST));
                                            listenerCourse = new SelectMainItemListener(pathHolder, path);
                                        } else if (path.hasTestBlock() && !path.isFinished()) {
                                            pathHolder.courseText1.setText("");
                                            // The retry text is formatted with the remaining
                                            // attempts and the item name, then upper-cased.
                                            pathHolder.courseText2.setText(String.format(AppUtils.getString(R.string.TR_REINTENTAR_TEST), path.getRemainingAttempts(), item.getName()).toUpperCase());
                                            listenerCourse = new SelectSecondaryItemListener(pathHolder, path);
                                        } else if (path.hasTestBlock() && path.isFinished()) {
                                            pathHolder.courseText1.setText("");
                                            pathHolder.courseText2.setText(AppUtils.getString(R.string.TR_VER_RESULTADOS));
                                            listenerCourse = new SelectTertiaryItemListener(pathHolder, path);
                                        } else {
                                            pathHolder.courseText1.setText("");
                                            pathHolder.courseText2.setText(AppUtils.getString(R.string.TR_VOLVER_A_VER));
                                            // The next-item thumbnail is hidden only when
                                            // reviewing a finished path with no test block.
                                            pathHolder.indexImage.setVisibility(View.GONE);
                                            listenerCourse = new OpenCourseListener(pathHolder, path);
                                        }

                                    } else {
                                        pathHolder.courseText1.setText("");
                                        // An unfinished path that has started must have a next
                                        // document; its name and image fill the continue text and
                                        // the thumbnail, and the button opens that document.
                                        Content nextItem = path.getNextDocument();
                                        String subtitleText = String.format(AppUtils.getString(R.string.TR_CONTINUAR_POR_X), nextItem.getName(), item.getName());
                                        pathHolder.courseText2.setText(subtitleText);

                                        Glide.with(pathHolder.context)
                                                .load(nextItem.getImageUrl())
                                                .asBitmap()
                                                .into(pathHolder.indexImage);

                                        pathHolder.indexImage.setBorder(false);
                                        pathHolder.indexImage.setVisibility(View.VISIBLE);
                                        listenerCourse = new OpenPathItemListener(pathHolder, nextItem);
                                    }
                                }
                            }

                            // In a folder (a list outside any path) the card is the path's row: the card and its
                            // course button open the path, as a folder's document row opens its document.
                            if (currentPath == null) {
                                listenerCourse = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openItem(item, 0, 0, null);
                                    }
                                };
                                // The whole card gets a click listener only on a screen with no
                                // current path; inside a path, only the widgets below react.
                                pathHolder.itemView.setOnClickListener(listenerCourse);
                            }

                            // Set the listener of each widget

                            buttonCourse.setOnClickListener(listenerCourse);

                            // Branches that set an empty string hide that line, so the button
                            // shows one or two text lines.
                            pathHolder.courseText1.setVisibility(pathHolder.courseText1.getText().length() > 0 ? View.VISIBLE : View.GONE);
                            pathHolder.courseText2.setVisibility(pathHolder.courseText2.getText().length() > 0 ? View.VISIBLE : View.GONE);

                            // The index and close listeners are replaced on every bind so they act
                            // on this row's path.
                            pathHolder.accessCourseView.setOnClickListener(new IndexClickListener(pathHolder, path));
                            pathHolder.closeImage.setOnClickListener(new CloseClickListener(pathHolder, path));

                            pathHolder.subtitleText.setVisibility(AppUtils.isEmpty(item.getSubtitle2()) ? View.GONE : View.VISIBLE);

                            break;
                        }
                        default:
                            break;
                    }

                    // Final visibility for non-path rows follows isNew: flagged items are shown,
                    // and all others collapse to zero height and GONE, whatever their case set
                    // above.
                    if (getItemViewType(position) != PATH_TYPE && getItemViewType(position) != PATH_SECTION_TYPE) {

                        if (item.isNew) {
                            ((DocumentViewHolder) holder).contentLayout.setVisibility(View.VISIBLE);
                            holder.itemView.setVisibility(View.VISIBLE);
                        } else {
                            layoutParams.height = 0;
                            ((DocumentViewHolder) holder).contentLayout.setVisibility(View.GONE);
                            holder.itemView.setVisibility(View.GONE);
                        }
                    }
                }

                // Writes back the height chosen above; hidden rows end at 0, the rest at
                // WRAP_CONTENT or a fixed height.
                holder.itemView.setLayoutParams(layoutParams);

                break;
            }
        }

    }

    /**
     * The local id is unboxed, so an item with a null local id cannot supply an id here; bind
     * treats null and -1 as hidden rows.
     */
    @Override
    public long getItemId(int position) {
        return items.get(position).getLocalId();
    }

    /**
     * Decides what a tap on a document does: blocked items show a dialog, items that can start a
     * test or are an empty game or poll start a game, and everything else opens the document. The
     * document branch casts callbacks to PointerListener, so callbacks must implement it there.
     */
    public void openItem(Content doc, final int position, Integer groupId, String groupName) {

        // The blocked dialog reads from currentPath, or from the document's own pathInfo when the
        // screen has no path, and shows no score or date when neither is known.
        if (doc.isBlocked) {    // Print blocked dialog

            DocumentPath dialogPath = currentPath != null ? currentPath : doc.pathInfo;
            // With no path known, the dialog gets score 0 and a null date, and the assessment flag
            // is false.
            new BlockedDialog(context,
                    dialogPath != null ? dialogPath.getScore() : 0,
                    dialogPath != null ? dialogPath.getPathDate() : null,
                    dialogPath != null && dialogPath.hasAssessment() && !dialogPath.isAssessmentPassed())
                    .show();

        } else if (doc.isEmptyGame()|| doc.canStartTest() || doc.isEmptyPoll()) {

            // The document is recorded as in progress and viewed through the socket helper before
            // the game starts; this uses the field set when holders are created.
            socketHelper.setDocumentInProgress(context, doc);
            socketHelper.startViewing(context, doc);

            // The flags passed are whether the screen has a path and, from the document's own
            // pathInfo, whether it has an assessment, game access and a test block; each is false
            // when pathInfo is null.
            Navigator.startIndividualGame(
                    doc,
                    null,
                    context,
                    false,
                    currentPath != null,
                    doc.pathInfo != null && doc.pathInfo.hasAssessment(),
                    doc.pathInfo != null && doc.pathInfo.hasGameAccess(),
                    doc.pathInfo != null && doc.pathInfo.hasTestBlock());

        } else {

            // Add itself as listener of events
            socketHelper.addListener((PointerListener) callbacks);

            // The adapter's timestamp travels with the document into openDocument.
            doc.timestamp = timestamp;

            // The list position and group id are passed on together with sourceIndex; the three
            // trailing flags are always false here.
            AppUtils.openDocument(context, doc, sourceIndex, position, groupId, false, groupName, false, false, false);
        }
    }

    public void openItemPreview(Content doc, boolean supportsAdvancedTabs, DocumentPath cardPath) {
        // Unlike openItem, the preview reads path data from the document's own pathInfo for the
        // dialog, but from currentPath for game access and the test block; in a list with no path
        // (a folder), the card's own path stands for it.
        DocumentPath path = currentPath != null ? currentPath : cardPath;
        // For the non-blocked branches, either currentPath or cardPath must be non-null, since
        // path is read without a null check.
        if (doc.isBlocked) {    // Print blocked dialog
            DocumentPath dialogPath = doc.pathInfo;
            new BlockedDialog(context,
                    dialogPath != null ? dialogPath.getScore() : 0,
                    dialogPath != null ? dialogPath.getPathDate() : null,
                    dialogPath != null && dialogPath.hasAssessment() && !dialogPath.isAssessmentPassed())
                    .show();

        } else if (doc.canStartTest() || doc.isEmptyGame() || doc.isEmptyPoll()) {

            // Uses the application helper directly rather than the socketHelper field, so previews
            // do not depend on a holder having been created.
            WikiQuizApplication.appHelper.setDocumentInProgress(context, doc);
            WikiQuizApplication.appHelper.startViewing(context, doc);

            // The in-path flag is always true for a preview, and the advanced-tabs flag is the
            // caller's value.
            Navigator.startIndividualGame(
                    doc, null,
                    context,
                    false,
                    true,
                    supportsAdvancedTabs,
                    path.hasGameAccess(),
                    path.hasTestBlock());

        } else
            AppUtils.openDocument(context, doc, -1, -1, -1, false, null, supportsAdvancedTabs, path.hasGameAccess(), path.hasTestBlock());
    }

    /**
     * Counts every row in the list, including those bound as hidden zero-height rows.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Installs a key listener on the RecyclerView so D-pad up and down move selectedIndex by one
     * row.
     */
    @Override
    public void onAttachedToRecyclerView(final RecyclerView recycler) {
        AppLog.logDebug("recycler_onattached advanced");
        // Move the selection with the D-pad keys
        recycler.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                RecyclerView.LayoutManager layoutManager = recycler.getLayoutManager();
                // Only key-down events move the selection; key-up and repeats in other actions
                // return false and are not consumed.
                if (event.getAction() != KeyEvent.ACTION_DOWN)
                    return false;
                // At the list edges moveSelection returns false, so the key event goes on to other
                // handlers.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return moveSelection(SmartListAdapter.this, layoutManager, 1);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    return moveSelection(SmartListAdapter.this, layoutManager, -1);
                }
                return false;
            }

        });
    }

    /**
     * Partial rebinds with payloads are handled only for WALL_ADVANCED rows while a quiz session
     * is current; the holder applies the payloads itself, without a full bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {

        if (QuizSession.getCurrent() != null && getItemViewType(position) == WALL_ADVANCED_TYPE && !payloads.isEmpty()) {

            AdvancedDocumentViewHolder viewHolderAdvanced = (AdvancedDocumentViewHolder) holder;

            viewHolderAdvanced.onPayloads(payloads, items, position);
            AppLog.logDebug("payload_full_" + position);
        } else { // Empty payload

            AppLog.logDebug("payload_empty_" + position);
            // The base class falls back to the full two-argument bind above.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Part of the Displayable contract; does nothing here.
     */
    public void onItemEvent(RefreshCallback callback) {

        // No additional configuration needed
    }

    /**
     * Card types get margins, the blocked foreground and the card-width rule in bind: game, test
     * and poll cards plus every tall card type.
     */
    public boolean isCardType(int type) {
        return type == GAME_TYPE || type == SMALL_TEST_TYPE || type == QUESTIONS_TYPE || isTallCardType(type);
    }

    /**
     * Tall card types are checked against unknownViewType to decide the 7 dp RecyclerView padding
     * in layoutMode 2.
     */
    public boolean isTallCardType(int type) {
        return type == LONG_ART_CARD_TYPE || type == SQUARE_TYPE || type == TALL_TYPE || type == SIMPLE_TYPE;
    }

    /**
     * Replaces the list contents; no notify call is made here, so the caller must notify the
     * adapter for rows to update.
     */
    public void setItems(List<Content> itemsList) {

        items.clear();
        if (hideSections) {
            for (Content objectAtom : itemsList) {
                if (!objectAtom.getItemType().equals(ItemType.SECTION)) {
                    // Kept items are flagged as not grouped when sections are dropped; this
                    // changes the Content objects the caller passed in.
                    objectAtom.isGrouped = false;
                    items.add(objectAtom);
                }
            }
        } else {
            // Without hideSections, every item is kept, sections included, in the given order.
            items.addAll(itemsList);
        }
    }

    public ItemActionListener getItemActionListener() {
        return callbacks;
    }

    /**
     * Returns the callback's item count, or 0 when there is no callback.
     */
    public int getSourceId() {
        return callbacks != null ? callbacks.getItemCount() : 0;
    }


}
