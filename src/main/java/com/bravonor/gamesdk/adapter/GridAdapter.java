/*
 * Shows at most nine games from a list as grid cells, each with a name, a subtitle and a picture
 * rounded to 8dp. A tapped cell's position goes to the OnItemClickListener set by the caller.
 * GameAdpater places this adapter in a three-column GridLayoutManager and turns the position back
 * into an entry of the same list to open the game's details.
 */
package com.bravonor.gamesdk.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bravonor.gamesdk.R;
import com.bravonor.gamesdk.beans.GameInfo;

import lib.game.core.listener.OnItemClickListener;

import java.util.List;

public class GridAdapter extends RecyclerView.Adapter {

    public Context context;
    public OnItemClickListener itemClickListener;
    /**
     * May be null; getItemCount treats null as empty, so no cell is bound and games.get is never
     * reached.
     */
    public List<GameInfo> games;

    public GridAdapter(Context context, List<GameInfo> list) {
        this.context = context;
        this.games = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // The count is capped at nine: 12 games give 9, 5 games give 5, and null gives 0.
        // Positions 9 and above are never bound, so any extra games stay hidden.
        if (games == null)
            return 0;
        if (games.size() >= 9)
            return 9;
        return games.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GridGameViewHolder) {
            GridGameViewHolder gridGameViewHolder = (GridGameViewHolder) holder;
            gridGameViewHolder.nameText.setText(games.get(position).getName());
            gridGameViewHolder.numText.setText(games.get(position).getSubtitle());
            // An 8dp radius, smaller than the 14dp used by the other adapters. At density 2.0 it
            // becomes 16px, and the int cast drops any fraction.
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());//将dp圆角转成px
            // Loads the game's picture rather than its icon, with the long placeholder and the
            // long failure drawable.
            Glide.with(context)
                    .load(games.get(position).getPic())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(px)).placeholder(R.drawable.loading_long).error(R.drawable.load_fail_long))
                    .into(gridGameViewHolder.icon);
            // The captured position is always below nine, so it points to the same entry whose
            // name and picture this cell shows.
            gridGameViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(position);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_grid_game_detail, null);
        return new GridGameViewHolder(view);
    }

    /**
     * Resolves the picture, name, subtitle and tap container once when the cell view is inflated.
     */
    public class GridGameViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView nameText;
        public TextView numText;
        public RelativeLayout container;

        public GridGameViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.grid_game_detail_icon);
            nameText = itemView.findViewById(R.id.grid_game_detail_name);
            numText = itemView.findViewById(R.id.grid_game_detail_num);
            container = itemView.findViewById(R.id.rl_grid_game);
        }
    }
}
