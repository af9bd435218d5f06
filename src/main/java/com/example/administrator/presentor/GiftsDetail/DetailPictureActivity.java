/*
 * Shows one picture full screen in a WebView: the URL comes from the "big_picture" intent extra
 * and loads once in onCreate, with pinch zoom and wide-viewport fitting turned on. closeBigPic
 * takes a View, as a layout onClick handler must, and finishes the activity.
 */
package com.example.administrator.presentor.GiftsDetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.administrator.presentor.R;

public class DetailPictureActivity extends Activity {
    private WebView big_pic;
    private String pic_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_picture);
        big_pic =  this.findViewById(R.id.big_img);
        Intent intent = getIntent();
        pic_url = intent.getStringExtra("big_picture");
        big_pic.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // A WebViewClient keeps any page navigation inside this WebView rather than handing it to
        // an external browser.
        big_pic.setWebViewClient(new WebViewClient());
        big_pic.getSettings().setJavaScriptEnabled(true);
        big_pic.getSettings().setSupportZoom(true);
        big_pic.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays active through the built-in controls, but their on-screen buttons are
        // hidden.
        big_pic.getSettings().setDisplayZoomControls(false);
        big_pic.getSettings().setBlockNetworkImage(false);
        big_pic.getSettings().setUseWideViewPort(true);
        big_pic.getSettings().setLoadWithOverviewMode(true);
        big_pic.setHorizontalScrollBarEnabled(false);
        big_pic.setVerticalScrollBarEnabled(false);
        // setMixedContentMode exists only from API 21, so older devices keep the WebView default.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            big_pic.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        big_pic.loadUrl(pic_url);
    }

    public void closeBigPic(View view){
        finish();
    }
}
