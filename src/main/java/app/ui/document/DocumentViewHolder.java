/*
 * Binds one Content item to a list row and keeps the row's status widgets in step with it. The
 * constructor looks up the row's views once, sets the shared fonts and sends row clicks to the
 * adapter, which opens the bound document. bind stores the item in the document field and fills in
 * the name, icons, thumbnail, badges and lock overlay. updateStatus then draws completion, path
 * progress and grade. It reads the document field as well as its argument, so it is meant to run
 * after bind for the same item. Subclasses add layout-specific behaviour such as gallery
 * scrolling.
 */
package app.ui.document;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import app.text.StringUtils;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import app.core2.ColorRes;
import app.core2.DrawableResources;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.model2.ColorSettings;
import app.model2.Content;
import app.quiz.listener.ItemActionListener;
import app.model2.DocumentPath;
import app.model2.QuizSession;
import app.quiz.listener.SmartListAdapter;
import app.session.FontProvider;
import app.ui.addquestion.TranslatedActivity;
import app.docs.download.DocumentationDownloadManager;
import app.docs.model.ItemType;

import java.io.File;

/**
 * Fields are public so the adapter and subclasses can reach the views directly. Views that a row
 * layout may lack, such as the duration, grade and progress texts, are null-checked where they are
 * used.
 */
public abstract class DocumentViewHolder extends RecyclerView.ViewHolder {

    public TextView nameText;
    public View progressContainer;
    public ImageView typeIcon;
    public View documentView;
    public TextView durationText;
    public ImageView newIcon;
    public ImageView favIcon;
    public ImageView likeIcon;
	public ImageView thumbnail;
    /**
     * Item from the latest bind. The click handler opens it and updateStatus reads it for its path
     * checks, so it is null until the first bind.
     */
    public Content document;
    public CardView cardView;
	public Context context;
	/**
	 * Set by bind. When true, the favourite and like badges stay hidden, and updateStatus may show
	 * the progress text and grade for items that are not completed.
	 */
	public boolean inSelection;
    public View lockView;
    public ImageView lockIcon;
    public View documentContainer;

    public ImageView progressIcon;
    public TextView progressText;
    public ProgressBar progressBar;
    public TextView gradeText;
    public View gradeContainer;
    public TextView gradeValue;
    public View lineDown;
    /** The document container, shown or collapsed by the list adapter. */
    public View contentLayout;
    /** The row's media player; rows that play media (AdvancedDocumentViewHolder) set it. */
    public app.media.player.VideoPlayerController player;

    /**
     * The listener must be a SmartListAdapter, because the click handler casts it to that class.
     */
    public DocumentViewHolder(final Context mContext, final ActionListener listener, View view) {
        super(view);
        context = mContext;

        nameText = (TextView)view.findViewById(ViewIds.tv_item_document_name);
        progressContainer = view.findViewById(ViewIds.view_progress_bar_loading);
        nameText.setTextColor(Color.BLACK);
        typeIcon = (ImageView)view.findViewById(ViewIds.img_item_document_icon_type);
        documentView = view.findViewById(ViewIds.item_document);
        progressIcon = (ImageView) view.findViewById(app.core2.ViewIds.iv_progress);
        progressText = (TextView)view.findViewById(app.core2.ViewIds.tv_content_progress_text);
        durationText = (TextView)view.findViewById(ViewIds.tv_item_document_duration);
        newIcon = (ImageView)view.findViewById(ViewIds.img_item_document_new_icon);
        favIcon = (ImageView)view.findViewById(ViewIds.img_item_document_fav_icon);
        // SRC_IN keeps the icon's shape but paints it in the shared text colour.
        favIcon.setColorFilter(new PorterDuffColorFilter(ColorSettings.getFirstInstance().getTextColor(), PorterDuff.Mode.SRC_IN));

        likeIcon = (ImageView)view.findViewById(ViewIds.img_item_document_like_icon);
		ImageView downloadedIcon = (ImageView)view.findViewById(ViewIds.img_item_document_downloaded);
        thumbnail = (ImageView)view.findViewById(ViewIds.img_item_document_image);
        lockIcon = (ImageView)view.findViewById(ViewIds.iv_lock);
        documentContainer = view.findViewById(app.core2.ViewIds.container_document);
        // contentLayout refers to the same container view, so showing or hiding one does the same
        // to the other.
        contentLayout = documentContainer;
        lockView = view.findViewById(app.core2.ViewIds.view_lock);
        progressBar = (ProgressBar)view.findViewById(ViewIds.determinateBar);
        gradeText = (TextView)view.findViewById(app.core2.ViewIds.tv_grade_text);
        cardView = (CardView)view.findViewById(ViewIds.cv);
        gradeValue = (TextView)view.findViewById(app.core2.ViewIds.tv_grade);
        gradeContainer = view.findViewById(app.core2.ViewIds.container_grade);
        lineDown = view.findViewById(app.core2.ViewIds.view_line_down);

        // The name text gets its typeface without a null check, so every row layout must have it,
        // unlike the optional texts below.
        nameText.setTypeface(FontProvider.getInstance().bold);
        if(durationText != null) {
			durationText.setTypeface(FontProvider.getInstance().medium);
		}
        if(gradeText != null) {
            gradeText.setTypeface(FontProvider.getInstance().medium);
        }
        if(gradeValue != null) {
            gradeValue.setTypeface(FontProvider.getInstance().bold);
        }
        if(progressText != null) progressText.setTypeface(FontProvider.getInstance().medium);

        // The click reads the document field at click time, so a recycled row opens its current
        // item. The adapter's callbacks, when set, are notified before openItem.
        documentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(listener != null) {

                    if(((SmartListAdapter)listener).callbacks != null)
                        ((SmartListAdapter)listener).callbacks.onFinish3();
                    ((SmartListAdapter)listener).openItem(document, 0, 0,null);

                }
            }
        });

    }

    /** Shows the gallery of the row from the image at position; rows without a gallery have none to scroll. */
    public void scrollGallery(int position, int offset) {
    }

    /**
     * Binds with selection mode off.
     */
    public void bind(Content item) {
        bind(item, false);
    }

    /**
     * b turns selection mode on or off and is kept in inSelection for updateStatus.
     */
    public void bind(Content item, boolean b) {

        inSelection = b;
        document = item;

        nameText.setText(item.getName());

        // A type icon URL takes priority. A URL-type item without one falls back to the bundled
        // external-link icon.
        if(typeIcon != null && !AppUtils.isEmpty(item.getTypeIconUrl())) {

            Glide.with(context)
                    .load(item.getTypeIconUrl())
                    .into(typeIcon);

        }else if(typeIcon != null && item.getType().equals(ItemType.URL)) {

            Glide.with(context)
                    .load(Integer.valueOf(DrawableResources.ico_content_app_external))
                    .into(typeIcon);

        }

        String duration = item.getDuration();

        if(durationText != null) {

            // Duration shows only for non-gallery items, with a current session, while online and
            // when it is not blank. Otherwise it is hidden, so a reused row drops the previous
            // value.
            if(!item.getType().equals(ItemType.GALLERY) && QuizSession.getCurrent() != null
                                && StringUtils.isOnline() && !AppUtils.isBlank(duration)) {

                durationText.setText(duration);
                durationText.setVisibility(View.VISIBLE);

            }else{
                durationText.setVisibility(View.GONE);
            }

        }

        // Each badge is set to GONE in the else branch too, because holders are reused for other
        // items.
        if(newIcon != null && item.isNew()) {
            newIcon.setVisibility(View.VISIBLE);
        }else{
            if(newIcon != null) {
                newIcon.setVisibility(View.GONE);
            }
        }

        // Needs selection mode off, favourites enabled and the item marked favourite. The current
        // session is dereferenced here, so one must exist whenever favIcon is present.
        if(!inSelection && favIcon != null && QuizSession.getCurrent().isFavoritesEnabled() && item.isFavorite()) {
            favIcon.setVisibility(View.VISIBLE);
        }else{
            if(favIcon != null) {
                favIcon.setVisibility(View.GONE);
            }
        }

        if(!inSelection && likeIcon != null && QuizSession.getCurrent().isLikesEnabled() && item.isLiked()) {
            likeIcon.setVisibility(View.VISIBLE);
        }else{
            if(likeIcon != null) {
                likeIcon.setVisibility(View.GONE);
            }
        }


        DrawableTypeRequest<String> imageLoader;
        // Prefer the locally stored copy of the image when there is one
        if (DocumentationDownloadManager.hasStoredImage(item.getImage())) {

            // Builds a file URI from the application's images directory and the file name taken
            // from the image reference.
            StringBuilder sb = StringUtils.prefixed("file:///");
            sb.append(((WikiQuizApplication) TranslatedActivity.instance2).getImagesDir());
            sb.append(File.separator);
            sb.append(AppUtils.getFileName(item.getImage()));

            File imgFile = new  File(sb.toString());

            imageLoader = Glide.with(context).load(imgFile.getPath());

        }else{

            // Only the remote branch sets the upload icon as placeholder and error image.
            imageLoader = Glide.with(context).load(AppUtils.getUrl(item.getImage()));
            imageLoader.placeholder(DrawableResources.generic_icon_upload).error(DrawableResources.generic_icon_upload);

        }

        // The thumbnail is shown without the crossfade, like the other document thumbnails.
        imageLoader.dontAnimate();
        imageLoader.into(thumbnail);

        if(progressBar != null) {

            // The drawable and max are reapplied on every bind. A max of 100 matches the
            // percentage computed in updateStatus.
            progressBar.setProgressDrawable(AppUtils.createProgressDrawable(90, context.getResources().getColor(ColorRes.colorTextGrayLight), context.getResources().getColor(ColorRes.colorOk), Color.WHITE));
            progressBar.setMax(100);
        }

        // A blocked item shows the lock icon and overlay and dims the container to 60% opacity.
        // Otherwise both are hidden and the opacity reset, since rows are recycled. lockIcon and
        // lockView have no null checks, so every layout must have them.
        if(item.isBlocked) {
            lockIcon.setVisibility(View.VISIBLE);
            lockView.setVisibility(View.VISIBLE);
            if(documentContainer != null) {
                documentContainer.setAlpha(0.6f);
            }
        }else{
            lockIcon.setVisibility(View.GONE);
            lockView.setVisibility(View.GONE);
            if(documentContainer != null) {
                documentContainer.setAlpha(1.0f);
            }
        }

    }

    /**
     * A path item is handled only once its pathInfo is set. Every other type always goes through.
     */
    public void updateStatus(Content item) {

        if(!item.getType().equals(ItemType.PATH) || item.pathInfo != null) {

            if(progressText != null) {

                // The text shows only while online, and then in one of two cases: in selection
                // mode for a non-path item or a path without a test date, or for a completed path
                // without a test date. For example, a completed path with a test date hides it and
                // shows the grade badge instead.
                boolean showText = (StringUtils.isOnline()
                        && (
                        (inSelection && (!isPath(item)  || !pathHasTestDate(item)))
                        || (isPath(item) && item.isCompleted() && !pathHasTestDate(item))));

                progressText.setVisibility(showText ? View.VISIBLE : View.GONE);
            }

            DocumentPath docpath = item.pathInfo;

            // Completed takes precedence over in progress. A path gets white text on the completed
            // background; other types get the OK colour and no background.
            if(item.isCompleted()) {
                progressIcon.setImageDrawable(context.getResources().getDrawable(DrawableResources.ico_status_content_completed_32));
                if (progressText != null) {
                    progressText.setText(AppUtils.translate(StringIds.TR_COMPLETADO));
                    progressText.setTextColor(item.getType().equals(ItemType.PATH) ? Color.WHITE : context.getResources().getColor(ColorRes.colorOk));
                    progressText.setBackground(item.getType().equals(ItemType.PATH) ? context.getResources().getDrawable(DrawableResources.bg_smart_lists_icons_complete) : null);
                }
            }else if(item.isInProgress()) {
                progressIcon.setImageDrawable(context.getResources().getDrawable(DrawableResources.ico_status_content_in_process_32));
                if (progressText != null) {
                    progressText.setTextColor(item.getType().equals(ItemType.PATH) ? context.getResources().getColor(ColorRes.colorAnotherGray) : context.getResources().getColor(ColorRes.colorSEM));
                    progressText.setText(AppUtils.translate(StringIds.TR_EN_PROCESO));
                    progressText.setBackground(null);
                }
            }else{
                progressIcon.setImageDrawable(context.getResources().getDrawable(DrawableResources.ico_status_content_not_attempted_32));
                if (progressText != null) {
                    progressText.setText(AppUtils.translate(StringIds.TR_SIN_INICIAR));
                    progressText.setTextColor(context.getResources().getColor(ColorRes.colorAnotherGray));
                    progressText.setBackground(null);
                }
            }

            // Tests the bound document rather than the argument, and shows the icon only online
            // for non-path items.
            progressIcon.setVisibility(StringUtils.isOnline() && !isPath(document) ? View.VISIBLE : View.GONE);

            if(docpath != null && progressBar != null
                    && ((StringUtils.isOnline() && isPath(document))  && !document.isCompleted())) {

                // Percentage by integer division, with zero documents giving 0. For example, 3
                // completed of 7 gives 300 / 7 = 42. The bar shows only online, for a path that is
                // not completed.
                progressBar.setProgress(docpath.countDocuments() == 0 ? 0 : docpath.countCompleted() * 100 / docpath.countDocuments());
                progressContainer.setVisibility(View.VISIBLE);

            }else{

                // The check is on progressBar but the view hidden is progressContainer, so a
                // layout is expected to have both or neither.
                if(progressBar != null) {
                    progressContainer.setVisibility(View.GONE);
                }
            }
            // The grade shows online for a path with a test date, either in selection mode or once
            // completed.
            if(docpath != null
                    && (StringUtils.isOnline() && (isPath(document) && pathHasTestDate(document)) && ( inSelection || document.isCompleted()))
                    ) {

                if(gradeText != null) {
                    // One comparison of test max score and test score picks both the label and its
                    // background. The value shown is the test max score as formatted by
                    // getGradeText.
                    gradeText.setText(String.format("%s", AppUtils.translate(docpath.getTestMaxScore() >= docpath.getTestScore() ? StringIds.TR_SUPERADO : StringIds.TR_NO_SUPER)));
                    gradeContainer.setBackground(docpath.getTestMaxScore() >= docpath.getTestScore() ? context.getResources().getDrawable(DrawableResources.bg_smart_lists_icons_complete) : context.getResources().getDrawable(DrawableResources.bg_smart_lists_icons_grade));
                    gradeValue.setText(String.format("%s", AppUtils.getGradeText(context, docpath.getTestMaxScore())));
                    gradeContainer.setVisibility(View.VISIBLE);
                }
            } else {
                // The check is on gradeText but the view hidden is gradeContainer, so a layout is
                // expected to have both or neither.
                if(gradeText != null) {
                    gradeContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    public final boolean isPath(Content item) {
        // Calls equals on the item's type, so the type must not be null.
        return item.getType().equals(ItemType.PATH);
    }

    public final boolean pathHasTestDate(Content item) {
        DocumentPath docpath = item.pathInfo;
        // False while the path info is still unset.
        return docpath != null && docpath.hasTestDate();
    }

    /**
     * The list adapter the holders open items through (SmartListAdapter).
     */
    public interface ActionListener {
        /**
         * Row clicks call this with position 0, group id 0 and a null group name.
         */
        void openItem(Content doc, int position, Integer groupId, String groupName);

        int getItemCount();

        int getSourceId();

        ItemActionListener getItemActionListener();
    }
}
