package com.cmic.simidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.cmic.simidl.android.AndroidConfigure;
import com.cmic.simidl.core.ISimDevice;
import com.cmic.simidl.kit.ISimpleDeviceInterface;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSecureElementService;

import app.hex.HexCodec;

/** Jobs G1/G2: the SimIDL device over OMAPI (Robolectric's secure-element service) and SimIDLProvider. */
@RunWith(RobolectricTestRunner.class)
public class SimIdlChannelTest {
    private static final String AID = "A0000003330101";

    private ShadowSecureElementService.MockApplet applet;
    private final ExecutorService caller = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        applet = new ShadowSecureElementService.MockApplet("SIM1", HexCodec.fromHexString(AID));
        ShadowSecureElementService.addMockApplet(applet);
        AndroidConfigure.install(app, null, false);
    }

    @After
    public void tearDown() {
        SimIDL.getDefaultSimDevice().destroy();
        ShadowSecureElementService.reset();
        caller.shutdownNow();
    }

    /** Runs off the main thread, as the device demands, while the main looper delivers the service binding. */
    private <T> T offMain(Callable<T> call) throws Exception {
        Future<T> future = caller.submit(call);
        while (!future.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return future.get();
    }

    @Test
    public void executeSendsApduToAppletAndReturnsItsAnswer() throws Exception {
        applet.addApduResponse(HexCodec.fromHexString("6F0A9000"));
        ISimpleDeviceInterface device = SimIDL.getDefaultSimDevice().create(ISimpleDeviceInterface.class);
        device.configAID(AID);

        String answer = offMain(() -> device.execute("80CA00FE02DF20"));

        assertEquals("6F0A9000", answer);
        assertEquals("80CA00FE02DF20", HexCodec.toHexString(applet.getAdpuRequests().get(0)).toUpperCase());
        assertTrue(SimIDL.getDefaultSimDevice().isConnected());
    }

    @Test
    public void answer61xxIsFetchedWithGetResponse() throws Exception {
        applet.addApduResponse(HexCodec.fromHexString("AABB6102"));
        applet.addApduResponse(HexCodec.fromHexString("CCDD9000"));
        ISimpleDeviceInterface device = SimIDL.getDefaultSimDevice().create(ISimpleDeviceInterface.class);
        device.configAID(AID);

        assertEquals("AABBCCDD9000", offMain(() -> device.execute("80CA00FE00")));
        assertEquals("00C0000002", HexCodec.toHexString(applet.getAdpuRequests().get(1)).toUpperCase());
    }

    @Test
    public void requestCloseClosesTheOpenChannel() throws Exception {
        ISimDevice simDevice = SimIDL.getDefaultSimDevice();
        offMain(() -> {
            simDevice.connect(AID);
            return 0;
        });
        assertTrue(simDevice.isConnected());

        Bundle reply = RuntimeEnvironment.getApplication().getContentResolver()
                .call(Uri.parse("content://com.elnerel.etrust.simidl.provider"), "requestClose", null, null);

        assertTrue(reply.getBoolean("realClose"));
        assertFalse(simDevice.isConnected());
    }
}
