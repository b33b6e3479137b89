/*
 * Fills a document's statistics strip (rating, likes, favourites, views, comments and points) from
 * a Content object, showing each section only when the current QuizSession or StringUtils enables
 * it. The constructor looks up every child view once. bind stores the document, fills the sections
 * and gives each clickable view a string tag. onClick switches on that tag to open a user list
 * through Navigator or to pass the action to the DocumentCallback. The update methods read the
 * stored document, so bind must run before any of them is called on its own, for example after a
 * like changes.
 */
package app.document.view;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import common.util.AppUtils;

import app.text.StringUtils;

import app.core2.ColorRes;
import app.core2.DrawableResources;
import app.core2.ViewIds;
import app.share.link.callback.DocumentCallback;
import app.docs.model.ItemType;
import app.model2.ColorSettings;
import app.model2.Content;
import app.model2.QuizSession;
import app.session.FontProvider;
import app.session.Navigator;

public class DocumentInfoBar implements View.OnClickListener
{
    /**
     * The whole strip; bind shows it only for galleries or when some section has set hasContent.
     */
    public View rootView;
    public Context context;
    public DocumentCallback listener;

    //Rating Bar
    public View ratingContainer;
    public ImageView faceIcon;
    public TextView ratingText;

    //Fav Bar
    public View favContainer;
    public ImageView favIcon;
    public TextView favsText;

    //LIKE Bar
    public View likesContainer;
    public TextView likesText;
    public ImageView likeIcon;

    //Comments Bar
    public View commentsContainer;
    public ImageView commentIcon;
    public TextView commentCount;

    //Points Bar
    public View pointsContainer;
    public ImageView pointsIcon;
    public TextView pointsText;

    //Views Bar
    public View viewsContainer;
    public TextView viewsText;


    /**
     * Set by bind and read by every update method and by onClick.
     */
    public Content document;
    /**
     * Only ever set to true, and only by the rating, comments and points sections; likes,
     * favourites and views do not count toward it.
     */
    public boolean hasContent;

    /**
     * Resolves all child views from the given layout once; bind later uses them without null
     * checks, so the layout must contain every listed id.
     */
    public DocumentInfoBar(View view, Context context, DocumentCallback listener)
    {
        this.context = context;
        this.listener = listener;

        ratingContainer = view.findViewById(ViewIds.doc_info_bar_view_rating);
        favContainer = view.findViewById(ViewIds.doc_info_bar_view_fav);
        likesContainer = view.findViewById(ViewIds.doc_info_bar_view_likes);
        faceIcon = view.findViewById(ViewIds.img_item_face_icon);
        favIcon = view.findViewById(ViewIds.img_item_fav_icon);
        likeIcon = view.findViewById(ViewIds.img_item_like_icon);
        pointsIcon=view.findViewById(ViewIds.img_item_document_points_icon);
        pointsContainer=view.findViewById(ViewIds.doc_info_bar_points);
        ratingText = view.findViewById(ViewIds.tv_item_document_rating);
        likesText = view.findViewById(ViewIds.tv_item_document_total_likes);
        favsText = view.findViewById(ViewIds.tv_item_document_total_favs);

        commentsContainer = view.findViewById(ViewIds.doc_info_bar_view_comments);
        commentIcon = view.findViewById(ViewIds.img_item_document_comment_icon);
        commentCount = view.findViewById(ViewIds.img_item_document_comment_number);

        //Points Bar
        pointsText = view.findViewById(ViewIds.img_item_document_points);

        //Views bar
        viewsContainer = view.findViewById(ViewIds.doc_info_bar_number_views);
        viewsText = view.findViewById(ViewIds.tv_document_number_views);
        rootView = view;
    }

    public void bind(Content document)
    {
        this.document = document;

        // The container, icon and text share one tag, so onClick treats a tap on any of them the
        // same way.
        if(QuizSession.getCurrent() != null && QuizSession.getCurrent().isRatingEnabled())
        {
            //Show rating
            ratingContainer.setOnClickListener(this);
            faceIcon.setOnClickListener(this);
            ratingText.setOnClickListener(this);
            ratingContainer.setTag("SHOW_RATING_CONTAINER");
            faceIcon.setTag("SHOW_RATING_CONTAINER");
            ratingText.setTag("SHOW_RATING_CONTAINER");

            ratingText.setTypeface(FontProvider.getInstance().bold);

            updateRating();

            hasContent = true;
            ratingContainer.setVisibility(View.VISIBLE);
        } else {
            ratingContainer.setVisibility(View.GONE);
        }

        // Likes and favourites do not set hasContent, so on their own they do not keep the strip
        // visible.
        if(QuizSession.getCurrent() != null && QuizSession.getCurrent().isLikesEnabled())
        {
            //Number of likes
            likesText.setTypeface(FontProvider.getInstance().bold);
            updateLikesText();

            likesContainer.setVisibility(View.VISIBLE);
            likesContainer.setOnClickListener(this);
            likesContainer.setTag("LAUNCH_USER_LIST_LIKE");
            updateLikeIcon();

        } else {
            likesContainer.setVisibility(View.GONE);
        }

        if(QuizSession.getCurrent() != null && QuizSession.getCurrent().isFavsEnabled())
        {
            //Number of favs
            favsText.setTypeface(FontProvider.getInstance().bold);
            updateFavsText();

            favContainer.setVisibility(View.VISIBLE);
            favContainer.setTag("LAUNCH_USER_LIST_FAV");
            favContainer.setOnClickListener(this);
            updateFavIcon();


        } else {
            favContainer.setVisibility(View.GONE);
        }

        // The views counter is always filled and clickable, but it never sets hasContent.
        viewsText.setTypeface(FontProvider.getInstance().bold);
        viewsText.setText(AppUtils.formatPoints(context, document.getViewsCount().longValue()));
        viewsContainer.setOnClickListener(this);
        viewsContainer.setTag("LAUNCH_USER_LIST_SEEN");

        if(QuizSession.getCurrent() != null && QuizSession.getCurrent().isCommentsEnabled())
        {
            //Number of comments
            commentsContainer.setOnClickListener(this);
            commentIcon.setOnClickListener(this);
            commentCount.setOnClickListener(this);
            commentsContainer.setTag("VIEW_LAST_COMMENT");
            commentIcon.setTag("VIEW_LAST_COMMENT");
            commentCount.setTag("VIEW_LAST_COMMENT");
            commentIcon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(commentIcon.getContext(), ColorRes.colorTextBlack), PorterDuff.Mode.SRC_IN));
            commentCount.setTypeface(FontProvider.getInstance().bold);

            // Counts are shortened. 0 shows "--" and 999 shows as is. 1500 becomes
            // formatDecimal(1.5) plus "K", and 2,300,000 becomes formatDecimal(2.3) plus "M". The
            // million check comes first, so it wins over the thousand branch.
            long commentsNumber = document.getCommentsCount();
            String commentsString;
            if (commentsNumber == 0) {
                commentsString = "--";
            } else if (commentsNumber >= 1000000) {
                commentsString = AppUtils.formatDecimal(context, commentsNumber / 1E06) + "M";
            } else if (commentsNumber < 1000) {
                // Below a thousand the raw count is printed using the configuration's locale.
                commentsString = String.format(context.getResources().getConfiguration().locale, "%1d", commentsNumber);
            } else {
                commentsString = AppUtils.formatDecimal(context, commentsNumber / 1000.0) + "K";
            }
            commentCount.setText(commentsString);

            hasContent = true;

            commentsContainer.setVisibility(View.VISIBLE);
        } else {
            commentsContainer.setVisibility(View.GONE);
        }

        //Number of points
        if(StringUtils.isPointsEnabled() && document.getPoints() != null && document.getPoints()!=0)
        {
            pointsText.setTypeface(FontProvider.getInstance().bold);

            long points = document.getPoints();
            String pointsString;
            if (points >= 1000000) {
                pointsString = AppUtils.formatDecimal(context, points / 1E06) + "M";
            } else if (points < 1000) {
                pointsString = Long.toString(points);
            } else {
                pointsString = AppUtils.formatDecimal(context, points / 1000.0) + "K";
            }
            pointsText.setText(pointsString);
            pointsIcon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(commentIcon.getContext(), ColorRes.colorTextBlack), PorterDuff.Mode.SRC_IN));

            pointsContainer.setVisibility(View.VISIBLE);
            hasContent = true;
        }
        else {
            pointsContainer.setVisibility(View.GONE);
        }

        /**
         * Si el item es un enlace interno no mostramos comentarios, valoracion, favoritos ni likes
         */
        if(document.getItemType().equals(ItemType.INTERNAL_LINK))
        {
            // This runs after the sections above, so hasContent may already be true from rating,
            // comments or points, and the strip can stay visible with only views and points left.
            commentsContainer.setVisibility(View.GONE);
            ratingContainer.setVisibility(View.GONE);
            favContainer.setVisibility(View.GONE);
            likesContainer.setVisibility(View.GONE);
        }

        //Hide the whole thing if there's nothing to show
        rootView.setVisibility( document.getItemType().equals(ItemType.GALLERY) || hasContent ? View.VISIBLE : View.GONE);
    }

    /**
     * Null and zero both show "--"; any other value shows the full count without K or M, so 1500
     * shows as 1500.
     */
    public void updateFavsText() {
        favsText.setText(document.getFavsCount() ==null || document.getFavsCount()==0 ? "--" : Long.toString(document.getFavsCount()));
    }

    /**
     * Same rule as favourites: null or zero gives "--", otherwise the plain count.
     */
    public void updateLikesText() {
        likesText.setText(document.getLikesCount() == null || document.getLikesCount() == 0 ? "--" : Long.toString(document.getLikesCount()));
    }

    /**
     * With no ratings the neutral face and "--" are shown. Otherwise the rating picks one of five
     * faces by strict thresholds: 4.5 gives face 5, exactly 4.0 gives face 4, and anything up to
     * 1.0 gives face 1.
     */
    public void updateRating() {
        if(document.getRatingsCount() == null || document.getRatingsCount()==0)
        {
            AppUtils.loadIcon("RATE_SMILE_0", faceIcon, DrawableResources.ic_smile_0);
            ratingText.setText("--");

        } else {
            float currentDocumentRating = document.getRating();

            if (currentDocumentRating > 4) {
                AppUtils.loadIcon("RATE_SMILE_5", faceIcon, DrawableResources.ic_smile_5);
            } else if (currentDocumentRating > 3) {
                AppUtils.loadIcon("RATE_SMILE_4", faceIcon, DrawableResources.ic_smile_4);
            } else if (currentDocumentRating > 2) {
                AppUtils.loadIcon("RATE_SMILE_3", faceIcon, DrawableResources.ic_smile_3);
            } else if (currentDocumentRating > 1) {
                AppUtils.loadIcon("RATE_SMILE_2", faceIcon, DrawableResources.ic_smile_2);
            } else {
                AppUtils.loadIcon("RATE_SMILE_1", faceIcon, DrawableResources.ic_smile_1);
            }

            ratingText.setText(AppUtils.formatDecimal(context, document.getRating().floatValue()));
        }
    }

    /**
     * A favourite gets the filled icon tinted with the first ColorSettings text colour. Otherwise
     * the outline icon is shown with its tint removed, so an earlier favourite tint does not
     * persist when the state flips back.
     */
    public void updateFavIcon() {
        if (document.isFavourite()) {
            favIcon.setImageResource(DrawableResources.ic_favourite_filled_32);
            favIcon.setColorFilter(new PorterDuffColorFilter(ColorSettings.getFirstInstance().getTextColor(), PorterDuff.Mode.SRC_IN));
        } else {
            favIcon.setImageResource(DrawableResources.ic_favourite_32);
            favIcon.setColorFilter(null);
        }
    }

    /**
     * Shows frame 10 when the document is liked and frame 1 otherwise.
     */
    public void updateLikeIcon() {
        likeIcon.setImageResource(document.isLiked() ? DrawableResources.ic_gif_like_frame_10 : DrawableResources.ic_gif_like_frame_1);
    }

    @Override
    public void onClick(View v) {
        // Every view given this listener in bind also gets a string tag, and this switch relies on
        // it; unknown tags are ignored. The user-list kinds passed to Navigator are 1 for views, 2
        // for likes and 3 for favourites.
        switch (v.getTag().toString())
        {
            case "LAUNCH_USER_LIST_SEEN":
                Navigator.openUserList(context, 1, document);
                break;

            case "SHOW_RATING_CONTAINER":
                listener.onDocumentAction("SHOW_RATING_CONTAINER", document);
                break;

            case "LAUNCH_USER_LIST_LIKE":
                Navigator.openUserList(context, 2, document);
                break;

            case "LAUNCH_USER_LIST_FAV":
                Navigator.openUserList(context, 3, document);
                break;

            case "VIEW_LAST_COMMENT":
                listener.onDocumentAction("VIEW_LAST_COMMENT", document);
                break;

            default:
                break;
        }
    }
}
