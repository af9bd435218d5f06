/*
 * Main screen with five bottom tabs that swap a single fragment in main_content. switchTab maps a
 * tab's view id to a new fragment, and the Mine tab chooses MineFragment or MineFragmentNull by
 * whether a user is saved in preferences. showFragment then recolors the tabs and replaces the
 * content. The activity also forwards every touch event to listeners registered by the current
 * fragment, and it switches the Mine content on the MineFragmentNull callback or on result codes
 * 111 and 222.
 */
package com.example.administrator.presentor.Main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.presentor.ClassfiyGiftsShow.ClassifyFragment;
import com.example.administrator.presentor.FragmentArticle.ArticleFragment;
import com.example.administrator.presentor.FragmentGiftList.GiftListFragment;
import com.example.administrator.presentor.FragmentMine.MineFragment;
import com.example.administrator.presentor.FragmentMine.MineFragmentNull;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.Users;
import com.google.gson.Gson;

import java.util.ArrayList;

public class FragmentMainActivity extends AppCompatActivity implements MineFragmentNull.FragmentInteraction {

    /**
     * Order is home, classify, gift list, article, mine; onCreate selects the first.
     */
    private TextView[] tabs;
    /**
     * Touch listeners of the fragment now shown; emptied on every fragment switch.
     */
    private ArrayList<MyTouchListener> myTouchListeners = new ArrayList<>();

    public interface MyTouchListener {
        void onTouchEvent(MotionEvent event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = new TextView[]{findViewById(R.id.tab_home), findViewById(R.id.tab_classify),
                findViewById(R.id.tab_giftlist), findViewById(R.id.tab_article), findViewById(R.id.tab_mine)};
        switchTab(tabs[0]);
    }

    public void switchTab(View view) {
        Fragment fragment;
        switch (view.getId()) {
            case R.id.tab_classify:
                fragment = new ClassifyFragment();
                break;
            case R.id.tab_giftlist:
                fragment = new GiftListFragment();
                break;
            case R.id.tab_article:
                fragment = new ArticleFragment();
                break;
            case R.id.tab_mine:
                // Each selection builds a fresh fragment, so a tab's earlier state is not kept
                // between switches.
                fragment = readUser() != null ? new MineFragment() : new MineFragmentNull();
                break;
            // Home and any id not listed above fall here.
            default:
                fragment = new HomeFragment();
                break;
        }
        showFragment(fragment, view.getId());
    }

    private Users readUser() {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("loginuser", MODE_PRIVATE);
            // With no saved user, getString returns null and Gson returns null for it, so the Mine
            // tab shows MineFragmentNull; broken JSON throws and also yields null.
            return new Gson().fromJson(sharedPreferences.getString("user", null), Users.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void showFragment(Fragment fragment, int tabId) {
        for (TextView tab : tabs) {
            // Only the tab whose id equals tabId takes the primary color; process and
            // onActivityResult pass R.id.tab_mine, so the highlight follows the Mine content.
            tab.setTextColor(ContextCompat.getColor(this, tab.getId() == tabId ? R.color.colorPrimary : R.color.c_999999));
        }
        // The listeners belong to the fragment being replaced.
        myTouchListeners.clear();
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
    }

    @Override
    public void process(Users user) {
        showFragment(new MineFragment(), R.id.tab_mine);
    }

    /**
     * Fragments add themselves here; showFragment empties the list, so each fragment must register
     * again whenever it is shown.
     */
    public void registerMyTouchListener(MyTouchListener listener) {
        myTouchListeners.add(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every listener sees the event before normal dispatch, and none can stop it, since the
        // super call always follows.
        for (MyTouchListener listener : myTouchListeners) {
            listener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Fragment requests arrive here with changed request codes, so the result codes decide.
        super.onActivityResult(requestCode, resultCode, data);
        // Code 111 shows the logged-in Mine content and 222 the logged-out one; any other result
        // code changes nothing.
        if (resultCode == 111) {
            showFragment(new MineFragment(), R.id.tab_mine);
        } else if (resultCode == 222) {
            showFragment(new MineFragmentNull(), R.id.tab_mine);
        }
    }
}
