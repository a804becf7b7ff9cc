package standin.engine;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.jalvelin.CredentialHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the key devices the native core reaches through their vendor libraries: the SD key
 * (type 1, a microSD card with a crypto chip) and the SIM key (type 2, an applet on the SIM card).
 * Each holds containers (application number, container number) of a sign and an encryption key
 * pair with the certificates the controller's authority issued for them, behind a PIN with a retry
 * count: a wrong PIN counts down, and none left locks the key. The private keys never leave the
 * device; for a login it signs the controller's challenge. What each device holds and whether it
 * is inserted comes from the "keys" section of the controller definition. The core also checks a
 * local SM2 sign/encryption pair of PKCS#12 files the same way.
 */
public final class KeyDevices {
	static final class Container {
		final int app, index;
		final String alg;
		final KeyPair sign, enc;
		final X509Certificate signCert, encCert;

		Container(int app, int index, String alg, String user) throws Exception {
			this.app = app;
			this.index = index;
			this.alg = alg;
			sign = Certificates.keyPair(alg);
			enc = Certificates.keyPair(alg);
			signCert = Certificates.issue(user, sign.getPublic(), true);
			encCert = Certificates.issue(user, enc.getPublic(), false);
		}
	}

	static final class Device {
		final int type;
		final String pin;
		final int maxRetries;
		boolean present;
		int retries;
		final List<Container> containers = new ArrayList<>();

		Device(int type, JSONObject def) {
			this.type = type;
			pin = def.optString("pin");
			maxRetries = def.optInt("retries", 6);
			retries = maxRetries;
			present = def.optBoolean("present");
		}

		String name() {
			return type == 2 ? "SIM key" : "SD key";
		}
	}

	private static final Map<Integer, Device> devices = new HashMap<>();
	/** Key pairs are costly to make: each container of the definition is made once per process. */
	private static final Map<String, Container> made = new HashMap<>();

	private KeyDevices() {
	}

	/** Both devices as the definition describes them (inserted or not, full PIN tries). */
	static synchronized void reset() {
		devices.clear();
	}

	static synchronized Device device(int type) {
		if (devices.isEmpty()) {
			for (int t = 1; t <= 2; t++) {
				JSONObject def = TrustCenter.key(t);
				Device d = new Device(t, def);
				JSONArray list = def.optJSONArray("containers");
				for (int i = 0; list != null && i < list.length(); i++) {
					JSONObject c = list.optJSONObject(i);
					String id = t + ":" + c;
					try {
						if (!made.containsKey(id)) {
							made.put(id, new Container(c.optInt("app"), c.optInt("container"), c.optString("alg", "SM2"),
									c.optString("user")));
						}
					} catch (Exception e) {
						throw new IllegalStateException(e);
					}
					d.containers.add(made.get(id));
				}
				devices.put(t, d);
			}
		}
		return devices.get(type);
	}

	/** The user inserts ("in") or removes the SD key or the SIM card with the SIM key (type 1 or 2). */
	public static synchronized void plug(int type, boolean in) {
		device(type).present = in;
		Log.i(TrustCenter.TAG, device(type).name() + (in ? " inserted" : " removed"));
	}

	/** The authority issues a user's sign and encryption certificates as PKCS#12 files, as an administrator hands them out. */
	public static void issueP12(String user, String alg, String password, File sign, File enc) throws Exception {
		for (File f : new File[] { sign, enc }) {
			KeyPair pair = Certificates.keyPair(alg);
			X509Certificate cert = Certificates.issue(user, pair.getPublic(), f == sign);
			f.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(f)) {
				out.write(Certificates.p12(pair.getPrivate(), cert, password));
			}
		}
	}

	static boolean present(int type) {
		Device d = device(type);
		return d != null && d.present;
	}

	static synchronized boolean hasCerts(int type) {
		return present(type) && !device(type).containers.isEmpty();
	}

	/** 0 PIN right, 1 no key or locked, 3 no PIN given, 4 PIN wrong (a try less). */
	static synchronized int verifyPin(int type, String pin) {
		Device d = device(type);
		if (d == null || !d.present || d.retries == 0) {
			return 1;
		}
		if (pin == null || pin.isEmpty()) {
			return 3;
		}
		if (!d.pin.equals(pin)) {
			d.retries--;
			TrustCenter.log(d.name() + ": wrong PIN, " + d.retries + " tries left");
			return d.retries == 0 ? 1 : 4;
		}
		d.retries = d.maxRetries;
		return 0;
	}

	private static Container container(Device d, int app, int index) {
		for (Container c : d.containers) {
			if (c.app == app && c.index == index) {
				return c;
			}
		}
		return null;
	}

	/**
	 * A login with a key: the PIN opens it, the container's sign key signs the controller's
	 * challenge and the controller checks it against the certificate. The certificate's user, or
	 * null.
	 */
	static synchronized String login(int type, String pin, int app, int index) {
		if (verifyPin(type, pin) != 0) {
			return null;
		}
		Container c = container(device(type), app, index);
		if (c == null) {
			return null;
		}
		try {
			byte[] challenge = Certificates.challenge();
			return Certificates.verifiedCn(c.signCert, challenge, Certificates.sign(c.sign.getPrivate(), challenge));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A login with a local SM2 pair: both files open with their passwords, name the same user and
	 * come from the authority (the encryption one for encryption); the sign key signs the challenge.
	 */
	static String localPair(String signPath, String signPassword, String encPath, String encPassword) {
		KeyStore.PrivateKeyEntry sign = Certificates.keyEntry(signPath, signPassword);
		KeyStore.PrivateKeyEntry enc = Certificates.keyEntry(encPath, encPassword);
		if (sign == null || enc == null) {
			return null;
		}
		try {
			X509Certificate encCert = (X509Certificate) enc.getCertificate();
			encCert.checkValidity();
			encCert.verify(Certificates.authority(Certificates.algorithm(encCert.getPublicKey())).getPublic(), Certificates.BC);
			boolean[] usage = encCert.getKeyUsage();
			if (usage == null || !usage[2]) {
				return null;
			}
			byte[] challenge = Certificates.challenge();
			String cn = Certificates.verifiedCn((X509Certificate) sign.getCertificate(), challenge,
					Certificates.sign(sign.getPrivateKey(), challenge));
			return cn != null && cn.equals(Certificates.cn(encCert.getSubjectX500Principal())) ? cn : null;
		} catch (Exception e) {
			return null;
		}
	}

	/** A new, empty key of this type goes in (a fresh SIM card: no certificates yet, the same PIN). */
	public static synchronized void clear(int type) {
		device(type).containers.clear();
		device(type).present = true;
	}

	/** The SIM key opened by the PIN gets a new SM2 pair, certified for the user, in its first container. */
	static synchronized boolean register(String pin, String user) {
		Device d = device(2);
		if (verifyPin(2, pin) != 0) {
			return false;
		}
		try {
			Container c = new Container(0, 0, "SM2", user);
			d.containers.removeIf(old -> old.app == 0 && old.index == 0);
			d.containers.add(c);
			TrustCenter.log("SIM key: certificates registered for " + user);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** The SIM key drops a container's certificates, after its PIN. */
	static synchronized boolean deleteCert(String pin, int app, int index) {
		Device d = device(2);
		Container c = verifyPin(2, pin) == 0 ? container(d, app, index) : null;
		return c != null && d.containers.remove(c);
	}

	/**
	 * The core copies the certificates of the inserted keys (all, or the SIM key's alone) into the
	 * app's key folders (those CredentialHelper names), one DER file each:
	 * <Prefix>_<SM2|RSA>_<SIGN|ENC>_<app>_<container>.
	 */
	static synchronized void cache(boolean all) {
		for (int type = 1; type <= 2; type++) {
			Device d = device(type);
			if (!all && type != 2) {
				continue;
			}
			TrustCenter.log("cached " + (type == 2 ? "simkey" : "sdkey") + " certificates: " + (d.present ? "present" : "none"));
			if (!d.present) {
				continue;
			}
			String prefix = type == 2 ? "SimKeyCert_" : "SDKeyCert_";
			for (Container c : d.containers) {
				boolean rsa = "RSA".equals(c.alg);
				File dir = new File(type == 2 ? (rsa ? CredentialHelper.simkeyRsaPath : CredentialHelper.simkeySm2Path)
						: (rsa ? CredentialHelper.externalRsaPath : CredentialHelper.externalSm2Path));
				dir.mkdirs();
				String suffix = "_" + c.app + "_" + c.index;
				write(new File(dir, prefix + c.alg + "_SIGN" + suffix), c.signCert);
				write(new File(dir, prefix + c.alg + "_ENC" + suffix), c.encCert);
			}
		}
	}

	private static void write(File file, X509Certificate cert) {
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(cert.getEncoded());
		} catch (IOException | java.security.cert.CertificateEncodingException e) {
			Log.w(TrustCenter.TAG, "cache " + file, e);
		}
	}
}
