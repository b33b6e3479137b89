/*
 * RecyclerView adapter for a ranking list of player profiles: setItems copies the given list and
 * refreshes, and each row shows a rank, a display name and formatted points. The first three rows
 * get a gold, silver or bronze tint on rank, name and icon; later rows hide the icon and use black
 * text.
 */
package app.document.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import app.core2.ColorRes;
import app.core2.LayoutIds;
import app.core2.ViewIds;
import app.model2.PlayerProfile;
import app.session.FontProvider;
import app.content.marker.Displayable;

import java.util.ArrayList;

public class RankingAdapter extends RecyclerView.Adapter implements Displayable {

    public Context context;
    public ArrayList<PlayerProfile> items;

    public RankingAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Copies into a new list, so later changes to the caller's list do not reach the adapter until
     * setItems is called again.
     */
    public void setItems(ArrayList<PlayerProfile> items){
        this.items = new ArrayList<>();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_game_ranking, parent, false);
        RankingViewHolder rvh = new RankingViewHolder(view);
        return rvh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RankingViewHolder rvh = (RankingViewHolder) holder;
        PlayerProfile item = items.get(position);

        // The rank is one-based: position 0 shows "1º" and position 9 shows "10º".
        rvh.rankView.setText(String.format("%sº", position+1));

        // First and last name are joined with no separator, and a missing value or the text "null"
        // counts as empty, so first "A" with last null gives "A".
        String nameString = orEmpty(item.values.get(item.playerTable.nameColumn))
                            + orEmpty(item.values.get(item.playerTable.lastNameColumn));

        // If both name parts are empty or blank, the username is shown instead.
        if(AppUtils.isNullOrBlank(nameString)) {
            nameString = (String) item.values.get(item.playerTable.usernameColumn);
        }
        rvh.nameView.setText(nameString);
        // Points come from columnValues, not values, and must be an Integer for this cast to
        // succeed.
        rvh.pointsView.setText(AppUtils.formatPoints(context, ((int) item.columnValues.get(item.playerTable.pointsColumn))) );

        // Positions 0, 1 and 2 map to gold, silver and bronze; the else branch hides the icon and
        // resets the colours because holders are recycled and may still carry the medal styling of
        // an earlier row.
        if(position < 3){
            rvh.iconView.setVisibility(View.VISIBLE);
            if(position == 0){
                rvh.rankView.setTextColor(context.getResources().getColor(ColorRes.rankingGold));
                rvh.nameView.setTextColor(context.getResources().getColor(ColorRes.rankingGold));
                rvh.iconView.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(ColorRes.rankingGold), PorterDuff.Mode.SRC_IN));
            }
            else if(position == 1){
                rvh.rankView.setTextColor(context.getResources().getColor(ColorRes.rankingSilver));
                rvh.nameView.setTextColor(context.getResources().getColor(ColorRes.rankingSilver));
                rvh.iconView.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(ColorRes.rankingSilver), PorterDuff.Mode.SRC_IN));
            }
            else{
                rvh.rankView.setTextColor(context.getResources().getColor(ColorRes.rankingBronze));
                rvh.nameView.setTextColor(context.getResources().getColor(ColorRes.rankingBronze));
                rvh.iconView.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(ColorRes.rankingBronze), PorterDuff.Mode.SRC_IN));            }
        }
        else {
            rvh.iconView.setVisibility(View.GONE);
            rvh.rankView.setTextColor(Color.BLACK);
            rvh.nameView.setTextColor(Color.BLACK);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Treats null and the literal string "null" as empty; any other value must be a String or the
     * cast throws.
     */
    private static String orEmpty(Object value) {
        return value == null || "null".equals(value) ? "" : (String) value;
    }

    /**
     * Looks up the four row views once per holder and sets their fonts, so binding only changes
     * text, colour and icon.
     */
    public static class RankingViewHolder extends RecyclerView.ViewHolder {

        public TextView rankView;
        public TextView nameView;
        public TextView pointsView;
        public ImageView iconView;

        public RankingViewHolder(View itemView) {
            super(itemView);
            rankView = itemView.findViewById(ViewIds.tv_rank);
            nameView = itemView.findViewById(ViewIds.tv_name);
            pointsView = itemView.findViewById(ViewIds.tv_points);
            iconView = itemView.findViewById(ViewIds.iv_icon);

            rankView.setTypeface(FontProvider.getInstance().bold);
            nameView.setTypeface(FontProvider.getInstance().bold);
            pointsView.setTypeface(FontProvider.getInstance().regular);
        }
    }



}
