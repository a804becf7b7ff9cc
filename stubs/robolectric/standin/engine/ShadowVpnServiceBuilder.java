package standin.engine;

import android.net.LinkAddress;
import android.net.RouteInfo;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the system's VPN service behind VpnService.Builder.establish(): the device grants
 * the interface (a pipe stands in for the TUN descriptor) and keeps the configuration the app
 * established, which is what the system would route.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {
	/** The last interface established: addresses, routes, DNS servers, MTU. */
	public static volatile Established last;

	public static final class Established {
		public final List<LinkAddress> addresses;
		public final List<RouteInfo> routes;
		public final List<String> dnsServers;
		public final int mtu;

		Established(List<LinkAddress> addresses, List<RouteInfo> routes, List<String> dnsServers, int mtu) {
			this.addresses = addresses;
			this.routes = routes;
			this.dnsServers = dnsServers;
			this.mtu = mtu;
		}
	}

	@RealObject
	private VpnService.Builder real;

	@Resetter
	public static void reset() {
		last = null;
	}

	/** Android parses the literal with a libcore call the JVM lacks; the same numeric parse here. */
	@Implementation
	protected VpnService.Builder addDnsServer(String address) throws java.net.UnknownHostException {
		byte[] bytes = ShadowCharonVpnService.parseInetAddressBytes(address);
		if (bytes == null) {
			throw new IllegalArgumentException("Bad address");
		}
		return real.addDnsServer(java.net.InetAddress.getByAddress(bytes));
	}

	@Implementation
	protected ParcelFileDescriptor establish() throws java.io.IOException {
		Object config = ReflectionHelpers.getField(real, "mConfig");
		List<String> dns = ReflectionHelpers.getField(config, "dnsServers");
		last = new Established(new ArrayList<>(ReflectionHelpers.<List<LinkAddress>>getField(real, "mAddresses")),
				new ArrayList<>(ReflectionHelpers.<List<RouteInfo>>getField(real, "mRoutes")),
				dns == null ? new ArrayList<>() : new ArrayList<>(dns),
				ReflectionHelpers.<Integer>getField(config, "mtu"));
		return ParcelFileDescriptor.createPipe()[0];
	}
}
