/*
 * Form for creating or editing one reminder, made of a text field and a date picker. With the
 * update extra true and an eventModel extra present, the form is prefilled from that event and
 * saving rewrites it through CalendarEvent.updateEvent; otherwise saving adds a new event. Either
 * way a save returns result code 123 and closes.
 */
package com.example.administrator.presentor.FragmentMine.Remind;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.presentor.R;
import com.example.administrator.presentor.bean.EventModel;

import java.util.Calendar;

public class AddRemindActivity extends AppCompatActivity {
    private EditText content;
    private DatePicker datePicker;
    /**
     * True only when the launcher asked to edit; without an eventModel extra the activity still
     * behaves as an add form.
     */
    private boolean update;
    private EventModel eventModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_remind);
        content = findViewById(R.id.remind_content);
        datePicker = findViewById(R.id.remind_date);
        update = getIntent().getBooleanExtra("update", false);
        eventModel = (EventModel) getIntent().getSerializableExtra("eventModel");
        if (update && eventModel != null) {
            ((TextView) findViewById(R.id.remind_title)).setText("修改提醒");
            content.setText(eventModel.getContent());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(eventModel.getTime());
            // Calendar months and DatePicker months both count from 0, so the values pass through
            // without adjustment.
            datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    public void saveRemind(View view) {
        String text = content.getText().toString().trim();
        // The text is trimmed first, so input of only spaces counts as empty and nothing is saved.
        if ("".equals(text)) {
            Toast.makeText(this, "请输入提醒内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // 提醒时间为所选日期的早上九点
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, including seconds and milliseconds, so the stored time is
        // exactly the chosen day at 09:00:00.000 local time rather than carrying the current
        // clock's milliseconds.
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 9, 0, 0);
        if (update && eventModel != null) {
            CalendarEvent.updateEvent(this, eventModel.getId(), text, calendar.getTimeInMillis());
        } else {
            CalendarEvent.addEvent(this, text, calendar.getTimeInMillis());
        }
        // A save is the only path that sets a result; leaving through closeAddRemind sets none.
        setResult(123);
        finish();
    }

    public void closeAddRemind(View view) {
        finish();
    }
}
