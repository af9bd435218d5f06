/*
 * Shows recommended gifts in a grid inside a scroll view with pull-to-refresh. init requests the
 * list through ConnectUtil.Recommend. Its success callback builds a new AdapterRecommend over the
 * result and sets it on the grid. A tap on a gift first checks the network, then fetches that gift
 * again by id with ConnectUtil.getgift and opens GiftsDetailActivity with the fetched gift. A pull
 * reruns init when the network is available.
 */
package com.example.administrator.presentor.FragmentHome.Recommend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.administrator.presentor.GiftsDetail.GiftsDetailActivity;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.Gift;
import com.example.administrator.presentor.library.GridViewForScrollView;
import com.example.administrator.presentor.library.VerticalSwipeRefreshLayout;
import com.example.administrator.presentor.util.CallbackGifts;
import com.example.administrator.presentor.util.CallbackSingleGift;
import com.example.administrator.presentor.util.ConnectUtil;
import com.example.administrator.presentor.util.HelperUtil;

import java.util.ArrayList;

public class FragmentRecommend extends Fragment {

    @BindView(R.id.recommend_gridview)
    GridViewForScrollView gridview;

    @BindView(R.id.recommend_fresh)
     VerticalSwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recommend_scroll)
     ScrollView scrollView;

    private View view;
    private Context mContext;
    private AdapterRecommend adapterRecommend;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_recommend, container, false);
        mContext = getContext();
        // Binding must happen before init and initPullRefresh, because both use the @BindView
        // fields.
        ButterKnife.bind(this,view);

        init();
        initPullRefresh();
        return view;
    }



    public void init(){
        // Each call makes a fresh adapter over the returned list, so a refresh replaces the grid
        // contents rather than adding to them.
        ConnectUtil.Recommend(new CallbackGifts() {
            @Override
            public void onSuccess(final ArrayList<Gift> result) {
                adapterRecommend = new AdapterRecommend(result,mContext);
                gridview.setAdapter(adapterRecommend);
                adapterRecommend.notifyDataSetChanged();
                adapterRecommend.setOnItemClickListener(new AdapterRecommend.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        if (HelperUtil.isNetworkAvailable(mContext)) {
                            // The click handler captures result, so the position indexes the same
                            // list the adapter is showing.
                            Gift gift = result.get(position);
                            // The callback's gift parameter shadows the outer one, so the detail
                            // screen gets the freshly fetched gift, not the list entry.
                            ConnectUtil.getgift(new CallbackSingleGift() {
                                @Override
                                public void getgift(Gift gift) {
                                    Intent intent = new Intent(mContext, GiftsDetailActivity.class);
                                    // The detail screen has to read the gift under the
                                    // "singlegoods" key.
                                    intent.putExtra("singlegoods", gift);
                                    startActivity(intent);
                                }
                            }, String.valueOf(gift.getId()), mContext);
                        } else {
                            Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        },"0","random",mContext);
    }

    private void initPullRefresh() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posting defers the work to the view's message queue instead of running it inside
                // the refresh callback.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        //刷新页面
                        if (HelperUtil.isNetworkAvailable(mContext)) {
                            init();
                            // The spinner is cleared in both branches so a pull never leaves it
                            // spinning. Here it stops once init returns, without waiting for
                            // onSuccess.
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
