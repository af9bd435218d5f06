/*
 * Backs a GridView with a list of Gift objects, building one cell per gift with its shortened
 * name, whole-number price and first picture. getView reuses recycled cells through a ViewHolder
 * kept in each view's tag. Each cell's tap is forwarded by position to an optional
 * OnItemClickListener. The picture URL comes from a JSON string in the gift's picurl field: the
 * "pic" value of the first entry of its "pics" array.
 */
package com.example.administrator.presentor.ClassfiyGiftsShow;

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

public class GiftsShowAdapter extends BaseAdapter {
    /**
     * The caller's list instance, not a copy; call notifyDataSetChanged after changing it.
     */
    private List<Gift> giftslist;
    Context context;
    /**
     * May stay null, in which case cell taps do nothing.
     */
    private OnItemClickListener listener;

    /**
     * Cached child views of one cell, stored in the cell's tag so recycled cells skip the
     * findViewById lookups.
     */
    static class ViewHolder {
        MyImageView giftsimg;
        TextView giftsName;
        TextView giftsPrice;
        LinearLayout linearLayout;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void setOnItemClickListener(GiftsShowAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public GiftsShowAdapter(List<Gift> giftslist, Context context) {
        this.giftslist = giftslist;
        this.context = context;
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
        Gift gift = giftslist.get(position);
        ViewHolder holder = null;

        if (convertView == null) {
            // Inflated with a null parent, so the layout params on the item's XML root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.classfiy_gift_item, null);
            holder = new ViewHolder();
            holder.giftsimg = convertView.findViewById(R.id.giftsimg);
            holder.giftsName = convertView.findViewById(R.id.giftsname);
            holder.giftsPrice = convertView.findViewById(R.id.giftsprice);
            holder.linearLayout = convertView.findViewById(R.id.giftslinear);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Name, price and click handler are set before the picture, so a bad picture (bad JSON,
        // empty "pics") leaves the cell showing this item with no picture.
        try {

            holder.giftsName.setText(HelperUtil.subStringCN(gift.getName(), 23));
            // The int cast truncates toward zero, so a fractional price such as 19.9 shows as 19.
            holder.giftsPrice.setText(String.valueOf((int) gift.getPrice()));
            // A new listener is set on every bind so that a recycled cell reports the position it
            // now shows.
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(position);
                    }
                }
            });
            String giftpic = gift.getPicurl();
            // Expects picurl shaped as {"pics":[{"pic":url}, ...]}. A string that is not JSON, a
            // missing key or an empty array throws and goes to the catch below.
            JSONArray jsonArray = (JSONArray) new JSONObject(giftpic).get("pics");
            String imgUrl = jsonArray.getJSONObject(0).getString("pic");
            holder.giftsimg.setImageURL(imgUrl);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // A recycled cell would otherwise keep the URL last set on its image view, so null is
            // passed instead.
            holder.giftsimg.setImageURL(null);
        }
        return convertView;
    }
}
