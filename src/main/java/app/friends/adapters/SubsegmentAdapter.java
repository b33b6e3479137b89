/*
 * Lists subsegments, each a CodeLabelPair that must be a ChatCounter, with its label and a person
 * count in singular or plural form. Every holder gets a SubsegmentClickListener, which reads the
 * holder's bound subsegment and asks the listener, as FriendsFragment, to open the chat room for
 * its code when the count is above zero. setSubsegments copies the entries and does not notify the
 * RecyclerView.
 */
package app.friends.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import app.callback.Callback;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.content.marker.Displayable;
import app.model2.ChatCounter;
import app.model2.CodeLabelPair;

import java.util.ArrayList;

public class SubsegmentAdapter extends RecyclerView.Adapter implements Displayable {
	public ArrayList<CodeLabelPair> subsegments;
	public Callback listener;

	public class SubsegmentViewHolder extends RecyclerView.ViewHolder {
		public TextView titleView;
		public TextView countView;
		public CodeLabelPair subsegment;

		public SubsegmentViewHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(ViewIds.tv_title);
			countView = (TextView) itemView.findViewById(ViewIds.tv_subtitle);
			// Attached once per holder. The listener reads the subsegment at tap time, so it
			// follows rebinding.
			itemView.setOnClickListener(new SubsegmentClickListener(this, SubsegmentAdapter.this));
		}

		/**
		 * Gives SubsegmentClickListener the adapter's listener.
		 */
		final SubsegmentAdapter getAdapter() {
			return SubsegmentAdapter.this;
		}
	}

	public SubsegmentAdapter(Callback subsegmentClickCallback) {
		listener = subsegmentClickCallback;
		subsegments = new ArrayList<>();
	}

	/** Replaces the contents of the list; a null list leaves it empty. */
	public void setSubsegments(ArrayList<CodeLabelPair> subsegments) {
		this.subsegments.clear();
		if (subsegments != null) {
			this.subsegments.addAll(subsegments);
		}
	}

	@Override
	public int getItemCount() {
		return subsegments.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		var viewHolder = (SubsegmentViewHolder) holder;
		var subsegment = subsegments.get(position);
		viewHolder.titleView.setText(subsegment.getLabel());
		// Example: a count of 1 picks TR_PERSONA, and 0 or 3 pick TR_PERSONAS. The count is then
		// formatted into the chosen string.
		var count = ((ChatCounter) subsegment).count;
		var personFormat = AppUtils.getString(count == 1 ? StringIds.TR_PERSONA : StringIds.TR_PERSONAS);
		viewHolder.countView.setText(String.format(personFormat, count));
		// Stored for the click listener, which casts it to ChatCounter again.
		viewHolder.subsegment = subsegment;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		var v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_subsegment, parent, false);
		return new SubsegmentAdapter.SubsegmentViewHolder(v);
	}
}
