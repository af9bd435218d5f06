/*
 * Shows the logged-in user's gift list. The user is read from "loginuser" preferences. If there is
 * none, a login prompt replaces the list and pull-to-refresh is disabled. Otherwise initData loads
 * the "giftslist" entries through ConnectUtil.Getcollection. Each success rebuilds the adapter in
 * initview, switches between the empty text and the list, wires the row callbacks and hands the
 * list to the adapter. Pull-to-refresh runs initData again, and deletes are sent to the server and
 * applied to the local list at once.
 */
package com.example.administrator.presentor.FragmentGiftList;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.util.Attributes;
import com.example.administrator.presentor.GiftsDetail.GiftsDetailActivity;
import com.example.administrator.presentor.Main.FragmentMainActivity;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.Search.SearchResult.SearchResultActivity;
import com.example.administrator.presentor.bean.Gift;
import com.example.administrator.presentor.bean.Users;
import com.example.administrator.presentor.util.CallbackGifts;
import com.example.administrator.presentor.util.CallbackSingleGift;
import com.example.administrator.presentor.util.ConnectUtil;
import com.example.administrator.presentor.util.HelperUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

public class GiftListFragment extends Fragment {

    private Context mContext;
    private RecyclerView recyclerView;
    private GiftListAdapter giftListAdapter;

    /**
     * After setData this is the same object the adapter holds, already reversed, so its indexes
     * match adapter positions and removing from it also changes the adapter's data.
     */
    private ArrayList<Gift> giftslist;

    private Users user;

    private View view;

    private SwipeRefreshLayout swipeRefreshLayout;

    private TextView empty;

    /**
     * Created on the first initview only and registered with the host activity once, so reloads do
     * not add duplicate touch listeners.
     */
    private FragmentMainActivity.MyTouchListener myTouchListener;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_gift_list, container, false);
        mContext = getContext();
        // Reset before parsing so that a missing or unparsable preference leaves user null, which
        // selects the login prompt below.
        user=null;

        try{
            SharedPreferences userdata = mContext.getSharedPreferences("loginuser", Context.MODE_PRIVATE);
            String result =userdata.getString("user", null);
            Gson gson=new Gson();
            user=gson.fromJson(result,Users.class);

        }catch (Exception e){
            e.printStackTrace();
        }


        recyclerView =  view.findViewById(R.id.recycler_view_choiceness);
        swipeRefreshLayout = view.findViewById(R.id.sr_refresh);


        empty =  view.findViewById(R.id.collect_empty);
        // Without a user there is no id to query, so no data is loaded and refresh is turned off.
        if(user==null){
            recyclerView.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setEnabled(false);
            empty.setText("登录后开启你专属的礼单");
        }else{
            swipeRefreshLayout.setEnabled(true);
            initData();
            initPullRefresh();
        }
        return view;
    }

    /**
     * Fetches the user's "giftslist" entries. Every success calls initview, which builds a new
     * adapter, so open swipe state from before is discarded.
     */
    public void initData(){
        ConnectUtil.Getcollection(new CallbackGifts() {
            @Override
            public void onSuccess(ArrayList<Gift> gifts) {
                // initview runs first so that giftListAdapter exists before initEvents and setData
                // use it.
                initview();
                if(gifts.size()==0){
                    empty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else{
                    empty.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Row callbacks are attached only when the result is not empty.
                    initEvents();
                }


                // The field is assigned before setData reverses the same list in place, so
                // giftslist ends up in the adapter's display order.
                giftslist=gifts;

                giftListAdapter.setData(giftslist);
                giftListAdapter.notifyDataSetChanged();
            }
        },String.valueOf(user.getId()),"giftslist",mContext);

    }


    private void initPullRefresh(){
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // setRefreshing(false) is called right after initData starts the request, so the
                // spinner stops before the new data arrives.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if(user!=null&&HelperUtil.isNetworkAvailable(mContext)){
                            initData();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        else{
                            Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
            }
        });
    }


    public void initview(){

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // A new adapter is created on every load. Mode.Single lets only one row stay open at a
        // time.
        giftListAdapter = new GiftListAdapter();
        giftListAdapter.setMode(Attributes.Mode.Single);
        recyclerView.setAdapter(giftListAdapter);
        recyclerView.setSelected(true);

        // The activity forwards its touch events here. Any ACTION_DOWN closes every open row of
        // the current adapter, so one listener serves every load.
        if (myTouchListener != null) {
            return;
        }
        myTouchListener = new FragmentMainActivity.MyTouchListener() {
            @Override
            public void onTouchEvent(MotionEvent event) {
                // 处理手势事件
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        giftListAdapter.closeAllItems();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;
                    case MotionEvent.ACTION_UP:

                        break;
                }

            }
        };

        ((FragmentMainActivity)mContext).registerMyTouchListener(myTouchListener);
    }





    private void initEvents(){
        giftListAdapter.setOnItemClickListener(new GiftListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // The row holds only a list entry, so the full gift is fetched by id and passed to
                // the detail screen as the "singlegoods" extra.
                if(HelperUtil.isNetworkAvailable(mContext)){
                    giftListAdapter.closeItem(i);
                    // i is the layout position, which indexes giftslist directly because it shares
                    // the adapter's reversed order.
                    Gift gift=giftslist.get(i);
                    ConnectUtil.getgift(new CallbackSingleGift() {
                        @Override
                        public void getgift(Gift gift) {
                            Intent intent = new Intent(mContext, GiftsDetailActivity.class);
                            intent.putExtra("singlegoods",gift);
                            startActivity(intent);
                        }
                    },  String.valueOf(gift.getId()),mContext);
                }
                else{
                    Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                }


            }



            @Override
            public void onItemLongClick(View view, int i) {
                giftListAdapter.closeItem(i);
            }

            @Override
            public void onMagnifierClick(int i) {
                giftListAdapter.closeItem(i);
                if(HelperUtil.isNetworkAvailable(mContext)){
                    // The gift's name is used as the search key for the search result screen.
                    Intent intent=new Intent(mContext, SearchResultActivity.class);
                    intent.putExtra("searchkey",giftslist.get(i).getName());
                    startActivity(intent);
                }
                else{
                    Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDeleteClick(int i) {
                if(HelperUtil.isNetworkAvailable(mContext)){
                    // The "giftdel" request is sent without waiting for its result. The entry is
                    // then removed from the shared list and only that row is animated out: with
                    // three rows, deleting i=1 leaves two, and the old third row moves to position
                    // 1.
                    ConnectUtil.CollectRequest(String.valueOf(user.getId()), String.valueOf(giftslist.get(i).getId()), "giftdel",mContext);

                    giftslist.remove(i);
                    giftListAdapter.notifyItemRemoved(i);
                    Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                    // Deleting the last row switches to the empty text.
                    if(giftslist.size()==0){
                        empty.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    giftListAdapter.closeItem(i);
                }
                else{
                    Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onCollectClick(int i) {
                // Only closes the row, because the adapter's own collect handler does the
                // toggling.
                giftListAdapter.closeItem(i);
            }
        });
    }



}
