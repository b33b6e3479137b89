/*
 * Reports the third avatar of the clicked row, item 3r+2 for row r, to the adapter's selection
 * listener when one is set. The adapter attaches this listener only when that item exists.
 */
package profile.avatars;

import android.view.View;

public class AvatarThirdListener
        implements View.OnClickListener {

    public final AvatarAdapter adapter;
    public final AvatarAdapter.AvatarViewHolder holder;

    public AvatarThirdListener(AvatarAdapter instance, AvatarAdapter.AvatarViewHolder holder) {
        adapter = instance;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onAvatarSelected(adapter.items.get(holder.getAdapterPosition() * 3 + 2).getAvatarUrl());
        }
    }
}
