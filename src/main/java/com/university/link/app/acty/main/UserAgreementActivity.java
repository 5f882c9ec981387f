/*
 * Back closes the screen; with no url extra, the WebView stays blank.
 */
package com.university.link.app.acty.main;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.university.common.base.BaseActivity;
import com.university.link.R;

/**
 * A web page under the common title bar: extras "title" and "url".
 */
public class UserAgreementActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_agreement;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_common_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.ll_common_back).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.wv_agreement);
        // With a WebViewClient set, links followed in the page load inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
