/*
 * Keeps one shared record of the SDK's authentication state, last error code and user online
 * status, and tells registered listeners about changes on the main thread. The auth setters wrap
 * each change in a Callable that is posted to a main-looper Handler. When that Callable runs, it
 * updates the fields and also decides whether listeners are called, so most fields change only
 * after the setter has returned. An online/offline transition also sends a message to an inner
 * Handler. That handler either posts a status notification (API 23+ without overlay permission) or
 * slides a floating toast in at the top of the screen. Auth, user-state and update-progress
 * listeners are held in separate insertion-ordered sets, and each notification loop runs over a
 * copy of its set.
 */
package com.elnerel.etrust.sdk.logic;

import compat.NotificationChannelHelper;

import notificationcompat.ExpandedTextStyle;
import notificationcompat.NotificationCompatBuilder;

import android.animation.ObjectAnimator;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.R;
import com.elnerel.etrust.sdk.FloatingView;
import com.elnerel.etrust.sdk.DebugLog;
import com.elnerel.etrust.sdk.NotificationHelper;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.concurrent.Callable;

public class AuthStateManager {
	private final String TAG = AuthStateManager.class.getSimpleName();
	/**
	 * LinkedHashSet keeps listeners in registration order, and registering an equal listener a
	 * second time adds nothing.
	 */
	private final LinkedHashSet<AuthStateListener> mListeners = new LinkedHashSet<>();
	/**
	 * Last error code accepted by setAuthState(int, String). It starts at 0, so a first report of
	 * 0 is treated as unchanged and notifies no one.
	 */
	private int mAuthCode;
	/**
	 * All auth Callables and callbacks run on the main looper, so state updates and notifications
	 * are serialized in post order.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private AuthState mAuthState = AuthState.NO_START;
	private String mAuthMsg = null;
	private UserState mUserState = UserState.OFF_LINE;
	/**
	 * Epoch milliseconds of the most recent offline-to-online transition. It stays 0 until the
	 * user first goes online.
	 */
	private long mUserStateOnlineTime = 0;

	/**
	 * setUserState stores this just before sending a message. handleMessage reads it later, so it
	 * sees whatever context the most recent setUserState stored.
	 */
	private Context mContext;
	/**
	 * Renders a user-state change on the main thread. arg1 carries the raw userState code that was
	 * passed to setUserState.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {

		public void handleMessage(Message msg) {

			// A new FloatingView is built for every message. Its appContext decides below whether
			// anything is shown at all.
			FloatingView float_manager = new FloatingView(mContext);
			int userState = msg.arg1;
			
			Context context = float_manager.appContext;
			// Nothing is displayed when there is no context or when the service has floating
			// display turned off.
			if (context == null || !LVSDPService.getInstance().isUseWindowsFloat()) {
				return;
			}
			final int SDK_INT = android.os.Build.VERSION.SDK_INT;
			// Below API 23 overlay permission is not checked and the floating-window branch is
			// always taken. On 23+ a missing permission falls back to a notification.
			if (SDK_INT >= 23 && !Settings.canDrawOverlays(context)) {

				int helperStatus = NotificationHelper.status;
				// If notifications are disabled as well, the state change is shown nowhere.
				if (!NotificationHelper.InstanceHolder.INSTANCE.areNotificationsEnabled(context)) {
					return;
				}

				NotificationManager manager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				if (manager == null)
					return;

				// Notification channels exist only from API 26. Registering a channel id that
				// already exists does not recreate the channel.
				if (SDK_INT >= 26) {
					NotificationChannel channel = NotificationChannelHelper.createChannel();
					NotificationChannelHelper.configureBadge(channel);
					NotificationChannelHelper.configureLockscreen(channel);
					NotificationChannelHelper.configureLights(channel);
					NotificationChannelHelper.configureVibration(channel);
					manager.createNotificationChannel(channel);
				}

				// The id is the configured notification id plus 2, so 500 gives 502. Zero or a
				// negative value falls back to 1000003. The overlay branch derives the id the same
				// way so that its cancel call hits this notification.
				int notificateID = LVSDPService.getInstance().getNCNotificateID();
				if (notificateID > 0) {
					notificateID = notificateID + 2;
				} else {
					// default notification id
					notificateID = 1000003;
				}
				String titleMsg = LVSDPService.getInstance().getNCSessionName();
				String contentMsg = float_manager.getStateMessage(userState);

				NotificationCompatBuilder builder = new NotificationCompatBuilder(context, "sdp_user_state_message_v1");
				Notification notification = builder.notification;
				builder.priority = 1;
				builder.category = "status";
				builder.visibility = 1;
				builder.contentTitle = NotificationCompatBuilder.limitText(titleMsg);
				builder.contentText = NotificationCompatBuilder.limitText(contentMsg);
				ExpandedTextStyle style = new ExpandedTextStyle();
				style.bigText = NotificationCompatBuilder.limitText(contentMsg);
				// style is a freshly created object, so this check always passes here, and the
				// style and builder are linked to each other.
				if (builder.style != style) {
					builder.style = style;
					style.setBuilder(builder);
				}
				builder.setFlag(16, true);
				notification.when = System.currentTimeMillis();
				builder.showWhen = true;
				
				PendingIntent pendingIntent = null;
				// Tapping the notification brings the host app's launch activity forward. If the
				// package has no launch intent, contentIntent stays null and the notification has
				// no tap action.
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
				if (intent != null) {
					// NEW_TASK is needed because the activity is started from outside an activity.
					// SINGLE_TOP with CLEAR_TOP reuses an existing instance instead of stacking a
					// new one.
					int flags = Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TOP;
					intent.addFlags(flags);
					// Request code 0 with FLAG_UPDATE_CURRENT makes every posting reuse one
					// PendingIntent. FLAG_IMMUTABLE is required when targeting API 31 and later.
					pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				}
				builder.contentIntent = pendingIntent;

				// A resource id of zero or below means none is configured, and the platform's
				// stat_notify_more icon is used instead.
				int notifyIcon = LVSDPService.getInstance().getNotificateIcon();
				if (notifyIcon <= 0) {
					notifyIcon = android.R.drawable.stat_notify_more;
				}
				notification.icon = notifyIcon;

				// Posting under a fixed id replaces the previous state notification instead of
				// adding another one.
				manager.notify(notificateID, builder.build());

			} else {
				// With overlay permission available, any state notification left from the fallback
				// path is cancelled first, using the same id derivation.
				NotificationManager manager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				if (manager != null) {
					int notificateID = LVSDPService.getInstance().getNCNotificateID();
					if (notificateID > 0) {
						notificateID = notificateID + 2;
					} else {
						// default notification id
						notificateID = 1000003;
					}
					manager.cancel(notificateID);
				}

				float_manager.removeView();

				float_manager.floatLayout = new LinearLayout(context);
				float_manager.floatLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

				// A layout id of 0 means none is configured, and the SDK's own toast layout is
				// used. The title view id below falls back the same way.
				int layoutId = LVSDPService.getInstance().getWindowsFloatLayout();
				if (layoutId == 0) {
					layoutId = R.layout.sdp_sdk_simquick_float_toast;
				}
				float_manager.anchorView = View.inflate(context, layoutId, null);

				int titleViewId = LVSDPService.getInstance().getWindowsFloatLayoutShowToastId();
				if (titleViewId == 0) {
					titleViewId = R.id.toast_title;
				}
				TextView title_textView = float_manager.anchorView.findViewById(titleViewId);
				// A custom layout may not contain the configured title view. In that case the
				// toast is shown without the state text.
				if (title_textView != null) {
					title_textView.setText(float_manager.getStateMessage(userState));
				}

				float_manager.anchorView.setOnTouchListener(float_manager);
				float_manager.floatLayout.addView(float_manager.anchorView);
				float_manager.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

				if (float_manager.windowManager != null) {
					WindowManager.LayoutParams params;
					// Below API 26 the overlay uses TYPE_SYSTEM_ERROR. From 26 on, apps must use
					// TYPE_APPLICATION_OVERLAY. NOT_FOCUSABLE keeps key input with the app
					// underneath, and NOT_TOUCH_MODAL lets touches outside the toast pass through.
					if (SDK_INT < 26){
						params = new WindowManager.LayoutParams(
								WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
								WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
								WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
			                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
			                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
								PixelFormat.TRANSLUCENT);
					}else {
						params = new WindowManager.LayoutParams(
								WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
								WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
								WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
			                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
			                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
								PixelFormat.TRANSLUCENT);
					}


					params.gravity = Gravity.TOP | Gravity.START;
					params.x = 0;

					// The toast sits 8dp below the status bar. For example, a 72px status bar at
					// density 3.0 gives 72 + 24 = 96 for params.y.
					int statusBarHeight = 0;
					int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
							"android");
					// If the platform dimension is not found, statusBarHeight stays 0 and the
					// toast is placed 8dp from the top edge.
					if (resourceId > 0) {
						statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
					}

					
					int windowSetheight = 0;
					windowSetheight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
							context.getResources().getDisplayMetrics());
					
					params.y = statusBarHeight + windowSetheight;
					params.alpha = 1;
					float_manager.windowManager.addView(float_manager.floatLayout, params);
				}

				// The layout starts 700px above its final position and slides down to it over 600
				// ms.
				ObjectAnimator anim = ObjectAnimator.ofFloat(float_manager.floatLayout, "translationY",
						-700.0f, 0.0f);
				anim.setDuration(600).start();

				// Any pending message 20 on the FloatingView's handler is dropped before a new one
				// is queued for 2000 ms later, so only one remains pending on that handler.
				float_manager.handler.removeMessages(20);
				float_manager.handler.sendEmptyMessageDelayed(20, 2000);

			}
		}
	};

	/**
	 * Separate main-looper handlers for user-state and progress listeners. They share the main
	 * thread with mHandler, so all callbacks run in the order they were posted.
	 */
	private final LinkedHashSet<UserStateListener> mUserStateListeners = new LinkedHashSet<>();
	private Handler mUserStateHandler = new Handler(Looper.getMainLooper());

	private final LinkedHashSet<UpdateProgressListener> mUpdateProgressListeners = new LinkedHashSet<>();
	private Handler mUpdateProgressHandler = new Handler(Looper.getMainLooper());

	/**
	 * setUserState treats only 1 as online. Every other value, including values outside 2..7,
	 * counts as offline and is handed unchanged to getStateMessage.
	 */
	public static final int USER_STATE_ONLINE = 1;
	public static final int USER_STATE_OFFLINE_TIMEOUT = 2;
	public static final int USER_STATE_OFFLINE_KICK = 3;
	public static final int USER_STATE_OFFLINE_ACTIVE = 4;
	public static final int USER_STATE_OFFLINE_LOGIN_ANOTHER_LOCATION = 5;
	public static final int USER_STATE_OFFLINE_PERMIT_POLICY_NOT_MEET = 6;
	public static final int USER_STATE_OFFLINE_OTHER = 7;

	public enum UserState {
		ON_LINE, OFF_LINE
	};

	private static AuthStateManager mSignleInstance;

	private AuthStateManager() {
	}

	/**
	 * Created on the first call and returned on every later call.
	 */
	public static AuthStateManager getStateManager() {
		if (mSignleInstance == null)
			mSignleInstance = new AuthStateManager();
		return mSignleInstance;
	}

	/**
	 * The predicate runs on the main thread first, and listeners are called only if it returns
	 * true. Looping over a copy lets a listener unregister during its callback. An exception from
	 * the predicate or from any listener is printed and stops the remaining listeners for that
	 * post.
	 */
	private void notifyFailedListeners(final Callable<Boolean> predicate, final int aCode, final String msg) {
		mHandler.post(new Runnable() {
			public void run() {
				try {
					if (predicate.call()) {
						for (AuthStateListener listener : new LinkedHashSet<>(mListeners)) {
							// toHexString prints the code as unsigned hex, so 0x8000001C is logged
							// as 8000001c even though the int is negative.
							DebugLog.log("errorCode:" + Integer.toHexString(aCode) + "," + "msg:" + msg + "   Now notify the listener:"
									+ listener);
							listener.authFailedCallback(aCode, msg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Listeners receive mAuthState and mAuthMsg as they are when the loop runs, that is, after the
	 * predicate has updated them.
	 */
	private void notifyListeners(final Callable<Boolean> predicate) {
		mHandler.post(new Runnable() {
			public void run() {
				try {
					if (predicate.call()) {
						for (AuthStateListener listener : new LinkedHashSet<>(mListeners)) {
							DebugLog.log("State:" + mAuthState + "   Now notify the listener:" + listener);
							listener.authSuccessCallback(mAuthState, mAuthMsg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * This loop has no try/catch, so an exception thrown by a listener propagates on the main
	 * thread.
	 */
	private void notifyUserStateListeners(final boolean bolUserStateChanged) {
		mUserStateHandler.post(new Runnable() {
			public void run() {
				for (UserStateListener listener : new LinkedHashSet<>(mUserStateListeners)) {
					listener.userStateChanged(bolUserStateChanged);
				}
			}
		});
	}

	/**
	 * Resetting to 0 means the next setAuthState(int, String) with any nonzero code, even the one
	 * just reported, notifies again. mAuthMsg is shared with the auth-state setters, so it is
	 * cleared for them too.
	 */
	public void clearAuthError() {
		mAuthCode = 0;
		mAuthMsg = null;
	}

	/**
	 * Leaves mAuthCode untouched. Only the state and the shared message return to their start
	 * values.
	 */
	public void clearAuthState() {
		mAuthState = AuthState.NO_START;
		mAuthMsg = null;
	}

	public int getAuthCode() {
		return mAuthCode;
	}

	public String getAuthMsg() {
		return mAuthMsg;
	}

	public AuthState getAuthState() {
		return mAuthState;
	}

	public long getUserLoginTime() {
		return mUserStateOnlineTime;
	}

	public UserState getUserState() {
		return mUserState;
	}

	/**
	 * Progress has no change check: every call posts a runnable, and each runnable calls every
	 * progress listener.
	 */
	public void notifyUpdateProgress(final long rate, final long max) {
		mUpdateProgressHandler.post(new Runnable() {
			public void run() {
				for (UpdateProgressListener listener : new LinkedHashSet<>(mUpdateProgressListeners)) {
					listener.onUpdateProgress(rate, max);
				}
			}
		});
	}

	/**
	 * Registering a listener that is already present has no effect.
	 */
	public void registerListener(AuthStateListener listener) {
		DebugLog.log("AuthStateManager registerListen:" + listener);
		this.mListeners.add(listener);
	}

	public void registerUpdateProgressListener(UpdateProgressListener listener) {
		this.mUpdateProgressListeners.add(listener);
	}

	public void registerUserStateListener(UserStateListener listener) {
		this.mUserStateListeners.add(listener);
	}

	/**
	 * Changes are detected by code only. The comparison runs when the posted Callable executes, so
	 * sending 0x8000001C twice in a row notifies once. A second call with the same code but a
	 * different message is dropped, and the old message is kept.
	 */
	public void setAuthState(final int aCode, final String msg) {
		notifyFailedListeners(new Callable<Boolean>() {
			public Boolean call() {
				if (mAuthCode != aCode) {
					mAuthCode = aCode;
					mAuthMsg = msg;
					return true;
				}
				return false;
			}
		}, aCode, msg);
	}

	/**
	 * The message is cleared at once on the caller's thread, even when the state turns out
	 * unchanged and no listener is called.
	 */
	public void setAuthState(final AuthState authState) {
		this.mAuthMsg = null;
		notifyListeners(new Callable<Boolean>() {
			public Boolean call() {
				if (mAuthState != authState) {
					mAuthState = authState;
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * The message is replaced only together with a state change. Repeating the same state with a
	 * new message leaves the old message in place and notifies no one.
	 */
	public void setAuthState(final AuthState aAuthState, final String authMsg) {
		notifyListeners(new Callable<Boolean>() {
			public Boolean call() {
				if (mAuthState != aAuthState) {
					mAuthMsg = authMsg;
					mAuthState = aAuthState;
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Passing true notifies listeners even when authState equals the current state. Passing false
	 * only clears the message.
	 */
	public void setAuthState(final AuthState authState, final boolean changeState) {
		this.mAuthMsg = null;
		notifyListeners(new Callable<Boolean>() {
			public Boolean call() {
				if (changeState) {
					mAuthState = authState;
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Only transitions are acted on. Example: while OFF_LINE, userState 1 switches to ON_LINE,
	 * stamps the login time, calls listeners with true and shows the message for code 1. A
	 * following 3 goes OFF_LINE with false, and a 5 after that is ignored because the user is
	 * already offline.
	 */
	public void setUserState(int userState, Context context) {
		boolean bolUserStateChanged = (userState == 1);

		// User State Changed
		if ((mUserState == UserState.ON_LINE && bolUserStateChanged != true)
				|| mUserState == UserState.OFF_LINE && bolUserStateChanged == true) {
			mUserState = (bolUserStateChanged) ? UserState.ON_LINE : UserState.OFF_LINE;
			if (bolUserStateChanged)
				this.mUserStateOnlineTime = new Date(System.currentTimeMillis()).getTime();
			this.notifyUserStateListeners(bolUserStateChanged);

			//display state in float window
			this.mContext=context;
			// mContext has to be assigned before this send, because handleMessage reads it when it
			// runs on the main looper.
			Message message = new Message();
			message.arg1 = userState;
		    handler.sendMessage(message);
		}
	}

	/**
	 * Removing a listener that is not registered does nothing.
	 */
	public void unregisterListener(AuthStateListener listener) {
		this.mListeners.remove(listener);
		DebugLog.log("AuthStateManager unregisterListener:" + listener);
	}

	public void unregisterUpdateProgressListener(UpdateProgressListener listener) {
		this.mUpdateProgressListeners.remove(listener);
	}

	public void unregisterUserStateListener(UserStateListener listener) {
		this.mUserStateListeners.remove(listener);
	}

	/**
	 * The setters compare AuthState values by identity to decide whether a change happened.
	 */
	public enum AuthState {
		NO_START, NEED_SWITCH_CONTROLLER, NEED_LOGIN_AGAIN, CONNECTING_CONTROLLER,CONNECTING_CONTROLLER_SUCCESS, 
		
		ETRUST_BEGIN_GET_GLOBALCONFIG, ETRUST_GET_GLOBALCONFIG_SUCCESS, NEED_GET_VERIFICATION_CODE_STATE, GET_VERIFICATION_CODE_STATE, 
		NEED_VERIFICATION_CODE, DONT_NEED_VERIFICATION_CODE, BEGIN_GET_VERIFICATION_CODE_IMAGE, GET_VERIFICATION_CODE_IMAGE_SUCCESS, 
		NEED_BASE_PASSWORD_AUTH, NEED_BASE_CERT_AUTH, NEED_BASE_SIMQUICK_AUTH, 
		NEED_PASSWORD_AUTH, NEED_SIMQUICK_AUTH, NEED_USERNAMEPASSWORD_CHALLENGE_AUTH,NEED_CERT_AUTH, NEED_DYNAMIC_TOKEN,
		NEED_GET_TERMINALINFO_REGISTERINFO, NEED_SMS_AUTH, NEED_TERMINAL_AUTH, NEED_COMMIT_TERMINAL_INFO, NEED_REGISTER_TERMINAL_INFO, 
		NEED_MODIFY_PASSWORD, NEED_CHECK_CLIENTRULE, 
		
		BEGIN_TO_AUTH, BEGIN_TO_VERIFICATION_CODE_AUTH, VERIFICATION_CODE_AUTH_SUCCESS, 
		BEGIN_TO_PASSWORD_AUTH, BEGIN_TO_CERT_AUTH, BEGIN_TO_SIMQUICK_AUTH, BEGIN_TO_SIMSMS_AUTH, BEGIN_TO_USERNAMEPASSWORD_CHALLENGE_AUTH, 
		BEGIN_TO_DYNAMICTOKEN_AUTH, BEGIN_TO_GET_REGISTERINFO_AUTH,GET_REGISTERINFO_AUTH_SUCCESS, 
		BEGIN_TO_SEND_SMS_REQUEST, BEGIN_TO_SMS_AUTH, BEGIN_TO_SMS_COUNT_DOWN, 
		BEGIN_TO_FIRSTLOGIN_MODIFYPASSWD, 
		BEGIN_TO_ENTERPRISE_WECHAT, ENTERPRISE_WECHAT_APP_AUTH_STOP,AUTH_SUCCESS,
		
		GET_INTERGRATION_XML, GET_INTERGRATION_XML_SUCCESS, ROLEACCESS_INTERGRATION_CHANGE_UPDATEUI, 
		
		START_CSPROXY_SUCCESS, SHARED_LOGIN_FAILED, SHARED_LOGIN_SUCCESS, 
		
		MODIFY_PASSWD, MODIFY_PASSWD_SUCCESS, DELETE_SSO, DELETE_SSO_SUCCESS, MODIFY_SSO, MODIFY_SSO_SUCCESS, 
		CHECK_SESSION, CHECK_SESSION_SUCCESS,
		
		ETRUST_START_CONNECT_DEVICES, ETRUST_FINISH_CONNECT_DEVICES, 
		ETRUST_START_GET_USER_ROLE_ACCESSRULE, ETRUST_FINISH_GET_USER_ROLE_ACCESSRULE, 
		ETRUST_START_SUBMIT_USER_ROLE_ACCESSRULE_RESULT, ETRUST_FINISH_SUBMIT_USER_ROLE_ACCESSRULE_RESULT, 
		ETRUST_START_GET_INTERGRATION, ETRUST_FINISH_GET_INTERGRATION,  
		ETRUST_NEED_SIMQUICK_POLLING, ETRUST_NEED_SIMQUICK_SMSAUTH, ETRUST_SIMQUICK_POLLING_FINISH, 
		ETRUST_BEGIN_REGISTER_CERT, ETRUST_REGISTER_CERT_SUCCESS, 
		ETRUST_BEGIN_DELAY_CERT, ETRUST_DELAY_CERT_SUCCESS,
		ETRUST_BEGIN_PWDFORGET_SENDSMC, ETRUST_PWDFORGET_SENDSMC_SUCCESS,
		ETRUST_BEGIN_PWDFORGET_VERIFYSMC, ETRUST_PWDFORGET_VERIFYSMC_SUCCESS,
		ETRUST_BEGIN_PWDFORGET_RESET, ETRUST_PWDFORGET_RESET_SUCCESS, 
		ETRUST_BEGIN_LIST_TERMINALINFO, ETRUST_LIST_TERMINALINFO_SUCCESS, 
		ETRUST_BEGIN_DELETE_TERMINALINFO, ETRUST_DELETE_TERMINALINFO_SUCCESS,
		BEGIN_TO_LOGGINALREADY_TERMINAL_COLLECTINFO, LOGGINALREADY_TERMINAL_COLLECTINFO_SUCCESS,
		ETRUST_BEGIN_QRCODEAPPSCAN, ETRUST_QRCODEAPPSCAN_SUCCESS, 
		ETRUST_BEGIN_QRCODEGET, ETRUST_QRCODEGET_SUCCESS,
		ETRUST_VERIFY_USER_IDENTIFY_SUCCESS, ETRUST_NEED_SIMSHIELD_AUTH, ETRUST_NEED_SIMSHIELD_REGISTER, ETRUST_NEED_SIMSHIELD_UPDATE, 
		ETRUST_SIMSHIELD_NEED_POLLING, ETRUST_BEGIN_SIMSHIELD_REGISTER, ETRUST_SIMSHIELD_REGISTER_SUCCESS, 
		ETRUST_BEGIN_SIMSHIELD_LOGIN, ETRUST_BEGIN_SIMSHIELD_UPDATE, ETRUST_SIMSHIELD_UPDATE_SUCCESS, 
		SIM_SHIELD_TIME_OUT_ERROR, ETRUST_SIMSHIELD_POLLING_FINISH, 
		ETRUST_TERMINAL_ISOLATION, ETRUST_TERMINAL_RELEASE_ISOLATION, 
		ETRUST_START_LOGOUT, ETRUST_FINISH_LOGOUT,
		BEGIN_TO_MOBILETOKEN_AUTH,ETRUST_NEED_MOBILETOKEN_AUTH,
		
		ETRUST_LOGIN_SUCCESS_START_PARSE_DEVICES_DOMAIN, ETRUST_LOGIN_SUCCESS_FINISH_PARSE_DEVICES_DOMAIN, 
		ETRUST_BEGIN_TO_UPDATE_GETVERSIONXML, ETRUST_UPDATE_GETVERSIONXML_SUCCESS, 
		ETRUST_BEGIN_TO_UPDATE_GETAPK, ETRUST_UPDATE_GETAPK_SUCCESS, NEED_MASTERSMS_AUTH;
	};

	/**
	 * Status codes reported by the SDP client.
	 */
	public interface AuthStateCode {
		/**
		 * 0x30 is the bitwise OR of NEED_HARDWARE_HASH_AUTH (0x10) and NEED_HOST_AUTH (0x20).
		 */
		public static final int NEED_HARDWARE_AND_HOST_AUTH = 0x00000030;
		public static final int NEED_HARDWARE_HASH_AUTH = 0x00000010;
		public static final int NEED_HOST_AUTH = 0x00000020;

		public static final int NEED_PASSWORD_AUTH = 0x00000001;
		public static final int NEED_CERT_AUTH = 0x00000002;
		public static final int NEED_DYNAMIC_TOKEN = 0x00000004;
		public static final int NEED_SMS_AUTH = 0x00000008;
		public static final int NEED_MODIFY_PASSWORD = 0x00000080;
		public static final int PASSWORD_EXPRIED_MODIFY_PASSWORD = 0x00000100;
		public static final int NEED_CHECK_CLIENTRULE = 0x20000000;
		// Need Get Intergrtaion
		public static final int NEED_GET_INTERGRAION = 0x40000000;

		public static final int NEED_SIMSHIELDAUTH = 0x00008000;
		public static final int NEED_SIM_QUICK_AUTH = 0x00004000;
		public static final int NEED_PASSWORD_CHALLENGE_AUTH = 0x00010001;
		public static final int SIMQUICK_NEED_POLLING = 0x00014000;
		public static final int SIMQUICK_NEED_SMSAUTH = 0x00024000;
		public static final int SIM_SHIELD_TIME_OUT_ERROR = 0x00210000;
		// Polling
		public static final int NEED_SIMSHIELD_POLLING = 0x00018000;
		// Loop
		public static final int SIM_SHIELD_LOOPING_CONTINUE = 0x00110000;

		public static final int NEED_MASTERSMS_AUTH = 0x00200000;
		public static final int ETRUST_NEED_MOBILETOKEN_AUTH = 0x100000;
		public static final int USER_ACCESS_RULE_ISOLATOR = 0x20010001;
		public static final int USER_ACCESS_RULE_RELEASE_ISOLATOR = 0x20010000;

		/**
		 * Codes with the top bit set, such as the 0x8... and 0xE... values, are negative as Java
		 * ints. Compare them with ==, not with ordering operators.
		 */
		public static final int CERT_AUTH_FAILED = 0x8000001C;
		public static final int CERT_EXPRIED_ERROR = 0x80000004;
		public static final int CERT_REVOKED_ERROR = 0x80000005;
		public static final int CERT_CHECK_ERROR = 0x80000003;
		public static final int CERT_SIGNATURE_ERROR = 0x80000006;

		public static final int TERMINALINFO_COLLECTED_NOT_APPROVE = 0x8000005E;
		public static final int HOST_AUTH_NEED_COMMIT_INFO = 0x8000005D;// commit
																		// terminal
																		// info
		public static final int MTF_REQUEST_NOT_LEGAL = 0x80000016;
		// Commit Hardware Info
		public static final int HARDWARE_AUTH_NEED_COMMIT_INFO = 0x8000005B;

		public static final int CANCEL_SUCCESS = 0xE0000005;

		public static final int USER_SESSION_NOT_FOUND = 0x80000014;

		// User Information
		public static final int SIM_SHIELD_REGISTER_USER_ERROR = 0x80000002;
		public static final int SIM_SHIELD_REGISTER_NO_USER_INFO = 0x80000011;

		public static final int SIM_SHIELD_AUTH_FAILED_NOT_EMAIL = 0x80000133;
		public static final int SIM_SHIELD_AUTH_FAILED_NOT_SUPPORT = 0x80000134;
		// Not Register
		public static final int SIMSHIELD_NEED_REGISTER = 0x80000141;
		public static final int CONTROLLER_INACCESSIBLE = 0xE0000001;

		public static final int NEED_GET_VERIFYCODE_STATUS = 0x80000050;
		public static final int ETRUST_NEED_GET_VERIFYCODEIMG = 0xE000000F;
		public static final int ETRUST_NO_NEED_GET_VERIFYCCODEIMG = 0xE0000010;
		public static final int ETRUST_GET_VERIFYCODEIMG_SUCCESS = 0xE0000011;
		public static final int ETRUST_VERIFYCODEVERIFY_SUCCESS = 0xE0000012;

		public static final int ETRUST_SENDSMC_SUCCESS = 0xE0000013;
		public static final int ETRUST_PWDCHANGE_SUCCESS = 0xE0000014;
		public static final int ETRUST_DELSSO_SUCCESS = 0xE0000015;
		public static final int ETRUST_SETSSO_SUCCESS = 0xE0000016;
		public static final int ETRUST_COMMITTERMINALINFO_ALREADY_LOGIN_SUCCESS = 0xE0000017;

		public static final int ETRUST_REGISTER_CERT_SUCCESS = 0xE0000019;
		public static final int ETRUST_DELAY_CERT_SUCCESS = 0xE000001A;
		public static final int ETRUST_PWDFORGET_VERIFYSMC_SUCCESS = 0xE000001B;
		public static final int ETRUST_PWDFORGET_RESET_SUCCESS = 0xE000001C;
		public static final int ETRUST_GET_GLOBALCONFIG_SUCCESS = 0xE0000018;
		public static final int ETRUST_NEED_GET_REGISTERINFO = 0xE0000004;
		public static final int ETRUST_CONNECT_SSL_ERROR = 0xE0000007;

		public static final int ETRUST_USERLOGOUT_FINISH = 0xE0000028;
		public static final int ETRUST_SIMQUICK_POLLING_FINISH = 0xE0000029;

		public static final int ETRUST_SIMSHIELD_REGISTER_SUCCESS = 0xE0000023;
		public static final int ETRUST_SIMSHIELD_UPDATE_SUCCESS = 0xE0000024;

		public static final int ETRUST_TERMINALINFO_LIST_SUCCESS = 0xE000001D;
		public static final int ETRUST_TERMINALINFO_DELETE_SUCCESS = 0xE000001E;
		public static final int ETRUST_TERMINALINFO_COLLECT_SUCCESS = 0xE000001F;
		public static final int ETRUST_QRCODE_APPSCAN_SUCCESS = 0xE0000020;
		public static final int ETRUST_QRCODE_GET_SUCCESS = 0xE0000021;
		public static final int ETRUST_VERIFY_USER_IDENTIFY_SUCCESS = 0xE0000022;
		public static final int ETRUST_STARTPROXY_SUCCESS = 0xE0000006;

		public static final int ETRUST_SERVER_REPLY_TYPE_ILLEGAL = 0xE000002C;
		public static final int ETRUST_SIMSHIELD_NEED_UPDATECERT = 0xE000002A;

		/**
		 * SUCCESS equals the initial mAuthCode, so reporting it through setAuthState(int, String)
		 * before any other code notifies no listener.
		 */
		public static final int SUCCESS = 0x00000000;
		public static final int ETRUST_AUTODEFINE_BEGIN = 0xE0000000;
		public static final int ETRUST_LOGIN_SUCCESS_START_PARSE_DEVICES_DOMAIN = 0xE000002D;
		public static final int ETRUST_LOGIN_SUCCESS_FINISH_PARSE_DEVICES_DOMAIN = 0xE000002E;
		public static final int ETRUST_GET_UPDATEVERSIONXML_SUCCESS = 0xE000002F;
		public static final int ETRUST_GET_UPDATEAPKSTREAM_SUCCESS = 0xE0000030;

		public static final int ETRUST_INTERNALERROR = 0xEFFFFFFF;

		public static final int ETRUST_START_CONNECT_DEVICES = 0xE0000008;
		public static final int ETRUST_FINISH_CONNECT_DEVICES = 0xE0000009;
		public static final int ETRUST_START_GET_USER_ROLE_ACCESSRULE = 0xE000000A;
		public static final int ETRUST_FINISH_GET_USER_ROLE_ACCESSRULE = 0xE000000B;
		public static final int ETRUST_START_SUBMIT_USER_ROLE_ACCESSRULE = 0xE000000C;
		public static final int ETRUST_FINISH_SUBMIT_USER_ROLE_ACCESSRULE = 0xE000000D;
		public static final int ETRUST_START_GET_INTERGRATION = 0xE000000E;
		public static final int ETRUST_FINISH_GET_INTERGRATION = 0xE0000025;
		public static final int ETRUST_SIMSHIELD_POLLING_FINISH = 0xE000002B;

		public static final int ETRUST_TERMINAL_ISOLATION = 0xE0000026;
		public static final int ETRUST_TERMINAL_RELEASE_ISOLATION = 0xE0000027;
	}

	/**
	 * Both callbacks run on the main thread. authSuccessCallback fires on any accepted state
	 * change, not only on success, and its message may be null.
	 */
	public interface AuthStateListener {
		/**
		 * Called when the authentication state changes.
		 */
		public void authSuccessCallback(AuthState authState, String msg);

		/**
		 * Called when authentication reports an error code.
		 */
		public void authFailedCallback(int errorCode, String msg);

	}

	/**
	 * isOnline is true only when the state code passed to setUserState was 1.
	 */
	public interface UserStateListener {
		public void userStateChanged(boolean isOnline);
	}

	/**
	 * rate and total are passed through exactly as given to notifyUpdateProgress, with no check
	 * that rate stays within total.
	 */
	public interface UpdateProgressListener {
		public void onUpdateProgress(long rate, long total);
	}

}
