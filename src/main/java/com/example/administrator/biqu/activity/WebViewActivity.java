/*
 * Shows a web page in a WebView with JavaScript enabled. The bar shows the title extra, or, when
 * that is empty, each finished page's own title. Back steps through the WebView's history before
 * it leaves the screen, and onDestroy destroys the WebView.
 */
package com.example.administrator.biqu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.administrator.biqu.R;
import com.example.administrator.biqu.views.BaseActivity;

/**
 * In-app page: loads extra "pathString" under the title bar's extra "title" (the page title when
 * that is absent).
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        final TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        // Declared final so the client below can test it. An empty title means every finished
        // load, back steps included, sets the bar from the page.
        final String title = getIntent().getStringExtra("title");
        txtTitle.setText(title);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (TextUtils.isEmpty(title)) txtTitle.setText(view.getTitle());
            }
        });
        String path = getIntent().getStringExtra("pathString");
        // With no path the WebView stays blank and the bar shows only the given title, if there is
        // one.
        if (!TextUtils.isEmpty(path)) webView.loadUrl(path);
    }

    @Override
    public void onBackPressed() {
        // Example: after following two links, two back presses return through them and the third
        // closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, so nothing may use it after this line.
        webView.destroy();
        super.onDestroy();
    }
}
