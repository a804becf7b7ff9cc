package standin.engine;

import android.util.Log;

import com.elnerel.etrust.sdk.logic.AuthService;
import com.elnerel.etrust.sdk.logic.CharonVpnService;

import java.math.BigInteger;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowVpnService;

/**
 * Stand-in for the native methods of CharonVpnService (libtrust_charon): it keeps the service
 * and its BuilderAdapter as the IKE daemon does, and bringing a tunnel up hands the interface to
 * the builder (virtual address of the user, routes of the tunnel's NC resource, DNS, MTU) and
 * establishes it, then reports each tunnel through tunnelUpdateStatus on its own thread.
 */
@Implements(CharonVpnService.class)
public class ShadowCharonVpnService extends ShadowVpnService {
	static final int CHILD_SA_UP = 5, IKE_ERROR = 3, CHILD_DISCONNECTED = 7, GENERIC_ERROR = 10;

	private static ExecutorService charon;
	private static volatile boolean initialized;
	private static CharonVpnService service;
	private static CharonVpnService.BuilderAdapter builder;
	private static final Set<String> up = new LinkedHashSet<>();

	@RealObject
	private CharonVpnService realService;

	@Resetter
	public static synchronized void resetCharon() {
		initialized = false;
		service = null;
		builder = null;
		up.clear();
	}

	private static void post(Runnable job) {
		synchronized (ShadowCharonVpnService.class) {
			if (charon == null) {
				charon = Executors.newSingleThreadExecutor(r -> new Thread(r, "charon"));
			}
		}
		charon.execute(() -> {
			try {
				job.run();
			} catch (RuntimeException e) {
				Log.e(TrustCenter.TAG, "charon failed", e);
			}
		});
	}

	@Implementation
	protected void initializeCharon(Object builderAdapter) {
		service = realService;
		builder = (CharonVpnService.BuilderAdapter) builderAdapter;
		up.clear();
		initialized = true;
	}

	@Implementation
	protected boolean isAlreadyInitializeCharon() {
		return initialized;
	}

	@Implementation
	protected void deinitializeCharon() {
		initialized = false;
		builder = null;
		up.clear();
	}

	@Implementation
	protected void upAllTunnels() {
		post(() -> {
			List<String> names = new ArrayList<>();
			for (JSONObject nc : TrustCenter.def().resources("nc")) {
				names.add(nc.optString("name"));
			}
			bringUp(names);
			service.autoStarttunnelsNotifyListeners();
		});
	}

	@Implementation
	protected void upTunnel(String name) {
		post(() -> {
			List<String> names = new ArrayList<>();
			names.add(name);
			bringUp(names);
		});
	}

	@Implementation
	protected void downTunnel(String name) {
		post(() -> {
			up.remove(name);
			service.tunnelUpdateStatus(name, CHILD_DISCONNECTED, true);
		});
	}

	@Implementation
	protected static void getVirtualFlow(long[] recvBytes, long[] sentBytes, long[] recvPkts, long[] sentPkts) {
		recvBytes[0] = flow[0];
		sentBytes[0] = flow[1];
		recvPkts[0] = flow[2];
		sentPkts[0] = flow[3];
	}

	/** What passed the tunnel so far: received bytes, sent bytes, received packets, sent packets. */
	public static final long[] flow = new long[4];

	/** A numeric IPv4 or IPv6 literal as its bytes; anything else (a host name too) gives null. */
	@Implementation
	protected static byte[] parseInetAddressBytes(String address) {
		if (address == null) {
			return null;
		}
		try {
			if (address.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
				byte[] bytes = new byte[4];
				String[] parts = address.split("\\.");
				for (int i = 0; i < 4; i++) {
					int v = Integer.parseInt(parts[i]);
					if (v > 255) {
						return null;
					}
					bytes[i] = (byte) v;
				}
				return bytes;
			}
			if (address.indexOf(':') >= 0 && address.matches("[0-9A-Fa-f:.]+")) {
				return InetAddress.getByName(address).getAddress();
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	/** VPN permission revoked: build the interface again from the last one, else ask again. */
	static void reEstablish() {
		post(() -> {
			if (builder == null || builder.establishNoDns() < 0) {
				AuthService.getInstance().rePrepareVPN();
			}
		});
	}

	private static void bringUp(List<String> names) {
		JSONObject user = TrustCenter.user;
		if (!initialized || builder == null || user == null) {
			for (String name : names) {
				service.tunnelUpdateStatus(name, IKE_ERROR, true);
			}
			return;
		}
		up.addAll(names);
		JSONObject tunnel = TrustCenter.def().root.optJSONObject("tunnel");
		builder.addAddress(user.optString("vip"), 32);
		for (JSONObject nc : TrustCenter.def().resources("nc")) {
			if (up.contains(nc.optString("name"))) {
				routes(nc.optString("routes"), false);
				routes(nc.optString("exclude"), true);
			}
		}
		builder.addDnsServer(tunnel.optString("dns"));
		builder.setMtu(tunnel.optInt("mtu"));
		int fd = builder.establish();
		Log.i(TrustCenter.TAG, "tun established, fd " + fd);
		for (String name : names) {
			service.tunnelUpdateStatus(name, fd >= 0 ? CHILD_SA_UP : GENERIC_ERROR, true);
		}
	}

	/** "a.b.c.d/n", "a-b" and single addresses, comma separated, as SECURED-ROUTES give them. */
	private static void routes(String list, boolean exclude) {
		for (String item : list.split(",")) {
			item = item.trim();
			if (item.isEmpty()) {
				continue;
			}
			boolean v4 = item.indexOf(':') < 0;
			String start = item, end = item;
			int prefix = v4 ? 32 : 128;
			if (item.contains("-")) {
				start = item.substring(0, item.indexOf('-'));
				end = item.substring(item.indexOf('-') + 1);
			} else if (item.contains("/")) {
				start = item.substring(0, item.indexOf('/'));
				prefix = Integer.parseInt(item.substring(item.indexOf('/') + 1));
				end = last(start, prefix);
			}
			if (!exclude && !item.contains("-")) {
				builder.addRoute(start, prefix);
			} else if (!exclude) {
				builder.addRouteByRange(start, end, v4);
			} else {
				builder.addExcludeRouteByRange(start, end, v4);
			}
		}
	}

	private static String last(String address, int prefix) {
		byte[] bytes = parseInetAddressBytes(address);
		int bits = bytes.length * 8;
		BigInteger host = BigInteger.ONE.shiftLeft(bits - prefix).subtract(BigInteger.ONE);
		byte[] raw = new BigInteger(1, bytes).or(host).toByteArray();
		byte[] out = new byte[bytes.length];
		System.arraycopy(raw, Math.max(0, raw.length - out.length), out, Math.max(0, out.length - raw.length),
				Math.min(raw.length, out.length));
		try {
			return InetAddress.getByAddress(out).getHostAddress();
		} catch (Exception e) {
			return address;
		}
	}
}
