/*
 * Robolectric tests of the search screen. Its history lives in the historyList preferences as
 * History_size plus entries History_0 onward, newest at index 0; open seeds that history and
 * history reads it back. The tests cover the hot-key list, collapsing, expanding and delete mode
 * of the history list, and the search path. A search starts SearchResultActivity with the key
 * under searchkey, finishes the screen and records the key, while an empty key or an offline
 * search starts and records nothing.
 */
package com.example.administrator.presentor.Search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.presentor.AppTest;
import com.example.administrator.presentor.Main.FragmentMainActivity;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.Search.SearchResult.SearchResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends AppTest {

    private static SharedPreferences prefs() {
        return context().getSharedPreferences("historyList", Context.MODE_PRIVATE);
    }

    private static List<String> history() {
        List<String> keys = new ArrayList<>();
        // Reads the entries in index order, so the list matches display order with the newest
        // first.
        for (int i = 0; i < prefs().getInt("History_size", 0); i++) {
            keys.add(prefs().getString("History_" + i, null));
        }
        return keys;
    }

    private static SearchActivity open(String... keys) {
        SharedPreferences.Editor editor = prefs().edit().putInt("History_size", keys.length);
        for (int i = 0; i < keys.length; i++) {
            editor.putString("History_" + i, keys[i]);
        }
        // commit writes synchronously, so the activity built on the next line reads the seeded
        // history.
        editor.commit();
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    private static String[] keys(int n) {
        String[] keys = new String[n];
        for (int i = 0; i < n; i++) {
            keys[i] = "k" + i;
        }
        return keys;
    }

    private static void search(SearchActivity activity, String key) {
        EditText box = activity.findViewById(R.id.searchkey);
        box.setText(key);
        ((ViewGroup) box.getParent()).getChildAt(2).performClick();
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView only holds views for laid-out positions. Scrolling and then idling runs a
        // layout pass, so findViewByPosition can return the row.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String shown(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void homeSearchBoxShowsHotKeysAndATypedKeyOpensItsResultsAndIsRecorded() {
        FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
        main.findViewById(R.id.home_search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        RecyclerView hot = activity.findViewById(R.id.rv_recommend_bar_2);
        // Eight hot keys are shown. The first rank is drawn in red and position 6 in plain dark
        // grey.
        assertEquals(8, hot.getAdapter().getItemCount());
        assertEquals("1.", shown(hot, 0, R.id.rank));
        assertEquals("鲜花", shown(hot, 0, R.id.hotkey));
        assertEquals(Color.parseColor("#F43636"), ((TextView) row(hot, 0).findViewById(R.id.hotkey)).getCurrentTextColor());
        assertEquals("台灯", shown(hot, 6, R.id.hotkey));
        assertEquals(Color.parseColor("#333333"), ((TextView) row(hot, 6).findViewById(R.id.hotkey)).getCurrentTextColor());

        search(activity, "香薰蜡烛");
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("香薰蜡烛", result.getStringExtra("searchkey"));
        // Since nothing was seeded, the new key becomes the only history entry.
        assertEquals(Arrays.asList("香薰蜡烛"), history());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void historyKeepsTwentyNewestFirstAndMovesARepeatedKeyToTheFront() {
        // With twenty keys stored, the new key goes to the front and the oldest, k19, is dropped.
        // That leaves twenty entries: the new key, then k0 to k18.
        search(open(keys(20)), "新");
        List<String> expected = new ArrayList<>(Arrays.asList(keys(19)));
        expected.add(0, "新");
        assertEquals(expected, history());

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_recommend_bar_history);
        // Position 3 holds k2, because the list reads new, k0, k1, k2.
        assertEquals("k2", shown(list, 3, R.id.history_key));
        row(list, 3).performClick();
        assertEquals("k2", shadowOf(activity).getNextStartedActivity().getStringExtra("searchkey"));
        // A reused key moves to the front without being duplicated.
        expected.remove("k2");
        expected.add(0, "k2");
        assertEquals(expected, history());
    }

    @Test
    public void historyShowsFourCollapsedAllExpandedAndDeletesOneInDeleteMode() {
        SearchActivity activity = open(keys(6));
        RecyclerView list = activity.findViewById(R.id.rv_recommend_bar_history);
        // Collapsed, the list shows four of the six entries. Tapping the title expands it and
        // tapping the arrow collapses it again.
        assertEquals(4, list.getAdapter().getItemCount());
        activity.findViewById(R.id.tv_history).performClick();
        assertEquals(6, list.getAdapter().getItemCount());
        activity.findViewById(R.id.iv_arrow).performClick();
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.history_delete).getVisibility());

        activity.findViewById(R.id.iv_delete).performClick();
        // Delete mode expands the list to every entry and shows the finish button and each row's
        // delete button.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_finish).getVisibility());
        View delete = row(list, 1).findViewById(R.id.history_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals("你删除了-k1", ShadowToast.getTextOfLatestToast());
        // Deleting row 1 removes k1 from both the list and the stored history, taking the count
        // from six to five.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("k0", "k2", "k3", "k4", "k5"), history());
        activity.findViewById(R.id.tv_finish).performClick();
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.history_delete).getVisibility());
    }

    @Test
    public void anEmptyKeyStartsNothingAndAnOfflineKeyIsNotRecorded() {
        SearchActivity activity = open();
        // An empty key starts nothing.
        search(activity, "");
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Clearing the active network makes the screen toast a failure, and the key is neither
        // searched nor recorded.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        search(activity, "耳机");
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(history().isEmpty());
    }
}
