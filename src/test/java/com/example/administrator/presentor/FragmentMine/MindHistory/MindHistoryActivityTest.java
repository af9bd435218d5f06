/*
 * Drives the article-reading history screen through the real app in Robolectric: reading articles
 * from the article tab records them, and the history list is then checked for content, order,
 * deletion and clearing. The `articles` helper waits for the asynchronously loaded article list,
 * and `mind` opens a fresh history screen each time, so every check reads back what was stored
 * rather than what one screen still holds. Each article click adds a record that later history
 * screens read, so the order of clicks in a test decides the expected rows.
 */
package com.example.administrator.presentor.FragmentMine.MindHistory;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.administrator.presentor.AppTest;
import com.example.administrator.presentor.FragmentArticle.ArticleDetailActivity;
import com.example.administrator.presentor.Main.FragmentMainActivity;
import com.example.administrator.presentor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.example.administrator.presentor.FragmentGiftList.GiftListFragmentTest.click;
import static com.example.administrator.presentor.FragmentGiftList.GiftListFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MindHistoryActivityTest extends AppTest {
    /**
     * Titles of the first and second rows of the article list, in the form the history rows show
     * them.
     */
    private static final String FIRST = "送礼的心理学：礼物背后藏着怎样的心意";
    private static final String SECOND = "给父母挑礼物，实用和心意怎么兼顾";

    /**
     * Articles load asynchronously, so this waits until at least two rows are laid out; the tests
     * click positions 0 and 1.
     */
    private static RecyclerView articles(FragmentMainActivity main) {
        RecyclerView articles = main.findViewById(R.id.artrecycle);
        waitUntil(() -> articles.getChildCount() > 1);
        return articles;
    }

    @Test
    public void anArticleReadIsListedAndATapOpensItAgain() {
        storeUser(seedUser());
        FragmentMainActivity main = openTab(Robolectric.buildActivity(FragmentMainActivity.class).setup().get(), R.id.tab_article);
        // Opening an article is what records it in the reading history.
        articles(main).getChildAt(0).performClick();

        openTab(main, R.id.tab_mine);
        main.findViewById(R.id.gotomindhistory).performClick();
        // Builds the history screen from the intent the Mine entry actually started, so the test
        // also covers that the entry leads here.
        MindHistoryActivity mind = Robolectric.buildActivity(MindHistoryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = mind.findViewById(R.id.mind_list);
        assertEquals(1, list.getChildCount());
        assertEquals(FIRST, text(list, 0, R.id.title));
        click(list, 0, R.id.surfaceView);
        Intent intent = shadowOf(mind).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The tapped history row must reopen the same article page, passed as the "url" extra.
        assertEquals("http://127.0.0.1:8080/pic/article/1.html", intent.getStringExtra("url"));
    }

    /**
     * Builds a new history screen and checks that the adapter holds exactly `rows` items and that
     * the empty view is shown exactly when `rows` is 0.
     */
    private static RecyclerView mind(int rows) {
        MindHistoryActivity mind = Robolectric.buildActivity(MindHistoryActivity.class).setup().get();
        RecyclerView list = mind.findViewById(R.id.mind_list);
        assertEquals(rows, list.getAdapter().getItemCount());
        assertEquals(rows == 0, mind.findViewById(R.id.mind_empty).isShown());
        return list;
    }

    @Test
    public void eachArticleReadIsKeptOnceNewestFirstAndDeleteAndClearEmptyTheList() {
        RecyclerView articles = articles(openTab(Robolectric.buildActivity(FragmentMainActivity.class).setup().get(), R.id.tab_article));
        // The reads are second, first, second. Deduplicated, newest first, that gives SECOND then
        // FIRST. If a repeat read kept its old place, FIRST would come out on top.
        articles.getChildAt(1).performClick();
        articles.getChildAt(0).performClick();
        articles.getChildAt(1).performClick();
        RecyclerView list = mind(2);
        assertEquals(SECOND, text(list, 0, R.id.title));
        assertEquals(FIRST, text(list, 1, R.id.title));
        // Deletes the top row, SECOND.
        click(list, 0, R.id.trash);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // Reopening the screen checks that the deletion was stored, not only removed from the
        // adapter.
        list = mind(1);
        assertEquals(FIRST, text(list, 0, R.id.title));
        click(list, 0, R.id.trash);
        assertTrue(((MindHistoryActivity) list.getContext()).findViewById(R.id.mind_empty).isShown());

        // Reading an article again after the list was emptied adds one record back, so there is
        // something for the clear action to remove.
        articles.getChildAt(0).performClick();
        MindHistoryActivity mind = (MindHistoryActivity) mind(1).getContext();
        withText(mind.getWindow().getDecorView(), "清空").performClick();
        // Clearing goes through a confirmation dialog, and only its positive button clears.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The clear finishes asynchronously, so the test waits for its toast before it checks the
        // empty view.
        waitUntil(() -> "清空完成".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(mind.findViewById(R.id.mind_empty).isShown());
        // A fresh screen with no rows confirms that the stored history itself was cleared.
        mind(0);
    }
}
