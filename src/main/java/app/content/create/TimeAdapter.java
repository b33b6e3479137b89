/*
 * times holds millisecond time values shown as HH:mm, with null entries as padding. Each bound row
 * shows its time, styles the selected position, and on a tap reports the time's position minus two
 * to the listener. Callers fill times and set selected, and then have to notify the adapter
 * themselves, since neither change triggers a redraw here.
 */
package app.content.create;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Horizontal list of publishing times (HH:mm), five slots wide; the list is padded with null
 * entries at both ends so that every time can reach the middle slot. A tap on a time reports the
 * first visible slot that puts it in the middle, as the snapping list does.
 */
public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.TimeHolder> {

    public interface TimeListener {
        void onTimeSelected(int position, int offset);
    }

    /**
     * Also sets each item's width, a fifth of the parent: a 1080 px list gives 216 px per time.
     */
    public static final int VISIBLE_SLOTS = 5;

    public final Context context;
    public final TimeListener listener;
    public final ArrayList<Long> times = new ArrayList<>();
    /**
     * -1 means no time is selected, so every row is drawn grey and normal.
     */
    public int selected = -1;
    public final SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public TimeAdapter(Context context, TimeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public TimeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // Before the list is laid out its width is 0, so items wrap their text instead of taking a
        // fifth.
        int width = parent.getWidth() > 0 ? parent.getWidth() / VISIBLE_SLOTS : ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return new TimeHolder(view);
    }

    @Override
    public void onBindViewHolder(TimeHolder holder, int position) {
        // A null padding entry draws as empty text and ignores taps.
        Long time = times.get(position);
        holder.text.setText(time == null ? "" : format.format(new Date(time)));
        holder.text.setTypeface(null, position == selected ? Typeface.BOLD : Typeface.NORMAL);
        holder.text.setTextColor(position == selected ? Color.BLACK : Color.GRAY);
        holder.text.setOnClickListener(v -> {
            // Read at tap time rather than taken from position, since items may have moved since
            // binding; NO_POSITION means the row is being removed.
            int adapterPosition = holder.getAdapterPosition();
            // The middle slot is index 2, so an item at position 7 is centred when the first
            // visible slot is 5, and 7 - 2 = 5 is reported. The offset is always 0.
            if (adapterPosition != RecyclerView.NO_POSITION && times.get(adapterPosition) != null)
                listener.onTimeSelected(adapterPosition - 2, 0);
        });
    }

    @Override
    public int getItemCount() {
        return times.size();
    }

    public static class TimeHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public TimeHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
