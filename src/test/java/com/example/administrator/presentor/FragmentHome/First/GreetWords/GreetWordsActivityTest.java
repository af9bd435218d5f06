/*
 * Robolectric tests of the greeting-words chat screen, which answers a typed occasion with a
 * stored greeting. The send helper types the text, taps send and drives the main looper, so the
 * reply is checked at the exact moment it arrives. Replies depend on matching the text against
 * keys with HelperUtil.compareChineseString, and the tests pin its scores at the boundary of 10.
 */
package com.example.administrator.presentor.FragmentHome.First.GreetWords;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.presentor.AppTest;
import com.example.administrator.presentor.Main.FragmentMainActivity;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.util.HelperUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GreetWordsActivityTest extends AppTest {
    /**
     * The mid-autumn replies; the tests check membership in this list rather than one fixed
     * string.
     */
    private static final List<String> MID_AUTUMN = Arrays.asList("月圆人团圆，祝你中秋快乐，阖家幸福。",
            "把思念寄给明月，愿千里之外的你中秋安康。");

    /** Types the text, sends it and returns the list once the reply had its second. */
    private static RecyclerView send(GreetWordsActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.edit_keywords)).setText(text);
        activity.findViewById(R.id.button_send).performClick();
        RecyclerView messages = activity.findViewById(R.id.message);
        // Counted after the user's message is added. The reply must not appear within 999 ms and
        // must appear at 1000 ms, which pins its delay to exactly one second.
        int sent = messages.getAdapter().getItemCount();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(sent, messages.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        return messages;
    }

    private static String shown(RecyclerView messages, int position, int id) {
        return ((TextView) messages.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void greetingShortcutRepliesWithAGreetingForTheTypedOccasion() {
        FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
        main.findViewById(R.id.greeting).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        GreetWordsActivity activity = Robolectric.buildActivity(GreetWordsActivity.class, intent).setup().get();

        RecyclerView messages = send(activity, "中秋快乐");
        // Rows alternate: row 0 is the sent text and row 1 the reply, so a second send adds rows 2
        // and 3.
        assertEquals("中秋快乐", shown(messages, 0, R.id.send_tv));
        assertTrue(MID_AUTUMN.contains(shown(messages, 1, R.id.rev_tv)));
    }

    @Test
    public void sendNeedsTextAndOnlyKeysScoringTenOrMoreAnswer() {
        GreetWordsActivity activity = Robolectric.buildActivity(GreetWordsActivity.class).setup().get();
        Button send = activity.findViewById(R.id.button_send);
        EditText text = activity.findViewById(R.id.edit_keywords);
        // The send button is clickable only while the input holds text, and it must be unclickable
        // again after a send.
        assertFalse(send.isClickable());
        text.setText("你好");
        assertTrue(send.isClickable());
        text.setText("");
        assertFalse(send.isClickable());

        // 20 characters holding the key 中秋 score 10 against it, 21 characters score less.
        RecyclerView messages = send(activity, "今年中秋我们一家人在院子里一起赏月吃月饼");
        assertTrue(MID_AUTUMN.contains(shown(messages, 1, R.id.rev_tv)));
        assertFalse(send.isClickable());
        // One more character moves the score below 10: 18 deletions over 20 characters give (1 −
        // 18/20) × 100 = 10, while 19 over 21 give about 9.5. The reply in row 3 is therefore the
        // not-found message.
        send(activity, "今年中秋我们一家人在院子里一起赏月吃月饼啊");
        assertEquals("未找到相关祝福语！", shown(messages, 3, R.id.rev_tv));
    }

    @Test
    public void compareChineseStringScoresByEditDistance() {
        // These asserts fit the score (1 − distance / longer length) × 100: 中秋快乐 to 中秋 takes 2
        // deletions over a longer length of 4, giving 50. Two empty strings score 100, and a null
        // scores 0.
        assertEquals(50, HelperUtil.compareChineseString("中秋快乐", "中秋"), 0.001);
        assertEquals(100, HelperUtil.compareChineseString("", ""), 0.001);
        assertEquals(0, HelperUtil.compareChineseString(null, "生日"), 0.001);
    }
}
