/*
 * Reports the URL of the middle avatar in the clicked row, item 3r+1 for row r, to the adapter's
 * selection listener when one is set.
 */
package profile.avatars;

import android.view.View;

public class AvatarSecondListener
        implements View.OnClickListener {

    public final AvatarAdapter adapter;
    public final AvatarAdapter.AvatarViewHolder holder;

    public AvatarSecondListener(AvatarAdapter instance, AvatarAdapter.AvatarViewHolder holder) {
        adapter = instance;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onAvatarSelected(adapter.items.get(holder.getAdapterPosition() * 3 + 1).getAvatarUrl());
        }
    }
}
