/*
 * Robolectric tests of registration. A code is requested for a phone and read back from the last
 * SMSSDK log message, then entered with two passwords. The screen checks the fields locally,
 * verifies the code and sends a register request. Success is seen as a stored user and a finished
 * screen, and a refusal as a toast with neither. The helpers toast, text, openTab, back and
 * storedUser come from the statically imported MineFragmentTest and AppTest.
 */
package com.example.administrator.presentor.Register;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.example.administrator.presentor.AppTest;
import com.example.administrator.presentor.Main.FragmentMainActivity;
import com.example.administrator.presentor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static com.example.administrator.presentor.FragmentMine.MineFragmentTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends AppTest {
    /**
     * Holds the controller from open so destroyScreen can run the destroy step after each test. It
     * stays null when a test opens no screen.
     */
    private ActivityController<RegisterActivity> controller;

    /** Unregisters its SMS handler from the stand-in. */
    @After
    public void destroyScreen() {
        if (controller != null) {
            controller.destroy();
        }
    }

    private RegisterActivity open(Intent intent) {
        controller = Robolectric.buildActivity(RegisterActivity.class, intent).setup();
        return controller.get();
    }

    private static void set(RegisterActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String requestCode(RegisterActivity activity, String phone) {
        set(activity, R.id.registphone, phone);
        activity.findViewById(R.id.getscode).performClick();
        // Idling lets the code request's answer post its toast before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("发送验证码成功", toast());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        String message = logs.get(logs.size() - 1).msg;
        // The code is the last four characters of the newest SMSSDK log message.
        return message.substring(message.length() - 4);
    }

    private static String register(RegisterActivity activity, String code, String first, String second) {
        set(activity, R.id.scode, code);
        set(activity, R.id.firstpassword, first);
        set(activity, R.id.secondpassword, second);
        activity.findViewById(R.id.registbutton).performClick();
        // Idling lets the validation result post its toast before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return toast();
    }

    @Test
    public void registeringShowsTheNewUsersMinePage() {
        FragmentMainActivity main = openTab(Robolectric.buildActivity(FragmentMainActivity.class).setup().get(), R.id.tab_mine);
        main.findViewById(R.id.textregist).performClick();
        RegisterActivity activity = open(shadowOf(main).getNextStartedActivity());
        String code = requestCode(activity, "13912345678");
        set(activity, R.id.scode, code);
        set(activity, R.id.firstpassword, "abc12345");
        set(activity, R.id.secondpassword, "abc12345");
        activity.findViewById(R.id.registbutton).performClick();
        // Edits made before the verification answer lands are not what gets registered.
        set(activity, R.id.registphone, "13912345679");
        set(activity, R.id.firstpassword, "x");
        // Finishing marks a successful registration, and it happens asynchronously.
        waitUntil(activity::isFinishing);

        assertEquals("注册成功", toast());
        // The request must carry the values present at tap time, not the later edits.
        assertTrue(sent("/Gift1/LoginServlet", "Telphone=13912345678", "Password=abc12345", "Type=register"));
        assertEquals("13912345678", storedUser().getTelnumber());
        back(main, activity);
        // Waits for the mine page to rebuild with the user's name after returning to the main
        // screen.
        waitUntil(() -> main.findViewById(R.id.username) != null);
        assertEquals(storedUser().getUsername(), text(main, R.id.username));
        // A new user starts with an integral of 0.
        assertEquals("0", text(main, R.id.integral));
    }

    @Test
    public void registrationWaitsForItsFieldsAndRefusesBadPasswordsAndCodes() {
        RegisterActivity activity = open(null);
        View code = activity.findViewById(R.id.getscode);
        View button = activity.findViewById(R.id.registbutton);
        set(activity, R.id.registphone, "12800138000");
        // Both numbers have eleven digits, yet only the second enables the code button, so the
        // phone check looks at more than length.
        assertFalse(code.isClickable());
        set(activity, R.id.registphone, "19912345678");
        assertTrue(code.isClickable());
        set(activity, R.id.scode, "1234");
        set(activity, R.id.firstpassword, "abc123");
        // The register button stays unclickable until the code and both password fields are all
        // filled.
        assertFalse(button.isClickable());
        set(activity, R.id.secondpassword, "abc123");
        assertTrue(button.isClickable());

        // Each case fails on one rule. Five characters and seventeen characters are both outside 6
        // to 16, the two passwords differ, and a three-digit code has the wrong length.
        assertEquals("密码长度应在6-16位之间", register(activity, "1234", "abc12", "abc12"));
        assertEquals("两次密码不一致", register(activity, "1234", "abc12345", "abc12346"));
        assertEquals("密码长度应在6-16位之间", register(activity, "1234", "abcdefgh123456789", "abcdefgh123456789"));
        assertEquals("验证码长度不正确", register(activity, "123", "abc12345", "abc12345"));
        // A real code is requested first, so "0000" is refused by verification rather than by the
        // local checks.
        requestCode(activity, "13912345678");
        assertEquals("验证码错误", register(activity, "0000", "abc12345", "abc12345"));
        assertFalse(activity.isFinishing());
        // None of the refusals may store a user or finish the screen.
        assertNull(storedUser());
    }

    @Test
    public void aKnownPhoneIsRefusedAndStoresNothing() {
        RegisterActivity activity = open(null);
        // The seed phone is already registered, so the server refuses it and the refusal toast
        // arrives asynchronously.
        String code = requestCode(activity, "13800138000");
        register(activity, code, "abc12345", "abc12345");
        waitUntil(() -> "注册失败，用户已存在".equals(toast()));
        assertNull(storedUser());
        assertFalse(activity.isFinishing());
    }
}
