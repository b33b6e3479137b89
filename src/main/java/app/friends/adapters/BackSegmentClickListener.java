package app.friends.adapters;

import android.view.View;

import app.friends.FriendsFragment;
import app.model2.ChatCounter;

public class BackSegmentClickListener implements View.OnClickListener {
	public final BackSegmentAdapter.BackSegmentViewHolder holder;

	public BackSegmentClickListener(BackSegmentAdapter.BackSegmentViewHolder holder, BackSegmentAdapter adapter) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// The code is narrowed to int here and compared with the long -1L, the back entry's code.
		int code = holder.segment.code;

		if (code == -1L) {
			var adapter = (BackSegmentAdapter) holder.getAdapter();
			((FriendsFragment) adapter.listener).selectSegment(adapter.backId);

		} else {
			// Any entry other than back must be a ChatCounter, and it opens its room only when the
			// count is positive.
			var count = ((ChatCounter) holder.segment).count;

			if (count > 0) {
				((FriendsFragment) holder.getAdapter().listener).selectChatRoom(code);
			}
		}
	}
}
