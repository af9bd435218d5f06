/*
 * Robolectric tests of the category tab: the category list, the gift grid of one category, its
 * empty state and a tap while offline. The first test follows the whole path. It opens the main
 * activity's tab and taps a category, which must query the server and start GiftsShowActivity. It
 * then taps grid cells and checks the detail intents they start. The grid screen is built from the
 * captured intent, so whatever the category tap puts into that intent is what the second screen
 * shows.
 */
package com.example.administrator.presentor.ClassfiyGiftsShow;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.example.administrator.presentor.AppTest;
import com.example.administrator.presentor.Main.FragmentMainActivity;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.Gift;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.example.administrator.presentor.GiftsDetail.GiftsDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassifyFragmentTest extends AppTest {

    @Test
    public void aCategoryShowsItsGiftsAndATapOpensTheGift() {
        FragmentMainActivity activity = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
        ListView list = openTab(activity, R.id.tab_classify).findViewById(R.id.classify_list);
        // Waits for all five category rows, so that getChildAt(1) below is already laid out.
        waitUntil(() -> list.getChildCount() == 5);
        assertEquals("鲜花", text(list.getChildAt(0).findViewById(R.id.classify_name)));

        // Row 1 is the second category. Its tap must query the server with category=数码, and the
        // title and the count of four on the next screen come from that reply.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent intent = next(activity);
        assertTrue(sent("/Gift1/QueryServlet", "category=数码"));
        GiftsShowActivity show = Robolectric.buildActivity(GiftsShowActivity.class, intent).setup().get();
        assertEquals("数码", text(show.findViewById(R.id.classifyname)));
        assertEquals("4", text(show.findViewById(R.id.giftnumber)));
        GridView grid = show.findViewById(R.id.classfiygridview);
        waitUntil(() -> grid.getChildCount() == 4);

        Gift shown = (Gift) grid.getAdapter().getItem(2);
        grid.getChildAt(2).findViewById(R.id.giftslinear).performClick();
        assertEquals(shown.getId(), ((Gift) next(show).getSerializableExtra("singlegoods")).getId());
        // Rebinds adapter position 3 onto the view cell 0 already uses, through
        // rebindWithoutPictures. The recycled cell must take gift 3's name, and its click must
        // open gift 3, not the gift cell 0 showed before.
        View cell = rebindWithoutPictures(grid.getAdapter(), 3, grid.getChildAt(0), grid);
        Gift bad = (Gift) grid.getAdapter().getItem(3);
        assertEquals(bad.getName(), text(cell.findViewById(R.id.giftsname)));
        cell.findViewById(R.id.giftslinear).performClick();
        assertEquals(bad.getId(), ((Gift) next(show).getSerializableExtra("singlegoods")).getId());
        withText(show.getWindow().getDecorView(), "返回").performClick();
        assertTrue(show.isFinishing());
    }

    @Test
    public void anEmptyCategoryShowsTheEmptyText() {
        // The list extra is built by hand and left empty, so no server call is involved. The
        // screen must then hide the grid and show the empty text in its place.
        Intent intent = new Intent(context(), GiftsShowActivity.class)
                .putExtra("classifygiftlist", new ArrayList<Gift>()).putExtra("classifyname", "家居");
        GiftsShowActivity show = Robolectric.buildActivity(GiftsShowActivity.class, intent).setup().get();
        assertTrue(show.findViewById(R.id.cmp_empty).isShown() && !show.findViewById(R.id.classfiygridview).isShown());
        assertEquals("这个分类暂时没有礼物", text(show.findViewById(R.id.cmp_empty)));
    }

    @Test
    public void offlineATapShowsNetworkFailureAndSendsNothing() {
        FragmentMainActivity activity = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
        ListView list = openTab(activity, R.id.tab_classify).findViewById(R.id.classify_list);
        // The network is cut only after the tab is open, so the tap itself must check
        // connectivity. It must show the failure toast, start nothing and send no query at all.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNoMoreSent(0, "/Gift1/QueryServlet");
    }
}
