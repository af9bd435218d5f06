package com.example.administrator.presentor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import com.example.administrator.presentor.Main.FragmentMainActivity;
import com.example.administrator.presentor.bean.Gift;
import com.example.administrator.presentor.bean.Users;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import giftserver.GiftServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the gift server stand-in on the app's server setting for each test, and waits for the
 * app's answers on the main looper.
 */
public abstract class AppTest {
    protected GiftServer server;

    @Before
    public void startServer() {
        server = GiftServer.start(Uri.parse(context().getString(R.string.server_url)).getPort());
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (answers from Volley land there). */
    protected static void waitUntil(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > deadline) {
                    fail("timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The app's requests to the server (pictures left out). */
    protected List<String> appRequests() {
        List<String> result = new ArrayList<>();
        for (String request : server.requests()) {
            if (request.startsWith("/Gift1/")) {
                result.add(request);
            }
        }
        return result;
    }

    /** How many of the app's requests went to that servlet path carrying all of the given fields. */
    protected long count(String path, String... fields) {
        return appRequests().stream().filter(request -> {
            int space = request.indexOf(' ');
            List<String> sentFields = Arrays.asList(request.substring(space + 1).split("&"));
            return (space < 0 ? request : request.substring(0, space)).equals(path)
                    && sentFields.containsAll(Arrays.asList(fields));
        }).count();
    }

    /** Whether the app sent a request to that servlet path carrying all of the given fields. */
    protected boolean sent(String path, String... fields) {
        return count(path, fields) > 0;
    }

    /** Gives a request still on Volley's threads a moment to land, then asserts none went there since. */
    protected void assertNoMoreSent(long before, String path, String... fields) {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        assertEquals(path, before, count(path, fields));
    }

    /** The next activity started, once it is (some start after an answer). */
    protected static Intent next(Activity activity) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static FragmentMainActivity openTab(FragmentMainActivity activity, int tab) {
        activity.findViewById(tab).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity;
    }

    /** The first view under the given one showing that text (the layout's onClick views have no id). */
    protected static View withText(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** Binds the gift at that position, its picture list emptied, into a cell that showed another gift. */
    protected static View rebindWithoutPictures(Adapter adapter, int position, View cell, ViewGroup parent) {
        ((Gift) adapter.getItem(position)).setPicurl("{\"pics\":[]}");
        return adapter.getView(position, cell, parent);
    }

    protected static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /** The seed user as LoginServlet answers it (last signed in yesterday), to be stored as the app stores it. */
    protected static Users seedUser() {
        Users user = new Users();
        user.setId(1);
        user.setUsername("小礼");
        user.setTelnumber("13800138000");
        user.setGender("女");
        user.setLocation("上海");
        user.setCollection("1,3");
        user.setSignindays(2);
        user.setIntegral(30);
        user.setLastsignin(day(-1));
        return user;
    }

    protected static void storeUser(Users user) {
        context().getSharedPreferences("loginuser", Context.MODE_PRIVATE).edit()
                .putString("user", new Gson().toJson(user)).commit();
    }

    protected static Users storedUser() {
        return new Gson().fromJson(context().getSharedPreferences("loginuser", Context.MODE_PRIVATE)
                .getString("user", null), Users.class);
    }
}
