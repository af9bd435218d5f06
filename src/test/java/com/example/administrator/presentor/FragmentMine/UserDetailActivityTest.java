/*
 * Edits the stored user on the profile screen opened from the Mine page and checks that the
 * changes reach the stored user, the server and the Mine page. A head image is picked through a
 * faked content-picker result with a real PNG file. The name and gender are then changed and
 * saved. The result is handed back so that the Mine page shows the new name and the decoded head
 * image.
 */
package com.example.administrator.presentor.FragmentMine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RadioButton;

import com.example.administrator.presentor.AppTest;
import com.example.administrator.presentor.Main.FragmentMainActivity;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static com.example.administrator.presentor.FragmentMine.MineFragmentTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserDetailActivityTest extends AppTest {

    @Test
    public void savedNameAndHeadImageShowOnTheMinePage() throws Exception {
        storeUser(seedUser());
        FragmentMainActivity main = openTab(Robolectric.buildActivity(FragmentMainActivity.class).setup().get(), R.id.tab_mine);
        // The seeded user has no head image, so the header holds no bitmap before the edit.
        assertFalse(showsHeadImage(main, R.id.my_header_image));
        UserDetailActivity detail = enter(main, R.id.gotopersonal, UserDetailActivity.class);
        assertEquals("小礼", text(detail, R.id.user_name));
        // The seeded user's gender selects the female button.
        assertTrue(((RadioButton) detail.findViewById(R.id.user_female)).isChecked());

        detail.findViewById(R.id.user_head).performClick();
        // Tapping the head image asks for content with ACTION_GET_CONTENT; the test answers that
        // request itself.
        Intent pick = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(detail.getCacheDir(), "head.png");
        // A 400 by 300 PNG written with the JVM's ImageIO into the screen's cache directory, which
        // the screen will read back from the returned file URI.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ((EditText) detail.findViewById(R.id.user_name)).setText("礼物达人");
        detail.findViewById(R.id.user_male).performClick();
        withText(detail.getWindow().getDecorView(), "保存").performClick();

        assertEquals("保存成功", toast());
        Users stored = storedUser();
        assertEquals("礼物达人", stored.getUsername());
        // The saved user must carry a non-empty head image built from the picked picture.
        assertFalse(stored.getHeadimage().isEmpty());
        // The update request carries the new name, the male gender and the seeded address, which
        // is unchanged.
        waitUntil(() -> sent("/Gift1/UpdateuserServlet", "id=1", "username=礼物达人", "gender=男", "address=上海"));
        // The Mine page refreshes the name and the head image only after the profile screen's
        // result is handed back.
        back(main, detail);
        assertEquals("礼物达人", text(main, R.id.username));
        assertTrue(showsHeadImage(main, R.id.my_header_image));
    }
}
