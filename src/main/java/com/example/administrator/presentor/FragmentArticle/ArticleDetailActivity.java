/*
 * Full-screen article reader that loads the page given in the url extra into a WebView with
 * JavaScript on, and closes from a button.
 */
package com.example.administrator.presentor.FragmentArticle;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.administrator.presentor.R;

public class ArticleDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        WebView webView = findViewById(R.id.article_web);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this WebView, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // With no url extra the WebView stays blank and nothing is loaded.
        if (url != null)
            webView.loadUrl(url);
    }

    /**
     * Takes a View so it can serve as a click handler; it only finishes the activity.
     */
    public void closeArticle(View view) {
        finish();
    }
}
