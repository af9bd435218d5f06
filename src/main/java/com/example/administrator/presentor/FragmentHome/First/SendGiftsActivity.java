/*
 * Plays a bundled video asset in a WebView and moves the player into a separate container when the
 * page asks for a custom view. onCreate configures the WebView, installs MyWebChromeClient and
 * loads the asset. The client then swaps visibility between webView and flVideoContainer and calls
 * fullScreen to flip the requested orientation. onConfigurationChanged sets the window's
 * fullscreen flags to match the new orientation, and onDestroy releases the WebView.
 */
package com.example.administrator.presentor.FragmentHome.First;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.example.administrator.presentor.R;

import java.lang.reflect.Method;

public class SendGiftsActivity extends AppCompatActivity {

    private WebView webView;
    private FrameLayout flVideoContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_gifts);
        webView = findViewById(R.id.player);
        flVideoContainer = findViewById(R.id.flVideoContainer);

        webView.getSettings().setJavaScriptEnabled(true);
        // 设置缓存
        String appCacheDir = this.getFilesDir().getAbsolutePath() + "/cache/";
        webView.getSettings().setAppCachePath(appCacheDir);
        // 设置缓存大小，我这里设置的是40M
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 40);
        // 开启缓存
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        // 设置适应屏幕
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAllowFileAccess(true);//允许访问文件
        webView.getSettings().setSupportZoom(true);//允许支持缩放
        //设置缓存模式，提高加载速度
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//JS支持window操作
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Class<?> clazz = webView.getSettings().getClass();
                // getMethod throws NoSuchMethodException rather than returning null when the
                // method is absent, so that case lands in the catch below, which only prints the
                // stack trace and lets onCreate continue.
                Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);//利用反射机制去修改设置对象
                if (method != null) {
                    method.invoke(webView.getSettings(), true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);// 插件支持
        webView.getSettings().setDomStorageEnabled(true);   //启用DOM存储
        // Fullscreen requests from the page's video player reach onShowCustomView and
        // onHideCustomView in this client.
        webView.setWebChromeClient(new MyWebChromeClient());
        //支持https页面中的http视频
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        CookieManager cookieManager = CookieManager.getInstance();

        // The cookie is set for exactly the URL that is loaded two lines below.
        cookieManager.setCookie("file:///android_asset/001.mp4", "android");
        cookieManager.setAcceptCookie(true);
        // The URL points straight at a media file in the app's assets, so the WebView shows its
        // own player page rather than HTML.
        webView.loadUrl("file:///android_asset/001.mp4");

    }


    private class MyWebChromeClient extends WebChromeClient {
        CustomViewCallback mCallback;


        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            Log.i("ToVmp", "onShowCustomView");
            //设置横屏
            fullScreen();

            // The WebView is hidden while the player's view sits in flVideoContainer;
            // onHideCustomView reverses both visibility changes.
            webView.setVisibility(View.GONE);
            flVideoContainer.setVisibility(View.VISIBLE);
            flVideoContainer.addView(view);

            mCallback = callback;


            super.onShowCustomView(view, callback);

        }

        @Override
        public void onHideCustomView() {
            Log.i("ToVmp", "onHideCustomView");
            //恢复竖屏
            fullScreen();

            //显示web页面
            webView.setVisibility(View.VISIBLE);

            //隐藏视频容器
            flVideoContainer.setVisibility(View.GONE);
            // Removing the views detaches the player view added in onShowCustomView, so the next
            // show starts with an empty container.
            flVideoContainer.removeAllViews();
            super.onHideCustomView();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 检测屏幕的方向：纵向或横向
        switch (newConfig.orientation) {
            // In landscape the window drops FLAG_FORCE_NOT_FULLSCREEN and gains FLAG_FULLSCREEN,
            // which hides the status bar; portrait swaps the two flags back. The opposite flag is
            // cleared first because FORCE_NOT_FULLSCREEN overrides FULLSCREEN when both are set.
            case Configuration.ORIENTATION_LANDSCAPE:
                // 当前为横屏， 在此处添加额外的处理代码
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            // No break follows because this is the last case.
            case Configuration.ORIENTATION_PORTRAIT:
                // 当前为竖屏， 在此处添加额外的处理代码
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }


    /**
     * Flips the requested orientation away from whatever the current configuration reports, so the
     * same call serves both entering and leaving the player: from portrait it requests landscape,
     * and otherwise it requests portrait.
     */
    private void fullScreen() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Log.i("ToVmp", "横屏");
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Log.i("ToVmp", "竖屏");
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Releases the WebView's internal resources before the activity itself is torn down.
            webView.destroy();
        }
        super.onDestroy();
    }

}
