/*
 * Handles taps on subsegment rows by reading the count of the holder's bound subsegment. Only a
 * count above zero calls selectChatRoom with its code. The adapter argument is not kept, since the
 * holder supplies it.
 */
package app.friends.adapters;

import android.view.View;

import app.friends.FriendsFragment;
import app.model2.ChatCounter;

public class SubsegmentClickListener implements View.OnClickListener {
	public final SubsegmentAdapter.SubsegmentViewHolder holder;

	public SubsegmentClickListener(SubsegmentAdapter.SubsegmentViewHolder holder, SubsegmentAdapter adapter) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		var count = ((ChatCounter) holder.subsegment).count;

		if (count > 0) {
			((FriendsFragment) holder.getAdapter().listener).selectChatRoom(holder.subsegment.code);
		}
	}
}
