/*
 * Feeds a swipeable RecyclerView with Article rows: each row shows the article's picurl1 loaded in
 * a WebView plus its title, and a swipe pulls out a trash icon. The owner calls setData before the
 * list is laid out, then setOnItemClickListener. Taps on the row surface or the trash icon close
 * the swipe and pass the row's current position to OnItemClickListener, which handles list changes
 * and storage. setData reverses the given list in place and keeps it by reference, so the caller
 * and the adapter share one list with the same indices.
 */
package com.example.administrator.presentor.FragmentMine.MindHistory;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.Article;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Extends the swipe library's adapter, whose mItemManger remembers which positions are swiped open
 * so recycled rows show the right state.
 */
public class MindAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    /**
     * Null until setData; getItemCount and onBindViewHolder index it directly, so it must be set
     * before the RecyclerView lays out.
     */
    private ArrayList<Article> articlelist;
    /**
     * Holds the most recently inflated row and is overwritten on every onCreateViewHolder call;
     * each holder keeps its own reference.
     */
    private View view;
    private Context mContext;
    private OnItemClickListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建ViewHolder，返回每一项的布局
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mind_list_item, parent, false);
        final ItemViewHolder holder = new ItemViewHolder(view);
        // Refreshed from each newly inflated row's view.
        mContext = view.getContext();
        return holder;

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the holder's layout position read at tap time, not the position it
     * was bound at.
     */
    public interface OnItemClickListener {
        void onDeleteClick(int position);

        void onItemClick(View view, int position);
    }

    //添加一个item数据
    public void addItem(int position, Article article) {

        // position must be 0..size; later items shift down, e.g. adding at 0 to a list of 3 turns
        // old indices 0..2 into 1..3, which notifyItemInserted animates.
        articlelist.add(position, article);
        notifyItemInserted(position);
    }

    //删除一个item
    public void removeItem(int position) {
        // position must be 0..size-1 or ArrayList throws IndexOutOfBoundsException; the notify
        // call keeps the RecyclerView's count matched to the list.
        articlelist.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //绑定数据
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHold = (ItemViewHolder) holder;
            // Settings are reapplied on every bind because a recycled row brings its WebView back.
            WebSettings settings = itemViewHold.webView.getSettings();
            settings.setBuiltInZoomControls(false);
            settings.setDisplayZoomControls(false);
            settings.setAppCacheEnabled(true);
            // LOAD_CACHE_ELSE_NETWORK uses a cached copy even if it has expired and only fetches
            // when nothing is cached.
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//缓存模式
            // Overview mode together with a wide viewport scales the loaded page to fit the
            // WebView's width.
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            // A plain WebViewClient keeps redirects and navigation inside this WebView instead of
            // passing them to another app.
            itemViewHold.webView.setWebViewClient(new WebViewClient());
            itemViewHold.webView.setHorizontalScrollBarEnabled(false);
            itemViewHold.webView.setVerticalScrollBarEnabled(false);
            // picurl1 is loaded as a whole page, so the row's picture is whatever that URL
            // renders.
            itemViewHold.webView.loadUrl(articlelist.get(position).getPicurl1());
            itemViewHold.title.setText(articlelist.get(position).getTitle());

            itemViewHold.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

            // Without a listener no click handlers are set here.
            if (listener != null) {
                itemViewHold.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemViewHold.swipeLayout.close();
                        // Read at click time, so a row shifted by inserts or removals since
                        // binding still reports its present index.
                        int pos = itemViewHold.getLayoutPosition();
                        listener.onItemClick(itemViewHold.swipeLayout, pos);
                    }
                });

                itemViewHold.mDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemViewHold.swipeLayout.close();

                        int pos = itemViewHold.getLayoutPosition();
                        listener.onDeleteClick(pos);

                    }
                });

            }

            //mItemManger is a SwipeItemRecyclerMangerImpl instance.
            mItemManger.bindView(holder.itemView, position);

        }
    }

    @Override
    public int getItemCount() {
        return articlelist.size();
    }

    /**
     * Reverses the given list in place, e.g. [a, b, c] becomes [c, b, a] for the caller too, then
     * keeps that same object; no notify is sent, so callers refresh the view themselves.
     */
    public void setData(ArrayList<Article> articlelist) {//设置文章数据
        Collections.reverse(articlelist);//逆序
        this.articlelist = articlelist;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // All rows share one layout, so the library finds each row's SwipeLayout by this one id.
        return R.id.swipeLayout;
    }

    /**
     * Looks up the row's views once when it is inflated, so a bind only fills in content.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        WebView webView;
        TextView title;
        LinearLayout listItemLayout;
        SwipeLayout swipeLayout;
        LinearLayout bottom_wrapper;
        ImageView mDelete;

        public ItemViewHolder(View view) {
            super(view);
            listItemLayout = view.findViewById(R.id.surfaceView);
            webView = view.findViewById(R.id.mindfirst);
            title = view.findViewById(R.id.title);
            swipeLayout = view.findViewById(R.id.swipeLayout);
            // Added once per row, not on each bind, so a rebound row plays it once.
            swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                    YoYo.with(Techniques.Tada).duration(500).delay(100).playOn(layout.findViewById(R.id.bottom_wrapper));
                }
            });
            bottom_wrapper = view.findViewById(R.id.bottom_wrapper);
            mDelete = view.findViewById(R.id.trash);

        }
    }
}
