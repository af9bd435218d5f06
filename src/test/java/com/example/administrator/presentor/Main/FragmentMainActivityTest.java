/*
 * A single Robolectric test of the main screen. After setup it checks the home page's search box,
 * banner and top tab labels and the bottom bar labels. Tapping the mine tab must then show the
 * login form.
 */
package com.example.administrator.presentor.Main;

import android.view.View;
import android.widget.TextView;

import com.example.administrator.presentor.AppTest;
import com.example.administrator.presentor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FragmentMainActivityTest extends AppTest {

    private static String text(FragmentMainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startsOnHomeWithItsTabsAndShowsTheLoginFormOnMine() {
        // setup() takes the activity through resume, so the home fragment's views are already
        // attached and can be found.
        FragmentMainActivity activity = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();

        assertTrue(activity.findViewById(R.id.home_search).isShown());
        assertEquals("每日", text(activity, R.id.home_tab_first));
        assertEquals("精选", text(activity, R.id.home_tab_choiceness));
        assertEquals("推荐", text(activity, R.id.home_tab_recommend));
        assertTrue(activity.findViewById(R.id.bannermain).isShown());
        assertEquals("首页", text(activity, R.id.tab_home));
        assertEquals("分类", text(activity, R.id.tab_classify));
        assertEquals("礼单", text(activity, R.id.tab_giftlist));
        assertEquals("文章", text(activity, R.id.tab_article));
        assertEquals("我的", text(activity, R.id.tab_mine));

        activity.findViewById(R.id.tab_mine).performClick();
        // Fragment switches are committed asynchronously. Running the pending transactions makes
        // the mine fragment's views findable before the checks.
        activity.getSupportFragmentManager().executePendingTransactions();

        View login = activity.findViewById(R.id.loginbutton);
        assertTrue(login.isShown());
        assertTrue(activity.findViewById(R.id.loginphone).isShown());
        assertTrue(activity.findViewById(R.id.loginpassword).isShown());
    }
}
