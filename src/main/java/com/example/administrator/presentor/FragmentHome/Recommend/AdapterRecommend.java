/*
 * Supplies gift rows to a grid. Each row shows the gift's name cut by HelperUtil.subStringCN to
 * 26, its price as a whole number, and the first picture from its picurl JSON. A tap on the row's
 * LinearLayout is passed by position to whatever OnItemClickListener the caller has set. Rows
 * follow the convertView and tag holder pattern, so reused views skip the view lookups.
 */
package com.example.administrator.presentor.FragmentHome.Recommend;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class AdapterRecommend extends BaseAdapter {

    private ArrayList<Gift> recommendList;
    private Context context;
    private OnItemClickListener listener;

    /**
     * Holds one row's views and is stored as the row's tag.
     */
    public static class ViewHolder {
        MyImageView giftsimg; //礼物图片
        TextView giftsName; //礼物名称
        TextView giftsPrice; //礼物价格
        LinearLayout linearLayout;
    }

    public AdapterRecommend(ArrayList<Gift> list, Context context) {
        this.recommendList = list;
        this.context = context;
    }

    /**
     * Receives the adapter position; the caller maps it back to its own list.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return recommendList.size();
    }

    @Override
    public Object getItem(int position) {
        return recommendList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final Gift singGift = recommendList.get(position);
        // Only a new row inflates and looks up its views; a reused row gets its holder back from
        // the tag.
        if (convertView == null) {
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

        // picurl is JSON with a "pics" array, and only the first entry's "pic" is shown. It is
        // read after name, price and click listener, so a failure here (bad JSON, empty array)
        // leaves only the picture empty.
        try {
            viewHolder.giftsName.setText(HelperUtil.subStringCN(singGift.getName(),26));
            // The (int) cast drops any fraction, so a price of 19.9 shows as 19.
            viewHolder.giftsPrice.setText(String.valueOf((int) singGift.getPrice()));
            // A new listener is set on every bind, capturing this call's position, so a reused row
            // reports its current position rather than an old one.
            viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener set, taps are ignored.
                    if (listener != null) {
                        listener.onClick(position);
                    }
                }
            });
            String result = singGift.getPicurl();
            //解析出首张图片
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = (JSONArray) jsonObject.get("pics");
            JSONObject pic = jsonArray.getJSONObject(0);
            String imgUrl = pic.getString("pic");
            viewHolder.giftsimg.setImageURL(imgUrl);
        } catch (Exception e) {
            e.printStackTrace();
            viewHolder.giftsimg.setImageURL(null);
        }
        return convertView;
    }
}
