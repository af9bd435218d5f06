/*
 * Search screen that shows hot keys read from the hotkey.json asset and a search history kept in
 * the "historyList" SharedPreferences file, each in a two-column grid. Tapping a hot key, a
 * history entry or the search button goes through beginSearch. When the network is available,
 * beginSearch opens SearchResultActivity with the key, moves the key to the front of the history,
 * saves it and closes this screen. The history grid can be collapsed to four entries or expanded,
 * and a delete mode removes single entries and saves the change at once. initData must run before
 * initViews, because the adapters keep the list objects that initData assigns.
 */
package com.example.administrator.presentor.Search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.presentor.R;
import com.example.administrator.presentor.Search.SearchResult.SearchResultActivity;
import com.example.administrator.presentor.bean.HotKey;
import com.example.administrator.presentor.library.BaseActivitySwipeBack;
import com.example.administrator.presentor.library.ClearEditText;
import com.example.administrator.presentor.util.HelperUtil;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchActivity extends BaseActivitySwipeBack {

    private Context mContext;
    private RecyclerView recyclerViewHotKey;
    private RecyclerView recyclerViewHistory;
    private HotKeyAdapter hotKeyAdapter;
    private HistoryAdapter historyAdapter;
    private ClearEditText clearEditText;
    private TextView tvHistory;
    private ImageView ivHistoryArrow;
    private ImageView ivHistoryDelete;
    private TextView tvHistoryDeleteFinish;
    private LinearLayout llRecommend2Bar;
    private LinearLayout llShowRecommendBar;
    private ArrayList<HotKey> hotKeyList = new ArrayList<HotKey>();
    private ArrayList<String> historyList = new ArrayList<>();
    /**
     * True while the hot-key bar is shown; onRecommendBarToggle flips it and swaps which of the
     * two layouts is visible.
     */
    private boolean isShowRecommend = true;
    /**
     * True while the history grid shows at most four entries; it starts true to match the count
     * set in initViews.
     */
    private boolean isHidePartialHistory = true;
    /**
     * True while rows offer deletion; during this mode the arrow is hidden and the history title
     * does not respond to clicks.
     */
    private boolean isInHistoryDelete = false;

    /**
     * Fills the search box with the tapped hot key and searches for it; position indexes
     * hotKeyList, which the grid shows in the same order.
     */
    private OnItemClickListener recommend2BarItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            clearEditText.setText(hotKeyList.get(position).getKey());
            beginSearch(hotKeyList.get(position).getKey());
        }
    };
    private OnItemClickListener historyBarItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            clearEditText.setText(historyList.get(position));
            beginSearch(historyList.get(position));
        }
    };
    private OnItemDeleteListener historyBarItemDeleteListener = new OnItemDeleteListener() {
        @Override
        public void onItemDelete(View view, int position) {
            // The toast shows the removed key, so it reads the entry before the removal below.
            Toast.makeText(getApplicationContext(), String.format("你删除了-%s", historyList.get(position)),
                    Toast.LENGTH_SHORT).show();
            // Removes the entry, saves the shorter list, then sets the display count to the new
            // full size so the grid matches the list.
            historyList.remove(position);
            SavetoSharedPreferences(historyList);
            historyAdapter.setDisplayCount(historyList.size());
            historyAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // mContext must be set before initData, because getHistory reads SharedPreferences through
        // it.
        mContext = this.getBaseContext();
        String previouskey = getIntent().getStringExtra("previouskey");
        initData();
        initViews();
        // A non-empty "previouskey" extra prefills the search box after passing through
        // HelperUtil.subStringCN with a limit of 20.
        if(previouskey!=null&&!"".equals(previouskey))
            clearEditText.setText(HelperUtil.subStringCN(previouskey,20));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch-down first calls HelperUtil.hideKeyboard with the focused view; the event is
        // then dispatched as usual, so touches still reach their targets.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            HelperUtil.hideKeyboard(ev, getCurrentFocus(), this);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, not its auto-repeats, finishes the screen; the event still
        // goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        //如果版本高于也等于4.4，即调用透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        recyclerViewHotKey = findViewById(R.id.rv_recommend_bar_2);
        recyclerViewHistory = findViewById(R.id.rv_recommend_bar_history);
        tvHistory = findViewById(R.id.tv_history);
        ivHistoryArrow = findViewById(R.id.iv_arrow);
        ivHistoryDelete = findViewById(R.id.iv_delete);
        tvHistoryDeleteFinish = findViewById(R.id.tv_finish);
        llShowRecommendBar = findViewById(R.id.linear_show_recommend);
        llRecommend2Bar = findViewById(R.id.linear_recommendbar2);
        clearEditText = findViewById(R.id.searchkey);

        // The same two divider objects are added to both grids, drawing separators between columns
        // and between rows.
        DividerItemDecoration divider1 = new DividerItemDecoration(getApplicationContext(),
                DividerItemDecoration.HORIZONTAL);
        divider1.setDrawable(new ColorDrawable(Color.parseColor("#e0e0e0")));
        DividerItemDecoration divider2 = new DividerItemDecoration(getApplicationContext(),
                DividerItemDecoration.VERTICAL);
        divider2.setDrawable(new ColorDrawable(Color.parseColor("#e0e0e0")));

        //recyclerViewHotKey初始化
        hotKeyAdapter = new HotKeyAdapter(getApplicationContext(), hotKeyList);
        hotKeyAdapter.setItemClickListener(recommend2BarItemClickListener);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerViewHotKey.setLayoutManager(gridLayoutManager);
        recyclerViewHotKey.addItemDecoration(divider1);
        recyclerViewHotKey.addItemDecoration(divider2);
        recyclerViewHotKey.setAdapter(hotKeyAdapter);

        //recyclerViewHistory初始化
        historyAdapter = new HistoryAdapter(getApplicationContext(), historyList);
        // The collapsed count is min(4, size): 7 stored keys show 4, and 3 stored keys show 3.
        int initHistoryDisplayCount = 4;
        if(historyList.size()<=4)
            initHistoryDisplayCount = historyList.size();
        historyAdapter.setDisplayCount(initHistoryDisplayCount);
        historyAdapter.setItemClickListener(historyBarItemClickListener);
        historyAdapter.setItemDeleteListener(historyBarItemDeleteListener);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getApplicationContext(), 2);
        recyclerViewHistory.setLayoutManager(gridLayoutManager2);
        recyclerViewHistory.addItemDecoration(divider1);
        recyclerViewHistory.addItemDecoration(divider2);
        recyclerViewHistory.setAdapter(historyAdapter);
    }

    private void initData() {
        ArrayList<HotKey> hotkeyList = new ArrayList<HotKey>();
        // Each element of the JSON array must itself be an array whose first two strings build a
        // HotKey.
        String input_json = HelperUtil.getJson(SearchActivity.this, "hotkey.json"); // 获取json文件
        try {
            JSONArray jsonArray = new JSONArray(input_json); // 获得json对象
            for (int i = 0; i < jsonArray.length(); i++) { //遍历JSONArray对象
                JSONArray jresult = jsonArray.getJSONArray(i);
                hotkeyList.add(new HotKey(jresult.getString(0),jresult.getString(1))); //直接加入ArrayList中
            }
        } catch (JSONException e) {
            // On a parse error, the hot keys read so far are kept and the rest are dropped.
            e.printStackTrace();
        }
        // Both fields get new list objects here, which is why the adapters are created only
        // afterwards, in initViews.
        hotKeyList = hotkeyList;
        historyList.clear();
        historyList = getHistory();
    }

    // 点击"历史记录"、"箭头"后，隐藏或显示历史记录
    private void onHistoryHideToggle() {
        isHidePartialHistory = !isHidePartialHistory;
        // Collapsed shows min(4, size) with the arrow rotated 180; expanded shows every entry with
        // the arrow at 0.
        if (isHidePartialHistory) {
            int tmpHistorySize = 4;
            if(historyList.size()<=4)
                tmpHistorySize = historyList.size();
            historyAdapter.setDisplayCount(tmpHistorySize);
            ivHistoryArrow.setRotation(180);
        } else {
            historyAdapter.setDisplayCount(historyList.size());
            ivHistoryArrow.setRotation(0);
        }
        historyAdapter.notifyDataSetChanged();
    }

    // 点击"删除"后，隐藏"箭头"、显示"完成"
    private void onHistoryDeleteToggle() {
        isInHistoryDelete = !isInHistoryDelete;
        if (isInHistoryDelete) {
            // Entering delete mode expands the grid first so every entry can be reached; leaving
            // the mode keeps the current expansion.
            if (isHidePartialHistory) {
                onHistoryHideToggle();
            }
            historyAdapter.setShowDelete(true);
            ivHistoryDelete.setVisibility(View.GONE);
            tvHistoryDeleteFinish.setVisibility(View.VISIBLE);

        } else {
            historyAdapter.setShowDelete(false);
            ivHistoryDelete.setVisibility(View.VISIBLE);
            tvHistoryDeleteFinish.setVisibility(View.GONE);
        }
        ivHistoryArrow.setVisibility(isInHistoryDelete ? View.GONE : View.VISIBLE);
        // The title stays unclickable and the arrow hidden while deleting, so the grid cannot be
        // collapsed in the middle of a deletion.
        tvHistory.setClickable(!isInHistoryDelete);
        historyAdapter.notifyDataSetChanged();
    }

    // 点击推荐热词展开按钮
    private void onRecommendBarToggle() {
        isShowRecommend = !isShowRecommend;
        llRecommend2Bar.setVisibility(isShowRecommend ? View.VISIBLE : View.GONE);
        llShowRecommendBar.setVisibility(isShowRecommend ? View.GONE : View.VISIBLE);
    }

    public void onClick(View view) {
        // Dispatches by view id: each action is triggered by two ids, and any other id is ignored.
        switch (view.getId()) {
            case R.id.iv_recommend_toggle:
            case R.id.linear_show_recommend:
                onRecommendBarToggle();
                break;
            case R.id.tv_history:
            case R.id.iv_arrow:
                onHistoryHideToggle();
                break;
            case R.id.iv_delete:
            case R.id.tv_finish:
                onHistoryDeleteToggle();
                break;
            default:
                break;
        }
    }

    private void beginSearch(String key){
        // Only the exact empty string is ignored; a key made only of spaces is still searched.
        if ("".equals(key)) {
            return;   //返回空，点击无效
        }
        // When offline, only a toast is shown: the history is left unchanged and the screen stays
        // open.
        if(HelperUtil.isNetworkAvailable(SearchActivity.this)) {
            Intent intentresult = new Intent(SearchActivity.this, SearchResultActivity.class);
            intentresult.putExtra("searchkey", key);
            startActivity(intentresult);
            // The history is updated and saved after the result screen is started but before this
            // one finishes, so the new key is stored.
            refreshHistoryKey(key);
            finish();
        }
        else{
            Toast.makeText(SearchActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
        }
    }

    //关键词刷新
    public void refreshHistoryKey(String key){
        // Keeps the history newest-first, without duplicates, and at no more than 20 entries. The
        // list is reversed so that the oldest entry sits at index 0 for trimming and the key can
        // be appended; a second reverse then puts the key first.
        boolean iskeyexist = false;
        int pos = -1;
        //刷新历史关键词内容
        for(int i = 0;i<historyList.size();i++){
            if(key.equals(historyList.get(i))){
                iskeyexist = true;
                pos = i;
                break;
            }
        }

        //整个关键词不存在，将其加入到最前
        if(!iskeyexist){
            Collections.reverse(historyList);
            // Example: 20 keys k0..k19, newest first, reverse to k19..k0; k19 is removed, the key
            // is appended, and the final reverse gives key, k0..k18.
            while (historyList.size()>=20){
                historyList.remove(0);
            }
            historyList.add(key);
            Collections.reverse(historyList);
        } else {//在中间的已存在关键词，将其去除插入到首位
            // A key already present is taken from its place and put first, so the size does not
            // change.
            historyList.remove(pos);
            Collections.reverse(historyList);
            historyList.add(key);
            Collections.reverse(historyList);
        }
        // After a search the display count becomes the full size, whatever the collapsed state.
        historyAdapter.setDisplayCount(historyList.size());
        historyAdapter.notifyDataSetChanged();
        SavetoSharedPreferences(historyList);
    }

    //点击开始搜索，获取关键词
    public void startSearch(View view){
        // The box's text is searched exactly as typed.
        beginSearch(clearEditText.getText().toString());
    }

    //点击顶部返回
    public void backtoMainActivity(View view){
        finish();
    }

    //将关键词保存至 SharedPreferences
    public void SavetoSharedPreferences(ArrayList<String> historyList){
        // Stores the count under History_size and each entry under History_0, History_1 and so on;
        // commit writes synchronously.
        SharedPreferences.Editor sharedata = mContext.getSharedPreferences("historyList", Context.MODE_PRIVATE).edit();
        sharedata.putInt("History_size",historyList.size());
        for(int i=0;i<historyList.size();i++){
            sharedata.remove("History_"+i);
            sharedata.putString("History_" + i, historyList.get(i));
        }
        sharedata.commit();
    }

    //获取历史关键词
    public ArrayList<String> getHistory(){
        ArrayList<String> temphistoryList = new ArrayList<>();
        SharedPreferences sharedata = mContext.getSharedPreferences("historyList", Context.MODE_PRIVATE);
        // Reads only History_0 up to History_size minus 1, so keys beyond the stored count are
        // ignored; with no stored size the list is empty.
        int historysize = sharedata.getInt("History_size", 0);
        for(int i=0;i<historysize;i++){
            temphistoryList.add(sharedata.getString("History_" + i, null));
        }
        return temphistoryList;
    }
}
