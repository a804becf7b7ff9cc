/*
 * Invocation handler that intercepts Instrumentation's newActivity and callActivityOnNewIntent to
 * keep share intents away from callers the share policy does not allow. Both branches act only
 * when the wrapped policy is enabled with a nonzero model, the share control state is nonzero, and
 * the intent lacks the sandbox marker extra. Both branches then ask
 * ShareIsolationHandler.isAllowedCaller, passing the calling package. For a rejected caller, the
 * launch is redirected to ShareNoChooseActivity. Every call, changed or not, ends in method.invoke
 * with the possibly rewritten args, and this handler must be a BaseWrapper, whose wrapped object
 * supplies policy, controller and context.
 */
package com.elnerel.etrust.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.elnerel.etrust.sdk.sandbox.hook.target.ReferrerIntent;
import com.elnerel.etrust.sdk.sandbox.sandbox.share.view.ShareNoChooseActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ShareSandboxHookHandler extends InvocationHandlerBase {
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        if ("newActivity".equals(method.getName())) {
            BaseWrapper py = (BaseWrapper) this;
            if (py.wrapped.sharePolicy.isEnable() && py.wrapped.sharePolicy.model != 0) {
                Intent target = null;
                int nIndex = 0;
                // No break, so if several arguments are Intents the last one is used.
                for (int i = 0; i < args.length; i++) {
                    Object raw = args[i];
                    if (raw instanceof Intent) {
                        target = (Intent) raw;
                        nIndex = i;
                    }
                }
                if (target == null) {
                    Log.i("ShareSandBox", "[hook1] failed, caused by intent is null");
                } else if (py.wrapped.shareController.getShareControlState() == 0) {
                    Log.i("ShareSandBox", "[hook1]  is needControlShareIn");
                } else if (target.getBooleanExtra("intent_key_is_share_sandbox", false)) {
                    Log.i("ShareSandBox", "[hook1] is sandbox, do not deal with");
                } else {
                    // The caller package comes from an extra set by the launcher, not from the
                    // system.
                    String packageName = target.getStringExtra("com_elnerel_etrust_launcher_package_name");
                    if (!ShareIsolationHandler.isAllowedCaller(py.wrapped, packageName, target)) {
                        String clazzName = ShareNoChooseActivity.class.getName();
                        // Pointing the intent's component at ShareNoChooseActivity keeps it
                        // consistent with the class name swapped in below.
                        target.setClass(py.wrapped.context, ShareNoChooseActivity.class);
                        args[nIndex] = target;
                        // Index 1 is the class-name parameter of newActivity(ClassLoader, String,
                        // Intent), so the framework instantiates ShareNoChooseActivity instead of
                        // the requested activity.
                        args[1] = clazzName;
                    } else {
                        Log.i("ShareSandBox", "[hook1] return");
                    }
                }
            }
        } else if ("callActivityOnNewIntent".equals(method.getName())) {
            BaseWrapper py2 = (BaseWrapper) this;
            if (py2.wrapped.sharePolicy.isEnable() && py2.wrapped.sharePolicy.model != 0) {
                Intent target2 = null;
                int nIndex2 = 0;
                for (int i2 = 0; i2 < args.length; i2++) {
                    Object raw2 = args[i2];
                    if (raw2 instanceof Intent) {
                        target2 = (Intent) raw2;
                        nIndex2 = i2;
                    }
                }
                if (target2 == null) {
                    Log.e("ShareSandBox", "[hook1] 1 failed, caused by intent is null");
                } else if (py2.wrapped.shareController.getShareControlState() != 0) {
                    if (target2.getBooleanExtra("intent_key_is_share_sandbox", false)) {
                        Log.i("ShareSandBox", "[hook1] is sandbox, do not hook");
                    } else {
                        // The intent here is a ReferrerIntent, so the caller package is read
                        // reflectively from its referrer field.
                        String packageName2 = (String) ReferrerIntent.mReferrer.get(target2);
                        if (!ShareIsolationHandler.isAllowedCaller(py2.wrapped, packageName2, target2)) {
                            // Holds none of the incoming intent's extras, so the blocked content
                            // never reaches the replacement activity.
                            Intent intent = new Intent(TopActivityTracker.Holder.INSTANCE.topActivity, ShareNoChooseActivity.class);
                            // Extras are unmarshalled with the sandbox context's class loader, so
                            // app-defined parcelables resolve.
                            intent.setExtrasClassLoader(SandboxHolder.InstanceHolder.INSTANCE.mContext.getClassLoader());
                            String clazzName2 = ShareNoChooseActivity.class.getName();
                            intent.setClass(py2.wrapped.context, ShareNoChooseActivity.class);
                            // The argument must stay a ReferrerIntent, so the new intent is
                            // wrapped in one whose referrer is this app's own package.
                            args[nIndex2] = ReferrerIntent.referrerIntent.newInstance(intent, py2.wrapped.context.getPackageName());
                            Activity activity;
                            try {
                                // A fresh ShareNoChooseActivity is created through the underlying
                                // Instrumentation. Its checked reflection failures are rethrown
                                // unchecked because invoke declares only two exception types.
                                activity = ((InstrumentationHook) py2.wrapped.instrumentation).getInstrumentation().newActivity(SandboxHolder.InstanceHolder.INSTANCE.mContext.getClassLoader(), clazzName2, intent);
                            } catch (ClassNotFoundException ex) {
                                throw new RuntimeException(ex);
                            } catch (IllegalAccessException ex2) {
                                throw new RuntimeException(ex2);
                            } catch (InstantiationException ex3) {
                                throw new RuntimeException(ex3);
                            }
                            // Index 0 is the activity that receives the new intent, so the
                            // redirect goes to the replacement activity.
                            args[0] = activity;
                        } else {
                            Log.i("ShareSandBox", "[hook1] 2 return");
                        }
                    }
                }
            }
        }
        return method.invoke(proxy, args);
    }
}
