/*
 * Logs out from the settings screen that the Mine page opens. It checks that the stored user is
 * cleared, and that once the result is handed back the Mine page shows the login form again. A
 * settings screen opened with no user stored shows an empty phone number.
 */
package com.example.administrator.presentor.FragmentMine;

import com.example.administrator.presentor.AppTest;
import com.example.administrator.presentor.Main.FragmentMainActivity;
import com.example.administrator.presentor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.example.administrator.presentor.FragmentMine.MineFragmentTest.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AppTest {

    @Test
    public void logoutClearsTheUserAndBringsBackTheLoginForm() {
        storeUser(seedUser());
        FragmentMainActivity main = openTab(Robolectric.buildActivity(FragmentMainActivity.class).setup().get(), R.id.tab_mine);
        SettingActivity setting = enter(main, R.id.gotosetting, SettingActivity.class);
        assertEquals("13800138000", text(setting, R.id.phonenumber));

        // Logging out must finish the screen and remove the stored user before any result is
        // returned.
        withText(setting.getWindow().getDecorView(), "退出登录").performClick();
        assertTrue(setting.isFinishing());
        assertNull(storedUser());
        // The Mine page learns of the logout only from the returned result, and the test then
        // waits for the login button to appear.
        back(main, setting);
        waitUntil(() -> main.findViewById(R.id.loginbutton) != null);
        assertTrue(main.findViewById(R.id.loginbutton).isShown());
        assertNull(main.findViewById(R.id.username));
        // A new settings screen with no stored user shows an empty phone number.
        assertEquals("", text(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.phonenumber));
    }
}
