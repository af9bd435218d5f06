/*
 * A Robolectric test of the gifts-deliver shortcut: it must start SendGiftsActivity, whose WebView
 * plays a video bundled with the app.
 */
package com.example.administrator.presentor.FragmentHome.First;

import android.content.Intent;
import android.webkit.WebView;

import com.example.administrator.presentor.AppTest;
import com.example.administrator.presentor.Main.FragmentMainActivity;
import com.example.administrator.presentor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SendGiftsActivityTest extends AppTest {

    @Test
    public void giftsDeliverPlaysTheBundledVideo() {
        FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
        main.findViewById(R.id.giftsdeliver).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SendGiftsActivity.class.getName(), intent.getComponent().getClassName());
        SendGiftsActivity activity = Robolectric.buildActivity(SendGiftsActivity.class, intent).setup().get();

        WebView player = activity.findViewById(R.id.player);
        assertEquals("file:///android_asset/001.mp4", shadowOf(player).getLastLoadedUrl());
        // The player must also be visible, not only loaded.
        assertTrue(player.isShown());
    }
}
