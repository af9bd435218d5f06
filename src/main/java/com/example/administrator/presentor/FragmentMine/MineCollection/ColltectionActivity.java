/*
 * Shows the signed-in user's collected gifts in a swipeable list and lets the user open, search or
 * remove each one. onCreate reads the user from SharedPreferences and, when a collection string
 * exists, calls initData, which asks ConnectUtil for the gifts. The callback builds the adapter
 * through initview, switches between the list and the empty text, and attaches item handlers
 * through initEvents only when the result is non-empty. collectList is shared by the callback and
 * every handler, and adapter positions index into it. Deleting sends a request and rewrites the
 * stored user so that its comma-separated collection string drops that id.
 */
package com.example.administrator.presentor.FragmentMine.MineCollection;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.util.Attributes;
import com.example.administrator.presentor.GiftsDetail.GiftsDetailActivity;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.Search.SearchResult.SearchResultActivity;
import com.example.administrator.presentor.bean.Gift;
import com.example.administrator.presentor.bean.Users;
import com.example.administrator.presentor.library.BaseActivitySwipeBack;
import com.example.administrator.presentor.util.CallbackGifts;
import com.example.administrator.presentor.util.CallbackSingleGift;
import com.example.administrator.presentor.util.ConnectUtil;
import com.example.administrator.presentor.util.HelperUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ColltectionActivity extends BaseActivitySwipeBack {

    private CollectAdapter collectAdapter;
    /**
     * Gifts from the last successful load; every handler indexes this list by adapter position, so
     * it must stay in step with the rows shown.
     */
    private ArrayList<Gift> collectList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView textempty;
    /**
     * The current user parsed from preferences; it stays null when nothing is stored or parsing
     * fails, and then initData does nothing.
     */
    private Users user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_colltection);

        user = null;

        //从SharedPreferences获取当前用户信息
        try {
            // The "loginuser" file holds the current user as JSON under "user".
            SharedPreferences shared = getSharedPreferences("loginuser", MODE_PRIVATE);
            String loginuser = shared.getString("user", null);
            Gson gson = new Gson();
            // Gson returns null for a null string, so a missing entry leaves user null; a
            // malformed entry throws, is caught below, and also leaves it null.
            user = gson.fromJson(loginuser, Users.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        swipeRefreshLayout = findViewById(R.id.sr_refresh);
        recyclerView = findViewById(R.id.recycler_view_collect);
        textempty = findViewById(R.id.collect_empty);

        // The refresh listener is attached whether or not there is anything to load. Without a
        // user there is nothing to load.
        initPullRefresh();
        // An empty or null collection string means nothing is collected, so the server is not
        // asked and the empty text shows at once; "".equals is used so a null collection does not
        // throw here.
        if (user == null || "".equals(user.getCollection()) || user.getCollection() == null) {
            recyclerView.setVisibility(View.GONE);
            textempty.setVisibility(View.VISIBLE);
        } else {
            initData();
        }
    }

    /**
     * Fetches the collected gifts through ConnectUtil, passing the user's id and the "collection"
     * key; every view update happens in the callback, and pull-to-refresh reruns this same method.
     */
    public void initData() {
        if (user == null) {
            return;
        }
        //得到收藏的gift实体对象列表
        ConnectUtil.Getcollection(new CallbackGifts() {
            @Override
            public void onSuccess(ArrayList<Gift> gifts) {
                collectList = gifts;
                //设置初始化
                initview();

                // Handlers are attached only when there is something to click; an empty result
                // just swaps in the empty text.
                if (gifts.size() == 0) {
                    textempty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    textempty.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    initEvents();
                }
                collectAdapter.setData(collectList);
                collectAdapter.notifyDataSetChanged();
            }
            //初始化加载数据
        }, String.valueOf(user.getId()), "collection", this);
    }

    /**
     * Sets a fresh vertical layout manager on every call but creates the adapter only once, so
     * later loads reuse it and only replace its data.
     */
    public void initview() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        //如果recyclerView还未初始化，则实例化。若已实例化，则更新数据
        if (collectAdapter == null) {
            collectAdapter = new CollectAdapter();
            collectAdapter.setMode(Attributes.Mode.Single);//单开模式，一次只开一个
            recyclerView.setAdapter(collectAdapter);
            recyclerView.setSelected(!recyclerView.isSelected());
        } else {
            collectAdapter.notifyDataSetChanged();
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
                        // Without a network, initData is skipped and the spinner stops with a
                        // failure toast; with one, the spinner is also stopped right after
                        // initData is called, not when its callback arrives.
                        if (HelperUtil.isNetworkAvailable(ColltectionActivity.this)) {
                            initData();
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            Toast.makeText(ColltectionActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
            }
        });
    }

    private void initEvents() {
        collectAdapter.setOnItemClickListener(new CollectAdapter.OnItemClickListener() {

            //单击进入商品详情
            @Override
            public void onItemClick(View view, int postion) {
                //跳转到商品详情
                if (HelperUtil.isNetworkAvailable(ColltectionActivity.this)) {
                    // This entry supplies only the id; the callback's gift parameter, which
                    // shadows it, is the fetched gift that goes into the detail intent.
                    final Gift gift = collectList.get(postion);
                    ConnectUtil.getgift(new CallbackSingleGift() {
                        @Override
                        public void getgift(Gift gift) {
                            Intent intent = new Intent(ColltectionActivity.this, GiftsDetailActivity.class);
                            intent.putExtra("singlegoods", gift);
                            startActivity(intent);
                        }
                    }, String.valueOf(gift.getId()), ColltectionActivity.this);
                } else {
                    Toast.makeText(ColltectionActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onItemLongClick(View view, int postion) {

            }

            //放大镜功能，直接搜索商品名称
            @Override
            public void onMagnifierClick(int postion) {
                if (HelperUtil.isNetworkAvailable(ColltectionActivity.this)) {
                    Intent intent = new Intent(ColltectionActivity.this, SearchResultActivity.class);
                    // The gift's name becomes the search key passed to SearchResultActivity.
                    intent.putExtra("searchkey", collectList.get(postion).getName());//搜索时是模糊搜索
                    startActivity(intent);
                } else {
                    Toast.makeText(ColltectionActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                }
            }

            //右滑的删除收藏功能
            @Override
            public void onDeleteClick(int position) {
                // The swiped-open row is closed first, whether or not the delete goes ahead.
                collectAdapter.closeItem(position);

                if (HelperUtil.isNetworkAvailable(ColltectionActivity.this)) {
                    //后台发送请求，删除该数据
                    String userCollection = user.getCollection();
                    List<String> collection_list = Arrays.asList(userCollection.split(","));
                    // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList
                    // to allow remove.
                    List<String> result = new ArrayList<>(collection_list);

                    ConnectUtil.CollectRequest(String.valueOf(user.getId()),
                            String.valueOf(collectList.get(position).getId()), "del", ColltectionActivity.this);
                    // remove(String) removes the first equal entry by value, not by index; for
                    // example, collection "3,7,12" and gift id 7 give [3, 12], and an id that is
                    // absent leaves the list unchanged.
                    result.remove(String.valueOf(collectList.get(position).getId()));
                    Toast.makeText(ColltectionActivity.this, "删除成功", Toast.LENGTH_SHORT).show();

                    //将更改后的result列表转换成字符串形式，用于改变Shared存储
                    StringBuffer sb = new StringBuffer();

                    // Joins the remaining ids with commas and no trailing separator, so [3, 12]
                    // becomes "3,12" and an empty list becomes an empty string.
                    for (int i = 0; i < result.size(); i++) {
                        if (i == 0) sb.append(result.get(i));
                        else {
                            sb.append(",");
                            sb.append(result.get(i));
                        }
                    }
                    //更新SharedPreferences中的当前用户信息
                    SharedPreferences shared = getSharedPreferences("loginuser", MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();
                    Gson gson = new Gson();

                    user.setCollection(sb.toString());
                    String userInfo = gson.toJson(user);

                    // clear wipes every key in the "loginuser" file before the user is written
                    // back, which leaves "user" as its only entry; commit writes synchronously.
                    editor.clear();
                    editor.putString("user", userInfo);
                    editor.commit();

                    //删除当前ArrayList中的Gift对象，并移除RecyclerView中的视图
                    collectList.remove(position);
                    collectAdapter.notifyItemRemoved(position);
                    if (collectList.size() == 0) {
                        textempty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(ColltectionActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void closeCollect(View view) {
        finish();
    }

    /**
     * 屏蔽滑动出来的item容易出现滑动bug
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The adapter is null until the first load callback runs, so a touch before then
                // skips the closing step.
                if (collectAdapter != null) {
                    collectAdapter.closeAllItems();
                }
                break;
        }//因为是能滑动出来的item，这里在手指按下的时候，关闭所有已经滑动出来的条目
        return super.dispatchTouchEvent(ev);//这里还要调用super.dispatchTouchEvent
    }
}
