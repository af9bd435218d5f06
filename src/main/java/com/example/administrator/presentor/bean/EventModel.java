/*
 * Plain holder for one reminder: its calendar event id, start time in milliseconds and text, as
 * filled by CalendarEvent.queryEvents. It is Serializable so AddRemindActivity can receive it as
 * an intent extra.
 */
package com.example.administrator.presentor.bean;

import java.io.Serializable;

public class EventModel implements Serializable {
    private long id;
    private long time;
    private String content;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
