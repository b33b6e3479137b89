/*
 * Shows a flat list of avatar entries in a RecyclerView, three per row, and hands clicks to an
 * optional selection listener. Row r covers items 3r, 3r+1 and 3r+2. Binding loads each present
 * entry's avatar URL through ImageLoader into one of the holder's three image views and attaches a
 * slot-specific click listener. That listener finds the tapped item from the holder's adapter
 * position at click time.
 */
package profile.avatars;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.core2.LayoutIds;
import app.core2.ViewIds;
import app.model2.ChatOrder;
import app.model2.ColorSettings;
import app.model2.QuizSession;
import app.session.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AvatarAdapter
        extends RecyclerView.Adapter {

    /**
     * May be null; the slot listeners then ignore clicks.
     */
    public AvatarSelectionListener listener;

    /**
     * Entries are read by index at bind and click time, and the row count is derived from the
     * list's size.
     */
    public List<ChatOrder> items = new ArrayList<>();

    public AvatarAdapter() {
        QuizSession.getCurrent();
        ColorSettings.getFirstInstance();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rootView = inflater.inflate(LayoutIds.item_avatars, parent, false);
        return new AvatarViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AvatarViewHolder avatarViewHolder = (AvatarViewHolder) holder;

        // The first slot always has an item, because any row r below ceil(n/3) satisfies 3r < n;
        // for example, n = 7 and r = 2 give index 6.
        ImageLoader.getInstance().loadUrlFitted(avatarViewHolder.imageFirst, items.get(position * 3).getAvatarUrl());
        avatarViewHolder.imageFirst.setOnClickListener(new AvatarFirstListener(this, avatarViewHolder));

        // The last row may be partial; with 7 items, row 2 has only its first slot, so the other
        // two slots are cleared of any image and listener left from an earlier bind.
        if (avatarViewHolder.getAdapterPosition() * 3 + 1 < items.size()) {
            ImageLoader.getInstance().loadUrlFitted(avatarViewHolder.imageSecond, items.get(avatarViewHolder.getAdapterPosition() * 3 + 1).getAvatarUrl());
            avatarViewHolder.imageSecond.setOnClickListener(new AvatarSecondListener(this, avatarViewHolder));
        } else {
            avatarViewHolder.imageSecond.setImageDrawable(null);
            avatarViewHolder.imageSecond.setOnClickListener(null);
        }

        if (avatarViewHolder.getAdapterPosition() * 3 + 2 < items.size()) {
            ImageLoader.getInstance().loadUrlFitted(avatarViewHolder.imageThird, items.get(avatarViewHolder.getAdapterPosition() * 3 + 2).getAvatarUrl());
            avatarViewHolder.imageThird.setOnClickListener(new AvatarThirdListener(this, avatarViewHolder));
        } else {
            avatarViewHolder.imageThird.setImageDrawable(null);
            avatarViewHolder.imageThird.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // Rounds up so a partial last row still appears: 7 items give ceil(2.33) = 3 rows, 6 items
        // give 2, and an empty list gives 0.
        return (int) Math.ceil(items.size() / 3D);
    }

    public static class AvatarViewHolder
            extends RecyclerView.ViewHolder {

        /**
         * Image views for the row's three slots, looked up once when the holder is created.
         */
        public ImageView imageFirst;
        public ImageView imageSecond;
        public ImageView imageThird;

        public AvatarViewHolder(View view) {
            super(view);
            ColorSettings.getFirstInstance();

            imageFirst = view.findViewById(ViewIds.img_item_avatar_1);
            imageSecond = view.findViewById(ViewIds.img_item_avatar_2);
            imageThird = view.findViewById(ViewIds.img_item_avatar_3);
        }
    }
}
