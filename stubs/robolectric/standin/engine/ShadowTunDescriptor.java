package standin.engine;

import android.os.ParcelFileDescriptor;

import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowParcelFileDescriptor;

/**
 * Stand-in for the kernel side of ParcelFileDescriptor.detachFd(): the JVM does not let the raw
 * descriptor number out of java.io.FileDescriptor (nor close it without opening java.io), so
 * detaching leaves the Java end to the new owner and hands out a descriptor number of its own, as
 * the VPN interface (ShadowVpnServiceBuilder) needs.
 * Everything else is Robolectric's own ParcelFileDescriptor shadow.
 */
@Implements(ParcelFileDescriptor.class)
public class ShadowTunDescriptor extends ShadowParcelFileDescriptor {
	private static final AtomicInteger next = new AtomicInteger(100);

	@Implementation
	protected int detachFd() {
		return next.getAndIncrement();
	}
}
