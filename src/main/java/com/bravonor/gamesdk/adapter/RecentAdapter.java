/*
 * Binds each game in a list to an item that shows only the name and an icon rounded to 14dp. A
 * tapped item's position goes to the OnItemClickListener set by the caller. Unlike GridAdapter it
 * has no item cap and no null check, so every game in the list is shown and the list must be
 * non-null. GameAdpater uses it for its recent row and turns the position back into an entry of
 * the same list.
 */
package com.bravonor.gamesdk.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class RecentAdapter extends RecyclerView.Adapter {

    public Context context;
    public OnItemClickListener itemClickListener;
    public List<GameInfo> games;

    public RecentAdapter(Context context, List<GameInfo> list) {
        this.context = context;
        this.games = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Every entry is counted, with no upper limit, and the list must be non-null.
        return games.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecentGameViewHolder) {
            RecentGameViewHolder recentGameViewHolder = (RecentGameViewHolder) holder;
            recentGameViewHolder.nameText.setText(games.get(position).getName());
            // Converts 14dp to pixels and drops the fraction in the cast; for example, density 2.5
            // gives 35px.
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());//将dp圆角转成px

            // The error and placeholder drawables are set in the opposite order from DailyAdapter.
            // Both are options on the same request, so the order does not change the result.
            Glide.with(context)
                    .load(games.get(position).getIcon())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(px)).error(R.drawable.load_fail_small).placeholder(R.drawable.loading_small))
                    .into(recentGameViewHolder.icon);
            // The position passed on is the index into games, which GameAdpater uses on the same
            // list to find the tapped game.
            recentGameViewHolder.container.setOnClickListener(new View.OnClickListener() {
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_recent_game_detail, null);
        return new RecentGameViewHolder(view);
    }

    /**
     * Resolves the icon, name and tap container once when the item view is inflated.
     */
    public class RecentGameViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView nameText;
        public LinearLayout container;

        public RecentGameViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.recent_game_detail_icon);
            nameText = itemView.findViewById(R.id.recent_game_detail_name);
            container = itemView.findViewById(R.id.ll_recent_game_detail);
        }
    }
}
