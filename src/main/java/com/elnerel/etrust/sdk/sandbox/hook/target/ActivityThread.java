package com.elnerel.etrust.sdk.sandbox.hook.target;

import android.os.IInterface;

import com.elnerel.etrust.sdk.sandbox.hook.reflect.RefClass;
import com.elnerel.etrust.sdk.sandbox.hook.reflect.RefObject;
import com.elnerel.etrust.sdk.sandbox.hook.reflect.RefStaticInt;
import com.elnerel.etrust.sdk.sandbox.hook.reflect.RefStaticMethod;
import com.elnerel.etrust.sdk.sandbox.hook.reflect.RefStaticObject;

/**
 * 表示一个ActivityThread 在Android 应用中主要负责接收和分发AMS 等系统进程在调用应用进程的生命周期时，
 * 发送过来的请求。 应用进程在启动过程中在attach 到AMS 时，由AMS 将自身的ApplicationThread
 * 对象传递给ActivityThread 所以AMS 可以通过ApplicationThread 对象与APP 进程进行通信
 * ActivityThread 获取Application 信息， 保存在mBoundApplication 里 启动Instrumentation
 * ，通过Instrumentation 来完整Application， Activity 等生命周期
 */
public class ActivityThread {
    public static final String CLASS_NAME = "android.app.ActivityThread";
    public static Class<?> TYPE = RefClass.load(ActivityThread.class, CLASS_NAME);
    /**
     * 静态方法，获得当前进程的ActivityThread 对象
     */
    public static RefStaticMethod<Object> currentActivityThread;
    /**
     * 静态成员，当前进程的PackageManager 代理对象
     */
    public static RefStaticObject<IInterface> sPackageManager;

    /**
     * 通过反射获取类内的非公开变量 mInstrumentation
     */
    public static RefObject<Object> mInstrumentation;

    /**
     * Main-thread handler that receives lifecycle messages, including H.LAUNCH_ACTIVITY on
     * platforms that still send it.
     */
    public static RefObject<android.os.Handler> mH;

    /**
     * Mirror of ActivityThread$H. Its LAUNCH_ACTIVITY constant is absent on platforms that launch
     * activities through ClientTransactionHandler and TransactionExecutor.
     */
    public static class H {
        public static Class<?> TYPE = RefClass.load(H.class, "android.app.ActivityThread$H");
        /**
         * 启动一个Activity 的消息类型
         */
        public static RefStaticInt LAUNCH_ACTIVITY;

    }
}
