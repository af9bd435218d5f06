/*
 * Exercises the gift collection screen against the test server. It is opened both from the Mine
 * page and directly, and it loads the stored user's collection with a request. Rows are checked
 * for newest-first order and for opening the fetched gift. Deletion is checked end to end: the
 * request it sends, the row it removes and the rewritten collection ids on the stored user. The
 * screen is also opened with an empty collection and with no logged-in user.
 */
package com.example.administrator.presentor.FragmentMine.MineCollection;

import android.support.v7.widget.RecyclerView;

import com.example.administrator.presentor.AppTest;
import com.example.administrator.presentor.Main.FragmentMainActivity;
import com.example.administrator.presentor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.example.administrator.presentor.FragmentGiftList.GiftListFragmentTest.click;
import static com.example.administrator.presentor.FragmentGiftList.GiftListFragmentTest.openedGift;
import static com.example.administrator.presentor.FragmentGiftList.GiftListFragmentTest.searchKey;
import static com.example.administrator.presentor.FragmentGiftList.GiftListFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ColltectionActivityTest extends AppTest {

    @Test
    public void theCollectionIsListedNewestFirstAndATapOpensTheFetchedGift() {
        storeUser(seedUser());
        FragmentMainActivity main = openTab(Robolectric.buildActivity(FragmentMainActivity.class).setup().get(), R.id.tab_mine);
        main.findViewById(R.id.gotocollection).performClick();
        ColltectionActivity collection = Robolectric.buildActivity(ColltectionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = collection.findViewById(R.id.recycler_view_collect);
        // The collection comes from a network request, so the test waits for both rows before
        // reading them.
        waitUntil(() -> list.getChildCount() == 2);
        assertTrue(sent("/Gift1/GetcollectionServlet", "userid=1", "type=collection"));
        // Gift 3 is listed above gift 1; the click below confirms that the top row is gift 3.
        assertEquals("向日葵毕业花束", text(list, 0, R.id.gift_name));
        assertEquals("红玫瑰鲜花束11枝", text(list, 1, R.id.gift_name));
        click(list, 0, R.id.surfaceView);
        assertEquals(3, openedGift(collection));
    }

    @Test
    public void deletingSendsDelRemovesTheRowAndRewritesTheStoredIds() {
        storeUser(seedUser());
        ColltectionActivity collection = Robolectric.buildActivity(ColltectionActivity.class).setup().get();
        RecyclerView list = collection.findViewById(R.id.recycler_view_collect);
        waitUntil(() -> list.getChildCount() == 2);
        // The magnifier on a row puts that gift's name into the search key.
        click(list, 1, R.id.magnifier);
        assertEquals("红玫瑰鲜花束11枝", searchKey(collection));

        click(list, 0, R.id.trash);
        // Trashing the top row (gift 3) must send a del request for giftid=3 and drop the row once
        // it is answered.
        waitUntil(() -> sent("/Gift1/CollectionServlet", "userid=1", "giftid=3", "type=del") && list.getChildCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After the removal, only gift 1's id remains in the stored user's collection field.
        assertEquals("1", storedUser().getCollection());
        assertEquals("红玫瑰鲜花束11枝", text(list, 0, R.id.gift_name));
        click(list, 0, R.id.trash);
        waitUntil(() -> sent("/Gift1/CollectionServlet", "userid=1", "giftid=1", "type=del"));
        // Removing the last gift leaves an empty id string and shows the empty view.
        assertEquals("", storedUser().getCollection());
        assertTrue(collection.findViewById(R.id.collect_empty).isShown());

        // Records the query count before reopening, so the check below sees only requests made by
        // the new screen.
        long before = count("/Gift1/GetcollectionServlet");
        collection = Robolectric.buildActivity(ColltectionActivity.class).setup().get();
        assertTrue(collection.findViewById(R.id.collect_empty).isShown());
        // With an empty stored collection, the screen shows the empty view and sends no new query.
        assertNoMoreSent(before, "/Gift1/GetcollectionServlet");

        // Clearing the "loginuser" preferences removes the stored user; the screen must still open
        // and show the empty view.
        context().getSharedPreferences("loginuser", 0).edit().clear().commit();
        collection = Robolectric.buildActivity(ColltectionActivity.class).setup().get();
        assertTrue(collection.findViewById(R.id.collect_empty).isShown());
    }
}
