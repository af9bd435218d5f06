/*
 * A Robolectric test of the home page's choiceness tab. Its grid shows the top gifts from
 * TopgiftServlet with name, price and score, a cell tap opens that gift's detail, and a pull to
 * refresh asks the server again.
 */
package com.example.administrator.presentor.FragmentHome.Choiceness;

import android.view.View;
import android.widget.GridView;

import com.example.administrator.presentor.AppTest;
import com.example.administrator.presentor.Main.FragmentMainActivity;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.Gift;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.example.administrator.presentor.FragmentHome.First.FragmentFirstTest.refresh;
import static com.example.administrator.presentor.GiftsDetail.GiftsDetailActivityTest.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FragmentChoicenessTest extends AppTest {

    @Test
    public void showsTopGiftsWithPriceAndScoreAndRefreshes() {
        FragmentMainActivity activity = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
        activity.findViewById(R.id.home_tab_choiceness).performClick();
        GridView grid = activity.findViewById(R.id.choice_gridview);
        // The adapter holds ten gifts, though only the cells already laid out are read below.
        waitUntil(() -> grid.getChildCount() > 0);
        assertEquals(10, grid.getAdapter().getCount());
        View first = grid.getChildAt(0);
        assertEquals("无线降噪蓝牙耳机", text(first.findViewById(R.id.giftsname)));
        assertEquals("899", text(first.findViewById(R.id.giftsprice)));
        assertEquals("52", text(first.findViewById(R.id.giftscore)));

        grid.getChildAt(1).findViewById(R.id.giftslinear).performClick();
        assertEquals(1, ((Gift) next(activity).getSerializableExtra("singlegoods")).getId());

        // The count is taken first because the tab's own load already called TopgiftServlet. Only
        // a rise past this baseline shows that the refresh sent a new request.
        long before = count("/Gift1/TopgiftServlet");
        refresh(activity.findViewById(R.id.choice_fresh));
        waitUntil(() -> count("/Gift1/TopgiftServlet") > before);
    }
}
