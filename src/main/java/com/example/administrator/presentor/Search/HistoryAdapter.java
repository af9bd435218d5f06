/*
 * RecyclerView adapter for search history strings. The row count comes from displayCount, not from
 * the list, so the owner can show only a leading part of the history; the constructor starts it at
 * the full list size, or 0 for a null list. Taps on a row and on its delete icon go to two
 * optional listeners with the row's position, and showDelete decides whether the icons are
 * visible. The setters change only fields, so the owner must refresh the adapter for new values to
 * show.
 */
package com.example.administrator.presentor.Search;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.presentor.R;

import java.util.ArrayList;

/**
 * Shows the first displayCount search history keys; delete icons only in delete mode.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    private Context context;
    private ArrayList<String> contentList;
    private OnItemClickListener itemClickListener;
    private OnItemDeleteListener itemDeleteListener;
    /**
     * Must not exceed contentList's size, since onBindViewHolder reads contentList at every
     * position below it.
     */
    private int displayCount;
    /**
     * Starts false, so delete icons stay hidden until setShowDelete(true).
     */
    private boolean showDelete = false;

    @Override
    public int getItemCount() {
        return displayCount;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.search_item_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.key.setText(contentList.get(position));
        // Visibility is set on every bind because recycled rows keep the state of their previous
        // use.
        holder.delete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if(itemClickListener!=null) itemClickListener.onItemClick(v,position);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemDeleteListener!=null) itemDeleteListener.onItemDelete(v,position);
            }
        });
    }

    /**
     * Takes effect only when the RecyclerView next asks for the item count, such as after
     * notifyDataSetChanged.
     */
    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setItemDeleteListener(OnItemDeleteListener listener) {
        this.itemDeleteListener = listener;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView key;
        private ImageView delete;

        public ViewHolder(View itemView) {
            super(itemView);
            key = itemView.findViewById(R.id.history_key);
            delete = itemView.findViewById(R.id.history_delete);
        }
    }

    //构造函数，参数含有Context、ArrayList<String>
    public HistoryAdapter(Context context, ArrayList<String> contentList) {
        super();
        this.context = context;
        this.contentList = contentList;
        // A null list gives zero rows, so no bind ever reads it.
        if(contentList==null)
            displayCount = 0;
        else
            displayCount = contentList.size();
    }
}
