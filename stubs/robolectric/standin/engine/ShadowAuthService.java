package standin.engine;

import android.content.Context;

import com.elnerel.etrust.sdk.data.profile.TerminalRegisterInfo;
import com.elnerel.etrust.sdk.logic.AuthService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the native methods of AuthService (libtrust_center): each one is answered by the
 * plain native core in TrustCenter. Natives not listed here (setters the core only stores, log
 * paths, polling stops) keep Robolectric's default no-op body.
 */
@Implements(AuthService.class)
public class ShadowAuthService {

	@Resetter
	public static void reset() {
		TrustCenter.reset();
	}

	@Implementation
	protected static void setControllerInfo(String controller, int port, boolean spa, String seed, String seedPassword) {
		TrustCenter.setControllerInfo(controller, port, spa, seed, seedPassword);
	}

	@Implementation
	protected boolean commonAuth(int authType, boolean start, boolean end, boolean retryable, Object[] params) {
		return TrustCenter.commonAuth(authType, end, params);
	}

	@Implementation
	protected void userLogout() {
		TrustCenter.logout();
	}

	@Implementation
	protected static void sharedLoginGetIntergration() {
		TrustCenter.sharedLogin();
	}

	@Implementation
	protected static void getSsoTicket(String name, String cmd, String mapid) {
		TrustCenter.ssoTicket(name, cmd, mapid);
	}

	@Implementation
	protected static void scanControllerQrCodeParse(String qrCode) {
		TrustCenter.scanControllerQr(qrCode);
	}

	@Implementation
	protected static boolean checkSpaToGatewayByName(String gateway) {
		TrustCenter.checkSpa(gateway);
		return true;
	}

	@Implementation
	protected static void reEstablishTun() {
		ShadowCharonVpnService.reEstablish();
	}

	@Implementation
	protected static boolean signcertCheck(Context context) {
		return true;
	}

	@Implementation
	protected static int getSandBoxEnable() {
		return TrustCenter.def().root.has("sandbox") ? 1 : 0;
	}

	@Implementation
	protected static void setHardId(String hardId) {
		TrustCenter.hardId = hardId;
	}

	@Implementation
	protected static void setSdkLogPath(String path) {
		TrustCenter.logPath = path;
	}

	@Implementation
	protected static boolean checkUserIsolator() {
		return TrustCenter.isolated;
	}

	@Implementation
	protected static boolean checkNeedGetTerminalInfo() {
		return TrustCenter.user != null && TrustCenter.user.optBoolean("collectTerminal");
	}

	@Implementation
	protected static int getAutoConnectResourceType() {
		JSONObject auto = TrustCenter.user == null ? null : TrustCenter.user.optJSONObject("autoConnect");
		return auto == null ? 0 : auto.optInt("type");
	}

	@Implementation
	protected static String getAutoConnectResourceName(int type) {
		JSONObject auto = TrustCenter.user == null ? null : TrustCenter.user.optJSONObject("autoConnect");
		return auto != null && auto.optInt("type") == type ? auto.optString("name") : null;
	}

	@Implementation
	protected static String getHardId() {
		return TrustCenter.hardId;
	}

	@Implementation
	protected static void setSessionNameValue(String name, String value) {
		TrustCenter.cookieName = name;
		TrustCenter.cookieValue = value;
	}

	@Implementation
	protected static String getCookieName() {
		return TrustCenter.sessionId == null ? null : "ETRUST_SESSION";
	}

	@Implementation
	protected static String getCookieValue() {
		return TrustCenter.sessionId;
	}

	@Implementation
	protected static boolean checkSeed(String seed, String seedPassword) {
		return TrustCenter.checkSeed(seed, seedPassword);
	}

	@Implementation
	protected static byte[] getVerifyCodeImage() {
		return TrustCenter.imageGif;
	}

	@Implementation
	protected static int getVerifyCodeLength() {
		return TrustCenter.def().root.optInt("verifyCodeLength");
	}

	@Implementation
	protected static long getSmsTimeout() {
		return TrustCenter.def().root.optLong("smsTimeout");
	}

	@Implementation
	protected static int getSimQuickAuthWaittime() {
		return 60;
	}

	@Implementation
	protected static String getSendtoPhonenumber() {
		String p = TrustCenter.smsPhone;
		return p == null || p.length() < 7 ? p : p.substring(0, 3) + "****" + p.substring(p.length() - 4);
	}

	@Implementation
	protected static String getMultiAuthLoginName() {
		return TrustCenter.pending == null ? null : TrustCenter.pending.optString("name");
	}

	@Implementation
	protected static String getUserName() {
		return TrustCenter.user == null ? null : TrustCenter.user.optString("name");
	}

	@Implementation
	protected static String getUserGroup() {
		return TrustCenter.user == null ? null : TrustCenter.user.optString("group");
	}

	@Implementation
	protected static String getUserPhoneNumber() {
		return TrustCenter.user == null ? null : TrustCenter.user.optString("phone");
	}

	@Implementation
	protected static String getMobileTokenPhone() {
		return getUserPhoneNumber();
	}

	@Implementation
	protected static String getLocalIpByConnect() {
		return TrustCenter.controller == null ? null : "127.0.0.1";
	}

	@Implementation
	protected static boolean checkDetectedGateway() {
		return TrustCenter.user != null;
	}

	@Implementation
	protected static boolean checkDetectingGateway() {
		return TrustCenter.detecting;
	}

	@Implementation
	protected static void onScreenOn() {
		TrustCenter.screenOn();
	}

	@Implementation
	protected static void networkChangedNotify(boolean connected, int networkType) {
		TrustCenter.networkChanged(connected, networkType);
	}

	@Implementation
	protected static void cacheExternalCerts() {
		TrustCenter.cacheKeyCerts(1);
	}

	@Implementation
	protected static void cacheSimkeyCerts() {
		TrustCenter.cacheKeyCerts(2);
	}

	@Implementation
	protected static boolean checkResourceAvailableByIpPort(String ipAndPort, int len) {
		if (TrustCenter.user == null || ipAndPort == null) {
			return false;
		}
		for (JSONObject r : TrustCenter.def().resources("tcpudp")) {
			if (ipAndPort.equals(r.optString("addr") + ":" + r.optString("port"))) {
				return true;
			}
		}
		return false;
	}

	@Implementation
	protected static ArrayList<TerminalRegisterInfo> getTerminalRegisterInfo() {
		ArrayList<TerminalRegisterInfo> list = new ArrayList<>();
		JSONArray fields = TrustCenter.def().root.optJSONArray("registerFields");
		for (int i = 0; fields != null && i < fields.length(); i++) {
			JSONObject f = fields.optJSONObject(i);
			list.add(new TerminalRegisterInfo(f.optString("name"), f.optString("type"), f.optInt("inputCount"),
					f.optString("value"), f.optString("required")));
		}
		return list;
	}

	@Implementation
	protected static String getQrcodeUUID(String qr) {
		Map<String, String> f = TrustCenter.qrFields(qr, "qrlogin");
		return f == null ? null : f.get("uuid");
	}

	@Implementation
	protected static String getQrcodeBase64QrCode() {
		// The text the login screen draws as a QR code (UiTaskRunnable) and another device's scan
		// hands back to getQrcodeUUID.
		return TrustCenter.qrUuid == null ? null : "etrust://qrlogin?uuid=" + TrustCenter.qrUuid;
	}

	@Implementation
	protected static String getResourceRedirectUrl(String url, int type) {
		return TrustCenter.redirectUrl(url, type);
	}

	@Implementation
	protected static String decodeResourceCmd(String cmd) {
		return cmd;
	}

	@Implementation
	protected static String getSoftwareUpdateVersionXml() {
		return TrustCenter.versionXml();
	}

	@Implementation
	protected static String getSoftwareUpdateVersionName() {
		return TrustCenter.def().root.optJSONObject("update").optString("versionName");
	}

	@Implementation
	protected static byte[] getSoftwareUpdateApkStream() {
		return TrustCenter.apk;
	}

	@Implementation
	protected static boolean aesCbcEncry(byte[] output, int[] outputLen, byte[] input, boolean encrypt) {
		try {
			byte[] out = TrustCenter.def().aes(input, encrypt);
			System.arraycopy(out, 0, output, 0, out.length);
			outputLen[0] = out.length;
			return true;
		} catch (Exception e) {
			outputLen[0] = 0;
			return false;
		}
	}

	@Implementation
	protected static int getCertInfoByCertPath(String certPath, byte[] sn, long[] snLen, byte[] issuer,
			long[] issuerLen, long[] start, long[] end) {
		return Certificates.infoFromFile(certPath, sn, snLen, issuer, issuerLen, start, end);
	}

	@Implementation
	protected static int getCertInfoBypkcs12Stream(byte[] p12, String password, byte[] sn, long[] snLen,
			byte[] issuer, long[] issuerLen, long[] start, long[] end, long[] certLen, String pin) {
		return Certificates.infoFromP12(p12, password, sn, snLen, issuer, issuerLen, start, end, certLen);
	}

	@Implementation
	protected static boolean checkExternalKeyExist(int type) {
		return KeyDevices.present(type);
	}

	@Implementation
	protected static boolean checkSimKeyCertExist() {
		return KeyDevices.hasCerts(2);
	}

	@Implementation
	protected static byte[] getExternalKeyDeviceNameList() {
		JSONArray devices = TrustCenter.key(1).optJSONArray("devices");
		StringBuilder names = new StringBuilder();
		for (int i = 0; devices != null && i < devices.length(); i++) {
			names.append(devices.optString(i)).append(';');
		}
		return names.toString().getBytes(StandardCharsets.UTF_8);
	}

	@Implementation
	protected static int setExternalKeyConfig(String devName, String certpath, String password) {
		return new String(getExternalKeyDeviceNameList(), StandardCharsets.UTF_8).contains(devName + ";") ? 0 : -1;
	}

	@Implementation
	protected static int verifyKeyPin(int type, int index, String password) {
		return TrustCenter.verifyKeyPin(type, index, password);
	}

	@Implementation
	protected static boolean deleteSimkeyCert(String pin, int type, int index) {
		return KeyDevices.deleteCert(pin, type, index);
	}
}
