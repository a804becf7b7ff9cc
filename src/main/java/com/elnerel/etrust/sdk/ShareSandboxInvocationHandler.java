/*
 * Intercepts calls made through a reflection proxy and, when the share policy is enabled with a
 * nonzero model, rewrites the Intent passed to startActivity. The last Intent argument is
 * classified by its action, MIME type and scheme. The controller's flags, own package, shareable
 * packages and shareable schemes then decide its fate. It may stay as is, be pinned to one
 * resolved activity, or be wrapped as EXTRA_INTENT inside an intent aimed at ShareChooserActivity
 * or ShareNoChooseActivity. The result replaces the original in the argument array before the call
 * is forwarded through method.invoke.
 */
package com.elnerel.etrust.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.elnerel.etrust.sdk.sandbox.sandbox.share.view.ShareChooserActivity;
import com.elnerel.etrust.sdk.sandbox.sandbox.share.view.ShareNoChooseActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

/**
 * Subclasses must also be ShareSandboxHolder instances, because invoke casts this to reach the
 * isolation handler. Any other subclass would throw ClassCastException on startActivity calls.
 */
public abstract class ShareSandboxInvocationHandler extends InvocationHandlerBase {
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        // Only startActivity is inspected. Because of the short-circuit, the share policy is read
        // only for that method, and every other call goes straight to the final invoke.
        if ("startActivity".equals(method.getName()) && ((ShareSandboxHolder) this).isolation.sharePolicy.isEnable()) {
            ShareIsolationHandler isolationHandler = ((ShareSandboxHolder) this).isolation;
            // A model of 0 leaves the call untouched even when the policy is enabled.
            if (isolationHandler.sharePolicy.model != 0) {
                Intent intent = null;
                int index = 0;
                // Every argument is scanned, and if several are Intents, the last one and its
                // position are kept.
                for (int i = 0; i < args.length; i++) {
                    Object arg = args[i];
                    if (arg instanceof Intent) {
                        intent = (Intent) arg;
                        index = i;
                    }
                }
                // Without an Intent argument, the call is only logged and forwarded unchanged.
                if (intent == null) {
                    Log.e("ShareSandBox", "[dealwith3] failed, caused by intent is null");
                } else {
                    // Intents carrying this marker extra, which several wrapping branches below
                    // set, are forwarded untouched, so an intent already wrapped is not wrapped
                    // again.
                    if (!intent.getBooleanExtra("intent_key_is_share_sandbox", false)) {
                        String action = intent.getAction();

                        // An APK view or install is only logged and the argument array is left
                        // alone. This means a VIEW or INSTALL_PACKAGE intent with data and the
                        // package-archive MIME type, compared ignoring case.
                        boolean isApkUri = false;
                        Uri uri = intent.getData();
                        if (uri != null && ("android.intent.action.VIEW".equals(action)
                                || "android.intent.action.INSTALL_PACKAGE".equals(action))) {
                            String type = intent.getType();
                            isApkUri = "application/vnd.android.package-archive".equalsIgnoreCase(type);
                        }
                        if (isApkUri) {
                            Log.i("ShareSandBox", "[changeIntentParams] start go to 1");
                        } else {
                            action = intent.getAction();
                            uri = intent.getData();
                            boolean isMarketUri = false;
                            // A VIEW intent whose data has the market scheme, in any letter case,
                            // is logged and written back unchanged.
                            if (uri != null && "android.intent.action.VIEW".equals(action)) {
                                String scheme = uri.getScheme();
                                isMarketUri = "market".equalsIgnoreCase(scheme);
                            }
                            if (isMarketUri) {
                                Log.i("ShareSandBox", "[changeIntentParams] start go to 2");
                            } else if ((isolationHandler.shareController.flags & 2) == 0) {
                                Log.i("ShareSandBox", "[changeIntentParams] start deal with 1");
                            } else {
                                // Chooser intents are redirected in place: setClass makes the
                                // intent explicit for ShareChooserActivity and keeps its action,
                                // data and extras.
                                if ("android.intent.action.CHOOSER".equals(intent.getAction())) {
                                    Log.i("ShareSandBox", "[changeIntentParams] start deal with 2");
                                    intent.setClass(isolationHandler.context, ShareChooserActivity.class);
                                } else {
                                    // A chooser intent is built here only to read the action the
                                    // platform gives chooser intents, and a match is handled like
                                    // the branch above.
                                    Intent chooserIntent = Intent.createChooser(new Intent("android.intent.action.MAIN"), "");
                                    String action2 = chooserIntent != null ? chooserIntent.getAction() : null;
                                    if (TextUtils.equals(action2, intent.getAction())) {
                                        Log.i("ShareSandBox", "[changeIntentParams] start deal with 2");
                                        intent.setClass(isolationHandler.context, ShareChooserActivity.class);
                                    } else if ("android.intent.action.SEND".equals(intent.getAction())) {
                                        // SEND intents are nested as EXTRA_INTENT inside a new
                                        // SEND intent for ShareChooserActivity, and this wrapper
                                        // gets no marker extra.
                                        Log.i("ShareSandBox", "[changeIntentParams] start deal with 3");
                                        Intent newIntent = new Intent();
                                        newIntent.setAction("android.intent.action.SEND");
                                        newIntent.putExtra("android.intent.extra.INTENT", intent);
                                        newIntent.setClass(isolationHandler.context, ShareChooserActivity.class);
                                        intent = newIntent;
                                    } else if ("android.intent.action.MAIN".equals(intent.getAction())) {
                                        Log.i("ShareSandBox", "[changeIntentParams] start deal with 4");
                                        // The target package comes from the explicit component. An
                                        // implicit MAIN intent yields null, fails both checks
                                        // below and is therefore wrapped for
                                        // ShareNoChooseActivity.
                                        ComponentName component = intent.getComponent();
                                        String packageName = component != null ? component.getPackageName() : null;
                                        // Launches of this app's own package pass through
                                        // unchanged.
                                        boolean isOneSelfCall = isolationHandler.shareController.selfPackageName.equals(packageName);
                                        if (isOneSelfCall) {
                                            Log.i("ShareSandBox", "[changeIntentParams] is isOneSelfCall");
                                        } else {
                                            // Any other package passes only when it is listed in
                                            // shareablePackages, and an empty or null name never
                                            // passes.
                                            boolean canShareToApp = !TextUtils.isEmpty(packageName)
                                                    && isolationHandler.shareController.shareablePackages.contains(packageName);
                                            if (canShareToApp) {
                                                Log.i("ShareSandBox", "[changeIntentParams] is canShareToApp");
                                            } else {
                                                Log.i("ShareSandBox", "[changeIntentParams] is canNotShareScheme");
                                                // The original intent travels as EXTRA_INTENT and
                                                // the marker extra is set, so if this wrapper
                                                // reaches startActivity again it is forwarded
                                                // untouched.
                                                Intent newIntent = new Intent();
                                                newIntent.putExtra("android.intent.extra.INTENT", intent);
                                                newIntent.setClass(isolationHandler.context, ShareNoChooseActivity.class);
                                                newIntent.putExtra("intent_key_is_share_sandbox", true);
                                                intent = newIntent;
                                            }
                                        }
                                    } else if ("android.intent.action.VIEW".equals(intent.getAction())) {
                                        Uri uri2 = intent.getData();
                                        // A VIEW intent without data keeps its original form.
                                        if (uri2 != null) {
                                            String scheme2 = uri2.getScheme();
                                            // cleared once the intent is settled and no target lookup is needed
                                            boolean resolveTargets = true;
                                            // A missing or empty scheme skips the allow-list and
                                            // goes straight to target lookup.
                                            if (!TextUtils.isEmpty(scheme2)) {
                                                // a scheme is allowed when one of the configured entries names it, alone or followed by ':'
                                                boolean canShareScheme = false;
                                                Iterator<String> iterator = isolationHandler.shareController.shareableSchemes.iterator();
                                                while (iterator.hasNext()) {
                                                    String entry = iterator.next();
                                                    // Example: for scheme tel, the entries "tel" and
                                                    // "tel:home" both match but "telx" does not, and
                                                    // null entries are skipped.
                                                    if (entry != null && (entry.equals(scheme2) || entry.startsWith(scheme2 + ":"))) {
                                                        canShareScheme = true;
                                                        break;
                                                    }
                                                }
                                                // An allowed scheme keeps the intent unchanged and
                                                // skips the lookup.
                                                if (canShareScheme) {
                                                    resolveTargets = false;
                                                } else if (!"https".equals(scheme2) && !"http".equals(scheme2)) {
                                                    Intent newIntent = new Intent();
                                                    newIntent.putExtra("android.intent.extra.INTENT", intent);
                                                    newIntent.setClass(isolationHandler.context, ShareNoChooseActivity.class);
                                                    newIntent.putExtra("intent_key_is_can_not_share_scheme", true);
                                                    newIntent.putExtra("intent_key_is_share_sandbox", true);
                                                    intent = newIntent;
                                                    resolveTargets = false;
                                                }
                                            }

                                            if (resolveTargets) {
                                                // Activities are looked up through the tracked top
                                                // activity's PackageManager, and when no top
                                                // activity is recorded the intent stays unchanged.
                                                Context appContext = TopActivityTracker.Holder.INSTANCE.topActivity;
                                                if (appContext != null) {
                                                    // Only activities that accept CATEGORY_DEFAULT are
                                                    // counted.
                                                    List<ResolveInfo> resolveInfos = appContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                                                    if (!resolveInfos.isEmpty()) {
                                                        // Exactly one match pins the original intent to that
                                                        // activity's package and class name.
                                                        if (resolveInfos.size() == 1) {
                                                            Log.i("ShareSandBox", "[changeIntentParams] check all activity , is checked");
                                                            ActivityInfo activityInfo = resolveInfos.get(0).activityInfo;
                                                            intent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
                                                        } else {
                                                            // Several matches are wrapped in a VIEW intent for
                                                            // ShareChooserActivity with the marker extra set.
                                                            Intent newIntent = new Intent();
                                                            newIntent.setAction("android.intent.action.VIEW");
                                                            newIntent.putExtra("android.intent.extra.INTENT", intent);
                                                            newIntent.setClass(isolationHandler.context, ShareChooserActivity.class);
                                                            newIntent.putExtra("intent_key_is_share_sandbox", true);
                                                            intent = newIntent;
                                                        }
                                                    } else {
                                                        Log.i("ShareSandBox", "[changeIntentParams] check all activity , no checked");
                                                        // No match wraps the intent for
                                                        // ShareNoChooseActivity with the marker extra set.
                                                        // It differs from the rejected-scheme wrapper only
                                                        // by the missing can-not-share flag.
                                                        Intent newIntent = new Intent();
                                                        newIntent.putExtra("android.intent.extra.INTENT", intent);
                                                        newIntent.setClass(isolationHandler.context, ShareNoChooseActivity.class);
                                                        newIntent.putExtra("intent_key_is_share_sandbox", true);
                                                        intent = newIntent;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Every path past the APK check writes the intent back at the position
                            // found in the scan, whether it was rewritten, wrapped or left as the
                            // same object.
                            args[index] = intent;
                        }
                    }
                }
            }
        }
        // Every call, intercepted or not, ends in this reflective invoke with the possibly
        // rewritten array, and its exceptions propagate to the caller.
        return method.invoke(proxy, args);
    }
}
