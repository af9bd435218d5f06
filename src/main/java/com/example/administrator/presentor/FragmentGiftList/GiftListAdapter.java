/*
 * Shows a list of gifts as swipeable rows, each with a name, a price, the first picture and a star
 * that is filled when the gift's id appears in the logged-in user's comma-separated collection
 * string. The user is read as Gson JSON from the "loginuser" SharedPreferences in
 * onCreateViewHolder, and both binding and the collect button depend on it. setData must run
 * before the list is shown, because every list operation reads giftlist directly. Row taps close
 * the swipe and pass the current layout position to the OnItemClickListener. The collect button
 * also toggles the collection on the server through ConnectUtil, updates the star and writes the
 * changed user back to preferences.
 */
package com.example.administrator.presentor.FragmentGiftList;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.Gift;
import com.example.administrator.presentor.bean.Users;
import com.example.administrator.presentor.library.MyImageView;
import com.example.administrator.presentor.util.ConnectUtil;
import com.example.administrator.presentor.util.HelperUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * RecyclerSwipeAdapter supplies mItemManger, closeItem and closeAllItems; getSwipeLayoutResourceId
 * tells it which child view in each row is the SwipeLayout.
 */
public class GiftListAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * Stays null until setOnItemClickListener is called; rows bound while it is null get no click
     * handlers attached in onBindViewHolder.
     */
    private OnItemClickListener listener;
    /**
     * Holds the same list object that was passed to setData, so changes the caller makes to that
     * list are changes to this adapter's data.
     */
    private ArrayList<Gift> giftlist;
    private Context mContext;

    private View view;
    /**
     * Reloaded from preferences each time a view holder is created, and shared by every row and
     * every click handler of this adapter.
     */
    private Users user;


    /**
     * Every callback receives the holder's layout position as read at click time, after the row's
     * swipe has already been closed.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onMagnifierClick( int position);

        void onDeleteClick(int position);

        void onCollectClick(int position);

    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView attaches the row view itself.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_list_item, parent, false);
            final ItemViewHolder itemViewHolder=new ItemViewHolder(view);
            mContext = view.getContext();
            // Reset before parsing so that a missing or unparsable "user" entry leaves it null
            // instead of keeping an earlier value; a parse exception is only logged.
            user=null;
        try{
            SharedPreferences data= mContext.getSharedPreferences("loginuser", Context.MODE_PRIVATE);
            String result  = data.getString("user", null);
            Gson gson=new Gson();
            user=gson.fromJson(result,Users.class);
        }catch (Exception e){
            e.printStackTrace();
        }
            return itemViewHolder;
        }

    public void setOnItemClickListener(final  OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Inserts into the backing list and tells the RecyclerView only about that one position, so
     * rows after it shift down without a full rebind.
     */
    public void addItem(int position, Gift gift) {
        giftlist.add(position, gift);
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        giftlist.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof ItemViewHolder) {
                Gift gift=giftlist.get(position);
                final ItemViewHolder itemViewHold = (ItemViewHolder) holder;
                // The collection is a comma-separated id string: "3,17,42" splits into
                // ["3","17","42"], and a gift with id 17 matches "17". The match is on whole
                // entries, so id 7 does not match "17".
                List<String> colletionlist=new ArrayList<>(Arrays.asList(user.getCollection().split(",")));
                boolean iscollection=colletionlist.contains(String.valueOf(giftlist.get(position).getId()));
                // Both star views are set on every bind because holders are recycled and may still
                // show the state of another gift.
                if(iscollection){
                    itemViewHold.mCollect.setVisibility(View.GONE);
                    itemViewHold.mCollectfull.setVisibility(View.VISIBLE);
                }else{
                    itemViewHold.mCollect.setVisibility(View.VISIBLE);
                    itemViewHold.mCollectfull.setVisibility(View.GONE);
                }

                itemViewHold.giftname.setText(HelperUtil.subStringCN(gift.getName(),23));
                itemViewHold.giftprice.setText(String.valueOf(gift.getPrice()));


                // picurl is parsed as JSON of the form {"pics":[{"pic":url}, ...]} and only the
                // first entry is shown. Invalid JSON, a missing key or an empty array is caught
                // and logged, and then no image URL is set for this bind.
                String picurl=gift.getPicurl();
                try{
                    JSONObject picObject = new JSONObject(picurl);
                    JSONArray jsonArray = (JSONArray) picObject.get("pics");
                    JSONObject pic = jsonArray.getJSONObject(0);
                    String imgUrl = pic.getString("pic");
                    itemViewHold.giftimage.setImageURL(imgUrl);
                }catch (Exception e){
                    e.printStackTrace();
                }




            itemViewHold.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            // 注意顺序问题
            if (listener != null) {

                // Each handler reads getLayoutPosition when the click happens instead of using the
                // bound position, so the index is still correct after removals have shifted rows.
                itemViewHold.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemViewHold.swipeLayout.close();
                        int pos = itemViewHold.getLayoutPosition();
                        listener.onItemClick(itemViewHold.swipeLayout, pos);
                    }
                });

                itemViewHold.swipeLayout.getSurfaceView().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        itemViewHold.swipeLayout.close();
                        int pos = itemViewHold.getLayoutPosition();
                        listener.onItemLongClick(itemViewHold.swipeLayout, pos);
                        // Consumed, so the release does not also click the row.
                        return true;
                    }
                });

                itemViewHold.mMagnifier.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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




                // The listener is told first; after that the adapter toggles the collection
                // itself, but only when the network is available.
                itemViewHold.collect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemViewHold.swipeLayout.close();
                        int pos = itemViewHold.getLayoutPosition();
                        listener.onCollectClick(pos);
                        if(HelperUtil.isNetworkAvailable(mContext)){
                            List<String> newlist=new ArrayList<>(Arrays.asList(user.getCollection().split(",")));
                            // If the id is already in the list, a "del" request is sent and the id
                            // is removed; otherwise an "add" request is sent and the id is
                            // appended. The star is flipped at once, without waiting for the
                            // request.
                            if(newlist.contains(String.valueOf(giftlist.get(pos).getId()))) {
                                ConnectUtil.CollectRequest(String.valueOf(user.getId()), String.valueOf(giftlist.get(pos).getId()), "del",mContext);
                                newlist.remove(String.valueOf(giftlist.get(pos).getId()));
                                itemViewHold.mCollectfull.setVisibility(View.GONE);
                                itemViewHold.mCollect.setVisibility(View.VISIBLE);
                                Toast.makeText(mContext,"取消收藏",Toast.LENGTH_SHORT).show();
                            }else{
                                ConnectUtil.CollectRequest(String.valueOf(user.getId()), String.valueOf(giftlist.get(pos).getId()), "add",mContext);
                                newlist.add(String.valueOf(giftlist.get(pos).getId()));
                                itemViewHold.mCollectfull.setVisibility(View.VISIBLE);
                                itemViewHold.mCollect.setVisibility(View.GONE);
                                Toast.makeText(mContext,"收藏成功",Toast.LENGTH_SHORT).show();
                            }
                            // Rebuilds the comma string with no comma before the first entry:
                            // removing "17" from ["3","17","42"] yields "3,42".
                            StringBuffer buffer =new StringBuffer();
                            for(int m=0;m<newlist.size();m++){
                                if(m==0){
                                    buffer.append(newlist.get(m));
                                }else{
                                    buffer.append(",");
                                    buffer.append(newlist.get(m));
                                }
                            }
                            // clear() removes every key in "loginuser" before the user is written
                            // back. After this, "user" is the only entry, and commit writes it
                            // synchronously.
                            SharedPreferences collectiondata= mContext.getSharedPreferences("loginuser", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor_collection = collectiondata.edit();//获取编辑器
                            Gson gsonnew=new Gson();
                            // Changing the shared user object means that later binds in this
                            // adapter see the new collection without reading preferences again.
                            user.setCollection(buffer.toString());
                            String json= gsonnew.toJson(user);
                            editor_collection.clear();
                            editor_collection.putString("user",json);
                            editor_collection.commit();//提交修改

                        }else {
                            Toast.makeText(mContext,"网络连接失败",Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }

            // Registers the row with the swipe library's item manager so that it can track which
            // position is open.
            mItemManger.bindView(holder.itemView, position);
        }
    }

    @Override
    public int getItemCount() {
        return giftlist.size();
    }


    /**
     * Reverses the caller's list in place and keeps that same reference: [A,B,C] becomes [C,B,A]
     * for both the caller and the adapter.
     */
    public void setData(ArrayList<Gift> giftlist){

        Collections.reverse(giftlist);
        this.giftlist = giftlist;
    }


    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The same SwipeLayout id is used for every position because there is only one row layout.
        return R.id.swipeLayout;
    }



     /**
      * Looks up every row view once, when the holder is created, so binding never calls
      * findViewById.
      */
     static class ItemViewHolder extends RecyclerView.ViewHolder {

        LinearLayout listItemLayout;
        TextView giftname;
        MyImageView giftimage;
        TextView giftprice;
        SwipeLayout swipeLayout;
        LinearLayout bottom_wrapper;
        LinearLayout collect;

        ImageView mCollect;
         ImageView mCollectfull;
        ImageView mMagnifier;
        ImageView mDelete;


        public ItemViewHolder(View view){
            super(view);
            listItemLayout=view.findViewById(R.id.surfaceView);
            giftname = view.findViewById(R.id.gift_name);
            giftimage = view.findViewById(R.id.gift_image);
            giftprice = view.findViewById(R.id.gift_price);
            swipeLayout = view.findViewById(R.id.swipeLayout);
            // Added once per row, not on each bind.
            swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                    // When a row finishes opening, its bottom_wrapper plays a 500 ms Tada
                    // animation after a 100 ms delay.
                    YoYo.with(Techniques.Tada).duration(500).delay(100).playOn(layout.findViewById(R.id.bottom_wrapper));
                }

            });
            bottom_wrapper = view.findViewById(R.id.bottom_wrapper);
            mCollect = view.findViewById(R.id.lovestar);
            mCollectfull = view.findViewById(R.id.lovestar_full);
            mMagnifier = view.findViewById(R.id.magnifier);
            mDelete = view.findViewById(R.id.trash);
            collect=  view.findViewById(R.id.mcollect);
       }



    }


}
