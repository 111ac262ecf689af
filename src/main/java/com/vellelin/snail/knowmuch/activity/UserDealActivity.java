/*
 * Displays a remote user agreement page in a WebView with caching turned off, and a progress bar
 * that follows the load and hides when it completes. initView looks up the views, then
 * showWebViewContent starts the load and installs both clients.
 */
package com.vellelin.snail.knowmuch.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.vellelin.snail.adp.base.BaseActivity;
import com.vellelin.snail.knowmuch.R;

public class UserDealActivity extends BaseActivity {

    private static final String USER_DEAL_HTML = "https://app.sample-host.example/know_deal.html";
    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected int initLayout() {
        return R.layout.activity_user_deal;
    }

    @Override
    protected void initView() {
        ImageView ivBack = findViewById(R.id.user_deal_back);
        ivBack.setOnClickListener(view -> finish());
        webView = findViewById(R.id.user_deal_webview);
        // LOAD_NO_CACHE makes each opening fetch the page from the network instead of using a
        // stored copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        progressBar = findViewById(R.id.user_deal_progress);
        showWebViewContent();
    }

    private void showWebViewContent() {
        webView.loadUrl(USER_DEAL_HTML);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);// 设置进度值
                // Only an exact value of 100 hides the bar; later progress updates still set its
                // value, but it stays hidden.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                }
            }
        });
    }
}
