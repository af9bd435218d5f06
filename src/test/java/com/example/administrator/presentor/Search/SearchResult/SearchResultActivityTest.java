/*
 * Robolectric tests of the search result screen. The key passed under searchkey is sent to the
 * compare endpoint, and the matches fill a grid with their count; when nothing matches, random
 * gifts fill it instead. Tapping a cell opens the gift detail with the Gift under singlegoods.
 * Tapping the key box reopens search with the key under previouskey.
 */
package com.example.administrator.presentor.Search.SearchResult;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.administrator.presentor.AppTest;
import com.example.administrator.presentor.GiftsDetail.GiftsDetailActivity;
import com.example.administrator.presentor.Main.FragmentMainActivity;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.Search.SearchActivity;
import com.example.administrator.presentor.bean.Gift;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest extends AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aHotKeyShowsItsResultsATapOpensTheGiftAndTheBoxReopensSearch() {
        FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
        main.findViewById(R.id.home_search).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next(main)).setup().get();
        RecyclerView hot = search.findViewById(R.id.rv_recommend_bar_2);
        // The hot row at position 1 is already laid out after setup, so it is tapped without
        // scrolling. The compare request below shows which key it carried.
        hot.getLayoutManager().findViewByPosition(1).performClick();

        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class, next(search)).setup().get();
        final GridView grid = activity.findViewById(R.id.choice_gridview);
        // Results load asynchronously, so the test polls until the grid has a cell.
        waitUntil(() -> grid.getChildCount() > 0);
        assertTrue(sent("/Gift1/CompareServler", "keyword=耳机", "type=cmp"));
        assertEquals("耳机", text(activity, R.id.searchkey));
        int count = grid.getAdapter().getCount();
        // The count label must equal the adapter's size.
        assertEquals(String.valueOf(count), text(activity, R.id.giftnumber));
        assertEquals(View.GONE, activity.findViewById(R.id.cmp_empty).getVisibility());
        Gift first = (Gift) grid.getAdapter().getItem(0);
        assertEquals("无线降噪蓝牙耳机", ((TextView) grid.getChildAt(0).findViewById(R.id.giftsname)).getText().toString());

        grid.getChildAt(0).findViewById(R.id.giftslinear).performClick();
        Intent detail = next(activity);
        assertEquals(GiftsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first.getId(), ((Gift) detail.getSerializableExtra("singlegoods")).getId());

        activity.findViewById(R.id.searchkey).performClick();
        Intent again = next(activity);
        // The reopened search screen puts the previous key back into its box.
        assertEquals("耳机", again.getStringExtra("previouskey"));
        SearchActivity reopened = Robolectric.buildActivity(SearchActivity.class, again).setup().get();
        assertEquals("耳机", text(reopened, R.id.searchkey));
    }

    @Test
    public void noMatchShowsTheEmptyTextAndRandomGifts() {
        Intent intent = new Intent(context(), SearchResultActivity.class).putExtra("searchkey", "不存在的礼物");
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        final GridView grid = activity.findViewById(R.id.choice_gridview);
        waitUntil(() -> grid.getChildCount() > 0);
        // An unmatched key falls back to a random request carrying userid 0.
        assertTrue(sent("/Gift1/RecommendServlet", "userid=0", "type=random"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cmp_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.numberlinear).getVisibility());
        assertEquals(8, grid.getAdapter().getCount());

        // Rebinding cell 0's view to item 1 checks that a reused view takes that gift's name and
        // opens that gift when tapped.
        View cell = rebindWithoutPictures(grid.getAdapter(), 1, grid.getChildAt(0), grid);
        Gift bad = (Gift) grid.getAdapter().getItem(1);
        assertEquals(bad.getName(), ((TextView) cell.findViewById(R.id.giftsname)).getText().toString());
        cell.findViewById(R.id.giftslinear).performClick();
        assertEquals(bad.getId(), ((Gift) next(activity).getSerializableExtra("singlegoods")).getId());
    }
}
