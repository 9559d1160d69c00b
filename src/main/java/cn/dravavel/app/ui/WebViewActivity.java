/*
 * Shows the server's base page in a WebView with JavaScript enabled, through the BaseActivity
 * layout and view hooks; initData does nothing.
 */
package cn.dravavel.app.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.dravavel.app.R;
import cn.dravavel.app.constant.Constants;

public class WebViewActivity extends BaseActivity {
    @Override
    protected int getContentViewId() {
        return R.layout.act_web_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links open inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // Uses the same IS_DEBUG choice of base URL as UserBiz.
        webView.loadUrl(Constants.IS_DEBUG ? Constants.SERV_BASE_URL_TEST : Constants.SERV_BASE_URL);
    }

    @Override
    protected void initData() {

    }
}
