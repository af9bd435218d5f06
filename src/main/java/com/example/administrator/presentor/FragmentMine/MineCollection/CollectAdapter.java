/*
 * Feeds a swipeable RecyclerView with collected Gift rows, showing each gift's name, price, score
 * as a whole number and a first picture parsed from JSON held in picurl. A swipe pulls out a
 * magnifier and a trash icon. Taps on these or on the row surface close the swipe and pass the
 * row's current position to OnItemClickListener, which decides what happens. setData reverses the
 * supplied list in place and keeps it by reference, so the caller's indices match the adapter's
 * positions. It must run before the RecyclerView lays out, because getItemCount reads the list.
 */
package com.example.administrator.presentor.FragmentMine.MineCollection;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.Gift;
import com.example.administrator.presentor.library.MyImageView;
import com.example.administrator.presentor.util.HelperUtil;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The library's mItemManger, fed by bindView in onBindViewHolder, remembers which positions are
 * open so recycled rows show the right state.
 */
public class CollectAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    /**
     * Null until setData, and read directly by getItemCount and onBindViewHolder.
     */
    ArrayList<Gift> collectlist;
    private OnItemClickListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建ViewHolder，返回每一项的布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collect_list_item, parent, false);
        final ItemViewHolder holder = new ItemViewHolder(view);
        return holder;

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The positions passed are layout positions read at tap time.
     */
    public interface OnItemClickListener {
        void onItemLongClick(View view, int position);

        void onDeleteClick(int position);

        void onMagnifierClick(int position);

        void onItemClick(View view, int position);
    }

    //添加一个item数据
    public void addItem(int position, Gift gift) {

        // position must be 0..size; later items shift down by one, which notifyItemInserted
        // animates.
        collectlist.add(position, gift);
        notifyItemInserted(position);
    }

    //删除一个item
    public void removeItem(int position) {
        // position must be 0..size-1, otherwise ArrayList throws IndexOutOfBoundsException.
        collectlist.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //绑定数据
        if (holder instanceof ItemViewHolder) {
            final Gift gift = collectlist.get(position);
            final ItemViewHolder itemViewHold = (ItemViewHolder) holder;
            // Stays null if parsing fails before the pic value is read.
            String imgUrl = null;
            String giftname = gift.getName();
            // The name is shortened by HelperUtil.subStringCN with a limit of 45 before it is
            // shown.
            itemViewHold.giftname.setText(HelperUtil.subStringCN(giftname, 45));
            itemViewHold.giftprice.setText(String.valueOf(gift.getPrice()));
            // The int cast drops any fractional part, so the score always shows as a whole number.
            itemViewHold.giftscore.setText(String.valueOf((int)gift.getScore()));
            String image = gift.getPicurl();
            try {
                // picurl holds JSON text shaped like {"pics":[{"pic":url}]}; only the first
                // entry's pic is used, so with two entries the second is ignored.
                JSONObject jsonObject = new JSONObject(image);
                // If pics is not an array, the cast throws ClassCastException, which the catch
                // below also takes.
                JSONArray jsonarray = (JSONArray) jsonObject.get("pics");//注意此处的json数据中有没有引号的区别
                JSONObject jsonImage = jsonarray.getJSONObject(0);
                imgUrl = jsonImage.getString("pic");
                itemViewHold.giftfirstImage.setImageURL(imgUrl);
            } catch (Exception e) {
                // Any failure here, whether from bad JSON, a missing key or an empty array, clears
                // the picture so a recycled row doesn't keep the previous gift's.
                e.printStackTrace();
                itemViewHold.giftfirstImage.setImageURL(null);
            }

            itemViewHold.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

            // Handlers are set only when a listener exists; otherwise taps on the surface and
            // icons do nothing.
            if (listener != null) {
                itemViewHold.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemViewHold.swipeLayout.close();
                        // Read at click time, so rows shifted since binding report their current
                        // index.
                        int pos = itemViewHold.getLayoutPosition();
                        listener.onItemClick(itemViewHold.swipeLayout, pos);
                    }
                });

                itemViewHold.mMagnifier.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row is shut before the listener acts on its position, as in the
                        // other two handlers.
                        itemViewHold.swipeLayout.close();

                        int pos = itemViewHold.getLayoutPosition();
                        listener.onMagnifierClick(pos);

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
        return collectlist.size();
    }

    public void setData(ArrayList<Gift> collectlist) {
        // Reverses the caller's list in place, e.g. [a, b, c] becomes [c, b, a] for both, and
        // keeps that same object; no notify is sent.
        Collections.reverse(collectlist);//逆序
        this.collectlist = collectlist;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses this one id, and the library finds the SwipeLayout in each row by it.
        return R.id.swipeLayout;
    }

    /**
     * View lookups happen once per inflated row, so binds only fill in content.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView giftname;
        MyImageView giftfirstImage;
        TextView giftprice;
        TextView giftscore;
        LinearLayout listItemLayout;
        SwipeLayout swipeLayout;
        LinearLayout bottom_wrapper;
        ImageView mMagnifier;
        ImageView mDelete;

        public ItemViewHolder(View view) {
            super(view);
            listItemLayout = view.findViewById(R.id.surfaceView);
            giftname = view.findViewById(R.id.gift_name);
            giftfirstImage = view.findViewById(R.id.gift_image);
            giftprice = view.findViewById(R.id.gift_price);
            giftscore = view.findViewById(R.id.gift_score);
            swipeLayout = view.findViewById(R.id.swipeLayout);
            // Added once per row, not on each bind, so a rebound row plays it once.
            swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                    YoYo.with(Techniques.Tada).duration(500).delay(100).playOn(layout.findViewById(R.id.bottom_wrapper));
                }
            });
            bottom_wrapper = view.findViewById(R.id.bottom_wrapper);
            mMagnifier = view.findViewById(R.id.magnifier);
            mDelete = view.findViewById(R.id.trash);

        }
    }
}
