/*
 * Handles dialog button clicks for the certificate installer, with action choosing the role: 0
 * submits the PKCS12 password, 1 cancels, and any other value confirms the alias. The password
 * path checks characters and starts an ImportStep. The alias path checks for a duplicate in the
 * certificate database, then checks length and characters. It then writes the PKCS12 bytes into
 * the type's p12 directory, adds a certificate row and finishes the activity. Any failed check
 * reshows the same dialog with an error text rather than closing it.
 */
package app.jalvelin;

import app.dialog.LoadingDialog2;
import app.sdp.db.SdpDatabase;
import app.sdk.KeyType;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.elnerel.etrust.R;
import com.elnerel.etrust.jalvelin.JalveLin;
import com.elnerel.etrust.logic.TrustAccessApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CertInstallClickListener implements View.OnClickListener {
	public final int action;
	public final JalveLin installer;
	public final LoadingDialog2 loadingDialog;

	public CertInstallClickListener(JalveLin installer, LoadingDialog2 dialogStruct, int action) {
		this.action = action;
		this.installer = installer;
		this.loadingDialog = dialogStruct;
	}

	@Override
	public void onClick(View view) {
		switch (this.action) {
			case 0: { // PKCS12 password
				String pwd = loadingDialog.getInput();

				// An empty password skips the pattern check and goes to the import as is.
				if (!pwd.equals("")) {
					// Allows ASCII letters, digits, underscore, hyphen, @ and #; "ab#1" passes, "a
					// b" fails on the space.
					Pattern pattern = Pattern.compile("^[a-zA-Z0-9_\\-@#]+$");
					Matcher matcher = pattern.matcher(pwd);
					if (!matcher.matches()) {
						installer.passwordDialog.setErrorText(installer.getString(R.string.cert_password_invalid));
						installer.passwordDialog.show();
						break;
					}
				}
				InstallStep stepImport = new ImportStep(pwd);
				// Recorded as the installer's pendingStep before running; ImportResultStep clears
				// it once the outcome arrives.
				installer.pendingStep = stepImport;
				stepImport.run(installer);
				break;
			}
			case 1: {
				loadingDialog.dismiss();

				int length = JalveLin.initFlag;

				installer.showMessage(R.string.cert_install_cancelled);

				break;
			}
			default: {
				String certAlias = loadingDialog.getInput();
				if (TextUtils.isEmpty(certAlias)) {
					// cert alias empty warning
					installer.aliasDialog.setErrorText(installer.getString(R.string.cert_alias_empty));
					installer.aliasDialog.show();
				} else {
					CredentialHelper credentialHelper = installer.credentialHelper;

					// check the alias whether exists
					SdpDatabase sdpDb = new SdpDatabase(TrustAccessApp.appContext);
					sdpDb.openDatabase();

					boolean exists = false;

					// Set by parsePkcs12: 1 maps to LOCAL_RSA, 2 to LOCAL_SM2, and any other value
					// leaves keyType null and skips the duplicate query.
					long certType = credentialHelper.certType;

					KeyType sm2CertType = KeyType.LOCAL_SM2;
					KeyType rsaCertType = KeyType.LOCAL_RSA;
					KeyType keyType;

					if (certType == 1L) {
						keyType = rsaCertType;
					}
					else if (certType == 2L) {
						keyType = sm2CertType;
					}
					else {
						keyType = null;
						Log.e("SDP", "Error: cert type is : " + credentialHelper.certType);
					}

					if (keyType != null) {
						String tableName = "sdp_cert_table";
						String[] columns = new String[] {"certname"};
						// The key type ordinal is concatenated into the SQL while the alias is
						// bound as an argument, so the same alias may exist under the other type.
						String where = "certname=? and cert_type=" + keyType.ordinal();
						String[] whereArgs = new String[] {certAlias};
						String groupBy = null;
						String having = null;
						String orderBy = null;
						Cursor cursor = sdpDb.database.query(tableName, columns, where, whereArgs, groupBy, having, orderBy);
						int count = cursor.getCount();
						cursor.close();
						exists = count != 0;
						sdpDb.close();
					}

					if (exists) {
						// warn the cert alias is exists
						installer.aliasDialog.setErrorText(installer.getString(R.string.cert_alias_exists));
						installer.aliasDialog.show();
						return;
					}

					// The 15-character limit matches the maxLength ImportResultStep gives the
					// alias dialog; empty input was already rejected above.
					int length = certAlias.length();
					if ((length < 1) || (length > 15)) {
						// warn the cert alias length incorrect
						installer.aliasDialog.setErrorText(installer.getString(R.string.cert_alias_invalid));
						installer.aliasDialog.show();
						return;
					}

					// Besides ASCII letters, digits, underscore and hyphen, the range u4e00 to
					// u9fa5 admits CJK unified ideographs.
					Pattern p = Pattern.compile("^[a-zA-Z0-9_\\-\\u4e00-\\u9fa5]+$");
					Matcher matcher = p.matcher(certAlias);
					if (matcher.matches() == true) {
						installer.aliasDialog.dismiss();

						credentialHelper.name = certAlias;
						long certType2 = credentialHelper.certType;
						// Type 1 writes under localRsaP12Path and every other type under
						// localSm2P12Path, naming the file by the alias with no extension.
						String parentPath = (certType2 == 1L) ? CredentialHelper.localRsaP12Path : CredentialHelper.localSm2P12Path;
						String filePath = parentPath + File.separator + credentialHelper.name;
						byte[] data = credentialHelper.pkcs12Data;

						try {
							// A failed open or write shows a failure toast and finishes the
							// activity before any database row is added.
							FileOutputStream fileOutputStream = new FileOutputStream(filePath);
							fileOutputStream.write(data);
							fileOutputStream.close();
						} catch (FileNotFoundException unused) {
							Log.e("g", "file not found :" + filePath);
							Toast.makeText(installer, R.string.cert_install_failed, Toast.LENGTH_LONG).show();
							installer.finish();
							return;
						} catch (IOException unused2) {
							Log.e("g", "wirte file failed :" + filePath);
							Toast.makeText(installer, R.string.cert_install_failed, Toast.LENGTH_LONG).show();
							installer.finish();
							return;
						}

						SdpDatabase sdpDb2 = new SdpDatabase(TrustAccessApp.appContext);
						sdpDb2.openDatabase();

						if (certType2 == 1L) {
							keyType = rsaCertType;
						} else if (certType2 == 2L) {
							keyType = sm2CertType;
						} else {
							Log.e("SDP", "Error: cert type is : " + credentialHelper.certType);
							Toast.makeText(installer, R.string.cert_install_failed, Toast.LENGTH_LONG).show();
							installer.finish();
							return;
						}

						SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

						Date date = new Date();
						// notBefore and notAfter are epoch seconds, scaled to Date's milliseconds;
						// 1700000000 becomes 1700000000000.
						date.setTime(credentialHelper.notBefore * 1000L);
						String notBefore = format.format(date);
						date.setTime(credentialHelper.notAfter * 1000L);
						String notAfter = format.format(date);

						// Validity is stored as one "start-end" string in yyyy.MM.dd HH:mm:ss in
						// the device time zone, and the password as a string built from its char
						// array.
						sdpDb2.addCertificate(credentialHelper.name, credentialHelper.subjectName, credentialHelper.issuerName,
								notBefore + "-" + notAfter, keyType, String.valueOf(credentialHelper.password));
						sdpDb2.close();

						Toast.makeText(installer, installer.getString(R.string.cert_installed, installer.credentialHelper.name), Toast.LENGTH_LONG).show();

						// -1 is Activity.RESULT_OK.
						installer.setResult(-1);
						installer.finish();
					} else {
						// warn the cert alias string incorrect
						installer.aliasDialog.setErrorText(installer.getString(R.string.cert_alias_invalid));
						installer.aliasDialog.show();
					}
				}
				break;
			}
		}
	}
}
