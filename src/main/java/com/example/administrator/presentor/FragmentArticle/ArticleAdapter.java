/*
 * Feeds a RecyclerView of articles, each row showing a trimmed title and three pictures loaded
 * into WebViews. onBindViewHolder gives each WebView the same settings: no zoom controls, cache
 * before network, and the page scaled to the view width. It then loads the article's three picture
 * URLs. A tap on the row goes to the OnItemClickListener set by the owner, while a click listener
 * on the first picture opens ArticleDetailActivity directly with the article's url, without going
 * through that listener.
 */
package com.example.administrator.presentor.FragmentArticle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.Article;
import com.example.administrator.presentor.util.HelperUtil;

import java.util.ArrayList;

public class ArticleAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list instance; changes to it need a notify call before they show.
     */
    private ArrayList<Article> articleList;
    private Context context;
    private OnItemClickListener listener;

    /**
     * Holds the three picture WebViews and the title of one row, looked up once when the row is
     * created.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public WebView image1, image2, image3;
        public TextView artTitle;


        public MyViewHolder(View v) {
            super(v);
            image1 = v.findViewById(R.id.image1);
            image2 = v.findViewById(R.id.image2);
            image3 = v.findViewById(R.id.image3);
            artTitle = v.findViewById(R.id.title);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.listener=listener;
    }

    /**
     * Overrides RecyclerView.Adapter.getItemId without the annotation and returns the position as
     * the id.
     */
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, which the lint suppression covers, so the XML root's layout
        // params are dropped and the RecyclerView's layout manager supplies its own defaults.
        @SuppressLint("InflateParams") View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_list_item, null);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,final int position) {
        // Replaced on every bind so that a recycled row reports the position it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)
                {
                    listener.onClick(position);
                }
            }
        });

        // The cast holds because onCreateViewHolder only ever creates MyViewHolder.
        MyViewHolder Holder = (MyViewHolder) holder;

        WebSettings webSettings1 = Holder.image1.getSettings();
        webSettings1.setBuiltInZoomControls(false);
        webSettings1.setDisplayZoomControls(false);
        webSettings1.setAppCacheEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy even if it has expired and fetches from the
        // network only when there is none.
        webSettings1.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Overview mode together with a wide viewport zooms the loaded page out to the view's
        // width, so a picture larger than the cell is shown whole.
        webSettings1.setLoadWithOverviewMode(true);
        webSettings1.setUseWideViewPort(true);
        // A plain WebViewClient keeps redirects and link loads inside this WebView instead of
        // handing them to an external browser.
        Holder.image1.setWebViewClient(new WebViewClient());
        Holder.image1.setHorizontalScrollBarEnabled(false);//水平不显示题bar
        Holder.image1.setVerticalScrollBarEnabled(false); //垂直不显示题bar
        Holder.image1.loadUrl(articleList.get(position).getPicurl1());
        // This handler does not go through the adapter's listener, so anything the owner does on
        // row taps (the fragment records the article in its history) is not done for this click.
        Holder.image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,ArticleDetailActivity.class);
                intent.putExtra("url",articleList.get(position).getUrl());
                context.startActivity(intent);
            }
        });


        // The same settings as the first picture, but with no click handler.
        WebSettings webSettings2 = Holder.image2.getSettings();
        webSettings2.setBuiltInZoomControls(false);
        webSettings2.setDisplayZoomControls(false);
        webSettings2.setAppCacheEnabled(true);
        webSettings2.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings2.setLoadWithOverviewMode(true);
        webSettings2.setUseWideViewPort(true);
        Holder.image2.setWebViewClient(new WebViewClient());
        Holder.image2.setHorizontalScrollBarEnabled(false);//水平不显示题bar
        Holder.image2.setVerticalScrollBarEnabled(false); //垂直不显示题bar
        Holder.image2.loadUrl(articleList.get(position).getPicurl2());

        // The same settings again for the third picture, also with no click handler.
        WebSettings webSettings3 = Holder.image3.getSettings();
        webSettings3.setBuiltInZoomControls(false);
        webSettings3.setDisplayZoomControls(false);
        webSettings3.setAppCacheEnabled(true);
        webSettings3.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings3.setLoadWithOverviewMode(true);
        webSettings3.setUseWideViewPort(true);
        Holder.image3.setWebViewClient(new WebViewClient());
        Holder.image3.setHorizontalScrollBarEnabled(false);//水平不显示题bar
        Holder.image3.setVerticalScrollBarEnabled(false); //垂直不显示题bar
        Holder.image3.loadUrl(articleList.get(position).getPicurl3());


        // String.valueOf turns a null title into the text "null" instead of throwing; the result
        // is then cut by subStringCN with a limit of 40.
        Holder.artTitle.setText(HelperUtil.subStringCN(String.valueOf(articleList.get(position).getTitle()), 40));


    }

    @Override
    public int getItemCount() {
        // Throws if the list given to the constructor was null.
        return articleList.size();
    }

    public ArticleAdapter(ArrayList<Article> alist, Context context) {
        articleList = alist;
        this.context = context;
    }
}
