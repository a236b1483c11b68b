/*
 * Plays one YouTube video in a WebView by loading the embed page for the id passed in
 * "KEY_VIDEO_ID", with JavaScript on.
 */
package com.lorbemex.genericyoutuber.youtube.player;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorbemex.frasestop.R;

/**
 * Plays the video whose id comes in "KEY_VIDEO_ID" through its YouTube embed page.
 */
public class CustomLightboxActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_custom_lightbox);

        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A WebViewClient keeps the page's navigation inside this view instead of handing it to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("KEY_VIDEO_ID"));
    }
}
