/*
 * Shows one category's gifts in a grid, taking both the gift list and the category title from the
 * launching Intent. onCreate inflates the layout and calls init, which binds the views and sets
 * the title. For a non-empty list, init hands the list to a GiftsShowAdapter; for a null or empty
 * list it hides the count row and the grid and shows the empty-state text. Tapping a cell checks
 * the network, asks ConnectUtil.getgift for that gift by id, and opens GiftsDetailActivity with
 * the gift the callback returns; without a network it only shows a toast.
 */
package com.example.administrator.presentor.ClassfiyGiftsShow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.presentor.GiftsDetail.GiftsDetailActivity;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.Gift;
import com.example.administrator.presentor.util.CallbackSingleGift;
import com.example.administrator.presentor.util.ConnectUtil;
import com.example.administrator.presentor.util.HelperUtil;

import java.util.List;

public class GiftsShowActivity extends AppCompatActivity {
    private GiftsShowAdapter giftsShowAdapter;
    private List<Gift> giftsList;
    private String classifyname;
    private GridView gridView;
    private TextView textgifsnumber;
    private TextView textempty;
    private LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gifts_show);
        init();
    }

    public void init()
    {
        textempty=findViewById(R.id.cmp_empty);
        linearLayout=findViewById(R.id.numberlinear);
        textgifsnumber=findViewById(R.id.giftnumber);
        gridView=findViewById(R.id.classfiygridview);
        // Null when the launcher put no "classifygiftlist" extra, which falls into the empty-state
        // branch below.
        giftsList=(List<Gift>)getIntent().getSerializableExtra("classifygiftlist");
        classifyname=getIntent().getStringExtra("classifyname");

        // 设置导航栏
        TextView textView=findViewById(R.id.classifyname);
        textView.setText(classifyname);

        if(giftsList!=null&& giftsList.size()!=0)
        {
            // The count label is the list size as text, e.g. "12" for twelve gifts.
            textgifsnumber.setText(String.valueOf(giftsList.size()));
            giftsShowAdapter=new GiftsShowAdapter(giftsList,GiftsShowActivity.this);
            gridView.setAdapter(giftsShowAdapter);
            giftsShowAdapter.notifyDataSetChanged();

            // Setting the listener after setAdapter still works, because the adapter reads its
            // listener field when a cell is clicked, not when the cell is built.
            giftsShowAdapter.setOnItemClickListener(new GiftsShowAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                        if(HelperUtil.isNetworkAvailable(GiftsShowActivity.this)) {

                            // Only this entry's id is used; the detail screen gets the gift handed
                            // to the callback.
                            Gift gift = giftsList.get(position);

                            // No loading state is set and taps are not blocked while the request
                            // runs.
                            ConnectUtil.getgift(new CallbackSingleGift() {
                                @Override
                                public void getgift(Gift gift) {
                                    // The callback's gift parameter shadows the tapped list entry,
                                    // so "singlegoods" carries the fetched gift.
                                    Intent intent = new Intent(GiftsShowActivity.this, GiftsDetailActivity.class);
                                    intent.putExtra("singlegoods", gift);
                                    GiftsShowActivity.this.startActivity(intent);
                                }
                            }, String.valueOf(gift.getId()), getApplicationContext());

                        }
                        else
                        {
                            Toast.makeText(GiftsShowActivity.this,"网络连接失败",Toast.LENGTH_SHORT).show();
                        }

                }
            });
        }
        else {
            // The adapter and click listener are never created in this branch, so only the empty
            // text is visible.
            textempty.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
        }
    }

    /**
     * Closes this screen, returning to the one below it on the back stack.
     */
    public void backtoClassify(View view)
    {
        finish();
    }
}
