/*
 * Acts as the single entry point of an Android zero-trust access SDK. It extends AuthClient: most
 * public calls either pass straight to the superclass or to static AuthService methods, while the
 * rest keep local UI and tunnel settings. The instance comes from getInstance, and one of the
 * initContext overloads must run first, because mContext, sandbox setup, the access-mode flags and
 * external-key loading all start there. Resource checks walk the gateway profiles held by
 * ControllerProfile, filtered by the NC and CS access-mode flags and by whether the sandbox is
 * usable. Events from the SDK reach callers through register/notify pairs that post to main-thread
 * handlers.
 */
package com.elnerel.etrust.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.G_2;

import com.elnerel.etrust.sdk.data.profile.ControllerProfile;
import com.elnerel.etrust.sdk.data.profile.GatewayProfile;
import com.elnerel.etrust.sdk.data.profile.NcTunnelInfo;
import com.elnerel.etrust.sdk.data.profile.Portalconfig;
import com.elnerel.etrust.sdk.data.profile.TerminalRegisterInfo;
import com.elnerel.etrust.sdk.logic.AppTunnelLifecycleController;
import com.elnerel.etrust.sdk.logic.AuthClient;
import com.elnerel.etrust.sdk.logic.AuthService;
import com.elnerel.etrust.sdk.logic.AuthStateManager;
import com.elnerel.etrust.sdk.logic.CharonVpnService;
import com.elnerel.etrust.sdk.logic.HardwareInfoCollector;
import com.elnerel.etrust.sdk.logic.SDKFeature;
import com.elnerel.etrust.sdk.logic.TunnelStateManager;
import com.elnerel.etrust.sdk.sandbox.downloader.SystemDownloaderManagerListener;
import com.elnerel.etrust.sdk.sandbox.policy.Policy;
import com.elnerel.etrust.sdk.sandbox.policy.PolicyManger;
import com.elnerel.etrust.sdk.sandbox.sandbox.file.FileIsolationSandBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.SortedSet;

public class LVSDPService extends AuthClient
{
	private static String TAG = LVSDPService.class.getSimpleName();

	/**
	 * Created lazily by getInstance and never cleared in this class, so every caller shares one
	 * instance and its listener slots.
	 */
	private static LVSDPService mSignleInstance;
	/**
	 * Returned by getVersion and written to the log once, when getInstance first builds the
	 * instance.
	 */
	private static final String sSDKVersion = "Version 1.2.6";

	private int mNotificateIcon;
	private int mNCNotificateID;
	private String mNcNotificateTitle;
	/**
	 * Both flags start false; setNotificationInfo turns useNotificate on as a side effect, and
	 * useWindowsFloat changes only through setUseWindowsFloat.
	 */
	private boolean useNotificate = false;
	private boolean useWindowsFloat = false;
	private int windowsFloatLayout;
	private int windowsFloatLayoutShowToastID;
	private int mNcTunnelLimitedAppType;
	/**
	 * Holds the caller's own set object as passed to setNcTunnelLimitedAppList, so later changes
	 * the caller makes to that set show through getNcTunnelLimitedAppList.
	 */
	private SortedSet<String> mNcTunnelLimitedAppList;

	/**
	 * Filled by setCustomerSharedInfo or by a non-empty success result in getCustomerSharedInfo,
	 * and read without any lookup by getCustomerSharedInfoFromMemory.
	 */
	private String mCustomerSharedInfo = null;
	
	/**
	 * getTunnelNotificationTitle falls back to these two titles when no custom title has been set,
	 * or when the custom title is blank.
	 */
	private final static String DEFAULT_TUNNEL_NOTIFICATION_TITLE_EN = "Zero Trust Tunnel";
	private final static String DEFAULT_TUNNEL_NOTIFICATION_TITLE_ZH = "零信任隧道";

	//平台标识符默认native
	private String mPlatform = "native";
	
	/**
	 * Volatile because ensureExternalKeyLibraryLoaded reads it outside the lock on its fast path.
	 * Being static, one successful load covers every later call in the process.
	 */
	private static volatile boolean sExternalKeyLibraryLoaded = false; //外置安全介质库是否已加载

	/**
	 * Most listener kinds keep one slot, and registering replaces the old listener. Scan-QR and
	 * controller-info listeners are kept in lists, and hardware-mark listeners in a set. Every
	 * handler is bound to the main looper, so posted callbacks run on the UI thread whatever
	 * thread calls notify.
	 */
	private SeedUpdateListener mSeedListeners = null;
	private Handler mSeedHandler = new Handler(Looper.getMainLooper());
	private final List<ScanControllerQrCodeListener> mScanControllerQrCodeListeners = new ArrayList<>();
	private Handler mScanControllerQrCodeHandler = new Handler(Looper.getMainLooper());
	private checkSpaStatusListener mCheckSpaToDeviceStatusListeners = null;
	private Handler mCheckSpaToDeviceStatusHandler = new Handler(Looper.getMainLooper());
	private SetControllerInfoListener mSetControllerInfoListeners = null;
	/**
	 * A second, list-based path for controller-info callbacks, used next to the single
	 * mSetControllerInfoListeners slot. notifySetControllerInfoListeners calls the slot first and
	 * then every entry here.
	 */
	private final List<SetControllerInfoListener> mControllerInfoListeners = Collections.synchronizedList(new ArrayList<>());
	private Handler mSetControllerInfoHandler = new Handler(Looper.getMainLooper());
	private QrCodeLoginPollingListener mQrCodeLoginPollingListeners = null;
	private Handler mNotifyQrCodeLoginPollingHandler = new Handler(Looper.getMainLooper());
	/**
	 * LinkedHashSet keeps registration order and ignores a listener added twice. These listeners
	 * are called directly on the notifying thread, not through a handler.
	 */
	private final LinkedHashSet<getHardwareMarkListener> getHardwareMarkListeners = new LinkedHashSet<>();
	private detectGatewayStateListener mDetectGatewayStateListeners = null;
	private Handler mDetectGatewayStateHandler = new Handler(Looper.getMainLooper());
	private getSsoTicketListener getSsoTicketListeners = null;
	private Handler getSsoTicketHandler = new Handler(Looper.getMainLooper());
	

	public interface LanguageType
	{
		String CHINESE = "languagetype_chinese";
		String ENGLISH = "languagetype_english";
	}
	
	/**
	 * String flags passed where the SDK expects a boolean as text, for example
	 * setUseGuomi(BooleanType.TRUE) in initContext.
	 */
	public interface BooleanType
	{
		String TRUE = "booleantype_true";
		String FALSE = "booleantype_false";
	}
	
	public interface CertParamKey
	{
		//证书存储介质：请使用CertStorageType接口
		String CERTSTORAGETYPE = "certparamkey_certstoragetype";
		
		//本地证书：双证书（一个加密证书与密钥，一个签名证书与密钥），证书格式p7，后缀pfx，参数形式：输入文件地址，key使用p12cert
		String LOCALCERTP12CERT = "certparamkey_localcertp12cert";
		//本地证书密钥：输入的证书密钥，key使用p12password，使用的时候请输入加密证书对应的密码。
		String LOCALCERTP12PASSWORD = "certparamkey_localcert12certpassword";
		//本地证书：双证书（一个加密证书与密钥，一个签名证书与密钥），证书格式p7，后缀pem，参数形式：输入文件路径，key使用enccert
		String LOCALCERTENCCERT = "certparamkey_localcertenccert";
		//输入的证书密钥，key使用encpassword
		String LOCALCERTENCCERTPASSWORD = "certparamkey_localcertenccertpassword";
		//本地证书：双证书（一个加密证书与密钥，一个签名证书与密钥），证书格式p7，后缀pem，参数形式：输入文件路径，key使用signcert
		String LOCALCERTSIGNCERT = "certparamkey_localcertsigncert";
		//输入的证书密钥，key使用signpassword
		String LOCALCERTSIGNCERTPASSWORD = "certparamkey_localcertsigncertpassword";
		//外置介质证书容器号
		String EXTERNALCERTCONTAINERNUM = "certparamkey_externalcertcontainernum";
		//外置介质证书介质可用性：双证书请输入EXTERNALCERTUSEABLE字段值进行多选。
		String EXTERNALCERTUSEABLE = "certparamkey_externalcertuseable";
		//证书解锁密码信息，类型为字符串
		String EXTERNALCERTPIN = "certparamkey_externalcertpin";
		//证书应用号：双证书（一个加密证书与密钥，一个签名证书与密钥）直接填应用号
		String EXTERNALCERTAPPLICATIONNUM = "certparamkey_externalcertapplicationnum";
	}
	
	
	public interface CertStorageType
	{
		String LOCAL = "certstoragetype_local";
		String EXTERNAL_SIMKEY = "certstoragetype_external_simkey";
		String EXTERNAL_SDKEY = "certstoragetype_external_sdkey";
	}
	
	public interface CertExternalCertUsable
	{
		String ENC = "certexternalcertusable_enc";
		String SIGN = "certexternalcertusable_sign";
	}
	
	/**
	 * Filled by getAutoConnectResource: type comes from AuthService, and resourceName stays null
	 * when type is 0.
	 */
	public static class AutoConnectResource
	{
		public int type;
		public String resourceName;
	}

	/**
	 * Plain holder passed to setExternalKeyConfig. Library name and PIN are required there, while
	 * deviceName goes through unchecked and may be null.
	 */
	public static class ExternalKeyConfig{
		private String skfLibName;
		private String pinCode;
		private	String deviceName;

		public String getDeviceName() {
			return deviceName;
		}

		public String getPinCode() {
			return pinCode;
		}

		public String getSkfLibName() {
			return skfLibName;
		}

		public void setDeviceName(String deviceName) {
			this.deviceName = deviceName;
		}

		public void setPinCode(String pinCode) {
			this.pinCode = pinCode;
		}

		public void setSkfLibName(String skfLibName) {
			this.skfLibName = skfLibName;
		}
	};

	/**
	 * checkExternalKeyExist and verifyKeyPin map these to the numeric media codes 1 (SDKEY), 2
	 * (SIMKEY) and 3 (mobile shield key).
	 */
	public interface ExternalKeyType{
		String EXTERNALKEYTYPE_SIMKEY = "externalkeytype_simkey"; //SIM卡
		String EXTERNALKEYTYPE_SANSECMOBILESHIELDKEY = "externalkeytype_sansec_mobileshieldkey"; //三未信安移动盾
		String EXTERNALKEYTYPE_SDKEY = "externalkeytype_sdkey"; //通用外置介质
	}

	public interface ResourceType
	{
		String RESOURCETYPE_NC = "resourcetype_nc";
		String RESOURCETYPE_WEB = "resourcetype_web";
		String RESOURCETYPE_WEBVPN = "resourcetype_webvpn";
	}
	
	public interface AuthenticateType
	{
		//证书验证登录
		String CERTIFICATE = "authenticatetype_certificate";
		//注册证书登录
		String REGISTERCERTAUTH = "authenticatetype_registercertauth";
		//延期证书
		String DELAYCERTAUTH = "authenticatetype_delaycertauth";
		//匿名登录
		String ANONYMITY = "authenticatetype_anonymity";
		//知识问答验证方式
		String USERNAMEPASSWORDCHALLENGE = "authenticatetype_usernamepasswordchallenge";
		//用户民密码验证登录
		String USERNAMEPASSWORD = "authenticatetype_usernamepassword";
		//更改密码登录
		String PWDCHANGE = "authenticatetype_pwdchange";
		//绑定短信验证码登录
		String SMS = "authenticatetype_sms";
		//发送短信
		String SENDSMS = "authenticatetype_sendsms";
		//绑定动态令牌登录
		String DYNAMICTOKEN = "authenticatetype_dynamictoken";
		//绑定移动令牌登录
		String MOBILETOKENAUTH = "authenticatetype_mobiletoken";
		//获取企业微信登录
		String ENTERPRISEWECHAAUTH = "authenticatetype_enterprisewechaauth";
		//获取管理员手机验证码
		String MASTERSMSSENDAUTH = "authenticatetype_master_sendsms";
		//管理员短信验证码登录
		String MASTERSMSVERIFYAUTH = "authenticatetype_master_verifysms";
		//SIM卡一键登录获取验证码
		String SIMSMSAUTH = "authenticatetype_simsmsauth";
		//SIM卡一键登录获取验证码
		String SIMQUICKAUTH = "authenticatetype_simquickauth";
		//SIM一键登录验证码获取状态
		String SIMQUICKVERIFYCODEGETSTATUS = "authenticatetype_simquick_verifycodegetstatus";
		//SIM一键登录验证码获取验证
		String SIMQUICKVERIFYCODEVERIFY = "authenticatetype_simquick_verifycodeverify";
		//验证码登录获取验证码图片
		String VERIFYCODEGETIMAGE = "authenticatetype_verifycodegetimage";
		//公共接口验证码登录获取验证码图片
		String VERIFYCODEGETIMAGECOMMON = "authenticatetype_verifycodegetimage_common";
		//验证码登录判断状态
		String VERIFYCODEGETSTATUS = "authenticatetype_verifycodegetstatus";
		//验证码登录输入验证码验证
		String VERIFYCODEVERIFY = "authenticatetype_verifycodeverify";
		//二维码 获取
		String QRCODEGETAUTH = "authenticatetype_qrcodeget";
		//二维码 是否登录
		String QRCODEISLOGINAUTH = "authenticatetype_qrcodeislogin";
		//二维码 APP扫描
		String QRCODEAPPSCANAUTH = "authenticatetype_qrcodescan";
		//用户名密码+验证码登录
		String USERNAMEPASSWORDVERIFYCODE = "authenticatetype_usernamepasswordverifycode";
		//登录过终端采集
		String LOGINALREADYTERMINALCOLLECTINFO = "authenticatetype_loginalreadyterminalcollectinfo";
		//找回密码重置密码
		String PWDFORGETRESETAUTH = "authenticatetype_pwdforgetresetauth";
		//找回密码获取验证码图片
		String PWDFORGETGETVERIFYCODEIMGAUTH = "authenticatetype_pwdforgetgetverifycodeimgauth";
		//找回密码发送短信验证码
		String PWDFORGETSENDSMCAUTH = "authenticatetype_pwdforgetsendsmcauth";
		//找回密码验证短信验证码
		String PWDFORGETVERIFYSMCAUTH = "authenticatetype_pwdforgetverifysmcauth";
		//终端采集
		String TERMINALCOLLECTINFO = "authenticatetype_terminalcollectinfo";
		//获取系统时间
		String GETDATEGMT = "authenticatetype_getdategmt";
		//获取更新的版本描述返回xml
		String GETUPDATEVERSIONXML = "authenticatetype_getupdateversionxml";
		//获取apk流
		String GETUPDATEAPK = "authenticatetype_getupdateapk";
		//SIMSHIELD更新
		String SIMSHIELDUPDATEAUTH = "authenticatetype_simshieldupdate";
		//SIMSHIELD登录
		String SIMSHIELDLOGINAUTH = "authenticatetype_simshieldlogin";
		//SIMSHIELD注册
		String SIMSHIELDREGISTERAUTH = "authenticatetype_simshieldregister";
		//获取已登陆用户的资源列表
		String TERMINAL = "authenticatetype_terminal";
		//删除终端信息认证
		String DELETETERMINALINFOAUTH = "authenticatetype_deleteterminalinfoauth";
		//获取终端注册信息
		String TERMINALGETREGISTERINFO = "authenticatetype_getregisterinfo";
		//删除SSO帐号
		String DELETESSO = "authenticatetype_deletesso";
		//修改SSO帐号
		String MODIFYSSO = "authenticatetype_modifysso";
		//首次登录修改密码的认证
		String FIRSTLOGINPWDCHANGE = "authenticatetype_firstloginpwdchange";
		//获取终端安全配置的认证
		String GETGLOBALCONFIG = "authenticatetype_getglobalconfig";
		//库列表终端信息认证
		String LISTTERMINALINFOAUTH = "authenticatetype_listterminalinfoauth";
	}
	
	public interface Key
	{
		String PASSWORDCHALLENGE = "key_passwordchallenge";
		String PASSWORD = "key_password";
		String SMS = "key_sms";
		String DYNAMICTOKEN = "key_dynamictoken";
		String USERNAME = "key_username";
		String OLDPASSWORD = "key_oldpassword";
		String NEWPASSWORD = "key_newpassword";
		String AUTHTYPE = "key_authtype";
		String MOBILETOKEN = "key_mobiletoken";
		String LANGUAGETYPE = "key_languagetype";
		String ENTERPRISECODE = "key_enterprise_code";
		String ENTERPRISESTATE = "key_enterprise_state";
		String ISFRISTLOGINAUTH = "key_isfristloginauth"; //首次登录也要作终端采集
		String ISIGNOREERROR = "key_isingoreerror";// 是否忽略所有异常错误
		String QRCODEUUID = "key_qrcodeuuid";
		String VERIFYCODE = "key_verifycode";
		String SIMSHIELDUSER = "key_simshielduser";
		String SIMQUICKUSERNAME = "key_sim_quickusername";
		String SIMQUICKSMS = "key_sim_quicksms";
		String TERMINALCOLLECTINFO = "key_terminalcollectinfo";
		String VERIFYUSERIDENTITY = "key_verifyuseridentity";
		String HARDWAREHASH = "key_hardwarehash";
		String SSOUSERNAME = "key_ssousername";
		String SSOPASSWORD = "key_ssopassword";
		String SSOMAPID = "key_ssomapid";
		String USEGUOMISTANDARD = "key_useguomistandard";
		String SDKLOGABSOLUTEPATH = "key_logabsolutepath";
	}
	
	/**
	 * Older setup path with fixed choices: the sandbox is always initialised and enabled, the log
	 * location is the default (null), and TCP access mode is set. The application context is cast
	 * to Application, so a context whose getApplicationContext is not an Application throws
	 * ClassCastException.
	 */
	@Override
	@Deprecated
	public void initContext(Context context)
	{
		if(context == null)
		{
			// A null argument stops initialisation before anything is set up. The message text
			// reads oddly but is kept as it is.
			throw new RuntimeException("can not init SDK, caused by Context is not null");
		}
		//设置SDK的上下文的应用
		context = context.getApplicationContext();

		if(context == null)
		{
			throw new RuntimeException("can not init SDK, caused by appContext is not null");
		}

		super.initContext(context);

		//初始化沙箱
		SandboxHolder.InstanceHolder.INSTANCE.init((Application) context);

		//打开沙箱功能
		setSDKUseSandBox(true);

		//设置SDK的日志存放位置
		setSdkLogFile(null);

		//设置使用TCP隧道
		Log.i(TAG, "use TCP tunnel");
		setAccessModeUseTCP();
		
		// The return value is ignored; the call is made only for its effect inside
		// TunnelStateManager.
		TunnelStateManager.getStateManager();
	}

	public void logout() {
		// Reuses the context stored at initContext and passes a null sign, so this overload
		// depends on initContext having run first.
		super.logout(mContext,null);
	}


	/**
	 * Setup driven by SDKFeature. Every feature switch is applied in a fixed order: Guomi,
	 * language, sandbox, log path, external key, TCP mode, NC mode with notification, platform,
	 * auto-commit, and finally background tunnel control.
	 */
	public void initContext(Context context, SDKFeature sdkFeature)
	{
		if(context == null)
		{
			throw new RuntimeException("can not init SDK, caused by Context is not null");
		}
		//设置SDK的上下文的应用
		context = context.getApplicationContext();

		if(context == null)
		{
			throw new RuntimeException("can not init SDK, caused by appContext is not null");
		}

		super.initContext(context);

		// This check runs after super.initContext, so a null feature throws only after the context
		// has already reached the superclass.
		if(sdkFeature == null)
		{
			throw new RuntimeException("can not init SDK, caused by sdkFeature null");
		}

		//使用国密标准
		if(sdkFeature.useGuoMi)
		{
			setUseGuomi(BooleanType.TRUE);
		}

		//设置SDK的语言类型
		setLanguageType(sdkFeature.languageType);
		//使用沙箱
		boolean sandbox = sdkFeature.isUseSandBox();
		setSDKUseSandBox(sandbox);
		
		// The sandbox is initialised only when the feature enables it. The same cast to
		// Application applies as in the deprecated overload.
		if(sandbox)
		{
			//初始化沙箱
			SandboxHolder.InstanceHolder.INSTANCE.init((Application) context);
		}

		//设置SDK的日志存放位置
		setSdkLogFile(sdkFeature.sdkLogPath);

		// 配置外接设备
		if(!TextUtils.isEmpty(sdkFeature.externalKeySkfName) && !TextUtils.isEmpty(sdkFeature.externalKeyPinCode)){
			// Loads the native library before building the config. setExternalKeyConfig below
			// attempts the same load, but the static flag makes the second attempt return at once.
			ensureExternalKeyLibraryLoaded(sdkFeature.externalKeySkfName);

			ExternalKeyConfig externalKeyConfig = new ExternalKeyConfig();
			externalKeyConfig.setSkfLibName(sdkFeature.externalKeySkfName);
			externalKeyConfig.setPinCode(sdkFeature.externalKeyPinCode);
			externalKeyConfig.setDeviceName(sdkFeature.externalKeyDeviceName);

			// Both required fields were checked just above, so -1, -2 and -3 cannot occur here;
			// any non-zero value comes from AuthService. It is only logged, and initialisation
			// continues.
			int ret = setExternalKeyConfig(externalKeyConfig);
			if(ret != 0){
				Log.e(TAG,"initContext setExternalKeyConfig failed, ret:"+ret);
			}
		}

		//设置隧道访问模式
		if(sdkFeature.useTCPTunnel())
		{
			Log.i(TAG, "use TCP tunnel");
			// Only sets the TCP mode; the NC branch below can also run in the same call when the
			// feature asks for both.
			setAccessModeUseTCP();
		}

		//设置使用NC模式及notification信息
		if(sdkFeature.userNCTunnel())
		{
			Log.i(TAG, "use NC tunnel");

			int notificateID = sdkFeature.notificationID;
			int notificateIcon =  sdkFeature.notificationIcon;

			setAccessModeUseNc(true);
			// Also switches useNotificate on, so NC mode always starts with notifications enabled.
			setNotificationInfo(notificateIcon, notificateID);
		}

		//设置平台标识
		mPlatform = sdkFeature.getPlatform();
		
		TunnelStateManager.getStateManager();

		//设置登录认证后是否自动提交终端信息
		autoCommitTerminalInfo = sdkFeature.autoCommitTerminalInfo;

		if (sdkFeature.isEnableBackgroundTunnelControl()) {
			//只注册一次后台隧道控制的生命周期监听
			AppTunnelLifecycleController controller = AppTunnelLifecycleController.INSTANCE;
			// Locking on the shared controller and checking registered adds the lifecycle observer
			// once, even when initContext runs repeatedly or from several threads. Only the main
			// process registers; elsewhere started stays false.
			synchronized (controller) {
				if (!controller.started && ProcessUtil.isMainProcess(context)) {
					controller.context = context.getApplicationContext();
					G_2.i.f.a(controller);
					controller.started = true;
				}
			}
		}
	}

	@Override
	public void logout(Context ctx, String sign) {
		super.logout(ctx,sign);
	}

	/**
	 * Turns the configured SKF file name into a name that System.loadLibrary accepts and loads it
	 * at most once per process, using double-checked locking on the class.
	 */
	private void ensureExternalKeyLibraryLoaded(String skfLibName) {
		if(TextUtils.isEmpty(skfLibName) || sExternalKeyLibraryLoaded) {
			return;
		}

		synchronized (LVSDPService.class) {
			// Checked again under the lock, because another thread may have finished loading
			// between the first check and taking the lock.
			if(sExternalKeyLibraryLoaded) {
				return;
			}

			//去掉so库文件名的前缀lib和后缀.so，例如libskfapi0704ch.so变为skfapi0704ch
			String libName = skfLibName;
			// Example: "libabc.so" has length 9, so substring(3, 6) gives "abc". The length test
			// leaves "lib.so" itself unchanged rather than reducing it to an empty name. A name
			// without the prefix or the suffix is passed as given.
			if(skfLibName.startsWith("lib") && skfLibName.endsWith(".so") && skfLibName.length() > "lib.so".length()) {
				libName = skfLibName.substring(3, skfLibName.length()-3);
			}

			try {
				System.loadLibrary(libName);
				sExternalKeyLibraryLoaded = true;
			} catch (UnsatisfiedLinkError e) {
				// The failure is only logged and the flag stays false, so the next call tries the
				// load again. Callers go on to AuthService either way.
				Log.e(TAG, "load external key library failed, libName:" + skfLibName, e);
			}
		}
	}
	
	/**
	 * Lazy creation without locking. The version is logged only on the call that creates the
	 * instance.
	 */
	public static LVSDPService getInstance()
	{
        if (mSignleInstance == null)
        {
        	Log.i(TAG, "sdk version:"+sSDKVersion);
        	mSignleInstance = new LVSDPService();
        }
        return mSignleInstance;
	}
	
	/**
	 * Sandbox variant of the resource check. A gateway counts if, in NC mode, it has a tunnel with
	 * enable_workspace 1, or, in CS mode, a TCP resource with flags 1, or any remote resource at
	 * all. The first match returns true; no profiles gives false.
	 */
	private boolean ishaveResourceWhenSandboxIsEnable()
	{
		for (GatewayProfile profile : ControllerProfile.getControllerProfile().getGatewayProfiles())
		{
			if(mAccessModeUseNC)
			{
				ArrayList<NcTunnelInfo> ncTunnelInfos = profile.getNcTunnelInfos();
				for (NcTunnelInfo ncTunnelInfo : ncTunnelInfos) 
				{
					if(ncTunnelInfo.getEnable_workspace() == 1)
					{
						return true;
					}
				}
			}

			if(mAccessModeUseCS)
			{
				ArrayList<GatewayConfig> gatewayConfigs = profile.getTcpResourceInfos();
				for (GatewayConfig gatewayConfig : gatewayConfigs)
				{
					if(gatewayConfig.flags == 1)
					{
						return true;
					}
				}
			}
			
			if(profile.getRemoteResourceInfos().size() > 0)
			{
				return true;
			}
		}
		
		return false;
	}

	public void addDetectGatewayStateListener(detectGatewayStateListener detectGatewayStateListener) {
		// Despite the name, this replaces the single slot rather than adding to a list. Passing
		// null clears it, as removeDetectGatewayStateListener does.
		this.mDetectGatewayStateListeners = detectGatewayStateListener;
	}
	
	public void addFileIsolationWhiteDir(String path)
	{
		SandboxHolder.InstanceHolder.INSTANCE.addWhiteDir(path);
	}
	
	public void addSetControllerInfoListener(SetControllerInfoListener oneListener) {
		// Null is ignored, but duplicates are not: adding the same listener twice makes it receive
		// each callback twice.
		if(null == oneListener) {
			return;
		}
		mControllerInfoListeners.add(oneListener);
	}
	
	@Override
	public void authStart(Bundle bundle) {
		// Both halves of the condition reduce to bundle == null, so any null bundle is rejected
		// whatever mContext is, and only a non-null bundle reaches the superclass.
		if((mContext != null && bundle == null) || (mContext == null && bundle == null)) {
			Log.e(TAG, "authStart failed! The parameter context or bundle is null! Please Check!");
			return;
		}
		super.authStart(bundle);
	}

	public void cacheAllExternalCerts(){
		AuthService.cacheExternalCerts();
	}
	
	public void cacheSimkeyCerts() {
		AuthService.cacheSimkeyCerts();
	}
	
    /**
     * Settings.canDrawOverlays needs API 23 or higher; a null context just returns false.
     */
    public boolean canDrawOverlays(Context context) {
    	if(context == null) {
    		return false;
    	}
    	return Settings.canDrawOverlays(context);
    }
	
	public boolean canUseSandbox()
	{
		// Needs both the local sandbox switch and a server-side value of exactly 1; any other
		// value, such as 0 or 2, gives false.
		if(mUseSandBox)
		{
			if(AuthService.getSandBoxEnable() == 1)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}

	public void cancelSoftwareUpdateDownload() {
		AuthService.cancelSoftwareUpdateDownload();
	}
	
	/**
	 * Returns null when nothing needs requesting, or a one-element array naming the permission the
	 * caller should request. The vendor-defined GET_INSTALLED_APPS permission is checked first;
	 * the standard QUERY_ALL_PACKAGES check runs when that permission is missing or its check
	 * fails.
	 */
	public String[] checkAndRequestQueryInstalledPackagesPermission(Context context) {
		if(context == null) {
			Log.e(TAG, "checkAndRequestQueryInstalledPackagesPermission failed: context is null!");
			return null;
		}
		
		PackageManager packageManager = context.getPackageManager();
		
		try {
			// 尝试获取GET_INSTALLED_APPS权限信息
			PermissionInfo permissionInfo = packageManager.getPermissionInfo("com.android.permission.GET_INSTALLED_APPS", 0);
			if (permissionInfo != null) {
				String packageName = permissionInfo.packageName;
				
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
				
				// 获取权限保护级别
				int protectLevel = permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE;
				boolean isSystemApp = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
				
				// Only a dangerous permission defined by a system app leads to a grant check. If
				// it is defined but not dangerous, or defined by a non-system app, the method
				// returns null at once and does not reach the QUERY_ALL_PACKAGES check.
				if (protectLevel == PermissionInfo.PROTECTION_DANGEROUS && isSystemApp) {
					// 权限为危险级别且由系统应用定义，需检查是否已授予
					try {
						int permissionResult = androidx.camera.core.d_2.checkSelfPermission(context, "com.android.permission.GET_INSTALLED_APPS");
						// 0 is compared as the granted result, matching
						// PackageManager.PERMISSION_GRANTED.
						if (permissionResult == 0) {
							Log.d(TAG, "GET_INSTALLED_APPS permission granted (Huawei)");
							return null;
						} else {
							Log.d(TAG, "GET_INSTALLED_APPS permission not granted, need to request (Huawei)");
							return new String[]{"com.android.permission.GET_INSTALLED_APPS"};
						}
					} catch (Exception permissionEx) {
						Log.w(TAG, "Exception checking GET_INSTALLED_APPS permission: " + permissionEx.getMessage());
						// 检查失败时回退到下面的标准权限检查
					}
				} else {
					Log.d(TAG, "GET_INSTALLED_APPS permission defined but not dangerous, allow access");
					return null;
				}
			}

		} catch (PackageManager.NameNotFoundException e) {
			// GET_INSTALLED_APPS权限定义不存在，使用标准权限检测
			Log.d(TAG, "GET_INSTALLED_APPS permission not defined, using standard permission check");
		} catch (Exception e){
			// Any other failure is logged and falls through to the standard check, just as a
			// missing permission definition does.
			Log.w(TAG, "Exception while checking GET_INSTALLED_APPS permission: " + e.getMessage());
		}
		
		// 检测android.permission.QUERY_ALL_PACKAGES权限
		if(Build.VERSION.SDK_INT >= 30) {
			try {
				int queryAllPackagesResult = androidx.camera.core.d_2.checkSelfPermission(context, "android.permission.QUERY_ALL_PACKAGES");
				if(queryAllPackagesResult == 0) {
					Log.d(TAG, "QUERY_ALL_PACKAGES permission granted");
					return null;
				} else {
					Log.d(TAG, "QUERY_ALL_PACKAGES permission not granted, need to request");
					return new String[]{"android.permission.QUERY_ALL_PACKAGES"};
				}
			} catch (Exception e){
				// If the check itself fails, the method still asks for the permission rather than
				// assuming it is held.
				Log.w(TAG, "Exception checking QUERY_ALL_PACKAGES permission: " + e.getMessage());
				// 如果检测失败，还是建议用户授权，以防万一
				return new String[]{"android.permission.QUERY_ALL_PACKAGES"};
			}
		}
		
		// 低版本系统无需申请
		return null;
	}


	@Override
	public boolean checkDetectedGateway()
	{
		return super.checkDetectedGateway();
	}

	@Override
	public boolean checkDetectingGateway()
	{
		return super.checkDetectingGateway();
	}
	
	public boolean checkExternalKeyExist(String externalkeyType)
	{
		// Switching on a String dereferences it, so a null type throws NullPointerException
		// instead of reaching default. An unknown type returns false without calling AuthService.
		switch (externalkeyType)
		{
		case ExternalKeyType.EXTERNALKEYTYPE_SDKEY:
			return AuthService.checkExternalKeyExist(1);
		case ExternalKeyType.EXTERNALKEYTYPE_SIMKEY:
			return AuthService.checkExternalKeyExist(2);
		case ExternalKeyType.EXTERNALKEYTYPE_SANSECMOBILESHIELDKEY:
			return AuthService.checkExternalKeyExist(3);
		default:
			return false;
		}
	}
	
	public boolean checkNcTunnelAvailableByIp(String ip)
	{
		// Port 0 is passed for an IP-only check of the NC tunnel.
		return checkResourceAvailableByIpPort(ip, 0);
	}
	
	@Override
	public boolean checkNeedGetTerminalInfo()
	{
		return super.checkNeedGetTerminalInfo();
	}
	
	public boolean checkResourceAvailableByIpPort(String ip, int port)
	{
		// An offline user gives false without asking AuthService.
		if(!isUserOnLine())
		{
			return false;
		}
		return AuthService.checkResourceAvailableByIpPort(ip, port);
	}
	
	public boolean checkSimkeyCertExist() {
		return AuthService.checkSimKeyCertExist();
	}
	
	@Override
	public void checkSpaStatusByGatewayName(String gatewayName) {
		super.checkSpaStatusByGatewayName(gatewayName);
	}
	
	@Override
	public boolean checkUserIsolator() {
		return super.checkUserIsolator();
	}
	
	public int clearExternalKeyConfig() {
		return AuthService.clearExternalKeyConfig();
	}
	
	@Override
	@Deprecated
	public void commonParamInit(Bundle bundle) {
		super.commonParamInit(bundle);
	}

	@Override
	public String decodeResourceCmd(String cmd)
	{
		return super.decodeResourceCmd(cmd);
	}
	
	public boolean deleteSimkeyCert(String mkeyPin, int certType, int remainCount) {
		return AuthService.deleteSimkeyCert(mkeyPin, certType, remainCount);
	}
	
	public boolean getAccessModeUseNc() {
		return mAccessModeUseNC;
	}
	
	public boolean getAutoCommitTerminalInfo() {
		return autoCommitTerminalInfo;
	}

	public AutoConnectResource getAutoConnectResource()
	{
		AutoConnectResource autoConnectResource = new AutoConnectResource();
		
		autoConnectResource.type = AuthService.getAutoConnectResourceType();
		autoConnectResource.resourceName = null;
		
		// Type 0 is taken to mean no auto-connect resource, so the name lookup is skipped and
		// resourceName stays null.
		if(autoConnectResource.type != 0) {
			autoConnectResource.resourceName = AuthService.getAutoConnectResourceName(autoConnectResource.type);
		}
		
		return autoConnectResource;
	}

	public int getCertInfoByCertPath(String certPath, byte[] outCert, long[] outCertLen,
			byte[] outKey, long[] outKeyLen, long[] outKeyAlg, long[] outKeyLen1)
	{
		// Results come back through the caller's arrays, which must be allocated and large enough
		// before the call; the int return is the superclass status.
		return super.getCertInfo(certPath, outCert, outCertLen, outKey, outKeyLen, outKeyAlg, outKeyLen1);
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * A null sign is reported through onFailed and returns early. Any other sign always queries
	 * other apps; the in-memory value is not consulted first, despite the log text.
	 */
	public void getCustomerSharedInfo(String sign, final CustomerSharedInfoListener listener) {
		if(sign == null) {
			Log.e(TAG, "getCustomerSharedInfo failed: action parameter is null!");
			if(listener != null) {
				listener.onFailed("action parameter is null");
			}
			return;
		}

		Log.d(TAG, "getCustomerSharedInfo from memory is null, try to get from other apps");

		// 从其他应用获取并缓存到内存
		super.getCustomerSharedInfoFromOtherApps(mContext, sign, new CustomerSharedInfoListener() {
			@Override
			public void onFailed(String value) {
				if(listener != null) {
					listener.onFailed(value);
				}
			}

			@Override
			public void onSuccess(String value) {
				// Only a non-empty value updates the cache. A null or empty success is still
				// passed to the caller but leaves the previous cached value in place.
				if(value != null && !value.isEmpty()) {
					Log.d(TAG, "getCustomerSharedInfo from other app: " + value);
					mCustomerSharedInfo = value;
				}
				if(listener != null) {
					listener.onSuccess(value);
				}
			}
		});
	}

	/**
	 * 从内存中获取客户信息（不触发跨应用获取）
	 * 如果内存中有数据，直接返回
	 * 如果没有，返回null
	 */
	public String getCustomerSharedInfoFromMemory() {
		return mCustomerSharedInfo;
	}
	
	public byte[] getExternalKeyDeviceNameList() {
		return AuthService.getExternalKeyDeviceNameList();
	}
	
	public String getHardwareCodeCacheData()
	{
		return AuthService.getHardId();
	}
	
	
	@Override
	public int getLanguageType()
	{
		return super.getLanguageType();
	}
	
	public String getLocalIpByConnect() {
		return AuthService.getLocalIpByConnect();
	}
	
	@Override
	public String getMultiAuthLoginName() {
		return super.getMultiAuthLoginName();
	}
	
	public int getNCNotificateID()
	{
		return mNCNotificateID;
	}
	
	public String getNCSessionName()
	{
		return "eTrust";
	}
	
	public SortedSet<String> getNcTunnelLimitedAppList() {
		return mNcTunnelLimitedAppList;
	}

	public int getNcTunnelLimitedAppType() {
		return mNcTunnelLimitedAppType;
	}

	public int getNotificateIcon()
	{
		return mNotificateIcon;
	}
	
    public Intent getOverlayPermissionIntent(Context context) {
    	if(context != null) {
		    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    return intent;
    	} else {
    		return null;
    	}
    }

	public String getPlatform()
	{
		return mPlatform;
	}
	
	public Policy getPolicy(int policyType)
	{
		return PolicyManger.getInstance().getPolicyByType(policyType);
	}
	
	public Portalconfig getPortalConfig()
	{
		return ControllerProfile.getControllerProfile().getPortalConfig();
	}
	
	@Override
	public String getQrcodeBase64Code()
	{
		return super.getQrcodeBase64Code();
	}
	
	@Override
	public String getQrcodeUUID(String imagePrefix)
	{
		return super.getQrcodeUUID(imagePrefix);
	}

	@Override
	public String getResourceRedirectUrl(String deviceId, String url)
	{
		return super.getResourceRedirectUrl(deviceId,url);
	}
	
	public void getSSoTicket(String ssoName, String ssoPwd, String ssoMapId){
		AuthService.getSsoTicket(ssoName, ssoPwd, ssoMapId);
	}
	
	public String getSdkAbsolutePathLogFile()
	{
		return mSdklogFile;
	}
	
	public String getSendtoPhonenumber() {
		return AuthService.getSendtoPhonenumber();
	}
	
	public String getSessionInfo()
	{
		return ControllerProfile.getControllerProfile().getIntergrationXml();
	}
	
	@Override
	public int getSimQuickWaittime() {
		return super.getSimQuickWaittime();
	}
	
	@Override
	public long getSmsTimeout() {
		return super.getSmsTimeout();
	}
	
	@Override
	public byte[] getSoftwareUpdateApkStream() {
		return super.getSoftwareUpdateApkStream();
	}
	
	@Override
	public String getSoftwareUpdateVersionName() {
		return super.getSoftwareUpdateVersionName();
	}
	
	@Override
	public String getSoftwareUpdateVersionXml() {
		return super.getSoftwareUpdateVersionXml();
	}
	
	@Override
	public ArrayList<TerminalRegisterInfo> getTerminalRegisterInfos() {
		return super.getTerminalRegisterInfos();
	}
	
	public String getTunnelNotificationTitle()
	{
        // Example: a title of "  VPN " gives "VPN". A title of only spaces trims to empty, so the
        // default below is used instead.
        if (!TextUtils.isEmpty(mNcNotificateTitle))
        {
            String trimmed = mNcNotificateTitle.trim();
            if (!TextUtils.isEmpty(trimmed))
            {
                return trimmed;
            }
        }

        // 语言类型1为英文
        int languageType = getLanguageType();
        // Language 1 selects the English default; any other value, including unset ones, gives the
        // Chinese default.
        return (languageType == 1) ? DEFAULT_TUNNEL_NOTIFICATION_TITLE_EN : DEFAULT_TUNNEL_NOTIFICATION_TITLE_ZH;
    }
	
	public String getUserPhoneNumberFromController() {
		return AuthService.getMobileTokenPhone();
	}
	
	@Override
	public byte[] getVerifyCodeImage()
	{
		return super.getVerifyCodeImage();
	}
	
	@Override
	public int getVerifyCodeLength()
	{
		return super.getVerifyCodeLength();
	}

	public String getVersion()
	{
		return sSDKVersion;
	}

	public void getVirtualFlow(long[] inflow, long[] outflow, long[] inbyte, long[] outbyte)
	{
		// Counters are written into the caller's arrays, so each array needs at least one element.
		CharonVpnService.getVirtualFlow(inflow,outflow, inbyte,outbyte);
	}
	
	public String getVirtualIp()
	{
		return ControllerProfile.getControllerProfile().getVip();
	}

	public String getVirtualIpV6()
	{
		return ControllerProfile.getControllerProfile().getVipv6();
	}
	
	public int getWindowsFloatLayout()
	{
		return windowsFloatLayout;
	}
	
	public int getWindowsFloatLayoutShowToastId()
	{
		return windowsFloatLayoutShowToastID;
	}

	public boolean isHaveAccessResource()
	{
		// When the sandbox is usable, only sandbox-enabled resources count. Otherwise any
		// non-empty NC list (in NC mode), TCP list (in CS mode) or remote list on any gateway is
		// enough.
		if(canUseSandbox())
		{
			return ishaveResourceWhenSandboxIsEnable();
		}
		
		boolean ret = false;
		for (GatewayProfile profile : ControllerProfile.getControllerProfile().getGatewayProfiles())
		{
			if(mAccessModeUseNC && profile.getNcTunnelInfos().size() > 0)
			{
				ret = true;
				break;
			}
			
			if(mAccessModeUseCS && profile.getTcpResourceInfos().size() > 0)
			{
				ret = true;
				break;
			}
			
			if(profile.getRemoteResourceInfos().size() > 0)
			{
				ret = true;
				break;
			}
		}
		
		return ret;
	}
	
	/**
	 * 是否有CS类型的资源
	 */
	public boolean isHaveCsResource() {
		// Returns false at once when CS mode is off. With the sandbox usable, a TCP resource
		// counts only if its flags equal 1.
		if(!mAccessModeUseCS) {
			return false;
		}
		
		boolean ret = false;
		for (GatewayProfile profile : ControllerProfile.getControllerProfile().getGatewayProfiles()) {
			ArrayList<GatewayConfig> tcpresourceinfos = profile.getTcpResourceInfos();
			if(canUseSandbox()) {
				for (GatewayConfig gatewayConfig : tcpresourceinfos) {
					if(gatewayConfig.flags == 1) {
						ret = true;
						// This break leaves only the inner loop, so later profiles are still
						// scanned; ret stays true, so the result is the same.
						break;
					}
				}
			} else if(tcpresourceinfos.size() > 0) {
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * 是否有NC的资源
	 */
	public boolean isHaveNcResource()
	{
		// Returns false at once when NC mode is off. With the sandbox usable, a tunnel counts only
		// if enable_workspace equals 1, and canUseSandbox is evaluated again for each profile.
		if(!mAccessModeUseNC)
		{
			return false;
		}
		
		boolean ret = false;
		for (GatewayProfile profile : ControllerProfile.getControllerProfile().getGatewayProfiles())
		{
			ArrayList<NcTunnelInfo> ncTunnelInfos = profile.getNcTunnelInfos();
			if(canUseSandbox())
			{
				for (NcTunnelInfo ncTunnelInfo : ncTunnelInfos) {
					if(ncTunnelInfo.getEnable_workspace() == 1)
					{
						ret = true;
						// As in isHaveCsResource, only the inner loop ends here; the outer loop
						// goes on with ret already true.
						break;
					}
				}
			}
			else if(ncTunnelInfos.size() > 0)
			{
				ret = true;
				break;
			}
		}
		
		return ret;
	}
	
	public boolean isUseNotificate() {
		return useNotificate;
	}

	public boolean isUseWindowsFloat() {
		return useWindowsFloat;
	}

	public boolean isUserOnLine() {
		AuthStateManager authStateManager = AuthStateManager.getStateManager();
		
		// Only ON_LINE counts as online; every other state gives false.
		return authStateManager.getUserState().equals(AuthStateManager.UserState.ON_LINE);		
	}
	
    public boolean isVpnSystemPermissionRevoked()
    {
        return vpnSystemPermissionRevoked;
    }
	
	public void notifyCheckSpaToDeviceStatusListeners(final int spaCheckSpaToDeviceStatus) {
		// The slot is read when the runnable runs, not when it is posted, so a listener
		// unregistered in between is not called. Exceptions from the callback are printed and do
		// not reach the caller.
		mCheckSpaToDeviceStatusHandler.post(new Runnable(){
            @Override
            public void run(){
                try {
                	if(mCheckSpaToDeviceStatusListeners!=null){
                		mCheckSpaToDeviceStatusListeners.checkSpaToDeviceStatusCallback(spaCheckSpaToDeviceStatus);
                	}
                } catch (Exception e) {
                    e.printStackTrace ();
                }
            }
        });
	}

	public void notifyDetectGatewayStateListeners(final String deviceId, final int spaDetectGatewayState) {
		mDetectGatewayStateHandler.post(new Runnable(){
			@Override
			public void run(){
				try {
					if(mDetectGatewayStateListeners !=null){
						mDetectGatewayStateListeners.notifyDetectGatewayState(deviceId, spaDetectGatewayState);
					}
				} catch (Exception e) {
					e.printStackTrace ();
				}
			}
		});
	}

	public void notifyGetHardwareMarkListeners(String hardwareHash) {
		// Runs synchronously on the calling thread. Iterating over a copy lets a listener
		// unregister itself during its callback without a ConcurrentModificationException, but an
		// exception from one listener stops the rest.
		LinkedHashSet<getHardwareMarkListener> getHardwareMarkListenersCopy = new LinkedHashSet<>(this.getHardwareMarkListeners);
		if(getHardwareMarkListenersCopy.size() > 0){
			for(getHardwareMarkListener getHardwareMarkListener : getHardwareMarkListenersCopy){
				DebugLog.log("notifyGetHardwareMarkListeners:"+getHardwareMarkListener.getClass().getCanonicalName());
				getHardwareMarkListener.getHardwareMarkCallback(hardwareHash);
			}
		}
	}


	/**
	 * synchronized guards only the post; the callback itself runs later on the main thread.
	 */
	public synchronized void notifyGetSsoTicketListener(final String ticket, final String url){
		getSsoTicketHandler.post(new Runnable(){
            @Override
            public void run(){
                try {
                	if(getSsoTicketListeners != null){
                		getSsoTicketListeners.getSsoTicket(ticket, url);
                	}
                } catch (Exception e) {
                    e.printStackTrace ();
                }
            }
        });
	}	
	
	public void notifyQrCodeLoginPollingListeners() {
		mNotifyQrCodeLoginPollingHandler.post(new Runnable(){
            @Override
            public void run(){
                try {
                	if(mQrCodeLoginPollingListeners!=null){
                		mQrCodeLoginPollingListeners.QrCodeLoginPollingGet();
                	}
                } catch (Exception e) {
                    e.printStackTrace ();
                }
            }
        });
	}
	
	public void notifyScanControllerQrCodeListeners(final int scanControllerQrCodeRet, final String scanControllerQrCodeGatewayIp, final String scanControllerQrCodeGatewayPort, final String scanControllerQrCodeSeedId, final String scanControllerQrCodeSeed) {
		mScanControllerQrCodeHandler.post(new Runnable(){
            @Override
            public void run(){
                try {
                	// Walks the list from the last registered to the first. Going backwards lets a
                	// listener remove itself during the callback without skipping the others. One
                	// try covers the whole loop, so a throwing listener stops the listeners after
                	// it.
                	for(int i = mScanControllerQrCodeListeners.size()-1; i >= 0; i--){
                		mScanControllerQrCodeListeners.get(i).scanControllerQrCodeInfo(scanControllerQrCodeRet, scanControllerQrCodeGatewayIp ,
                				scanControllerQrCodeGatewayPort , scanControllerQrCodeSeedId, scanControllerQrCodeSeed);
                	}
                } catch (Exception e) {
                    e.printStackTrace ();
                }
            }
        });
	}

	public void notifySeedListeners(final String gatewayIp, final int gatewayPort,
			final String seed) {
		
		// The seed is saved through the superclass on the calling thread before the callback is
		// posted, so the listener sees it after it has been stored.
		super.saveSeedToDownload(gatewayIp, gatewayPort, seed);

		mSeedHandler.post(new Runnable(){
            @Override
            public void run(){
                try {
                	if(mSeedListeners!=null){
                		mSeedListeners.updateSeedStatus(gatewayIp,gatewayPort,seed);
                	}
                } catch (Exception e) {
                    e.printStackTrace ();
                }
            }
        });
	}
	
	public synchronized void notifySetControllerInfoListeners(final com.elnerel.etrust.sdk.LVSDPService.SetControllerInfoRetCode ret) {
		DebugLog.log(" ___ enter notifySetControllerInfoListeners" );
		
		mSetControllerInfoHandler.post(new Runnable(){
            @Override
            public void run(){
                try {
                	// The single registered slot is called before the list. As in the other
                	// notifiers, one try covers both, so an exception stops the remaining calls.
                	if(mSetControllerInfoListeners!=null){
                		DebugLog.log("___ start callback single listener");
                		mSetControllerInfoListeners.setControllerInfoCallback(ret);
                	}
                	if((mControllerInfoListeners != null) && (mControllerInfoListeners.size() > 0)) {
                		DebugLog.log("___ start callback multi listener");
                    	for (SetControllerInfoListener listener : mControllerInfoListeners) {
                    		if(listener != null) {
                    			listener.setControllerInfoCallback(ret);
                    		}
        				}
                	}
                } catch (Exception e) {
                    e.printStackTrace ();
                }
            }
        });
	}

	@Override
	public int pkcs12ParseByStream(byte[] pkcs12_buf, String pkcs12_ps,
			byte[] cert_enc_buf, long[] cert_enc_len, byte[] cert_sign_buf,
			long[] cert_sign_len, long[] key_enc_buf, long[] key_enc_len,
			long[] key_sign_buf, String ps)
	{
		return super.pkcs12ParseByStream(pkcs12_buf, pkcs12_ps, cert_enc_buf, cert_enc_len, cert_sign_buf, cert_sign_len, key_enc_buf, key_enc_len, key_sign_buf, ps);
	}
	
	public void registerCheckSpaToDeviceStatusListener(checkSpaStatusListener listener) {
		this.mCheckSpaToDeviceStatusListeners = listener;
	}
	
	public void registerGetHardwareMarkListener(getHardwareMarkListener getHardwareMarkListener){
		// Calls getClass on the argument for logging, so a null listener throws here before
		// anything is added.
		DebugLog.log("registerGetHardwareMarkListener:"+getHardwareMarkListener.getClass().getCanonicalName());
		this.getHardwareMarkListeners.add(getHardwareMarkListener);
	}

	public void registerQrCodeLoginPollingListener(QrCodeLoginPollingListener listener) {
		mQrCodeLoginPollingListeners = listener;
	}

	public void  registerScanControllerQrCodeListener(ScanControllerQrCodeListener listener) {
		// No null or duplicate check. A null entry would make the notify loop throw, which is
		// caught there and ends that round of callbacks.
		mScanControllerQrCodeListeners.add(listener);
	}
	
	public void  registerSeedListener(SeedUpdateListener listener) {
		mSeedListeners = listener;
	}
	
	public void  registerSetControllerInfoListener(SetControllerInfoListener listener) {
		DebugLog.log("enter registerSetControllerInfoListener:"+listener);
		mSetControllerInfoListeners = listener;
	}
	
	public void registerSsoTicketListener(getSsoTicketListener getSsoTicketListener){
		this.getSsoTicketListeners = getSsoTicketListener;
	}
	
	public void removeDetectGatewayStateListener() {
		mDetectGatewayStateListeners = null;
	}
	
	public void removeSetControllerInfoListener(SetControllerInfoListener listener) {
		// Null is ignored; remove takes out only the first matching entry, so a listener added
		// twice stays registered once.
		if(null == listener) {
			return;
		}
		mControllerInfoListeners.remove(listener);
	}
	
	public void reqHardwareCode() {
		// Starts a new thread on every call. The return value of getHardwareMark is not used here,
		// and the collector is built from mContext, so initContext must have run.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HardwareInfoCollector hardwareInfoCollector = new HardwareInfoCollector(mContext);				
				hardwareInfoCollector.getHardwareMark();
			} 
		}).start();
	}
	
	public void scanControllerQrCodeParse(String uuid) {
		AuthService.scanControllerQrCodeParse(uuid);
	}
	
	@Override
	public boolean seedCheck( String controllerSeed, String controllerSeedId)
	{
		return super.seedCheck(controllerSeed, controllerSeedId);
	}
	
	@Override
	public void setAccessModeUseNc(boolean useNc)
	{
		super.setAccessModeUseNc(useNc);
	}
	
	@Override
	public void setAccessModeUseTCP()
	{
		super.setAccessModeUseTCP();
	}
	
	@Deprecated
	public void setAutoCommitTerminalInfo(boolean isCommit) {
		// initContext(Context, SDKFeature) overwrites this value, so it only sticks if called
		// after that setup.
		autoCommitTerminalInfo = isCommit;
	}
	
	@Override
	public void setControllerInfo(String controllerIP, int controllerPort, boolean spaSwitch, String controllerSeed, String controllerSeedId)
	{
		super.setControllerInfo(controllerIP, controllerPort, spaSwitch, controllerSeed, controllerSeedId);
	}

	/**
	 * 设置客户信息（内存缓存）
	 * 调用时机：需要跨应用获取客户信息之前
	 *
	 * @param value 要设置的客户信息值
	 */
	public void setCustomerSharedInfo(String value) {
		mCustomerSharedInfo = value;
		Log.d(TAG, "setCustomerSharedInfo: " + (value == null ? "null" : value));
	}
	
	/**
	 * 设置外置介质配置
	 * @param config 介质名称、PIN码等相关配置
	 * @return 0成功，-1配置为空，-2介质库名为空，-3PIN码为空，其他为底层返回值
	 */
	public int setExternalKeyConfig(ExternalKeyConfig config)
	{
		// Checks run in order, so a null config returns -1 before the library name or the PIN is
		// looked at.
		if(config == null)
		{
			Log.e(TAG, "setExternalKeyConfig failed, config is null!");
			return -1;
		}
		
		if(TextUtils.isEmpty(config.getSkfLibName()))
		{
			Log.e(TAG, "setExternalKeyConfig failed, skfLibName is empty!");
			return -2;
		}
		
		if(TextUtils.isEmpty(config.getPinCode()))
		{
			Log.e(TAG, "setExternalKeyConfig failed, pinCode is empty!");
			return -3;
		}

		// A failed library load is only logged inside the helper, and the config is still passed
		// to AuthService.
		ensureExternalKeyLibraryLoaded(config.getSkfLibName());

		return AuthService.setExternalKeyConfig(config.getSkfLibName(), config.getPinCode(), config.getDeviceName());
	}

	public void setNcTunnelLimitedAppList(SortedSet<String> mNcTunnelLimitedAppList) {
		this.mNcTunnelLimitedAppList = mNcTunnelLimitedAppList;
	}

	public void setNcTunnelLimitedAppType(int mNcTunnelLimitedAppType) {
		this.mNcTunnelLimitedAppType = mNcTunnelLimitedAppType;
	}


	public void setNotificationInfo(int icon, int NCNotificateID)
	{
		// Turns notifications on every time, even when the icon or ID is 0.
		setUseNotificate(true);
		this.mNotificateIcon = icon;
		this.mNCNotificateID = NCNotificateID;
	}
	
	//设置平台标识
	public void setPlatform(String platformString)
	{
		mPlatform = platformString;
	}
	
	@Override
	public void setSDKUseSandBox(boolean bool)
	{
		super.setSDKUseSandBox(bool);
	}
	
	public void setSystemDownloaderManagerListener(SystemDownloaderManagerListener listener) {
		FileIsolationSandBox.getInstance().setSystemDownloaderManagerListener(listener);
	}
	
	public void setTunnelNotificationTitle(String title)
    {
        mNcNotificateTitle = title;
    }

	public void setUseNotificate(boolean useNotificate) {
		this.useNotificate = useNotificate;
	}

	public void setUseWindowsFloat(boolean useWindowsFloat) {
		this.useWindowsFloat = useWindowsFloat;
	}
	
    public void setVpnSystemPermissionStatus(boolean isVpnSystemPermissionRevoked)
    {
        vpnSystemPermissionRevoked = isVpnSystemPermissionRevoked;
    }
	
	public void setWindowsFloatLayout(int layoutId)
	{
		this.windowsFloatLayout = layoutId;
	}
	
	public void setWindowsFloatLayoutShowToastId(int showToastId)
	{
		this.windowsFloatLayoutShowToastID = showToastId;
	}
	
	@Override
	public void sharedLogin(String userName) {
		super.sharedLogin(userName);
	}
	
	@Override
	public boolean signcertCheck() {
		return super.signcertCheck();
	}
	
	@Override
	public void simShieldStopThread() {
		super.simShieldStopThread();
	}
	
	public void startLocationListen()
	{
		// Needs location permission and runs only once, because started is set and never cleared
		// in the shown code. It is set before the providers are checked, so if no provider is
		// enabled the listeners are never registered and later calls do nothing.
		LocationHelper locationHelper = LocationHelper.getInstance();
		
		if(locationHelper.hasLocationPermission() && !locationHelper.started)
		{
			locationHelper.started = true;
			locationHelper.gpsListener = locationHelper.new LocationUpdateListener();
			locationHelper.networkListener = locationHelper.new LocationUpdateListener();
			
			// Uses the context stored by initContext, so calling this earlier gives a null context
			// and a NullPointerException.
			LocationManager locationManager = (LocationManager) LVSDPService.getInstance().getContext().getSystemService(Context.LOCATION_SERVICE);
			if(locationManager != null)
			{
				List<String> providers = locationManager.getProviders(true);
				if(providers.contains(LocationManager.NETWORK_PROVIDER)) 
				{
					// 600000 ms is a minimum gap of 10 minutes between updates; a distance of 0
					// adds no movement threshold.
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 600000, 0, locationHelper.networkListener);
				}
				if(providers.contains(LocationManager.GPS_PROVIDER))
				{
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 600000, 0, locationHelper.gpsListener);
				}
			}
		}
	}

	@Override
	public void startNCTunnel(Context context, String jsonStrings)
	{
		// Without an NC resource for the current mode and sandbox state, the call only logs and
		// returns; the caller gets no error.
		if(!isHaveNcResource())
		{
			DebugLog.log("enter startNcTunnel failed, caused by have no nc resource");
			return;
		}
		super.startNCTunnel(context, jsonStrings);
	}
	
	@Override
	public void stopNCTunnel(Context context, String jsonStrings)
	{
		super.stopNCTunnel(context, jsonStrings);
	}
	
	@Override
	public void stopSimQuickPolling() {
		super.stopSimQuickPolling();
	}
	
	public void unRegisterSsoTicketListener(){
		getSsoTicketListeners = null;
	}
	
	public void unregisterCheckSpaToDeviceStatusListener() {
		mCheckSpaToDeviceStatusListeners = null;
	}
	
	public void unregisterGetHardwareMarkListener(getHardwareMarkListener getHardwareMarkListener){
		DebugLog.log("unregisterGetHardwareMarkListener:"+getHardwareMarkListener.getClass().getCanonicalName());
		this.getHardwareMarkListeners.remove(getHardwareMarkListener);
	}
	
	public void  unregisterQrCodeLoginPollingListener(QrCodeLoginPollingListener listener) {
		// The argument is ignored: the single slot is cleared whichever listener is passed.
		// unregisterSeedListener and unregisterSetControllerInfoListener behave the same way.
		mQrCodeLoginPollingListeners = null;
	}

	public void  unregisterScanControllerQrCodeListener(ScanControllerQrCodeListener listener) {
		mScanControllerQrCodeListeners.remove(listener);
	}
	
	public void  unregisterSeedListener(SeedUpdateListener listener) {
		mSeedListeners = null;
	}
	
	public void  unregisterSetControllerInfoListener(SetControllerInfoListener listener) {
		DebugLog.log("enter unregisterSetControllerInfoListener:" + listener);
		mSetControllerInfoListeners = null;
	}
	
	/**
	 * 对外置介质做PIN码校验操作
	 * @param pinCode 介质PIN码
	 * @param usab    介质可用性
	 * @param externalKeyType 外置介质类型，详见ExternalKeyType
	 * @return 校验结果，未知介质类型返回4
	 */
	public int  verifyKeyPin(String pinCode, int usab, String externalKeyType)
	{
		// Media codes match checkExternalKeyExist. Note that pinCode is passed last to
		// AuthService. A null type throws NullPointerException in the String switch.
		switch (externalKeyType)
		{
		case ExternalKeyType.EXTERNALKEYTYPE_SDKEY:
			return AuthService.verifyKeyPin(1, usab, pinCode);
		case ExternalKeyType.EXTERNALKEYTYPE_SIMKEY:
			return AuthService.verifyKeyPin(2, usab, pinCode);
		case ExternalKeyType.EXTERNALKEYTYPE_SANSECMOBILESHIELDKEY:
			return AuthService.verifyKeyPin(3, usab, pinCode);
		default:
			return 4;
		}
	}
		
	/**
	 * 重新建立tun
	 */
	public void vpnRevokedEstablishTun()
    {
        // Only OFF_LINE stops here; any other user state goes on to the NC and revocation checks.
        if(AuthStateManager.getStateManager().getUserState().equals(AuthStateManager.UserState.OFF_LINE))
        {
            return;
        }
        
        if(!mAccessModeUseNC)
        {
            return;
        }
        
        if(!vpnSystemPermissionRevoked)
        {
            return;
        }
        
        Intent vpnIntent = null;
        try
        {
            // VpnService.prepare returns null once the app holds VPN consent; otherwise it returns
            // an Intent that the user must confirm.
            vpnIntent = VpnService.prepare(mContext);
        }
        catch (IllegalStateException e)
        {
            DebugLog.log("VpnService have no support vpn");
        }
        // If prepare threw, vpnIntent is still null, so this branch also re-establishes the tun in
        // that case.
        if (vpnIntent == null)
        {
            DebugLog.log("VpnService restart Tun");
            AuthService.reEstablishTun();
        }
        else
        {
            DebugLog.log("VpnService have no permission");
        }
    }
	
	public void writeDebugLog(String debugLog) {
		DebugLog.log(debugLog);
	}
	
	/**
	 * Passed to SetControllerInfoListener through notifySetControllerInfoListeners, to both the
	 * single slot and the list.
	 */
	public enum SetControllerInfoRetCode
	{
		SETCONTROLLERINFO_SUCCESS,
		SETCONTROLLERINFO_RESOLVE_FAILED,
		SETCONTROLLERINFO_SEED_INVALID,
		SETCONTROLLERINFO_UNREACHABLE,
		SETCONTROLLERINFO_SERVER_REPLY_ILLEGAL,
		SETCONTROLLERINFO_CONNECT_SSL_ERROR,
		SETCONTROLLERINFO_SOFTRWARE_NEED_UPDATE
	}

	public interface checkSpaStatusListener
	{
		void checkSpaToDeviceStatusCallback(int checkSpaStatus);
	}
	
	public interface detectGatewayStateListener
	{
		void notifyDetectGatewayState(String deviceId, int gatewayState);
	}

	public interface getHardwareMarkListener
	{
		void getHardwareMarkCallback(String hardwareHash);
	}

	
	public interface QrCodeLoginPollingListener
	{
		void QrCodeLoginPollingGet();
	}
	
	public interface ScanControllerQrCodeListener
	{
		void scanControllerQrCodeInfo(int retCode, String gatewayIp, String gatewayPort, String gatewaySeedId, String gatewaySeed);
	}
	
	public interface getSsoTicketListener
	{
		void getSsoTicket(String ticket, String url);
	}
	
	public interface SeedUpdateListener
	{
		void updateSeedStatus(String gatewayIP, int gatewayPort, String seed);
	}

	public interface SetControllerInfoListener
	{
		void setControllerInfoCallback(SetControllerInfoRetCode ret);
	}
	
	/**
	 * onSuccess may receive null or an empty string; getCustomerSharedInfo passes such values on
	 * without caching them.
	 */
	public interface CustomerSharedInfoListener
	{
		void onFailed(String value);
		void onSuccess(String value);
	}
}
