package com.example.administrator.presentor;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.example.administrator.presentor.bean.Users;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import giftserver.GiftServer;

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
        server.stop();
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

    /** Whether the app sent a request to that servlet path carrying all of the given fields. */
    protected boolean sent(String path, String... fields) {
        for (String request : appRequests()) {
            List<String> sentFields = Arrays.asList(request.substring(request.indexOf(' ') + 1).split("&"));
            if (request.startsWith(path + " ") && sentFields.containsAll(Arrays.asList(fields))) {
                return true;
            }
        }
        return false;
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
