package standin.engine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

/**
 * Stand-in for the native core's certificate helpers: reads X.509 files and PKCS#12 stores with
 * java.security and fills the out-arrays the native methods fill (serial, issuer CN, validity).
 * It also plays the controller's certificate authority: RSA and SM2 (sm2p256v1, SM3withSM2, with
 * Bouncy Castle) key pairs, certificates it issues, and the checks of a signature and a chain.
 */
final class Certificates {
	static final Provider BC = new BouncyCastleProvider();
	static final String CA_NAME = "eTrust Test CA";
	private static final SecureRandom random = new SecureRandom();
	/** The authority's key per algorithm ("RSA", "SM2"), made once per process. */
	private static final Map<String, KeyPair> authority = new HashMap<>();

	private Certificates() {
	}

	static String algorithm(PublicKey key) {
		return "RSA".equals(key.getAlgorithm()) ? "RSA" : "SM2";
	}

	static String signatureAlgorithm(PublicKey key) {
		return "RSA".equals(algorithm(key)) ? "SHA256withRSA" : "SM3withSM2";
	}

	/** A new key pair: "SM2" on the curve sm2p256v1, else RSA 2048. */
	static KeyPair keyPair(String alg) throws Exception {
		KeyPairGenerator g;
		if ("SM2".equals(alg)) {
			g = KeyPairGenerator.getInstance("EC", BC);
			g.initialize(new ECGenParameterSpec("sm2p256v1"), random);
		} else {
			g = KeyPairGenerator.getInstance("RSA");
			g.initialize(2048, random);
		}
		return g.generateKeyPair();
	}

	static synchronized KeyPair authority(String alg) throws Exception {
		KeyPair ca = authority.get(alg);
		if (ca == null) {
			ca = keyPair(alg);
			authority.put(alg, ca);
		}
		return ca;
	}

	/** A certificate for CN=cn over the key, issued by the authority: for signing, or for encryption. */
	static X509Certificate issue(String cn, PublicKey key, boolean sign) throws Exception {
		String alg = algorithm(key);
		KeyPair ca = authority(alg);
		AlgorithmIdentifier sigAlg = "RSA".equals(alg)
				? new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE)
				: new AlgorithmIdentifier(GMObjectIdentifiers.sm2sign_with_sm3);
		long now = System.currentTimeMillis();
		V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
		tbs.setSerialNumber(new ASN1Integer(new BigInteger(63, random)));
		tbs.setSignature(sigAlg);
		tbs.setIssuer(new X500Name("CN=" + CA_NAME));
		tbs.setSubject(new X500Name("CN=" + cn));
		tbs.setStartDate(new Time(new Date(now - 86400000L)));
		tbs.setEndDate(new Time(new Date(now + 3650L * 86400000L)));
		tbs.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(key.getEncoded()));
		ExtensionsGenerator ext = new ExtensionsGenerator();
		ext.addExtension(Extension.keyUsage, true,
				new KeyUsage(sign ? KeyUsage.digitalSignature : KeyUsage.keyEncipherment | KeyUsage.dataEncipherment));
		tbs.setExtensions(ext.generate());
		TBSCertificate t = tbs.generateTBSCertificate();
		byte[] signature = sign(ca.getPrivate(), t.getEncoded(ASN1Encoding.DER));
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(t);
		v.add(sigAlg);
		v.add(new DERBitString(signature));
		return x509(new DERSequence(v).getEncoded(ASN1Encoding.DER));
	}

	static X509Certificate x509(byte[] der) throws Exception {
		return (X509Certificate) CertificateFactory.getInstance("X.509", BC).generateCertificate(new ByteArrayInputStream(der));
	}

	static byte[] sign(PrivateKey key, byte[] data) throws Exception {
		Signature s = Signature.getInstance("RSA".equals(key.getAlgorithm()) ? "SHA256withRSA" : "SM3withSM2", BC);
		s.initSign(key);
		s.update(data);
		return s.sign();
	}

	/**
	 * The controller's check of a certificate login: the certificate is valid, issued by the
	 * authority, meant for signing, and the signature over the challenge is the certificate key's.
	 * Answers the certificate's CN, or null.
	 */
	static String verifiedCn(X509Certificate cert, byte[] challenge, byte[] signature) {
		try {
			cert.checkValidity();
			cert.verify(authority(algorithm(cert.getPublicKey())).getPublic(), BC);
			boolean[] usage = cert.getKeyUsage();
			if (usage == null || !usage[0]) {
				return null;
			}
			Signature s = Signature.getInstance(signatureAlgorithm(cert.getPublicKey()), BC);
			s.initVerify(cert.getPublicKey());
			s.update(challenge);
			return s.verify(signature) ? cn(cert.getSubjectX500Principal()) : null;
		} catch (Exception e) {
			return null;
		}
	}

	static byte[] challenge() {
		byte[] c = new byte[32];
		random.nextBytes(c);
		return c;
	}

	/** A PKCS#12 store of one key and its certificate under the password. */
	static byte[] p12(PrivateKey key, X509Certificate cert, String password) throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12", BC);
		store.load(null, null);
		store.setKeyEntry("key", key, password.toCharArray(), new Certificate[] { cert });
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		store.store(out, password.toCharArray());
		return out.toByteArray();
	}

	/** The key entry of a PKCS#12 file (RSA or SM2), or null when it does not open with the password. */
	static KeyStore.PrivateKeyEntry keyEntry(String path, String password) {
		try (InputStream in = new FileInputStream(path)) {
			KeyStore store = KeyStore.getInstance("PKCS12", BC);
			char[] pw = password == null ? new char[0] : password.toCharArray();
			store.load(in, pw);
			for (String alias : Collections.list(store.aliases())) {
				if (store.isKeyEntry(alias)) {
					return (KeyStore.PrivateKeyEntry) store.getEntry(alias, new KeyStore.PasswordProtection(pw));
				}
			}
		} catch (Exception e) {
			return null;
		}
		return null;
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
			X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509", BC).generateCertificate(in);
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
