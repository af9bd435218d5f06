/*
 * Robolectric tests of the gift detail screen. Each test builds the screen from a Gift that
 * ConnectUtil.getgift fetched, passed in under the "singlegoods" extra. It then drives taps, the
 * rating dialog and the buy button, and checks what is shown, toasted, started or sent. Tests that
 * act as a user call logIn before opening the screen, so the stored user is already in place when
 * the activity is created. Server answers arrive asynchronously, so each request is followed by a
 * waitUntil on its visible result.
 */
package com.example.administrator.presentor.GiftsDetail;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.administrator.presentor.AppTest;
import com.example.administrator.presentor.FragmentMine.MineCollection.ColltectionActivity;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.Gift;
import com.example.administrator.presentor.bean.Users;
import com.example.administrator.presentor.util.CallbackLR;
import com.example.administrator.presentor.util.ConnectUtil;
import com.example.administrator.presentor.util.watchHistoryUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GiftsDetailActivityTest extends AppTest {

    /** Logs the seed user in as the login screen does. */
    public static void logIn() {
        // A one-element array lets the anonymous callback hand the user back, because a local
        // variable cannot be assigned from inside it.
        final Users[] user = new Users[1];
        ConnectUtil.LoginRequest(new CallbackLR() {
            public void getuser(Users users) {
                user[0] = users;
            }

            public void success(String res) {
            }
        }, "13800138000", "123456", "login", context());
        // Waits for the login callback to fill the slot, since storing earlier would store null.
        waitUntil(() -> user[0] != null);
        storeUser(user[0]);
    }

    /** Opens the gift as a list tap does: fetched by id. */
    private static GiftsDetailActivity open(int id) {
        return open(id, null);
    }

    /** Opens the gift fetched by id, its like list replaced when one is given. */
    private static GiftsDetailActivity open(int id, String like) {
        // Uses the same single-slot pattern as logIn, this time for the asynchronous getgift
        // answer.
        final Gift[] gift = new Gift[1];
        ConnectUtil.getgift(g -> gift[0] = g, String.valueOf(id), context());
        waitUntil(() -> gift[0] != null);
        // Replacing the like list lets a test start from a known set of likes, whatever the server
        // holds for that gift.
        if (like != null) {
            gift[0].setLike(like);
        }
        // setup() runs create, start and resume, so the returned activity already shows the gift.
        Intent intent = new Intent(context(), GiftsDetailActivity.class).putExtra("singlegoods", gift[0]);
        return Robolectric.buildActivity(GiftsDetailActivity.class, intent).setup().get();
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String pic(String name) {
        // Picture URLs are built from the server_url resource, so the assertions follow whichever
        // server the resources name.
        return context().getString(R.string.server_url) + "/pic/gifts/" + name;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsTheGiftAndRecordsItInTheWatchHistory() {
        GiftsDetailActivity a = open(1);
        assertEquals("红玫瑰鲜花束11枝", text(a.findViewById(R.id.goods_name)));
        assertEquals("199.0", text(a.findViewById(R.id.goods_price)));
        assertEquals("48", text(a.findViewById(R.id.likenumber)));
        assertEquals("去花礼网购买", text(a.findViewById(R.id.tv_good_detail_buy)));
        // The detail pictures are loaded as HTML data rather than as a URL, so the test reads the
        // payload of the last loadDataWithBaseURL call.
        String html = shadowOf((WebView) a.findViewById(R.id.web_good_detial_imgs)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(pic("detail_1.jpg")) && html.contains(pic("detail_2.jpg")));
        // The newest watch history entry is the last element of the list, so it must be gift 1
        // after opening gift 1.
        assertEquals(1, watchHistoryUtil.read().get(watchHistoryUtil.read().size() - 1).getId());
    }

    @Test
    public void likeSendsTheRatingAndShowsTheNewCount() {
        logIn();
        GiftsDetailActivity a = open(2);
        a.findViewById(R.id.like).performClick();
        // The like tap opens a rating dialog. Its 4-star rating is a float, so the request carries
        // it as score=4.0.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(4);
        dialog.findViewById(R.id.likeconfirm).performClick();
        waitUntil(() -> "点赞成功".equals(toast()));
        assertTrue(sent("/Gift1/Getlikenumber", "userid=1", "giftid=2", "score=4.0"));
        // The count shown after the like comes back from the request, and the filled like view
        // must then be visible.
        assertEquals("39", text(a.findViewById(R.id.likenumber)));
        assertTrue(a.findViewById(R.id.like_full).isShown());
    }

    @Test
    public void addToGiftListSendsGiftadd() {
        logIn();
        // The add-to-list button is found by its label through withText, not by id.
        withText(open(4).getWindow().getDecorView(), "加入礼单").performClick();
        waitUntil(() -> sent("/Gift1/CollectionServlet", "userid=1", "giftid=4", "type=giftadd"));
        assertEquals("小礼在礼单中等你", toast());
    }

    @Test
    public void bannerTapOpensThePictureAndCloseClosesIt() {
        GiftsDetailActivity a = open(1);
        ViewGroup banner = a.findViewById(R.id.goods_detail_banner);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(pic("1.jpg"), intent.getStringExtra("big_picture"));
        DetailPictureActivity picture = Robolectric.buildActivity(DetailPictureActivity.class, intent).setup().get();
        assertEquals(pic("1.jpg"), shadowOf((WebView) picture.findViewById(R.id.big_img)).getLastLoadedUrl());
        withText(picture.getWindow().getDecorView(), "关闭").performClick();
        assertTrue(picture.isFinishing());
    }

    @Test
    public void aGuestIsAskedToLogInAndNothingIsSent() {
        GiftsDetailActivity a = open(2);
        // Each guarded action is tapped in turn. The toast shadow is reset before each tap, so
        // every login prompt must come from its own tap.
        for (View view : new View[]{a.findViewById(R.id.like), a.findViewById(R.id.ll_good_detail_collect),
                withText(a.getWindow().getDecorView(), "加入礼单")}) {
            ShadowToast.reset();
            view.performClick();
            assertEquals("请先登录", toast());
        }
        // For a guest the long press is not consumed, so no collection screen opens.
        assertFalse(a.findViewById(R.id.ll_good_detail_collect).performLongClick());
        // Checked after every tap and the long press, so a request from any of them to either
        // endpoint would fail the test.
        assertNoMoreSent(0, "/Gift1/Getlikenumber");
        assertNoMoreSent(0, "/Gift1/CollectionServlet");
    }

    @Test
    public void aSecondLikeIsRefusedOnTheScreenAndAfterReopening() {
        logIn();
        // The empty list "[]" lets the first like through even if an earlier run liked gift 3.
        GiftsDetailActivity a = open(3, "[]");
        a.findViewById(R.id.like).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.likeconfirm).performClick();
        waitUntil(() -> sent("/Gift1/Getlikenumber", "giftid=3"));
        // Once liked, a tap on the filled view is refused with a toast instead of reopening the
        // dialog.
        a.findViewById(R.id.like_full).performClick();
        assertEquals("您已经点过赞了", toast());

        ShadowToast.reset();
        // Reopening fetches the gift again without overriding its like list, so this refusal must
        // come from the stored like and not from state left on the old screen.
        open(3).findViewById(R.id.like_full).performClick();
        assertEquals("您已经点过赞了", toast());
    }

    @Test
    public void collectTogglesTheStoredUserAndALongPressOpensTheCollection() {
        logIn();
        GiftsDetailActivity a = open(3);
        a.findViewById(R.id.ll_good_detail_collect).performClick();
        // Gift 3 starts in the seed user's collection. The first tap removes it, leaving "1", and
        // the second tap appends it again, giving "1,3".
        assertEquals("取消收藏", toast());
        assertEquals("1", storedUser().getCollection());
        a.findViewById(R.id.ll_good_detail_collect).performClick();
        assertEquals("收藏成功", toast());
        assertEquals("1,3", storedUser().getCollection());
        assertTrue(a.findViewById(R.id.collect_full).isShown());
        // Both changes also reach the collection endpoint, a del and then an add, and they arrive
        // asynchronously.
        waitUntil(() -> sent("/Gift1/CollectionServlet", "giftid=3", "type=del") && sent("/Gift1/CollectionServlet", "type=add"));
        a.findViewById(R.id.ll_good_detail_collect).performLongClick();
        assertEquals(ColltectionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goShoppingOpensTheGiftPageOrTheTaobaoApp() {
        // Without the shopping app installed, gifts 1 and 7 open their page through a plain
        // ACTION_VIEW intent with no component, leaving the choice of handler to the system.
        for (int id : new int[]{1, 7}) {
            GiftsDetailActivity a = open(id);
            a.findViewById(R.id.tv_good_detail_buy).performClick();
            Intent intent = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("http://example.com/gift/" + id, intent.getDataString());
            assertNull(intent.getComponent());
        }
        // After the app's package is registered with the package manager shadow, the same button
        // targets that app's detail activity explicitly and keeps the gift URL as data.
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        shadowOf(context().getPackageManager()).installPackage(taobao);
        GiftsDetailActivity a = open(4);
        a.findViewById(R.id.tv_good_detail_buy).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(new ComponentName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity"), intent.getComponent());
        assertEquals("http://example.com/gift/4", intent.getDataString());
    }
}
