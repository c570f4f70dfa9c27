/*
 * Shows a paged list of games for one module, whose id and title come from the launching Intent.
 * onCreate requests page 1, and each load-more gesture on the XListView asks for the next page
 * through onLoadMore. HttpHelper replies through onSuccess or onFailure. These append games to the
 * list the adapter shows, reopen the canLoadMore gate, and on a failed later page step pageIndex
 * back. Pull refresh is turned off, so rows only ever grow by appended pages.
 */
package com.bravonor.gamesdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.bravonor.gamesdk.R;
import com.bravonor.gamesdk.beans.GameInfo;
import com.bravonor.gamesdk.view.XListView;

import game.center.core.adapter.GameListAdapter;
import game.center.core.net.HttpHelper;
import game.center.core.net.callback.RequestCallback;
import game.center.core.util.Constants;

import sdk.base.common.bean.GameResponse;

import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends Activity implements View.OnClickListener, XListView.XListViewListener, RequestCallback {


    public String title;
    /**
     * Defaults to 0 when the Intent has no "module_id" extra. It is sent as the search term and
     * also handed to the adapter.
     */
    public int moduleId;
    public TextView moreNameView;

    public ProgressBar progressBar;

    public GameListAdapter adapter;
    public XListView listView;
    /**
     * Shared with the adapter, which reads it directly. Responses append to it, so rows accumulate
     * page by page and notifyDataSetChanged must follow each change.
     */
    public List<GameInfo> games = new ArrayList<>();



    public LinearLayout tipLayout;
    public ImageView tipImage;
    public TextView tipText;
    /**
     * Starts at 1 to match the first loadPage(1) in onCreate, is raised by onLoadMore, and is
     * lowered again when that page fails.
     */
    public int pageIndex = 1;
    /**
     * Gate for load-more: onLoadMore closes it, and a response opens it again, so only
     * one page request is pending at a time.
     */
    public boolean canLoadMore = true;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        title = getIntent().getStringExtra("module_title");
        moduleId = getIntent().getIntExtra("module_id",0);
        findViewById(R.id.rl_back).setOnClickListener(this);
        tipLayout = (LinearLayout) findViewById(R.id.ll_tip);
        tipImage = (ImageView) findViewById(R.id.iv_tip);
        tipText = (TextView) findViewById(R.id.tv_tip);


        moreNameView = (TextView) findViewById(R.id.tv_more_name);
        moreNameView.setText(title);
        progressBar = (ProgressBar) findViewById(R.id.more_game_ProgressBar);
        listView = (XListView) findViewById(R.id.list_more_game);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        adapter = new GameListAdapter(MoreActivity.this,games,moduleId,Constants.TYPE_MORE);
        listView.setAdapter(adapter);


        // First request. pageIndex already starts at 1 for it.
        loadPage(1);

    }


    /**
     * Builds the "gameSearch" parameters from the module id as text, the page number and "more",
     * then sends them with this activity as the callback.
     */
    public void loadPage(int pageNo) {
        HttpHelper.request(HttpHelper.buildUrl(HttpHelper.buildParams(this,"gameSearch",String.valueOf(moduleId),pageNo,"more")),this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back){
            this.finish();
        }
    }

    @Override
    public void onSuccess(int code, Object data) {
        // Only code 1 is acted on; other codes change nothing on screen.
        if (code == 1){
            progressBar.setVisibility(View.GONE);
            canLoadMore = true;
            listView.stopLoadMore();
            Gson gson = new Gson();
            GameResponse jsonRootBean = gson.fromJson(data.toString(), GameResponse.class);


            if (jsonRootBean != null && jsonRootBean.getCode() == 200){
                // Example: with a total of 25 and pages of 10, the list reaches 10 and then 20
                // with load-more still on, and at 25 it is turned off.
                games.addAll(jsonRootBean.getData().getGameList());
                adapter.notifyDataSetChanged();
                // Loading more stops once every game of the module is listed.
                listView.setPullLoadEnable(games.size() < jsonRootBean.getData().getTotal());
            }
        }
    }

    @Override
    public void onFailure(int code, String errorMsg) {
        if (code == 1){
            // A failed first page leaves nothing to show, so a full no-network tip replaces the
            // content. A failed later page instead moves pageIndex back, so the next load-more
            // asks for the same page again.
            if (pageIndex == 1){
                progressBar.setVisibility(View.GONE);
                tipLayout.setVisibility(View.VISIBLE);
                tipImage.setImageResource(R.drawable.no_network);
                tipText.setText("啊哦~ 网络不太给力");
            } else {
                pageIndex--;
                canLoadMore = true;
                listView.stopLoadMore();
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Example: while page 2 is pending the gate is closed, so a second call leaves pageIndex
        // at 2 and sends nothing.
        if (canLoadMore) {
            pageIndex++;
            loadPage(pageIndex);
        }
        canLoadMore = false;
    }

    @Override
    public void onRefresh() {

    }
}
