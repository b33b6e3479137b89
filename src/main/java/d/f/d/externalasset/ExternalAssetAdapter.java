/*
 * Lists Photo items as an image with the author's name and routes taps on them. Tapping the image
 * passes the photo's id and regular-size URL to the OnAssetClickListener. Tapping the name opens
 * the author's page through Navigator. The caller fills items and notifies the adapter.
 * AssetViewHolder is an inner class and reaches the adapter's context, listener and items through
 * outerAdapter().
 */
package d.f.d.externalasset;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.bumptech.glide.Glide;
import app.core2.StringIds;
import app.core2.LayoutIds;
import app.core2.ViewIds;
import app.model2.Photo;
import app.session.FontProvider;
import app.session.Navigator;
import app.content.marker.Displayable;

import java.util.ArrayList;
import java.util.List;

public class ExternalAssetAdapter extends RecyclerView.Adapter implements Displayable {

    public Context context;
    public OnAssetClickListener listener;
    public List<Photo> items;

    public ExternalAssetAdapter(final Context context, final OnAssetClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_external_asset, parent, false);
        return new AssetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AssetViewHolder h = (AssetViewHolder)holder;
        final Photo item = items.get(position);
        // The regular-size URL is loaded as a bitmap with no placeholder, so a recycled row can
        // show its previous image until the load finishes.
        Glide.with(context).load(item.urlRegular).asBitmap().into(h.image);
        h.authorName.setText(item.authorName);
    }


    public class AssetViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView authorName;

        public AssetViewHolder(final View itemView) {
            super(itemView);
            this.image = itemView.findViewById(ViewIds.iv_external_asset_image);
            this.authorName = itemView.findViewById(ViewIds.tv_external_asset_author_name);
            final TextView byTv = itemView.findViewById(ViewIds.tv_external_asset_by);
            // The "by" label is filled once with an empty author, because the name sits in its own
            // view next to it.
            byTv.setText(String.format(AppUtils.getString(StringIds.TR_POR_AUTOR), ""));

            this.authorName.setTypeface(FontProvider.getInstance().bold);
            byTv.setTypeface(FontProvider.getInstance().regular);

            // The tapped item is looked up by getAdapterPosition at click time, so the row reports
            // whatever item it currently shows.
            this.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AssetViewHolder h = AssetViewHolder.this;
                    h.outerAdapter().listener.onAssetClick(h.outerAdapter().items.get(getAdapterPosition()).id,
                        h.outerAdapter().items.get(h.getAdapterPosition()).urlRegular);
                }
            });

            this.authorName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AssetViewHolder h = AssetViewHolder.this;
                    // Opens the author page URL with the adapter's context.
                    Navigator.openUrl(h.outerAdapter().context, h.outerAdapter().items.get(h.getAdapterPosition()).authorPage);
                }
            });
        }

        /**
         * Works because AssetViewHolder is an inner class and holds its enclosing adapter.
         */
        final ExternalAssetAdapter outerAdapter() {
            return ExternalAssetAdapter.this;
        }
    }
}
