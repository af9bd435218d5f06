/*
 * Shows the top-gifts grid and opens a gift's detail screen when a cell is tapped. init asks
 * ConnectUtil.topgifts for the list, and its callback builds a new AdapterChoiceness over the
 * result, attaches it to the grid and wires cell taps. A tap checks the network, fetches the gift
 * again by id through ConnectUtil.getgift, and starts GiftsDetailActivity with that gift under the
 * "singlegoods" extra. Pull-to-refresh runs init again when the network is up. ButterKnife must
 * fill the three bound view fields before init and initPullRefresh use them.
 */
package com.example.administrator.presentor.FragmentHome.Choiceness;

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

public class FragmentChoiceness extends Fragment {
    private View view;
    private Context mContext;
    private AdapterChoiceness adapterChoiceness;
    @BindView(R.id.choice_gridview)
    GridViewForScrollView gridView;
    @BindView(R.id.choice_fresh)
    VerticalSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.choice_scroll)
    ScrollView scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        view = inflater.inflate(R.layout.fragment_home_choiceness, container, false);
        // Binding has to come before setScrollUpChild, init and initPullRefresh, which all read
        // the bound fields; before this line they are still null.
        ButterKnife.bind(this,view);
        swipeRefreshLayout.setScrollUpChild(scrollView);
        init();
        initPullRefresh();
        return view;
    }


    public void init() {
        CallbackGifts callbackGifts = new CallbackGifts() {
            @Override
            public void onSuccess(final ArrayList<Gift> result) {
                // Each successful load builds a new adapter over the new list, so a refresh
                // replaces the grid's contents rather than adding to them.
                adapterChoiceness = new AdapterChoiceness(result, mContext);
                gridView.setAdapter(adapterChoiceness);
                adapterChoiceness.notifyDataSetChanged();
                // Setting the listener after the adapter is attached still works, because each
                // cell's click handler reads the adapter's listener field when tapped, not when
                // bound.
                adapterChoiceness.setOnItemClickListener(new AdapterChoiceness.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        if (HelperUtil.isNetworkAvailable(mContext)){
                            // result is the same list the adapter shows, so the position the
                            // adapter reports picks the gift in the tapped cell.
                            Gift gift = result.get(position);
                            CallbackSingleGift callbackSingleGift=new CallbackSingleGift() {
                                @Override
                                public void getgift(Gift fullGift) {
                                    Intent intent=new Intent(mContext, GiftsDetailActivity.class);
                                    intent.putExtra("singlegoods",fullGift);
                                    startActivity(intent);
                                }
                            };
                            // The detail screen gets the gift returned by this request, looked up
                            // by the listed gift's id as text, not the list entry itself.
                            ConnectUtil.getgift(callbackSingleGift,String.valueOf(gift.getId()),mContext);
                        } else {
                            Toast.makeText(mContext,"网络连接失败",Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            }
        };
        // Only onSuccess is overridden, so the grid changes only when that callback runs.
        ConnectUtil.topgifts(callbackGifts,mContext);
    }

    private void initPullRefresh() {

        // The same colour is passed twice, so the spinner shows a single colour.
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (HelperUtil.isNetworkAvailable(mContext)){
                            init();
                            // The spinner is stopped as soon as init returns, not when the new
                            // list arrives in onSuccess.
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            Toast.makeText(mContext,"网络连接失败",Toast.LENGTH_SHORT).show();
                            // Without a network, init is skipped and the grid keeps its current
                            // contents; the spinner is still stopped so it does not keep spinning.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
            }
        });


    }

}
