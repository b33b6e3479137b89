package app.achievements.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import app.core2.ColorRes;
import app.achievements.adapter.AchievementAdapter.AchievementViewHolder;
import app.model2.KnowledgeSettings;

/** Listener that shows the achievement image once it is loaded. */
public class AchievementImageListener implements ImageLoadingListener {

	/** UI component reference. */
	public final AchievementViewHolder holder;

	/** Achievement data. */
	public final KnowledgeSettings achievement;

	/** Achievement adapter. */
	public final AchievementAdapter adapter;

	/**
	 * Default constructor.
	 * @param adapter Achievement adapter.
	 * @param holder UI component.
	 */
	public AchievementImageListener(AchievementAdapter adapter, KnowledgeSettings achievement, AchievementViewHolder holder) {
		this.adapter = adapter;
		this.achievement = achievement;
		this.holder = holder;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

		// A null bitmap leaves the icon in the GONE state that onBindViewHolder set, and a row
		// rebound to another achievement since the load began is left to that achievement's load.
		if (loadedImage != null && holder.icon.getTag() == achievement) {

			// Check if achievement is achieved
			if ((Boolean) achievement.values.get(achievement.schema.userAchievementColumn)) {
				holder.icon.setImageBitmap(loadedImage);
			} else {

				// Disable image
				ImageView v = holder.icon;
				// Color to multiply each pixel by. LightingColorFilter(mul, add) computes pixel *
				// mul + add per channel, so a BLACK multiplier drops the original colors and only
				// this color is added.
				int greyFilter = adapter.context.getResources().getColor(ColorRes.colorDisabled);

				// Create a cropped copy of the loaded bitmap
				Bitmap bm = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth() - 1, loadedImage.getHeight() - 1)
						.copy(Bitmap.Config.ARGB_8888, true);

				// Create a paint instance
				Paint dstPaint = new Paint();
				// With BLACK as the multiplier, every pixel's RGB becomes the disabled color while
				// alpha is kept, which leaves a flat silhouette of the icon.
				dstPaint.setColorFilter(new LightingColorFilter(Color.BLACK, greyFilter));

				// Draw the bitmap
				v.setImageBitmap(bm);
				// The bitmap is drawn onto itself after being set on the view. The ImageView shows
				// the same bitmap object, so it shows the filtered pixels on its next draw.
				Canvas c = new Canvas(bm);
				c.drawBitmap(bm, 0, 0, dstPaint);
			}

			// Undoes the GONE set in onBindViewHolder, and only once an image has loaded.
			holder.icon.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
