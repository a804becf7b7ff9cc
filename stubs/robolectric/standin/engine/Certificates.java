package standin.engine;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;

import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

/**
 * Stand-in for the native core's certificate helpers: reads X.509 files and PKCS#12 stores with
 * java.security and fills the out-arrays the native methods fill (serial, issuer CN, validity).
 */
final class Certificates {
	private Certificates() {
	}

	static X509Certificate fromP12(InputStream in, String password) throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		store.load(in, password == null ? new char[0] : password.toCharArray());
		for (String alias : Collections.list(store.aliases())) {
			if (store.getCertificate(alias) instanceof X509Certificate) {
				return (X509Certificate) store.getCertificate(alias);
			}
		}
		throw new IllegalArgumentException("no certificate in the store");
	}

	static String cn(javax.security.auth.x500.X500Principal principal) throws Exception {
		for (Rdn rdn : new LdapName(principal.getName()).getRdns()) {
			if ("CN".equalsIgnoreCase(rdn.getType())) {
				return rdn.getValue().toString();
			}
		}
		return "";
	}

	/** The subject CN of the certificate in a PKCS#12 file, or null when it does not open. */
	static String subjectCn(String path, String password) {
		try (InputStream in = new FileInputStream(path)) {
			X509Certificate cert = fromP12(in, password);
			cert.checkValidity();
			return cn(cert.getSubjectX500Principal());
		} catch (Exception e) {
			return null;
		}
	}

	/** Fills serial, issuer CN and validity (seconds); 0 on success, -1 when unreadable. */
	static int info(X509Certificate cert, byte[] sn, long[] snLen, byte[] issuer, long[] issuerLen, long[] start,
			long[] end) throws Exception {
		byte[] serial = cert.getSerialNumber().toString(16).getBytes(StandardCharsets.UTF_8);
		byte[] issuerCn = cn(cert.getIssuerX500Principal()).getBytes(StandardCharsets.UTF_8);
		System.arraycopy(serial, 0, sn, 0, Math.min(serial.length, sn.length));
		snLen[0] = Math.min(serial.length, sn.length);
		System.arraycopy(issuerCn, 0, issuer, 0, Math.min(issuerCn.length, issuer.length));
		issuerLen[0] = Math.min(issuerCn.length, issuer.length);
		start[0] = cert.getNotBefore().getTime() / 1000;
		end[0] = cert.getNotAfter().getTime() / 1000;
		return 0;
	}

	static int infoFromFile(String path, byte[] sn, long[] snLen, byte[] issuer, long[] issuerLen, long[] start,
			long[] end) {
		try (InputStream in = new FileInputStream(path)) {
			X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
			return info(cert, sn, snLen, issuer, issuerLen, start, end);
		} catch (Exception e) {
			return -1;
		}
	}

	static int infoFromP12(byte[] p12, String password, byte[] sn, long[] snLen, byte[] issuer, long[] issuerLen,
			long[] start, long[] end, long[] certLen) {
		try {
			X509Certificate cert = fromP12(new ByteArrayInputStream(p12), password);
			// the slot the app reads as the key type: 1 = RSA, 2 = SM2
			certLen[0] = "RSA".equals(cert.getPublicKey().getAlgorithm()) ? 1 : 2;
			return info(cert, sn, snLen, issuer, issuerLen, start, end);
		} catch (Exception e) {
			return -1;
		}
	}
}
