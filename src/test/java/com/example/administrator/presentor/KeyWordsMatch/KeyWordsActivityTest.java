/*
 * Robolectric tests of keyword matching. KeyWordsActivity is a pager of choice pages whose labels
 * are concatenated into one keyword and sent to the compare endpoint. MatchResultActivity then
 * shows the matched gifts in a grid with their count, or random gifts when the list it gets is
 * empty. Each choice tap moves the pager on one page, so the helpers tap ids in order and read the
 * current item to follow progress.
 */
package com.example.administrator.presentor.KeyWordsMatch;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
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

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KeyWordsActivityTest extends AppTest {

    /**
     * Taps each choice id in the given order, and each tap advances the pager one page.
     */
    private static void choose(KeyWordsActivity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    private static int page(KeyWordsActivity activity) {
        return ((ViewPager) activity.findViewById(R.id.keywordspager)).getCurrentItem();
    }

    @Test
    public void fiveChoicesFromTheFirstPageShowTheMatchesAndATapOpensTheGift() {
        FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
        main.findViewById(R.id.keywordmatch).performClick();
        Intent intent = next(main);
        assertEquals(KeyWordsActivity.class.getName(), intent.getComponent().getClassName());
        KeyWordsActivity keywords = Robolectric.buildActivity(KeyWordsActivity.class, intent).setup().get();
        // Five choices fill every page. The fifth tap starts the result screen and finishes this
        // one.
        choose(keywords, R.id.rb_female, R.id.rb_lover, R.id.rb_youth, R.id.rb_music, R.id.rb_birthday);

        Intent result = next(keywords);
        // The keyword is the five labels joined in page order with no separator.
        assertTrue(sent("/Gift1/CompareServler", "keyword=女恋人青年音乐生日", "type=cmp"));
        assertTrue(keywords.isFinishing());
        MatchResultActivity match = Robolectric.buildActivity(MatchResultActivity.class, result).setup().get();
        final GridView grid = match.findViewById(R.id.classfiygridview);
        // Gifts load asynchronously, so the test polls until the grid has laid out a cell.
        waitUntil(() -> grid.getChildCount() > 0);
        int count = grid.getAdapter().getCount();
        assertTrue(count > 0);
        // The count label must equal the adapter's size exactly.
        assertEquals(String.valueOf(count), ((TextView) match.findViewById(R.id.giftnumber)).getText().toString());
        assertEquals(View.GONE, match.findViewById(R.id.cmp_empty).getVisibility());
        Gift first = (Gift) grid.getAdapter().getItem(0);
        assertEquals(first.getName(), ((TextView) grid.getChildAt(0).findViewById(R.id.giftsname)).getText().toString());

        grid.getChildAt(0).findViewById(R.id.giftslinear).performClick();
        Intent detail = next(match);
        assertEquals(GiftsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first.getId(), ((Gift) detail.getSerializableExtra("singlegoods")).getId());

        // Rebinding cell 0's view to item 1 checks that a reused view takes the new gift's name
        // and opens that gift when tapped.
        View cell = rebindWithoutPictures(grid.getAdapter(), 1, grid.getChildAt(0), grid);
        Gift bad = (Gift) grid.getAdapter().getItem(1);
        assertEquals(bad.getName(), ((TextView) cell.findViewById(R.id.giftsname)).getText().toString());
        cell.findViewById(R.id.giftslinear).performClick();
        assertEquals(bad.getId(), ((Gift) next(match).getSerializableExtra("singlegoods")).getId());
    }

    @Test
    public void backStepsOnePageHidesOnTheFirstAndTheLatestLabelsAreSentInOrder() {
        KeyWordsActivity keywords = Robolectric.buildActivity(KeyWordsActivity.class).setup().get();
        View back = keywords.findViewById(R.id.kwback);
        assertEquals(View.GONE, back.getVisibility());
        // Three choices advance from page 0 to page 3. The back button is hidden on page 0 and
        // visible after that.
        choose(keywords, R.id.rb_male, R.id.rb_friend, R.id.rb_teen);
        assertEquals(3, page(keywords));
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertEquals(2, page(keywords));
        // Choosing again on page 2 moves forward to page 3 once more.
        choose(keywords, R.id.rb_teen);
        assertEquals(3, page(keywords));
        back.performClick();
        back.performClick();
        back.performClick();
        // Three backs from page 3 land on page 0, where the back button hides again.
        assertEquals(0, page(keywords));
        assertEquals(View.GONE, back.getVisibility());

        // Choices made after stepping back replace the earlier ones, so only the latest labels
        // reach the request.
        choose(keywords, R.id.rb_female, R.id.rb_parent, R.id.rb_old, R.id.rb_food, R.id.rb_festival);
        next(keywords);
        assertTrue(sent("/Gift1/CompareServler", "keyword=女父母老年美食节日", "type=cmp"));
    }

    @Test
    public void noMatchShowsTheEmptyTextAndRandomGifts() {
        // An empty match list under the screen's extra key triggers the fallback path.
        Intent intent = new Intent(context(), MatchResultActivity.class).putExtra("matchresutl", new ArrayList<Gift>());
        MatchResultActivity match = Robolectric.buildActivity(MatchResultActivity.class, intent).setup().get();
        final GridView grid = match.findViewById(R.id.classfiygridview);
        waitUntil(() -> grid.getChildCount() > 0);
        assertTrue(sent("/Gift1/RecommendServlet", "userid=0", "type=random"));
        assertEquals(View.VISIBLE, match.findViewById(R.id.cmp_empty).getVisibility());
        assertEquals(View.GONE, match.findViewById(R.id.numberlinear).getVisibility());
        // The fallback requests random gifts with userid 0, shows eight of them, hides the count
        // row and shows the empty text.
        assertEquals(8, grid.getAdapter().getCount());
    }
}
