/*
 * Covers the login form on the Mine tab, which appears when no user is stored: the request it
 * sends, the page that replaces it and the stored user. Other cases are a reply that arrives after
 * leaving the tab, the button staying disabled until both fields are filled, a wrong password, the
 * two placeholder links and a stopped server. `dispatchers` takes a count of live Volley threads
 * before a login, so the test can wait until the threads started by that login have ended.
 */
package com.example.administrator.presentor.FragmentMine;

import android.view.View;
import android.widget.EditText;

import com.android.volley.NetworkDispatcher;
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
public class MineFragmentNullTest extends AppTest {

    /**
     * Sets the phone and password fields; the login button's clickability depends on both.
     */
    private static void fill(FragmentMainActivity main, String phone, String password) {
        ((EditText) main.findViewById(R.id.loginphone)).setText(phone);
        ((EditText) main.findViewById(R.id.loginpassword)).setText(password);
    }

    /** Volley's network threads still running. */
    private static long dispatchers() {
        // Counts threads that are Volley NetworkDispatcher instances and still alive, across every
        // thread in the JVM.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    @Test
    public void loginShowsTheMinePageWithTheUsersNameAndIntegral() {
        FragmentMainActivity main = openTab(Robolectric.buildActivity(FragmentMainActivity.class).setup().get(), R.id.tab_mine);
        // Baseline taken before the login, so later waiting compares against threads that already
        // existed.
        long dispatchers = dispatchers();
        fill(main, "13800138000", "123456");
        main.findViewById(R.id.loginbutton).performClick();
        // The username view only exists once the login form has been replaced by the user page.
        waitUntil(() -> main.findViewById(R.id.username) != null);
        // Waits until no more dispatcher threads are alive than before the login, so the request
        // queue's threads have ended before the assertions.
        waitUntil(() -> dispatchers() <= dispatchers);

        assertTrue(sent("/Gift1/LoginServlet", "Telphone=13800138000", "Password=123456", "Type=login"));
        assertEquals("登录成功", toast());
        assertEquals("小礼", text(main, R.id.username));
        assertEquals("30", text(main, R.id.integral));
        assertEquals("13800138000", storedUser().getTelnumber());
    }

    @Test
    public void aLoginAnsweredAfterLeavingTheTabStoresTheUser() {
        FragmentMainActivity main = openTab(Robolectric.buildActivity(FragmentMainActivity.class).setup().get(), R.id.tab_mine);
        fill(main, "13800138000", "123456");
        main.findViewById(R.id.loginbutton).performClick();
        openTab(main, R.id.tab_home);
        waitUntil(() -> storedUser() != null);
        assertEquals("小礼", text(openTab(main, R.id.tab_mine), R.id.username));
    }

    @Test
    public void loginWaitsForBothFieldsAndAWrongPasswordStoresNothing() {
        FragmentMainActivity main = openTab(Robolectric.buildActivity(FragmentMainActivity.class).setup().get(), R.id.tab_mine);
        View button = main.findViewById(R.id.loginbutton);
        // With both fields empty, performClick returns false, so no click listener ran.
        assertFalse(button.performClick());
        fill(main, "13800138000", "");
        // An empty password keeps the button unclickable even when a phone number is filled in.
        assertFalse(button.isClickable());
        fill(main, "13800138000", "654321");
        assertTrue(button.isClickable());

        // 654321 is not the seeded password, so the server rejects it and nothing may be stored.
        button.performClick();
        waitUntil(() -> "登录失败，用户不存在或用户名与密码不匹配".equals(toast()));
        assertNull(storedUser());

        main.findViewById(R.id.textforget).performClick();
        assertEquals("暂时不支持修改密码！", toast());
        main.findViewById(R.id.QQlogin).performClick();
        assertEquals("第三方登录适配中！", toast());

        // With the server stopped, a network failure must produce the same failure toast as a
        // rejected password.
        server.stop();
        server = null;
        button.performClick();
        waitUntil(() -> "登录失败，用户不存在或用户名与密码不匹配".equals(toast()));
    }
}
