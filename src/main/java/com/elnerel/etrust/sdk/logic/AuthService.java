/*
 * Connects a native authentication engine to the Java side of the SDK. Static and instance native
 * methods send requests into the engine. The public instance methods take state codes, profile
 * fields, XML and DNS buffers and turn them into AuthStateManager states, ControllerProfile data
 * and LVSDPService listener calls. The class also shows and removes the SIM dynamic-code
 * notification and overlay, restarts the VPN tunnel, and builds sandbox policies for
 * SandboxHolder. A single shared WaterMarkPolicy.Builder and a main-thread handler keep the
 * watermark text refreshing every 30 seconds until it is disabled or the sandbox is restored.
 */
package com.elnerel.etrust.sdk.logic;

import channelcompat.NotificationChannelHelper;

import notificationcompat.ExpandedTextStyle;
import notificationcompat.NotificationCompatBuilder;

import app.compat.ColorCompat;

import android.animation.ObjectAnimator;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.LVSDPService.SetControllerInfoRetCode;
import com.elnerel.etrust.sdk.R;
import com.elnerel.etrust.sdk.ProfileXmlParser;
import com.elnerel.etrust.sdk.DebugLog;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;
import com.elnerel.etrust.sdk.data.profile.GatewayProfile;
import com.elnerel.etrust.sdk.data.profile.Globalconfig;
import com.elnerel.etrust.sdk.data.profile.Portalconfig.MobileTokenType;
import com.elnerel.etrust.sdk.data.profile.TerminalInfo;
import com.elnerel.etrust.sdk.data.profile.TerminalRegisterInfo;
import com.elnerel.etrust.sdk.logic.AuthStateManager.AuthState;
import com.elnerel.etrust.sdk.StringBuilderFactory;
import com.elnerel.etrust.sdk.AuthTypeMapper;
import com.elnerel.etrust.sdk.AuthRequest;
import com.elnerel.etrust.sdk.DeviceInfoRequest;
import com.elnerel.etrust.sdk.sandbox.policy.ClipboardPolicy;
import com.elnerel.etrust.sdk.sandbox.policy.FileIsolationPolicy;
import com.elnerel.etrust.sdk.sandbox.policy.Policy;
import com.elnerel.etrust.sdk.sandbox.policy.PolicyManger;
import com.elnerel.etrust.sdk.sandbox.policy.ScreenShotPolicy;
import com.elnerel.etrust.sdk.sandbox.policy.ShareIsolationPolicy;
import com.elnerel.etrust.sdk.sandbox.policy.WaterMarkPolicy;
import com.elnerel.etrust.sdk.TerminalCollectInfoAuth;
import com.elnerel.etrust.sdk.WatermarkTextBuilder;
import com.elnerel.etrust.sdk.SandboxHolder;
import com.elnerel.etrust.sdk.ContextHolder;
import com.elnerel.etrust.sdk.FloatingViewDismisser;
import com.elnerel.etrust.sdk.NotificationHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Usually reached through the getInstance singleton. It implements UserStateListener so that the
 * constructor can register it to clear tunnel errors whenever the user goes offline.
 */
public class AuthService implements AuthStateManager.UserStateListener {
	private static final String TAG = "AuthService";
	/**
	 * Created lazily by getInstance. The constructor is public, so any other instance built
	 * directly also registers its own user-state listener.
	 */
	private static AuthService mSignleInstance = null;

	public static native void setControllerInfo(String controller, int port, boolean ssl_enable, String product_name,
			String seed);

	public static native void stopSimQuickPolling();

	public static native void reEstablishTun();

	/**
	 * Thin public wrapper that only delegates to the private native cancel method.
	 */
	public static void cancelSoftwareUpdateDownload() {
		cancelSoftwareUpdateDownloadNative();
	}

	/**
	 * The single native entry used by startAuth for every stage except logout; the flags and
	 * params come straight from the AuthRequest fields.
	 */
	private native boolean commonAuth(int authType, boolean start, boolean end, boolean retryable,
			Object[] params);

	private static native void cancelSoftwareUpdateDownloadNative();

	public static native String getSoftwareUpdateVersionXml();

	public static native byte[] getSoftwareUpdateApkStream();

	public static native String getSoftwareUpdateVersionName();

	public static native void sharedLoginGetIntergration();

	private native void userLogout();

	public static native String getHardId();

	public static native void setHardId(String hardId);

	public static native void setAccessModeUseTCP();

	public static native void setAccessModeUseNc(boolean need_trust_cert);

	public static native void setLanguageType(int type);

	public static native void setHost(String host);

	public static native void setSdkUseSandbox(boolean useSandbox);

	public static native void setSdkFileDirsAndPackageInfo(String filesDir, String domainJsonDir, String packageName,
			int versionCode, String versionName);

	public static native String getLocalIpByConnect();

	public static native void setSdkLogPath(String logName);

	public static native void cacheExternalCerts();

	public static native void cacheSimkeyCerts();

	public static native String getQrcodeUUID(String c_controller);

	public static native String getQrcodeBase64QrCode();

	public static native void scanControllerQrCodeParse(String qrCode);

	public static native void getSsoTicket(String seed, String user_name, String appId);

	public static native boolean checkResourceAvailableByIpPort(String ipAndPort, int byte_len);

	public static native boolean checkDetectingGateway();

	public static native boolean checkDetectedGateway();

	public static native boolean checkSpaToGatewayByName(String resName);

	public static native boolean checkSeed(String controller, String seed);

	public static native void simShieldStopThread();

	public static native String getMobileTokenPhone();

	public static native boolean checkNeedGetTerminalInfo();

	public static native void setUseForApp(boolean useForApp);

	public static native ArrayList<TerminalRegisterInfo> getTerminalRegisterInfo();

	public static native void setUseGuomi(int use);

	public static native boolean checkUserIsolator();

	public static native String getUserName();

	public static native String getUserGroup();

	public static native String getUserPhoneNumber();

	public static native String getCookieName();

	public static native String getCookieValue();

	public static native void setSessionNameValue(String name, String value);

	public static native boolean checkSimKeyCertExist();

	public static native byte[] getExternalKeyDeviceNameList();

	public static native int setExternalKeyConfig(String devName, String certpath, String password);

	public static native int clearExternalKeyConfig();

	public static native int verifyKeyPin(int type, int index, String password);

	public static native boolean checkExternalKeyExist(int index);

	public static native boolean deleteSimkeyCert(String cert, int type, int index);

	public static native String getAutoConnectResourceName(int type);

	public static native int getAutoConnectResourceType();

	public static native String getResourceRedirectUrl(String url, int nPort);

	public static native String decodeResourceCmd(String cmd);

	public static native String getMultiAuthLoginName();

	public static native String getSendtoPhonenumber();

	public static native int getSimQuickAuthWaittime();

	public static native long getSmsTimeout();

	public static native byte[] getVerifyCodeImage();

	public static native int getVerifyCodeLength();

	public static native void networkChangedNotify(boolean connected, int networkType);

	/**
	 * The native overload writes into a fixed 1024-byte buffer and puts the byte count into
	 * outputLen[0]. This wrapper copies exactly that many bytes into a right-sized array. The
	 * result length depends only on outputLen[0], which starts at 0, so if the native side writes
	 * no count the method returns an empty array.
	 */
	public static byte[] aesCbcEncry(byte[] poildata, boolean encrypt) {
		byte[] output = new byte[1024];
		int[] outputLen = new int[1];
		aesCbcEncry(output, outputLen, poildata, encrypt);
		int len = outputLen[0];
		byte[] result = new byte[len];
		System.arraycopy(output, 0, result, 0, len);
		return result;
	}

	public static native boolean aesCbcEncry(byte[] output, int[] outputLen, byte[] poildata, boolean encrypt);
	public static native int getCertInfoByCertPath(String certPath, byte[] ucSn, long[] sn_len, byte[] ucIssuerCN,
			long[] IssuerCN_len, long[] start_time, long[] end_time);

	public static native int getCertInfoBypkcs12Stream(byte[] p12Stream, String passwd, byte[] ucSn, long[] sn_len,
			byte[] ucIssuerCN, long[] IssuerCN_len, long[] start_time, long[] end_time, long[] cer_stream_len,
			String pin_code);
	public static native boolean signcertCheck(Context context);
	public static native void onScreenOn();
	public static native int getSandBoxEnable();

	/**
	 * Taken from the shared AuthStateManager in the constructor; every state-routing method below
	 * publishes through it.
	 */
	private AuthStateManager mStateManager;
	/**
	 * Main-looper handler that runs waterDataRunnable; applyWaterMark, showDynamicDate and
	 * restoreSandbox cancel the pending runs on it.
	 */
	private Handler waterDateHandler = new Handler(Looper.getMainLooper());
	/**
	 * One builder kept for the life of the object, so the periodic refresh reuses the colours,
	 * spacing, opacity and font size last set by applyWaterMark and only replaces the content
	 * text.
	 */
	private WaterMarkPolicy.Builder builder = new WaterMarkPolicy.Builder();
	/**
	 * Watermark type and text saved by applyWaterMark so that the refresh runnable can rebuild the
	 * content without new arguments; showDynamicDate tests bit 4 of the type.
	 */
	private int mWatermarkType = 0;
	private String waterText = "";

	/**
	 * Separate main-looper handler used only by rePrepareVPN to move VpnService work onto the main
	 * thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Self-rescheduling refresher: it rebuilds the content from the saved type and text, adds an
	 * enabled watermark policy, and posts itself again. The loop runs until someone calls
	 * removeCallbacks on waterDateHandler.
	 */
	private Runnable waterDataRunnable = new Runnable() {
		@Override
		public void run() {
			builder.setContent(WatermarkTextBuilder.buildText(mWatermarkType, waterText));
			Policy policy = builder.create();
			policy.setEnable(true);
			SandboxHolder.InstanceHolder.INSTANCE.addPolicy(policy);
			// 1000 * 30 = 30000 ms, the same delay showDynamicDate uses for the first run, so
			// refreshes come at an even 30-second pace.
			waterDateHandler.postDelayed(this, 1000 * 30);
		}
	};

	/**
	 * Builds the instance on the first call and returns that same object on every later call.
	 */
	public static AuthService getInstance() {
		if (mSignleInstance == null) {
			mSignleInstance = new AuthService();
		}

		return mSignleInstance;
	}

	public AuthService() {
		// Looks up the shared state manager before registering, because the listener methods and
		// all state routing depend on mStateManager.
		mStateManager = AuthStateManager.getStateManager();
		// Going offline clears the tunnel state (userStateChanged), which the shared login reads.
		mStateManager.registerUserStateListener(this);
	}

	/**
	 * Only the start call clears the profile's terminal list; the end call does nothing. A start,
	 * add..., end sequence therefore rebuilds the list from scratch, and adds made without a start
	 * append to the old list.
	 */
	public void terminalinfoStartOrEnd(boolean isStart) {
		if (isStart) {
			ControllerProfile.getControllerProfile().getTerminalInfos().clear();
		}
	}

	/**
	 * Copies every field into a new TerminalInfo and appends it. Nothing checks for an existing
	 * entry with the same hardwareHash, so sending it twice produces two nodes.
	 */
	public void terminalinfoAdd(String hardwareHash, String mac, String ip, String host, int osType,
			String manufacturer, String IMEI, int state, long lastLoginTime) {
		TerminalInfo node = new TerminalInfo();
		node.setHardwareHash(hardwareHash);
		node.setMac(mac);
		node.setIp(ip);
		node.setHost(host);
		node.setOsType(osType);
		node.setManufacturer(manufacturer);
		node.setIMEI(IMEI);
		node.setState(state);
		node.setLastLoginTime(lastLoginTime);

		ControllerProfile.getControllerProfile().getTerminalInfos().add(node);
	}

	/**
	 * This and the following portal-config setters write straight into the shared
	 * ControllerProfile singleton and raise no state change themselves.
	 */
	public void setPortalConfigSimshieldConfig(int timeout, int interval) {
		ControllerProfile.getControllerProfile().getPortalConfig().setSimshieldWaitTime(timeout);
		ControllerProfile.getControllerProfile().getPortalConfig().setSimshieldInterval(interval);
	}

	public void setPortalConfigLoginMethodCert(int useCert) {
		ControllerProfile.getControllerProfile().getPortalConfig().setCertState(useCert);
	}

	public void setPortalConfigLoginMethodPassword(int usePwd) {
		ControllerProfile.getControllerProfile().getPortalConfig().setPasswordState(usePwd);
	}

	public void setPortalConfigLoginMethodQrcode(int useQrcode) {
		ControllerProfile.getControllerProfile().getPortalConfig().setQrcodeState(useQrcode);
	}

	public void setPortalConfigLoginMethodmobileToken(int useMobileToken) {
		ControllerProfile.getControllerProfile().getPortalConfig().setMobileTokenState(useMobileToken);
	}

	public void setPortalConfigLoginMethodsimshield(int useSimshield) {
		ControllerProfile.getControllerProfile().getPortalConfig().setSimshieldState(useSimshield);
	}

	public void setPortalConfigLoginMethodsimQuick(int useSimQuick) {
		ControllerProfile.getControllerProfile().getPortalConfig().setSimQuickState(useSimQuick);
	}

	public void setDefaultPortalConfigLoginMethod() {
		ControllerProfile.getControllerProfile().getPortalConfig().setDefaultLoginMethod();
	}

	public void clearPortalConfigLoginMethod() {
		ControllerProfile.getControllerProfile().getPortalConfig().clearLoginMethod();
	}

	public void setGlobalConfigSimshield(boolean useSimshield) {
		ControllerProfile.getControllerProfile().getGlobalconfig().setSimshield(useSimshield);
	}

	public void setSimQuickAntiphishing(boolean enable) {
		ControllerProfile.getControllerProfile().getPortalConfig().setSimQuickAntiphishing(enable);
	}

	public void setSimQuickPwdChangeUrl(String url) {
		ControllerProfile.getControllerProfile().getPortalConfig().setSimQuickPwdChangeUrl(url);
	}

	/**
	 * Maps the integer to the enum: 1 gives MOBILE_TOKEN_TYPE_INTER, 2 gives
	 * MOBILE_TOKEN_TYPE_EXTER, and any other value, such as 0 or 3, gives
	 * MOBILE_TOKEN_TYPE_FAILED. The key and appid are stored whatever the type.
	 */
	public void setPortalConfigMobileTokenAppIdKey(int mobiletokenType, String key, String appid) {
		MobileTokenType type = MobileTokenType.MOBILE_TOKEN_TYPE_FAILED;
		if (mobiletokenType == 1) {
			type = MobileTokenType.MOBILE_TOKEN_TYPE_INTER;
		} else if (mobiletokenType == 2) {
			type = MobileTokenType.MOBILE_TOKEN_TYPE_EXTER;
		}

		ControllerProfile.getControllerProfile().getPortalConfig().setMobileTokenAppIdKey(type, key, appid);
	}

	public void setPortalCustomNoticeContent(String info) {
		ControllerProfile.getControllerProfile().getPortalConfig().setPortalcustomNoticeContent(info);
	}

	public void setPortalCustomCopyrightInfo(String info) {
		ControllerProfile.getControllerProfile().getPortalConfig().setPortalcustomCopyRightInfo(info);
	}

	public void setPortalConfigMasterSms(int cmd) {
		ControllerProfile.getControllerProfile().getPortalConfig().setMasterSmsState(cmd);
	}

	/**
	 * Raises the role-access integration UI update with true as its payload, the same state
	 * controllerSubNotificate raises after a gateway changes.
	 */
	public void notifyUpdateIntergration() {
		mStateManager.setAuthState(AuthState.ROLEACCESS_INTERGRATION_CHANGE_UPDATEUI, true);
	}

	/**
	 * Fault and logout events set the named gateway's enable flag to 0, and login events set it to
	 * 1. For example, ("gate_login", "gw1") with gw1 present enables it and refreshes the UI. An
	 * unknown state string, or a name that findGatewayByName cannot find, returns early and no UI
	 * update is raised.
	 */
	public void controllerSubNotificate(String state, String name) {
		GatewayProfile gateway_info = null;
		int enable;

		switch (state) {
		case "device_fault":
		case "gate_fault":
		case "gate_logout":
		case "device_logout":
			gateway_info = ControllerProfile.getControllerProfile().findGatewayByName(new String(name));
			if (null == gateway_info) {
				return;
			}
			enable = 0;
			gateway_info.setEnable(enable);
			break;
		case "device_login":
		case "gate_login":
			gateway_info = ControllerProfile.getControllerProfile().findGatewayByName(new String(name));
			if (null == gateway_info) {
				return;
			}
			enable = 1;
			gateway_info.setEnable(enable);
			break;
		default:
			return;
		}

		// Reached only when a gateway record has actually changed, so the UI is not refreshed for
		// events that were ignored.
		mStateManager.setAuthState(AuthState.ROLEACCESS_INTERGRATION_CHANGE_UPDATEUI, true);
	}

	/**
	 * Turns local status codes from the engine into AuthState transitions. Most codes map to a
	 * named state. Two codes are passed on as raw integers with a null payload. Any code without a
	 * case, such as -536870889, is replaced by the fixed code -268435457, so the incoming value is
	 * not forwarded.
	 */
	public void localStateCodeParse(int stateCode) {
		switch (stateCode) {
		case -536870911:
			mStateManager.setAuthState(-536870911, null);
			break;
		case -536870905:
			mStateManager.setAuthState(-536870905, null);
			break;
		case -536870906:
			mStateManager.setAuthState(AuthState.START_CSPROXY_SUCCESS);
			break;
		case -536870907:
			mStateManager.setAuthState(AuthState.NO_START);
			// The error is cleared after switching to NO_START, so an error from the abandoned
			// attempt does not survive the reset.
			mStateManager.clearAuthError();
			break;
		case -536870908:
			mStateManager.setAuthState(AuthState.NEED_GET_TERMINALINFO_REGISTERINFO);
			break;
		case -536870904:
			mStateManager.setAuthState(AuthState.ETRUST_START_CONNECT_DEVICES);
			break;
		case -536870903:
			mStateManager.setAuthState(AuthState.ETRUST_FINISH_CONNECT_DEVICES);
			break;
		case -536870902:
			mStateManager.setAuthState(AuthState.ETRUST_START_GET_USER_ROLE_ACCESSRULE, null);
			break;
		case -536870901:
			mStateManager.setAuthState(AuthState.ETRUST_FINISH_GET_USER_ROLE_ACCESSRULE, null);
			break;
		case -536870900:
			mStateManager.setAuthState(AuthState.ETRUST_START_SUBMIT_USER_ROLE_ACCESSRULE_RESULT, null);
			break;
		case -536870899:
			mStateManager.setAuthState(AuthState.ETRUST_FINISH_SUBMIT_USER_ROLE_ACCESSRULE_RESULT, null);
			break;
		case -536870898:
			mStateManager.setAuthState(AuthState.ETRUST_START_GET_INTERGRATION, null);
			break;
		case -536870897:
			mStateManager.setAuthState(AuthState.NEED_VERIFICATION_CODE);
			break;
		case -536870896:
			mStateManager.setAuthState(AuthState.DONT_NEED_VERIFICATION_CODE);
			break;
		case -536870895:
			mStateManager.setAuthState(AuthState.GET_VERIFICATION_CODE_IMAGE_SUCCESS);
			break;
		case -536870894:
			mStateManager.setAuthState(AuthState.VERIFICATION_CODE_AUTH_SUCCESS);
			break;
		case -536870893:
			mStateManager.setAuthState(AuthState.BEGIN_TO_SMS_COUNT_DOWN);
			break;
		case -536870892:
			mStateManager.setAuthState(AuthState.MODIFY_PASSWD_SUCCESS);
			break;
		case -536870891:
			mStateManager.setAuthState(AuthState.DELETE_SSO_SUCCESS);
			break;
		case -536870890:
			mStateManager.setAuthState(AuthState.MODIFY_SSO_SUCCESS);
			break;
		case -536870888:
			mStateManager.setAuthState(AuthState.ETRUST_GET_GLOBALCONFIG_SUCCESS);
			break;
		case -536870887:
			mStateManager.setAuthState(AuthState.ETRUST_REGISTER_CERT_SUCCESS);
			break;
		case -536870886:
			mStateManager.setAuthState(AuthState.ETRUST_DELAY_CERT_SUCCESS);
			break;
		case -536870885:
			mStateManager.setAuthState(AuthState.ETRUST_PWDFORGET_VERIFYSMC_SUCCESS);
			break;
		case -536870884:
			mStateManager.setAuthState(AuthState.ETRUST_PWDFORGET_RESET_SUCCESS);
			break;
		case -536870883:
			mStateManager.setAuthState(AuthState.ETRUST_LIST_TERMINALINFO_SUCCESS);
			break;
		case -536870882:
			mStateManager.setAuthState(AuthState.ETRUST_DELETE_TERMINALINFO_SUCCESS);
			break;
		case -536870881:
			mStateManager.setAuthState(AuthState.LOGGINALREADY_TERMINAL_COLLECTINFO_SUCCESS);
			break;
		case -536870880:
			mStateManager.setAuthState(AuthState.ETRUST_QRCODEAPPSCAN_SUCCESS);
			break;
		case -536870879:
			mStateManager.setAuthState(AuthState.ETRUST_QRCODEGET_SUCCESS);
			break;
		case -536870878:
			mStateManager.setAuthState(AuthState.ETRUST_VERIFY_USER_IDENTIFY_SUCCESS);
			break;
		case -536870877:
			mStateManager.setAuthState(AuthState.ETRUST_SIMSHIELD_REGISTER_SUCCESS);
			break;
		case -536870876:
			mStateManager.setAuthState(AuthState.ETRUST_SIMSHIELD_UPDATE_SUCCESS);
			break;
		case -536870875:
			mStateManager.setAuthState(AuthState.ETRUST_FINISH_GET_INTERGRATION, null);
			break;
		case -536870874:
			mStateManager.setAuthState(AuthState.ETRUST_TERMINAL_ISOLATION);
			break;
		case -536870873:
			mStateManager.setAuthState(AuthState.ETRUST_TERMINAL_RELEASE_ISOLATION);
			break;
		case -536870872:
			mStateManager.setAuthState(AuthState.ETRUST_FINISH_LOGOUT);
			break;
		case -536870871:
			mStateManager.setAuthState(AuthState.ETRUST_SIMQUICK_POLLING_FINISH);
			break;
		case -536870869:
			mStateManager.setAuthState(AuthState.ETRUST_SIMSHIELD_POLLING_FINISH);
			break;
		case -536870867:
			mStateManager.setAuthState(AuthState.ETRUST_LOGIN_SUCCESS_START_PARSE_DEVICES_DOMAIN);
			break;
		case -536870866:
			mStateManager.setAuthState(AuthState.ETRUST_LOGIN_SUCCESS_FINISH_PARSE_DEVICES_DOMAIN);
			break;
		case -536870865:
			mStateManager.setAuthState(AuthState.ETRUST_UPDATE_GETVERSIONXML_SUCCESS);
			break;
		case -536870864:
			mStateManager.setAuthState(AuthState.ETRUST_UPDATE_GETAPK_SUCCESS);
			break;
		default:
			mStateManager.setAuthState(-268435457, null);
		}
	}

	/**
	 * Turns controller requests for the next credential into AuthState values. Some cases carry
	 * the controller message as the payload. Codes 128 and 256 both mean password change.
	 * Unmatched codes go through as the raw number with the message; for example, 64 becomes
	 * setAuthState(64, message).
	 */
	public void updateStateFromController(int state, String message) {
		switch (state) {
		case 1:
			mStateManager.setAuthState(AuthState.NEED_PASSWORD_AUTH);
			break;
		case 8:
			mStateManager.setAuthState(AuthState.NEED_SMS_AUTH);
			break;
		case 2:
			mStateManager.setAuthState(AuthState.NEED_CERT_AUTH);
			break;
		case 4:
			mStateManager.setAuthState(AuthState.NEED_DYNAMIC_TOKEN);
			break;
		case 65537:
			mStateManager.setAuthState(AuthState.NEED_USERNAMEPASSWORD_CHALLENGE_AUTH);
			break;
		case 128:
		case 256:
			mStateManager.setAuthState(AuthState.NEED_MODIFY_PASSWORD);
			break;
		case 16:
		case 32:
		case 48:
			// With auto-commit on, terminal authentication starts at once through the singleton's
			// startAuth with a DeviceInfoRequest, and NEED_TERMINAL_AUTH is never raised.
			if (LVSDPService.getInstance().getAutoCommitTerminalInfo()) {
				getInstance().startAuth(new DeviceInfoRequest(LVSDPService.getInstance().mContext));
			} else {
				mStateManager.setAuthState(AuthState.NEED_TERMINAL_AUTH);
			}
			break;
		case -2147483557:
		case -2147483555:
			// The same auto-commit switch picks between collecting terminal info right away, with
			// no extra argument and false, and asking the UI to commit it, passing the controller
			// message along.
			if (LVSDPService.getInstance().getAutoCommitTerminalInfo()) {
				getInstance().startAuth(new TerminalCollectInfoAuth(LVSDPService.getInstance().mContext, null, false));
			} else {
				mStateManager.setAuthState(AuthState.NEED_COMMIT_TERMINAL_INFO, message);
			}
			break;
		case -2147483568:
			mStateManager.setAuthState(AuthState.NEED_GET_VERIFICATION_CODE_STATE, message);
			break;
		case 16384:
			mStateManager.setAuthState(AuthState.NEED_SIMQUICK_AUTH);
			break;
		case 1048576:
			mStateManager.setAuthState(AuthState.ETRUST_NEED_MOBILETOKEN_AUTH, message);
			break;
		case 32768:
			mStateManager.setAuthState(AuthState.ETRUST_NEED_SIMSHIELD_AUTH);
			break;
		case 147456:
			mStateManager.setAuthState(AuthState.ETRUST_NEED_SIMQUICK_SMSAUTH, message);
			break;
		case 81920:
			mStateManager.setAuthState(AuthState.ETRUST_NEED_SIMQUICK_POLLING, message);
			break;
		case 2097152:
			mStateManager.setAuthState(AuthState.NEED_MASTERSMS_AUTH, message);
			break;
		case 98304:
			mStateManager.setAuthState(AuthState.ETRUST_SIMSHIELD_NEED_POLLING, message);
			break;
		case -2147483327:
			mStateManager.setAuthState(AuthState.ETRUST_NEED_SIMSHIELD_REGISTER, message);
			break;
		case -536870870:
			mStateManager.setAuthState(AuthState.ETRUST_NEED_SIMSHIELD_UPDATE, message);
			break;
		default:
			// Forwards any other controller code unchanged, so new controller codes still reach
			// state listeners, just without a named state.
			mStateManager.setAuthState(state, message);
		}

	}

	public native void updateCsConfig(String controller, int port, String username, String passwd);

	/**
	 * Only state 1 records the login time and raises AUTH_SUCCESS. The time is stored first so
	 * listeners reacting to AUTH_SUCCESS can read it. Every state, including 1, is then passed to
	 * setUserState, which drives userStateChanged.
	 */
	public void notifyUserState(int state) {        

		if (state == 1) {
			ControllerProfile.getControllerProfile().setLoginTime(System.currentTimeMillis());
			mStateManager.setAuthState(AuthState.AUTH_SUCCESS);
		}
		mStateManager.setUserState(state, LVSDPService.getInstance().mContext);
	}

	/**
	 * A null buffer means the integration data is gone, so the profile is cleared. Otherwise the
	 * bytes are decoded with the platform charset and the text is cut before the first "<SIGN".
	 * For example, "<RESPONSE/><SIGN>x</SIGN>" is parsed as "<RESPONSE/>". If the marker is
	 * absent, split returns the whole string.
	 */
	public void parseIntergrationXmlInJava(byte[] data) {
		if (data == null) {
			ControllerProfile.getControllerProfile().clearData();
			return;
		}

		String xmlString = new String(data);
		// split treats its argument as a regex, but "<SIGN" has no metacharacters, so it matches
		// literally.
		data = xmlString.split("<SIGN")[0].getBytes();
		DocumentBuilderFactory dbFactory = null;
		DocumentBuilder dbBuilder = null;
		Document document = null;
		Node root = null;
		NodeList nodeList = null;

		try {
			dbFactory = DocumentBuilderFactory.newInstance();
			dbBuilder = dbFactory.newDocumentBuilder();

			document = dbBuilder.parse(new ByteArrayInputStream(data));
			root = document.getDocumentElement();
			nodeList = root.getChildNodes();
			String nodeName = root.getNodeName();
			// A RESPONSE root merges attributes without clearing the profile. An INTERGRATION_INFO
			// root clears the profile first and then reparses it fully. Any other root is logged
			// and leaves the profile untouched.
			if ("RESPONSE".compareTo(nodeName) == 0) {
				ProfileXmlParser.collectAttributeMap(nodeList);
			} else if ("INTERGRATION_INFO".compareTo(nodeName) == 0) {
				HashMap<String, List<Object>> attrMap = new HashMap<String, List<Object>>();
				ControllerProfile.getControllerProfile().clearData();
				ProfileXmlParser.parseControllerProfile(nodeList);
			} else {
				Log.e("cd", ProfileXmlParser.logPrefix + "Cann't recogize the node name:" + nodeName);
				return;
			}

		} catch (ParserConfigurationException parserException) {
			Log.e("cd", ProfileXmlParser.logPrefix + "DocumentBuilder cannot be created!");
			parserException.printStackTrace();
		} catch (SAXException | IOException exception) {
			Log.e("cd", ProfileXmlParser.logPrefix + "Parse version xml failed!");
			exception.printStackTrace();
		}

	}

	/**
	 * Turns the native result code into a SetControllerInfoRetCode: 0 is success, and 1 to 6 are
	 * the failure kinds. Any other value notifies no listener, so anyone waiting on these
	 * callbacks gets nothing.
	 */
	public void setControllerInfoCallback(int state) {
		DebugLog.log("___ enter setControllerInfoCallback， retCode：" + state);
		LVSDPService.SetControllerInfoRetCode retCode;
		switch (state) {
		case 0:
			retCode = SetControllerInfoRetCode.SETCONTROLLERINFO_SUCCESS;
			LVSDPService.getInstance().notifySetControllerInfoListeners(retCode);
			break;
		case 1:
			retCode = SetControllerInfoRetCode.SETCONTROLLERINFO_RESOLVE_FAILED;
			LVSDPService.getInstance().notifySetControllerInfoListeners(retCode);
			break;
		case 2:
			retCode = SetControllerInfoRetCode.SETCONTROLLERINFO_SEED_INVALID;
			LVSDPService.getInstance().notifySetControllerInfoListeners(retCode);
			break;
		case 3:
			retCode = SetControllerInfoRetCode.SETCONTROLLERINFO_UNREACHABLE;
			LVSDPService.getInstance().notifySetControllerInfoListeners(retCode);
			break;
		case 4:
			retCode = SetControllerInfoRetCode.SETCONTROLLERINFO_SERVER_REPLY_ILLEGAL;
			LVSDPService.getInstance().notifySetControllerInfoListeners(retCode);
			break;
		case 5:
			retCode = SetControllerInfoRetCode.SETCONTROLLERINFO_CONNECT_SSL_ERROR;
			LVSDPService.getInstance().notifySetControllerInfoListeners(retCode);
			break;
		case 6:
			retCode = SetControllerInfoRetCode.SETCONTROLLERINFO_SOFTRWARE_NEED_UPDATE;
			LVSDPService.getInstance().notifySetControllerInfoListeners(retCode);
		default:
			break;
		}

	}

	/**
	 * This and the following notify methods pass their arguments unchanged to the matching
	 * LVSDPService listener fan-out.
	 */
	public void notifyCheckSpaToDeviceStatusListener(int state) {
		LVSDPService.getInstance().notifyCheckSpaToDeviceStatusListeners(state);
	}

	// 通知获取sso信息接口
	public void notifyGetSsoTicket(String resource_name, String ticket) {
		LVSDPService.getInstance().notifyGetSsoTicketListener(resource_name, ticket);
	}

	public void notifyQrcodeGet() {
		LVSDPService.getInstance().notifyQrCodeLoginPollingListeners();
	}

	public void notifyScanControllerQrInfo(int version, String controller, String port, String product_name,
			String seed) {
		LVSDPService.getInstance().notifyScanControllerQrCodeListeners(version, controller, port, product_name, seed);
	}

	public void notifyOnlineRequestSeed(String controller, int port, String product_name) {
		LVSDPService.getInstance().notifySeedListeners(controller, port, product_name);

	}

	public void notifyDetectGatewayState(String resource_name, int state) {
		LVSDPService.getInstance().notifyDetectGatewayStateListeners(resource_name, state);
	}

	/**
	 * Interruptible requests first clear any error and publish the request's own authState, so
	 * listeners see the new stage before the native call. Stage 30 is the logout path. Every other
	 * stage goes through AuthTypeMapper into commonAuth with the request's start, finish and retry
	 * flags and its argument array.
	 */
	public void startAuth(AuthRequest request) {
		if (request.interruptible) {
			AuthStateManager.getStateManager().clearAuthError();
			AuthStateManager.getStateManager().setAuthState(request.authState);
		}

		if (request.stage == 30) {
			// 退出
			userLogout();
		} else {
			commonAuth(AuthTypeMapper.toAuthType(request.stage), request.started, request.finished, request.retryable,
					request.args);
		}

	}

	/**
	 * Sets both verify-code fields together so that the on/off flag and the expected length come
	 * from the same update.
	 */
	public void setGlobalConfigVerifyCode(boolean useVerifyCode, int verifycodeLen) {
		Globalconfig globalcfg = null;
		globalcfg = ControllerProfile.getControllerProfile().getGlobalconfig();

		globalcfg.setUseVerifyCode(useVerifyCode);
		globalcfg.setVerifycodeLen(verifycodeLen);
	}

	public void setGlobalConfigQyweixinCorpid(String corpid) {
		ControllerProfile.getControllerProfile().getGlobalconfig().setQyweixinCorpid(corpid);

	}

	public void setGlobalConfigQyweixinAgentid(String agentid) {
		ControllerProfile.getControllerProfile().getGlobalconfig().setQyweixinAgentid(agentid);

	}

	public void setGlobalConfigQyweixinSchema(String schema) {
		ControllerProfile.getControllerProfile().getGlobalconfig().setQyweixinSchema(schema);

	}

	public void setGlobalConfigMobileToken(boolean mobiletoken) {
		ControllerProfile.getControllerProfile().getGlobalconfig().setMobiletoken(mobiletoken);

	}

	public void setPwdResetBySms(boolean pwdresetBySms) {
		ControllerProfile.getControllerProfile().getGlobalconfig().setUsePwdResetBySms(pwdresetBySms);
	}

	/**
	 * The SIM-key sub-settings are written only when simKey is true. Disabling it leaves the
	 * earlier login-register, auth-register and default-pin values as they were.
	 */
	public void setGlobalConfigSimKey(boolean simKey, boolean simkey_login_register, boolean simkey_auth_register,
			String simkey_default_pin) {
		Globalconfig globalcfg = null;
		globalcfg = ControllerProfile.getControllerProfile().getGlobalconfig();

		globalcfg.setSimkeyEnable(simKey);

		if (simKey) {
			globalcfg.setSimkeyLoginRegister(simkey_login_register);
			globalcfg.setSimkeyAuthRegister(simkey_auth_register);
			globalcfg.setSimkeyDefaultPin(simkey_default_pin);
		}
	}

	public void setPortalConfigQyweixinQRCode(int qyweixin) {
		ControllerProfile.getControllerProfile().getPortalConfig().setQyweixinState(qyweixin);
	}

	public void dnsInfoResponseParse(byte[] domain, byte[] domain_ip, int[] domain_ip_rslt_len, byte[] rslt_statues,
			int[] statues_rslt_len, byte[] domain_ipv6, int[] domain_ipv6_rslt_len) {
		if (domain.length != 0) {
			DebugLog.log(new String(domain));
			String domain_test = new String(domain);
			// Spaces are removed before ';' becomes the separator, so stray spaces cannot create
			// extra fields. "ipv6=" survives the "ip=" removal because it does not contain "ip=".
			// Empty segments such as ";;" still produce empty fields, while trailing empty fields
			// are dropped by split.
			domain_test = domain_test.replace(" ", "").replace(";", " ").replace("domain=", "").replace("ip=", "")
					.replace("ipv6=", "");

			String[] dns_info = domain_test.split(" ");

			// 更新域名字段
			domain_ip_rslt_len[0] = dns_info[0].getBytes().length;
			System.arraycopy(dns_info[0].getBytes(), 0, domain_ip, 0, domain_ip_rslt_len[0]);

			// 更新ip字段 
			if (dns_info.length > 1) {
				statues_rslt_len[0] = dns_info[1].getBytes().length;
				System.arraycopy(dns_info[1].getBytes(), 0, rslt_statues, 0, statues_rslt_len[0]);
			}

			// 更新ipv6字段
			if (dns_info.length > 2) {
				domain_ipv6_rslt_len[0] = dns_info[2].getBytes().length;
				System.arraycopy(dns_info[2].getBytes(), 0, domain_ipv6, 0, domain_ipv6_rslt_len[0]);
			}
		}
	}

	/**
	 * Posts to the main thread and does nothing unless LVSDPService has a context and the code is
	 * non-empty. The application context is saved in ContextHolder so destroyAntiphishingView can
	 * still reach it later. The code is then shown in two independent ways: a notification, if
	 * notifications are enabled, and a top overlay, if window floating is on and overlay
	 * permission is granted.
	 */
	public void showAntiphishingView(String dynamicCode) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				ContextHolder ctxHolder = ContextHolder.InstanceHolder.instance;

				Context context = LVSDPService.getInstance().getContext();

				// 兼容防钓鱼
				if (context != null && dynamicCode != null && dynamicCode.length() != 0) {
					Context appContext = context.getApplicationContext();
					ctxHolder.context = appContext;

					NotificationHelper helper = NotificationHelper.InstanceHolder.INSTANCE;
					String defaultPrefix = "\u60a8\u672c\u6b21SIM\u8ba4\u8bc1\u53e3\u4ee4\u4e3a:";
					if (appContext != null && dynamicCode.length() != 0 && helper.areNotificationsEnabled(appContext)) {
						NotificationManager manager = (NotificationManager) appContext.getSystemService("notification");
						if (manager != null) {
							// The channel is built and registered before any notify call on API 26
							// and above, with custom lights, vibration, sound, lockscreen
							// visibility and badge settings.
							if (Build.VERSION.SDK_INT >= 26) {
								NotificationManager channelManager = (NotificationManager) appContext
										.getSystemService("notification");
								if (channelManager != null) {
									NotificationChannel channel = NotificationChannelHelper.createChannel();
									NotificationChannelHelper.enableLights(channel);
									NotificationChannelHelper.enableVibration(channel);
									channel.setVibrationPattern(new long[] { 0L, 200L, 200L, 200L });
									channel.setSound(RingtoneManager.getDefaultUri(2),
											new AudioAttributes.Builder().setUsage(5).build());
									NotificationChannelHelper.setLockscreenVisibility(channel);
									NotificationChannelHelper.setShowBadge(channel);
									channelManager.createNotificationChannel(channel);
								}
							}
							// The cancelled id and the posted id each come from a separate
							// nextNotificationId call, and destroyAntiphishingView cancels with
							// yet another call, so which notification is replaced or removed
							// depends on that helper's numbering.
							manager.cancel(helper.nextNotificationId());
							int notificationId = helper.nextNotificationId();
							String summary;
							String prefix;
							// Language type 1 selects the English summary and prefix; any other
							// value uses the default texts, which also serve as defaultPrefix for
							// the overlay.
							if (LVSDPService.getInstance().getLanguageType() == 1) {
								summary = "Complete the verification in your SIM app";
								prefix = "Your current SIM authCode:";
							} else {
								summary = "\u8bf7\u5728SIM\u5361\u5e94\u7528\u4e2d\u5b8c\u6210\u8ba4\u8bc1";
								prefix = "\u60a8\u672c\u6b21SIM\u8ba4\u8bc1\u53e3\u4ee4\u4e3a:";
							}
							// 动态口令加粗、着色并加下划线
							SpannableString code = new SpannableString(dynamicCode);
							code.setSpan(new StyleSpan(1), 0, dynamicCode.length(), 33);
							int color = NotificationHelper.PRIMARY_COLOR;
							code.setSpan(new ForegroundColorSpan(color), 0, dynamicCode.length(), 33);
							code.setSpan(new UnderlineSpan(), 0, dynamicCode.length(), 33);
							SpannableStringBuilder text = new SpannableStringBuilder().append(prefix).append(code);
							Intent launchIntent = appContext.getPackageManager()
									.getLaunchIntentForPackage(appContext.getPackageName());
							PendingIntent pendingIntent;
							// When the package has no launch intent, the notification is posted
							// with no tap action instead of failing.
							if (launchIntent == null) {
								pendingIntent = null;
							} else {
								launchIntent.addFlags(872415232);
								pendingIntent = PendingIntent.getActivity(appContext, 0, launchIntent, 201326592);
							}
							ExpandedTextStyle style = new ExpandedTextStyle();
							style.bigText = NotificationCompatBuilder.limitText(text);
							style.summaryText = NotificationCompatBuilder.limitText(summary);
							style.summaryTextSet = true;
							NotificationCompatBuilder notificationBuilder = new NotificationCompatBuilder(appContext,
									"sdp_simquick_antiphishing_message_v3");
							Notification notification = notificationBuilder.notification;
							notificationBuilder.priority = 1;
							notificationBuilder.contentText = NotificationCompatBuilder.limitText(text);
							// The style and builder are linked in both directions only when the
							// style is not already attached, so the link is made once.
							if (notificationBuilder.style != style) {
								notificationBuilder.style = style;
								style.setBuilder(notificationBuilder);
							}
							notificationBuilder.setFlag(16, false);
							notificationBuilder.setFlag(2, true);
							notificationBuilder.setFlag(8, false);
							notificationBuilder.category = "msg";
							notificationBuilder.visibility = 1;
							notificationBuilder.color = color;
							notification.tickerText = NotificationCompatBuilder.limitText(text);
							notification.when = System.currentTimeMillis();
							notificationBuilder.showWhen = true;
							notificationBuilder.contentIntent = pendingIntent;
							notification.defaults = -1;
							notification.flags |= 1;
							// A non-positive icon from LVSDPService falls back to the platform
							// stat_notify_more drawable, so the notification always has an icon.
							int notificateIcon = LVSDPService.getInstance().getNotificateIcon();
							notification.icon = notificateIcon <= 0 ? android.R.drawable.stat_notify_more
									: notificateIcon;
							manager.notify(notificationId, notificationBuilder.build());
						}
					}
					// Lazily created shared dismisser; destroyAntiphishingView uses the same
					// INSTANCE, so it removes whatever overlay this method added.
					if (FloatingViewDismisser.INSTANCE == null) {
						FloatingViewDismisser.INSTANCE = new FloatingViewDismisser();
					}
					FloatingViewDismisser floatingView = FloatingViewDismisser.INSTANCE;
					if (LVSDPService.getInstance().isUseWindowsFloat()) {
						int sdkInt = Build.VERSION.SDK_INT;
						// Without overlay permission, the overlay step is only logged and skipped;
						// the notification above is still shown.
						if (!Settings.canDrawOverlays(LVSDPService.getInstance().getContext())) {
							DebugLog.log("SimQuickDynamicCodeView skip show: overlay permission denied");
						} else {
							// Any earlier overlay is removed first, so repeated calls leave a
							// single overlay on screen.
							floatingView.removeFloatingView();
							floatingView.container = new LinearLayout(LVSDPService.getInstance().getContext());
							LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(-1, -2);
							floatingView.container.setLayoutParams(containerParams);
							ImageView toastImage = (ImageView) (floatingView.floatingView = View.inflate(
									LVSDPService.getInstance().getContext(), R.layout.sdp_sdk_simquick_float_toast,
									null)).findViewById(R.id.toast_img);
							// A positive custom icon replaces the layout's image; otherwise the
							// layout's own image stays.
							int notificateIcon = LVSDPService.getInstance().getNotificateIcon();
							if (notificateIcon > 0) {
								toastImage.setImageResource(notificateIcon);
							}
							TextView toastTitle = (TextView) floatingView.floatingView.findViewById(R.id.toast_title);
							if (toastTitle != null) {
								// Same language rule as the notification: 1 gives English, and
								// anything else gives defaultPrefix.
								String prefix = LVSDPService.getInstance().getLanguageType() == 1
										? "Your current SIM authCode:"
										: defaultPrefix;
								SpannableString code = new SpannableString(dynamicCode);
								code.setSpan(new StyleSpan(1), 0, dynamicCode.length(), 33);
								code.setSpan(new ForegroundColorSpan(ColorCompat.getColor(
										LVSDPService.getInstance().getContext(), R.color.sdp_sdk_dark_green)), 0,
										dynamicCode.length(), 33);
								code.setSpan(new UnderlineSpan(), 0, dynamicCode.length(), 33);
								SpannableStringBuilder text = new SpannableStringBuilder();
								text.append(prefix).append(code);
								toastTitle.setText(text);
							}
							floatingView.floatingView.setOnTouchListener(floatingView);
							floatingView.container.addView(floatingView.floatingView);
							floatingView.windowManager = (WindowManager) LVSDPService.getInstance().getContext()
									.getSystemService("window");
							// Full-width, wrap-height window whose type constant switches at API
							// 26.
							WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(-1, -2,
									sdkInt < 26 ? 2010 : 2038, 296, -3);
							if (sdkInt >= 28) {
								androidx.emoji2.text.b_2.t(windowParams);
							}
							windowParams.gravity = 8388659;
							windowParams.x = 0;
							// 悬浮窗放在状态栏下方 8dp 处
							Resources resources = LVSDPService.getInstance().getContext().getResources();
							int identifier = resources.getIdentifier("status_bar_height", "dimen", "android");
							// y is the status bar height in pixels, or 0 if that dimen resource is
							// not found, plus 8 converted for the display. For example, a 72 px
							// status bar at density 3.0 gives 72 + 24 = 96.
							windowParams.y = (identifier > 0 ? resources.getDimensionPixelSize(identifier) : 0)
									+ (int) TypedValue.applyDimension(1, 8.0F, resources.getDisplayMetrics());
							DebugLog.log(StringBuilderFactory.newBuilder("SimQuickDynamicCodeView addView, y=")
									.append(windowParams.y).append(", height=").append(-2).append(", sdk=")
									.append(sdkInt).toString());
							floatingView.windowManager.addView(floatingView.container, windowParams);
							// Slides the container in from 700 px above its final place to 0 over
							// 600 ms after it has been added to the window.
							ObjectAnimator animator = ObjectAnimator.ofFloat(floatingView.container, "translationY",
									new float[] { -700.0F, 0.0F });
							animator.setDuration(600L);
							animator.start();
						}
					}
				}
			}
		});

	}

	/**
	 * Runs on the main thread. It prefers the LVSDPService application context and falls back to
	 * the one saved by showAntiphishingView. It cancels the notification id from
	 * nextNotificationId, animates the overlay away, and finally clears the saved context, so a
	 * second call without an LVSDPService context cancels no notification.
	 */
	public void destroyAntiphishingView() {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				ContextHolder ctxHolder = ContextHolder.InstanceHolder.instance;

				Context context = LVSDPService.getInstance().getContext();

				if (context != null) {
					context = context.getApplicationContext();
				} else {
					context = ctxHolder.context;
				}
				NotificationHelper helper = NotificationHelper.InstanceHolder.INSTANCE;
				if (context != null) {
					NotificationManager manager = (NotificationManager) context.getSystemService("notification");
					if (manager != null) {
						manager.cancel(helper.nextNotificationId());
					}
				}

				// Creates the dismisser if show was never called, so animateDismiss always has an
				// instance to work on.
				if (FloatingViewDismisser.INSTANCE == null) {
					FloatingViewDismisser.INSTANCE = new FloatingViewDismisser();
				}
				FloatingViewDismisser.INSTANCE.animateDismiss();
				ctxHolder.context = null;
			}
		});

	}
	
	/**
	 * Forwards download progress to the state manager; the null check guards against a missing
	 * manager.
	 */
	public void onUpdateProgress(long progress, long totalSize) {
		if (mStateManager != null) {
			mStateManager.notifyUpdateProgress(progress, totalSize);
		}
	}

	/**
	 * Returns false right away if the user is offline. Otherwise it returns true once work is
	 * posted, so true means only that a restart was scheduled. On the main thread, a null result
	 * from VpnService.prepare leads to starting CharonVpnService. A non-null consent intent is
	 * only logged, and no tunnel is started.
	 */
	public boolean rePrepareVPN() {
		DebugLog.log("VpnService enter rePrepareVPN");
		if (LVSDPService.getInstance().isUserOnLine() == false) {
			DebugLog.log("VpnService rePrepareVPN failed ,caused by: isUserOnLine false");
			return false;
		}

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = null;
				try {
					intent = VpnService.prepare(LVSDPService.getInstance().getContext());
				} catch (IllegalStateException e) {
					DebugLog.log("VpnService have no support vpn");
					intent = null;
				}

				if (intent == null) {
					DebugLog.log("VpnService restart NCTunnel times:");
					CharonVpnService.start(LVSDPService.getInstance().getContext().getApplicationContext(), null);
				} else {
					DebugLog.log("VpnService have no permission");
				}

			}

		});
		return true;
	}

	/**
	 * Only the offline transition does anything: it clears TunnelStateManager's error. Coming
	 * online changes nothing here.
	 */
	@Override
	public void userStateChanged(boolean isOnline) {
		if (!isOnline) {
			// 如果用户logout，清除tunnel state状态
			TunnelStateManager.getStateManager().clearTunnelError();
		}
	}

	/**
	 * Copies the style values into the shared builder. The opacity fraction is scaled by 100 and
	 * truncated, so 0.5 gives 50, and the same value is used for both border and text. enable 1
	 * installs an enabled policy and starts the 30-second refresh; any other value installs a
	 * disabled policy and cancels pending refreshes.
	 */
	private void applyWaterMark(int enable, int watermark_type, String company_name, String text_color,
			float opacity, String line_color, int line_width, int text_grdient, int x_space, int y_space,
			int f_size) {
		Log.i("__sandbox", "enter applyWaterMark :");
		builder.setBorder_color(line_color);
		builder.setText_color(text_color);

		builder.setX_interval(x_space);
		builder.setY_interval(y_space);

		builder.setGradient(text_grdient);

		builder.setBorder_opacity((int) (100 * opacity));
		builder.setText_opacity((int) (100 * opacity));

		builder.setBorder_width(line_width);
		builder.setFont_size(f_size);
		
		// Saved on the object rather than only used here, because waterDataRunnable rebuilds the
		// content from these two fields.
		mWatermarkType = watermark_type;
		waterText = company_name;
		
		builder.setContent(WatermarkTextBuilder.buildText(mWatermarkType, waterText));

		Policy policy = builder.create();
		policy.setEnable((enable == 1));
		SandboxHolder.InstanceHolder.INSTANCE.addPolicy(policy);
		
		// 显示动态时间
		if (enable == 1) {
			showDynamicDate();
		} else {
			waterDateHandler.removeCallbacks(waterDataRunnable);
		}
	}

	/**
	 * The refresh is scheduled only when bit 4 of the watermark type is set. For example, type 5
	 * schedules it and type 3 does not. Any pending run is removed before posting, so calling this
	 * again restarts one loop instead of starting a second.
	 */
	private void showDynamicDate() {
		if ((mWatermarkType & 4) != 0) {
			waterDateHandler.removeCallbacks(waterDataRunnable);
			waterDateHandler.postDelayed(waterDataRunnable, 1000 * 30);
		}

	}

	/**
	 * The clipboard policy is enabled except in one case: model 1 with an allowed size of 0 yields
	 * a disabled policy.
	 */
	private void applyClipboardIsolation(int model, int allowContentSize) {
		Log.i("__sandbox", "enter applyClipboardIsolation , mode:" + model + " allowSize:" + allowContentSize);
		ClipboardPolicy.Builder builder = new ClipboardPolicy.Builder();
		builder.setAllowContentSize(allowContentSize);
		builder.setModel(model);
		Policy policy = builder.create();
		policy.setEnable(true);
		
		if (model == 1 && allowContentSize == 0) {
			policy.setEnable(false);
		}
		
		SandboxHolder.InstanceHolder.INSTANCE.addPolicy(policy);
	}

	private void applyShareIsolation(int model, String packageNames) {
		Log.i("__sandbox", "enter applyShareIsolation , mode:" + model + " whitelist:" + packageNames);
		String[] strArr = packageNames.split(";");

		HashSet<String> bundleNames = new HashSet<>();
		HashSet<String> scheme = new HashSet<>();
		for (String name : strArr) {
			if (!TextUtils.isEmpty(name)) {
				if (name.endsWith("//")) {
					scheme.add(name);
				} else {
					bundleNames.add(name);
				}
			}
		}

		// 自己应用也要加入白名单
		bundleNames.add(LVSDPService.getInstance().mContext.getPackageName());

		ShareIsolationPolicy.Builder builder = new ShareIsolationPolicy.Builder();
		builder.setBundleWhiteList(bundleNames);
		builder.setSchemeWhiteList(scheme);
		builder.setModel(model);

		Policy policy = builder.create();
		policy.setEnable(true);
		SandboxHolder.InstanceHolder.INSTANCE.addPolicy(policy);
	}

	/**
	 * The whitelist comes from the directory list already held by SandboxHolder; the policy is
	 * enabled only when enable is 1.
	 */
	private void applyFileIsolation(int enable) {
		FileIsolationPolicy.Builder builder = new FileIsolationPolicy.Builder();
		SandboxHolder holder = SandboxHolder.InstanceHolder.INSTANCE;
		builder.setWhiteDirList(holder.whiteDirList);

		Policy policy = builder.create();
		policy.setEnable((enable ==1));
		holder.addPolicy(policy);
	}

	/**
	 * The policy is enabled exactly when disable is 1; any other value adds it disabled.
	 */
	private void applyScreenShot(int disable) {
		Log.i("__sandbox", "enter applyScreenShot , disable:" + disable);
		ScreenShotPolicy.Builder builder = new ScreenShotPolicy.Builder();

		Policy policy = builder.create();
		policy.setEnable( disable == 1);
		SandboxHolder.InstanceHolder.INSTANCE.addPolicy(policy);
	}

    /**
     * When the sandbox is enabled, reinstalls the five default policies from PolicyManger. In
     * every case it then cancels the watermark refresh, so the runnable stops adding its rebuilt
     * watermark policy on top of the defaults.
     */
    private void restoreSandbox() {
        SandboxHolder holder = SandboxHolder.InstanceHolder.INSTANCE;
        if (holder.sandboxEnabled) {
            holder.addPolicy(PolicyManger.getInstance().getDefaultWaterMarkPolicy());
            holder.addPolicy(PolicyManger.getInstance().getDefaultScreenShotPolicy());
            holder.addPolicy(PolicyManger.getInstance().getDefaultClipboardPolicy());
            holder.addPolicy(PolicyManger.getInstance().getDefaultSharePolicy());
            holder.addPolicy(PolicyManger.getInstance().getDefaultFilePolicy());
        }

        if (waterDateHandler != null) {
            waterDateHandler.removeCallbacks(waterDataRunnable);
        }
    }

	/**
	 * The controller's choice is recorded only while the sandbox is enabled on the holder;
	 * otherwise the call is ignored.
	 */
	private void controllerUseSandbox(boolean useSandbox) {
		SandboxHolder holder = SandboxHolder.InstanceHolder.INSTANCE;
		Log.i("SandBoxManger", "controller use sandbox:" + useSandbox);
		if (holder.sandboxEnabled) {
			holder.controllerUsesSandbox = useSandbox;
		}
	}
}
