/*
 * Shows the category names from the classify string-array resource as a list and turns a tap into
 * a gift query for that category. A tap first checks the network through HelperUtil. With no
 * connection it only shows a toast; otherwise it hands the category name and a callback to
 * ConnectUtil.querygifts. When the callback reports success, the returned gift list and the
 * category name go as extras to GiftsShowActivity under the keys classifygiftlist and
 * classifyname.
 */
package com.example.administrator.presentor.ClassfiyGiftsShow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.Gift;
import com.example.administrator.presentor.util.CallbackGifts;
import com.example.administrator.presentor.util.ConnectUtil;
import com.example.administrator.presentor.util.HelperUtil;

import java.util.ArrayList;

public class ClassifyFragment extends Fragment {
    /**
     * Taken from getContext() in onCreateView and used later by the click listener and the query
     * callback, so it is set before the adapter is attached.
     */
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classify, container, false);
        mContext = getContext();
        final String[] classify = getResources().getStringArray(R.array.classify);
        ListView listView = view.findViewById(R.id.classify_list);
        // Each row inflates classify_item and writes one string into its classify_name view; list
        // positions equal array indexes, which the click listener relies on when it reads
        // classify[position].
        listView.setAdapter(new ArrayAdapter<String>(mContext, R.layout.classify_item, R.id.classify_name, classify));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (HelperUtil.isNetworkAvailable(mContext)) {
                    // Copied into a final local so the callback, which may run after the click has
                    // returned, still sends the category that was tapped.
                    final String category = classify[position];
                    ConnectUtil.querygifts(new CallbackGifts() {
                        @Override
                        public void onSuccess(ArrayList<Gift> gifts) {
                            // Started through the activity, so an answer after a tab switch still opens.
                            Intent intent = new Intent(mContext, GiftsShowActivity.class);
                            // The list travels as a Serializable extra, so Gift must stay
                            // Serializable for this putExtra to accept it.
                            intent.putExtra("classifygiftlist", gifts);
                            intent.putExtra("classifyname", category);
                            mContext.startActivity(intent);
                        }
                    }, category, mContext);
                } else {
                    Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }
}
