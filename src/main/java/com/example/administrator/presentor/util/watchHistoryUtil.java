package com.example.administrator.presentor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.example.administrator.presentor.bean.Gift;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

//浏览历史，按浏览先后保存，每个礼物只出现一次
public class watchHistoryUtil {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("watchHistory", Context.MODE_PRIVATE);
    }

    public static void insert(Gift gift) {
        ArrayList<Gift> list = read();
        remove(list, gift.getId());
        list.add(gift);
        save(list);
    }

    public static ArrayList<Gift> read() {
        String json = preferences.getString("history", null);
        ArrayList<Gift> list = null;
        if (json != null) {
            try {
                list = new Gson().fromJson(json, new TypeToken<ArrayList<Gift>>() {}.getType());
            } catch (JsonParseException e) {
                Log.e("watchHistoryUtil", "read", e);
            }
        }
        return list == null ? new ArrayList<Gift>() : list;
    }

    public static void deleteOne(Gift gift) {
        ArrayList<Gift> list = read();
        remove(list, gift.getId());
        save(list);
    }

    public static void clear() {
        preferences.edit().remove("history").commit();
    }

    private static void remove(ArrayList<Gift> list, int id) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getId() == id) {
                list.remove(i);
            }
        }
    }

    private static void save(ArrayList<Gift> list) {
        preferences.edit().putString("history", new Gson().toJson(list)).commit();
    }
}
