/*
 * Builds a document's detail screen from fragment arguments: author header, thumbnail, type icon,
 * duration, counter bar, name, tags, description and the users who completed it. onCreateView
 * fills the views, registers five local broadcast receivers that patch the shared document object
 * and refresh the matching widgets, and requests the completed users, which onSuccess shows on the
 * handler's thread. onDestroy unregisters the same receivers, and the public setters let other
 * code redraw single parts once the view exists.
 */
package app.document.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmeren.wikiquiz.WikiQuizApplication;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import app.text.StringUtils;
import common.util.AppUtils;

import com.zenmeren.wikiquiz.R;
import app.api.base.BaseService;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.documents.CompletedUsersData;
import app.documents.CompletedUsersParser;
import app.documents.CompletedUsersRequest;
import app.ui.addquestion.TranslatedActivity;
import app.document.view.DocumentHeaderHolder;
import app.document.view.DocumentInfoBar;
import app.share.link.callback.DocumentCallback;
import app.docs.download.DocumentationDownloadManager;
import app.ui.adapters.TagAdapter;
import app.docs.model.ItemType;
import app.model.Column;
import app.model2.Content;
import app.model2.DocumentPath;
import app.model2.Folder;
import app.model2.WorldInfo;
import app.model2.UserProfile;
import app.session.FontProvider;
import app.ui.widget.AvatarGroupView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class DocumentDetailFragment extends BaseDocumentFragment implements ServiceCallback, DocumentCallback {

    public Context context;
    public Content document;
    /**
     * Parent folder from the arguments; its pathKey colours the placeholder when no thumbnail can
     * be loaded.
     */
    public Folder folderParent;
    public DocumentHeaderHolder authorHeader;
    public DocumentInfoBar infoBar;
    public ImageView imagePlaceholder;
    public ImageView thumbnailView;
    public TextView nameView;
    /** The title view (nameView) and the content whose type and duration are shown. */
    public TextView titleView;
    public Content currentContent;
    /**
     * Author read from the arguments and handed to the header.
     */
    public WorldInfo author;
    public ImageView typeIconView;

    public Handler handler;

    /**
     * Copies the favourite flag onto the document's displayed flag and redraws the favourite icon,
     * for the shown document only.
     */
    public BroadcastReceiver favouriteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            Bundle extras = intent.getExtras();
            boolean isFavourite = extras.getBoolean("favourite");
            // The id is kept as a long, so the comparison is exact for every id. -1 is used when
            // DOC_ID is absent.
            long docId = extras.getLong("DOC_ID", -1L);
            if (document.getId() == docId) {
                document.setDisplayed(isFavourite);
                infoBar.updateFavIcon();
            }
        }
    };

    /**
     * Same pattern for likes: copies the flag and redraws the like icon when the id matches.
     */
    public BroadcastReceiver likeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            Bundle extras = intent.getExtras();
            boolean isLike = extras.getBoolean("like");
            long docId = extras.getLong("DOC_ID", -1L);
            if (document.getId() == docId) {
                document.setLiked(isLike);
                infoBar.updateLikeIcon();
            }
        }
    };

    /**
     * Copies archived state, the unlocked flag as visibility, and sort order from a broadcast
     * document with the same id; a null sort order becomes 0, then the header status is redrawn.
     */
    public BroadcastReceiver documentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            Content exchangeDoc = intent.getExtras().getParcelable("DOCUMENT");
            int sortOrder = exchangeDoc.getSortOrder() == null ? 0 : exchangeDoc.getSortOrder();
            long docId = exchangeDoc.getId();
            if (document.getId() == docId) {
                document.setArchived(exchangeDoc.getIsArchived());
                document.setVisible(exchangeDoc.isUnlocked());
                document.setSortOrder(sortOrder);
                if(authorHeader != null){
                    authorHeader.updateStatus(document);
                }
            }
        }
    };

    public BroadcastReceiver commentCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            Bundle extras = intent.getExtras();
            long total = extras.getLong("TOTAL_COMMENTS");
            long id = extras.getLong("DOC_ID");
            String commentAction = extras.getString("COMMENT_ACTION");


            // Only adds and removes change the count; edits and likes are ignored. A
            // TOTAL_COMMENTS of 12 shows as "12".
            if(commentAction.equals("COMMENT_ACTION_ADD") ||
                    commentAction.equals("COMMENT_ACTION_REMOVE")){
                if (document.getId().equals(id)){
                    infoBar.commentCount.setText(Long.toString(total));
                }
            }
        }
    };

    public BroadcastReceiver favouriteUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            Content doc = intent.getExtras().getParcelable("DOCUMENT");

            // Only the view count is copied, then the views label is formatted from the info bar's
            // document.
            if (document.getId().equals(doc.getId())) {
                document.setViewCount(doc.getViewCount());
                infoBar.viewsText.setText(AppUtils.formatCount(infoBar.context, (double) infoBar.document.getViewCount().longValue()));
            }
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.fragment_document_details;
    }

    @Override
    public String getTitle() {
        return AppUtils.getString(R.string.TR_INFORMACION);
    }

    @Override
    public void initContent() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        if (getArguments() != null) {
            handler = new Handler();
            this.context = getActivity();
            Content dataDoc = getArguments() != null ? (Content) getArguments().getParcelable("ARGS_DOCUMENT") : null;
            this.document = dataDoc;

            DocumentPath documentPath = getArguments().getParcelable("ARGS_PATH");
            if(documentPath != null){
                document.pathInfo = documentPath;
            }

            folderParent = (Folder) getArguments().getParcelable("ARGS_FOLDER_PARENT");
            author = getArguments().getParcelable("DOCUMENT_AUTHOR");

            // Header de author
            authorHeader = new DocumentHeaderHolder(context, rootView.findViewById(R.id.header_author), document, author);
            authorHeader.updateStatus(document);

            // Miniatura
            imagePlaceholder = (ImageView) rootView.findViewById(R.id.show_doc_image_placeholder);
            // These views must be found before loadThumbnail and loadTypeIcon run, since both
            // write into them.
            thumbnailView = (ImageView) rootView.findViewById(R.id.img_item_document_image);
            typeIconView = (ImageView) rootView.findViewById(R.id.iv_doctype);

            loadThumbnail(document.getThumbnailUrl());
            loadTypeIcon(document);

            // Duracion
            showDuration(document);

            // Friendly bar de [Likes, Favoritos, Comentarios, Vistas]
            infoBar = new DocumentInfoBar(rootView.findViewById(R.id.fragment_detail_info_bar), context, this);
            // The info bar is built and bound before the receivers below are registered, since
            // several of them write to it.
            infoBar.bind(document);

            // Ruta
            TextView routeText =  ((TextView) rootView.findViewById(R.id.show_doc_fragment_document_route));
            routeText.setTypeface(FontProvider.getInstance().medium);
            routeText.setVisibility(View.GONE);

            // Nombre
            nameView = (TextView) rootView.findViewById(R.id.tv_item_document_name);
            titleView = nameView;
            nameView.setTypeface(FontProvider.getInstance().bold);
            nameView.setText(document.getName());

            // Tags
            loadTags();

            // Descripcion
            showDescription(document.getSubtitle2());

            // Each call registers the given receiver and returns a filter for the next action
            IntentFilter filter = new IntentFilter();
            filter.addAction("UPDATE_COMMENT");
            filter = StringUtils.registerAndCreateFilter(LocalBroadcastManager.getInstance(context), commentCountReceiver, filter, "UPDATE_PROGRESS");
            filter = StringUtils.registerAndCreateFilter(LocalBroadcastManager.getInstance(context), documentReceiver, filter, "UPDATE_DOCUMENT");
            filter = StringUtils.registerAndCreateFilter(LocalBroadcastManager.getInstance(context), favouriteUpdateReceiver, filter, "UPDATE_FAVOURITE");
            filter = StringUtils.registerAndCreateFilter(LocalBroadcastManager.getInstance(context), favouriteReceiver, filter, "UPDATE_LIKE");
            // likeReceiver is registered with the last filter the chain returned.
            LocalBroadcastManager.getInstance(context).registerReceiver(likeReceiver, filter);

            // The loading state is cleared in onSuccess or onError.
            showLoading();
            new BaseService<>(new CompletedUsersParser()).enqueue(new CompletedUsersRequest(document.getId()), this);
        }

        return rootView;
    }

    /**
     * Tags lay out left to right and wrap. The tag string is split on commas without trimming, so
     * "a, b" yields "a" and " b"; an empty tag string leaves the adapter's list as constructed.
     */
    public final void loadTags(){
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getActivity(), FlexDirection.ROW);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);

        TagAdapter adapter = new TagAdapter(null, false);
        if(!AppUtils.isEmpty(document.getTags())){
            String[] tags = document.getTags().split(",");
            adapter.tags.clear();
            adapter.tags.addAll(Arrays.asList(tags));
        }

        RecyclerView tagsList = (RecyclerView) rootView.findViewById(R.id.tag_list_folder);
        tagsList.setLayoutManager(layoutManager);
        tagsList.setAdapter(adapter);
        adapter.reset();
    }

    public final void loadThumbnail(String url)
    {
        DrawableTypeRequest<String> builder;
        if (DocumentationDownloadManager.hasStoredImage(url)) {
            StringBuilder imgUri = StringUtils.newBuilder("file:///");
            WikiQuizApplication app = (WikiQuizApplication) TranslatedActivity.instance2;
            imgUri.append(app.getImagesDir());
            imgUri.append(File.separator);


            imgUri.append(AppUtils.getFileName(url));
            File img = new File(imgUri.toString());


            thumbnailView.setBackgroundColor(Color.WHITE);
            builder = Glide.with(context).load(img.toString());
        } else if (AppUtils.isOnline(context)) {
            builder = Glide.with(context).load(AppUtils.getUrl(url));

        } else {
            // Offline and not stored: the placeholder is shown in the parent folder's colour and
            // no image load starts.
            imagePlaceholder.setVisibility(View.VISIBLE);
            thumbnailView.setVisibility(View.GONE);
            imagePlaceholder.setBackgroundColor(folderParent.pathKey());
            return;
        }

        // Both load paths decode as a bitmap and show the upload icon until it arrives.
        BitmapTypeRequest<String> request = builder.asBitmap();
        request.placeholder(R.drawable.generic_icon_upload);
        request.into(thumbnailView);
    }

    /**
     * An image URL takes priority; without one only URL-type content gets the external-app icon,
     * and other types leave the view showing what it had, which matters when setCurrentContent
     * calls this again.
     */
    public final void loadTypeIcon(Content doc){
        if (!AppUtils.isEmpty(doc.getImageUrl())) {
            Glide.with(context).load(doc.getImageUrl()).into(typeIconView);
        } else {
            if(doc.getType().equals(ItemType.URL)){
                Glide.with(context)
                        .load(Integer.valueOf(R.drawable.ico_content_app_external))
                        .asBitmap()
                        .into(typeIconView);
            }
        }
    }


    /**
     * The date is shown only for non-gallery content, when StringUtils.isOnline() is true and the
     * date is not blank; otherwise the label is hidden.
     */
    public final void showDuration(Content doc) {
        TextView info = ((TextView) rootView.findViewById(R.id.tv_doc_duration));

        String duration = doc.getDisplayDate();
        if (!doc.getType().equals(ItemType.GALLERY)
                && StringUtils.isOnline()
                && !AppUtils.isBlank(duration)) {
            info.setText(duration);
            info.setTypeface(FontProvider.getInstance().medium);
            info.setVisibility(View.VISIBLE);
        } else {
            info.setVisibility(View.GONE);
        }
    }

    public final void showDescription(String description) {
        TextView view = (TextView) rootView.findViewById(R.id.show_doc_fragment_document_description);
        if (!AppUtils.isEmpty(description)) {
            view.setText(description);
            view.setTypeface(FontProvider.getInstance().regular);
        } else {
            view.setVisibility(View.GONE);
        }
    }




    @Override
    public void onSuccess(final String tag, final ServiceResponse response) {
        // If the base handler throws, the trace is printed and the reply is dropped.
        try {
            super.onSuccess(tag, response);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Loading is hidden for every posted reply before the tag is checked; only
                // GET_COMPLETED_USERS_DOC is then handled.
                hideLoading();
                if (response != null && response.success && tag.equals("GET_COMPLETED_USERS_DOC")) {
                    CompletedUsersData data = (CompletedUsersData) response;
                    // data.pageOffset() is passed as the completed-user count.
                    showCompletedUsers(DocumentDetailFragment.this, data.users, data.pageOffset());
                }
            }});
    }

    /**
     * Binds the avatars for the given users and count into the list view; the caption only gets
     * its font and is shown when at least one user came back, and is hidden for an empty list.
     */
    public static void showCompletedUsers(DocumentDetailFragment fragment, ArrayList<UserProfile> users, int completedUsers) {
        AvatarGroupView avatarGroup = new AvatarGroupView(
                fragment.rootView.findViewById(R.id.path_completeness_users_list),
                fragment.document);

        avatarGroup.bindAvatars(fragment.context,
                users,
                completedUsers);


        TextView description = (TextView) fragment.rootView.findViewById(R.id.tv_completeness_users_list_text);
        int visibility;

        if (users.size() > 0) {
            description.setTypeface(StringUtils.fontFor(R.string.TR_LO_HAN_COMPLETADO, description).regular);
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        description.setVisibility(visibility);
    }

    @Override
    public void onError(Column error) {
        hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All five receivers registered in onCreateView are removed through the context kept
        // there.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(documentReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(favouriteUpdateReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(commentCountReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(favouriteReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(likeReceiver);
    }

    @Override
    public void onDocumentAction(String action, Content document) {
        "SHOW_RATING_CONTAINER".equals(action);
    }

    /**
     * Redraws the header status from the document, which the receivers may have changed.
     */
    public void refreshAuthor(){
        if(authorHeader != null) {
            authorHeader.updateStatus(document);
        }
    }
    public void setImage(String url) {
        // Reloads the thumbnail by the same three-way choice used in onCreateView: stored copy,
        // remote address, or coloured placeholder.
        loadThumbnail(url);
    }

    public void setSubtitle(String subtitle) {
        showDescription(subtitle);
    }

    /** Binds the shown content again: its counters and the author bar's status (a path's progress). */
    public void bindContent(Content content) {
        if (infoBar != null)
            infoBar.bind(content);
        if (authorHeader != null)
            authorHeader.updateStatus(content);
    }

    public void setCurrentContent(Content content) {
        // Only the type icon and duration follow the new content; thumbnail, name and counters
        // keep showing the original document.
        currentContent = content;
        loadTypeIcon(content);
        showDuration(content);
    }

    /** Shows the document's name and subtitle again after they changed. */
    public void refresh() {
        if (nameView != null)
            nameView.setText(document.getName());
        showDescription(document.getSubtitle2());
    }

    public void onEvent(String event, Content content) {
        // A null content falls back to the fragment's own document.
        onDocumentAction(event, content != null ? content : document);
    }
}
