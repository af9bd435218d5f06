/*
 * Adapts a list of Gift objects to grid cells that show a shortened name, the price as a whole
 * number and the first picture parsed from the gift's picture JSON. Cells are recycled through a
 * ViewHolder stored as the view tag. Each cell's click is forwarded by position to the
 * OnItemClickListener set by the owner, which decides what a click does.
 */
package com.example.administrator.presentor.Search.SearchResult;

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

public class SearchResultAdapter extends BaseAdapter {
    private List<Gift> searchList;
    Context context;

    /**
     * Read at click time, so it may be set after the adapter is attached; clicks that come before
     * it is set are dropped by the null check in getView.
     */
    private OnItemClickListener listener;

    public SearchResultAdapter(List<Gift> searchList, Context context) {
        this.searchList = searchList;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return searchList.size();
    }

    @Override
    public Object getItem(int i) {
        return searchList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id changes whenever items shift in the list.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        final Gift mgift = searchList.get(position);
        ViewHolder holder = null;

        if (view == null) {
            // Inflated without a parent, so layout params on the XML root are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.search_result_item, null);
            holder = new ViewHolder();
            holder.giftsimg = view.findViewById(R.id.giftsimg);
            holder.giftsName = view.findViewById(R.id.giftsname);
            holder.giftsPrice = view.findViewById(R.id.giftsprice);
            holder.linearLayout = view.findViewById(R.id.giftslinear);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The picture is read last: a failed parse, a missing "pics", or an empty array leaves
        // only the picture empty.
        try {
            holder.giftsName.setText(HelperUtil.subStringCN(mgift.getName(), 25));
            // Any fraction is dropped by the cast; for example, 19.9 shows as "19".
            holder.giftsPrice.setText(String.valueOf((int) mgift.getPrice()));
            // A new listener is set on every bind, so a recycled cell reports its current position
            // rather than the one it was created for.
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(position);
                    }
                }
            });
            String pic = mgift.getPicurl();
            // The picture URL string is a JSON object whose "pics" array lists pictures; only the
            // first entry's "pic" value is shown.
            JSONObject json = new JSONObject(pic);
            JSONArray pics = (JSONArray) json.get("pics");
            String onepic = pics.getJSONObject(0).getString("pic");
            holder.giftsimg.setImageURL(onepic);
        } catch (Exception e) {
            e.printStackTrace();
            holder.giftsimg.setImageURL(null);
        }

        return view;
    }

    public static class ViewHolder {
        MyImageView giftsimg;
        TextView giftsName;
        TextView giftsPrice;
        LinearLayout linearLayout;
    }

    public interface OnItemClickListener {
        public void onClick(int i);
    }
}
