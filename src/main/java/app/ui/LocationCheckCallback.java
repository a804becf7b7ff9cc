/*
 * Handles a location permission result, with behaviour set by mode. In mode 0, a grant reads the
 * system location-mode setting. When location is on, it starts LVSDPService location listening and
 * runs successAction; otherwise it opens the system location settings screen. A denial runs
 * fallbackAction. In any other mode the roles swap: a grant runs fallbackAction and a denial runs
 * successAction. Either action field may be null and is then skipped.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.fragment.app.B_2;

import app.permission.PermissionCallback;

import com.elnerel.etrust.sdk.LVSDPService;

import java.util.List;

public final class LocationCheckCallback extends PermissionCallback {
    public final int mode;
    public final Object owner;
    public final VoidAction fallbackAction;
    public final VoidAction successAction;

    public LocationCheckCallback(Object owner, VoidAction fallbackAction, VoidAction successAction, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.fallbackAction = fallbackAction;
        this.successAction = successAction;
    }

    @Override
    public final void onGranted(int code) {
        switch (mode) {
            case 0:
                super.onGranted(code);
                // Mode 0 requires owner to be a SimQuickBannerHelper; any other type throws
                // ClassCastException here.
                SimQuickBannerHelper helper = (SimQuickBannerHelper) owner;
                // When fragment.i() is null, nothing runs after the base handler: no action and no
                // settings screen.
                if (helper.fragment.i() != null) {
                    B_2 fragment = helper.fragment;
                    Context mContext = fragment.i();
                    // 位置信息已开启时开始定位监听，否则跳转到位置设置页
                    int locationMode = 0;
                    try {
                        locationMode = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Any non-zero location mode counts as enabled.
                    if (locationMode != 0) {
                        LVSDPService.getInstance().startLocationListen();
                        VoidAction success = successAction;
                        if (success != null) {
                            success.run();
                        }
                        break;
                    } else {
                        Context context = fragment.i();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Neither action runs on this path.
                        context.startActivity(intent);
                        break;
                    }
                }
                break;
            default:
                super.onGranted(code);
                VoidAction failure = fallbackAction;
                if (failure != null) {
                    failure.run();
                }
                break;
        }
    }

    @Override
    public final void onDenied(List permissions, int code) {
        switch (mode) {
            case 0: super.onDenied(permissions, code);
                VoidAction failure = fallbackAction;
                if (failure != null) {
                    failure.run();
                }
                break;
            default: super.onDenied(permissions, code);
                VoidAction success = successAction;
                if (success != null) {
                    success.run();
                }
                break;
        }
    }
}
