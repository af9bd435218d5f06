/*
 * A Robolectric test of the article tab: the list is filled from the server, and tapping a row
 * starts ArticleDetailActivity, which loads that article's page into a WebView.
 */
package com.example.administrator.presentor.FragmentArticle;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.example.administrator.presentor.AppTest;
import com.example.administrator.presentor.Main.FragmentMainActivity;
import com.example.administrator.presentor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.example.administrator.presentor.FragmentGiftList.GiftListFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleFragmentTest extends AppTest {

    @Test
    public void articlesAreListedAndARowOpensItsPage() {
        FragmentMainActivity main = openTab(Robolectric.buildActivity(FragmentMainActivity.class).setup().get(), R.id.tab_article);
        RecyclerView list = main.findViewById(R.id.artrecycle);
        // More than one child means row 1 is laid out before it is read and clicked.
        waitUntil(() -> list.getChildCount() > 1);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("给父母挑礼物，实用和心意怎么兼顾", text(list, 1, R.id.title));

        // The second row must open the page ending in 2.html on the local server address. The
        // detail screen is built from the captured intent so that the WebView's last loaded URL
        // can be checked.
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), intent.getComponent().getClassName());
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        WebView page = detail.findViewById(R.id.article_web);
        assertEquals("http://127.0.0.1:8080/pic/article/2.html", shadowOf(page).getLastLoadedUrl());
        // Finds the back control by its visible text, so a changed label breaks this lookup;
        // clicking it must finish the detail activity.
        withText(detail.getWindow().getDecorView(), "返回").performClick();
        assertTrue(detail.isFinishing());
    }
}
