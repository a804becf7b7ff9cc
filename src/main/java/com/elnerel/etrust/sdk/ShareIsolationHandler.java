/*
 * Applies the share-isolation policy by installing hooks that route calls through handler objects
 * built around this instance. The singleton is built once through Holder; its constructor reads
 * the app context from SandboxHolder and the type-3 policy, and init installs the hooks.
 * isAllowedCaller decides whether a calling package passes, and update swaps in a fresh policy and
 * reloads the rules without reinstalling any hook.
 */
package com.elnerel.etrust.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.elnerel.etrust.sdk.sandbox.policy.PolicyManger;
import com.elnerel.etrust.sdk.sandbox.policy.ShareIsolationPolicy;

public class ShareIsolationHandler implements Lifecycle {

    public final HookBase activity;
    public final HookBase packageManager;
    public HookBase defaultHookBase;
    public final HookBase instrumentation;
    public final HookBase m27Hook;
    public final HookBase m26Hook;

    public static class Holder {
        public static final ShareIsolationHandler INSTANCE = new ShareIsolationHandler();
    }

    public ShareIsolationHandler() {
        activity = new ActivityManagerHook();
        packageManager = new PackageManagerHook();
        instrumentation = new InstrumentationHook();
        m27Hook = new ModernHook();
        m26Hook = new LaunchActivityHandlerHook();
        defaultHookBase = new DefaultActivityManagerPlugin();
        // context must be set before ShareRules is built, since the rules are constructed from it.
        context = SandboxHolder.InstanceHolder.INSTANCE.mContext;
        sharePolicy = (ShareIsolationPolicy) PolicyManger.getInstance().getPolicyByType(3);
        shareController = new ShareRules(context);
    }

    public Context context;
    public final ShareRules shareController;
    public ShareIsolationPolicy sharePolicy;

    //检查调用者是否在白名单里
    public static boolean isAllowedCaller(ShareIsolationHandler shareHandler, String callingPackage, Intent intent) {

        if (TextUtils.isEmpty(callingPackage)) {
            Log.i("ShareSandBox", "call package is empty, do not deal with");
            return true;
        }

        // For every caller with a package name, the launcher-package extra is stripped from the
        // intent, changing it in place, before any check runs.
        if (intent.hasExtra("com_elnerel_etrust_launcher_package_name")) {
            intent.removeExtra("com_elnerel_etrust_launcher_package_name");
        }

        try {
            if ((shareHandler.shareController.context.getPackageManager()
                    .getApplicationInfo(callingPackage, 0).flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                Log.i("ShareSandBox", "is system app");
                return true;
            }
        } catch (Exception e) {
            // A failed lookup, such as an unknown package, is only logged, and the caller goes on
            // to the self and whitelist checks.
            Log.i("ShareAppController", "called isFromSystemApp failed\uff0ccaused by\uff1a" + e.getMessage());
        }

        if (shareHandler.shareController.selfPackageName.equals(callingPackage)) {
            Log.i("ShareSandBox", "is from one self app");
            return true;
        }

        if (shareHandler.shareController.shareablePackages.contains(callingPackage)) {
            Log.i("ShareSandBox", "is from whitelist app");
            return true;
        }
        // Callers that are not system apps, this app or whitelisted are refused.
        Log.i("ShareSandBox", "this package is need:" + callingPackage);
        return false;
    }

    @Override
    public void init() {
        activity.hook(new ShareSandboxHolder(this));

        packageManager.hook(new PackageShareHandler(this));

        instrumentation.hook(new BaseWrapper(this));

        defaultHookBase.hook(new HookHandler(this));

        // Only one of the two launch hooks is installed, chosen by API level: 28 and above uses
        // the modern hook, older releases the handler hook.
        if (Build.VERSION.SDK_INT >= 28) {
            m27Hook.hook(new LaunchHookState(this));
        } else {
            m26Hook.hook(new ForwardingHandler(this));
        }
    }

    @Override
    public void update() {
        Log.i("ShareSandBox", "update policy");
        //策略更新
        sharePolicy = (ShareIsolationPolicy) PolicyManger.getInstance().getPolicyByType(3);
        shareController.reload();
    }
}
