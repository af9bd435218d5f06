/*
 * Fills the daily recommendation grid, one cell per gift: the name shortened by
 * HelperUtil.subStringCN, the price as a whole number, and the picture named in the gift's picurl
 * JSON. The constructor reverses the given list in place before keeping it, so the last gift
 * received is shown first. Cells are recycled through a ViewHolder held as the view's tag, and a
 * tap on a cell's outer layout reports the cell position to the listener set through
 * setOnItemClickListener.
 */
package com.example.administrator.presentor.FragmentHome.First;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.Gift;
import com.example.administrator.presentor.library.MyImageView;
import com.example.administrator.presentor.util.HelperUtil;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class FirstAdapter extends BaseAdapter {
    private ArrayList<Gift> everyDayList;
    private OnItemClickListener listener;
    private Context context;

    public FirstAdapter(ArrayList<Gift> everyDayList, Context context) {
        // The reversal changes the caller's list too, so code that indexes that list with an
        // adapter position sees the same order. For [A, B, C], position 0 is C in both places.
        Collections.reverse(everyDayList);  //每日推荐逆序显示
        this.everyDayList = everyDayList;
        this.context = context;
    }

    //设置单击监听函数的函数
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return everyDayList.size();
    }

    @Override
    public Object getItem(int position) {
        return everyDayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so after a reload the same id can name another gift.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Gift gift = everyDayList.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // This cell layout has no score field, so only the name, price and picture are bound.
            convertView = LayoutInflater.from(context).inflate(R.layout.recommend_gift_item, null);
            viewHolder = new ViewHolder();
            viewHolder.giftsimg = convertView.findViewById(R.id.giftsimg);
            viewHolder.giftsName = convertView.findViewById(R.id.giftsname);
            viewHolder.giftsPrice = convertView.findViewById(R.id.giftsprice);
            viewHolder.linearLayout = convertView.findViewById(R.id.giftslinear);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            viewHolder.giftsName.setText(HelperUtil.subStringCN(gift.getName(), 26));
            // A fractional price is cut, not rounded, e.g. 9.99 shows as "9".
            viewHolder.giftsPrice.setText(String.valueOf((int) gift.getPrice()));

            // The click handler is replaced on each bind, so a recycled cell reports its newest
            // position.
            viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(position);
                    }
                }
            });
            String picurl = gift.getPicurl();
            // picurl must be a JSON object whose "pics" array starts with an object holding "pic".
            // Any failure is caught below, and only the picture is left empty.
            JSONObject jsonObject = new JSONObject(picurl);
            JSONArray picture = (JSONArray) jsonObject.get("pics");
            JSONObject picobject = picture.getJSONObject(0);
            String imageUrl = picobject.getString("pic");
            viewHolder.giftsimg.setImageURL(imageUrl);
        } catch (Exception e) {
            e.printStackTrace();
            // If reading picurl fails, the text already set stays and the image view is given
            // null.
            viewHolder.giftsimg.setImageURL(null);
        }
        return convertView;
    }

    //实现的接口
    public interface OnItemClickListener{
        void onClick(int position);
    }


    /**
     * Child views of one inflated cell, kept as the cell's tag so getView can reuse them.
     */
    public static class ViewHolder {
        TextView giftsName, giftsPrice;
        MyImageView giftsimg;
        LinearLayout linearLayout;
    }
}
