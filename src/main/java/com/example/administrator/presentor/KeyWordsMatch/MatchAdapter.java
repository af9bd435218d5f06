/*
 * Binds a list of Gift objects to item views and recycles each inflated row through a ViewHolder
 * stored as the view's tag. Each item shows the name passed through HelperUtil.subStringCN with
 * 23, the price as a whole number, and the first picture from the gift's JSON picture data. Taps
 * on an item's LinearLayout are passed by position to one listener set through
 * setOnItemClickListener. While no listener is set, taps do nothing.
 */
package com.example.administrator.presentor.KeyWordsMatch;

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

public class MatchAdapter extends BaseAdapter {
    private List<Gift> giftslist;
    Context context;
    private OnItemClickListener listener;
    /*接口*/
    public interface OnItemClickListener {
          public void onClick(int position);
}

    /*自定义ClickListener*/
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public MatchAdapter(List<Gift> giftslist,Context context){
        this.giftslist=giftslist;
        this.context=context;

    }
    @Override
    public int getCount() {
        return giftslist.size();
    }

    @Override
    public Object getItem(int position) {
        return giftslist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the gift.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Gift gift=giftslist.get(position);
        ViewHolder viewHolder;
        // On a row's first use its child views are found once and cached in the tag; later binds
        // reuse the cached holder.
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.classfiy_gift_item, null);
            viewHolder=new ViewHolder();
            viewHolder.giftsimg = (MyImageView) convertView
                    .findViewById(R.id.giftsimg);
            viewHolder.giftsName = (TextView) convertView
                    .findViewById(R.id.giftsname);
            viewHolder.giftsPrice = (TextView) convertView
                    .findViewById(R.id.giftsprice);
            viewHolder.linearLayout=(LinearLayout) convertView
                    .findViewById(R.id.giftslinear);
            convertView.setTag(viewHolder);

        }else{

            viewHolder=(ViewHolder)convertView.getTag();
        }

        // picurl is a JSON string, and only the first entry of its "pics" array is shown. It is
        // read last, so a parse failure leaves only the picture empty.
        try {
            viewHolder.giftsName.setText(HelperUtil.subStringCN(gift.getName(), 23));
            // The int cast drops any fraction: a price of 99.9 shows as 99.
            viewHolder.giftsPrice.setText(String.valueOf((int)gift.getPrice()));
            // A new listener is set on every bind, so a recycled row reports its current position,
            // not the one it was created for.
            viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(position);
                    }
                }
            });
            String picurl=gift.getPicurl();
            JSONObject pic=new JSONObject(picurl);
            JSONArray jsonArray=pic.getJSONArray("pics");
            JSONObject firstPic=(JSONObject)jsonArray.get(0);
            String imgUrl = firstPic.getString("pic");
            viewHolder.giftsimg.setImageURL(imgUrl);

        }catch(Exception e){
            e.printStackTrace();
            // On any failure, including a missing "pics" entry or an empty array, the image is
            // given a null URL instead of keeping the row's earlier one.
            viewHolder.giftsimg.setImageURL(null);
        }

        return convertView;
    }
    static class ViewHolder {
        MyImageView giftsimg;
        TextView giftsName;
        TextView giftsPrice;
        LinearLayout linearLayout;
    }
}
