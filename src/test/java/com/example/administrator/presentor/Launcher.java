/*
 * The gift server's port is taken from the server_url resource, so the app's own requests reach
 * it. After the main activity is built, the run alternates idling the main looper with 50 ms
 * sleeps. It does this first until the daily grid has an adapter and a child or ten seconds pass,
 * then for at most one second more. Native graphics mode lets the decor view draw into a real
 * bitmap, and the tall qualifier gives the window room to show more of the page.
 */
package com.example.administrator.presentor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.example.administrator.presentor.Main.FragmentMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import calendarstub.CalendarProviderStub;
import giftserver.GiftServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the host's part only. Starts the gift server and the calendar
 * stand-ins, opens the launcher activity, lets its requests answer, writes target/start.png and
 * prints the texts on screen. Not a test: the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
public class Launcher {

    @Test
    public void start() throws Exception {
        GiftServer server = GiftServer.start(
                Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort());
        try {
            // The provider is registered before the activity is built, so any calendar query made
            // during setup finds it.
            Robolectric.setupContentProvider(CalendarProviderStub.class, "com.android.calendar");
            FragmentMainActivity activity = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
            GridView gifts = activity.findViewById(R.id.everyday_gridview);
            // The ten-second cap keeps a server that never answers from hanging the run.
            long deadline = System.currentTimeMillis() + 10000;
            while ((gifts.getAdapter() == null || gifts.getChildCount() == 0) && System.currentTimeMillis() < deadline) {
                // Idling runs the callbacks posted so far, such as network answers. The sleep
                // gives background threads time to post more.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // Let the pictures arrive: a short settle, never past the deadline.
            long settle = Math.min(System.currentTimeMillis() + 1000, deadline);
            do {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            } while (System.currentTimeMillis() < settle);
            // A final idle applies work posted during the last sleep before drawing.
            shadowOf(Looper.getMainLooper()).idle();
            View decor = activity.getWindow().getDecorView();
            // The decor view was sized during setup, so the bitmap matches the laid-out window.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // The quality argument has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Window picture: " + png.getAbsolutePath());
            System.out.println("Texts on screen:");
            printTexts(decor);
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // getGlobalVisibleRect returns false for a view clipped entirely out of the window, so
        // such a view and all its children are skipped.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
