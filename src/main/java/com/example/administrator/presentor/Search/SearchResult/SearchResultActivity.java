/*
 * Shows the gifts matching the search key from the intent extra "searchkey", and falls back to
 * random recommendations when the search finds nothing. init binds the views, shows a loading
 * dialog and runs ConnectUtil.cmpgift. Its callback fills the grid through a SearchResultAdapter
 * and wires up item clicks. A click fetches the full gift by id with ConnectUtil.getgift before
 * opening GiftsDetailActivity with it. The searchkey field is shared by init, onNewIntent and
 * restartSearch, and init runs from both onCreate and onStart, so the query repeats each time the
 * activity starts.
 */
package com.example.administrator.presentor.Search.SearchResult;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.presentor.GiftsDetail.GiftsDetailActivity;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.Search.SearchActivity;
import com.example.administrator.presentor.bean.Gift;
import com.example.administrator.presentor.library.BaseActivitySwipeBack;
import com.example.administrator.presentor.library.GridViewForScrollView;
import com.example.administrator.presentor.util.CallbackGifts;
import com.example.administrator.presentor.util.CallbackSingleGift;
import com.example.administrator.presentor.util.ConnectUtil;
import com.example.administrator.presentor.util.HelperUtil;

import java.util.ArrayList;

public class SearchResultActivity extends BaseActivitySwipeBack {

    private GridViewForScrollView gridView;
    private TextView textEmpty;
    private EditText editText;
    private TextView textNumber;
    private LinearLayout linearNumber;
    private SearchResultAdapter searchResultAdapter;

    private String searchkey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // The extra is not checked for null here; it goes unchanged to subStringCN and to the
        // search request.
        searchkey = getIntent().getStringExtra("searchkey");
        init();
    }

    /**
     * On first launch this runs twice, from onCreate and then from onStart, and each run creates a
     * fresh dialog, request and adapter.
     */
    public void init() {
        gridView = findViewById(R.id.choice_gridview);
        textEmpty = findViewById(R.id.cmp_empty);
        editText = findViewById(R.id.searchkey);
        linearNumber = findViewById(R.id.numberlinear);
        textNumber = findViewById(R.id.giftnumber);

        editText.setText(HelperUtil.subStringCN(searchkey, 20));

        editText.setCursorVisible(false);

        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        final View view = View.inflate(this, R.layout.dialog_loading, null);
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
        // The size is applied after show(), once the dialog window exists, fixing the window at
        // 550 by 550.
        dialog.getWindow().setLayout(550, 550);

        ConnectUtil.cmpgift(new CallbackGifts() {
            @Override
            public void onSuccess(final ArrayList<Gift> result) {
                // A null or empty result switches to the empty state: the count row is hidden, the
                // empty message is shown, and random recommendations fill the grid instead.
                if (result == null || result.size() == 0) {
                    linearNumber.setVisibility(View.GONE);
                    textEmpty.setVisibility(View.VISIBLE);
                    ConnectUtil.Recommend(new CallbackGifts() {
                        @Override
                        public void onSuccess(final ArrayList<Gift> list) {
                            // The click listener below captures this same list, so position i
                            // indexes exactly what the grid shows.
                            searchResultAdapter = new SearchResultAdapter(list, SearchResultActivity.this);
                            gridView.setAdapter(searchResultAdapter);
                            // The count is still written, although its row stays hidden in this
                            // branch.
                            textNumber.setText(String.valueOf(list.size()));
                            searchResultAdapter.notifyDataSetChanged();
                            searchResultAdapter.setOnItemClickListener(new SearchResultAdapter.OnItemClickListener() {
                                @Override
                                public void onClick(int i) {
                                    final Gift gift = list.get(i);
                                    // Only the id is taken from the grid item; the gift handed to
                                    // the detail screen is the one returned by getgift.
                                    ConnectUtil.getgift(new CallbackSingleGift() {

                                        @Override
                                        public void getgift(Gift result) {
                                            Intent intent = new Intent(SearchResultActivity.this, GiftsDetailActivity.class);
                                            intent.putExtra("singlegoods", result);
                                            startActivity(intent);
                                        }
                                    }, String.valueOf(gift.getId()), getApplicationContext());
                                }
                            });
                        }
                    }, "0", "random", SearchResultActivity.this);
                } else {
                    linearNumber.setVisibility(View.VISIBLE);
                    textEmpty.setVisibility(View.GONE);
                    // Same binding as the recommendation branch, but over the search result and
                    // with the count row visible.
                    searchResultAdapter = new SearchResultAdapter(result, SearchResultActivity.this);
                    gridView.setAdapter(searchResultAdapter);
                    textNumber.setText(String.valueOf(result.size()));
                    searchResultAdapter.notifyDataSetChanged();
                    searchResultAdapter.setOnItemClickListener(new SearchResultAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int i) {
                            final Gift gift = result.get(i);
                            ConnectUtil.getgift(new CallbackSingleGift() {

                                @Override
                                public void getgift(Gift result) {
                                    Intent intent = new Intent(SearchResultActivity.this, GiftsDetailActivity.class);
                                    intent.putExtra("singlegoods", result);
                                    startActivity(intent);
                                }
                            }, String.valueOf(gift.getId()), getApplicationContext());
                        }
                    });
                }
                // Reached after both branches; in the empty branch it follows issuing the
                // Recommend request and does not wait for that callback.
                dialog.dismiss();
            }
        }, searchkey, "cmp", this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only stores the new key; the list reflects it when init next runs from onStart.
        searchkey = intent.getStringExtra("searchkey");
    }

    @Override
    protected void onStart() {
        super.onStart();
        init();
    }

    public void closeSearchResult(View v) {
        finish();
    }

    /**
     * Opens SearchActivity with the current key under "previouskey" and leaves this screen on the
     * stack.
     */
    public void restartSearch(View v) {
        Intent intent = new Intent(SearchResultActivity.this, SearchActivity.class);
        intent.putExtra("previouskey", searchkey);
        startActivity(intent);
    }
}
