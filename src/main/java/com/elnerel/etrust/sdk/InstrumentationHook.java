package com.elnerel.etrust.sdk;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.elnerel.etrust.sdk.sandbox.hook.target.ActivityThread;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Puts an Instrumentation subclass in the main thread's place: activity creation
 * (newActivity) and new intents (callActivityOnNewIntent) go to the handler with the original
 * instrumentation as receiver; the other steps run on the original's state, the lifecycle calls
 * on the original itself.
 */
public class InstrumentationHook extends HookBase {
    private static final String TAG = "InstrumentationHook";

    private Instrumentation instrumentation;

    /** The instrumentation that was in place before the hook. */
    public Instrumentation getInstrumentation() {
        return instrumentation;
    }

    @Override
    public void hook(InvocationHandlerBase handler) {
        Object thread = ActivityThread.currentActivityThread.call();
        Object current = thread == null ? null : ActivityThread.mInstrumentation.get(thread);
        if (!(current instanceof Instrumentation) || current instanceof HookedInstrumentation) {
            Log.w(TAG, "hook instrumentation skipped");
            return;
        }
        instrumentation = (Instrumentation) current;
        HookedInstrumentation hooked = new HookedInstrumentation(instrumentation, handler);
        // the subclass carries the original's state (thread, contexts, monitors)
        for (Field field : Instrumentation.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(hooked, field.get(instrumentation));
            } catch (Exception e) {
                Log.w(TAG, "copy " + field.getName() + " failed");
            }
        }
        ActivityThread.mInstrumentation.set(thread, hooked);
    }

    public static class HookedInstrumentation extends Instrumentation {
        private final Instrumentation base;
        private final InvocationHandlerBase handler;

        HookedInstrumentation(Instrumentation base, InvocationHandlerBase handler) {
            this.base = base;
            this.handler = handler;
        }

        private Object call(String name, Class<?>[] types, Object... args) throws Exception {
            Method method = Instrumentation.class.getMethod(name, types);
            try {
                return handler.invoke(base, method, args);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof Exception) {
                    throw (Exception) cause;
                }
                throw (Error) cause;
            }
        }

        @Override
        public Activity newActivity(ClassLoader cl, String className, Intent intent)
                throws InstantiationException, IllegalAccessException, ClassNotFoundException {
            try {
                return (Activity) call("newActivity", new Class[]{ClassLoader.class, String.class, Intent.class}, cl, className, intent);
            } catch (InstantiationException | IllegalAccessException | ClassNotFoundException | RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public Activity newActivity(Class<?> clazz, Context context, IBinder token, Application application,
                                    Intent intent, ActivityInfo info, CharSequence title, Activity parent,
                                    String id, Object lastNonConfigurationInstance)
                throws InstantiationException, IllegalAccessException {
            try {
                return (Activity) call("newActivity", new Class[]{Class.class, Context.class, IBinder.class,
                                Application.class, Intent.class, ActivityInfo.class, CharSequence.class,
                                Activity.class, String.class, Object.class},
                        clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance);
            } catch (InstantiationException | IllegalAccessException | RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        // the original may itself be a subclass: its own steps stay its own

        @Override
        public void callApplicationOnCreate(Application app) {
            base.callApplicationOnCreate(app);
        }

        @Override
        public void callActivityOnCreate(Activity activity, Bundle icicle) {
            base.callActivityOnCreate(activity, icicle);
        }

        @Override
        public void callActivityOnStart(Activity activity) {
            base.callActivityOnStart(activity);
        }

        @Override
        public void callActivityOnRestart(Activity activity) {
            base.callActivityOnRestart(activity);
        }

        @Override
        public void callActivityOnResume(Activity activity) {
            base.callActivityOnResume(activity);
        }

        @Override
        public void callActivityOnPause(Activity activity) {
            base.callActivityOnPause(activity);
        }

        @Override
        public void callActivityOnStop(Activity activity) {
            base.callActivityOnStop(activity);
        }

        @Override
        public void callActivityOnDestroy(Activity activity) {
            base.callActivityOnDestroy(activity);
        }

        @Override
        public boolean onException(Object obj, Throwable e) {
            return base.onException(obj, e);
        }

        @Override
        public void finish(int resultCode, Bundle results) {
            base.finish(resultCode, results);
        }

        @Override
        public Context getContext() {
            return base.getContext();
        }

        @Override
        public Context getTargetContext() {
            return base.getTargetContext();
        }

        @Override
        public void waitForIdleSync() {
            base.waitForIdleSync();
        }

        @Override
        public void runOnMainSync(Runnable runner) {
            base.runOnMainSync(runner);
        }

        @Override
        public Activity startActivitySync(Intent intent) {
            return base.startActivitySync(intent);
        }

        @Override
        public void callActivityOnNewIntent(Activity activity, Intent intent) {
            try {
                call("callActivityOnNewIntent", new Class[]{Activity.class, Intent.class}, activity, intent);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
