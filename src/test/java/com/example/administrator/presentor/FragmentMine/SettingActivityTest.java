package com.example.administrator.presentor.FragmentMine;

import com.example.administrator.presentor.AppTest;
import com.example.administrator.presentor.Main.FragmentMainActivity;
import com.example.administrator.presentor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.example.administrator.presentor.FragmentMine.MineFragmentTest.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AppTest {

    @Test
    public void logoutClearsTheUserAndBringsBackTheLoginForm() {
        storeUser(seedUser());
        FragmentMainActivity main = openMine();
        SettingActivity setting = enter(main, R.id.gotosetting, SettingActivity.class);
        assertEquals("13800138000", text(setting, R.id.phonenumber));

        click(setting, "退出登录");
        assertTrue(setting.isFinishing());
        assertNull(storedUser());
        back(main, setting);
        waitUntil(() -> main.findViewById(R.id.loginbutton) != null);
        assertTrue(main.findViewById(R.id.loginbutton).isShown());
        assertNull(main.findViewById(R.id.username));
    }
}
