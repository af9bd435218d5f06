/*
 * Shows the gifts matched by the questionnaire, received as a Serializable list in the intent. If
 * that list is missing or empty, the screen shows the empty notice, hides the count and fills the
 * grid with gifts from ConnectUtil.Recommend. Otherwise it shows the count and the received gifts.
 * In both cases, tapping a gift with the network available fetches that gift again by id and opens
 * GiftsDetailActivity with the fetched result.
 */
package com.example.administrator.presentor.KeyWordsMatch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.presentor.GiftsDetail.GiftsDetailActivity;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.Gift;
import com.example.administrator.presentor.library.GridViewForScrollView;
import com.example.administrator.presentor.util.CallbackGifts;
import com.example.administrator.presentor.util.CallbackSingleGift;
import com.example.administrator.presentor.util.ConnectUtil;
import com.example.administrator.presentor.util.HelperUtil;

import java.util.ArrayList;
import java.util.List;

public class MatchResultActivity extends AppCompatActivity {
    private MatchAdapter matchAdapter;
    /**
     * Gifts taken from the intent; null when no extra was passed.
     */
    private List<Gift> giftsList;
    private TextView textgifsnumber;
    private LinearLayout linearLayout;
    private GridViewForScrollView gridView;
    private TextView textempty;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_result);
        init();
    }
    public void init(){
        textempty=findViewById(R.id.cmp_empty);
        linearLayout=findViewById(R.id.numberlinear) ;
        textgifsnumber=findViewById(R.id.giftnumber);
        gridView=findViewById(R.id.classfiygridview);
        // The key must equal the one KeyWordsActivity writes the list under.
        giftsList=(List<Gift>) getIntent().getSerializableExtra("matchresutl");
        // Null and empty are handled alike: both lead to recommendations instead of a result
        // count.
        if(giftsList==null||giftsList.size()==0){
            textempty.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
            // The grid stays empty until this callback runs; the arguments "0" and "random" are
            // passed through unchanged.
            ConnectUtil.Recommend(new CallbackGifts() {
                @Override
                public void onSuccess(final ArrayList<Gift> result) {
                    // The adapter is built inside the callback because the list exists only once
                    // the request answers, and the click handler indexes this same list.
                    matchAdapter =new MatchAdapter(result,MatchResultActivity.this);
                    gridView.setAdapter(matchAdapter);
                    matchAdapter.notifyDataSetChanged();
                    matchAdapter.setOnItemClickListener(new MatchAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            // The network is checked at tap time; without it only a toast appears.
                            if (HelperUtil.isNetworkAvailable(MatchResultActivity.this)) {
                                // Only the tapped gift's id is sent. The detail screen receives
                                // the freshly fetched Gift, whose parameter shadows this local
                                // variable.
                                final Gift gift = result.get(position);
                                ConnectUtil.getgift(new CallbackSingleGift() {
                                    @Override
                                    public void getgift(Gift gift) {
                                        Intent intent = new Intent(MatchResultActivity.this, GiftsDetailActivity.class);
                                        intent.putExtra("singlegoods", gift);
                                        startActivity(intent);
                                    }
                                }, String.valueOf(gift.getId()), getApplicationContext());
                            } else {
                                Toast.makeText(MatchResultActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
            }, "0", "random", MatchResultActivity.this);
        }else {
            textempty.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            // The count shown is the size of the received list.
            textgifsnumber.setText(String.valueOf(giftsList.size()));

            matchAdapter = new MatchAdapter(giftsList, this);
            gridView.setAdapter(matchAdapter);
            matchAdapter.notifyDataSetChanged();
            matchAdapter.setOnItemClickListener(new MatchAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    if (HelperUtil.isNetworkAvailable(MatchResultActivity.this)) {
                        // Same flow as the recommendation branch, but it indexes the list from the
                        // intent.
                        final Gift gift = giftsList.get(position);
                        ConnectUtil.getgift(new CallbackSingleGift() {
                            @Override
                            public void getgift(Gift gift) {
                                Intent intent = new Intent(MatchResultActivity.this, GiftsDetailActivity.class);
                                intent.putExtra("singlegoods", gift);
                                startActivity(intent);
                            }
                        }, String.valueOf(gift.getId()), getApplicationContext());
                    } else {
                        Toast.makeText(MatchResultActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
        /**
         * Ends this screen; when it was opened from KeyWordsActivity, the questionnaire has
         * already finished, so going back does not reopen it.
         */
        public void backtoClassify(View view){
        finish();
    }
}
