/*
 * Binds a list of HotKey entries into RecyclerView rows that show a rank followed by a dot and
 * then the key text. The first six rows are coloured from a fixed palette, and the rest get plain
 * colours. The row count is fixed when the adapter is built. A click on a row is passed, with its
 * position, to an optional OnItemClickListener.
 */
package com.example.administrator.presentor.Search;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.HotKey;

import java.util.ArrayList;

public class HotKeyAdapter extends RecyclerView.Adapter<HotKeyAdapter.ViewHolder> {

    private Context context;
    private ArrayList<HotKey> contentList;
    private OnItemClickListener itemClickListener;

    private String[] colorArray = {"#F43636","#F44C36","#F47536","#F49B36","#F4C136","#F4DE36"};
    /**
     * Set only in the constructor, to the list's size or to 0 for a null list, so entries added to
     * the list later are not shown.
     */
    private int displayCount;

    @Override
    public int getItemCount() {
        return displayCount;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.search_item_hotkey, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        //设置 热搜排行 的内容
        holder.rank.setText(contentList.get(position).getRank() + ".");
        holder.hotkey.setText(contentList.get(position).getKey());
        // Rows 0 to 5 take the colour at the same index in colorArray, so row 2 uses its third
        // entry; the rank and the key share that colour.
        if(position<6) {
            holder.rank.setTextColor(Color.parseColor(colorArray[position]));
            holder.hotkey.setTextColor(Color.parseColor(colorArray[position]));
        } else {
            // A recycled row gets the layout's colours back.
            holder.rank.setTextColor(context.getColor(R.color.c_999999));
            holder.hotkey.setTextColor(Color.parseColor("#333333"));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position this row was bound at; with no listener set, the click does
                // nothing.
                if(itemClickListener!=null) itemClickListener.onItemClick(v,position);
            }
        });
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView rank;
        private TextView hotkey;

        public ViewHolder(View itemView) {
            super(itemView);
            rank = itemView.findViewById(R.id.rank);
            hotkey = itemView.findViewById(R.id.hotkey);
        }
    }

    //构造函数，参数含有Context、ArrayList<HotKey>
    public HotKeyAdapter(Context context, ArrayList<HotKey> contentList) {
        super();
        this.context = context;
        this.contentList = contentList;
        if(contentList==null)
            displayCount = 0;
        else
            displayCount = contentList.size();
    }
}
