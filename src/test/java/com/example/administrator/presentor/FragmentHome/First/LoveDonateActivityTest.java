/*
 * A Robolectric test of the lover shortcut on the main page. It starts LoveDonateActivity, whose
 * donate button only shows a toast that the drive starts soon and whose close button finishes the
 * screen.
 */
package com.example.administrator.presentor.FragmentHome.First;

import android.content.Intent;

import com.example.administrator.presentor.AppTest;
import com.example.administrator.presentor.Main.FragmentMainActivity;
import com.example.administrator.presentor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoveDonateActivityTest extends AppTest {

    @Test
    public void loverShortcutOpensDonateWhoseButtonSaysItStartsSoon() {
        FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
        main.findViewById(R.id.lover).performClick();
        // The donate screen is built from the intent the shortcut started, so the test follows the
        // real navigation.
        Intent intent = shadowOf(main).getNextStartedActivity();
        LoveDonateActivity activity = Robolectric.buildActivity(LoveDonateActivity.class, intent).setup().get();

        // Buttons are found by their visible text through withText, so changed labels break these
        // lookups.
        withText(activity.getWindow().getDecorView(), "我要捐赠").performClick();
        assertEquals("捐赠活动即将开始！", ShadowToast.getTextOfLatestToast());

        withText(activity.getWindow().getDecorView(), "关闭").performClick();
        assertTrue(activity.isFinishing());
    }
}
