/*
 * Fills a grid of gifts, one cell per gift: the name shortened through HelperUtil.subStringCN, the
 * price and score cut to whole numbers, and a picture whose address comes from the JSON kept in
 * the gift's picurl. Cells are recycled through a ViewHolder stored as the view's tag, so the
 * child lookups run only when a cell is first inflated. A tap on a cell's outer layout is passed
 * as the cell position to the OnItemClickListener set through setOnItemClickListener. With no
 * listener set, the tap does nothing.
 */
package com.example.administrator.presentor.FragmentHome.Choiceness;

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

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdapterChoiceness extends BaseAdapter{
    /**
     * The list is kept as given, so getCount, getItem and getView all read the caller's list and
     * see its later changes once notifyDataSetChanged is called.
     */
    private List<Gift> choicenessList;
    private OnItemClickListener listener;
    Context context;

    public AdapterChoiceness(List<Gift> choicenessList, Context context) {
        this.choicenessList = choicenessList;
        this.context=context;
    }

    //设置单击监听函数的函数
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return choicenessList.size();
    }

    @Override
    public Object getItem(int position) {
        return choicenessList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so the same gift gets a different id once the list order
        // changes.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The gift is read before the view is bound, so a position outside the list throws here,
        // before any inflation.
        final Gift gift = choicenessList.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.choiceness_gift_item, null);
            viewHolder = new ViewHolder();
            viewHolder.giftsimg = convertView.findViewById(R.id.giftsimg);
            viewHolder.giftsName = convertView.findViewById(R.id.giftsname);
            viewHolder.giftsPrice = convertView.findViewById(R.id.giftsprice);
            viewHolder.linearLayout = convertView.findViewById(R.id.giftslinear);
            viewHolder.giftsScore=convertView.findViewById(R.id.giftscore);
            convertView.setTag(viewHolder);
        } else {
            // A recycled cell reuses the holder made when it was inflated, so every field below
            // must be set again to clear the previous gift's values.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            viewHolder.giftsName.setText(HelperUtil.subStringCN(gift.getName(),26));
            // If the price has a fraction, the cast drops it rather than rounding, e.g. 19.9 shows
            // as "19"; the score below is handled the same way.
            viewHolder.giftsPrice.setText(String.valueOf((int)gift.getPrice()));
            viewHolder.giftsScore.setText(String.valueOf((int) gift.getScore()));
            // A new click handler is attached on every bind and replaces the one left on a
            // recycled cell, so the reported position is always the one bound last.
            viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(position);
                    }
                }
            });
            String picurl=gift.getPicurl();
            // picurl must be a JSON object whose "pics" array starts with an object holding "pic".
            // Bad JSON, a missing key or an empty array throws, and only the picture is left
            // empty.
            JSONObject jsonObject = new JSONObject(picurl);
            JSONArray picture= (JSONArray) jsonObject.get("pics");
            JSONObject picobject=picture.getJSONObject(0);
            String imageUrl=picobject.getString("pic");
            viewHolder.giftsimg.setImageURL(imageUrl);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, the name, price and score already set stay, and the image view is given
            // null instead of an address.
            viewHolder.giftsimg.setImageURL(null);
        }
        return convertView;
    }

    //实现的接口
    public interface OnItemClickListener{
        void onClick(int position);
    }


    /**
     * Holds the child views of one inflated cell; getView stores it as the cell's tag and reads it
     * back when the cell is recycled.
     */
    public static class ViewHolder {
        TextView giftsName, giftsPrice,giftsScore;
        MyImageView giftsimg;
        LinearLayout linearLayout;
    }
}
