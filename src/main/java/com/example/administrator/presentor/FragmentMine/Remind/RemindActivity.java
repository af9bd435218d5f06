/*
 * Shows the calendar reminder events returned by CalendarEvent.queryEvents in a swipeable vertical
 * list, and swaps in the empty layout when there are none. onCreate loads eventList, then init
 * creates the adapter, initPullRefresh wires pull-to-refresh and initEvents attaches the row
 * listener. initEvents must run after init because it uses remindAdapter directly. The adapter
 * receives eventList by reference through setData, so removing from eventList here changes the
 * adapter's rows as well. Adding and editing both open AddRemindActivity, and a returned result
 * code of 123 reloads the list.
 */
package com.example.administrator.presentor.FragmentMine.Remind;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daimajia.swipe.util.Attributes;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.EventModel;

import java.util.ArrayList;
import java.util.List;

public class RemindActivity extends AppCompatActivity {
    private RecyclerView eventRecycle;
    private RemindAdapter remindAdapter;
    private List<EventModel> eventList;
    private RelativeLayout empty;
    private SwipeRefreshLayout swipeRefreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind);
        eventRecycle = findViewById(R.id.event_list);
        empty = findViewById(R.id.empty);
        swipeRefreshLayout = findViewById(R.id.remind_s);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        eventRecycle.setLayoutManager(layoutManager);
        eventRecycle.setItemAnimator(new DefaultItemAnimator());
        eventList = CalendarEvent.queryEvents(this);
        // With no events the empty layout replaces the list, but init below still builds the
        // adapter so later refreshes and results have one to update.
        if (eventList.size() == 0 || eventList == null) {
            empty.setVisibility(View.VISIBLE);
            eventRecycle.setVisibility(View.GONE);
        }

        // Order matters: initEvents dereferences remindAdapter, which only init creates.
        init();
        initPullRefresh();
        initEvents();

    }

    private void initPullRefresh() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary
        );
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload is posted to the layout's message queue, so it runs on the main
                // thread after this callback returns; setRefreshing(false) at the end stops the
                // spinner whichever branch is taken.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        eventList = CalendarEvent.queryEvents(RemindActivity.this);
                        if (eventList == null || eventList.size() == 0) {
                            empty.setVisibility(View.VISIBLE);
                            eventRecycle.setVisibility(View.GONE);

                        } else {
                            empty.setVisibility(View.GONE);
                            eventRecycle.setVisibility(View.VISIBLE);
                            // setData takes an ArrayList, so the List from queryEvents must be an
                            // ArrayList at runtime or this cast throws ClassCastException.
                            remindAdapter.setData((ArrayList<EventModel>) eventList);
                            remindAdapter.notifyDataSetChanged();
                        }

                        swipeRefreshLayout.setRefreshing(false);

                    }
                });

            }
        });
    }

    public void init() {
        if (remindAdapter == null) {
            remindAdapter = new RemindAdapter();
            remindAdapter.setData((ArrayList<EventModel>) eventList);
            remindAdapter.setMode(Attributes.Mode.Single);
            eventRecycle.setAdapter(remindAdapter);
            eventRecycle.setSelected(!eventRecycle.isSelected());
            remindAdapter.notifyDataSetChanged();
        } else {
            remindAdapter.notifyDataSetChanged();
        }
    }

    private void initEvents() {
        remindAdapter.setOnItemClickListener(new RemindAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int Position) {
                // Position comes from the holder's layout position, and it indexes eventList
                // correctly because the adapter holds this same list object.
                remindAdapter.closeItem(Position);

                Intent intent=new Intent(RemindActivity.this,AddRemindActivity.class);
                intent.putExtra("eventModel",eventList.get(Position));
                //区分是点击添加还是点击修改
                intent.putExtra("update",true);
                // Request code 123 is shared with addRemind; onActivityResult checks only the
                // result code, so both paths reload the same way.
                startActivityForResult(intent,123);

            }

            @Override
            public void onDeleteClick(int Position) {
                // The id is read before the element is removed. Example: with three events,
                // deleting position 1 leaves a size-2 list, and notifyItemRemoved(1) animates only
                // that row out.
                CalendarEvent.deleteEvent(eventList.get(Position).getId(), RemindActivity.this);
                eventList.remove(Position);
                remindAdapter.notifyItemRemoved(Position);
                Toast.makeText(RemindActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                if (eventList.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                    eventRecycle.setVisibility(View.GONE);
                }
                // Clears the swipe-open state recorded for this position, so whichever row now
                // sits at that index is not shown open.
                remindAdapter.closeItem(Position);

            }
        });
    }

    public void addRemind(View view) {
        // No extras are set, so AddRemindActivity receives neither an eventModel nor the update
        // flag.
        Intent intent = new Intent(RemindActivity.this, AddRemindActivity.class);
        //区分是点击添加还是点击修改,点击添加时null
        startActivityForResult(intent,123);
    }

    public void closeRemind(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //设置事件链表为空时不显示，并刷新数据
        if(resultCode==123){
            eventList=CalendarEvent.queryEvents(RemindActivity.this);
            if (eventList.size()==0||eventList==null) {
                empty.setVisibility(View.VISIBLE);
                eventRecycle.setVisibility(View.GONE);
            }else{
                empty.setVisibility(View.GONE);
                eventRecycle.setVisibility(View.VISIBLE);
                remindAdapter.setData((ArrayList<EventModel>) eventList);
                remindAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every ACTION_DOWN anywhere in the window closes open rows before the touch is
        // dispatched, so a tap outside a row collapses it. The null check covers touches arriving
        // before init has run.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (remindAdapter != null) {
                remindAdapter.closeAllItems();
            }
        }
        return super.dispatchTouchEvent(ev);
    }


}
