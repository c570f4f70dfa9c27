/*
 * Binds a list of GameInfo entries to item views that show a name, a date and a rounded icon. A
 * tap on an item passes that item's position to a caller-supplied OnItemClickListener. The caller
 * constructs the adapter with a context and a list, then sets the listener. GameAdpater does this
 * for its daily row and turns the position back into an entry of the same list.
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

public class DailyAdapter extends RecyclerView.Adapter {

    public Context context;
    public OnItemClickListener itemClickListener;
    /**
     * Kept by reference. getItemCount reads its size directly, so the list must be non-null, and
     * each entry becomes one item.
     */
    public List<GameInfo> games;

    public DailyAdapter(Context context, List<GameInfo> list) {
        this.context = context;
        this.games = list;
    }

    /**
     * Must be called before any item can be tapped, because the click handler calls this listener
     * directly.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DailyGameViewHolder) {
            DailyGameViewHolder dailyGameViewHolder = (DailyGameViewHolder) holder;
            dailyGameViewHolder.nameText.setText(games.get(position).getName());
            dailyGameViewHolder.dateText.setText(games.get(position).getGameDate());
            // Converts a 14dp corner radius to pixels for the current screen density. For example,
            // density 3.0 gives 42px, and the int cast drops any fraction.
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());//将dp圆角转成px

            Glide.with(context)
                    .load(games.get(position).getIcon())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(px)).placeholder(R.drawable.loading_small).error(R.drawable.load_fail_small))
                    .into(dailyGameViewHolder.icon);
            // The handler captures the position given to this bind. A reused holder is rebound
            // with a new listener, so a tap always reports the index of the entry currently shown.
            dailyGameViewHolder.container.setOnClickListener(new View.OnClickListener() {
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_daily_game_detail, null);
        return new DailyGameViewHolder(view);
    }

    /**
     * Looks up the four child views once when the item is inflated, so binding only sets content
     * and does not search the view tree again.
     */
    public class DailyGameViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView nameText;
        public TextView dateText;
        public LinearLayout container;

        public DailyGameViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.daily_game_detail_icon);
            nameText = itemView.findViewById(R.id.daily_game_detail_name);
            dateText = itemView.findViewById(R.id.daily_game_detail_num);
            container = itemView.findViewById(R.id.ll_daily_game_detail);
        }
    }
}
