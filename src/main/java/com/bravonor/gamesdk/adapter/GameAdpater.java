/*
 * Drives an outer vertical list in which each ModuleSection becomes one row, and one footer row is
 * appended after the last section. getItemViewType maps a row to the section's view type (0 to 4)
 * or to the footer sentinel, and onCreateViewHolder inflates the matching layout. onBindViewHolder
 * sets the row title and then either nests a child adapter over the section's games or, for the
 * single-game row, fills the views from the first game directly. Taps on any game go to
 * openGameDetail with the GameInfo and the section's module ID, and the more links go to
 * openMoreModule. Both methods start an activity through the shared intent field.
 */
package com.bravonor.gamesdk.adapter;

import app.game.base.adapter.SpecialGridAdapter;
import app.game.base.util.SdkConfig;
import game.center.core.util.ClickUtils;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bravonor.gamesdk.R;
import com.bravonor.gamesdk.activity.DetailActivity;
import com.bravonor.gamesdk.activity.MoreActivity;
import com.bravonor.gamesdk.beans.GameInfo;
import com.bravonor.gamesdk.view.gridItemDecoration;
import com.bravonor.gamesdk.view.myGridView;
import com.bravonor.gamesdk.view.spacesItemDecoration;

import lib.game.core.listener.OnItemClickListener;
import lib.game.core.model.ModuleSection;

import java.util.List;

public class GameAdpater extends RecyclerView.Adapter {

    /**
     * Sentinel view type for the trailing footer row. It matches case -1 in onCreateViewHolder and
     * has to stay outside the 0 to 4 range that sections use.
     */
    public int footerViewType = -1;
    public Context context;
    /**
     * Shared by openGameDetail and openMoreModule. Each of them replaces it with a new Intent
     * before starting the activity.
     */
    public Intent intent;
    /**
     * Kept by reference. The row count comes from its size, so the list must be non-null.
     */
    public List<ModuleSection> sections;

    public GameAdpater(Context context, List<ModuleSection> sections) {
        this.context = context;
        this.sections = sections;
    }

    //跳转游戏详情
    public void openGameDetail(GameInfo gameInfo, int moduleId) {
        // The detail screen starts only when ClickUtils.isFastClick() returns false; otherwise the
        // tap is dropped.
        if (!ClickUtils.isFastClick()) {
            intent = new Intent(context, DetailActivity.class);
            intent.putExtra("gameInfo", gameInfo);
            // The template ID is read from the static SdkConfig value at the moment of the tap,
            // not taken from the section.
            intent.putExtra("templateId", SdkConfig.templateId);
            intent.putExtra("moduleId", moduleId);
            context.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        // One row per section plus the footer. With 3 sections this returns 4, and an empty list
        // still returns 1, so the footer always shows.
        return sections.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer test has to come first. With 3 sections, position 3 gives 3 + 1 == 4 and
        // returns footerViewType, whereas sections.get(3) would be out of range.
        if (position + 1 == getItemCount())
            return footerViewType;
        return sections.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each branch checks the holder's class rather than the view type. Footer and empty
        // holders match no branch and keep only their inflated layout.
        if (holder instanceof DailyRecycleViewHolder) {//每日游戏
            DailyRecycleViewHolder dailyRecycleViewHolder = (DailyRecycleViewHolder) holder;
            dailyRecycleViewHolder.titleText.setText(sections.get(position).getTitle());
            // A new layout manager and child adapter are built on every bind, so a reused row
            // shows the current section's games and not the games it held before.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // addItemDecoration adds to any existing decorations. Without this count check, each
            // rebind of a reused row would stack another spacesItemDecoration.
            if (dailyRecycleViewHolder.recyclerView.getItemDecorationCount() == 0) {
                dailyRecycleViewHolder.recyclerView.addItemDecoration(new spacesItemDecoration(context, 13));
            }
            dailyRecycleViewHolder.recyclerView.setLayoutManager(linearLayoutManager);
            //同一模块的游戏列表
            List<GameInfo> list = sections.get(position).getGameList();
            //点击游戏后显示的模块ID
            int moduleId = sections.get(position).getModuleId();
            DailyAdapter dailyAdapter = new DailyAdapter(context, list);
            dailyRecycleViewHolder.recyclerView.setAdapter(dailyAdapter);
            // The inner position indexes list, the same list the child adapter displays, so
            // list.get(position) returns the tapped game.
            dailyAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    openGameDetail(list.get(position), moduleId);//跳转详情
                }
            });
        }
        if (holder instanceof GridViewHolder) {//大宫格
            GridViewHolder gridViewHolder = (GridViewHolder) holder;
            gridViewHolder.titleText.setText(sections.get(position).getTitle());
            // Three fixed columns. Because GridAdapter shows at most 9 items, this grid has at
            // most three rows.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false);
            // The same guard against stacking decorations on rebind, here for gridItemDecoration.
            if (gridViewHolder.recyclerView.getItemDecorationCount() == 0) {
                gridViewHolder.recyclerView.addItemDecoration(new gridItemDecoration(context, 4));
            }
            gridViewHolder.recyclerView.setLayoutManager(gridLayoutManager);
            //同一模块的游戏列表
            List<GameInfo> list = sections.get(position).getGameList();
            //点击游戏后显示的模块ID
            int moduleId = sections.get(position).getModuleId();
            GridAdapter gridAdapter = new GridAdapter(context, list);
            gridViewHolder.recyclerView.setAdapter(gridAdapter);
            gridAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    openGameDetail(list.get(position), moduleId);//跳转详情
                }
            });
        }
        if (holder instanceof RecentViewHolder) {//新游速递
            RecentViewHolder recentViewHolder = (RecentViewHolder) holder;
            recentViewHolder.titleText.setText(sections.get(position).getTitle());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            if (recentViewHolder.recyclerView.getItemDecorationCount() == 0) {
                recentViewHolder.recyclerView.addItemDecoration(new spacesItemDecoration(context, 13));
            }
            recentViewHolder.recyclerView.setLayoutManager(linearLayoutManager);
            //同一模块的游戏列表
            List<GameInfo> list = sections.get(position).getGameList();
            //点击游戏后显示的模块ID
            int moduleId = sections.get(position).getModuleId();
            RecentAdapter recentAdapter = new RecentAdapter(context, list);
            recentViewHolder.recyclerView.setAdapter(recentAdapter);
            recentAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    openGameDetail(list.get(position), moduleId);//跳转详情
                }
            });
            //新游模块显示查看更多
            recentViewHolder.allGameText.setVisibility(View.VISIBLE);
            recentViewHolder.allGameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the outer section index captured at bind time, so the title and
                    // moduleId both come from the section this row shows.
                    openMoreModule(sections.get(position).getTitle(), moduleId);
                }
            });
        }
        if (holder instanceof SpecialGridViewHolder) {//非标准宫格
            SpecialGridViewHolder specialGridViewHolder = (SpecialGridViewHolder) holder;
            specialGridViewHolder.titleText.setText(sections.get(position).getTitle());
            //同一模块的游戏列表
            List<GameInfo> list = sections.get(position).getGameList();
            //点击游戏后显示的模块ID
            int moduleId = sections.get(position).getModuleId();
            // This row uses a grid with its own adapter and an AdapterView.OnItemClickListener, so
            // no layout manager or item decoration is set.
            SpecialGridAdapter specialGridAdapter = new SpecialGridAdapter(context, list);
            specialGridViewHolder.gridView.setAdapter(specialGridAdapter);
            specialGridViewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    openGameDetail(list.get(position), moduleId);//跳转详情
                }
            });
            // Only the value 1 shows the link, and any other value hides it. Hiding it explicitly
            // matters because a reused holder may still be showing the link from an earlier
            // section.
            if (sections.get(position).getShowMore() == 1) {//标记为1时显示查看更多
                specialGridViewHolder.allGameText.setVisibility(View.VISIBLE);
            } else {
                specialGridViewHolder.allGameText.setVisibility(View.GONE);
            }
            // The listener is attached even when the link is GONE. A gone view receives no taps,
            // so the listener only takes effect once the link is shown.
            specialGridViewHolder.allGameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMoreModule(sections.get(position).getTitle(), moduleId);
                }
            });
        }
        // Requires the section's game list to hold at least one game. Only the first entry is
        // used, and its subtitle fills playNumText.
        if (holder instanceof BigPicViewHolder) {//仅显示一款游戏的模块列表
            BigPicViewHolder bigPicViewHolder = (BigPicViewHolder) holder;
            bigPicViewHolder.nameText.setText(((GameInfo) sections.get(position).getGameList().get(0)).getName());
            bigPicViewHolder.descText.setText(((GameInfo) sections.get(position).getGameList().get(0)).getGameDesc());
            bigPicViewHolder.playNumText.setText(((GameInfo) sections.get(position).getGameList().get(0)).getSubtitle());
            // The same 14dp-to-pixels conversion as the other adapters. It rounds the large
            // picture, while the icon is cropped to a circle.
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());//将dp圆角转成px

            Glide.with(context)
                    .load(((GameInfo) sections.get(position).getGameList().get(0)).getIcon())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.loading_round).error(R.drawable.load_fail_round))
                    .into(bigPicViewHolder.iconImage);
            Glide.with(context)
                    .load(((GameInfo) sections.get(position).getGameList().get(0)).getPic())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(px)).placeholder(R.drawable.loading_big).error(R.drawable.load_fail_big))
                    .into(bigPicViewHolder.picImage);
            bigPicViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the game and the module ID from sections when the tap happens,
                    // rather than capturing them at bind time.
                    openGameDetail((GameInfo) sections.get(position).getGameList().get(0), sections.get(position).getModuleId());
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 0 to 4 come from sections and -1 from the footer. Any other value gets an empty
        // layout, so an unrecognised type still produces a row.
        switch (viewType) {
            case 0://每日游戏列表
                View view1 = LayoutInflater.from(context).inflate(R.layout.item_recycle_daily_type, null);
                return new DailyRecycleViewHolder(view1);
            case 1://大宫格
                View view2 = LayoutInflater.from(context).inflate(R.layout.item_recycle_type, null);
                return new GridViewHolder(view2);
            case 2://新游速递
                View view3 = LayoutInflater.from(context).inflate(R.layout.item_recent_type, null);
                return new RecentViewHolder(view3);
            case 3://非标宫格
                View view4 = LayoutInflater.from(context).inflate(R.layout.item_specialgrid_type, null);
                return new SpecialGridViewHolder(view4);
            case 4://仅显示一款游戏的模块列表
                View view5 = LayoutInflater.from(context).inflate(R.layout.item_bigpic_type, null);
                return new BigPicViewHolder(view5);
            case -1:
                View view6 = LayoutInflater.from(context).inflate(R.layout.item_footer, null);
                return new FooterViewHolder(view6);
            default:
                View view7 = LayoutInflater.from(context).inflate(R.layout.item_empty, null);
                return new EmptyViewHolder(view7);
        }
    }

    /**
     * Opens the module list screen with the section title and module ID under the keys
     * module_title and module_id, behind the same isFastClick check as openGameDetail.
     */
    public void openMoreModule(String title, int moduleId) {
        if (!ClickUtils.isFastClick()) {
            intent = new Intent(context, MoreActivity.class);
            intent.putExtra("module_title", title);
            intent.putExtra("module_id", moduleId);
            context.startActivity(intent);
        }
    }

    /**
     * Has no bind branch, so the footer shows only what its inflated layout contains.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * The daily and grid holders look up the same view IDs in different layouts, so each layout
     * has to define tv_game_title and recycleview_game_grid.
     */
    public class DailyRecycleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public RecyclerView recyclerView;

        public DailyRecycleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_game_title);
            recyclerView = itemView.findViewById(R.id.recycleview_game_grid);
        }
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public RecyclerView recyclerView;

        public GridViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_game_title);
            recyclerView = itemView.findViewById(R.id.recycleview_game_grid);
        }
    }

    public class RecentViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public RecyclerView recyclerView;
        public TextView allGameText;

        public RecentViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_game_title);
            recyclerView = itemView.findViewById(R.id.recycleview_game_recent);
            allGameText = itemView.findViewById(R.id.tv_all_game);
        }
    }

    public class SpecialGridViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public myGridView gridView;
        public TextView allGameText;

        public SpecialGridViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_game_title);
            gridView = itemView.findViewById(R.id.recycleview_game_special);
            allGameText = itemView.findViewById(R.id.tv_all_game);
        }
    }

    /**
     * Used for any view type that the switch does not recognise. No bind branch fills it.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * container is the tap target that opens the details of the section's first game.
     */
    public class BigPicViewHolder extends RecyclerView.ViewHolder {
        public ImageView picImage;
        public ImageView iconImage;
        public TextView nameText;
        public TextView descText;
        public TextView playNumText;
        public RelativeLayout container;

        public BigPicViewHolder(@NonNull View itemView) {
            super(itemView);
            picImage = itemView.findViewById(R.id.iv_big_pic);
            iconImage = itemView.findViewById(R.id.iv_big_game_icon);
            nameText = itemView.findViewById(R.id.iv_big_game_name);
            descText = itemView.findViewById(R.id.iv_big_game_desc);
            playNumText = itemView.findViewById(R.id.tv_big_name_play_num);
            container = itemView.findViewById(R.id.rl_big_game);
        }
    }
}
