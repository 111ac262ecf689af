/*
 * Shows the privacy policy page in a WebView, with a progress bar that tracks loading. The back
 * icon closes the screen. Links followed inside the page load in the same WebView.
 */
package com.vellelin.snail.knowmuch.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.vellelin.snail.adp.base.BaseActivity;
import com.vellelin.snail.knowmuch.R;

public class PrivacyPolicyActivity extends BaseActivity {

    private static final String PRIVACY_POLICY = "https://app.example/know_privacy.html";

    private WebView privacyWebView;
    private ProgressBar progressBar;

    @Override
    protected void initView() {
        ImageView ivBack = findViewById(R.id.privacy_back);
        ivBack.setOnClickListener(v -> finish());
        privacyWebView = findViewById(R.id.privacy_webview);
        progressBar = findViewById(R.id.privacy_progress);
        showWebViewContent();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_privacy;
    }

    private void showWebViewContent() {
        privacyWebView.loadUrl(PRIVACY_POLICY);
        privacyWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of passing the URL to another app.
                view.loadUrl(url);
                return true;
            }
        });
        privacyWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress runs from 0 to 100. At 100 the bar is hidden, and nothing in this class
                // shows it again, so later link loads run without a visible bar.
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }
}
