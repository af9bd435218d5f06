/*
 * Shows the saved article history from mindHistory in a swipeable list, with tap-to-open, per-row
 * delete, clear-all and pull-to-refresh. onCreate initialises the store, reads it, builds the
 * adapter, and only then attaches the click listener, so the listener's calls to mindAdapter find
 * it set. artlist is handed to the adapter by reference, so removing from it or clearing it here
 * also changes the adapter's rows. Each change is followed by a notify call and, once the list is
 * empty, by swapping the list for the empty text.
 */
package com.example.administrator.presentor.FragmentMine.MindHistory;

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
import com.example.administrator.presentor.FragmentArticle.ArticleDetailActivity;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.Article;
import com.example.administrator.presentor.library.BaseActivitySwipeBack;
import com.example.administrator.presentor.library.SpacesItemDecoration;
import com.example.administrator.presentor.util.mindHistory;

import java.util.ArrayList;
import java.util.List;

public class MindHistoryActivity extends BaseActivitySwipeBack {
    private RecyclerView recyclerView;
    /**
     * After setData this is the same list object the adapter holds, so its indices match adapter
     * positions.
     */
    private List<Article> artlist;
    private MindAdapter mindAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView text_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mind_history);
        // The store is initialised with this activity before initview reads from it.
        mindHistory.init(this);
        initview();
        init();
        initEvents();
        initPullRefresh();
    }

    public void initview() {
        recyclerView = findViewById(R.id.mind_list);
        text_empty = findViewById(R.id.mind_empty);//初始时没有数据显示什么也没有
        swipeRefreshLayout = findViewById(R.id.swipe);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Gap passed to SpacesItemDecoration for spacing between rows.
        int space = 20;
        recyclerView.addItemDecoration(new SpacesItemDecoration(space));
        recyclerView.setLayoutManager(manager);
        artlist = mindHistory.read();
        // An empty history hides the list and shows the empty text instead.
        if (artlist.size() == 0 || artlist == null) {
            text_empty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    public void init() {
        // The first call builds the adapter, and Single mode lets at most one row be swiped open
        // at a time; a later call only redraws the existing adapter.
        if (mindAdapter == null) {
            mindAdapter = new MindAdapter();
            mindAdapter.setMode(Attributes.Mode.Single);
            recyclerView.setAdapter(mindAdapter);
            // setData reverses artlist in place, so the activity and the adapter see the same
            // order afterwards.
            mindAdapter.setData((ArrayList<Article>) artlist);
            recyclerView.setSelected(!recyclerView.isSelected());
        } else {
            mindAdapter.notifyDataSetChanged();
        }
    }

    private void initEvents() {
        //添加点击事件的监听
        mindAdapter.setOnItemClickListener(new MindAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Closes the open state tracked for this position before leaving for the detail
                // screen.
                mindAdapter.closeItem(position);
                Intent intent = new Intent(MindHistoryActivity.this, ArticleDetailActivity.class);
                // position indexes artlist directly, which lines up with the row because adapter
                // and activity share the list.
                intent.putExtra("url", artlist.get(position).getUrl());
                startActivity(intent);
            }

            @Override
            public void onDeleteClick(int position) {
                // The store entry is deleted first, while artlist.get(position) still refers to
                // the tapped article.
                mindHistory.deleteOne(artlist.get(position));
                artlist.remove(position);
                // Notify the adapter about the removed item
                mindAdapter.notifyItemRemoved(position);
                Toast.makeText(MindHistoryActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                // When the last row goes, the empty text replaces the list.
                if (artlist.size() == 0) {
                    text_empty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                mindAdapter.closeItem(position);
            }
        });

    }

    private void initPullRefresh() {//下拉刷新
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posted, so the reload runs as a later message on the UI thread after this
                // refresh callback returns.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mindHistory.init(MindHistoryActivity.this);
                        // A fresh list replaces artlist; setData then reverses it and shares it
                        // again, keeping the activity and the adapter in step.
                        artlist = mindHistory.read();
                        mindAdapter.setData((ArrayList<Article>) artlist);
                        mindAdapter.notifyDataSetChanged();
                        // The spinner stops only after the new data is in place.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        });

    }

    /**
     * Takes a View, matching the public void (View) form that layout click handlers need, as
     * clearAll does too.
     */
    public void closeMind(View view) {
        finish();
    }

    /**
     * Context.getColor(int), used in the dialog, needs API 23 (M), and this annotation passes that
     * requirement on to callers.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void clearAll(View view) {
        // The confirmation appears only when there is something to clear.
        if (artlist != null && artlist.size() > 0) {
            showNormalDialog();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void showNormalDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage("清除全部心议记录？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        mindHistory.clear();
                        // artlist is the adapter's list too, so the shown rows go with the store.
                        artlist.clear();
                        Toast.makeText(MindHistoryActivity.this, "清空完成", Toast.LENGTH_SHORT).show();
                        text_empty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        mindAdapter.notifyDataSetChanged();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                })
                .show();
        // getButton returns the buttons only once the dialog has been shown, so their colours are
        // set after show().
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getColor(R.color.sred));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getColor(R.color.c_999999));
    }

    //按下时收缩所有展开的item,需要重写dispatchTouchEvent方法
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every finger-down anywhere closes all open rows before the event is passed on to the
        // views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mindAdapter != null) {
                mindAdapter.closeAllItems();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
