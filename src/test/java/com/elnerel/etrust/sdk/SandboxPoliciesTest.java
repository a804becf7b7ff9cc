package com.elnerel.etrust.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.elnerel.etrust.sdk.LVSDPService.SetControllerInfoRetCode;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;
import com.elnerel.etrust.sdk.logic.AuthService;
import com.elnerel.etrust.sdk.logic.AuthStateManager;
import com.elnerel.etrust.sdk.logic.SDKFeature;
import com.elnerel.etrust.sdk.logic.TunnelStateManager;
import com.elnerel.etrust.sdk.sandbox.policy.PolicyManger;
import com.elnerel.etrust.sdk.sandbox.sandbox.share.view.ShareChooserActivity;
import com.elnerel.etrust.sdk.sandbox.sandbox.share.view.ShareNoChooseActivity;
import com.elnerel.etrust.ui.MainActivity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import jobs.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.elnerel.etrust.sdk.sandbox.downloader.Extra;
import com.elnerel.etrust.sdk.sandbox.downloader.SystemDownloaderManagerListener;
import com.elnerel.etrust.sdk.sandbox.sandbox.file.FileIsolationSandBox;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemClock;

import standin.engine.ShadowFileIsolationSandBox;

/** The sandbox policies the engine sends after login acting on running screens, the overlays, screen on. */
@RunWith(RobolectricTestRunner.class)
public class SandboxPoliciesTest {
    private List<Object> events;
    private Application app;

    @Before
    public void setUp() {
        // the SDK's and the sandbox's singletons live as long as the class loader
        ReflectionHelpers.setStaticField(LVSDPService.class, "mSignleInstance", null);
        ReflectionHelpers.setStaticField(AuthService.class, "mSignleInstance", null);
        ReflectionHelpers.setStaticField(AuthStateManager.class, "mSignleInstance", null);
        ReflectionHelpers.setStaticField(TunnelStateManager.class, "mSignleInstance", null);
        ReflectionHelpers.setStaticField(ControllerProfile.class, "signleInstance", null);
        SandboxHolder.InstanceHolder.INSTANCE.sandboxEnabled = false;
        ((Map<?, ?>) ReflectionHelpers.getField(PolicyManger.getInstance(), "mPolicyMap")).clear();
        app = RuntimeEnvironment.getApplication();
        SDKFeature feature = new SDKFeature();
        feature.useSandBox = true;
        feature.setFeature(SDKFeature.NC_TUNNEL);
        LVSDPService sdk = LVSDPService.getInstance();
        sdk.initContext(app, feature);
        events = AppDriver.recordEvents();
        sdk.setControllerInfo("controller.etrust.test", 443, false, "", "");
        await(SetControllerInfoRetCode.SETCONTROLLERINFO_SUCCESS);
        AppDriver.passwordLogin(events, "alice", "Alice#2024");
    }

    @Test
    public void watermarkWithTheUserNameIsDrawnOverTheWindow() {
        // user name (1) and the custom text (0x80)
        apply("applyWaterMark", ClassParameter.from(int.class, 1), ClassParameter.from(int.class, 0x81),
                ClassParameter.from(String.class, "eTrust"), ClassParameter.from(String.class, "#FF0000"),
                ClassParameter.from(float.class, 0.5f), ClassParameter.from(String.class, "#0000FF"),
                ClassParameter.from(int.class, 1), ClassParameter.from(int.class, 30),
                ClassParameter.from(int.class, 20), ClassParameter.from(int.class, 20), ClassParameter.from(int.class, 14));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        idle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View last = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue("no watermark in " + decor, last instanceof WaterMarkView);
        WaterMarkView mark = (WaterMarkView) last;
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertTrue(mark.markPolicy.getContent(), mark.markPolicy.getContent().contains("alice"));
        assertTrue(mark.columns > 0 && mark.rows > 0);

        apply("applyWaterMark", ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 1),
                ClassParameter.from(String.class, ""), ClassParameter.from(String.class, "#FF0000"),
                ClassParameter.from(float.class, 0.5f), ClassParameter.from(String.class, "#0000FF"),
                ClassParameter.from(int.class, 1), ClassParameter.from(int.class, 30),
                ClassParameter.from(int.class, 20), ClassParameter.from(int.class, 20), ClassParameter.from(int.class, 14));
        idle();
        assertEquals(View.GONE, mark.getVisibility());
    }

    @Test
    public void screenshotBlockSecuresNewWindowsAndLeavesOwnFlagsAlone() {
        // the engine's controller sends screenshot 1 at login
        Activity secured = Robolectric.buildActivity(Activity.class).setup().get();
        idle();
        assertTrue(isSecure(secured));

        apply("applyScreenShot", ClassParameter.from(int.class, 0));
        idle();
        assertFalse(isSecure(secured));
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        controller.create();
        controller.get().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        controller.start().resume().visible();
        idle();
        assertTrue(isSecure(controller.get()));
    }

    @Test
    public void shareGoesToTheChooserOfAllowedAppsAndOtherLaunchesAreRefused() {
        addSendTarget("com.example.mail");
        addSendTarget("com.example.chat");
        apply("applyShareIsolation", ClassParameter.from(int.class, 3),
                ClassParameter.from(String.class, "com.example.mail;"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "report");
        activity.startActivity(send);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareChooserActivity.class.getName(), started.getComponent().getClassName());
        ShareChooserActivity chooser = Robolectric.buildActivity(ShareChooserActivity.class, started).setup().get();
        assertEquals(1, chooser.adapter.getCount());
        assertEquals("com.example.mail", chooser.shareItems.get(0).info.activityInfo.packageName);

        activity.startActivity(new Intent(Intent.ACTION_MAIN).setClassName("com.example.chat", "com.example.chat.Main"));
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareNoChooseActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void copyLongerThanTheAllowedSizeIsRefused() {
        // the engine's controller allows 100 characters
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        String allowed = new String(new char[100]).replace('\0', 'a');
        clipboard.setPrimaryClip(ClipData.newPlainText("t", allowed));
        assertEquals(allowed, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        clipboard.setPrimaryClip(ClipData.newPlainText("t", allowed + "b"));
        assertEquals(allowed, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void copyOnAScreenLongerThanTheAllowedSizeIsRefused() {
        // the screen's own clipboard manager (its locale context), made once the sandbox runs
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("t", new String(new char[101]).replace('\0', 'a')));
        assertFalse(clipboard.hasPrimaryClip());
    }

    @Test
    public void externalStoragePathsGoToTheSafeFolderAndDownloadsToTheInAppDownloader() throws Exception {
        // the engine's controller turns file isolation on at login
        String safeDir = app.getFilesDir().getPath() + "/etrustSafeDir/";
        assertTrue(ShadowFileIsolationSandBox.redirect("/storage/emulated/0/Download/a.txt").startsWith(safeDir));
        LVSDPService.getInstance().addFileIsolationWhiteDir("/storage/emulated/0/Shared/");
        apply("applyFileIsolation", ClassParameter.from(int.class, 1));
        assertEquals("/storage/emulated/0/Shared/b.txt", ShadowFileIsolationSandBox.redirect("/storage/emulated/0/Shared/b.txt"));

        byte[] body = "report body".getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/report.txt", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        List<String> results = new CopyOnWriteArrayList<>();
        LVSDPService.getInstance().setSystemDownloaderManagerListener(new SystemDownloaderManagerListener() {
            @Override
            public void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra) {
            }

            @Override
            public void onProgress(String url, long bytesWritten, long totalSize, long speed) {
            }

            @Override
            public void onResult(Throwable throwable, Uri uri, String path, Extra extra) {
                results.add(throwable == null ? path : "failed " + throwable);
            }

            @Override
            public void onDownloadStatusChanged(Extra extra, int status) {
            }
        });
        try {
            // the native file hook hands a system download over
            File target = new File(safeDir, "Download/report.txt");
            FileIsolationSandBox.getInstance().replaceDownload(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/report.txt", target.getPath());
            AppDriver.await("download result", () -> !results.isEmpty());
            assertEquals(target.getPath(), results.get(0));
            assertEquals("report body", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void userStateBannerAndSimToastShowAndSlideAway() {
        LVSDPService.getInstance().setUseWindowsFloat(true);
        ShadowSettings.setCanDrawOverlays(true);
        AuthService.getInstance().notifyUserState(4);
        idle();
        View banner = overlayWithText(LVSDPService.getInstance().getLanguageType() == 1 ? "Logout by active" : "用户主动下线");
        assertNotNull(banner);
        View toast = ((ViewGroup) banner).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        toast.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        toast.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(banner.getParent());

        AuthService.getInstance().showAntiphishingView("654321");
        idle();
        View simToast = overlayWithText("654321");
        assertNotNull(simToast);
        AuthService.getInstance().destroyAntiphishingView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(simToast.getParent());
    }

    @Test
    public void screenOnAfterMoreThanTwentySecondsOffResetsTheTunnel() {
        // the screen broadcasts reach the receiver AuthClient registered before the sandbox started
        ShadowLog.clear();
        broadcast(Intent.ACTION_SCREEN_OFF);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        broadcast(Intent.ACTION_SCREEN_ON);
        assertFalse(loggedReset());
        broadcast(Intent.ACTION_SCREEN_OFF);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(21));
        broadcast(Intent.ACTION_SCREEN_ON);
        assertTrue(loggedReset());
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        idle();
    }

    /** The engine's onScreenOn, which AuthClient calls to reset the tunnel. */
    private static boolean loggedReset() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("trust_center")) {
            if (item.msg.startsWith("screen on: tunnels reset")) {
                return true;
            }
        }
        return false;
    }

    /** The overlay window holding a text view that shows the text. */
    private static View overlayWithText(String text) {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View view : views) {
            if (view instanceof ViewGroup && containsText((ViewGroup) view, text)) {
                return view;
            }
        }
        return null;
    }

    private static boolean containsText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().contains(text)) {
                return true;
            }
            if (child instanceof ViewGroup && containsText((ViewGroup) child, text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isSecure(Activity activity) {
        Object root = activity.getWindow().getDecorView().getViewRootImpl();
        WindowManager.LayoutParams params = ReflectionHelpers.getField(root, "mWindowAttributes");
        return (params.flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    private void addSendTarget(String packageName) {
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Share";
        info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.nonLocalizedLabel = packageName;
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, info);
    }

    private static void apply(String method, ClassParameter<?>... params) {
        ReflectionHelpers.callInstanceMethod(AuthService.getInstance(), method, params);
    }

    private static void idle() {
        AppDriver.idle();
    }

    private void await(Object event) {
        AppDriver.await(events, event);
    }

}
