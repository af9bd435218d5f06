/*
 * Exercises the reminder screens against a stub calendar content provider, with the default time
 * zone pinned around each test. One test goes from the Mine page with calendar permission granted,
 * adds a reminder ten days out and checks its row: the text, the day, the month and the days left.
 * The other adds two events directly through CalendarEvent, then edits one by tapping its row and
 * deletes both through the trash buttons. It checks the list and the provider after each step
 * until the empty view shows. `save` fills in and saves the add screen that a request for result
 * opened, and returns its result code to the reminder list.
 */
package com.example.administrator.presentor.FragmentMine.Remind;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.presentor.AppTest;
import com.example.administrator.presentor.Main.FragmentMainActivity;
import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.EventModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;
import java.util.TimeZone;

import calendarstub.CalendarProviderStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemindActivityTest extends AppTest {
    /**
     * Granting both permissions lets the remind entry open the reminder list instead of the
     * permission dialog the Mine page test sees.
     */
    private static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    /**
     * The default zone as it was before the test, restored afterwards so other tests see an
     * unchanged default.
     */
    private TimeZone timeZone;

    /** Days left are counted in the default zone; one without summer time keeps them whole. */
    @Before
    public void pinTimeZoneAndRegisterCalendar() {
        timeZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // Registers the stub under the "com.android.calendar" authority, so the calendar queries
        // and inserts made by the app reach the stub instead of failing.
        Robolectric.setupContentProvider(CalendarProviderStub.class, "com.android.calendar");
    }

    @After
    public void restoreTimeZone() {
        // Skips the restore when setup failed before saving the zone, so null is not set as the
        // default.
        if (timeZone != null) {
            TimeZone.setDefault(timeZone);
        }
    }

    /** Saves the reminder screen opened by the request with the given text and day, and hands its result back. */
    private static void save(RemindActivity remind, String content, Calendar day) {
        // Takes the add or edit request that the reminder list started for a result, and builds
        // the add screen from its intent so it sees the same extras.
        ShadowActivity.IntentForResult request = shadowOf(remind).getNextStartedActivityForResult();
        AddRemindActivity add = Robolectric.buildActivity(AddRemindActivity.class, request.intent).setup().get();
        ((EditText) add.findViewById(R.id.remind_content)).setText(content);
        ((DatePicker) add.findViewById(R.id.remind_date)).updateDate(day.get(Calendar.YEAR),
                day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        withText(add.getWindow().getDecorView(), "保存").performClick();
        // Saving must finish the add screen; its result code is then handed back.
        assertTrue(add.isFinishing());
        // No result data is passed back, so the list can only react to the result code.
        shadowOf(remind).receiveResult(request.intent, shadowOf(add).getResultCode(), null);
    }

    private static String rowText(RemindActivity remind, int position, int id) {
        RecyclerView list = remind.findViewById(R.id.event_list);
        // Idles the main looper so that list updates posted after a save or delete are laid out
        // before a row is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void reminderAddedFromTheMinePageShowsInTheList() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALENDAR);
        storeUser(seedUser());
        FragmentMainActivity main = openTab(Robolectric.buildActivity(FragmentMainActivity.class).setup().get(), R.id.tab_mine);
        main.findViewById(R.id.gotoremind).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RemindActivity.class.getName(), intent.getComponent().getClassName());
        RemindActivity remind = Robolectric.buildActivity(RemindActivity.class, intent).setup().get();
        // With no events in the stub provider, the empty view shows.
        assertTrue(remind.findViewById(R.id.empty).isShown());

        withText(remind.getWindow().getDecorView(), "添加").performClick();
        Calendar day = Calendar.getInstance();
        // Ten days from now, so the days-left figure has a known value.
        day.add(Calendar.DAY_OF_MONTH, 10);
        save(remind, "妈妈生日", day);

        assertFalse(remind.findViewById(R.id.empty).isShown());
        assertEquals("妈妈生日", rowText(remind, 0, R.id.tv_content));
        assertEquals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), rowText(remind, 0, R.id.tv_day));
        // The month is zero-based, so one is added before the label; for example MONTH 0 shows as
        // "1月".
        assertEquals((day.get(Calendar.MONTH) + 1) + "月", rowText(remind, 0, R.id.tv_month));
        // The reminder is set for nine o'clock of that day; whole days are counted.
        int left = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 9 ? 10 : 9;
        // At 08:00 now, 09:00 ten days later is 10 days and 1 hour away, so 10 whole days. At
        // 10:00 it is 9 days and 23 hours away, so 9.
        assertEquals(left + "天", rowText(remind, 0, R.id.countdays));
    }

    @Test
    public void rowTapEditsAndTrashDeletesUntilTheEmptyViewShows() {
        Calendar first = Calendar.getInstance();
        first.add(Calendar.DAY_OF_MONTH, 3);
        Calendar second = Calendar.getInstance();
        second.add(Calendar.DAY_OF_MONTH, 40);
        // Events are added straight through CalendarEvent, 3 and 40 days out, so the list starts
        // with two rows without going through the add screen.
        CalendarEvent.addEvent(context(), "妈妈生日", first.getTimeInMillis());
        CalendarEvent.addEvent(context(), "结婚纪念日", second.getTimeInMillis());
        RemindActivity remind = Robolectric.buildActivity(RemindActivity.class).setup().get();
        assertEquals("结婚纪念日", rowText(remind, 1, R.id.tv_content));

        RecyclerView list = remind.findViewById(R.id.event_list);
        // Tapping the body of a row opens the add screen in edit mode, with that row's event.
        list.getChildAt(1).findViewById(R.id.surfaceView).performClick();
        // peek leaves the request in the queue, so save below can still take it.
        ShadowActivity.IntentForResult request = shadowOf(remind).peekNextStartedActivityForResult();
        assertTrue(request.intent.getBooleanExtra("update", false));
        assertEquals("结婚纪念日", ((EventModel) request.intent.getSerializableExtra("eventModel")).getContent());
        // Saving the edit with a new text but the same day must change that row in place, both in
        // the list and in the provider.
        save(remind, "银婚纪念日", second);
        assertEquals("银婚纪念日", rowText(remind, 1, R.id.tv_content));
        assertEquals("银婚纪念日", CalendarEvent.queryEvents(context()).get(1).getContent());

        // Trashing the first row deletes the 3-day event from the provider, and the edited event
        // moves up to position 0.
        list.getChildAt(0).findViewById(R.id.trash).performClick();
        assertEquals(1, CalendarEvent.queryEvents(context()).size());
        assertEquals("银婚纪念日", rowText(remind, 0, R.id.tv_content));
        list.getChildAt(0).findViewById(R.id.trash).performClick();
        assertTrue(CalendarEvent.queryEvents(context()).isEmpty());
        assertTrue(remind.findViewById(R.id.empty).isShown());
        // When the last event is deleted, the list is hidden and the empty view is shown in its
        // place.
        assertFalse(list.isShown());
    }
}
