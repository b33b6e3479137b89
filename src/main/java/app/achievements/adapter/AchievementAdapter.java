/*
 * Binds a list of KnowledgeSettings entries to RecyclerView rows that show a name, a description
 * and an image. onCreateViewHolder inflates one row layout, and the view holder looks up its three
 * views and sets their fonts once. onBindViewHolder fills the texts, hides and tags the icon, then
 * starts an asynchronous image load whose AchievementImageListener reveals the icon. The items
 * list starts empty and is public; the adapter itself never signals changes to the RecyclerView.
 */
package app.achievements.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import app.core2.LayoutIds;
import app.core2.ViewIds;
import app.model2.KnowledgeSettings;
import app.session.FontProvider;
import app.content.marker.Displayable;
import common.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AchievementAdapter extends RecyclerView.Adapter implements Displayable {

	// Items
	public List<KnowledgeSettings> items;

	// Context.
	public Context context;

	/**
	 * Default constructor.
	 * @param context
	 */
	public AchievementAdapter(Context context) {
		this.context = context;
		// Starts empty, so the list shows no rows until a caller fills items.
		items = new ArrayList<KnowledgeSettings>();
	}

	// Implements Adapter
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {

		// The int argument is RecyclerView's view type, not a position; it is not read, so every
		// row uses the same layout.
		View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_achievement, parent, false);
		return new AchievementViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		KnowledgeSettings achievement = items.get(position);

		// Achievements icons
		AchievementViewHolder h = (AchievementViewHolder) holder;
		h.nameView.setText(achievement.getName());
		h.descriptionView.setText(achievement.getDescription());
		// Hidden until the listener gets a non-null bitmap for this same achievement, so a
		// recycled row never keeps the previous achievement's icon.
		h.icon.setVisibility(View.GONE);
		// The row remembers the achievement it now shows, so an earlier load that ends late is ignored.
		h.icon.setTag(achievement);

		// Load the achievement image
		WikiQuizApplication.getInstance().getImageLoader().loadImage(AppUtils.buildImageUrl(achievement.getImageName()), new AchievementImageListener(this, achievement, h));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	// Custom UI component
	public static class AchievementViewHolder extends RecyclerView.ViewHolder {

		// View holder
		public ImageView icon;
		public TextView nameView;
		public TextView descriptionView;

		/**
		 * Default constructor.
		 * @param view
		 */
		public AchievementViewHolder(View view) {
			super(view);

			icon = (ImageView) view.findViewById(ViewIds.cimg_item_achievement_img);

			nameView = (TextView) view.findViewById(ViewIds.tv_item_achievement_name);
			// Fonts are set once per holder here rather than on every bind.
			nameView.setTypeface(FontProvider.getInstance().condensedRegular);

			descriptionView = (TextView) view.findViewById(ViewIds.tv_item_achievement_description);
			descriptionView.setTypeface(FontProvider.getInstance().condensedLight);
		}
	}
}
