/*
 * Robolectric tests of the surprise-box screen. It shows server pictures in a banner and in a
 * detail WebView, fades its title in as the page scrolls, and has buttons that only show a toast
 * that the goods are coming. A banner tap starts DetailPictureActivity with the picture's URL, and
 * that screen loads the URL and closes on its button.
 */
package com.example.administrator.presentor.FragmentHome.First;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.administrator.presentor.AppTest;
import com.example.administrator.presentor.GiftsDetail.DetailPictureActivity;
import com.example.administrator.presentor.Main.FragmentMainActivity;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.library.GradationScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SurpriseBoxActivityTest extends AppTest {

    @Test
    public void surpriseBoxShowsItsPicturesAndABannerTapOpensTheBigPicture() {
        FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
        main.findViewById(R.id.surprisebox).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        SurpriseBoxActivity box = Robolectric.buildActivity(SurpriseBoxActivity.class, intent).setup().get();

        // Picture URLs are built from the server_url string resource, so these asserts follow
        // whatever server that resource names.
        String pics = context().getString(R.string.server_url) + "/pic/";
        WebView details = box.findViewById(R.id.web_good_detial_imgs);
        // The detail pictures arrive as HTML through loadDataWithBaseURL, so the test searches
        // that data for the fourth bottom image rather than checking a loaded URL.
        assertTrue(shadowOf(details).getLastLoadDataWithBaseURL().data.contains(pics + "surprise_bottom/bottom_4.jpg"));
        ViewPager banner = (ViewPager) ((ViewGroup) box.findViewById(R.id.goods_detail_banner)).getChildAt(0);
        assertEquals(5, banner.getAdapter().getCount());
        TextView title = box.findViewById(R.id.good_title);
        // The title starts fully transparent, and a scroll to 10000 must make it at least partly
        // visible.
        assertEquals(0, Color.alpha(title.getCurrentTextColor()));
        ScrollView scroll = box.findViewById(R.id.surprise_scroll);
        scroll.scrollTo(0, 10000);
        assertTrue(Color.alpha(title.getCurrentTextColor()) > 0);
        // A fling's next callback lands well past the fade.
        box.onScrollChanged((GradationScrollView) scroll, 0, 100000, 0, scroll.getScrollY());
        // A position far past the fade must leave the title at full opacity, 255.
        assertEquals(255, Color.alpha(title.getCurrentTextColor()));

        // The banner's child 1 must open top_2.jpg, passed on as the "big_picture" extra.
        banner.getChildAt(1).performClick();
        Intent big = shadowOf(box).getNextStartedActivity();
        assertEquals(pics + "surprise_top/top_2.jpg", big.getStringExtra("big_picture"));
        DetailPictureActivity picture = Robolectric.buildActivity(DetailPictureActivity.class, big).setup().get();
        assertEquals(pics + "surprise_top/top_2.jpg", shadowOf((WebView) picture.findViewById(R.id.big_img)).getLastLoadedUrl());
        withText(picture.getWindow().getDecorView(), "关闭").performClick();
        assertTrue(picture.isFinishing());
    }

    @Test
    public void buttonsSayTheGoodsComeSoon() {
        SurpriseBoxActivity box = Robolectric.buildActivity(SurpriseBoxActivity.class).setup().get();
        ((ViewGroup) withText(box.getWindow().getDecorView(), "惊喜盒子 · ").getParent()).getChildAt(1).performClick();
        assertEquals("商品即将上架,敬请期待", ShadowToast.getTextOfLatestToast());
        ((View) withText(box.getWindow().getDecorView(), "收藏").getParent()).performClick();
        assertEquals("商品即将上架，敬请期待", ShadowToast.getTextOfLatestToast());
        withText(box.getWindow().getDecorView(), "加入礼单").performClick();
        withText(box.getWindow().getDecorView(), "去购买").performClick();
        // A total of four toasts proves that the two buttons not checked one by one also showed
        // one.
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals("商品即将上架，敬请期待", ShadowToast.getTextOfLatestToast());
    }
}
