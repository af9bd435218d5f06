package com.example.administrator.presentor.FragmentHome.First;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.example.administrator.presentor.AppTest;
import com.example.administrator.presentor.GiftsDetail.GiftsDetailActivity;
import com.example.administrator.presentor.Main.FragmentMainActivity;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.Gift;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentFirstTest extends AppTest {

    @Test
    public void guestSeesServerGiftsAndATapOpensTheFetchedGift() {
        final FragmentMainActivity activity = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
        final GridView grid = activity.findViewById(R.id.everyday_gridview);
        waitUntil(() -> grid.getChildCount() > 0);
        assertTrue(sent("/Gift1/RecommendServlet", "userid=0", "type=random"));
        assertEquals(8, grid.getAdapter().getCount());

        Gift shown = (Gift) grid.getAdapter().getItem(2);
        TextView name = grid.getChildAt(2).findViewById(R.id.giftsname);
        assertEquals(shown.getName(), name.getText().toString());
        grid.getChildAt(2).findViewById(R.id.giftslinear).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertTrue(sent("/Gift1/GetgiftsbyIdServlet", "giftid=" + shown.getId()));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GiftsDetailActivity.class.getName(), intent.getComponent().getClassName());
        Gift opened = (Gift) intent.getSerializableExtra("singlegoods");
        assertEquals(shown.getId(), opened.getId());
        assertEquals(shown.getName(), opened.getName());
    }
}
