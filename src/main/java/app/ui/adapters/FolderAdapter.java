/*
 * Binds Folders as square cells whose side is half the screen width. Each cell is styled from the
 * first linked DashboardTile of parentPage: its layout type, whether the name and count show,
 * stripes, an info button, a background image and a tint. Rows whose folder has no owner id hide
 * their content and stay unclickable. Images load through Glide from a stored local copy when
 * DocumentationDownloadManager reports one, otherwise from the folder's own address. A tap on a
 * cell goes through FolderSelectClickListener to the FolderListener, and the info button opens a
 * FolderDescriptionDialog.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.zenmeren.commons.widget.CircularImageView;
import com.zenmeren.wikiquiz.WikiQuizApplication;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import app.content.marker.Displayable;
import app.core2.LayoutIds;
import app.core2.ViewIds;
import app.docs.download.DocumentationDownloadManager;
import app.model2.DashboardTile;
import app.model2.Folder;
import app.session.FontProvider;
import app.document.view.folder.FolderListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter implements Displayable {

    /**
     * Not assigned in this class. FolderSelectClickListener sends it as the key when the tile's
     * USE_SPACING flag is set.
     */
    public int spacing;
    public int columnWidth;
    public Context context;
    public List<Folder> items;
    public FolderListener clickHandler;
    /**
     * Source of the styling tile. When it is null or has no linked users, every row uses the
     * defaults: layout 4, no stripes, no info button and the folder's own tint.
     */
    public Folder parentPage;
    /**
     * The adapter's own folder. Its first linked user decides the text color of every row; the
     * per-row local in onBindViewHolder shadows this name.
     */
    public final Folder folder;

    public FolderAdapter(Context context, FolderListener callback, Folder folder) {
        this.context = context;
        items = new ArrayList<>();
        clickHandler = callback;
        this.folder = folder;

        // Integer division, so a 1081 px screen gives 540 px cells.
        columnWidth = AppUtils.getScreenWidth(context) / 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_folder, parent, false);

        FolderViewHolder holder = new FolderViewHolder(view);

        // Width and height both take columnWidth, which makes every cell square.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        layoutParams.width = columnWidth;
        layoutParams.height = columnWidth;
        holder.itemView.setLayoutParams(layoutParams);

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder h, int position) {
        final FolderAdapter.FolderViewHolder holder = (FolderAdapter.FolderViewHolder) h;

        final Folder folder = items.get(position);

        int color;
        // Only folders that have an owner are bound. Other rows hide their content and drop their
        // click listeners.
        if(folder.getOwnerId()!=null)
        {
            // Reads get(0), so this.folder must have at least one linked user. The tile's color is
            // used when its tile value is non-empty; otherwise the text is white.
            DashboardTile tileT = (DashboardTile) this.folder.getLinkedUsers().get(0);
            if(tileT != null && tileT.getTileValue() != null && !tileT.getTileValue().equals(""))
                color = tileT.getTileColor();
            else
                color = Color.WHITE;
            holder.content.setVisibility(View.VISIBLE);

            // tile stays null when parentPage is null or has no linked users.
            final DashboardTile tile = parentPage!=null && parentPage.getLinkedUsers()!= null && parentPage.getLinkedUsers().size()!=0 ? (DashboardTile) parentPage.getLinkedUsers().get(0) : null;
            // The info listener is attached to every bound row; the button only becomes visible
            // through the SHOW_INFO check below.
            holder.buttonIcon.setOnClickListener(new FolderInfoClickListener(this, holder, folder));

            holder.name.setMaxLines(2);
            holder.name.setText(folder.getCode());
            // Posted so the check runs after the count is laid out; SingleLineRunnable may cut the
            // name to one line.
            holder.count.post(new SingleLineRunnable(this, holder));

            // The count adds friends and owned groups. For example, 3 friends and 2 groups show
            // "(5)", and null lists count as 0.
            int size = 0;
            if(folder.getFriends()!=null && folder.getFriends().size()>0)
                size = folder.getFriends().size();

            if(folder.getOwnedGroups()!= null && folder.getOwnedGroups().size()>0)
                size = size  + folder.getOwnedGroups().size();
            holder.count.setText(String.format("(%s)", size));
            holder.name.setTextColor(color);
            holder.count.setTextColor(color);
            // Falls back to 4 when there is no tile or no layout type, so layout 3 below only ever
            // happens with a non-null tile.
            final int layoutType = tile != null && tile.getLayoutType() != null ? tile.getLayoutType() : 4;

            // The tile's SHOW_CONTENT, SHOW_STRIPES, SHOW_INFO and USE_SPACING values must be
            // Booleans, since they are cast and unboxed.
            if (tile != null && !(Boolean) tile.values.get(tile.fields.SHOW_CONTENT)) {
                holder.count.setVisibility(View.GONE);
                holder.nameContainer.setVisibility(View.GONE);
            }


            // Layout 3 shows a fitted icon, tinted only when the tile has a value. Layout 2 shows
            // the circular image inside a ring drawn in the row color. Layout 1 shows a fitted
            // icon that is always tinted. Layout 4 centers the name with the count 5 dp below it.
            // Any other value changes no layout.
            switch (layoutType) {
                case 3:
                    holder.iconContainer.setVisibility(View.VISIBLE);
                    holder.icon.setVisibility(View.VISIBLE);
                    if (folder.getEmail() != null) {

                        RequestManager builder;
                        String path;
                        // getEmail is used as the image address for layouts 1 to 3, and a stored
                        // copy takes precedence over that address.
                        if(DocumentationDownloadManager.hasStoredImage(folder.getEmail()))
                        {
                            builder = Glide.with(context);
                            path = resolvePath(folder.getEmail());
                        }else
                        {
                            builder = Glide.with(context);
                            path = folder.getEmail();
                        }
                        BitmapRequestBuilder request = builder.load(path).asBitmap();
                        request.fitCenter();
                        request.into(holder.icon);
                    }

                    // tile is non-null here, because layout 3 can only come from a tile.
                    if (tile.getTileValue() != null && tile.getTileValue().length() > 0)
                        holder.icon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                    break;

                case 2:
                    holder.iconContainer.setVisibility(View.VISIBLE);
                    holder.image.setVisibility(View.VISIBLE);
                    holder.ring.setVisibility(View.VISIBLE);
                    // The ring uses the row's text color over a transparent fill.
                    holder.ring.setImageDrawable(AppUtils.createBorderedBackground(Color.TRANSPARENT, color, 3, 300));

                    if (folder.getEmail() != null) {
                        RequestManager builder;
                        String path;
                        if(DocumentationDownloadManager.hasStoredImage(folder.getEmail()))
                        {
                            builder = Glide.with(context);
                            path = resolvePath(folder.getEmail());
                        }else
                        {
                            builder = Glide.with(context);
                            path = folder.getEmail();
                        }
                        BitmapRequestBuilder request = builder.load(path).asBitmap();
                        request.dontAnimate();
                        request.into(holder.image);
                    }
                    break;

                case 1:
                    holder.iconContainer.setVisibility(View.VISIBLE);
                    holder.icon.setVisibility(View.VISIBLE);

                    if (folder.getEmail() != null) {

                        RequestManager builder;
                        String path;
                        if(DocumentationDownloadManager.hasStoredImage(folder.getEmail()))
                        {
                            builder = Glide.with(context);
                            path = resolvePath(folder.getEmail());
                        }else
                        {
                            builder = Glide.with(context);
                            path = folder.getEmail();
                        }
                        BitmapRequestBuilder request = builder.load(path).asBitmap();
                        request.fitCenter();
                        request.into(holder.icon);
                    }

                    holder.icon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                    break;

                case 4:
                    RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                    holder.nameContainer.setLayoutParams(containerParams);

                    RelativeLayout.LayoutParams countParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    // BELOW refers to nameContainer's id, so that view needs an id in the layout.
                    countParams.addRule(RelativeLayout.BELOW, holder.nameContainer.getId());
                    countParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    countParams.topMargin = AppUtils.dpToPx(5);

                    holder.count.setLayoutParams(countParams);

                    break;
            }

            // The tile's background URL only gates this step; the image actually loaded is the
            // folder's avatar URL.
            if (tile != null && tile.hasBackground() && tile.getBackgroundUrl() != null) {
                RequestManager builder;
                String path;
                if(DocumentationDownloadManager.hasStoredImage(folder.getAvatarUrl()))
                {
                    builder = Glide.with(context);
                    path = resolvePath(folder.getAvatarUrl());
                }else
                {
                    builder = Glide.with(context);
                    path = folder.getAvatarUrl();
                }

                BitmapRequestBuilder  request = builder.load(path).asBitmap();
                request.fitCenter();
                request.into(holder.background);
            }

            int tintColor;
            // The condition reduces to: highlighted and either having a background, or editable
            // and not hidden. parentPage is non-null here, because tile comes from it. Either way,
            // the tile's tint amount adjusts the alpha of the chosen pathKey color.
            if (tile != null && tile.isHighlighted() && (tile.hasBackground() || (!tile.hasBackground() && tile.isEditable() && !tile.isHidden()))) {
                tintColor = parentPage.pathKey();
                tintColor = AppUtils.adjustAlpha(tintColor, tile.getTintAmount());
            }else {
                tintColor = folder.pathKey();
                if (tile != null) {
                    tintColor = AppUtils.adjustAlpha(tintColor, tile.getTintAmount());
                }
            }
            holder.tint.setBackgroundColor(tintColor);

            holder.rootView.setOnClickListener(new FolderSelectClickListener(this, tile, folder));
            // Clickable when the folder is not a leaf or owns groups, so getOwnedGroups must not
            // be null for leaf folders.
            holder.rootView.setClickable(!folder.leaf || folder.getOwnedGroups().size()>0);

            if (tile != null && (Boolean) tile.values.get(tile.fields.SHOW_STRIPES)) {
                // Stripes: the right marker shows only on even positions 0, 2, 4 and so on, while
                // the bottom line shows on every row.
                if (position % 2 == 0) {
                    holder.rightEye.setVisibility(View.VISIBLE);
                    holder.rightEye.setBackgroundColor(AppUtils.withAlpha(color, 255));
                } else {
                    holder.rightEye.setVisibility(View.GONE);
                }
                holder.downLine.setVisibility(View.VISIBLE);
                holder.downLine.setBackgroundColor(AppUtils.withAlpha(color, 255));
            }

            // The info button appears only with SHOW_INFO set and a non-blank display name.
            if (tile != null && (Boolean) tile.values.get(tile.fields.SHOW_INFO) && !AppUtils.isNullOrBlank(folder.getDisplayName())) {
                holder.descriptionButton.setVisibility(View.VISIBLE);

                holder.buttonIcon.setTextColor(AppUtils.withAlpha(color, 180));
                holder.buttonIcon.setText("i");

                holder.buttonIcon.setTypeface(FontProvider.getInstance().regular);
            }
        }
        else
        {
            // Rows without an owner also lose both click listeners, so a recycled holder keeps no
            // old handler.
            holder.content.setVisibility(View.GONE);
            holder.buttonIcon.setOnClickListener(null);
            holder.rootView.setOnClickListener(null);
            holder.rootView.setClickable(false);
        }
    }

    /**
     * Looks up every view once. It turns off the circular image border and sets the name and count
     * fonts for all rows.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        public final View iconContainer;
        public View descriptionButton;
        public View content;
        public View nameContainer;

        public View rootView;
        public TextView name;
        public TextView count;
        public View tint;
        public ImageView ring;
        public View rightEye;
        public View downLine;
        public CircularImageView image;
        public ImageView background;
        public final TextView buttonIcon;

        public ImageView icon;

        public FolderViewHolder(View itemView) {
            super(itemView);

            background = (ImageView) itemView.findViewById(ViewIds.img_item_folder_background);
            tint = itemView.findViewById(ViewIds.view_item_folder_tint);
            rightEye = itemView.findViewById(ViewIds.view_item_folder_right_eye);
            downLine = itemView.findViewById(ViewIds.view_item_folder_down_line);
            ring = (ImageView) itemView.findViewById(ViewIds.img_item_folder_ring);

            image = (CircularImageView) itemView.findViewById(ViewIds.img_item_folder_image);

            iconContainer = itemView.findViewById(ViewIds.container_item_folder_icon);
            icon = (ImageView) itemView.findViewById(ViewIds.img_item_folder_icon);
            ImageView itemIcon = (ImageView) itemView.findViewById(ViewIds.img_item_icon);

            name = (TextView) itemView.findViewById(ViewIds.tv_item_folder_name);
            count = (TextView) itemView.findViewById(ViewIds.tv_item_folder_count);
            descriptionButton = itemView.findViewById(ViewIds.container_item_folder_description_button);
            buttonIcon = (TextView) itemView.findViewById(ViewIds.tv_item_folder_button_icon);

            content = itemView.findViewById(ViewIds.document_content);
            nameContainer = itemView.findViewById(ViewIds.container_item_folder_name);

            image.setBorder(false);

            name.setTypeface(FontProvider.getInstance().medium);
            count.setTypeface(FontProvider.getInstance().condensedItalic);

            rootView = itemView;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * getPath collapses repeated slashes. For an images dir of /d and a URL whose file name is
     * a.png, the result is file:/d/a.png.
     */
    public String resolvePath(String url)
    {
        String resolve = "";
        resolve = "file:///"+ WikiQuizApplication.getInstance().getImagesDir()+ File.separator+AppUtils.getFileName(url);
        return new File(resolve).getPath();
    }
}
