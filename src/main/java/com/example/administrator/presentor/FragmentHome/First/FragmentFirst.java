/*
 * Builds the home page: a four-picture banner, shortcut tiles that open other screens, and a grid
 * of recommended gifts with pull-to-refresh. onCreateView reads the logged-in user from the
 * "loginuser" preferences, then finds the views, sets up the banner, attaches the tile listeners,
 * loads the grid and wires refresh. The order matters, because the banner, listeners and refresh
 * code use fields that init fills, and initData chooses its request from user. A signed-in user
 * gets "recommend" gifts for their id; a guest gets "random" gifts for id "0". Tapping a gift
 * fetches the full record and opens GiftsDetailActivity.
 */
package com.example.administrator.presentor.FragmentHome.First;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.administrator.presentor.FragmentHome.First.GreetWords.GreetWordsActivity;
import com.example.administrator.presentor.FragmentMine.IntegralActivity;
import com.example.administrator.presentor.GiftsDetail.GiftsDetailActivity;
import com.example.administrator.presentor.KeyWordsMatch.KeyWordsActivity;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.Gift;
import com.example.administrator.presentor.bean.Users;
import com.example.administrator.presentor.library.GridViewForScrollView;
import com.example.administrator.presentor.library.VerticalSwipeRefreshLayout;
import com.example.administrator.presentor.util.CallbackGifts;
import com.example.administrator.presentor.util.CallbackSingleGift;
import com.example.administrator.presentor.util.ConnectUtil;
import com.example.administrator.presentor.util.HelperUtil;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;

public class FragmentFirst extends Fragment implements OnBannerListener {

    /**
     * Holds the four banner addresses, each built from the server_url string resource plus a fixed
     * picture path.
     */
    private ArrayList<String> bannerImgeList;
    private View view;
    private LinearLayout lover, giftsdeliver, greeting, surprise, keyWordMatch;
    private Banner banner;
    private Context mcontext;
    private VerticalSwipeRefreshLayout swipeRefreshLayout;
    private GridViewForScrollView gridView;
    private FirstAdapter firstAdapter;
    /**
     * Null for a guest; it is read only in onCreateView, so a login made while this view exists is
     * not seen until the view is created again.
     */
    private Users user;
    private ScrollView scrollView;
    private LinearLayout integralShop;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_first, container, false);
        mcontext = getContext();
        // Reset first so that a failed read below leaves the guest path in place.
        user=null;
        try {
            SharedPreferences sharedPreferences = mcontext.getSharedPreferences("loginuser", Context.MODE_PRIVATE);
            // With no stored user, the null default goes to Gson, which returns null, so the code
            // stays on the guest path; malformed JSON throws and is caught below, which also
            // leaves user null.
            String userJson = sharedPreferences.getString("user", null);
            Gson gson = new Gson();
            user=gson.fromJson(userJson, Users.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // init must run first, since every later step reads the views it looks up.
        init(); //初始化界面
        initBanner();   //初始化轮播图
        initListener(); //初始化单击监听器
        initData();     //初始化数据
        initPullRefresh();  //初始化下拉刷新
        ButterKnife.bind(this, view);
        return view;
    }

    private void init(){
        lover = view.findViewById(R.id.lover);
        giftsdeliver = view.findViewById(R.id.giftsdeliver);
        greeting = view.findViewById(R.id.greeting);
        surprise = view.findViewById(R.id.surprisebox);
        keyWordMatch = view.findViewById(R.id.keywordmatch);
        banner=view.findViewById(R.id.bannermain);
        scrollView=view.findViewById(R.id.first_scroll);
        swipeRefreshLayout=view.findViewById(R.id.firstfresh);
        // The refresh layout is given the scroll view that holds the page, the same pairing
        // FragmentChoiceness makes.
        swipeRefreshLayout.setScrollUpChild(scrollView);
        gridView=view.findViewById(R.id.everyday_gridview);
        integralShop = view.findViewById(R.id.integral_shop);
    }

    //单击监听函数
    private void initListener() {
        keyWordMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mcontext, KeyWordsActivity.class);
                startActivity(intent);
            }
        });

        integralShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check happens at tap time, but against the user read when the view was
                // created.
                if (user!=null){
                    Intent intent = new Intent(mcontext, IntegralActivity.class);
                    startActivity(intent);
                }else{
                    Toast.makeText(mcontext,"请先登录",Toast.LENGTH_SHORT).show();
                }

            }
        });

        surprise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mcontext, SurpriseBoxActivity.class);
                startActivity(intent);
            }
        });

        lover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mcontext, LoveDonateActivity.class);
                startActivity(intent);
            }
        });

        greeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mcontext, GreetWordsActivity.class);
                startActivity(intent);
            }
        });
        giftsdeliver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mcontext, SendGiftsActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        // The two branches differ only in the arguments given to ConnectUtil.Recommend; their
        // callbacks do the same thing.
        if (user!=null){
            CallbackGifts callbackGifts=new CallbackGifts() {
                @Override
                public void onSuccess(final ArrayList<Gift> result) {
                    // FirstAdapter reverses result in place, so result.get(position) in the tap
                    // handler below gets the gift shown in the tapped cell.
                    firstAdapter =new FirstAdapter(result,mcontext);
                    gridView.setAdapter(firstAdapter);
                    firstAdapter.notifyDataSetChanged();
                    firstAdapter.setOnItemClickListener(new FirstAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            if (HelperUtil.isNetworkAvailable(mcontext)){
                                Gift gift = result.get(position);
                                CallbackSingleGift callbackSingleGift=new CallbackSingleGift() {
                                    @Override
                                    public void getgift(Gift fullGift) {
                                        Intent intent=new Intent(mcontext, GiftsDetailActivity.class);
                                        intent.putExtra("singlegoods",fullGift);
                                        startActivity(intent);
                                    }
                                };
                                ConnectUtil.getgift(callbackSingleGift,String.valueOf(gift.getId()),mcontext);
                            } else {
                                Toast.makeText(mcontext,"网络连接失败",Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                }
            };
            // The user's id is sent as text along with the "recommend" mode.
            ConnectUtil.Recommend(callbackGifts,String.valueOf(user.getId()),"recommend",mcontext);
        }else{
            CallbackGifts callbackGifts=new CallbackGifts() {
                @Override
                public void onSuccess(final ArrayList<Gift> result) {
                    firstAdapter =new FirstAdapter(result,mcontext);
                    gridView.setAdapter(firstAdapter);
                    firstAdapter.notifyDataSetChanged();
                    firstAdapter.setOnItemClickListener(new FirstAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            if (HelperUtil.isNetworkAvailable(mcontext)){
                                Gift gift = result.get(position);
                                CallbackSingleGift callbackSingleGift=new CallbackSingleGift() {
                                    @Override
                                    public void getgift(Gift fullGift) {
                                        Intent intent=new Intent(mcontext, GiftsDetailActivity.class);
                                        intent.putExtra("singlegoods",fullGift);
                                        startActivity(intent);
                                    }
                                };
                                ConnectUtil.getgift(callbackSingleGift,String.valueOf(gift.getId()),mcontext);
                            } else {
                                Toast.makeText(mcontext,"网络连接失败",Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                }
            };
            // Guests are sent id "0" with the "random" mode.
            ConnectUtil.Recommend(callbackGifts,"0","random",mcontext);
        }

    }

    private void initBanner() {
        // This reads banner, so init must already have run, or banner is null here and toString
        // throws.
        Log.i("Flash",banner.toString());
        bannerImgeList=new ArrayList<>();
        bannerImgeList.add(getString(R.string.server_url) + "/pic/bannermain/001.jpg");
        bannerImgeList.add(getString(R.string.server_url) + "/pic/bannermain/002.jpg");
        bannerImgeList.add(getString(R.string.server_url) + "/pic/bannermain/003.jpg");
        bannerImgeList.add(getString(R.string.server_url) + "/pic/bannermain/004.jpg");
        banner.setBannerStyle(1);
        // The banner passes each list entry to MyLoader, which draws it with Glide.
        banner.setImageLoader(new MyLoader());  //设置图片加载器
        banner.setImages(bannerImgeList);    //设置图片集合
        banner.setBannerAnimation(Transformer.Default); //设置banner动画效果
        banner.setDelayTime(3000);  //设置轮播时间
        banner.isAutoPlay(true);    //设置自动轮播
        // start comes last, after the images, loader, animation and timing are set.
        banner.setIndicatorGravity(6).setOnBannerListener(this).start();  //设置指示器的位置，小点点  setOnBannerListener方法监听的是轮播图的点击事件
        //轮播图点击事件需要借助OnBannerListener接口，再在该接口的OnBannerClick(int position)方法中添加具体实现
    }

    @Override
    public void OnBannerClick(int position) {
        Log.i("Flash","你点了第"+position+"张轮播图");
    }

    /**
     * Loads banner pictures with Glide. Using the application context ties each load to the
     * application's lifetime instead of the fragment's.
     */
    public class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // path is cast to String, which holds because bannerImgeList holds only strings.
            Glide.with(context.getApplicationContext()).load((String) path).into(imageView);
        }
    }

    private void initPullRefresh() {
        // The same colour is given twice, so the spinner shows one colour.
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                       if (HelperUtil.isNetworkAvailable(mcontext)){
                           // A refresh reruns initData with the user read at creation and replaces
                           // the grid's adapter; the spinner stops as soon as initData returns,
                           // not when the data arrives.
                           initData();
                           swipeRefreshLayout.setRefreshing(false);
                       } else {
                           Toast.makeText(mcontext,"网络连接失败",Toast.LENGTH_SHORT).show();
                           // Offline, the grid keeps its current contents and the spinner is
                           // stopped.
                           swipeRefreshLayout.setRefreshing(false);
                       }
                    }
                });
            }
        });
    }
}
