/*
 * Shows the privacy statement: a WebView created in code fills the layout container and loads a
 * bundled HTML disclaimer chosen by language, and is torn down in onDestroy.
 */
package com.elnerel.etrust.ui;

import device.DeviceUtil;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elnerel.etrust.R;

import app.compat2.ActionBarHelper;
import app.compat2.ClickListener;

public class PrivacyActivity extends AppCompatBaseActivity {

    public FrameLayout webContainer;
    public WebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        ActionBarHelper actionBarHelper = getActionBarHelper();
        ViewGroup mActionBarView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.actionbar_privacy_layout, new LinearLayout(this), false);
        mActionBarView.findViewById(R.id.btn_back).setOnClickListener(new ClickListener(16, this));
        actionBarHelper.setCustomView(mActionBarView);
        actionBarHelper.showCustomView();
        actionBarHelper.setShowTitle(false);
        actionBarHelper.setElevation(0);
        webContainer = findViewById(R.id.webContainer);
        // Built with the application context rather than the activity and added to the container
        // by hand; onDestroy undoes both.
        webView = new WebView(getApplicationContext());

        // 创建LayoutParams，并设置WebView占满整个位置
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        webView.setLayoutParams(params);
        // 使用WebView展示网页内容
        webView.setWebViewClient(new WebViewClient());
        webContainer.addView(webView);
        // A language type of 2 loads the English page, and any other value loads the Chinese page.
        if (DeviceUtil.getLanguageType(this) == 2) {
            webView.loadUrl("file:///android_asset/disclaimer_en_sdp.html");
        } else {
            webView.loadUrl("file:///android_asset/disclaimer_zh_sdp.html");
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The WebView is detached from the container before destroy is called on it.
        webContainer.removeAllViews();
        webView.destroy();
    }
}
