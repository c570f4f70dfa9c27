package game.center.core.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for the game center SDK's search history adapter: one cell per saved keyword.
 */
public class HistoryAdapter extends BaseAdapter {

    public Context context;
    public List<String> historys;

    public HistoryAdapter(Context context, List<String> historys) {
        this.context = context;
        this.historys = historys;
    }

    @Override
    public int getCount() {
        return historys.size();
    }

    @Override
    public String getItem(int position) {
        return historys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView keyword = convertView == null ? new TextView(context) : (TextView) convertView;
        keyword.setGravity(Gravity.CENTER);
        keyword.setSingleLine();
        keyword.setPadding(8, 16, 8, 16);
        keyword.setText(historys.get(position));
        return keyword;
    }
}
