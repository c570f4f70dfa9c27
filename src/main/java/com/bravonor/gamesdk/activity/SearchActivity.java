/*
 * Searches games by keyword and shows matches in a paged XListView, or games the server suggests
 * when nothing matches. It also keeps a search history as a JSON list in shared preferences.
 * Typing is debounced: onTextChanged cancels the pending Timer and afterTextChanged schedules a
 * new search one second later, while the keyboard's search action searches at once and records the
 * text in history. Both paths go through search and loadPage to HttpHelper. Its callbacks fill
 * resultGames or suggestGames and switch which of the history, result, suggestion and tip panels
 * is visible.
 */
package com.bravonor.gamesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravonor.gamesdk.R;
import com.bravonor.gamesdk.beans.GameInfo;
import com.bravonor.gamesdk.view.XListView;

import game.center.core.adapter.GameListAdapter;
import game.center.core.adapter.HistoryAdapter;
import game.center.core.net.HttpHelper;
import game.center.core.net.callback.RequestCallback;
import game.center.core.util.ClickUtils;

import sdk.base.common.bean.GameResponse;
import sdk.base.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchActivity extends Activity implements View.OnClickListener, View.OnTouchListener, TextView.OnEditorActionListener, TextWatcher, XListView.XListViewListener, RequestCallback {

    public XListView resultList;
    /**
     * Backs the result list. Page 1 clears it and each later page appends.
     */
    public List<GameInfo> resultGames = new ArrayList<>();
    public GameListAdapter resultAdapter;

    /**
     * Backs the suggestion list. It is replaced wholesale on each response with a total of 0.
     */
    public List<GameInfo> suggestGames = new ArrayList<>();
    public GameListAdapter suggestAdapter;
    public ListView suggestList;


    public EditText searchInput;
    public ImageView clearButton;

    public AlertDialog clearDialog = null;
    public View clearDialogView;

    public TextView clearSureButton;
    public TextView clearCancelButton;

    public GridView historyGrid;
    public LinearLayout noSuggestLayout;
    public LinearLayout historyLayout;
    /**
     * Loaded in loadHistory, appended to by saveHistory and cleared by the dialog's confirm
     * button. The grid adapter reads this same list.
     */
    public List<String>historyList;
    public HistoryAdapter historyAdapter;

    public LinearLayout tipLayout;
    public ImageView tipImage;
    public TextView tipText;

    public ProgressBar progressBar;
    /**
     * Message 0 hides the progress bar. onSuccess sends it so that hiding goes through this
     * handler.
     */
    public android.os.Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==0){
                progressBar.setVisibility(View.GONE);
            }
        }
    };

    public int pageIndex = 1;
    /**
     * The term loadPage sends. It changes only when search accepts a call, so load-more pages
     * reuse the last accepted keyword.
     */
    public String keyword = "";
    public boolean canLoadMore = true;
    /**
     * Holds the most recently scheduled debounce Timer. afterTextChanged replaces it on each
     * non-empty edit, and onTextChanged cancels it.
     */
    public Timer searchTimer = new Timer();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        findViewById(R.id.rl_cancle).setOnClickListener(this);
        findViewById(R.id.iv_delete_history_game).setOnClickListener(this);
        historyLayout = (LinearLayout) findViewById(R.id.ll_search_history);
        historyGrid = (GridView) findViewById(R.id.grid_game_history);
        searchInput = (EditText) findViewById(R.id.et_game_search);
        searchInput = (EditText) findViewById(R.id.et_game_search);
        searchInput.setOnEditorActionListener(this);
        searchInput.addTextChangedListener(this);
        clearButton = (ImageView) findViewById(R.id.iv_clear_search);
        clearButton.setOnClickListener(this);
        resultList = (XListView) findViewById(R.id.list_search_result);
        tipLayout = (LinearLayout) findViewById(R.id.ll_tip);
        tipImage = (ImageView) findViewById(R.id.iv_tip);
        tipText = (TextView) findViewById(R.id.tv_tip);
        progressBar = (ProgressBar) findViewById(R.id.search_ProgressBar);
        resultList.setXListViewListener(this);
        resultList.setPullRefreshEnable(false);
        resultList.setPullLoadEnable(true);
        suggestList = (ListView) findViewById(R.id.list_suggest);

        searchInput.setOnClickListener(this);
        noSuggestLayout = (LinearLayout) findViewById(R.id.ll_nosuggest);
        initClearDialog();
        loadHistory();
        initListViews();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, so the keyboard comes back when returning to this screen.
        showKeyboard(searchInput);
    }

    public void showKeyboard(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks for the keyboard to be shown whenever the window
        // gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * search runs on the UI thread, also for the debounce timer. When ClickUtils.isFastClick()
     * reports a repeat, the call is dropped and keyword keeps its old value.
     */
    public void search(String keyword){
        if (!ClickUtils.isFastClick()) {
            this.keyword = keyword;
            pageIndex = 1;
            loadPage(1);
        }
    }

    /**
     * Page 1 empties the shown results before requesting, so a new keyword never mixes with old
     * rows. The keyword is trimmed here, so callers may pass untrimmed text.
     */
    public void loadPage(int pageNo) {
        Log.i("gameData","pageIndex："+pageNo);
        if (pageNo == 1){
            resultGames.clear();
            resultAdapter.notifyDataSetChanged();
        }
        HttpHelper.request(HttpHelper.buildUrl(HttpHelper.buildParams(this,"gameSearch",keyword.trim(),pageNo,"search")),this);
    }



    @SuppressLint("ClickableViewAccessibility")
    public void initClearDialog() {
        // The view is inflated once here and set as the dialog's content each time the dialog
        // opens.
        clearDialogView = View.inflate(this, R.layout.clear_history, null);
        clearDialog = new AlertDialog.Builder(this, R.style.Full_Dialog).create();
        clearDialog.getWindow().setGravity(Gravity.BOTTOM);
        clearDialog.getWindow().setWindowAnimations(R.style.popWindow_animation);
        clearSureButton = (TextView) clearDialogView.findViewById(R.id.tv_sure_clear);
        // Each button gets both listeners: onTouch swaps its pressed background and onClick does
        // the action.
        clearSureButton.setOnTouchListener(this);
        clearSureButton.setOnClickListener(this);
        clearCancelButton = (TextView) clearDialogView.findViewById(R.id.tv_cancle_clear);
        clearCancelButton.setOnTouchListener(this);
        clearCancelButton.setOnClickListener(this);

    }



    public void initListViews(){
        // Both lists open a game's detail page on tap, through the adapter that shows it.
        resultAdapter = new GameListAdapter(this,resultGames,0,0);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                resultAdapter.openGameDetail(resultGames.get(position));
            }
        });
        suggestAdapter = new GameListAdapter(this,suggestGames,0,0);
        suggestList.setAdapter(suggestAdapter);
        suggestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                suggestAdapter.openGameDetail(suggestGames.get(position));
            }
        });
    }



    public void loadHistory(){
        historyList = new ArrayList<>();
        // Stores the preferences object in HttpHelper's static field, which HttpHelper.saveString
        // is then used to write to.
        HttpHelper.preferences = getSharedPreferences("config_jh",MODE_PRIVATE);
        String historys = HttpHelper.preferences.getString("historys","");
        // An empty stored string means no history, which matches the "" that clearing the history
        // writes.
        if (!"".equals(historys)){
            historyList = new Gson().fromJson(historys,new TypeToken<List<String>>(){}.getType());
        }
        // The history panel starts hidden and is shown only when there are saved entries.
        if (historyList != null && historyList.size() > 0){
            historyLayout.setVisibility(View.VISIBLE);
        }
        historyAdapter = new HistoryAdapter(this,historyList);
        historyGrid.setAdapter(historyAdapter);
        historyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shows the spinner, but search may drop the call if ClickUtils treats it as a
                // repeat.
                progressBar.setVisibility(View.VISIBLE);
                search(historyList.get(position));
            }
        });
    }

    public void saveHistory(){
        // Saves the trimmed input text, not the keyword field, so it is called right after search
        // from onEditorAction.
        String history = searchInput.getText().toString().trim();
        if (!"".equals(history)){
            if (historyList.size() > 0){
                // Duplicates are skipped by exact match, so each term is stored once, in
                // first-used order. Example: with ["a","b"], saving "b" changes nothing and saving
                // "c" gives ["a","b","c"].
                boolean exit = false;
                for (int i = 0;i<historyList.size();i++){
                    if (history.equals(historyList.get(i))){
                        exit = true;
                        break;
                    }
                }
                if (!exit){
                    historyList.add(history);
                    historyAdapter.notifyDataSetChanged();
                    // The whole list is rewritten as JSON on each change.
                    HttpHelper.saveString(this,"historys",new Gson().toJson(historyList));
                }
            }else {
                historyList.add(history);
                historyAdapter.notifyDataSetChanged();
                HttpHelper.saveString(this,"historys",new Gson().toJson(historyList));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch checks one id, so a single click runs at most one action.
        if (v.getId() == R.id.rl_cancle){
            // finish is skipped when ClickUtils reports a repeat for this key within 1000.
            if (!ClickUtils.isFastClickOn(R.id.rl_search,1000)){

                this.finish();
            }
        }


        if (v.getId() == R.id.iv_delete_history_game) {
            // Hides the keyboard so it does not cover the dialog, which sits at the bottom.
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            clearDialog.show();
            // The content is set after show because show builds the dialog's own layout, which
            // would otherwise replace it. The width is also changed after show, to span the
            // screen.
            clearDialog.setContentView(clearDialogView);

            WindowManager.LayoutParams lp = clearDialog.getWindow().getAttributes();
            lp.width = ScreenUtils.screenWidth;
            clearDialog.getWindow().setAttributes(lp);
        }

        if (v.getId() == R.id.tv_sure_clear) {
            clearDialog.dismiss();
            historyList.clear();
            // Writing "" makes the next loadHistory treat the history as empty.
            HttpHelper.saveString(this,"historys","");
            historyLayout.setVisibility(View.GONE);
        }

        if (v.getId() == R.id.tv_cancle_clear) {
            clearDialog.dismiss();
        }

        if (v.getId() == R.id.iv_clear_search) {
            // Setting "" fires the TextWatcher, whose empty-text branch restores the history
            // panel.
            searchInput.setText("");
        }
    }



    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH){
            // Results are cleared even when search drops the call as a fast click.
            resultGames.clear();
            resultAdapter.notifyDataSetChanged();
            search(searchInput.getText().toString().trim());
            saveHistory();
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.i("gameData","onTextChanged");
        // Empty or blank text goes back to the idle screen: history if any, with results,
        // suggestions and tip hidden.
        if(!"".equals(searchInput.getText().toString().trim())) {
            clearButton.setVisibility(View.VISIBLE);
        }else {
            clearButton.setVisibility(View.GONE);
            if (historyList.size() > 0){
                historyLayout.setVisibility(View.VISIBLE);
            }
            resultList.setVisibility(View.GONE);
            noSuggestLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.GONE);
        }
        // Runs before afterTextChanged for each edit, so the pending search is cancelled before a
        // new one is scheduled. Example: typing "a" then "b" within the second only searches once,
        // one second after "b".
        if (searchTimer != null){
            searchTimer.cancel();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
       // Any edit starts a fresh search, so paging restarts at 1.
       pageIndex = 1;
        resultList.setVisibility(View.GONE);
        noSuggestLayout.setVisibility(View.GONE);
        if(!"".equals(searchInput.getText().toString().trim())) {
            progressBar.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.GONE);
            // Each edit needs a new Timer, because a cancelled Timer cannot schedule again.
            searchTimer = new Timer();
            searchTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Fires on the Timer's own thread and searches on the UI thread, with the
                    // field's text then, not the text at scheduling time.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("gameData",searchInput.getText().toString());
                            search(searchInput.getText().toString());
                        }
                    });
                }
            }, 1000);
        }else {
            progressBar.setVisibility(View.GONE);
        }
        tipLayout.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }




    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Backgrounds switch on press and release only. Returning false lets the click listener
        // still receive the touch.
        if (v.getId() == R.id.tv_sure_clear){
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                /** 处理手指按下的操作 */
                clearSureButton.setBackground(getResources().getDrawable(R.drawable.bt_sure_history_click));
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                /** 处理手指松开的操作 */
                clearSureButton.setBackground(getResources().getDrawable(R.drawable.bt_sure_history));
            }
        }
        if (v.getId() == R.id.tv_cancle_clear){
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                /** 处理手指按下的操作 */
                clearCancelButton.setBackground(getResources().getDrawable(R.drawable.bt_cancle_history_click));
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                /** 处理手指松开的操作 */
                clearCancelButton.setBackground(getResources().getDrawable(R.drawable.bt_cancle_history));
            }
        }
        return false;
    }


    @Override
    public void onSuccess(int code, Object data) {
        if (code == 1){
            // Reopens the load-more gate and stops the footer before parsing, so both happen for
            // any code-1 reply.
            canLoadMore = true;
            resultList.stopLoadMore();
            handler.sendEmptyMessage(0);
            Gson gson = new Gson();
            GameResponse jsonRootBean = gson.fromJson(data.toString(), GameResponse.class);


            if (jsonRootBean != null && jsonRootBean.getCode() == 200){
                // A total above 0 means real matches. The pull-load example: total 12 with pages
                // of 10 gives 10 < 12 (still on), then 12 (off).
                if (jsonRootBean.getData().getTotal() > 0) {
                    resultGames.addAll(jsonRootBean.getData().getGameList());
                    resultAdapter.notifyDataSetChanged();
                    resultList.setPullLoadEnable(resultGames.size() < jsonRootBean.getData().getTotal());
                    resultList.setVisibility(View.VISIBLE);
                } else {
                    // Nothing matches: the page holds the games the server suggests instead.
                    suggestGames.clear();
                    suggestGames.addAll(jsonRootBean.getData().getGameList());
                    suggestAdapter.notifyDataSetChanged();
                    noSuggestLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        if (code == 1){
            // On the first page the tip hides every other panel, history included.
            if (pageIndex == 1){
                progressBar.setVisibility(View.GONE);
                tipLayout.setVisibility(View.VISIBLE);
                tipImage.setImageResource(R.drawable.no_network);
                tipText.setText("啊哦~ 网络不太给力");
                historyLayout.setVisibility(View.GONE);
                resultList.setVisibility(View.GONE);
                noSuggestLayout.setVisibility(View.GONE);
            } else {
                // Moves pageIndex back so the next load-more asks for the same page again.
                pageIndex--;
                canLoadMore = true;
                resultList.stopLoadMore();
            }
        }
    }

    @Override
    public void onLoadMore() {
        // The gate lets only one page request be pending. A call made while it is closed leaves
        // pageIndex unchanged.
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
