/*
 * Shows each emoji string as a large centered TextView in a RecyclerView and sends a tapped emoji
 * to the PhotoEditorActivity's addEmoji. The adapter keeps the caller's list itself rather than a
 * copy, so that list's size and order drive both getItemCount and binding. Views are built in
 * code, with no layout file.
 */
package editor.adapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenmeren.wikiquiz.photoeditor.PhotoEditorActivity;

import java.util.List;

/**
 * Grid of emoji; a tap places the emoji on the photo being edited.
 */
public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiHolder> {

    /** Marks the screen listing the emoji; the tap itself goes to the editor. */
    public interface OnEmojiClickListener {
    }

    public final PhotoEditorActivity activity;
    public final List<String> emojis;
    /**
     * The listener's interface declares no methods, and taps never pass through it; they go
     * straight to activity.
     */
    public OnEmojiClickListener emojiClickListener;

    public EmojiAdapter(PhotoEditorActivity activity, List<String> emojis) {
        this.activity = activity;
        this.emojis = emojis;
    }

    @Override
    public EmojiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        // Converts 8 dp to pixels and truncates: a density of 2.0 gives 16 px on each side, and
        // 1.5 gives 12.
        int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return new EmojiHolder(view);
    }

    @Override
    public void onBindViewHolder(EmojiHolder holder, int position) {
        // The final local fixes the emoji for this row's listener; a recycled view gets a new
        // listener on every bind, replacing the old one.
        final String emoji = emojis.get(position);
        holder.text.setText(emoji);
        holder.text.setOnClickListener(v -> activity.addEmoji(emoji));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so onBindViewHolder, which reads emojis without a
        // check, is never reached for it.
        return emojis == null ? 0 : emojis.size();
    }

    public static class EmojiHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public EmojiHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
