/*
 * Lists share links; each row shows a name, an expiry text coloured by the time remaining, and
 * share, edit and delete buttons. Rows for null links, and for unnamed links unless showUnnamed is
 * set, are still bound but hidden, with their listeners removed. Button taps go to the host, which
 * every handler casts to LinkSharePresenter, so the host passed in must be one. The edit action
 * also sets up that presenter's link form before showing the link. The links list starts empty,
 * and the adapter only reads from it.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core2.DrawableResources;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.model2.ShareLink;
import app.content.marker.Displayable;
import app.document.view.LinkSharePresenter;

import common.util.AppUtils;

import java.util.ArrayList;

public class SharedLinksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Displayable {

    /**
     * Public mutable list read directly by getItemCount. Code that changes it has to notify the
     * adapter itself.
     */
    public ArrayList<ShareLink> links;
    public Context context;
    /**
     * When false, links with an empty name still produce rows, just hidden ones, so they still
     * count in getItemCount.
     */
    public final boolean showUnnamed;
    /**
     * Typed as the empty LinkActionHost interface, but every click handler casts it to
     * LinkSharePresenter.
     */
    public LinkActionHost host;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_shared_links,
                parent, false);
        return new SharedLinkHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ShareLink link = links.get(position);
        final SharedLinkHolder sharedLinkHolder = (SharedLinkHolder) holder;
        // A row is shown when the link exists and either has a name or unnamed links are allowed.
        // Unnamed links shown this way display "---".
        if (link != null && (!AppUtils.isEmpty(link.getName()) || this.showUnnamed)) {
            sharedLinkHolder.itemView.setVisibility(View.VISIBLE);
            sharedLinkHolder.nameText.setText(AppUtils.isEmpty(link.getName()) ? "---" : link.getName());
            sharedLinkHolder.durationText.setText(link.getExpirationText(context));
            sharedLinkHolder.durationText.setTextColor(link.getRemainingColor(context));

            // expired links are faded
            if (link.getExpirationDate() != null
                    && link.getExpirationDate().getTime() - System.currentTimeMillis() <= 0L) {
                sharedLinkHolder.container.setAlpha(0.5f);
            } else {
                // Alpha is reset explicitly so that a recycled row from an expired link does not
                // stay faded.
                sharedLinkHolder.container.setAlpha(1f);
            }

            // Each button icon goes through AppUtils.load with a string key and a drawable
            // resource.
            AppUtils.load("DOCUMENTATION_BOTTOM_NAVIGATION_SHARE",
                    sharedLinkHolder.shareButton, DrawableResources.ico_action_share_2);
            AppUtils.load("DOCUMENTATION_SHARE_DOC_EDIT",
                    sharedLinkHolder.editButton, DrawableResources.ico_ux_edit_32);
            AppUtils.load("DOCUMENTATION_SHARE_DOC_DELETE",
                    sharedLinkHolder.deleteButton, DrawableResources.icon_trash);

            sharedLinkHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sharedLinkHolder.shareButton.performHapticFeedback(16, 2);
                    ((LinkSharePresenter) host).shareLink(link);
                }
            });

            sharedLinkHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Before showLink is called, the edit flow sets skipValidation and changes the
                    // presenter's button and progress texts from string resources. It also makes
                    // creatingLinkLayout visible.
                    LinkSharePresenter presenter = (LinkSharePresenter) host;
                    presenter.skipValidation = true;
                    presenter.updateLinkButton.setText(AppUtils.getString(StringIds.TR_ACTUALIZAR_ENLACE));
                    presenter.creatingLinkText.setText(AppUtils.getString(StringIds.TR_ACTUALIZANDO_ENLACE));
                    presenter.creatingLinkLayout.setVisibility(View.VISIBLE);
                    presenter.showLink(link);
                }
            });

            sharedLinkHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((LinkSharePresenter) host).requestDeleteLink(link);
                }
            });
        } else {
            // Hidden rows still occupy an adapter position. The listeners are cleared so that a
            // recycled holder cannot act on a link it no longer shows.
            sharedLinkHolder.itemView.setVisibility(View.GONE);
            sharedLinkHolder.shareButton.setOnClickListener(null);
            sharedLinkHolder.editButton.setOnClickListener(null);
            sharedLinkHolder.deleteButton.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return links.size();
    }

    public SharedLinksAdapter(Context context, boolean showUnnamed, LinkActionHost host) {
        this.context = context;
        this.links = new ArrayList<>();
        this.showUnnamed = showUnnamed;
        this.host = host;
    }

    public static class SharedLinkHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView durationText;
        public ImageView shareButton;
        public ImageView editButton;
        public ImageView deleteButton;
        public View container;

        public SharedLinkHolder(View view) {
            super(view);

            this.nameText = (TextView) view.findViewById(ViewIds.tv_link_name);
            this.durationText = (TextView) view.findViewById(ViewIds.tv_link_duration);
            this.shareButton = (ImageView) view.findViewById(ViewIds.iv_share_link);
            this.editButton = (ImageView) view.findViewById(ViewIds.iv_edit_link);
            this.deleteButton = (ImageView) view.findViewById(ViewIds.iv_delete_link);
            this.container = view.findViewById(ViewIds.container_share_link_text);
        }
    }

    /**
     * Has no methods and only types the host field.
     */
    public interface LinkActionHost {
    }
}
