/*
 * Lists articles parsed from "article.json", read through HelperUtil.getJson, in a vertical
 * RecyclerView with pull-to-refresh. onCreateView inflates the layout and calls initview before
 * initData and initPullRefresh, since both use the views initview looks up. initData parses the
 * JSON into Article objects and builds a new ArticleAdapter. It wires row taps to record the
 * article in mindHistory and open ArticleDetailActivity with its url. A pull runs initData again
 * only when the network is available, so it re-reads the same file.
 */
package com.example.administrator.presentor.FragmentArticle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.Article;
import com.example.administrator.presentor.library.SpacesItemDecoration;
import com.example.administrator.presentor.util.HelperUtil;
import com.example.administrator.presentor.util.mindHistory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ArticleFragment extends Fragment {
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Taken from getContext in onCreateView and used for every later call.
     */
    private Context mContext;
    /**
     * Replaced by a new list on each initData call; the click listener reads this field at tap
     * time, so it always sees the latest list.
     */
    private List<Article> artlist;
    private RecyclerView recyclerView;
    private ArticleAdapter articleAdapter;
    private View view;

    public ArticleFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_article, container, false);
        mContext = this.getContext();
        initview();
        initData();
        initPullRefresh();//下拉更新

        return view;
    }

    private void initview() {
        swipeRefreshLayout = view.findViewById(R.id.dy_fresh);
        recyclerView = view.findViewById(R.id.artrecycle);
        // Added once here rather than in initData, so repeated refreshes do not stack extra
        // spacing between rows.
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(30);
        recyclerView.addItemDecoration(spacesItemDecoration);

    }

    private void initData() {
        artlist = new ArrayList<>();

        String json = HelperUtil.getJson(mContext, "article.json");

        try {
            // Expects an array of five-string arrays, e.g. [["a","b","c","d","e"]], with each
            // inner array's strings passed in order to the Article constructor.
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray josnarr = jsonArray.getJSONArray(i);
                Article article = new Article(josnarr.getString(0), josnarr.getString(1), josnarr.getString(2), josnarr.getString(3), josnarr.getString(4));
                artlist.add(article);
            }
        } catch (JSONException e) {
            // A parse error ends the loop: articles already read are kept, the rest are skipped,
            // and the adapter is still built from what was read.
            e.printStackTrace();
        }

        // Each call builds a new adapter over the new list and sets a new layout manager,
        // replacing those from the previous call.
        articleAdapter = new ArticleAdapter((ArrayList<Article>) artlist, mContext);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);//RecyclerView 线性管理
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置排列方向
        recyclerView.setLayoutManager(layoutManager);//设置recycleview 排列方式
        recyclerView.setItemAnimator(new DefaultItemAnimator());//设置recycleview 添加删除时，动画添加
        recyclerView.setAdapter(articleAdapter);
        articleAdapter.notifyDataSetChanged();

        articleAdapter.setOnItemClickListener(new ArticleAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // init is called before insert on every tap, so recording history does not rely on
                // any setup done elsewhere.
                mindHistory.init(mContext);
                mindHistory.insert(artlist.get(position));
                Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                intent.putExtra("url", artlist.get(position).getUrl());
                startActivity(intent);
            }
        });


    }

    //下拉更新
    private void initPullRefresh() {
        //刷新圈的颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The work is posted to the layout's message queue instead of running inside the
                // refresh callback. Both branches stop the spinner, so a failed network check does
                // not leave it spinning.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the network check guards the refresh; the data itself comes again
                        // from the local file through initData.
                        if (HelperUtil.isNetworkAvailable(mContext)) {
                            //获取刷新数据
                            initData();
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
            }
        });
    }

}
