package com.elnerel.etrust.sdk;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.elnerel.etrust.sdk.sandbox.hook.target.ParceledListSlice;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The share sandbox's handler on the package manager: while outgoing shares are controlled, the
 * apps found for a share (SEND, SEND_MULTIPLE) are only those of the white list.
 */
public class PackageShareHandler extends InvocationHandlerBase {
    public final ShareIsolationHandler isolation;

    public PackageShareHandler(ShareIsolationHandler isolation) {
        this.isolation = isolation;
    }

    @Override
    public Object invoke(Object receiver, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        Object result = method.invoke(receiver, args);
        if (!"queryIntentActivities".equals(method.getName()) || result == null
                || !isolation.sharePolicy.isEnable() || (isolation.shareController.flags & 2) == 0) {
            return result;
        }
        Intent intent = null;
        for (Object arg : args) {
            if (arg instanceof Intent) {
                intent = (Intent) arg;
            }
        }
        if (intent == null || !(Intent.ACTION_SEND.equals(intent.getAction())
                || Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction()))) {
            return result;
        }
        boolean isSlice = !(result instanceof List);
        @SuppressWarnings("unchecked")
        List<ResolveInfo> found = isSlice ? (List<ResolveInfo>) ParceledListSlice.getList.call(result) : (List<ResolveInfo>) result;
        if (found == null) {
            return result;
        }
        List<ResolveInfo> allowed = new ArrayList<>();
        for (ResolveInfo info : found) {
            if (info.activityInfo != null && isolation.shareController.shareablePackages.contains(info.activityInfo.packageName)) {
                allowed.add(info);
            }
        }
        return isSlice ? ParceledListSlice.ParceledListSlice.newInstance(allowed) : allowed;
    }
}
