package standin.engine;

import android.util.Log;

import com.elnerel.etrust.sdk.logic.AuthService;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the native core (libtrust_center) and the controller it talks to. It keeps the
 * session the native library keeps (controller, login in progress, user online, codes sent) and
 * answers each request on its own worker thread through the Java callbacks of AuthService that
 * the native library calls, from the controller definition (ControllerDefinition).
 */
public final class TrustCenter {
	public static final String TAG = "trust_center";

	// Native auth types, as AuthService.startAuth passes them (AuthTypeMapper.toAuthType of the
	// request's stage).
	static final int GLOBAL_CONFIG = 1, GET_VERIFYCODE_STATE = 6, VERIFYCODE_IMAGE = 7, VERIFYCODE_VERIFY = 8;
	static final int USERNAME_PASSWORD_VERIFYCODE = 9, USERNAME_PASSWORD = 10, PASSWORD_CHALLENGE = 11;
	static final int CERT_P12 = 12, CERT_SM2 = 13, CERT_SDKEY = 14, CERT_SIMKEY = 15, SEND_SMS = 16;
	static final int SIMQUICK = 17, SIM_SMS = 18, DYNAMIC_TOKEN = 19, SMS = 20, GET_REGISTER_INFO = 21;
	static final int TERMINAL = 22, TERMINAL_COLLECT = 23, FIRST_LOGIN_PASSWORD_CHANGE = 24, PASSWORD_CHANGE = 25;
	static final int MODIFY_SSO = 26, DELETE_SSO = 27, REGISTER_CERT = 28, DELAY_CERT = 29, LOGOUT = 30;
	static final int PWDFORGET_IMAGE = 38, PWDFORGET_SEND_SMS = 39, PWDFORGET_VERIFY_SMS = 40, PWDFORGET_RESET = 41;
	static final int LIST_TERMINAL = 42, DELETE_TERMINAL = 43, TERMINAL_COLLECT_LOGGED_IN = 44, QRCODE_GET = 46;
	static final int QRCODE_SCAN = 47, SIMSHIELD_REGISTER = 48, SIMSHIELD_LOGIN = 49, SIMSHIELD_UPDATE = 50;
	static final int MOBILE_TOKEN = 51, ENTERPRISE_WECHAT = 55, GET_VERSION_XML = 56, UPDATE_APK = 57;
	static final int SIMQUICK_CODE_STATUS = 58, SIMQUICK_CODE_VERIFY = 59, MASTER_SEND_SMS = 60;
	static final int MASTER_VERIFY_SMS = 61, VERIFYCODE_IMAGE_COMMON = 62;

	static ControllerDefinition def;
	static ExecutorService worker;
	private static final SecureRandom random = new SecureRandom();

	// What the native core keeps between calls.
	static JSONObject controller;
	static String hardId;
	static JSONObject pending;
	static final Set<String> satisfied = new HashSet<>();
	static JSONObject user;
	static boolean isolated;
	static String logPath;
	static String sessionId;
	static boolean imageCodeAsked;
	static volatile boolean detecting;
	static String imageCode;
	static byte[] imageGif;
	static String smsCode, smsPhone, forgetUser;
	static boolean forgetVerified;
	/** The account whose SIM shield login waits for its phone to approve the push. */
	static JSONObject simPushed;
	static boolean simQuick;
	/** SIM shields: the SIM number each account's shield is registered on ("" none). */
	static final Map<String, String> simShields = new HashMap<>();
	/** The account asked to register or update its SIM shield, and whether its identity is checked. */
	static JSONObject shieldAsked;
	static boolean identityChecked;
	/** The registration ("register") or update ("update") pushed to the SIM, awaiting approveSim. */
	static String shieldChange;
	static String qrUuid;
	static byte[] apk;
	static String cookieName, cookieValue;
	static final Map<String, String> passwords = new HashMap<>();
	/** Accounts whose password was changed at a first login: the controller asks for that change only once. */
	static final Set<String> firstChanged = new HashSet<>();
	/** The controller's live sessions (id to user name): this core's, and those of other apps on the device. */
	static final Map<String, String> sessions = new HashMap<>();
	static final Map<String, List<JSONObject>> terminals = new HashMap<>();
	static final Map<String, Map<String, String[]>> ssoEntries = new HashMap<>();

	private TrustCenter() {
	}

	/** Back to a freshly started native core over the definition on disk. */
	static synchronized void reset() {
		def = ControllerDefinition.load();
		if (worker == null) {
			worker = Executors.newSingleThreadExecutor(r -> new Thread(r, TAG));
		}
		controller = user = pending = simPushed = shieldAsked = null;
		shieldChange = null;
		identityChecked = false;
		simShields.clear();
		hardId = sessionId = imageCode = smsCode = smsPhone = forgetUser = qrUuid = cookieName = cookieValue = null;
		imageGif = apk = null;
		imageCodeAsked = forgetVerified = detecting = isolated = simQuick = false;
		satisfied.clear();
		KeyDevices.reset();
		passwords.clear();
		firstChanged.clear();
		terminals.clear();
		ssoEntries.clear();
		sessions.clear();
		JSONObject held = def.root.optJSONObject("sessions");
		for (java.util.Iterator<String> ids = held == null ? null : held.keys(); ids != null && ids.hasNext();) {
			String id = ids.next();
			sessions.put(id, held.optString(id));
		}
		JSONArray accounts = def.root.optJSONArray("accounts");
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject a = accounts.optJSONObject(i);
			passwords.put(a.optString("name"), a.optString("password"));
			// an account's shield is on its own SIM unless the definition names another ("" none)
			simShields.put(a.optString("name"), a.has("simShield") ? a.optString("simShield") : a.optString("phone"));
			List<JSONObject> list = new ArrayList<>();
			JSONArray t = a.optJSONArray("terminals");
			for (int j = 0; t != null && j < t.length(); j++) {
				list.add(t.optJSONObject(j));
			}
			terminals.put(a.optString("name"), list);
			ssoEntries.put(a.optString("name"), new HashMap<>());
		}
	}

	static ControllerDefinition def() {
		if (def == null) {
			reset();
		}
		return def;
	}

	/** Runs a request on the core's worker thread, as the native library answers asynchronously. */
	interface Job {
		void run() throws Exception;
	}

	static void post(Job job) {
		def();
		worker.execute(() -> {
			try {
				job.run();
			} catch (Exception e) {
				Log.e(TAG, "request failed", e);
			}
		});
	}

	static AuthService svc() {
		return AuthService.getInstance();
	}

	/** The core hands host, manufacturer and IMEI over in Base64. */
	static String b64(String text) {
		return java.util.Base64.getEncoder().encodeToString(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	/** The controller isolates this terminal (true) or releases it. */
	public static void isolate(boolean on) {
		post(() -> {
			isolated = on;
			state(on ? -536870874 : -536870873);
		});
	}

	/** The core's log: logcat and the SDK log file the app named (setSdkLogPath). */
	static void log(String line) {
		Log.i(TAG, line);
		if (logPath != null) {
			try (java.io.FileWriter out = new java.io.FileWriter(logPath, true)) {
				out.write(line + "\n");
			} catch (java.io.IOException e) {
				Log.w(TAG, "log file " + logPath, e);
			}
		}
	}

	static void state(int code) {
		svc().localStateCodeParse(code);
	}

	static void fail(String key) {
		JSONObject e = def.error(key);
		svc().updateStateFromController(e.optInt("code"), e.optString("message"));
	}

	static String digits(int n) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < n; i++) {
			s.append((char) ('0' + random.nextInt(10)));
		}
		return s.toString();
	}

	static String arg(Object[] args, int i) {
		return args != null && args.length > i && args[i] != null ? args[i].toString() : null;
	}

	// ---- setControllerInfo: 0 ok, 2 seed invalid, 3 unreachable ----

	static void setControllerInfo(String host, int port, boolean spa, String seed, String seedPassword) {
		post(() -> {
			JSONObject c = def.controller(host, port);
			int code;
			if (c == null) {
				code = 3;
			} else if (c.optString("seed").isEmpty() ? spa
					: !spa || !c.optString("seed").equals(seed) || !c.optString("seedPassword").equals(seedPassword)) {
				code = 2;
			} else {
				controller = c;
				code = 0;
				// the core reads the controller's global and portal config as it connects
				loadConfig();
			}
			log("setControllerInfo " + host + ":" + port + " -> " + code);
			svc().setControllerInfoCallback(code);
		});
	}

	static boolean checkSeed(String seed, String seedPassword) {
		JSONArray list = def().root.optJSONArray("controllers");
		for (int i = 0; i < list.length(); i++) {
			JSONObject c = list.optJSONObject(i);
			if (!c.optString("seed").isEmpty() && c.optString("seed").equals(seed)
					&& c.optString("seedPassword").equals(seedPassword)) {
				return true;
			}
		}
		return false;
	}

	// ---- commonAuth ----

	static boolean commonAuth(int type, Object[] args) {
		if (controller == null) {
			// no controller set: the core reports the controller inaccessible
			post(() -> state(-536870911));
			return false;
		}
		post(() -> auth(type, args));
		return true;
	}

	/** commonAuth with its end flag: an SMS code with it set checks the user's identity (SmsAuth). */
	static boolean commonAuth(int type, boolean end, Object[] args) {
		if (type == SMS && end && controller != null) {
			post(() -> checkIdentity(arg(args, 0)));
			return true;
		}
		return commonAuth(type, args);
	}

	private static void auth(int type, Object[] args) throws Exception {
		switch (type) {
		case GLOBAL_CONFIG:
			globalConfig();
			break;
		case USERNAME_PASSWORD:
			password(arg(args, 0), arg(args, 1), null);
			break;
		case USERNAME_PASSWORD_VERIFYCODE:
			password(arg(args, 0), arg(args, 1), arg(args, 2));
			break;
		case GET_VERIFYCODE_STATE:
		case SIMQUICK_CODE_STATUS:
			state(imageCodeAsked ? -536870897 : -536870896);
			break;
		case VERIFYCODE_IMAGE:
		case VERIFYCODE_IMAGE_COMMON:
		case PWDFORGET_IMAGE:
			drawImageCode();
			state(-536870895);
			break;
		case VERIFYCODE_VERIFY:
		case SIMQUICK_CODE_VERIFY:
			if (takeImageCode(arg(args, 0))) {
				state(-536870894);
			} else {
				fail("badImageCode");
			}
			break;
		case PASSWORD_CHALLENGE:
			factor("challenge", pending != null && pending.optString("challenge").equals(arg(args, 0)), "badChallenge");
			break;
		case MOBILE_TOKEN: {
			// the controller asks the operator SDK that issued the one-click token (its type: 1 the
			// SSO SDK, 2 the gen SDK) which number the token stands for
			String token = arg(args, 0);
			identified(accountByPhone(mobileToken().optInt("type") == 1 ? com.cmic.sso.sdk.auth.AuthnHelper.phoneOf(token)
					: com.cmic.gen.sdk.auth.GenAuthnHelper.phoneOf(token)), "badToken");
			break;
		}
		case ENTERPRISE_WECHAT: {
			// the controller asks WeWork which member of its corp and agent the code stands for
			JSONObject w = def.root.optJSONObject("enterpriseWechat");
			identified(w == null ? null : def.account(com.tencent.wework.api.WWAPIFactory.userOf(
					w.optString("corpid"), w.optString("agentid"), arg(args, 0))), "noUser");
			break;
		}
		case DYNAMIC_TOKEN:
			factor("token", pending != null && pending.optString("token").equals(arg(args, 0)), "badToken");
			break;
		case SEND_SMS:
			if (pending == null) {
				fail("notOnline");
			} else {
				sendSms(pending);
			}
			break;
		case SMS:
			factor("sms", smsCode != null && smsCode.equals(arg(args, 0)), "badSms");
			break;
		case MASTER_SEND_SMS:
		case PWDFORGET_SEND_SMS: {
			JSONObject a = def.account(arg(args, 0));
			if (!takeImageCode(arg(args, 1))) {
				fail("badImageCode");
			} else if (a == null) {
				fail("noUser");
			} else {
				forgetUser = a.optString("name");
				forgetVerified = false;
				sendSms(a);
			}
			break;
		}
		case PWDFORGET_VERIFY_SMS:
			forgetVerified = forgetUser != null && smsCode != null && smsCode.equals(arg(args, 0));
			if (forgetVerified) {
				state(-536870885);
			} else {
				fail("badSms");
			}
			break;
		case MASTER_VERIFY_SMS:
			if (forgetUser != null && smsCode != null && smsCode.equals(arg(args, 0))) {
				pending = def.account(forgetUser);
				satisfied.clear();
				satisfied.add("password");
				satisfied.add("sms");
				satisfied.add("mastersms");
				next();
			} else {
				fail("badSms");
			}
			break;
		case PWDFORGET_RESET:
			if (forgetVerified && arg(args, 0) != null) {
				passwords.put(forgetUser, arg(args, 0));
				forgetVerified = false;
				state(-536870884);
			} else {
				fail("notOnline");
			}
			break;
		case PASSWORD_CHANGE:
		case FIRST_LOGIN_PASSWORD_CHANGE: {
			JSONObject a = user != null ? user : pending;
			if (a == null) {
				fail("notOnline");
			} else if (!passwords.get(a.optString("name")).equals(arg(args, 0)) || arg(args, 1) == null) {
				fail("badPassword");
			} else {
				passwords.put(a.optString("name"), arg(args, 1));
				state(-536870892);
				if (type == FIRST_LOGIN_PASSWORD_CHANGE && a == pending) {
					// the password the controller asked to change at first login is changed
					satisfied.add("changepassword");
					firstChanged.add(a.optString("name"));
					next();
				}
			}
			break;
		}
		case TERMINAL:
		case TERMINAL_COLLECT:
			if (pending == null) {
				fail("notOnline");
			} else {
				addThisTerminal(pending, arg(args, type == TERMINAL ? 0 : 1));
				satisfied.add(type == TERMINAL ? "terminal" : "register");
				next();
			}
			break;
		case TERMINAL_COLLECT_LOGGED_IN:
			if (online()) {
				addThisTerminal(user, arg(args, 1));
				state(-536870881);
			}
			break;
		case GET_REGISTER_INFO:
			state(-536870908);
			break;
		case LIST_TERMINAL:
			if (online()) {
				svc().terminalinfoStartOrEnd(true);
				for (JSONObject t : terminals.get(user.optString("name"))) {
					// host, manufacturer and IMEI travel base64-encoded (TerminalInfo decodes them)
					svc().terminalinfoAdd(t.optString("hash"), t.optString("mac"), t.optString("ip"),
							b64(t.optString("host")), t.optInt("os"), b64(t.optString("manufacturer")),
							b64(t.optString("imei")), t.optInt("state"), t.optLong("lastLogin"));
				}
				svc().terminalinfoStartOrEnd(false);
				state(-536870883);
			}
			break;
		case DELETE_TERMINAL:
			if (online()) {
				if (terminals.get(user.optString("name")).removeIf(t -> t.optString("hash").equals(arg(args, 0)))) {
					state(-536870882);
				} else {
					fail("noTerminal");
				}
			}
			break;
		case MODIFY_SSO:
			if (online()) {
				ssoEntries.get(user.optString("name")).put(arg(args, 0), new String[] { arg(args, 1), arg(args, 2) });
				state(-536870890);
			}
			break;
		case DELETE_SSO:
			if (online()) {
				ssoEntries.get(user.optString("name")).remove(arg(args, 0));
				state(-536870891);
			}
			break;
		case QRCODE_GET:
			qrUuid = UUID.randomUUID().toString();
			state(-536870879);
			break;
		case QRCODE_SCAN:
			if (online() && arg(args, 0) != null && !arg(args, 0).isEmpty()) {
				log("QR login " + arg(args, 0) + " approved by " + user.optString("name"));
				state(-536870880);
			}
			break;
		case GET_VERSION_XML:
			state(-536870865);
			break;
		case UPDATE_APK:
			downloadApk();
			break;
		case REGISTER_CERT: {
			// the controller issues a certificate pair to the SIM's owner, into the SIM key the PIN opens
			JSONObject owner = accountByPhone(key(2).optString("phone"));
			if (owner != null && KeyDevices.register(arg(args, 0), owner.optString("name"))) {
				state(-536870887);
			} else {
				fail("badCert");
			}
			break;
		}
		case DELAY_CERT:
			if (online() && verifyKeyPin(1, 0, arg(args, 0)) == 0) {
				state(type == REGISTER_CERT ? -536870887 : -536870886);
			} else if (user != null) {
				fail("badCert");
			}
			break;
		case CERT_P12:
			certLogin(arg(args, 0), arg(args, 1));
			break;
		case CERT_SM2:
			keyLogin(KeyDevices.localPair(arg(args, 0), arg(args, 1), arg(args, 2), arg(args, 3)));
			break;
		case CERT_SDKEY:
		case CERT_SIMKEY:
			keyLogin(KeyDevices.login(type == CERT_SDKEY ? 1 : 2, arg(args, 0), Integer.parseInt(arg(args, 1)),
					Integer.parseInt(arg(args, 2))));
			break;
		case SIMQUICK: {
			// the controller has the operator push a prompt to the SIM of this number; the core
			// shows the dynamic code the prompt carries so the user can tell it is genuine
			JSONObject a = accountByPhone(arg(args, 0));
			if (a == null) {
				fail("noUser");
			} else if (arg(args, 1) != null && !arg(args, 1).isEmpty() && !takeImageCode(arg(args, 1))) {
				fail("badImageCode");
			} else if (!a.optBoolean("simApplet", true)) {
				simSms(a);
			} else {
				passwordStepDone(a);
				simPushed = a;
				simQuick = true;
				String code = digits(4);
				log("SIM quick push to " + a.optString("phone") + ", code " + code);
				svc().showAntiphishingView(code);
				svc().updateStateFromController(81920, "Confirm the prompt on the SIM of " + a.optString("phone"));
			}
			break;
		}
		case SIMSHIELD_LOGIN: {
			// the controller pushes a confirmation to the user's SIM shield and the core polls it
			JSONObject a = def.account(arg(args, 0));
			if (a == null) {
				fail("noUser");
			} else if (!a.optString("phone").equals(simShields.get(a.optString("name")))) {
				askShieldChange(a);
			} else {
				passwordStepDone(a);
				simPushed = a;
				simQuick = false;
				log("SIM shield push to " + a.optString("phone"));
				svc().updateStateFromController(98304, "Confirm the login on the phone " + a.optString("phone"));
			}
			break;
		}
		case SIM_SMS:
			factor("simsms", smsCode != null && smsCode.equals(arg(args, 0)), "badSms");
			break;
		case SIMSHIELD_REGISTER:
		case SIMSHIELD_UPDATE:
			pushShieldChange(type == SIMSHIELD_REGISTER ? "register" : "update");
			break;
		default:
			// requests this controller does not serve
			fail("unsupported");
		}
	}

	/** The phone with this number approves the SIM quick or SIM shield push; the core's next poll finds it. */
	public static void approveSim(String phone) {
		post(() -> {
			if (pending != null && pending == simPushed && phone.equals(pending.optString("phone"))) {
				simPushed = null;
				if (simQuick) {
					svc().destroyAntiphishingView();
				}
				if (shieldChange != null) {
					shieldChanged();
				} else {
					next();
				}
			}
		});
	}

	/** A SIM without the SIM quick applet takes no push: the operator sends the number an SMS code instead. */
	private static void simSms(JSONObject a) {
		passwordStepDone(a);
		smsCode = digits(6);
		smsPhone = a.optString("phone");
		log("SMS to " + smsPhone + ": " + smsCode);
		svc().updateStateFromController(147456, "Enter the SMS code sent to " + smsPhone);
	}

	/**
	 * The SIM shield of this account is not registered, or registered on another SIM than the one
	 * now in the user's phone: the controller asks to register or update it, after the user's
	 * identity is checked by an SMS code.
	 */
	private static void askShieldChange(JSONObject a) {
		pending = shieldAsked = a;
		identityChecked = false;
		satisfied.clear();
		String name = a.optString("name");
		if (simShields.get(name).isEmpty()) {
			log("SIM shield of " + name + " not registered");
			svc().updateStateFromController(-2147483327, "The SIM shield of " + name + " is not registered yet.");
		} else {
			log("SIM shield of " + name + " registered on " + simShields.get(name));
			svc().updateStateFromController(-536870870, "The SIM shield of " + name + " is registered on another SIM.");
		}
	}

	private static void checkIdentity(String code) {
		if (pending == null || pending != shieldAsked) {
			fail("notOnline");
		} else if (smsCode == null || !smsCode.equals(code)) {
			fail("badSms");
		} else {
			smsCode = null;
			identityChecked = true;
			state(-536870878);
		}
	}

	/** The controller pushes the registration or update to the SIM in the user's phone; the core polls it. */
	private static void pushShieldChange(String change) {
		if (pending == null || pending != shieldAsked || !identityChecked) {
			fail("notOnline");
			return;
		}
		shieldChange = change;
		simPushed = pending;
		simQuick = false;
		log("SIM shield " + change + " push to " + pending.optString("phone"));
		svc().updateStateFromController(98304, "Confirm the " + (change.equals("register") ? "registration" : "update")
				+ " on the phone " + pending.optString("phone"));
	}

	/**
	 * The phone approved: the shield is now on its SIM. A registration ends there (the user logs in
	 * again); an update, its identity checked and its SIM confirmed, completes the login.
	 */
	private static void shieldChanged() {
		simShields.put(pending.optString("name"), pending.optString("phone"));
		boolean update = shieldChange.equals("update");
		shieldChange = null;
		shieldAsked = null;
		identityChecked = false;
		if (update) {
			state(-536870876);
			satisfied.add("password");
			satisfied.add("imagecode");
			next();
		} else {
			pending = null;
			state(-536870877);
		}
	}

	private static boolean online() {
		if (user == null) {
			fail("notOnline");
			return false;
		}
		return true;
	}

	private static void globalConfig() {
		boolean verifyCode = false;
		JSONArray accounts = def.root.optJSONArray("accounts");
		for (int i = 0; i < accounts.length(); i++) {
			verifyCode |= needs(accounts.optJSONObject(i), "imagecode");
		}
		svc().setGlobalConfigVerifyCode(verifyCode, def.root.optInt("verifyCodeLength"));
		loadConfig();
		state(-536870888);
	}

	/** The portal's login methods; an image code is asked per user, when the controller wants it. */
	private static void loadConfig() {
		AuthService s = svc();
		s.setPwdResetBySms(true);
		s.clearPortalConfigLoginMethod();
		s.setPortalConfigLoginMethodPassword(1);
		s.setPortalConfigLoginMethodCert(1);
		s.setPortalConfigLoginMethodQrcode(1);
		// a controller that lets its users log in with the SIM key
		s.setGlobalConfigSimKey(controller.optBoolean("simkey"), false, false, controller.optString("simkeyDefaultPin", null));
		if (def.root.has("simQuickAntiphishing")) {
			s.setPortalConfigLoginMethodsimQuick(1);
			s.setSimQuickAntiphishing(def.root.optBoolean("simQuickAntiphishing"));
		}
		JSONObject simShield = def.root.optJSONObject("simShield");
		if (simShield != null) {
			s.setPortalConfigLoginMethodsimshield(1);
			s.setPortalConfigSimshieldConfig(simShield.optInt("waitTime"), simShield.optInt("interval"));
		}
		JSONObject mobileToken = mobileToken();
		if (mobileToken != null) {
			// operator one-click: type 1 the SSO SDK, 2 the gen SDK
			s.setPortalConfigLoginMethodmobileToken(1);
			s.setPortalConfigMobileTokenAppIdKey(mobileToken.optInt("type"), mobileToken.optString("appKey"),
					mobileToken.optString("appId"));
		}
		JSONObject wechat = def.root.optJSONObject("enterpriseWechat");
		if (wechat != null) {
			// enterprise WeChat: the corp, agent and schema the WeWork app is asked with
			s.setPortalConfigQyweixinQRCode(1);
			s.setGlobalConfigQyweixinCorpid(wechat.optString("corpid"));
			s.setGlobalConfigQyweixinAgentid(wechat.optString("agentid"));
			s.setGlobalConfigQyweixinSchema(wechat.optString("schema"));
		}
	}

	/** The operator one-click the connected controller offers: its own, else the definition's. */
	static JSONObject mobileToken() {
		JSONObject own = controller.optJSONObject("mobileToken");
		return own != null ? own : def.root.optJSONObject("mobileToken");
	}

	static JSONObject accountByPhone(String phone) {
		JSONArray accounts = def.root.optJSONArray("accounts");
		for (int i = 0; phone != null && i < accounts.length(); i++) {
			if (phone.equals(accounts.optJSONObject(i).optString("phone"))) {
				return accounts.optJSONObject(i);
			}
		}
		return null;
	}

	static boolean needs(JSONObject account, String factor) {
		JSONArray f = account.optJSONArray("factors");
		for (int i = 0; f != null && i < f.length(); i++) {
			if (factor.equals(f.optString(i))) {
				return true;
			}
		}
		return false;
	}

	private static void password(String name, String password, String code) {
		JSONObject a = def.account(name);
		if (a != null && needs(a, "imagecode") && code == null) {
			// the controller wants an image code with this account's password
			imageCodeAsked = true;
			svc().updateStateFromController(-2147483568, "verification code required");
			return;
		}
		if (code != null && !takeImageCode(code)) {
			fail("badImageCode");
		} else if (a == null) {
			fail("noUser");
		} else if (!passwords.get(name).equals(password)) {
			fail("badPassword");
		} else {
			passwordStepDone(a);
			next();
		}
	}

	private static void factor(String name, boolean ok, String error) {
		if (pending == null) {
			fail("notOnline");
		} else if (!ok) {
			fail(error);
		} else {
			satisfied.add(name);
			next();
		}
	}

	/** The account an outside identity (certificate, key, operator token, WeWork code) stands for: its password step counts as done. */
	private static void identified(JSONObject a, String failure) {
		if (a == null) {
			fail(failure);
		} else {
			passwordStepDone(a);
			next();
		}
	}

	/** A new login of this account whose password step (and any image code with it) counts as done. */
	private static void passwordStepDone(JSONObject a) {
		pending = a;
		satisfied.clear();
		satisfied.add("password");
		satisfied.add("imagecode");
	}

	/** Asks for the next factor the pending account still needs, or completes the login. */
	private static void next() {
		JSONArray f = pending.optJSONArray("factors");
		for (int i = 0; f != null && i < f.length(); i++) {
			String factor = f.optString(i);
			if (!satisfied.contains(factor) && !("changepassword".equals(factor) && firstChanged.contains(pending.optString("name")))) {
				int need = "sms".equals(factor) ? 8 : "mastersms".equals(factor) ? 2097152 : "challenge".equals(factor) ? 65537
						: "token".equals(factor) ? 4 : "terminal".equals(factor) ? 16
						: "register".equals(factor) ? -2147483557 : 128;
				// "register": the terminal must be registered with the register info's form first
				svc().updateStateFromController(need, need == -2147483557 ? "This terminal is not registered yet." : null);
				return;
			}
		}
		loginSucceeded();
	}

	private static void loginSucceeded() {
		loginSucceeded(UUID.randomUUID().toString());
	}

	private static void loginSucceeded(String session) {
		user = pending;
		pending = null;
		imageCodeAsked = false;
		sessionId = session;
		sessions.put(session, user.optString("name"));
		AuthService s = svc();
		state(-536870898);
		try {
			String xml = def.profileXml(user, sessionId, ssoEntries.get(user.optString("name")));
			s.parseIntergrationXmlInJava(xml.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		applySandbox(s);
		s.notifyUserState(1);
		if (!user.optString("seed").isEmpty()) {
			// the controller hands this user's seed to the client once online
			s.notifyOnlineRequestSeed(controller.optString("host"), controller.optInt("port"), user.optString("seed"));
		}
		detectGateways(s);
		state(-536870875);
		state(-536870867);
		state(-536870866);
	}

	/** The search of the local network for the user's gateways: each one's result, then the end of the search. */
	private static void detectGateways(AuthService s) {
		detecting = true;
		state(-536870904);
		JSONArray gateways = def.root.optJSONArray("gateways");
		for (int i = 0; i < gateways.length(); i++) {
			JSONObject g = gateways.optJSONObject(i);
			s.notifyDetectGatewayState(g.optString("name"), g.optBoolean("reachable", true) ? 1 : 0);
		}
		detecting = false;
		state(-536870903);
	}

	static void screenOn() {
		Log.i(TAG, "screen on: tunnels reset" + (user == null ? " (offline)" : ""));
		if (user != null) {
			ShadowCharonVpnService.reEstablish();
		}
	}

	static void networkChanged(boolean connected, int type) {
		Log.i(TAG, "network changed: " + (connected ? "connected, type " + type : "disconnected") + ", SPA count reset");
	}

	static void cacheKeyCerts(int type) {
		KeyDevices.cache(type != 2);
	}

	/** The sandbox policies of the definition, through AuthService's private apply* callbacks. */
	private static void applySandbox(AuthService s) {
		JSONObject box = def.root.optJSONObject("sandbox");
		if (box == null) {
			return;
		}
		call(s, "controllerUseSandbox", ClassParameter.from(boolean.class, true));
		JSONObject w = box.optJSONObject("watermark");
		if (w != null) {
			call(s, "applyWaterMark", ClassParameter.from(int.class, w.optInt("enable")),
					ClassParameter.from(int.class, w.optInt("type")), ClassParameter.from(String.class, w.optString("text")),
					ClassParameter.from(String.class, w.optString("color")),
					ClassParameter.from(float.class, (float) w.optDouble("opacity")),
					ClassParameter.from(String.class, w.optString("color")), ClassParameter.from(int.class, 1),
					ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 100),
					ClassParameter.from(int.class, 100), ClassParameter.from(int.class, 14));
		}
		call(s, "applyScreenShot", ClassParameter.from(int.class, box.optInt("screenshot")));
		JSONObject c = box.optJSONObject("clipboard");
		call(s, "applyClipboardIsolation", ClassParameter.from(int.class, c.optInt("mode")),
				ClassParameter.from(int.class, c.optInt("size")));
		JSONObject share = box.optJSONObject("share");
		call(s, "applyShareIsolation", ClassParameter.from(int.class, share.optInt("mode")),
				ClassParameter.from(String.class, share.optString("whitelist")));
		call(s, "applyFileIsolation", ClassParameter.from(int.class, box.optInt("file")));
	}

	static void call(AuthService s, String method, ClassParameter<?>... params) {
		try {
			ReflectionHelpers.callInstanceMethod(s, method, params);
		} catch (RuntimeException e) {
			Log.w(TAG, method + " failed: " + e);
		}
	}

	static void logout() {
		post(() -> {
			user = pending = null;
			sessions.remove(sessionId);
			sessionId = null;
			satisfied.clear();
			state(-536870872);
			svc().notifyUserState(4);
			call(svc(), "restoreSandbox");
		});
	}

	/** Shared login: another app's session cookie, when the controller knows the session, logs its user in here. */
	static void sharedLogin() {
		post(() -> {
			String name = controller != null && "ETRUST_SESSION".equals(cookieName) ? sessions.get(cookieValue) : null;
			if (name == null) {
				svc().localStateCodeParse(-536870911);
				return;
			}
			pending = def.account(name);
			loginSucceeded(cookieValue);
		});
	}

	private static void drawImageCode() throws Exception {
		imageCode = digits(Math.max(1, def.root.optInt("verifyCodeLength", 4)));
		imageGif = VerifyCodeImage.gif(imageCode);
		log("image code drawn: " + imageCode);
	}

	/** An image code is good for one try. */
	private static boolean takeImageCode(String code) {
		boolean ok = imageCode != null && imageCode.equals(code);
		imageCode = null;
		return ok;
	}

	private static void sendSms(JSONObject account) {
		smsCode = digits(6);
		smsPhone = account.optString("phone");
		log("SMS to " + smsPhone + ": " + smsCode);
		state(-536870893);
	}

	private static void addThisTerminal(JSONObject account, String host) throws Exception {
		JSONObject t = new JSONObject().put("hash", hardId == null ? "" : hardId).put("host", host == null ? "" : host)
				.put("ip", "127.0.0.1").put("os", 2).put("state", 1).put("lastLogin", System.currentTimeMillis() / 1000);
		terminals.get(account.optString("name")).add(t);
	}

	private static void certLogin(String path, String password) throws Exception {
		String cn = Certificates.subjectCn(path, password);
		identified(def.account(cn), "badCert");
	}

	/** A key or local SM2 pair login: the certificate's user, as the key's signature proved it (null: refused). */
	private static void keyLogin(String cn) {
		identified(def.account(cn), "badCert");
	}

	private static void downloadApk() throws Exception {
		JSONObject u = def.root.optJSONObject("update");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
			zip.write(("Manifest-Version: 1.0\nPackage: " + u.optString("packageName") + "\nVersion-Name: "
					+ u.optString("versionName") + "\n").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		byte[] file = bytes.toByteArray();
		for (int part = 1; part <= 4; part++) {
			svc().onUpdateProgress(file.length * part / 4, file.length);
		}
		apk = file;
		state(-536870864);
	}

	static String versionXml() {
		JSONObject u = def().root.optJSONObject("update");
		return "<r><versioncode>" + u.optInt("versionCode") + "</versioncode><versionname>" + u.optString("versionName")
				+ "</versionname><packagename>" + u.optString("packageName") + "</packagename><filename>"
				+ u.optString("fileName") + "</filename></r>";
	}

	// ---- gateways, SSO, QR ----

	static void checkSpa(String gateway) {
		post(() -> svc().notifyCheckSpaToDeviceStatusListener(user != null && def.gateway(gateway) != null ? 1 : 0));
	}

	/** Answers the address to open: the resource's launch command (cmd) carrying a fresh ticket. */
	static void ssoTicket(String name, String cmd, String mapid) {
		post(() -> {
			JSONObject r = def.resource(mapid != null && !mapid.isEmpty() ? mapid : name);
			String ticket = "ST-" + UUID.randomUUID();
			String open = cmd == null || cmd.isEmpty() ? ticket : cmd + (cmd.contains("?") ? "&" : "?") + "ticket=" + ticket;
			svc().notifyGetSsoTicket(name, user != null && r != null ? open : "");
		});
	}

	static String redirectUrl(String url, int type) {
		if (user == null || url == null) {
			return null;
		}
		if (type == 3) {
			for (JSONObject r : def.resources("webvpn")) {
				if (url.equals(r.optString("uri")) || url.equals(r.optString("name"))) {
					JSONObject g = def.gateway(r.optString("gateway"));
					return "https://" + g.optString("addr") + ":" + g.optString("sslport") + "/" + r.optString("prefix") + "/";
				}
			}
			return null;
		}
		if (type == 2) {
			// the resource screen asks by the web resource's name: its address
			JSONObject r = def.resource(url);
			if (r != null && !r.optString("uri").isEmpty()) {
				return r.optString("uri");
			}
		}
		return url;
	}


	/** QR codes this controller prints: etrust://qrlogin?uuid=... and etrust://controller?... */
	static Map<String, String> qrFields(String qr, String kind) {
		String prefix = "etrust://" + kind + "?";
		if (qr == null || !qr.startsWith(prefix)) {
			return null;
		}
		Map<String, String> fields = new HashMap<>();
		for (String pair : qr.substring(prefix.length()).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return fields;
	}

	static void scanControllerQr(String qr) {
		post(() -> {
			Map<String, String> f = qrFields(qr, "controller");
			if (f == null) {
				svc().notifyScanControllerQrInfo(-1, "", "", "", "");
			} else {
				svc().notifyScanControllerQrInfo(1, f.getOrDefault("host", ""), f.getOrDefault("port", ""),
						f.getOrDefault("seedid", ""), f.getOrDefault("seed", ""));
			}
		});
	}

	// ---- keys ----

	static JSONObject key(int type) {
		return def().root.optJSONObject("keys").optJSONObject(type == 2 ? "simkey" : "sdkey");
	}

	static int verifyKeyPin(int type, int index, String pin) {
		return KeyDevices.verifyPin(type, pin);
	}
}
