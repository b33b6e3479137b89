/*
 * Loads the challenge button icon into the view held by the owning ButtonLayoutTask. It uses the
 * image set in the owner's ColorSettings when there is one, and a bundled default drawable
 * otherwise.
 */
package app.menu;

import android.view.View;

import common.util.AppUtils;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;

import app.core2.DrawableResources;

public class ChallengeIconLoader implements Runnable {
	public final ButtonLayoutTask owner;

	public ChallengeIconLoader(ButtonLayoutTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		// When a URL is set, Glide shows a transparent placeholder while loading, falls back to
		// the default on error and fits the bitmap inside the already sized view.
		if (!AppUtils.isNullOrEmpty(owner.colors.getChallengeIcon())) {
			BitmapTypeRequest request = Glide.with(owner.fragment.getContext()).load(owner.colors.getChallengeIcon()).asBitmap();
			request.placeholder(DrawableResources.ic_trans);
			request.error(DrawableResources.ic_challenge_default);
			request.fitCenter();
			request.into(owner.challengeIcon);
		} else {
			owner.challengeIcon.setImageDrawable(owner.fragment.getContext().getResources().getDrawable(DrawableResources.ic_challenge_default));
		}
		// Shown in both branches.
		owner.challengeIcon.setVisibility(View.VISIBLE);
	}
}
