/*
 * Lists segments as tappable chips. When a non-empty list is set, it puts a ChatCounter with code
 * -1 and the "all" label first. selectedId holds the highlighted code: a tap sets it to the tapped
 * code, or to -1 when that code was already selected, and passes it to the listener, as
 * FriendsFragment, through selectSegment. bindSegment picks the selected background when
 * selectedId equals the code. Neither setSegments nor setSelectedId notifies the RecyclerView.
 */
package app.friends.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import app.callback.Callback;
import app.core2.DrawableResources;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.friends.FriendsFragment;
import app.model2.ChatCounter;
import app.model2.CodeLabelPair;
import app.content.marker.Displayable;
import app.session.FontProvider;

import java.util.ArrayList;

public class SegmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Displayable {
	/**
	 * Resolved once, when the class is initialized.
	 */
	public static final String allLabel = AppUtils.getString(StringIds.TR_TODOS);
	public ArrayList<CodeLabelPair> segments;
	public Context context;
	public Callback listener;
	/**
	 * -1 matches the "all" entry's code, so that chip is highlighted until another is chosen.
	 */
	public long selectedId = -1;

	public class SegmentViewHolder extends RecyclerView.ViewHolder {
		public CodeLabelPair segment;
		public TextView titleView;
		public View rootView;

		public SegmentViewHolder(View itemView) {
			super(itemView);
			this.rootView = itemView;
			titleView = (TextView) itemView.findViewById(ViewIds.tv_segment);
			titleView.setTypeface(FontProvider.getInstance().condensedBold);
			titleView.setTextColor(Color.WHITE);

			// Reads the segment bound last at tap time. Example: selectedId 3 and a tap on 3 give
			// -1, and a tap on 5 gives 5. Tapping "all" always leaves -1.
			this.rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicking the selected segment again clears the selection
					selectedId = segment.code != selectedId ? segment.code : -1;
					((FriendsFragment) listener).selectSegment(selectedId);
				}
			});
		}

		public void bindSegment(CodeLabelPair segment) {
			this.segment = segment;
			// The background is chosen again on each bind, so a new selectedId shows only after
			// the rows are rebound.
			rootView.setBackground(context.getResources().getDrawable(selectedId == segment.code ? DrawableResources.bg_corner_dark_gray : DrawableResources.bg_border_trans_plus_white));
			titleView.setText(segment.label);
		}

		/**
		 * Lets the click listeners reach the outer adapter from a holder.
		 */
		final SegmentAdapter getAdapter() {
			return SegmentAdapter.this;
		}
	}

	public SegmentAdapter(Context context, Callback listener) {
		this.context = context;
		this.listener = listener;
		segments = new ArrayList<>();
	}

	@Override
	public int getItemCount() {
		return segments.size();
	}

	public void setSelectedId(long selectedId) {
		this.selectedId = selectedId;
	}

	/**
	 * A null or empty input leaves the list empty with no "all" entry. A one-element input gives
	 * two entries. Entries are copied into the adapter's own list.
	 */
	public void setSegments(ArrayList<CodeLabelPair> segments) {
		this.segments.clear();

		if (segments != null && segments.size() > 0) {
			this.segments.add(new ChatCounter(-1, allLabel, -1));
			this.segments.addAll(segments);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		var v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_segment, parent, false);
		return new SegmentAdapter.SegmentViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		var segment = segments.get(position);
		var segmentHolder = (SegmentAdapter.SegmentViewHolder) holder;
		segmentHolder.bindSegment(segment);
	}
}
