/*
 * Reacts to tab changes on the auth settings pager. Each selection first tears down the SIM quick
 * and SMS flows: timer, SDK polling, SMS countdown, tip view and flags. It then walks the tabs to
 * highlight the chosen one and send the request its type needs, and finally refreshes the content.
 */
package app.auth.ui;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.LVSDPService;

import app.countdown.ShieldCountDownHelper;
import pager.PageChangeListener;
import tabs.TabItem;

public final class TabSelectListener implements PageChangeListener {

    public final AuthSettingsFragment fragment;

    public TabSelectListener(AuthSettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Scroll progress and scroll-state changes are ignored; all the work happens on selection.
     */
    @Override
    public final void onPageScrolled(int position, float offset) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    // 切换标签时停止轮询与倒计时, 并按标签类型发起请求
    @Override
    public final void onPageSelected(int position) {
        int flag = AuthSettingsFragment.DEFAULT_FLAG;
        AuthSettingsFragment hostFragment = this.fragment;
        int counter = 0;
        String tag = hostFragment.tag;
        Log.i(tag, "enter stopSimQuickTimePollingEvent");
        hostFragment.stopSimQuickTimer();
        LVSDPService.getInstance().stopSimQuickPolling();
        Log.i(tag, "enter stopSMSCountDown");
        ShieldCountDownHelper smsHelper = hostFragment.smsCountDownHelper;
        if (smsHelper != null) {
            smsHelper.stop();
        }

        hostFragment.resetSmsViews();
        View tipView = hostFragment.simQuickTipView;
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }

        // Both flags are reset along with their views, so each flow starts inactive on the new
        // tab.
        hostFragment.smsStateActive = false;
        hostFragment.resetSimQuickViews();
        hostFragment.simQuickActive = false;
        // The selected index gets the tab background; every other icon has its background removed
        // with resource 0.
        for (; counter < hostFragment.tabLayout.getTabCount(); ++counter) {
            View view = (TextView) hostFragment.tabLayout.g(counter)
                    .e
                    .findViewById(R.id.tabItemIcon);
            if (position == counter) {
                int type = ((TabItem) hostFragment.tabItems.get(position)).type;
                hostFragment.currentTabType = type;
                // Types 1 and 8 share the verify-code status request and 3 asks for SIM quick
                // status. Other types send nothing but are still highlighted.
                switch (type) {
                    case 1:
                    case 8:
                        AuthRequests.getVerifyCodeStatus();
                        break;
                    case 3:
                        AuthRequests.getSimQuickVerifyCodeStatus();
                        break;
                    case 4:
                        // The QR code is fetched only on the first visit to a type 4 tab;
                        // requestedOnce stays true afterwards.
                        boolean requested = hostFragment.requestedOnce;
                        if (!requested) {
                            AuthRequests.getQrCode();
                            hostFragment.requestedOnce = true;
                        }
                        break;
                    default:
                }

                view.setBackgroundResource(R.drawable.etrust_bg_layout_tab);
            } else {
                view.setBackgroundResource(0);
            }
        }
        // Content is refreshed once, after currentTabType holds the new type.
        hostFragment.updateTabContent();
    }
}
