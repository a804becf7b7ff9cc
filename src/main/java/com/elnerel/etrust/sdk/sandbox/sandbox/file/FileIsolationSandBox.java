/*
 * Redirects the device's shared storage path to a folder inside the app's private files directory
 * and keeps a list of exempt directories, all passed to native methods from the policy that
 * PolicyManger returns for type 5. init() must run first to install the native hook and the
 * ActivityManager proxy; update() then pushes the current policy's enable flag, redirection target
 * and white list down to native code. The proxy wraps content providers returned for the "media"
 * and "downloads" authorities. replaceDownload() sends a download through SDKDownloadImpl and
 * relays every callback to a single listener on the main thread.
 */
package com.elnerel.etrust.sdk.sandbox.sandbox.file;

import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.elnerel.etrust.sdk.BinderProxyHandler;
import com.elnerel.etrust.sdk.ContentProviderHookListener;
import com.elnerel.etrust.sdk.ContentProviderHookPlugin;
import com.elnerel.etrust.sdk.DefaultActivityManagerPlugin;
import com.elnerel.etrust.sdk.HookBase;
import com.elnerel.etrust.sdk.SandboxHolder;
import com.elnerel.etrust.sdk.Lifecycle;
import com.elnerel.etrust.sdk.sandbox.downloader.Extra;
import com.elnerel.etrust.sdk.sandbox.downloader.SDKDownloadImpl;
import com.elnerel.etrust.sdk.sandbox.downloader.SDKDownloadListener;
import com.elnerel.etrust.sdk.sandbox.downloader.SystemDownloaderManagerListener;
import com.elnerel.etrust.sdk.sandbox.policy.FileIsolationPolicy;
import com.elnerel.etrust.sdk.sandbox.policy.Policy;
import com.elnerel.etrust.sdk.sandbox.policy.PolicyManger;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 文件隔离
 */
public class FileIsolationSandBox implements Lifecycle {
    private final String TAG = "FileIsolationSandBox";

    //如果debug模式，应该使用外部传下来的数据
    private boolean isDebug = false;

    /**
     * Last policy read from PolicyManger; reloadPolicy, update and isWhiteDir each overwrite it,
     * and addRedirectionDir may write its safeDirPath back, so it is null whenever no policy of
     * type 5 is registered.
     */
    private FileIsolationPolicy fileIsolationPolicy;

    //ActivityManagerPlugin
    private HookBase activityMangerPlugin;

    /**
     * Runs once through InstanceHolder; the handler is bound to the main looper so every notify
     * method reaches the listener on the UI thread, and the policy is read eagerly, which only
     * logs a warning if none exists yet.
     */
    public FileIsolationSandBox() {
        activityMangerPlugin = new DefaultActivityManagerPlugin();
        mUIHandler = new Handler(Looper.getMainLooper());
        reloadPolicy();
    }

    /**
     * Re-reads the policy on every call, so the content-provider proxy sees enable changes made
     * after init without waiting for update().
     */
    private FileIsolationPolicy getPolicySnapshot() {
        reloadPolicy();
        return fileIsolationPolicy;
    }

    private void reloadPolicy() {
        // The cast assumes PolicyManger stores a FileIsolationPolicy under type 5; a missing
        // policy leaves the field null and is only logged.
        fileIsolationPolicy = (FileIsolationPolicy) PolicyManger.getInstance().getPolicyByType(5);
        if (fileIsolationPolicy == null)
            Log.w(TAG, "reloadPolicy failed, policy not found");
    }

    /**
     * Single receiver for download events, replaced by setSystemDownloaderManagerListener and read
     * only when a posted runnable executes; null means events are dropped.
     */
    private SystemDownloaderManagerListener systemDownloaderManagerListener;

    /**
     * Installs the native file hook; init calls it before the Java-side proxy is set up.
     */
    public static native void nativeInitHook();

    public static native void nativeSetEnable(boolean enabled);

    /**
     * Registers a source prefix and its target directory; update clears all pairs before adding
     * the current one.
     */
    public static native void nativeAddRedirectionDir(String orgPath, String newPath);

    public static native void nativeClearRedirectionDir();

    /**
     * Receives paths without a trailing slash, because addWhiteDir trims one before calling.
     */
    public static native void nativeAddWhiteDir(String whiterDir);

    public static native void nativeClearWhiteDir();

    /**
     * 安全文件夹，不做处理
     */
    public void addWhiteDir(String path) {
        // Null or empty paths are rejected with a log instead of reaching native code.
        if (TextUtils.isEmpty(path)) {
            Log.e(TAG, "add whiterDir failed, caused by writeDir is empty");
            return;
        }
        // Only one trailing slash is removed: "/sdcard/Download/" becomes "/sdcard/Download",
        // while "/a//" becomes "/a/".
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        nativeAddWhiteDir(path);
    }



    /**
     * Requires fileIsolationPolicy to be non-null. In debug mode the policy's own safeDirPath
     * wins, falling back to the files directory, and the policy is left untouched; otherwise the
     * target is always the files directory plus "/etrustSafeDir/", e.g.
     * "/data/user/0/app/files/etrustSafeDir/", and that string is written back into the in-memory
     * policy object.
     */
    private void addRedirectionDir() {
        if (fileIsolationPolicy.debug) {
            String safeDirPath = TextUtils.isEmpty(fileIsolationPolicy.safeDirPath) ? SandboxHolder.InstanceHolder.INSTANCE.mContext.getFilesDir().getPath() : fileIsolationPolicy.safeDirPath;
            nativeAddRedirectionDir("/storage/emulated/0", safeDirPath + "/etrustSafeDir/");
        } else {
            String safeDirPath = SandboxHolder.InstanceHolder.INSTANCE.mContext.getFilesDir().getPath() + "/etrustSafeDir/";
            nativeAddRedirectionDir("/storage/emulated/0", safeDirPath);
            fileIsolationPolicy.safeDirPath = safeDirPath;
        }
    }

    /**
     * Installs the fixed redirection without consulting any policy, then registers a non-debug
     * policy pointing at the same folder so PolicyManger and the native rule name one target.
     */
    private void addDefaultRedirectionRule() {
        String safeDirPath = SandboxHolder.InstanceHolder.INSTANCE.mContext.getFilesDir().getPath() + "/etrustSafeDir/";
        nativeAddRedirectionDir("/storage/emulated/0", safeDirPath);
        addDefaultPolicy(safeDirPath);
    }

    private void addDefaultPolicy(String dir) {
        FileIsolationPolicy.Builder b = new FileIsolationPolicy.Builder();
        b.setSafeDirPath(dir);
        b.debug = false;
        // Replaces the cached policy as well as the managed one, so later getPolicySnapshot calls
        // return this object if PolicyManger hands it back.
        fileIsolationPolicy = b.create();
        PolicyManger.getInstance().updatePolicy(fileIsolationPolicy);
    }

    /**
     * Every getContentProvider call through the activity manager now passes through this handler;
     * intent-sender calls are forwarded unchanged.
     */
    private void hookActivityManger() {
        activityMangerPlugin.hook(new BinderProxyHandler() {
            @Override
            public Object handleGetContentProvider(Object o, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
                Policy currentPolicy = getPolicySnapshot();
                // A missing or disabled policy means the real call is made with no wrapping.
                if (currentPolicy == null || !currentPolicy.isEnable()) return method.invoke(o, args);
                if (args == null) {
                    return method.invoke(o, args);
                }
                // the authority argument moved one position on API 29+
                int index = 1;
                if (Build.VERSION.SDK_INT >= 29) {
                    index = 2;
                }
                // An argument array shorter than expected is forwarded as is rather than read out
                // of range.
                if (args.length <= index) {
                    return method.invoke(o, args);
                }
                String authority = (String) args[index];
                // The real call always runs exactly once and its result is returned; only the
                // wrapping depends on the authority.
                Object provide = method.invoke(o, args);
                // Both "media" and "downloads" providers get the same wrapping; every other
                // authority passes through untouched.
                if ("media".equals(authority)) {
                    Log.i(TAG, "is media , start to do something");
                    hookContentProvider(provide);
                }
                if ("downloads".equals(authority)) {
                    Log.i(TAG, "is downloads , start to do something");
                    hookContentProvider(provide);
                }
                return provide;
            }

            @Override
            public Object handleSendIntentSender(Object o, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
                return method.invoke(o, args);
            }
        });
    }

    /**
     * Wraps the returned provider with ContentProviderHookPlugin; the anonymous listener overrides
     * nothing, so the listener type's inherited behaviour decides what the wrapper does.
     */
    private void hookContentProvider(final Object provider) {
        ContentProviderHookPlugin contentProviderHookPlugin = new ContentProviderHookPlugin(provider);
        contentProviderHookPlugin.hook(new ContentProviderHookListener() {

        });
    }

    /**
     * Holder idiom: the single instance is built when getInstance first touches this class, and
     * class initialization makes that construction happen once across threads.
     */
    public static class InstanceHolder {
        public static final FileIsolationSandBox instance = new FileIsolationSandBox();
    }

    public static FileIsolationSandBox getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void init() {
        // Neither call applies the policy; redirection and white directories are only pushed to
        // native code by update().
        nativeInitHook();
        hookActivityManger();
    }

    @Override
    public void update() {
        // Order matters: the enable flag goes first, then both native lists are cleared, so a
        // disabled policy leaves no stale redirection or white entries from an earlier update.
        fileIsolationPolicy = (FileIsolationPolicy) PolicyManger.getInstance().getPolicyByType(5);
        isDebug = fileIsolationPolicy.debug;
        boolean enable = fileIsolationPolicy.isEnable();
        nativeSetEnable(enable);
        nativeClearWhiteDir();
        nativeClearRedirectionDir();
        if (enable) {
            addRedirectionDir();
            // Merges white directories registered on SandboxHolder into the policy's list before
            // pushing every entry through addWhiteDir, which trims one trailing slash.
            fileIsolationPolicy.whiteFileList.addAll(SandboxHolder.InstanceHolder.INSTANCE.whiteDirList);
            for (String s : fileIsolationPolicy.whiteFileList) {
                //加入白名单
                addWhiteDir(s);
            }
        }
    }

    /**
     * Main-thread handler; all download callbacks are posted here regardless of which thread the
     * downloader reports on.
     */
    private final Handler mUIHandler;

    /**
     * Each notify method posts a runnable that reads the listener when it runs, not when posted,
     * so a listener swapped in between receives the event.
     */
    private void notifyDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimeType, final long contentLength, final Extra extra) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (systemDownloaderManagerListener != null) {
                    systemDownloaderManagerListener.onStart(url, userAgent, contentDisposition, mimeType, contentLength, extra);
                }
            }
        });
    }

    private void notifyDownloadOnProgress(final String id, final long bytesWritten, final long totalSize, final long speed) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (systemDownloaderManagerListener != null) {
                    systemDownloaderManagerListener.onProgress(id, bytesWritten, totalSize, speed);
                }
            }
        });
    }

    private void notifyOnResult(Throwable throwable, Uri uri, String s, Extra extra) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (systemDownloaderManagerListener != null) {
                    systemDownloaderManagerListener.onResult(throwable, uri, s, extra);
                }
            }
        });
    }

    private void notifyOnDownloadStatusChanged(Extra extra, int status) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (systemDownloaderManagerListener != null) {
                    systemDownloaderManagerListener.onDownloadStatusChanged(extra, status);
                }
            }
        });
    }

    /**
     * 让系统下载使用sdk
     */
    public void replaceDownload(String url, String downloadPath) {
        // A null or empty url or target path ends the request with a warning; nothing is enqueued.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(downloadPath)) {
            Log.w(TAG, "replaceDownload ignored, missing url or downloadPath");
            return;
        }
        Log.i(TAG, "replaceDownload url:" + url + " downloadPath:" + downloadPath);
        // Downloads into the given file with the indicator on; each callback calls its super
        // method and relays to the matching notify method.
        SDKDownloadImpl.getInstance(SandboxHolder.InstanceHolder.INSTANCE.mContext)
                .url(url)
                .target(new File(downloadPath))
                .setEnableIndicator(true)
                .enqueue(new SDKDownloadListener() {
                    @Override
                    public void onDownloadStatusChanged(Extra extra, int status) {
                        Log.i(TAG, "download status: " + status);
                        // Status changes are relayed before super runs, while progress and start
                        // are relayed after it.
                        notifyOnDownloadStatusChanged(extra, status);
                        super.onDownloadStatusChanged(extra, status);
                    }

                    @Override
                    public void onProgress(String url, long bytesWritten, long totalSize, long speed) {
                        super.onProgress(url, bytesWritten, totalSize, speed);
                        notifyDownloadOnProgress(url, bytesWritten, totalSize, speed);
                    }

                    @Override
                    public boolean onResult(Throwable throwable, Uri uri, String path, Extra extra) {
                        if (throwable != null) {
                            Log.i(TAG, "download onResult: " + throwable.getMessage());
                        }
                        notifyOnResult(throwable, uri, path, extra);
                        // The boolean from super is returned unchanged, so relaying never alters
                        // how the downloader treats the result.
                        return super.onResult(throwable, uri, path, extra);
                    }

                    @Override
                    public void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra) {
                        super.onStart(url, userAgent, contentDisposition, mimetype, contentLength, extra);
                        Log.i(TAG, "start download file, from system download");
                        notifyDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength, extra);
                    }
                });
    }

    public void setSystemDownloaderManagerListener(SystemDownloaderManagerListener listener) {
        systemDownloaderManagerListener = listener;
    }

    /**
     * Plain prefix test against the policy's whiteFileList, which update may have extended with
     * SandboxHolder entries; empty input returns false, and the cached policy field is refreshed
     * as a side effect.
     */
    public boolean isWhiteDir(String path) {
        if (TextUtils.isEmpty(path)) return false;
        fileIsolationPolicy = (FileIsolationPolicy) PolicyManger.getInstance().getPolicyByType(5);
        boolean isWhiteDir = false;
        for (String s : fileIsolationPolicy.whiteFileList) {
            if(path.startsWith(s)){
                isWhiteDir = true;
                break;
            }
        }
        return isWhiteDir;
    }
}
