/*
 * Shows the browsing history read through watchHistoryUtil in a swipeable list, where items can be
 * opened, searched, deleted one at a time, or all cleared after a confirmation dialog. onCreate
 * runs initview, init, initEvents and initPullRefresh in that order. init needs the RecyclerView
 * and historylist that initview sets, initEvents needs the adapter that init creates, and the
 * refresh setup needs the layout that initview finds. historylist is handed to the adapter and
 * read by every handler, whose positions index into it. Every use of watchHistoryUtil in this
 * class is preceded by a call to init with this activity.
 */
package com.example.administrator.presentor.FragmentMine.MineHistory;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.util.Attributes;
import com.example.administrator.presentor.FragmentGiftList.GiftListAdapter;
import com.example.administrator.presentor.GiftsDetail.GiftsDetailActivity;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.Search.SearchResult.SearchResultActivity;
import com.example.administrator.presentor.bean.Gift;
import com.example.administrator.presentor.library.BaseActivitySwipeBack;
import com.example.administrator.presentor.util.CallbackSingleGift;
import com.example.administrator.presentor.util.ConnectUtil;
import com.example.administrator.presentor.util.HelperUtil;
import com.example.administrator.presentor.util.watchHistoryUtil;

import java.util.ArrayList;

public class HistoryActivity extends BaseActivitySwipeBack {

    private GiftListAdapter historyAdapter;
    private ArrayList<Gift> historylist;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView historyempty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        initview();
        init();
        initEvents();
        initPullRefresh();
    }

    public void initview() {
        swipeRefreshLayout = findViewById(R.id.sr_refresh);
        watchHistoryUtil.init(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        historyempty = findViewById(R.id.history_empty);
        recyclerView = findViewById(R.id.recycler_view_history);
        recyclerView.setLayoutManager(linearLayoutManager);
        // read may give null or an empty list; either one shows the empty text, and init still
        // creates the adapter with whatever was read.
        historylist = watchHistoryUtil.read();
        if (historylist == null || historylist.size() == 0) {
            historyempty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the adapter once and hands it historylist; a later call only refreshes the existing
     * adapter.
     */
    public void init() {
        if (historyAdapter == null) {
            historyAdapter = new GiftListAdapter();
            historyAdapter.setMode(Attributes.Mode.Single);//单开模式，一次只开一个
            recyclerView.setAdapter(historyAdapter);
            historyAdapter.setData(historylist);
            recyclerView.setSelected(!recyclerView.isSelected());
        } else {
            historyAdapter.notifyDataSetChanged();
        }
    }

    private void initPullRefresh() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary); //设置颜色
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // Pull-to-refresh rereads the whole history and replaces the adapter's
                        // data, then stops the spinner, since read returns its list within this
                        // call.
                        watchHistoryUtil.init(HistoryActivity.this);
                        historylist = watchHistoryUtil.read();
                        historyAdapter.setData(historylist);
                        historyAdapter.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        });
    }

    private void initEvents() {
        historyAdapter.setOnItemClickListener(new GiftListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                //跳转，把点击的商品对象传过去
                // 1先关掉已经打开的item
                historyAdapter.closeItem(postion);
                if (HelperUtil.isNetworkAvailable(HistoryActivity.this)) {
                    // Only this entry's id is used; the fetched gift passed to the callback
                    // shadows it and is what goes into the detail intent.
                    final Gift gift = historylist.get(postion);
                    ConnectUtil.getgift(new CallbackSingleGift() {
                        @Override
                        public void getgift(Gift gift) {
                            Intent intent = new Intent(HistoryActivity.this, GiftsDetailActivity.class);
                            intent.putExtra("singlegoods", gift);
                            startActivity(intent);
                        }
                    }, String.valueOf(gift.getId()), HistoryActivity.this);
                } else {
                    Toast.makeText(HistoryActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onItemLongClick(View view, int postion) {
                historyAdapter.closeItem(postion);
            }

            @Override
            public void onMagnifierClick(int postion) {
                //放大镜的搜索功能
                historyAdapter.closeItem(postion);
                if (HelperUtil.isNetworkAvailable(HistoryActivity.this)) {
                    Intent intent = new Intent(HistoryActivity.this, SearchResultActivity.class);
                    intent.putExtra("searchkey", historylist.get(postion).getName());//搜索时是针对商品名称的模糊搜索
                    startActivity(intent);
                } else {
                    Toast.makeText(HistoryActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDeleteClick(int postion) {
                // Unlike open and search, deleting checks no network and works only through
                // watchHistoryUtil and the list.
                watchHistoryUtil.init(HistoryActivity.this);
                historyAdapter.closeItem(postion);
                // deleteOne must receive the Gift before historylist.remove runs, because after
                // removal this position names the following item.
                watchHistoryUtil.deleteOne(historylist.get(postion));//删除该下标对应的Gift对象
                historylist.remove(postion);
                historyAdapter.notifyItemRemoved(postion);

                Toast.makeText(HistoryActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                // Once the last row is gone, the empty text replaces the list.
                if (historylist.size() == 0) {
                    historyempty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCollectClick(int postion) {
                historyAdapter.closeItem(postion);
            }
        });
    }

    public void closeHistory(View view) {
        finish();
    }

    /**
     * Requires API 23 because showNormalDialog uses Context.getColor(int), which was added at that
     * level; with a null or empty history a tap does nothing.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void clearAll(View view) {
        watchHistoryUtil.init(HistoryActivity.this);
        if (historylist != null && historylist.size() > 0) {
            showNormalDialog();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void showNormalDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // show() is chained into the build because AlertDialog.getButton returns null until the
        // dialog has been shown, and the button colours set below need both buttons.
        AlertDialog dialog = builder
                .setMessage("清除全部浏览历史？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // 清空清单
                        watchHistoryUtil.clear();
                        // historylist is the adapter's list too, so the shown rows go with the store.
                        historylist.clear();
                        Toast.makeText(HistoryActivity.this, "清空完成", Toast.LENGTH_SHORT).show();
                        historyempty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        historyAdapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // Left empty because the dialog dismisses itself after either button is
                    // pressed.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(this.getColor(R.color.sred));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(this.getColor(R.color.c_999999));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The adapter is created in onCreate, but the null check still guards against
                // touches delivered before that.
                if (historyAdapter != null) {
                    historyAdapter.closeAllItems();
                }
                break;
        }//因为是能滑动出来的item，这里在手指按下的时候，关闭所有已经滑动出来的条目
        return super.dispatchTouchEvent(ev);//这里还要调用super.dispatchTouchEvent
    }

}
