package jobs;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;

import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.logic.TrustAccessApp;
import com.elnerel.etrust.ui.InitActivity;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import app.sdp.db.AppSettings;

/** The app started as a user starts it (InitActivity sets the SDK up), then logged in as alice on the engine stand-in. */
final class Session {
    final List<Object> events;
    /** The launcher as the user opened it. */
    final ActivityController<InitActivity> launcher;

    Session() throws Exception {
        this("alice", "Alice#2024");
    }

    Session(String user, String password) throws Exception {
        // a freshly started native core: passwords and terminals as the controller definition has them
        ReflectionHelpers.callStaticMethod(Class.forName("standin.engine.TrustCenter"), "reset");
        AppDriver.freshSdk();
        ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
        Context app = RuntimeEnvironment.getApplication();
        ((TrustAccessApp) app).sdkReady = false;
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        app.getSharedPreferences("preference_key_file_name", Context.MODE_PRIVATE).edit()
                .putBoolean("preference_key_privacy", true)
                .putLong("preference_key_versioncode", info.getLongVersionCode()).commit();
        launcher = Robolectric.buildActivity(InitActivity.class).setup();
        LVSDPService sdk = LVSDPService.getInstance();
        events = AppDriver.recordEvents();
        sdk.setControllerInfo("controller.etrust.test", 443, false, "", "");
        await(LVSDPService.SetControllerInfoRetCode.SETCONTROLLERINFO_SUCCESS);
        AppDriver.passwordLogin(events, user, password);
        events.clear();
        // the VPN consent was given before (Robolectric's default asks for it)
        org.robolectric.shadows.ShadowVpnService.setPrepareResult(null);
    }

    void await(Object event) {
        AppDriver.await(events, event);
    }

    void await(String what, BooleanSupplier condition) {
        AppDriver.await(what, condition);
    }

    static void idle() {
        AppDriver.idle();
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            fail("no view " + Integer.toHexString(id) + " in " + activity);
        }
        AppDriver.tap(view);
    }
}
