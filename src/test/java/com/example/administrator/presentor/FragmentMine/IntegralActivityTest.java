/*
 * Robolectric tests of the daily sign-in screen: the streak counter, the seven step markers and
 * the integral reward. The tests check these values on screen, in the stored user and in requests
 * to IntegralServlet. The open helper stores a user with a chosen last sign-in day, streak and
 * integral before building the screen, so each test starts from a known state. lit turns the step
 * markers into a string of 0s and 1s.
 */
package com.example.administrator.presentor.FragmentMine;

import android.view.ViewGroup;

import com.example.administrator.presentor.AppTest;
import com.example.administrator.presentor.Main.FragmentMainActivity;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.example.administrator.presentor.FragmentMine.MineFragmentTest.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class IntegralActivityTest extends AppTest {

    private static IntegralActivity open(String lastsignin, int days, int integral) {
        Users user = seedUser();
        user.setLastsignin(lastsignin);
        user.setSignindays(days);
        user.setIntegral(integral);
        storeUser(user);
        // The user is stored before the activity is built, because the asserts read what the new
        // screen shows right away.
        return Robolectric.buildActivity(IntegralActivity.class).setup().get();
    }

    private static String lit(IntegralActivity activity) {
        ViewGroup steps = activity.findViewById(R.id.step_view);
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < steps.getChildCount(); i++) {
            // For example, "1110000" means the first three of the seven steps are selected.
            days.append(steps.getChildAt(i).isSelected() ? 1 : 0);
        }
        return days.toString();
    }

    private static void signIn(IntegralActivity activity, String integral, String days, String lit) {
        activity.findViewById(R.id.sign_click).performClick();
        assertEquals(integral, text(activity, R.id.integral));
        assertEquals(days, text(activity, R.id.days));
        assertEquals(lit, lit(activity));
        assertEquals("已签到", text(activity, R.id.sign_click));
    }

    @Test
    public void signingInAddsTheStreakDayAndTheMinePageShowsTheNewIntegral() {
        storeUser(seedUser());
        FragmentMainActivity main = openTab(Robolectric.buildActivity(FragmentMainActivity.class).setup().get(), R.id.tab_mine);
        // enter and back move from the mine tab to the sign-in screen and back again, so the mine
        // page's integral is checked after returning.
        IntegralActivity integral = enter(main, R.id.gotointegral, IntegralActivity.class);
        signIn(integral, "33", "3", "1110000");
        waitUntil(() -> sent("/Gift1/IntegralServlet", "id=1", "date=" + day(0), "days=3", "integral=33", "type=add"));
        assertEquals(33, storedUser().getIntegral());
        back(main, integral);
        assertEquals("33", text(main, R.id.integral));
    }

    @Test
    public void signedTodayShowsSignedAndTheStreakKeepsItsDays() {
        IntegralActivity activity = open(day(0), 6, 40);
        assertEquals("已签到", text(activity, R.id.sign_click));
        assertFalse(activity.findViewById(R.id.sign_click).isClickable());
        assertEquals("6", text(activity, R.id.days));
        assertEquals("1111110", lit(activity));
        // A streak of 8, signed today, lights all seven steps.
        assertEquals("1111111", lit(open(day(0), 8, 40)));
    }

    @Test
    public void aGapOfTwoDaysResetsTheStreak() {
        // A last sign-in two days ago breaks the streak. Before any tap, the screen shows 0, the
        // stored user holds 0 and days=0 is sent to the server. The next sign-in then starts again
        // at day 1 and adds 1 to 40.
        IntegralActivity activity = open(day(-2), 5, 40);
        assertEquals("0", text(activity, R.id.days));
        assertEquals("0000000", lit(activity));
        assertEquals(0, storedUser().getSignindays());
        waitUntil(() -> sent("/Gift1/IntegralServlet", "id=1", "days=0", "integral=40"));
        signIn(activity, "41", "1", "1000000");
    }

    @Test
    public void theIntegralGrowsByTheStreakDayUpToSeven() {
        // Signing in after a streak of 6 adds the new streak day, 7, to 40 for 47. After a streak
        // of 9 the new day is 10, but the reward is still 7, so it is capped at seven.
        signIn(open(day(-1), 6, 40), "47", "7", "1111111");
        IntegralActivity activity = open(day(-1), 9, 40);
        assertEquals("1111110", lit(activity));
        signIn(activity, "47", "10", "1111111");
    }
}
