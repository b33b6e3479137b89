package app.menu;

import android.view.View;

import b.y.n0;

import d.d.a.c_2;
import d.d.a.j_2;

import app.core2.DrawableResources;

public class ChallengeIconLoader implements Runnable {
	public final ButtonLayoutTask owner;

	public ChallengeIconLoader(ButtonLayoutTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		if (!n0.q(owner.colors.getChallengeIcon())) {
			c_2 request = j_2.c(owner.fragment.getContext()).a(owner.colors.getChallengeIcon()).e();
			// Same as the play icon: a transparent placeholder while loading, with the default
			// challenge icon as the error fallback.
			request.l_2 = DrawableResources.ic_trans;
			request.m = DrawableResources.ic_challenge_default;
			request.e();
			request.a(owner.challengeIcon);
		} else {
			// With no configured challenge icon URL, the bundled default is used, and the icon is
			// shown in both cases.
			owner.challengeIcon.setImageDrawable(owner.fragment.getContext().getResources().getDrawable(DrawableResources.ic_challenge_default));
		}
		owner.challengeIcon.setVisibility(View.VISIBLE);
	}
}
