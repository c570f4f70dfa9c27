package game.center.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bravonor.gamesdk.R;
import com.bravonor.gamesdk.activity.DetailActivity;
import com.bravonor.gamesdk.beans.GameInfo;

import app.game.base.util.SdkConfig;
import game.center.core.util.Constants;

import java.util.List;

/**
 * Stand-in for the game center SDK's game list adapter: one row per game with its icon, name and
 * subtitle. On a module's page (type Constants.TYPE_MORE) a row tap opens the game's detail page
 * with the module's id; other lists hand taps to openGameDetail themselves.
 */
public class GameListAdapter extends BaseAdapter {

    public Context context;
    public List<GameInfo> games;
    public int moduleId;
    public int type;

    public GameListAdapter(Context context, List<GameInfo> games, int moduleId, int type) {
        this.context = context;
        this.games = games;
        this.moduleId = moduleId;
        this.type = type;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_game_list, parent, false);
        }
        GameInfo game = games.get(position);
        ((TextView) convertView.findViewById(R.id.game_list_name)).setText(game.getName());
        ((TextView) convertView.findViewById(R.id.game_list_subtitle)).setText(game.getSubtitle());
        Glide.with(context)
                .load(game.getIcon())
                .apply(RequestOptions.placeholderOf(R.drawable.loading_small).error(R.drawable.load_fail_small))
                .into((ImageView) convertView.findViewById(R.id.game_list_icon));
        if (type == Constants.TYPE_MORE) {
            convertView.setOnClickListener(v -> openGameDetail(game));
        }
        return convertView;
    }

    /** Opens DetailActivity with the extras GameAdpater gives it. */
    public void openGameDetail(GameInfo gameInfo) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("gameInfo", gameInfo);
        intent.putExtra("templateId", SdkConfig.templateId);
        intent.putExtra("moduleId", moduleId);
        context.startActivity(intent);
    }
}
