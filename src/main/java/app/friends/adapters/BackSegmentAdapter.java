/*
 * Extends the segment chip list so that the code -1 entry, which SegmentAdapter.setSegments puts
 * first, shows a back icon in place of its title. Its holders swap the base toggle for
 * BackSegmentClickListener, which sends the fragment to backId for that entry and otherwise opens
 * a chat room when the entry's count is above zero.
 */
package app.friends.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.Callback;
import app.core2.LayoutIds;
import app.core2.ViewIds;
import app.model2.CodeLabelPair;

/**
 * A segment list whose first entry (code -1, the list's "all" entry) acts as a back button,
 * returning to the segment in backId.
 */
public class BackSegmentAdapter extends SegmentAdapter {
	/**
	 * Segment code passed to FriendsFragment.selectSegment when the back entry is tapped.
	 */
	public long backId;

	public class BackSegmentViewHolder extends SegmentViewHolder {
		public ImageView backIcon;

		public BackSegmentViewHolder(View itemView) {
			super(itemView);
			backIcon = (ImageView) itemView.findViewById(ViewIds.iv_back);
			// Runs after the base constructor has set its own listener and replaces it, so taps on
			// these rows never toggle selectedId.
			rootView.setOnClickListener(new app.friends.adapters.BackSegmentClickListener(this, BackSegmentAdapter.this));
		}

		@Override
		public void bindSegment(CodeLabelPair segment) {
			// The base call stores the segment, picks the background and sets the title before
			// visibility is switched here.
			super.bindSegment(segment);

			// Code -1 marks the back entry
			if (segment.code == -1) {
				titleView.setVisibility(View.GONE);
				backIcon.setVisibility(View.VISIBLE);
			} else {
				titleView.setVisibility(View.VISIBLE);
				backIcon.setVisibility(View.GONE);
			}
		}
	}

	public BackSegmentAdapter(Context context, Callback listener, long backId) {
		super(context, listener);
		this.backId = backId;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		var v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_segment, parent, false);
		return new BackSegmentAdapter.BackSegmentViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		var segment = segments.get(position);
		// The cast holds because onCreateViewHolder only builds BackSegmentViewHolder.
		var segmentHolder = (BackSegmentAdapter.BackSegmentViewHolder) holder;
		segmentHolder.bindSegment(segment);
	}
}
