package com.bravonor.gamesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravonor.gamesdk.R;

/**
 * Stand-in for the game center SDK's paged list view. While loading more is enabled it ends with a
 * "load more" footer; a tap on the footer, or scrolling to the end, asks the listener for the next
 * page and shows "loading" until stopLoadMore. Pull-to-refresh is not drawn: the screens switch it
 * off.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private XListViewListener listener;
    private final TextView footer;
    private boolean pullLoadEnable;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
        footer.setText(R.string.gamecenter_load_more);
        footer.setOnClickListener(v -> startLoadMore());
        setOnScrollListener(this);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
    }

    public void setPullLoadEnable(boolean enable) {
        if (enable && !pullLoadEnable) {
            addFooterView(footer);
        } else if (!enable && pullLoadEnable) {
            removeFooterView(footer);
        }
        pullLoadEnable = enable;
    }

    public void stopLoadMore() {
        footer.setText(R.string.gamecenter_load_more);
    }

    private void startLoadMore() {
        if (pullLoadEnable && listener != null) {
            footer.setText(R.string.gamecenter_loading);
            listener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
