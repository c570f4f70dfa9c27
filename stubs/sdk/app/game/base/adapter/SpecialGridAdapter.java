/*
 * Fills one grid cell per GameInfo with the game's name and its Glide-loaded icon, reusing the
 * cell view it is given when there is one.
 */
package app.game.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bravonor.gamesdk.R;
import com.bravonor.gamesdk.beans.GameInfo;

import java.util.List;

/**
 * Stand-in for the game center SDK's special grid adapter: one cell per game of the section, with
 * its icon and name. Taps are handled by the grid's item listener.
 */
public class SpecialGridAdapter extends BaseAdapter {

    public Context context;
    public List<GameInfo> games;

    public SpecialGridAdapter(Context context, List<GameInfo> games) {
        this.context = context;
        this.games = games;
    }

    @Override
    public int getCount() {
        return games.size();
    }

    @Override
    public GameInfo getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recent_game_detail, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.recent_game_detail_name)).setText(games.get(position).getName());
        Glide.with(context)
                .load(games.get(position).getIcon())
                .apply(RequestOptions.placeholderOf(R.drawable.loading_small).error(R.drawable.load_fail_small))
                .into((ImageView) convertView.findViewById(R.id.recent_game_detail_icon));
        return convertView;
    }
}
