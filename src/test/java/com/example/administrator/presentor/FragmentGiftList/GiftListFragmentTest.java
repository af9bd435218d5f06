/*
 * Robolectric tests of the gift-list tab, which shows a logged-in user's saved gifts from
 * GetcollectionServlet and asks a guest to log in. Each row offers search, collect and delete. The
 * tests tap these in turn and check both the request sent and what the screen and the stored user
 * show afterwards. The static helpers read and click views by row and are shared with other test
 * classes. openedGift and searchKey read the intent the activity started and assert which screen
 * it targets.
 */
package com.example.administrator.presentor.FragmentGiftList;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.administrator.presentor.AppTest;
import com.example.administrator.presentor.GiftsDetail.GiftsDetailActivity;
import com.example.administrator.presentor.Main.FragmentMainActivity;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.Search.SearchResult.SearchResultActivity;
import com.example.administrator.presentor.bean.Gift;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GiftListFragmentTest extends AppTest {

    /**
     * Row is an index among the laid-out children, not an adapter position. The two agree only
     * while the list is scrolled to its top, as these short lists are.
     */
    public static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    public static void click(RecyclerView list, int row, int id) {
        list.getChildAt(row).findViewById(id).performClick();
    }

    /** The id of the gift the activity opened in detail (fetched by id first). */
    public static int openedGift(Activity activity) {
        Intent intent = next(activity);
        assertEquals(GiftsDetailActivity.class.getName(), intent.getComponent().getClassName());
        return ((Gift) intent.getSerializableExtra("singlegoods")).getId();
    }

    public static String searchKey(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
        // Returns the "searchkey" extra, which the row test expects to equal the row's gift name.
        return intent.getStringExtra("searchkey");
    }

    @Test
    public void userSeesTheGiftListNewestFirstAndATapOpensTheFetchedGift() {
        storeUser(seedUser());
        FragmentMainActivity activity = openTab(Robolectric.buildActivity(FragmentMainActivity.class).setup().get(), R.id.tab_giftlist);
        RecyclerView list = activity.findViewById(R.id.recycler_view_choiceness);
        // Two saved gifts are expected. The ids used in the row-action test show that row 0 is
        // gift 5 and row 1 is gift 2, so gift 5 is listed ahead of gift 2.
        waitUntil(() -> list.getChildCount() == 2);
        assertTrue(sent("/Gift1/GetcollectionServlet", "userid=1", "type=giftslist"));
        assertEquals("无线降噪蓝牙耳机", text(list, 0, R.id.gift_name));
        assertEquals("康乃馨鲜花礼盒", text(list, 1, R.id.gift_name));
        click(list, 1, R.id.surfaceView);
        assertEquals(2, openedGift(activity));
    }

    @Test
    public void aGuestIsAskedToLogInAndNothingIsAsked() {
        FragmentMainActivity activity = openTab(Robolectric.buildActivity(FragmentMainActivity.class).setup().get(), R.id.tab_giftlist);
        TextView empty = activity.findViewById(R.id.collect_empty);
        assertTrue(empty.isShown());
        assertEquals("登录后开启你专属的礼单", empty.getText().toString());
        assertFalse(activity.findViewById(R.id.recycler_view_choiceness).isShown());
        // A guest's tab must not call the collection servlet at all, in addition to hiding the
        // list.
        assertNoMoreSent(0, "/Gift1/GetcollectionServlet");
    }

    @Test
    public void rowActionsSearchCollectAndDeleteUntilTheListIsEmpty() {
        storeUser(seedUser());
        FragmentMainActivity activity = openTab(Robolectric.buildActivity(FragmentMainActivity.class).setup().get(), R.id.tab_giftlist);
        RecyclerView list = activity.findViewById(R.id.recycler_view_choiceness);
        waitUntil(() -> list.getChildCount() == 2);
        click(list, 0, R.id.magnifier);
        assertEquals("无线降噪蓝牙耳机", searchKey(activity));

        click(list, 0, R.id.mcollect);
        waitUntil(() -> sent("/Gift1/CollectionServlet", "userid=1", "giftid=5", "type=add"));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // After collecting gift 5, the stored user's collection must end with 5.
        assertEquals("1,3,5", storedUser().getCollection());

        click(list, 0, R.id.trash);
        // Waits for both the delete request and the removal of the row; after that, gift 2 moves
        // up to row 0.
        waitUntil(() -> sent("/Gift1/CollectionServlet", "userid=1", "giftid=5", "type=giftdel")
                && list.getChildCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("康乃馨鲜花礼盒", text(list, 0, R.id.gift_name));
        click(list, 0, R.id.trash);
        // Deleting the last row must replace the list with the empty text, which differs from the
        // guest's login prompt.
        waitUntil(() -> sent("/Gift1/CollectionServlet", "userid=1", "giftid=2", "type=giftdel"));
        TextView empty = activity.findViewById(R.id.collect_empty);
        assertTrue(empty.isShown());
        assertEquals("礼单空空的，快去添加礼物吧", empty.getText().toString());
    }
}
