/*
 * Holds the certificate being installed and the fixed storage directories under the app's files
 * directory. The constructor creates the local RSA, SM2 and temporary directories. It then copies
 * each intent extra into extras as a byte array, keeping the name extra apart. parsePkcs12 hands
 * the PKCS12 extra and a password to LVSDPService, and stores the parsed fields only on a zero
 * return. CertInstallClickListener then writes those fields to disk and to the database.
 */
package app.jalvelin;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.elnerel.etrust.logic.TrustAccessApp;
import com.elnerel.etrust.sdk.LVSDPService;

import java.io.File;
import java.util.HashMap;

public final class CredentialHelper {
	public String subjectName;
	/**
	 * notBefore and notAfter are epoch seconds from the parse; callers multiply by 1000 before
	 * formatting.
	 */
	public long notAfter;
	public long notBefore;
	public String issuerName;
	public char[] password;
	/**
	 * 1 means RSA and 2 means SM2 as mapped by CertInstallClickListener; it stays 0 until
	 * parsePkcs12 succeeds.
	 */
	public long certType;
	public String name;

	public static final String localSm2P12Path;

	public static final String localTmpPath;

	public static final String externalSm2Path;

	public static final String simkeyPath;

	public static final String sansecRsaPath;


	public static final String externalRsaPath;

	public static final String localSm2PwdPath;

	public static final String externalCertsPath;
	public static final String localRsaPwdPath;
	public static final String sansecShieldPath;
	public static final String sansecSm2Path;
	public static final String simkeyRsaPath;
	public static final String simkeySm2Path;
	public static final String localRsaP12Path;
	public byte[] pkcs12Data;

		static {
		// Runs once on class load and needs TrustAccessApp.appContext already set; with files dir
		// /data/x/files, localRsaP12Path is /data/x/files/certs/local/rsa/p12.
		String path = TrustAccessApp.appContext.getFilesDir().getAbsolutePath() + File.separator
				+ "certs/local/rsa" + File.separator + "p12";
		localRsaP12Path = path;
		localRsaPwdPath = TrustAccessApp.appContext.getFilesDir().getAbsolutePath() + File.separator
				+ "certs/local/rsa" + File.separator + "p12pwd";
		localSm2P12Path = TrustAccessApp.appContext.getFilesDir().getAbsolutePath() + File.separator
				+ "certs/local/sm2" + File.separator + "p12";
		localSm2PwdPath = TrustAccessApp.appContext.getFilesDir().getAbsolutePath() + File.separator
				+ "certs/local/sm2" + File.separator + "p12pwd";
		externalCertsPath = TrustAccessApp.appContext.getFilesDir().getAbsolutePath() + File.separator
				+ "certs/external";
		externalRsaPath = TrustAccessApp.appContext.getFilesDir().getAbsolutePath() + File.separator
				+ "certs/external/rsa";
		externalSm2Path = TrustAccessApp.appContext.getFilesDir().getAbsolutePath() + File.separator
				+ "certs/external/sm2";
		sansecShieldPath = TrustAccessApp.appContext.getFilesDir().getAbsolutePath() + File.separator
				+ "certs/sansec_mobile_shield";
		sansecRsaPath = TrustAccessApp.appContext.getFilesDir().getAbsolutePath() + File.separator
				+ "certs/sansec_mobile_shield/rsa";
		sansecSm2Path = TrustAccessApp.appContext.getFilesDir().getAbsolutePath() + File.separator
				+ "certs/sansec_mobile_shield/sm2";
		simkeyPath = TrustAccessApp.appContext.getFilesDir().getAbsolutePath() + File.separator
				+ "certs/simkey";
		simkeyRsaPath = TrustAccessApp.appContext.getFilesDir().getAbsolutePath() + File.separator
				+ "certs/simkey/rsa";
		simkeySm2Path = TrustAccessApp.appContext.getFilesDir().getAbsolutePath() + File.separator
				+ "certs/simkey/sm2";
		localTmpPath = TrustAccessApp.appContext.getFilesDir().getAbsolutePath() + File.separator
				+ "certs/local/tmp";
	}

	/**
	 * Maps each extra key to its byte array, or to null when that extra holds another type;
	 * parsePkcs12 reads the PKCS12 key.
	 */
	public HashMap extras;

	public CredentialHelper(Intent intent) {
		certType = 0;
		extras = new HashMap();
		name = "";

		// Directories are created before the extras check, so they exist even when the intent
		// carries no extras.
		File file = new File(localRsaP12Path);
		if (!file.exists())
			file.mkdirs();
		file = new File(localSm2P12Path);
		if (!file.exists())
			file.mkdirs();
		file = new File(localTmpPath);
		if (!file.exists())
			file.mkdirs();
		Bundle bundle;
		{
			bundle = intent.getExtras();
			if (bundle == null)
				return;
		}
		{
			String name = bundle.getString("name");
			// Removing name first keeps it out of extras and out of the logged count.
			bundle.remove("name");
			if (name != null)
				this.name = name;

			Log.d("CredentialHelper", "# extras: " + bundle.size());
			for (String next : bundle.keySet()) {
				byte[] extra = bundle.getByteArray(next);
				Log.d("CredentialHelper",
						"   " + next + ": " + (extra == null ? -1 : extra.length));
				extras.put(next, extra);
			}
		}
	}

	public boolean parsePkcs12(String str) {
		boolean check_pass = false;

		byte[] p12Buffer = (byte[]) extras.get("PKCS12");
		// Fixed 1024-byte buffers receive the names, and the one-element arrays act as
		// out-parameters for lengths, dates and type.
		byte[] subjectName = new byte[1024];

		long[] subjectNameLen = new long[1];
		byte[] issuerNameBuff = new byte[1024];
		long[] issuerNameLen = new long[1];
		long[] notBefore = new long[1];
		long[] notAfter = new long[1];
		long[] certType = new long[1];

		check_pass = LVSDPService.getInstance().pkcs12ParseByStream(p12Buffer, str, subjectName, subjectNameLen,
				issuerNameBuff, issuerNameLen, notBefore, notAfter, certType, localTmpPath) == 0;

		if (check_pass) {
			this.certType = certType[0];
			this.pkcs12Data = (byte[]) extras.get("PKCS12");
			this.password = str.toCharArray();
			// Names are decoded with the default charset over the reported length; a length above
			// 1024 throws here.
			this.subjectName = new String(subjectName, 0, (int) subjectNameLen[0]);
			this.issuerName = new String(issuerNameBuff, 0, (int) issuerNameLen[0]);
			this.notBefore = notBefore[0];
			this.notAfter = notAfter[0];
		}
		return check_pass;
	}

	/**
	 * Leaves every field at its default, with no extras map and no directories created.
	 */
	public CredentialHelper() {
	}
}
