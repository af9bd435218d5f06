/*
 * Robolectric tests of the main activity's first page: the daily grid, the banner and the
 * integral-shop shortcut. A guest gets random gifts from RecommendServlet with userid=0. A
 * logged-in user gets type=recommend with userid=1, shown in reversed order. A grid tap fetches
 * the gift by id and starts the detail screen with it. The static refresh helper fires a
 * SwipeRefreshLayout's listener and is reused by the other home-tab tests.
 */
package com.example.administrator.presentor.FragmentHome.First;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.example.administrator.presentor.AppTest;
import com.example.administrator.presentor.FragmentMine.IntegralActivity;
import com.example.administrator.presentor.GiftsDetail.GiftsDetailActivity;
import com.example.administrator.presentor.Main.FragmentMainActivity;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.Gift;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static com.example.administrator.presentor.GiftsDetail.GiftsDetailActivityTest.logIn;
import static com.example.administrator.presentor.GiftsDetail.GiftsDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentFirstTest extends AppTest {

    @Test
    public void guestSeesServerGiftsAndATapOpensTheFetchedGift() {
        final FragmentMainActivity activity = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
        final GridView grid = activity.findViewById(R.id.everyday_gridview);
        waitUntil(() -> grid.getChildCount() > 0);
        // No user is stored, so the request must carry userid=0.
        assertTrue(sent("/Gift1/RecommendServlet", "userid=0", "type=random"));
        assertEquals(8, grid.getAdapter().getCount());

        Gift shown = (Gift) grid.getAdapter().getItem(2);
        TextView name = grid.getChildAt(2).findViewById(R.id.giftsname);
        assertEquals(shown.getName(), name.getText().toString());
        grid.getChildAt(2).findViewById(R.id.giftslinear).performClick();
        Intent intent = next(activity);
        // The detail screen starts only after a by-id fetch, and the gift it receives must match
        // the shown one in both id and name.
        assertTrue(sent("/Gift1/GetgiftsbyIdServlet", "giftid=" + shown.getId()));
        assertEquals(GiftsDetailActivity.class.getName(), intent.getComponent().getClassName());
        Gift opened = (Gift) intent.getSerializableExtra("singlegoods");
        assertEquals(shown.getId(), opened.getId());
        assertEquals(shown.getName(), opened.getName());
    }

    /** A pull to refresh, as SwipeRefreshLayout passes it on. */
    public static void refresh(SwipeRefreshLayout layout) {
        // Reads the layout's private mListener field by reflection and calls onRefresh, the same
        // call a finished pull gesture makes, so no touch events are needed. It depends on the
        // support library keeping that field name, and a layout with no listener set throws a
        // NullPointerException here.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }

    @Test
    public void aUserGetsReversedRecommendationsAndRefreshes() {
        logIn();
        FragmentMainActivity activity = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.everyday_gridview);
        waitUntil(() -> grid.getChildCount() > 0);
        // The server sends gift 12 last (another category, lowest score): reversed, it shows first.
        assertEquals("幸运编织手链", text(grid.getChildAt(0).findViewById(R.id.giftsname)));
        grid.getChildAt(0).findViewById(R.id.giftslinear).performClick();
        assertEquals(12, ((Gift) next(activity).getSerializableExtra("singlegoods")).getId());

        // Counting first separates the refresh's request from the one sent at startup. The filter
        // keeps only logged-in recommend calls.
        long before = count("/Gift1/RecommendServlet", "type=recommend", "userid=1");
        refresh(activity.findViewById(R.id.firstfresh));
        waitUntil(() -> count("/Gift1/RecommendServlet", "type=recommend", "userid=1") > before);
    }

    @Test
    public void bannerAutoPlaysFourServerImagesAndATapOnlyLogs() {
        FragmentMainActivity activity = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
        ViewPager banner = (ViewPager) ((ViewGroup) activity.findViewById(R.id.bannermain)).getChildAt(0);
        assertEquals(4, banner.getAdapter().getCount());
        // Nine seconds of main-looper time must leave the auto-playing banner on index 3, the last
        // of its four pages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000));
        assertEquals(3, banner.getCurrentItem());

        // A banner tap must start no activity; its only trace is the log line under the tag
        // "Flash".
        banner.getChildAt(banner.getChildCount() - 1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag("Flash").stream().anyMatch(log -> log.msg.equals("你点了第3张轮播图")));
    }

    @Test
    public void theIntegralShopOpensForAUserAndAsksAGuestToLogIn() {
        // A guest tap must show a login toast and start nothing.
        FragmentMainActivity guest = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
        guest.findViewById(R.id.integral_shop).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(guest).getNextStartedActivity());

        // A new main activity is built after logIn, and on it the same shortcut must start
        // IntegralActivity.
        logIn();
        FragmentMainActivity activity = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
        activity.findViewById(R.id.integral_shop).performClick();
        assertEquals(IntegralActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
