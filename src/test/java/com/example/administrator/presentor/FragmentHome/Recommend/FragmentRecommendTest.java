/*
 * A Robolectric test of the recommend tab on the home page. Its grid shows random gifts from
 * RecommendServlet, a tap opens the gift, a recycled cell opens the gift now bound to it, and a
 * pull to refresh asks the server again. The first page sends the same random request, so each
 * count is taken after a load has finished to tell the tab's own requests apart.
 */
package com.example.administrator.presentor.FragmentHome.Recommend;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.administrator.presentor.AppTest;
import com.example.administrator.presentor.Main.FragmentMainActivity;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.Gift;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.example.administrator.presentor.FragmentHome.First.FragmentFirstTest.refresh;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FragmentRecommendTest extends AppTest {

    @Test
    public void showsRandomGiftsOpensOneAndRefreshes() {
        FragmentMainActivity activity = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
        // The first page asks the same; its answer shows first.
        GridView first = activity.findViewById(R.id.everyday_gridview);
        waitUntil(() -> first.getChildCount() > 0);
        // Taken once the first page's grid is filled, so the wait below needs a further random
        // request from the tab itself.
        long before = count("/Gift1/RecommendServlet", "type=random", "userid=0");
        activity.findViewById(R.id.home_tab_recommend).performClick();
        GridView grid = activity.findViewById(R.id.recommend_gridview);
        waitUntil(() -> grid.getChildCount() > 0 && count("/Gift1/RecommendServlet", "type=random", "userid=0") > before);
        assertEquals(8, grid.getAdapter().getCount());

        Gift shown = (Gift) grid.getAdapter().getItem(3);
        grid.getChildAt(3).findViewById(R.id.giftslinear).performClick();
        assertEquals(shown.getId(), ((Gift) next(activity).getSerializableExtra("singlegoods")).getId());
        // Rebinding position 3 onto cell 0's view checks that a reused cell shows and opens the
        // gift now bound to it, not the one it held before.
        View cell = rebindWithoutPictures(grid.getAdapter(), 3, grid.getChildAt(0), grid);
        Gift bad = (Gift) grid.getAdapter().getItem(3);
        assertEquals(bad.getName(), ((TextView) cell.findViewById(R.id.giftsname)).getText().toString());
        cell.findViewById(R.id.giftslinear).performClick();
        assertEquals(bad.getId(), ((Gift) next(activity).getSerializableExtra("singlegoods")).getId());

        // A new baseline, so the tab's own first load cannot satisfy the refresh check.
        long beforeRefresh = count("/Gift1/RecommendServlet", "type=random", "userid=0");
        refresh(activity.findViewById(R.id.recommend_fresh));
        waitUntil(() -> count("/Gift1/RecommendServlet", "type=random", "userid=0") > beforeRefresh);
    }
}
