/*
 * Takes the user through five single-choice questions shown as pages of a pager that cannot be
 * swiped, then sends the combined answers to the server to match gifts. Choosing an answer on
 * pages one to four stores its text and animates to the next page. The back button clears the
 * earlier page's choice and animates back, and both paths keep currentPage in step with the pager.
 * The fifth answer joins all five texts, shows a loading dialog, and on success passes the gift
 * list to MatchResultActivity and finishes. initview runs before setContentView and sizes the
 * window as a centred panel.
 */
package com.example.administrator.presentor.KeyWordsMatch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.Gift;
import com.example.administrator.presentor.library.NoScrollViewPager;
import com.example.administrator.presentor.library.ViewPagerScroller;
import com.example.administrator.presentor.util.CallbackGifts;
import com.example.administrator.presentor.util.ConnectUtil;
import com.example.administrator.presentor.util.HelperUtil;

import java.util.ArrayList;
import java.util.List;

public class KeyWordsActivity extends Activity {
    private NoScrollViewPager viewPager;//页卡视图
    private List<View> viewList;//页卡集合
    private View levelone, leveltwo, levelthree, levelfour, levelfive;//各个页卡
    /**
     * One RadioGroup per page, in page order; their change listeners are the only thing that moves
     * the pager forward.
     */
    private RadioGroup radiogender, radiorelation, radioage, radiohobby, radiooccasion;
    private ImageButton imageButton;
    /**
     * Label text of the chosen button on each page, in page order. Each stays null until its page
     * is answered and is overwritten when that page is answered again.
     */
    private String keywordgender, keywordsrelation, keywordsage, keywordshobby, keywordsoccasion;
    /**
     * Pager index that backpreviousLevel steps back from; it runs from 0 (first page) to 4 (last
     * page).
     */
    private int currentPage;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window size and padding are applied before the layout is attached.
        initview();
        setContentView(R.layout.activity_key_words);
        imageButton = findViewById(R.id.kwback);
        // Hidden on the first page because there is no earlier page to return to.
        imageButton.setVisibility(View.GONE);
        currentPage = 0;
        initpageview();
        radioClickListener();
    }

    /**
     * Inflates the five page layouts with no parent and installs them in the pager in order.
     * Swiping is turned off, so pages change only through the setCurrentItem calls in the answer
     * listeners and in backpreviousLevel. The custom scroller makes those animated changes take
     * 1000 ms.
     */
    public void initpageview() {
        viewPager = findViewById(R.id.keywordspager);
        viewList = new ArrayList<View>();
        LayoutInflater inflater = LayoutInflater.from(this);
        levelone = inflater.inflate(R.layout.keywords_levelone, null);
        leveltwo = inflater.inflate(R.layout.keywords_leveltwo, null);
        levelthree = inflater.inflate(R.layout.keywords_levelthree, null);
        levelfour = inflater.inflate(R.layout.keywords_levelfour, null);
        levelfive = inflater.inflate(R.layout.keywords_levelfive, null);
        // Each group is looked up on its own inflated page, because those pages are not in the
        // activity's view tree until the pager adds them.
        radiogender = levelone.findViewById(R.id.radiogender);
        radiorelation = leveltwo.findViewById(R.id.radiorelation);
        radioage = levelthree.findViewById(R.id.radioage);
        radiohobby = levelfour.findViewById(R.id.radiohobby);
        radiooccasion = levelfive.findViewById(R.id.radiooccasion);
        viewList.add(levelone);
        viewList.add(leveltwo);
        viewList.add(levelthree);
        viewList.add(levelfour);
        viewList.add(levelfive);
        KWPageAdapter kwAdapter = new KWPageAdapter(viewList);
        viewPager.setAdapter(kwAdapter);
        viewPager.setScrollable(false);
        ViewPagerScroller scroller = new ViewPagerScroller(this);
        scroller.setScrollDuration(1000);
        scroller.initViewPagerScroll(viewPager);
        viewPager.setCurrentItem(0);

    }


    /**
     * Pages one to four share one pattern: skip anything that is not a real choice, record the
     * chosen label, move forward one page and raise currentPage. The fifth page starts the match
     * request instead of moving on.
     */
    public void radioClickListener() {
        radiogender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The back button's clearCheck reports the unchecked answer, then -1: neither is
                // a choice.
                if (checkedId == View.NO_ID || !((RadioButton) group.findViewById(checkedId)).isChecked()) {
                    return;
                }
                // The checked button's label is used directly as this question's keyword.
                keywordgender = ((RadioButton) KeyWordsActivity.this.
                        findViewById(radiogender.getCheckedRadioButtonId())).getText().toString();
                Log.i("Flash", keywordgender);
                // Index 1 is the second page. The back button appears once the user is past the
                // first page.
                viewPager.setCurrentItem(1, true);
                imageButton.setVisibility(View.VISIBLE);
                // Each forward step raises currentPage by one; backpreviousLevel lowers it by one.
                currentPage++;

            }

        });
        radiorelation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == View.NO_ID || !((RadioButton) group.findViewById(checkedId)).isChecked()) {
                    return;
                }
                keywordsrelation = ((RadioButton) KeyWordsActivity.this.
                        findViewById(radiorelation.getCheckedRadioButtonId())).getText().toString();
                Log.i("Flash", keywordsrelation);
                // Index 2 is the page holding radioage.
                viewPager.setCurrentItem(2, true);
                currentPage++;
            }

        });
        radioage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == View.NO_ID || !((RadioButton) group.findViewById(checkedId)).isChecked()) {
                    return;
                }
                keywordsage = ((RadioButton) KeyWordsActivity.this.
                        findViewById(radioage.getCheckedRadioButtonId())).getText().toString();
                Log.i("Flash", keywordsage);
                viewPager.setCurrentItem(3, true);
                currentPage++;
            }

        });
        radiohobby.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == View.NO_ID || !((RadioButton) group.findViewById(checkedId)).isChecked()) {
                    return;
                }
                keywordshobby = ((RadioButton) KeyWordsActivity.this.
                        findViewById(radiohobby.getCheckedRadioButtonId())).getText().toString();
                Log.i("Flash", keywordshobby);
                viewPager.setCurrentItem(4, true);
                currentPage++;
            }
        });
        radiooccasion.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The last answer completes the set, so no page change follows; the request runs
                // instead.
                keywordsoccasion = ((RadioButton) KeyWordsActivity.this.
                        findViewById(radiooccasion.getCheckedRadioButtonId())).getText().toString();
                Log.i("Flash", keywordsoccasion);
                // Keywords are joined with no separator in the order gender, relation, age, hobby,
                // occasion; for example, answers "A", "B", "C", "D", "E" give "ABCDE".
                StringBuffer stringBuffer=new StringBuffer();
                stringBuffer.append(keywordgender).append(keywordsrelation).append(keywordsage).
                        append(keywordshobby).append(keywordsoccasion);
                // Without a connection only a toast appears, and the user stays on the last page.
                if(HelperUtil.isNetworkAvailable(KeyWordsActivity.this)){
                    final AlertDialog alertDialog = new AlertDialog.Builder(KeyWordsActivity.this).create();
                    // The dialog's whole content is the loading layout, with zero spacing around
                    // it.
                    alertDialog.setView(View.inflate(KeyWordsActivity.this,R.layout.dialog_loading,null), 0, 0, 0, 0);
                    alertDialog.show();
                    // The dialog is sized to 550 by 550 pixels after show(), once its window has
                    // been set up.
                    alertDialog.getWindow().setLayout(550, 550);
                    // Sends the joined keywords with the mode "cmp". The dialog is dismissed from
                    // onSuccess.
                    ConnectUtil.cmpgift(new CallbackGifts() {
                        @Override
                        public void onSuccess(ArrayList<Gift> giftslist) {
                            Log.i("FLashmatch",String.valueOf(giftslist.size()));
                            Intent intent=new Intent(KeyWordsActivity.this,MatchResultActivity.class);
                            // The list travels as a Serializable extra under "matchresutl", the
                            // same key MatchResultActivity reads.
                            intent.putExtra("matchresutl",giftslist);
                            startActivity(intent);
                            alertDialog.dismiss();
                            // Finishing keeps this questionnaire out of the back stack behind the
                            // result screen.
                            finish();
                        }
                    },stringBuffer.toString(),"cmp",KeyWordsActivity.this);

                }else{
                    Toast.makeText(KeyWordsActivity.this,"网络连接失败",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    //设置对话框的参数
    public void initview() {
        WindowManager wm = getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        Window window = getWindow();
        //调整dialog背景大小
        final float scale = getResources().getDisplayMetrics().density;
        // Converts 10 dp to pixels, rounding to nearest; at density 3.0, (int)(30 + 0.5) = 30.
        int padding = (int) (scale * 10 + 0.5f);
        window.getDecorView().setPadding(padding, padding, padding, padding);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        // Integer halves plus quarters give about three quarters of the display height; for 1920
        // px, 960 + 480 = 1440.
        params.height = height / 2 + height / 4;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

    }

    //关闭对话框
    public void closeKeyWords(View view) {
        // Closes the questionnaire without sending any answers.
        finish();
    }

    //返回上一页
    public void backpreviousLevel(View view) {
        // Steps back one page from currentPage. Case 1 returns to the first page and hides back
        // again. At 0 nothing happens. The page returned to is cleared, so choosing the same
        // answer again moves on.
        switch (currentPage) {
            case 1:
                radiogender.clearCheck();
                imageButton.setVisibility(View.GONE);
                viewPager.setCurrentItem(0, true);
                currentPage--;
                break;
            // In each case the group cleared belongs to the page being returned to, and
            // currentPage drops by one to match the pager.
            case 2:
                radiorelation.clearCheck();
                viewPager.setCurrentItem(1, true);
                currentPage--;
                break;
            case 3:
                radioage.clearCheck();
                viewPager.setCurrentItem(2, true);
                currentPage--;
                break;
            case 4:
                radiohobby.clearCheck();
                viewPager.setCurrentItem(3, true);
                currentPage--;
                break;
            // Reached at currentPage 0, where there is no earlier page.
            default:
                break;
        }

    }

}
