/*
 * Reports the URL of the first avatar in the clicked row to the adapter's selection listener, if
 * one is set. The row is read from the holder's current adapter position.
 */
package profile.avatars;

import android.view.View;

public class AvatarFirstListener
        implements View.OnClickListener {

    public final AvatarAdapter adapter;
    public final AvatarAdapter.AvatarViewHolder holder;

    public AvatarFirstListener(AvatarAdapter instance, AvatarAdapter.AvatarViewHolder holder) {
        adapter = instance;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onAvatarSelected(adapter.items.get(holder.getAdapterPosition() * 3).getAvatarUrl());
        }
    }
}
