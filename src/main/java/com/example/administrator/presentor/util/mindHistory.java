package com.example.administrator.presentor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.example.administrator.presentor.bean.Article;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

//看过的文章，按阅读先后保存，每篇文章只出现一次
public class mindHistory {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("mindHistory", Context.MODE_PRIVATE);
    }

    public static void insert(Article article) {
        ArrayList<Article> list = read();
        remove(list, article.getUrl());
        list.add(article);
        save(list);
    }

    public static ArrayList<Article> read() {
        String json = preferences.getString("history", null);
        ArrayList<Article> list = null;
        if (json != null) {
            try {
                list = new Gson().fromJson(json, new TypeToken<ArrayList<Article>>() {}.getType());
            } catch (JsonParseException e) {
                Log.e("mindHistory", "read", e);
            }
        }
        return list == null ? new ArrayList<Article>() : list;
    }

    public static void deleteOne(Article article) {
        ArrayList<Article> list = read();
        remove(list, article.getUrl());
        save(list);
    }

    public static void clear() {
        preferences.edit().remove("history").commit();
    }

    private static void remove(ArrayList<Article> list, String url) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(list.get(i).getUrl(), url)) {
                list.remove(i);
            }
        }
    }

    private static void save(ArrayList<Article> list) {
        preferences.edit().putString("history", new Gson().toJson(list)).commit();
    }
}
