/*
 * Checks the Mine page for a stored user: the name, the integral, a decoded head image and where
 * each entry leads. It also holds static helpers that the other Mine tests import. `enter` follows
 * an entry into its screen and `back` returns that screen's result to the main activity, so a test
 * can go from the Mine page into a screen and back. The calendar entry is checked without calendar
 * permission: it starts nothing and leads through a dialog to a permission request.
 */
package com.example.administrator.presentor.FragmentMine;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.presentor.AppTest;
import com.example.administrator.presentor.Main.FragmentMainActivity;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends AppTest {

    /**
     * Text of the most recent toast shown in the test, or whatever Robolectric returns when none
     * was shown.
     */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * True only when the ImageView holds a BitmapDrawable. Before a head image is set, the
     * user-detail test expects this to be false.
     */
    static boolean showsHeadImage(Activity activity, int id) {
        return ((ImageView) activity.findViewById(id)).getDrawable() instanceof BitmapDrawable;
    }

    /**
     * Clicks an entry and builds the activity from the intent that the click started. The caller
     * names the expected class, and the cast fails if the click started something else.
     */
    static <T extends Activity> T enter(FragmentMainActivity main, int entry, Class<T> screen) {
        main.findViewById(entry).performClick();
        return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Delivers the screen's result code and result intent to the main activity as the result of
     * its request, as when the screen finishes and returns.
     */
    public static void back(FragmentMainActivity main, Activity screen) {
        shadowOf(main).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * getNextStartedActivity consumes the recorded intent, so each call sees only what its own
     * click started.
     */
    private static String next(FragmentMainActivity main, int entry) {
        main.findViewById(entry).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Keeps the simple class name by deleting everything up to the last dot, for example
        // "x.y.SettingActivity" becomes "SettingActivity". It returns null when the click started
        // no activity.
        return intent == null ? null : intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void showsTheStoredUserAndItsEntriesOpenTheirScreens() {
        Users user = seedUser();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An 8 by 8 PNG, Base64-encoded without line breaks, gives the user a head image the page
        // can decode.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        user.setHeadimage(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        storeUser(user);
        FragmentMainActivity main = openTab(Robolectric.buildActivity(FragmentMainActivity.class).setup().get(), R.id.tab_mine);

        assertEquals("小礼", text(main, R.id.username));
        assertEquals("30", text(main, R.id.integral));
        assertTrue(showsHeadImage(main, R.id.my_header_image));
        assertEquals(Arrays.asList("UserDetailActivity", "IntegralActivity", "HistoryActivity",
                "ColltectionActivity", "SettingActivity", "MindHistoryActivity"),
                Arrays.asList(next(main, R.id.gotopersonal), next(main, R.id.gotointegral),
                        next(main, R.id.gotohistory), next(main, R.id.gotocollection), next(main, R.id.gotosetting),
                        next(main, R.id.gotomindhistory)));
        main.findViewById(R.id.lover).performClick();
        assertEquals("爱心公益系统即将上线", toast());

        // Calendar permission is not granted in this test, so the remind entry starts no activity
        // and shows a dialog instead.
        assertNull(next(main, R.id.gotoremind));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("日历权限不可用", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The permission request runs after the dialog button's handler, so the main looper is
        // idled before checking it.
        shadowOf(Looper.getMainLooper()).idle();
        String[] calendar = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        // Both read and write calendar permissions are requested together, in that order.
        assertEquals(Arrays.asList(calendar), Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
    }
}
