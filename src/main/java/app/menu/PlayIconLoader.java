package app.menu;

import android.view.View;

import b.y.n0;

import d.d.a.c_2;
import d.d.a.j_2;

import app.core2.DrawableResources;

public class PlayIconLoader implements Runnable {
	public final ButtonLayoutTask owner;

	public PlayIconLoader(ButtonLayoutTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (!n0.q(owner.colors.getPlayIcon())) {
			c_2 request = j_2.c(owner.fragment.getContext()).a(owner.colors.getPlayIcon()).e();
			// A transparent placeholder is shown while loading, and the default play icon is used
			// on error.
			request.l_2 = DrawableResources.ic_trans;
			request.m = DrawableResources.ic_play_default;
			request.e();
			request.a(owner.playIcon);
		} else {
			// With no configured icon URL, the bundled default is used. Either way, the icon is
			// made visible.
			owner.playIcon.setImageDrawable(owner.fragment.getContext().getResources().getDrawable(DrawableResources.ic_play_default));
		}
		owner.playIcon.setVisibility(View.VISIBLE);
	}
}
