package com.example.administrator.presentor.FragmentHome.Recommend;

import android.widget.GridView;

import com.example.administrator.presentor.AppTest;
import com.example.administrator.presentor.Main.FragmentMainActivity;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.Gift;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static com.example.administrator.presentor.FragmentHome.First.FragmentFirstTest.refresh;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentRecommendTest extends AppTest {

    @Test
    public void showsRandomGiftsOpensOneAndRefreshes() {
        FragmentMainActivity activity = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
        activity.findViewById(R.id.home_tab_recommend).performClick();
        GridView grid = activity.findViewById(R.id.recommend_gridview);
        waitUntil(() -> grid.getChildCount() > 0);
        // One of them from the first page.
        assertEquals(2, Collections.frequency(appRequests(), "/Gift1/RecommendServlet type=random&userid=0"));
        assertEquals(8, grid.getAdapter().getCount());

        Gift shown = (Gift) grid.getAdapter().getItem(3);
        grid.getChildAt(3).findViewById(R.id.giftslinear).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(shown.getId(), ((Gift) shadowOf(activity).getNextStartedActivity().getSerializableExtra("singlegoods")).getId());

        refresh(activity.findViewById(R.id.recommend_fresh));
        waitUntil(() -> Collections.frequency(appRequests(), "/Gift1/RecommendServlet type=random&userid=0") == 3);
    }
}
