/*
 * Exercises the gift browsing history against the test server. Building a gift detail screen
 * records the gift, and history screens opened afterwards list what was recorded. `seeInDetail`
 * fetches a gift by id with ConnectUtil and opens its detail screen directly, skipping the gift
 * list. `history` opens a fresh history screen and checks its row count against the empty view.
 * The sequence of views in the second test fixes the expected order, deduplication and what
 * deletion and clearing leave behind.
 */
package com.example.administrator.presentor.FragmentMine.MineHistory;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.administrator.presentor.AppTest;
import com.example.administrator.presentor.GiftsDetail.GiftsDetailActivity;
import com.example.administrator.presentor.Main.FragmentMainActivity;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.Gift;
import com.example.administrator.presentor.util.ConnectUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.example.administrator.presentor.FragmentGiftList.GiftListFragmentTest.click;
import static com.example.administrator.presentor.FragmentGiftList.GiftListFragmentTest.openedGift;
import static com.example.administrator.presentor.FragmentGiftList.GiftListFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest extends AppTest {

    @Test
    public void aGiftSeenInDetailIsListedAndATapOpensItAgain() {
        storeUser(seedUser());
        FragmentMainActivity main = openTab(Robolectric.buildActivity(FragmentMainActivity.class).setup().get(), R.id.tab_giftlist);
        RecyclerView gifts = main.findViewById(R.id.recycler_view_choiceness);
        // The gift list is fetched over the network, so the test waits for its two rows.
        waitUntil(() -> gifts.getChildCount() == 2);
        click(gifts, 0, R.id.surfaceView);
        // Building the detail screen from the intent the row tap started is what records the gift
        // in history.
        Robolectric.buildActivity(GiftsDetailActivity.class, next(main)).setup();

        openTab(main, R.id.tab_mine);
        main.findViewById(R.id.gotohistory).performClick();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = history.findViewById(R.id.recycler_view_history);
        assertEquals(1, list.getChildCount());
        assertEquals("无线降噪蓝牙耳机", text(list, 0, R.id.gift_name));
        click(list, 0, R.id.surfaceView);
        // The history row must reopen the same gift, id 5.
        assertEquals(5, openedGift(history));
    }

    private static void seeInDetail(int id) {
        // A one-element array lets the callback lambda store the fetched gift, since a local the
        // lambda captures cannot be reassigned.
        Gift[] fetched = new Gift[1];
        ConnectUtil.getgift(gift -> fetched[0] = gift, String.valueOf(id), context());
        waitUntil(() -> fetched[0] != null);
        // The detail screen receives the fetched gift through the "singlegoods" extra, in the same
        // form the detail tests pass it.
        Intent intent = new Intent(context(), GiftsDetailActivity.class).putExtra("singlegoods", fetched[0]);
        Robolectric.buildActivity(GiftsDetailActivity.class, intent).setup();
    }

    /** Opens the history: its row count, and the empty text exactly when none. */
    private static RecyclerView history(int rows) {
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recycler_view_history);
        assertEquals(rows, list.getAdapter().getItemCount());
        assertEquals(rows == 0, history.findViewById(R.id.history_empty).isShown());
        return list;
    }

    @Test
    public void eachGiftSeenIsKeptOnceNewestFirstAndDeleteAndClearEmptyTheList() {
        storeUser(seedUser());
        // The views are gift 1, gift 2, gift 1. Kept once and newest first, that gives gift 1 (the
        // rose bouquet) above gift 2, so a repeat view moves a gift to the top.
        seeInDetail(1);
        seeInDetail(2);
        seeInDetail(1);
        RecyclerView list = history(2);
        assertEquals("红玫瑰鲜花束11枝", text(list, 0, R.id.gift_name));
        assertEquals("康乃馨鲜花礼盒", text(list, 1, R.id.gift_name));
        // Deletes the top row, gift 1; the next history screen is opened fresh to see what was
        // stored.
        click(list, 0, R.id.trash);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        list = history(1);
        assertEquals("康乃馨鲜花礼盒", text(list, 0, R.id.gift_name));
        click(list, 0, R.id.trash);
        assertTrue(((HistoryActivity) list.getContext()).findViewById(R.id.history_empty).isShown());

        // Viewing gift 3 after the list was emptied gives one row for the clear action to remove.
        seeInDetail(3);
        HistoryActivity history = (HistoryActivity) history(1).getContext();
        withText(history.getWindow().getDecorView(), "清空").performClick();
        // Clearing needs the positive button of the confirmation dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The clear completes asynchronously, so the test waits for its toast before checking the
        // empty view.
        waitUntil(() -> "清空完成".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(history.findViewById(R.id.history_empty).isShown());
        // A fresh history screen with zero rows confirms that the stored history was cleared.
        history(0);
    }
}
