/*
 * Binds EventModel items to swipe-to-reveal rows showing day, month, content and days remaining,
 * on top of RecyclerSwipeAdapter, whose mItemManger remembers which rows are open. setData keeps
 * the caller's list by reference, so the caller's edits show here once a notify method is called,
 * and it must be called before getItemCount runs. Taps on a row's surface and on its trash icon
 * both close the swipe and then go to the single OnItemClickListener, with the position read at
 * click time.
 */
package com.example.administrator.presentor.FragmentMine.Remind;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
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
import com.example.administrator.presentor.bean.EventModel;
import com.example.administrator.presentor.util.HelperUtil;

import java.util.ArrayList;

public class RemindAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    private View view;
    private Context mContext;
    private OnItemClickListener listener;

    /**
     * Same list object passed to setData, not a copy.
     */
    private ArrayList<EventModel> eventlist;

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView day;
        TextView month;
        TextView events;
        SwipeLayout swipeLayout;
        LinearLayout bottom_wrapper;
        LinearLayout listItemLayout;
        ImageView mDelete;
        TextView countdays;

        public ItemViewHolder(View itemView) {
            super(itemView);
            listItemLayout = itemView.findViewById(R.id.surfaceView);
            day = itemView.findViewById(R.id.tv_day);
            month = itemView.findViewById(R.id.tv_month);
            events = itemView.findViewById(R.id.tv_content);
            swipeLayout=itemView.findViewById(R.id.swipeLayout);
            // Added once per row, not on each bind, so a rebound row plays it once.
            swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                    // Shakes the revealed delete area each time a row finishes opening: 100 ms
                    // delay, then a 500 ms animation.
                    YoYo.with(Techniques.Tada)
                            .duration(500)
                            .delay(100)
                            .playOn(layout.findViewById(R.id.bottom_wrapper));
                }
            });
            bottom_wrapper = itemView.findViewById(R.id.bottom_wrapper);
            countdays = itemView.findViewById(R.id.countdays);
            mDelete = itemView.findViewById(R.id.trash) ;
        }
    }
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType) {

            // attachToRoot is false because the RecyclerView attaches the row itself; attaching
            // here would throw when it does.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.remind_list_item, parent, false);
            RecyclerView.ViewHolder holder = new ItemViewHolder(view);
            mContext = view.getContext();
            return holder;
    };
    public interface OnItemClickListener {
        void onItemClick(View view, int Position);
        void onDeleteClick(int  Position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }



    public void addItem(int position, EventModel event) {
        // position must be between 0 and the list size inclusive, or ArrayList throws
        // IndexOutOfBoundsException; the caller's list grows too.
        eventlist.add(position, event);
        notifyItemInserted(position);

    }

    public void removeItem(int position) {
        eventlist.remove(position);

        notifyItemRemoved(position);
    }
    @Override
    public void onBindViewHolder( @NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                final ItemViewHolder itemViewHold = (ItemViewHolder) holder;

                //计算出距离今天还有多少天
                long todays=System.currentTimeMillis();
                // Integer division truncates toward zero. Example: an event 36 hours ahead gives
                // 129600000 / 86400000 = 1, shown as 1天; one 12 hours past gives 0, and events
                // further back show negative counts.
                long leftday=(eventlist.get(position).getTime()-todays)/DateUtils.DAY_IN_MILLIS;
                itemViewHold.countdays.setText(String.valueOf(leftday)+"天");

                itemViewHold.day.setText(HelperUtil.transDay(eventlist.get(position).getTime()));
                itemViewHold.month.setText(HelperUtil.transMonth(eventlist.get(position).getTime()));
                itemViewHold.events.setText(eventlist.get(position).getContent());
                itemViewHold.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
                // Click handlers are set only if a listener was registered before this row was
                // bound; rows bound earlier gain them only when rebound.
                if (listener != null) {
                    itemViewHold.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            itemViewHold.swipeLayout.close();
                            // The position is read when clicked rather than captured at bind time,
                            // so it stays correct after rows above have been inserted or removed
                            // without a full rebind.
                            int clickPosition = itemViewHold.getLayoutPosition();
                            listener.onItemClick(itemViewHold.swipeLayout, clickPosition);
                        }
                    });

                    itemViewHold.mDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            itemViewHold.swipeLayout.close();
                            int deletePosition = itemViewHold.getLayoutPosition();

                            listener.onDeleteClick(deletePosition);
                        }
                    });
                }


                // Restores this position's open or closed state onto the recycled row view;
                // without it a reused holder could appear swiped open.
                mItemManger.bindView(holder.itemView, position);
            }

    }



    @Override
    public int getItemCount() {
        // eventlist is null until setData is called, so calling this first throws
        // NullPointerException.
        return eventlist.size();
    }


    public void setData(ArrayList<EventModel> eventlist) {
        this.eventlist = eventlist;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same SwipeLayout view id, which the item manager uses to find the
        // swipe view inside a row.
        return R.id.swipeLayout;
    }
}
