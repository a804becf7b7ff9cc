/*
 * Runs the client side of an authentication SDK. The static block loads the native libraries, and
 * authStart reads a Bundle, checks the keys that the chosen auth type needs, stores them in fields
 * and calls authDispatcher, which hands one matching step object to AuthService. initContext must
 * run first: authStart, sharedLogin and setSdkLogFile read mContext, and initContext also installs
 * screen-state callbacks that can reset the tunnel. The cross-app features scan installed packages
 * for a fixed service class name and bind to those apps one at a time through tryBindService. Most
 * other public methods forward directly to static AuthService calls.
 */
package com.elnerel.etrust.sdk.logic;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.elnerel.etrust.sdk.IAuthInfoForSharedLogin;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.PasswordChangeAuth;
import com.elnerel.etrust.sdk.SimQuickVerifyCodeVerifyAuth;
import com.elnerel.etrust.sdk.PwdForgetVerifyCodeImageAuth;
import com.elnerel.etrust.sdk.SimShieldLoginAuth;
import com.elnerel.etrust.sdk.PwdForgetResetRequest;
import com.elnerel.etrust.sdk.LifecycleCallback;
import com.elnerel.etrust.sdk.SimShieldRegisterRequest;
import com.elnerel.etrust.sdk.DebugLog;
import com.elnerel.etrust.sdk.PwdForgetSendSmsAuth;
import com.elnerel.etrust.sdk.ScreenStateManager;
import com.elnerel.etrust.sdk.SimShieldUpdateAuth;
import com.elnerel.etrust.sdk.data.profile.TerminalRegisterInfo;
import com.elnerel.etrust.sdk.LogoutAuth;
import com.elnerel.etrust.sdk.PwdForgetVerifySmsAuth;
import com.elnerel.etrust.sdk.SimSmsAuthRequest;
import com.elnerel.etrust.sdk.CertAuthRequest;
import com.elnerel.etrust.sdk.EnterpriseWechatAuthRequest;
import com.elnerel.etrust.sdk.MasterSendSmsAuth;
import com.elnerel.etrust.sdk.SmsAuth;
import com.elnerel.etrust.sdk.MasterVerifySmsAuth;
import com.elnerel.etrust.sdk.QrCodeAppScanRequest;
import com.elnerel.etrust.sdk.QrCodeGetState;
import com.elnerel.etrust.sdk.BeginSendSmsState;
import com.elnerel.etrust.sdk.UpdateApkState;
import com.elnerel.etrust.sdk.HardwareMarkReceiver;
import com.elnerel.etrust.sdk.GetVersionXmlState;
import com.elnerel.etrust.sdk.RegisterCertAuth;
import com.elnerel.etrust.sdk.UsernamePasswordChallengeAuth;
import com.elnerel.etrust.sdk.CustomerSharedInfoInterface;
import com.elnerel.etrust.sdk.DelayCertAuth;
import com.elnerel.etrust.sdk.VerifyCodeVerifyAuth;
import com.elnerel.etrust.sdk.DeleteSsoAuth;
import com.elnerel.etrust.sdk.UsernamePasswordVerifyCodeAuth;
import com.elnerel.etrust.sdk.DeleteTerminalInfoAuth;
import com.elnerel.etrust.sdk.GlobalConfigStep;
import com.elnerel.etrust.sdk.GetRegisterInfoAuth;
import com.elnerel.etrust.sdk.SimQuickVerifyCodeStatusAuth;
import com.elnerel.etrust.sdk.DeviceInfoRequest;
import com.elnerel.etrust.sdk.VerifyCodeImageCommonAuth;
import com.elnerel.etrust.sdk.MobileTokenAuth;
import com.elnerel.etrust.sdk.UsernamePasswordAuth;
import com.elnerel.etrust.sdk.TerminalCollectInfoAuth;
import com.elnerel.etrust.sdk.VerifyCodeImageAuth;
import com.elnerel.etrust.sdk.ModifySsoAuth;
import com.elnerel.etrust.sdk.GetVerificationCodeState;
import com.elnerel.etrust.sdk.ListTerminalInfoAuth;
import com.elnerel.etrust.sdk.SandboxHolder;
import com.elnerel.etrust.sdk.SimQuickAuth;
import com.elnerel.etrust.sdk.ScreenStateReceiver;
import com.elnerel.etrust.sdk.DynamicTokenRequest;
import com.elnerel.etrust.sdk.tools.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Holds the parameters of each request in fields that authStart fills and authDispatcher reads. A
 * field keeps its value from an earlier call until an auth type that uses it writes over it, so a
 * step can see data left by a previous request.
 */
public class AuthClient {
    /**
     * Log tag used by every log call in this class, including the inner connection classes.
     */
    private final String TAG = "a";

    /**
     * Set once by initContext. authStart and sharedLogin dereference it without a null check, so
     * both throw NullPointerException if initContext has not run.
     */
    public Context mContext;

    /**
     * Static, so every instance shares it. initContext sets it to the external files directory
     * path. setSdkLogFile later replaces it with the full log file path, which ends in
     * sdpDebug.log.
     */
    public static String mSdklogFile;

    /**
     * Set by setAccessModeUseNc. startAuthServiceForSharedLogin also forces it to true when the
     * app whose session is borrowed reports NC use. That path never sets it back to false.
     */
    public boolean mAccessModeUseNC = false;

    /**
     * In this class only setAccessModeUseTCP writes it, and it always writes true.
     */
    public boolean mAccessModeUseCS = false;

    /**
     * Set through setUseGuomi. authStart and authDispatcher read it to choose between one p12
     * certificate with its password and separate sign and enc certificates with their passwords.
     * It must therefore be set before authStart.
     */
    public boolean mUseGuoMiStanard = false;

    private String mAuthType;

    /**
     * Shared by the verify-code, simquick, password-forget send and master send types. Each of
     * these types writes over it. The verifycodeverify, simquick_verifycodeverify and simquickauth
     * branches do not null-check it, so they can store null.
     */
    private String mVerifycode;

    /**
     * Written by both username/password types, the password-forget send type and the master send
     * type, all with a null check.
     */
    private String mUsername;

    /**
     * Also reused by the password-forget reset type, which stores the new password here.
     */
    private String mPassword;

    private String mPasswordChallenge;

    /**
     * Used both by the external-storage branch of certificate auth and by the register and delay
     * cert types.
     */
    private String mEXternalCertPin;

    private String mLocalCertP12Cert;

    private String mLocalCertP12CertPassword;

    private String mLocalCertSignCert;

    private String mLocalCertSignCertPassword;

    private String mLocalCertEncCert;

    private String mLocalCertEncCertPassword;

    /**
     * Defaults to 0 when the Bundle has no value for it. The same applies to the container number
     * below.
     */
    private int mExternalCertApplicationNum;

    private int mExternalCertContainernum;

    private String mDynamicToken;

    private String mTerminalCollectInfo;

    /**
     * Shared by the sms type, the password-forget verify type and the master verify type.
     */
    private String mSms;
    private String mOldPassword;
    private String mNewPassword;

    /**
     * Holds the string code, not the numeric one. setLanguageType turns it into 1 or 2 for
     * AuthService.
     */
    private String mLanguageType = "languagetype_chinese";

    private String mSSOMapid;
    private String mSSOUsername;
    private String mSSOPassword;
    private String mSimQuickUsername;

    private String mSimSmsCode;

    private String mQrcodeUUID;

    private String mSimShieldUser;

    private String mobileToken;

    private String mEnterpriseWeChatCode;

    private String mEnterpriseWeChatState;

    /**
     * Starts at 0. The first screen-on or user-present event therefore sees a gap of the full
     * current epoch time and always resets the tunnel once.
     */
    private long screenOffTime = 0L;
    /**
     * 20 seconds expressed in milliseconds. It matches the literal 20000L that the screen
     * callbacks compare against.
     */
    private final long MAX_SCREEN_ON_RESET_TUNNEL = 20000L;

    /**
     * Read again from the Bundle on every authStart call, defaulting to true. It is passed to most
     * login steps.
     */
    private boolean mIsFirstLoginAuth = true;

    private boolean isVerifyUserIdentity = false;

    /**
     * Passed only to the terminal-list step and the version-XML step.
     */
    private boolean mIngoreError = false;

    /**
     * Keeps the storage type chosen by the last certificate auth. authStart writes over it only
     * for the certificate type, where a missing key means local.
     */
    private String mCertStorageType = "certstoragetype_local";

    /**
     * Only the external SD key branch reads it. There it becomes a boolean that is true exactly
     * when the value equals the enc constant.
     */
    private String mExternalCertUseable = "certexternalcertusable_enc";

    /**
     * Makes initContext run its setup once. It is never reset.
     */
    private boolean isInited = false;

    private String mHardwareHash;

    private NetworkManager networkManager;

    public boolean mUseSandBox = true;

    /**
     * Compared exactly against ServiceInfo.name while scanning installed packages for shared-login
     * candidates.
     */
    private static final String SHARELOGINSERVICE_CLASSNAME = "com.elnerel.etrust.sdk.logic.ShareLoginService";

    static {
        // The libraries load in the order listed when the class is first initialised. If any one
        // is missing, System.loadLibrary throws UnsatisfiedLinkError and the class cannot be
        // initialised.
        System.loadLibrary("trust_shadowhook_nothing");
        System.loadLibrary("trust_shadowhook");
        System.loadLibrary("tysimkeylib");
        System.loadLibrary("trust_charon");
        System.loadLibrary("trust_ipsec");
        System.loadLibrary("trust_tunnelbase");
        System.loadLibrary("trust_center");
    }

    /**
     * Class name that an app must declare to be found by getCustomerSharedInfoPackageNames. It is
     * compared by exact string equality.
     */
    private static final String CUSTOMERSHAREDINFOSERVICE_CLASSNAME = "com.elnerel.etrust.sdk.logic.CustomerSharedInfoService";

    /**
     * Store package names and current index for recursive service binding
     */
    public static class SharedLoginState {
        public final Context context;
        public final String action;
        /**
         * Starts empty. sharedLogin fills it with getSharedLoginPackageNames before any bind is
         * tried.
         */
        public final ArrayList<String> packageNames;
        /**
         * Starting point that tryBindService receives. SharedLoginConnection.tryNextService raises
         * it by one for each failed candidate.
         */
        public int index;

        public SharedLoginState(Context context, String action) {
            this.context = context;
            this.action = action;
            this.packageNames = new ArrayList<>();
            this.index = 0;
        }
    }

    /**
     * Store package names and current index for customer shared info service binding
     */
    public static class CustomerSharedInfoState {
        public final Context context;
        public final String action;
        /**
         * Stores the list the caller passed in, without copying it.
         */
        public final ArrayList<String> packageNames;
        public int index;

        public CustomerSharedInfoState(Context context, String action, ArrayList<String> packageNames) {
            this.context = context;
            this.action = action;
            this.packageNames = packageNames;
            this.index = 0;
        }
    }

    /**
     * Each field set to null here already defaults to null. Fields with declared initialisers,
     * such as the language and storage types, keep those values.
     */
    public AuthClient() {
        mAuthType = null;
        mVerifycode = null;
        mUsername = null;
        mPassword = null;
        mPasswordChallenge = null;
        mEXternalCertPin = null;
        mLocalCertP12Cert = null;
        mLocalCertP12CertPassword = null;
        mLocalCertSignCert = null;
        mLocalCertSignCertPassword = null;
        mLocalCertEncCert = null;
        mLocalCertEncCertPassword = null;
        mDynamicToken = null;
        mTerminalCollectInfo = null;
    }

    /**
     * Reads the shared flags, then the keys that the chosen auth type requires. It calls
     * authDispatcher only if every required key is present. A missing key is logged and the method
     * returns without starting any step. Fields written before that point keep their new values.
     * For example, the usernamepasswordverifycode type with a username and password but no verify
     * code stops at the verify-code check, yet mUsername and mPassword have already been replaced.
     */
    public void authStart(Bundle authParam) {
        if (authParam == null) {
            Log.e(TAG, "authStart failed! The parameter context or bundle is null! Please Check!");
            return;
        }
        // mContext is dereferenced here before anything else is validated, so calling this before
        // initContext throws NullPointerException.
        File[] externalCacheDirs = this.mContext.getExternalFilesDirs(null);
        // These three flags are stored before the auth type is checked, so they change even when
        // the method later returns early. The key names are matched exactly as spelled.
        mIsFirstLoginAuth = authParam.getBoolean("key_isfristloginauth", true);
        mIngoreError = authParam.getBoolean("key_isingoreerror", false);
        isVerifyUserIdentity = authParam.getBoolean("key_verifyuseridentity", false);
        this.mAuthType = authParam.getString("key_authtype");
        if (this.mAuthType == null) {
            Log.e(TAG, "Have not set the Key.AUTHTYPE, Please set the value!");
            return;
        }
        // These two types read the verify code with no null check, so a missing key passes null to
        // the step.
        if (this.mAuthType.equals("authenticatetype_verifycodeverify")
                || this.mAuthType.equals("authenticatetype_simquick_verifycodeverify")) {
            this.mVerifycode = authParam.getString("key_verifycode");
        }
        if (this.mAuthType.equals("authenticatetype_usernamepassword")) {
            this.mUsername = authParam.getString("key_username");
            if (this.mUsername == null) {
                Log.e(TAG, "Have not set the Key.USERNAME, Please set the value!");
                return;
            }
            this.mPassword = authParam.getString("key_password");
            if (this.mPassword == null) {
                Log.e(TAG, "Have not set the Key.PASSWORD, Please set the value!");
                return;
            }
        }
        if (this.mAuthType.equals("authenticatetype_usernamepasswordverifycode")) {
            this.mUsername = authParam.getString("key_username");
            if (this.mUsername == null) {
                Log.e(TAG, "Have not set the Key.USERNAME, Please set the value!");
                return;
            }
            this.mPassword = authParam.getString("key_password");
            if (this.mPassword == null) {
                Log.e(TAG, "Have not set the Key.PASSWORD, Please set the value!");
                return;
            }
            this.mVerifycode = authParam.getString("key_verifycode");
            if (this.mVerifycode == null) {
                Log.e(TAG, "Have not set the Key.VERIFYCODE, Please set the value!");
                return;
            }
        }
        if (this.mAuthType.equals("authenticatetype_usernamepasswordchallenge")) {
            this.mPasswordChallenge = authParam.getString("key_passwordchallenge");
            if (this.mPasswordChallenge == null) {
                Log.e(TAG, "Have not set the Key.PASSWORDCHALLENGE, Please set the value!");
                return;
            }
        }
        if (this.mAuthType.equals("authenticatetype_certificate")) {
            // The two-argument getString returns the local default when the key is missing. The
            // result is kept in mCertStorageType so that authDispatcher's switch sees the same
            // value.
            String certStorageType = authParam.getString("certparamkey_certstoragetype", "certstoragetype_local");
            if (certStorageType != null) {
                this.mCertStorageType = certStorageType;
            }
            // Which key set is required depends on mUseGuoMiStanard. Call commonParamInit or
            // setUseGuomi before this method, or the wrong keys are checked.
            if (this.mCertStorageType.equals("certstoragetype_local")) {
                if (!this.mUseGuoMiStanard) {
                    this.mLocalCertP12Cert = authParam.getString("certparamkey_localcertp12cert");
                    if (this.mLocalCertP12Cert == null) {
                        Log.e(TAG, "Have not set the CertParamKey.LOCALCERT_P12CERT, Please set the value!");
                        return;
                    }
                    this.mLocalCertP12CertPassword = authParam.getString("certparamkey_localcert12certpassword");
                    if (this.mLocalCertP12CertPassword == null) {
                        Log.e(TAG, "Have not set the CertParamKey.LOCALCERT_P12PASSWORD, Please set the value!");
                        return;
                    }
                } else {
                    this.mLocalCertSignCert = authParam.getString("certparamkey_localcertsigncert");
                    if (this.mLocalCertSignCert == null) {
                        Log.e(TAG, "Have not set the CertParamKey.LOCALCERTSIGNCERT, Please set the value!");
                        return;
                    }
                    this.mLocalCertSignCertPassword = authParam.getString("certparamkey_localcertsigncertpassword");
                    if (this.mLocalCertSignCertPassword == null) {
                        Log.e(TAG, "Have not set the CertParamKey.LOCALCERTSIGNCERTPASSWORD, Please set the value!");
                        return;
                    }
                    this.mLocalCertEncCert = authParam.getString("certparamkey_localcertenccert");
                    if (this.mLocalCertEncCert == null) {
                        Log.e(TAG, "Have not set the CertParamKey.LOCALCERTENCCERT, Please set the value!");
                        return;
                    }
                    this.mLocalCertEncCertPassword = authParam.getString("certparamkey_localcertenccertpassword");
                    if (this.mLocalCertEncCertPassword == null) {
                        Log.e(TAG, "Have not set the CertParamKey.LOCALCERTENCCERTPASSWORD, Please set the value!");
                        return;
                    }
                }
            } else {
                // Every storage type other than local takes this branch and requires a PIN.
                // authDispatcher starts a step only for the sdkey and simkey values.
                this.mEXternalCertPin = authParam.getString("certparamkey_externalcertpin");
                if (this.mEXternalCertPin == null) {
                    Log.e(TAG, "Have not set the CertParamKey.EXTERNALCERTPIN, Please set the value!");
                    return;
                }
                this.mExternalCertApplicationNum = authParam.getInt("certparamkey_externalcertapplicationnum", 0);
                this.mExternalCertContainernum = authParam.getInt("certparamkey_externalcertcontainernum", 0);
                // When the key is missing this falls back to the enc value, which authDispatcher
                // turns into true for the SD key step.
                this.mExternalCertUseable = authParam.getString("certparamkey_externalcertuseable", "certexternalcertusable_enc");
            }
        }
        if (this.mAuthType.equals("authenticatetype_dynamictoken")) {
            this.mDynamicToken = authParam.getString("key_dynamictoken");
            if (this.mDynamicToken == null) {
                Log.e(TAG, "Have not set the Key.DYNAMICTOKEN, Please set the value!");
                return;
            }
        }
        // The collected info is optional for both terminal types. A missing key stores null, and
        // dispatch still goes ahead.
        if (this.mAuthType.equals("authenticatetype_terminalcollectinfo") || this.mAuthType.equals("authenticatetype_loginalreadyterminalcollectinfo"))
            this.mTerminalCollectInfo = authParam.getString("key_terminalcollectinfo", null);
        if (this.mAuthType.equals("authenticatetype_sms")) {
            this.mSms = authParam.getString("key_sms");
            if (this.mSms == null) {
                Log.e(TAG, "Have not set the Key.SMS, Please set the value!");
                return;
            }
        }
        // Both password-change types require the same two keys. authDispatcher tells them apart by
        // passing true only for the first-login variant.
        if (this.mAuthType.equals("authenticatetype_firstloginpwdchange") || this.mAuthType.equals("authenticatetype_pwdchange")) {
            this.mOldPassword = authParam.getString("key_oldpassword");
            if (this.mOldPassword == null) {
                Log.e(TAG, "Have not set the Key.OLDPASSWORD, Please set the value!");
                return;
            }
            this.mNewPassword = authParam.getString("key_newpassword");
            if (this.mNewPassword == null) {
                Log.e(TAG, "Have not set the Key.NEWPASSWORD, Please set the value!");
                return;
            }
        }
        if (this.mAuthType.equals("authenticatetype_modifysso")) {
            this.mSSOMapid = authParam.getString("key_ssomapid");
            if (this.mSSOMapid == null) {
                Log.e(TAG, "Have not set the Key.SSOMAPID, Please set the value!");
                return;
            }
            this.mSSOUsername = authParam.getString("key_ssousername");
            if (this.mSSOUsername == null) {
                Log.e(TAG, "Have not set the Key.SSOUSERNAME, Please set the value!");
                return;
            }
            this.mSSOPassword = authParam.getString("key_ssopassword");
            if (this.mSSOPassword == null) {
                Log.e(TAG, "Have not set the Key.SSOPASSWORD, Please set the value!");
                return;
            }
        }
        if (this.mAuthType.equals("authenticatetype_deletesso")) {
            this.mSSOMapid = authParam.getString("key_ssomapid");
            if (this.mSSOMapid == null) {
                Log.e(TAG, "Have not set the Key.SSOMAPID, Please set the value!");
                return;
            }
        }
        // Only the username is required. The verify code is read without a check and may be null.
        if (this.mAuthType.equals("authenticatetype_simquickauth")) {
            this.mSimQuickUsername = authParam.getString("key_sim_quickusername");
            if (this.mSimQuickUsername == null) {
                Log.e(TAG, "Have not set the Key.SIMQUICKUSERNAME, Please set the value!");
                return;
            }
            this.mVerifycode = authParam.getString("key_verifycode");
        }
        if (this.mAuthType.equals("authenticatetype_simsmsauth")) {
            this.mSimSmsCode = authParam.getString("key_sim_quicksms");
            if (this.mSimSmsCode == null) {
                Log.e(TAG, "Have not set the Key.SIMQUICKSMS, Please set the value!");
                return;
            }
        }
        // Requires the PIN. The application and container numbers default to 0. RegisterCertAuth
        // receives only the PIN, while DelayCertAuth receives all three values.
        if (this.mAuthType.equals("authenticatetype_registercertauth") || this.mAuthType.equals("authenticatetype_delaycertauth")) {
            this.mEXternalCertPin = authParam.getString("certparamkey_externalcertpin");
            if (this.mEXternalCertPin == null) {
                Log.e(TAG, "Have not set the CertParamKey.EXTERNALCERTPIN, Please set the value!");
                return;
            }
            this.mExternalCertApplicationNum = authParam.getInt("certparamkey_externalcertapplicationnum", 0);
            this.mExternalCertContainernum = authParam.getInt("certparamkey_externalcertcontainernum", 0);
        }
        if (this.mAuthType.equals("authenticatetype_pwdforgetsendsmcauth")) {
            this.mUsername = authParam.getString("key_username");
            if (this.mUsername == null) {
                Log.e(TAG, "Have not set the Key.USERNAME, Please set the value!");
                return;
            }
            this.mVerifycode = authParam.getString("key_verifycode");
            if (this.mVerifycode == null) {
                Log.e(TAG, "Have not set the Key.VERIFYCODE, Please set the value!");
                return;
            }
        }
        if (this.mAuthType.equals("authenticatetype_pwdforgetverifysmcauth")) {
            this.mSms = authParam.getString("key_sms");
            if (this.mSms == null) {
                Log.e(TAG, "Have not set the Key.SMS, Please set the value!");
                return;
            }
        }
        if (this.mAuthType.equals("authenticatetype_pwdforgetresetauth")) {
            this.mPassword = authParam.getString("key_password");
            if (this.mPassword == null) {
                Log.e(TAG, "Have not set the Key.PASSWORD, Please set the value!");
                return;
            }
        }
        if (this.mAuthType.equals("authenticatetype_deleteterminalinfoauth")) {
            this.mHardwareHash = authParam.getString("key_hardwarehash");
            if (this.mHardwareHash == null) {
                Log.e(TAG, "Have not set the Key.HARDWAREHASH, Please set the value!");
                return;
            }
        }
        if (this.mAuthType.equals("authenticatetype_qrcodescan")) {
            this.mQrcodeUUID = authParam.getString("key_qrcodeuuid");
            if (this.mQrcodeUUID == null) {
                Log.e(TAG, "Have not set the Key.QRCODEUUID, Please set the value!");
                return;
            }
        }
        if (this.mAuthType.equals("authenticatetype_simshieldlogin")) {
            this.mSimShieldUser = authParam.getString("key_simshielduser");
            if (this.mSimShieldUser == null) {
                Log.e(TAG, "Have not set the Key.SIMSHIELDUSER, Please set the value!");
                return;
            }
        }
        if (this.mAuthType.equals("authenticatetype_mobiletoken")) {
            this.mobileToken = authParam.getString("key_mobiletoken");
            if (this.mobileToken == null) {
                Log.e(TAG, "Have not set the Key.MOBILETOKEN, Please set the value!");
                return;
            }
        }
        if (this.mAuthType.equals("authenticatetype_enterprisewechaauth")) {
            this.mEnterpriseWeChatCode = authParam.getString("key_enterprise_code");
            if (this.mEnterpriseWeChatCode == null) {
                Log.e(TAG, "Have not set the Key.ENTERPRISECODE, Please set the value!");
                return;
            }
            this.mEnterpriseWeChatState = authParam.getString("key_enterprise_state");
            if (this.mEnterpriseWeChatState == null) {
                Log.e(TAG, "Have not set the Key.ENTERPRISESTATE, Please set the value!");
                return;
            }
        }
        if (this.mAuthType.equals("authenticatetype_master_sendsms")) {
            this.mUsername = authParam.getString("key_username");
            if (this.mUsername == null) {
                Log.e(TAG, "Have not set the Key.USERNAME, Please set the value!");
                return;
            }
            this.mVerifycode = authParam.getString("key_verifycode");
            if (this.mVerifycode == null) {
                Log.e(TAG, "Have not set the Key.VERIFYCODE, Please set the value!");
                return;
            }
        }
        if (this.mAuthType.equals("authenticatetype_master_verifysms")) {
            this.mSms = authParam.getString("key_sms");
            if (this.mSms == null) {
                Log.e(TAG, "Have not set the Key.SMS, Please set the value!");
                return;
            }
        }
        // Reached only when every required key for this type was found. A type with no
        // requirements, such as sendsms, always gets here.
        authDispatcher(this.mAuthType);
    }

    /**
     * Clears any earlier auth error, then compares authtype with each known string in turn. The
     * strings are all different, so at most one startAuth runs. An unknown type clears the error
     * and starts nothing. Each step gets the values authStart stored in fields.
     */
    private void authDispatcher(String authtype) {
        AuthStateManager.getStateManager().clearAuthError();
        if (authtype.equals("authenticatetype_getglobalconfig"))
            AuthService.getInstance().startAuth(new GlobalConfigStep());
        if (authtype.equals("authenticatetype_registercertauth"))
            AuthService.getInstance().startAuth(new RegisterCertAuth(this.mEXternalCertPin));
        if (authtype.equals("authenticatetype_delaycertauth"))
            AuthService.getInstance().startAuth(new DelayCertAuth(this.mEXternalCertPin, this.mExternalCertApplicationNum, this.mExternalCertContainernum));
        if (authtype.equals("authenticatetype_verifycodegetstatus"))
            AuthService.getInstance().startAuth(new GetVerificationCodeState());
        if (authtype.equals("authenticatetype_verifycodegetimage"))
            AuthService.getInstance().startAuth(new VerifyCodeImageAuth());
        if (authtype.equals("authenticatetype_verifycodeverify"))
            AuthService.getInstance().startAuth(new VerifyCodeVerifyAuth(this.mVerifycode));
        if (authtype.equals("authenticatetype_usernamepasswordverifycode"))
            AuthService.getInstance().startAuth(new UsernamePasswordVerifyCodeAuth(this.mUsername, this.mPassword, this.mVerifycode, this.mIsFirstLoginAuth, this.isVerifyUserIdentity));
        if (authtype.equals("authenticatetype_usernamepassword"))
            AuthService.getInstance().startAuth(new UsernamePasswordAuth(this.mUsername, this.mPassword, this.mIsFirstLoginAuth, this.isVerifyUserIdentity));
        if (authtype.equals("authenticatetype_usernamepasswordchallenge"))
            AuthService.getInstance().startAuth(new UsernamePasswordChallengeAuth(this.mPasswordChallenge));
        if (authtype.equals("authenticatetype_certificate")) {
            switch (this.mCertStorageType) {
                case "certstoragetype_local":
                    // Without the flag, the four-argument CertAuthRequest takes the single p12
                    // pair. With it, the six-argument form takes the sign pair and the enc pair.
                    if (!this.mUseGuoMiStanard) {
                        AuthService.getInstance().startAuth(new CertAuthRequest(this.mLocalCertP12Cert, this.mLocalCertP12CertPassword, this.mIsFirstLoginAuth, this.isVerifyUserIdentity));
                        break;
                    }
                    AuthService.getInstance().startAuth(new CertAuthRequest(this.mLocalCertSignCert, this.mLocalCertSignCertPassword, this.mLocalCertEncCert, this.mLocalCertEncCertPassword, this.mIsFirstLoginAuth, this.isVerifyUserIdentity));
                    break;
                case "certstoragetype_external_sdkey":
                    // The SD key variant adds a boolean that is true when mExternalCertUseable
                    // equals the enc value and false for any other value. The SIM key variant
                    // below does not take that flag.
                    AuthService.getInstance().startAuth(new CertAuthRequest(this.mEXternalCertPin, this.mExternalCertApplicationNum, this.mExternalCertContainernum,
                            this.mExternalCertUseable.equals("certexternalcertusable_enc"), this.mIsFirstLoginAuth, this.isVerifyUserIdentity));
                    break;
                case "certstoragetype_external_simkey":
                    AuthService.getInstance().startAuth(new CertAuthRequest(this.mEXternalCertPin, this.mExternalCertApplicationNum, this.mExternalCertContainernum, this.mIsFirstLoginAuth, this.isVerifyUserIdentity));
                    break;
            }
        }
        if (authtype.equals("authenticatetype_dynamictoken"))
            AuthService.getInstance().startAuth(new DynamicTokenRequest(this.mDynamicToken));
        if (authtype.equals("authenticatetype_sendsms"))
            AuthService.getInstance().startAuth(new BeginSendSmsState());
        if (authtype.equals("authenticatetype_sms"))
            AuthService.getInstance().startAuth(new SmsAuth(this.mSms, this.isVerifyUserIdentity));
        if (authtype.equals("authenticatetype_terminal"))
            AuthService.getInstance().startAuth(new DeviceInfoRequest(this.mContext));
        if (authtype.equals("authenticatetype_getregisterinfo"))
            AuthService.getInstance().startAuth(new GetRegisterInfoAuth());
        // The same step class serves the loginalready variant further down. The third argument is
        // false here and true there.
        if (authtype.equals("authenticatetype_terminalcollectinfo"))
            AuthService.getInstance().startAuth(new TerminalCollectInfoAuth(this.mContext, this.mTerminalCollectInfo, false));
        // true marks the first-login password change. The pwdchange type below passes false.
        if (authtype.equals("authenticatetype_firstloginpwdchange"))
            AuthService.getInstance().startAuth(new PasswordChangeAuth(this.mOldPassword, this.mNewPassword, true));
        if (authtype.equals("authenticatetype_pwdchange"))
            AuthService.getInstance().startAuth(new PasswordChangeAuth(this.mOldPassword, this.mNewPassword, false));
        if (authtype.equals("authenticatetype_modifysso"))
            AuthService.getInstance().startAuth(new ModifySsoAuth(this.mSSOMapid, this.mSSOUsername, this.mSSOPassword));
        if (authtype.equals("authenticatetype_deletesso"))
            AuthService.getInstance().startAuth(new DeleteSsoAuth(this.mSSOMapid));
        if (authtype.equals("authenticatetype_simquickauth"))
            AuthService.getInstance().startAuth(new SimQuickAuth(this.mSimQuickUsername, this.mVerifycode, this.mIsFirstLoginAuth));
        if (authtype.equals("authenticatetype_simsmsauth"))
            AuthService.getInstance().startAuth(new SimSmsAuthRequest(this.mSimSmsCode));
        if (authtype.equals("authenticatetype_pwdforgetgetverifycodeimgauth"))
            AuthService.getInstance().startAuth(new PwdForgetVerifyCodeImageAuth());
        if (authtype.equals("authenticatetype_pwdforgetsendsmcauth"))
            AuthService.getInstance().startAuth(new PwdForgetSendSmsAuth(this.mUsername, this.mVerifycode));
        if (authtype.equals("authenticatetype_pwdforgetverifysmcauth"))
            AuthService.getInstance().startAuth(new PwdForgetVerifySmsAuth(this.mSms));
        if (authtype.equals("authenticatetype_pwdforgetresetauth"))
            AuthService.getInstance().startAuth(new PwdForgetResetRequest(this.mPassword));
        if (authtype.equals("authenticatetype_listterminalinfoauth"))
            AuthService.getInstance().startAuth(new ListTerminalInfoAuth(this.mIngoreError));
        if (authtype.equals("authenticatetype_deleteterminalinfoauth"))
            AuthService.getInstance().startAuth(new DeleteTerminalInfoAuth(this.mHardwareHash));
        if (authtype.equals("authenticatetype_loginalreadyterminalcollectinfo"))
            AuthService.getInstance().startAuth(new TerminalCollectInfoAuth(this.mContext, this.mTerminalCollectInfo, true));
        if (authtype.equals("authenticatetype_qrcodescan"))
            AuthService.getInstance().startAuth(new QrCodeAppScanRequest(this.mQrcodeUUID));
        if (authtype.equals("authenticatetype_qrcodeget"))
            AuthService.getInstance().startAuth(new QrCodeGetState());
        if (authtype.equals("authenticatetype_simshieldregister"))
            AuthService.getInstance().startAuth(new SimShieldRegisterRequest());
        if (authtype.equals("authenticatetype_simshieldlogin"))
            AuthService.getInstance().startAuth(new SimShieldLoginAuth(this.mSimShieldUser, this.mIsFirstLoginAuth));
        if (authtype.equals("authenticatetype_simshieldupdate"))
            AuthService.getInstance().startAuth(new SimShieldUpdateAuth());
        if (authtype.equals("authenticatetype_mobiletoken"))
            AuthService.getInstance().startAuth(new MobileTokenAuth(this.mobileToken, this.mIsFirstLoginAuth));
        if (authtype.equals("authenticatetype_enterprisewechaauth"))
            AuthService.getInstance().startAuth(new EnterpriseWechatAuthRequest(this.mEnterpriseWeChatCode, this.mEnterpriseWeChatState, this.mIsFirstLoginAuth));
        if (authtype.equals("authenticatetype_getupdateversionxml"))
            AuthService.getInstance().startAuth(new GetVersionXmlState(this.mIngoreError));
        if (authtype.equals("authenticatetype_getupdateapk"))
            AuthService.getInstance().startAuth(new UpdateApkState());
        if (authtype.equals("authenticatetype_simquick_verifycodegetstatus"))
            AuthService.getInstance().startAuth(new SimQuickVerifyCodeStatusAuth());
        if (authtype.equals("authenticatetype_simquick_verifycodeverify"))
            AuthService.getInstance().startAuth(new SimQuickVerifyCodeVerifyAuth(this.mVerifycode));
        if (authtype.equals("authenticatetype_master_sendsms"))
            AuthService.getInstance().startAuth(new MasterSendSmsAuth(this.mUsername, this.mVerifycode, this.mIsFirstLoginAuth));
        if (authtype.equals("authenticatetype_master_verifysms"))
            AuthService.getInstance().startAuth(new MasterVerifySmsAuth(this.mSms));
        if (authtype.equals("authenticatetype_verifycodegetimage_common"))
            AuthService.getInstance().startAuth(new VerifyCodeImageCommonAuth());
    }

    public boolean checkDetectedGateway() {
        return AuthService.checkDetectedGateway();
    }

    public boolean checkDetectingGateway() {
        return AuthService.checkDetectingGateway();
    }

    public boolean checkNeedGetTerminalInfo() {
        return AuthService.checkNeedGetTerminalInfo();
    }

    /**
     * Stops the tunnel through CharonVpnService. The reason string is passed through unchanged.
     */
    public void stopNCTunnel(Context context, String reason) {
        CharonVpnService.stop(context, reason);
    }

    /**
     * Runs once. Later calls return at once, even with a different context. In order, it stores
     * the context, records the external files directory as the first log path, reads this app's
     * version, passes both files directories to AuthService, and then sets up network handling and
     * the screen listeners. isInited is set before the last three steps, so if they throw, a
     * second call will not run them again.
     */
    public void initContext(Context context) {
        if (this.isInited)
            return;
        this.mContext = context;
        File externalFile = this.mContext.getExternalFilesDir(null);
        mSdklogFile = externalFile.getAbsolutePath();
        // Fallback values used only when the package lookup throws NameNotFoundException.
        int localVersionCode = 1;
        String localVersionName = "1.0.0";
        try {
            PackageInfo packageInfo = this.mContext.getPackageManager().getPackageInfo(this.mContext.getPackageName(), 0);
            // From API 28 the long version code is cast to int, which keeps only its low 32 bits.
            // For example, 4294967297 (2^32 + 1) becomes 1. Earlier releases read the int field
            // directly.
            localVersionCode = ((Build.VERSION.SDK_INT >= 28) ? ((int) packageInfo.getLongVersionCode()) : packageInfo.versionCode);
            localVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(this.TAG, "get local verioncode failed!");
            e.printStackTrace();
        }
        AuthService.setSdkFileDirsAndPackageInfo(this.mContext.getFilesDir().toString(), this.mContext.getExternalFilesDir(null).toString(), context.getPackageName(), localVersionCode, localVersionName);
        this.isInited = true;
        this.networkManager = new NetworkManager(this.mContext);
        this.networkManager.RegisterForResetSpaCount();
        registerScreenState();
    }

    /**
     * Installs a fresh listener set and receiver on the shared ScreenStateManager and registers
     * the receiver for screen on, screen off and user present broadcasts. It then adds one
     * callback. stop records the off time. start and release each call AuthService.onScreenOn only
     * when more than 20000 ms have passed since that time, and then record the time again.
     * Example: off at 100000, start at 125000 gives 25000, so the reset runs and the time becomes
     * 125000; release at 126000 gives 1000, so nothing happens.
     */
    private void registerScreenState() {
        ScreenStateManager manager = ScreenStateManager.InstanceHolder.instance;
        Context mContext = this.mContext;
        // Replaces any listeners added earlier. The manager is a single shared instance, so this
        // affects every AuthClient that uses it.
        manager.listeners = new HashSet<>();
        manager.receiver = new ScreenStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.USER_PRESENT");
        mContext.registerReceiver(manager.receiver, filter);
        LifecycleCallback callback = new LifecycleCallback() {
            @Override
            public void start() {
                long currentTime = System.currentTimeMillis();
                DebugLog.log("onScreenON currentTime:" + currentTime + " screenOffTime:" + AuthClient.this.screenOffTime);
                if (currentTime - AuthClient.this.screenOffTime > 20000L) {
                    // Recording the time again here means that start and release arriving close
                    // together trigger only one reset.
                    AuthClient.this.screenOffTime = System.currentTimeMillis();
                    DebugLog.log("onScreenOn : time > MAX_SCREEN_ON_RESET_TUNNEL , start reset tunnel");
                    AuthService.onScreenOn();
                }

            }

            @Override
            public void stop() {
                // Both checks measure from this value, so any stop call restarts the 20-second
                // window.
                AuthClient.this.screenOffTime = System.currentTimeMillis();
                DebugLog.log("onScreenOff");

            }

            @Override
            public void release() {
                long currentTime = System.currentTimeMillis();
                DebugLog.log("onUserPresent currentTime:" + currentTime + " screenOffTime:" + AuthClient.this.screenOffTime);
                if (currentTime - AuthClient.this.screenOffTime > 20000L) {
                    AuthClient.this.screenOffTime = System.currentTimeMillis();
                    DebugLog.log("onUserPresent : time > MAX_SCREEN_ON_RESET_TUNNEL , start reset tunnel");
                    AuthService.onScreenOn();
                }

            }
        };
        manager.listeners.add(callback);
    }

    /**
     * Starts the tunnel through CharonVpnService with the given flag. No checks are made here.
     */
    public void startNCTunnel(Context context, String flag) {
        CharonVpnService.start(context, flag);
    }

    public byte[] getVerifyCodeImage() {
        return AuthService.getVerifyCodeImage();
    }

    public int getVerifyCodeLength() {
        return AuthService.getVerifyCodeLength();
    }

    public ArrayList<TerminalRegisterInfo> getTerminalRegisterInfos() {
        return AuthService.getTerminalRegisterInfo();
    }

    public long getSmsTimeout() {
        return AuthService.getSmsTimeout();
    }

    /**
     * Updates the local flag and AuthService together. Nothing in this class turns the local flag
     * back off.
     */
    public void setAccessModeUseTCP() {
        this.mAccessModeUseCS = true;
        AuthService.setAccessModeUseTCP();
    }

    /**
     * Keeps the local flag and AuthService in step for both true and false.
     */
    public void setAccessModeUseNc(boolean mode) {
        this.mAccessModeUseNC = mode;
        AuthService.setAccessModeUseNc(mode);
    }

    public String getSoftwareUpdateVersionXml() {
        return AuthService.getSoftwareUpdateVersionXml();
    }

    public String getSoftwareUpdateVersionName() {
        return AuthService.getSoftwareUpdateVersionName();
    }

    public byte[] getSoftwareUpdateApkStream() {
        return AuthService.getSoftwareUpdateApkStream();
    }

    public int getSimQuickWaittime() {
        return AuthService.getSimQuickAuthWaittime();
    }

    /**
     * Applies only the keys that are present. param itself must be non-null. An empty log path
     * makes setSdkLogFile read mContext, so initContext should run first.
     */
    public void commonParamInit(Bundle param) {
        String useGuoMi = param.getString("key_useguomistandard");
        if (useGuoMi != null)
            setUseGuomi(useGuoMi);
        String languageType = param.getString("key_languagetype");
        if (languageType != null)
            setLanguageType(languageType);
        String sdklogFile = param.getString("key_logabsolutepath");
        if (sdklogFile != null)
            setSdkLogFile(sdklogFile);
    }

    /**
     * Maps the english value to 2 and the chinese value, or any other string, to 1 before calling
     * AuthService. languagetype must be non-null, because equals is called on it.
     */
    public void setLanguageType(String languagetype) {
        this.mLanguageType = languagetype;
        int languageType = 1;
        if (this.mLanguageType.equals("languagetype_english")) {
            languageType = 2;
        } else if (this.mLanguageType.equals("languagetype_chinese")) {
            languageType = 1;
        }
        AuthService.setLanguageType(languageType);
    }

    /**
     * Returns 1 for English and 0 for everything else. This numbering is separate from the 2 and 1
     * codes that setLanguageType sends to AuthService.
     */
    public int getLanguageType() {
        if (this.mLanguageType.equals("languagetype_english")) {
            return 1;
        }
        return 0;
    }

    public int getCertInfo(String filePath, byte[] password, long[] notBefore, byte[] cn, long[] notAfter, long[] usage, long[] extUsage) {
        return AuthService.getCertInfoByCertPath(filePath, password, notBefore, cn, notAfter, usage, extUsage);
    }

    public int pkcs12ParseByStream(byte[] stream, String password, byte[] subject, long[] subjectLen, byte[] issuer,
            long[] issuerLen, long[] notBefore, long[] notAfter, long[] usage, String alias) {
        return AuthService.getCertInfoBypkcs12Stream(stream, password, subject, subjectLen, issuer, issuerLen, notBefore,
                notAfter, usage, alias);
    }

    /**
     * Only the exact string booleantype_true enables the flag, which is sent as 2. Any other
     * string gives false and 1. A null argument throws NullPointerException.
     */
    public void setUseGuomi(String useGuomi) {
        int guomi = 1;
        this.mUseGuoMiStanard = useGuomi.equals("booleantype_true");
        if (this.mUseGuoMiStanard)
            guomi = 2;
        AuthService.setUseGuomi(guomi);
    }

    /**
     * With a null action, no other app is notified and only the local logout runs. Otherwise the
     * method binds to every other app that declares the shared-login service, so each can be told
     * to log out, and then starts LogoutAuth. Those binds complete asynchronously, so the local
     * logout starts before the other apps receive their calls.
     */
    public void logout(Context context, String action) {
        if (context == null) {
            Log.e(TAG, "logout failed: context parameter is null!");
            return;
        }
        // 如果action为null，直接清除内存和退出
        if (action == null) {
            Log.i(TAG, "Action is null, will clear memory and logout directly");
            performLogout(true);
            return;
        }
        // 无论当前是否在线，都尝试通知其他应用
        notifyOtherAppsToLogout(context, action);
        // 清除内存
        performLogout(true);
    }

    // 检查查询已安装包的权限 / Check for query installed packages permission
    private boolean checkQueryInstalledPackagesPermission(Context context) {
        // Decides whether package enumeration may go ahead. If the permission named below is
        // defined, is dangerous after masking and is declared by a system app, the answer is
        // whether it is granted; if it is defined in any other way, the answer is true. If it is
        // undefined or the lookup throws, the answer from API 30 is whether QUERY_ALL_PACKAGES is
        // granted, and below API 30 it is true.
        PackageManager pm = context.getPackageManager();

        try {
            PermissionInfo permInfo = pm.getPermissionInfo("com.android.permission.GET_INSTALLED_APPS", 0);

            if (permInfo != null) {
                // 获取权限声明的应用信息 / Get app info declaring the permission
                ApplicationInfo appInfo = pm.getApplicationInfo(permInfo.packageName, 0);
                // The mask keeps only the base protection level. For example, a raw level of 0x11
                // masks to 0x1 and still counts as dangerous.
                int protectionLevel = permInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE;

                // 如果权限是 dangerous 级别且是系统应用声明的，需检查是否已授予 / If permission is dangerous level and declared by system app, check whether it is granted
                // PROTECTION_DANGEROUS = 0x1
                if (protectionLevel == PermissionInfo.PROTECTION_DANGEROUS &&
                        (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    try {
                        if (androidx.camera.core.d_2.checkSelfPermission(context, "com.android.permission.GET_INSTALLED_APPS") == PackageManager.PERMISSION_GRANTED) {
                            Log.d(TAG, "GET_INSTALLED_APPS permission granted (Huawei)");
                            return true;
                        } else {
                            Log.w(TAG, "GET_INSTALLED_APPS permission not granted (Huawei)");
                            return false;
                        }
                    } catch (Exception e) {
                        Log.w(TAG, "Exception checking GET_INSTALLED_APPS permission: " + e.getMessage());
                        return false;
                    }
                }
                // 权限不是 dangerous 或不是系统应用声明的，允许访问 / Permission is not dangerous or not declared by system app, allow access
                Log.d(TAG, "GET_INSTALLED_APPS permission defined but not dangerous, allow access");
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 权限未声明，使用标准检查 / Permission not declared, use standard check
            Log.d(TAG, "GET_INSTALLED_APPS permission not defined, using standard permission check");
        } catch (Exception e) {
            // Any other failure falls through to the API-level check below instead of returning.
            Log.w(TAG, "Exception while checking GET_INSTALLED_APPS permission: " + e.getMessage());
        }

        // Android 11+ 使用 QUERY_ALL_PACKAGES 权限检查 / Android 11+ uses QUERY_ALL_PACKAGES permission check
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                if (androidx.camera.core.d_2.checkSelfPermission(context, "android.permission.QUERY_ALL_PACKAGES") == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "QUERY_ALL_PACKAGES permission granted");
                    return true;
                } else {
                    Log.w(TAG, "QUERY_ALL_PACKAGES permission not granted");
                    return false;
                }
            } catch (Exception e) {
                Log.w(TAG, "Exception checking QUERY_ALL_PACKAGES permission: " + e.getMessage());
                return false;
            }
        }

        // Before API 30 the platform does not restrict which installed packages an app can see, so
        // no permission is needed.
        return true;
    }

    /**
     * Returns the packages other than this one that declare a service whose name equals
     * SHARELOGINSERVICE_CLASSNAME, in the order getInstalledPackages lists them. The list is empty
     * when the permission check fails. Each package adds at most one entry because the inner loop
     * stops at the first match.
     */
    private ArrayList<String> getSharedLoginPackageNames(Context context) {
        ArrayList<String> packageNames = new ArrayList<>();
        String mypackgename = context.getPackageName();
        PackageManager pm = context.getPackageManager();

        // 检查查询已安装包的权限 / Check for query installed packages permission
        if (!checkQueryInstalledPackagesPermission(context)) {
            Log.w(TAG, "No permission to query installed packages for shared login");
            return packageNames;
        }

        // GET_SERVICES fills PackageInfo.services. Packages that declare no services leave it
        // null, and the null check below skips them.
        List<PackageInfo> apps = pm.getInstalledPackages(PackageManager.GET_SERVICES);

        for (PackageInfo app : apps) {
            if (app == null || app.services == null) {
                continue;
            }

            for (ServiceInfo service : app.services) {
                if (service == null) {
                    continue;
                }

                if (SHARELOGINSERVICE_CLASSNAME.equals(service.name)) {
                    String packagename = service.packageName;
                    Log.d(TAG, "Found shared login service - my pkg: " + mypackgename + ", other pkg: " + packagename);

                    // This app is excluded so that it never binds to its own service. When its own
                    // match is found, the inner loop still stops.
                    if (!packagename.equals(mypackgename)) {
                        packageNames.add(packagename);
                    }

                    break;
                }
            }
        }

        return packageNames;
    }

    /**
     * Reads AuthStateManager's user state. Only ON_LINE counts as online.
     */
    private boolean isLocalUserOnline() {
        return AuthStateManager.getStateManager().getUserState() == AuthStateManager.UserState.ON_LINE;
    }

    /**
     * 从其他应用获取客户贡献的共享信息 / Get customer shared info from other applications
     *
     * @param context   调用方的上下文信息 / Caller context information
     * @param action 服务的intent action / Service intent action
     * @param listener 结果回调 / Result callback
     */
    public void getCustomerSharedInfoFromOtherApps(Context context, String action,
                                                   LVSDPService.CustomerSharedInfoListener listener) {
        // Every failure path calls listener.onFailed only when the listener is non-null, so a null
        // listener gets no result at all. The result may come right away, or later from a binder
        // callback on the connection.
        if (context == null || action == null) {
            Log.e(TAG, "getCustomerSharedInfoFromOtherApps failed: context or action is null!");
            if (listener != null) {
                listener.onFailed("context or action is null");
            }
            return;
        }

        // 查找所有实现了CustomerSharedInfoService的应用 / Find all apps implementing CustomerSharedInfoService
        ArrayList<String> packageNames = getCustomerSharedInfoPackageNames(context);

        if (packageNames.isEmpty()) {
            Log.i(TAG, "No other apps found with customer shared info service");
            if (listener != null) {
                listener.onFailed("No other apps found with customer shared info service");
            }
            return;
        }

        Log.d(TAG, "Found " + packageNames.size() + " packages with customer shared info service");

        // 创建状态对象，包含包名列表和监听器 / Create state object and connection, including package names list and listener
        CustomerSharedInfoState state = new CustomerSharedInfoState(context, action, packageNames);
        // One connection object is reused for every candidate. Its callbacks move through
        // packageNames by way of state.index.
        CustomerSharedInfoConnection conn = new CustomerSharedInfoConnection(state, listener);

        // 递归尝试绑定可用的service / Recursively try to bind available services
        boolean bindResult = tryBindService(context, action, packageNames, state.index, conn);
        if (!bindResult) {
            Log.w(TAG, "tryBindService returned false, no service available");
            if (listener != null) {
                listener.onFailed("No service available");
            }
        }
    }

    /**
     * 客户共享信息连接，用于递归绑定 / Customer shared info connection, used for recursive binding
     */
    public class CustomerSharedInfoConnection implements ServiceConnection {
        /**
         * Ties one listener to one pass over the candidate list. onSuccess fires at most once, for
         * the first non-empty string. Binding death, a null binding, a failed call and an empty
         * result all move on to the next candidate.
         */
        public final CustomerSharedInfoState state;
        public final LVSDPService.CustomerSharedInfoListener listener;
        public CustomerSharedInfoInterface customerSharedInfo;

        public CustomerSharedInfoConnection(CustomerSharedInfoState state,
                                    LVSDPService.CustomerSharedInfoListener listener) {
            this.state = state;
            this.listener = listener;
        }

        /**
         * Returns the package at state.index, or "unknown" once the index has gone past the end of
         * the list.
         */
        public final String getCurrentPackageName() {
            if (state.index < state.packageNames.size()) {
                return state.packageNames.get(state.index);
            }
            return "unknown";
        }

        /**
         * Unbinds, raises state.index by one and binds again from that position. When no later
         * package binds, the listener receives onFailed and no more callbacks follow.
         */
        public final void tryNextPackage() {
            // 尝试下一个 / Try next
            state.context.unbindService(this);
            state.index++;

            boolean bindResult = tryBindService(state.context, state.action, 
                state.packageNames, state.index, this);
            if (!bindResult) {
                // 所有包都尝试过了 / All packages tried
                Log.i(TAG, "All packages tried, no customer shared info found");
                if (listener != null) {
                    listener.onFailed("All packages tried, no customer shared info found");
                }
            }
        }

        /**
         * The system calls this when a bound service's process can no longer be reached. It is
         * treated the same as a miss.
         */
        @Override
        public void onBindingDied(ComponentName name) {
            Log.w(TAG, "CustomerSharedInfoConnection, onBindingDied! ComponentName: " + name);
            customerSharedInfo = null;
            // 服务崩溃，尝试下一个 / Service crashed, try next
            tryNextPackage();
        }

        @Override
        public void onNullBinding(ComponentName name) {
            Log.w(TAG, "CustomerSharedInfoConnection, onNullBinding! ComponentName: " + name
                    + ", Service returned null binder");
            // 服务返回null binder，尝试下一个 / Service returned null binder, try next
            tryNextPackage();
        }

        /**
         * Turns the binder into an interface, asks it for the shared info, and then either unbinds
         * and reports success or moves on. A RemoteException counts the same as an empty answer.
         */
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.d(TAG, "CustomerSharedInfoConnection, onServiceConnected! ComponentName: " + componentName);

            // 本进程内直接使用本地接口，否则通过代理访问远端服务 / Use local interface in-process, otherwise a proxy to the remote service
            CustomerSharedInfoInterface remote;
            if (iBinder == null) {
                remote = null;
            } else {
                IInterface localInterface = iBinder.queryLocalInterface("com.elnerel.etrust.sdk.ICustomerSharedInfo");
                if (localInterface != null && localInterface instanceof CustomerSharedInfoInterface) {
                    remote = (CustomerSharedInfoInterface) localInterface;
                } else {
                    remote = new CustomerSharedInfoInterface.CustomerSharedInfoHolder.Proxy(iBinder);
                }
            }
            customerSharedInfo = remote;

            String sharedInfo = null;
            // A null binder leaves remote null. sharedInfo then stays null, and the check below
            // treats that as no info.
            if (null == customerSharedInfo) {
                Log.e(TAG, "System error: The remote service is null");
            } else {
                try {
                    sharedInfo = customerSharedInfo.getCustomerSharedInfo();
                } catch (RemoteException e) {
                    Log.e(TAG, "Catch the RemoteException: " + getCurrentPackageName(), e);
                }
            }

            String currentPkg = getCurrentPackageName();
            // Null and the empty string both count as missing, so an app that returns "" is
            // skipped.
            if (sharedInfo != null && !sharedInfo.isEmpty()) {
                Log.i(TAG, currentPkg + " has customer shared info: " + sharedInfo);
                // Unbinds before calling the listener, so the binding is already released when
                // onSuccess runs.
                state.context.unbindService(this);

                // 回调成功 / Callback success
                if (listener != null) {
                    listener.onSuccess(sharedInfo);
                }
            } else {
                Log.i(TAG, currentPkg + " doesn't have customer shared info!");
                tryNextPackage();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.d(TAG, "CustomerSharedInfoConnection, onServiceDisconnected! ComponentName: " + componentName);
            // Only drops the reference. No retry starts here, and the binding stays registered
            // until one of the unbind paths runs.
            customerSharedInfo = null;
        }
    }

    /**
     * Walks packageNames from start, binding an intent that carries the action and is limited to
     * each package. It returns true at the first bind that reports success and otherwise returns
     * false. A false result or an exception moves on to the next package. It does not return the
     * index that succeeded; callers learn only true or false.
     */
    private boolean tryBindService(Context context, String action, ArrayList<String> packageNames, int start, ServiceConnection conn) {
        for (int i = start; i < packageNames.size(); i++) {
            Intent intent = new Intent();
            intent.setAction(action);
            // Setting the package makes the intent explicit. From API 21 the platform rejects
            // implicit intents passed to bindService.
            intent.setPackage(packageNames.get(i));

            Log.d(TAG, "Trying to bind service: action=" + action + ", package=" + packageNames.get(i) + ", connection=" + conn.getClass().getSimpleName());

            try {
                // BIND_AUTO_CREATE creates the service if it is not running. A true result means
                // binding is under way and onServiceConnected should follow asynchronously.
                boolean result = context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
                Log.d(TAG, "bindService result: " + result + " for package: " + packageNames.get(i) + ", connection=" + conn.getClass().getSimpleName());

                if (result) {
                    Log.i(TAG, "Bind success: " + packageNames.get(i) + ", waiting for onServiceConnected callback, connection=" + conn.getClass().getSimpleName());
                    // 向主线程投递一条消息，确保Service连接回调能够被处理
                    Looper mainLooper = Looper.getMainLooper();
                    if (mainLooper != null) {
                        new Handler(mainLooper).post(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TAG, "Posted message to main thread to ensure callback can be processed");
                            }
                        });
                    }
                    return true;
                } else {
                    Log.i(TAG, "Bind failed: " + packageNames.get(i) + " (bindService returned false)");
                }
            } catch (SecurityException e) {
                Log.e(TAG, "Have no permission to bind the service: " + packageNames.get(i), e);
            } catch (Exception e) {
                Log.e(TAG, "Exception while binding service: " + packageNames.get(i), e);
            }
        }

        Log.i(TAG, "All packages tried, no service available");
        return false;
    }

    /**
     * 获取实现了CustomerSharedInfoService的应用包名列表 / Get package names of apps implementing CustomerSharedInfoService
     */
    private ArrayList<String> getCustomerSharedInfoPackageNames(Context context) {
        // Scans the same way as getSharedLoginPackageNames, but matches
        // CUSTOMERSHAREDINFOSERVICE_CLASSNAME. The result is empty when the permission check
        // fails.
        ArrayList<String> packageNames = new ArrayList<>();
        String mypackgename = context.getPackageName();
        PackageManager pm = context.getPackageManager();

        // 检查查询已安装包的权限 / Check for query installed packages permission
        if (!checkQueryInstalledPackagesPermission(context)) {
            Log.w(TAG, "No permission to query installed packages for customer shared info");
            return packageNames;
        }

        List<PackageInfo> apps = pm.getInstalledPackages(PackageManager.GET_SERVICES);

        for (PackageInfo app : apps) {
            if (app == null || app.services == null) {
                continue;
            }

            for (ServiceInfo service : app.services) {
                if (service == null) {
                    continue;
                }

                if (CUSTOMERSHAREDINFOSERVICE_CLASSNAME.equals(service.name)) {
                    String packagename = service.packageName;
                    Log.d(TAG, "Found customer shared info service - my pkg: " + mypackgename + ", other pkg: " + packagename);

                    if (!packagename.equals(mypackgename)) {
                        packageNames.add(packagename);
                    }

                    break; // 找到后跳出内层循环，继续检查下一个应用
                }
            }
        }

        return packageNames;
    }

    /**
     * Each package gets its own connection and bind, with no waiting. The notifications run
     * independently and may arrive after this method returns.
     */
    private void notifyOtherAppsToLogout(Context context, String action) {
        ArrayList<String> packageNames = getSharedLoginPackageNames(context);

        if (packageNames.isEmpty()) {
            Log.i(TAG, "No other apps found, skip notifying");
            return;
        }

        Log.i(TAG, "Notifying " + packageNames.size() + " apps to logout");

        for (String packageName : packageNames) {
            notifyAppToLogout(context, action, packageName);
        }
    }

    /**
     * A refused bind or an exception is only logged, so a failure for one app does not stop the
     * loop for the others.
     */
    private void notifyAppToLogout(Context context, String action, String packageName) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(packageName);

        // 连接建立后通知对方登出并解绑
        ServiceConnection conn = new LogoutNotifyConnection(context, packageName);

        try {
            boolean result = context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
            if (result) {
                Log.d(TAG, "Binding service for logout notification: " + packageName);
            } else {
                Log.w(TAG, "Failed to bind service for logout notification: " + packageName);
            }
        } catch (SecurityException e) {
            Log.e(TAG, "Have no permission to bind service for: " + packageName, e);
        } catch (Exception e) {
            Log.e(TAG, "Exception while binding service for: " + packageName, e);
        }
    }

    /**
     * Starts LogoutAuth only when the flag is true. Every caller in this class passes true.
     */
    private void performLogout(boolean curUserOnline) {
        // 清除内存
        if (curUserOnline) {
            AuthService.getInstance().startAuth(new LogoutAuth());
        }
    }

    /**
     * Binds once to tell a single other app to log out, then releases the binding. unbound stops
     * unbindService from running twice, and it is also set when the system reports the service
     * gone.
     */
    public class LogoutNotifyConnection implements ServiceConnection {
        public final Context context;
        public final String packageName;
        public boolean unbound = false;

        public LogoutNotifyConnection(Context context, String packageName) {
            this.context = context;
            this.packageName = packageName;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.d(TAG, "Service connected for logout notification: " + packageName);

            // Stub.asInterface returns null for a null binder. In that case only the log line
            // below runs before the unbind.
            IAuthInfoForSharedLogin authInfoService = IAuthInfoForSharedLogin.Stub.asInterface(iBinder);
            if (authInfoService == null) {
                Log.e(TAG, "authInfoService is null for: " + packageName);
            } else {
                try {
                    authInfoService.notifyLogout();
                    Log.i(TAG, "Successfully notified logout to: " + packageName);
                } catch (RemoteException e) {
                    Log.e(TAG, "Failed to notify logout to: " + packageName, e);
                }
            }

            // 通知完成后立即解绑
            if (!unbound) {
                try {
                    context.unbindService(this);
                    unbound = true;
                } catch (Exception e) {
                    Log.e(TAG, "Failed to unbind service for: " + packageName, e);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.d(TAG, "Service disconnected for logout notification: " + packageName);
            unbound = true;
        }
    }

    /**
     * Tries to adopt the session of another app that is already signed in. The result is reported
     * only through AuthStateManager: first BEGIN_TO_AUTH, later SHARED_LOGIN_SUCCESS or
     * SHARED_LOGIN_FAILED, possibly from a binder callback. With no candidates, or when no bind
     * succeeds, the result is success if the local user is online and failure otherwise. When a
     * bind succeeds, SharedLoginConnection decides. mContext must be set.
     */
    public void sharedLogin(String action) {
        if (action == null) {
            Log.e(TAG, "sharedLogin failed: action parameter is null!");
            return;
        }

        // 0. 标记本地已经开始认证登录过程
        AuthStateManager.getStateManager().setAuthState(AuthStateManager.AuthState.BEGIN_TO_AUTH);

        // 1. 获取其他app的service包名
        SharedLoginState state = new SharedLoginState(this.mContext, action);
        state.packageNames.addAll(getSharedLoginPackageNames(this.mContext));

        if (state.packageNames.isEmpty()) {
            // 没有其他app，检查本地是否已经在线
            Log.i(TAG, "No other apps found with shared login service");
            if (isLocalUserOnline()) {
                Log.i(TAG, "Local user is already online, shared login not needed");
                // 如果是登陆成功，就修改为shared_login_sucess。
                AuthStateManager.getStateManager().setAuthState(AuthStateManager.AuthState.SHARED_LOGIN_SUCCESS);
            } else {
                AuthStateManager.getStateManager().setAuthState(AuthStateManager.AuthState.SHARED_LOGIN_FAILED);
            }
            return;
        }

        // 保存当前在线状态，用于后续逻辑判断
        boolean localUserOnline = isLocalUserOnline();
        if (localUserOnline) {
            Log.i(TAG, "Local user is online, will logout after finding shared login");
        }

        // 2. 递归，使用bindservice绑定所有app的service，看是否有在线用户可以共享
        // 如果本地在线，需要在找到可以共享的登录时清除本地登录
        SharedLoginConnection conn = new SharedLoginConnection(state, localUserOnline);

        boolean bindResult = tryBindService(this.mContext, action, state.packageNames, state.index, conn);
        if (!bindResult) {
            // 没有找到可以提供登录的app
            // 如果本地已经在线（localUserOnline=true），保持本地登录，不清除
            if (localUserOnline) {
                Log.i(TAG, "No shared app logged in, but local user is online, keep local login");
                AuthStateManager.getStateManager().setAuthState(AuthStateManager.AuthState.SHARED_LOGIN_SUCCESS);
            } else {
                // 本地未在线，且没有找到可以共享的登录，共享登录失败
                AuthStateManager.getStateManager().setAuthState(AuthStateManager.AuthState.SHARED_LOGIN_FAILED);
            }
            return;
        }
    }

    /**
     * Checks candidate apps one at a time. The first one whose isAppAuthSucceed returns true
     * supplies its cookie name, cookie value and NC flag to this SDK. localUserOnline is the value
     * sharedLogin read before binding.
     */
    public class SharedLoginConnection implements ServiceConnection {
        public final SharedLoginState state;
        public IAuthInfoForSharedLogin authInfo;
        public final boolean localUserOnline;

        public SharedLoginConnection(SharedLoginState state, boolean localUserOnline) {
            this.state = state;
            this.localUserOnline = localUserOnline;
        }

        public final String getCurrentPackageName() {
            if (state.index < state.packageNames.size()) {
                return state.packageNames.get(state.index);
            }
            return "unknown";
        }

        /**
         * Releases the current binding, raises state.index and tries the remaining packages. If
         * the binding was already released, unbindService throws IllegalArgumentException, which
         * is caught here. When the list runs out, the user state read at the start decides between
         * SHARED_LOGIN_SUCCESS and SHARED_LOGIN_FAILED.
         */
        public final void tryNextService() {
            // 尝试下一个 / Try next
            try {
                state.context.unbindService(this);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "Service already unbound: " + getCurrentPackageName());
            }
            state.index++;

            boolean bindResult = tryBindService(state.context, state.action, state.packageNames, state.index, this);
            if (!bindResult) {
                // 所有app都尝试过了，且没有找到在线用户
                // 如果本地已经在线（localUserOnline=true），保持本地登录，不清除
                if (localUserOnline) {
                    Log.i(TAG, "All shared apps checked, none logged in, but local user is online, keep local login");
                    AuthStateManager.getStateManager().setAuthState(AuthStateManager.AuthState.SHARED_LOGIN_SUCCESS);
                } else {
                    Log.i(TAG, "All apps checked, shared login failed");
                    AuthStateManager.getStateManager().setAuthState(AuthStateManager.AuthState.SHARED_LOGIN_FAILED);
                }
            }
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.d(TAG, "SharedLoginConnection, onServiceConnected!");

            authInfo = IAuthInfoForSharedLogin.Stub.asInterface(iBinder);

            boolean isAuthed = false;
            if (null == authInfo) {
                Log.e(TAG, "System error: The remote service is null");
            } else {
                try {
                    // A RemoteException leaves isAuthed false, so this app is treated as signed
                    // out and skipped.
                    isAuthed = authInfo.isAppAuthSucceed();
                } catch (RemoteException e) {
                    Log.e(TAG, "Catch the RemoteException: " + getCurrentPackageName(), e);
                }
            }

            String currentPkg = getCurrentPackageName();

            if (isAuthed) {
                Log.i(TAG, currentPkg + " has authed, will use its session!");

                // 找到可共享的登录，立即解绑service
                state.context.unbindService(this);

                // 如果本地已经在线，需要先清除本地登录，然后使用共享登录
                if (localUserOnline) {
                    Log.i(TAG, "Local user is online, logout local first before using shared login");
                    // 清除本地登录
                    performLogout(true);
                    // 等待logout完成，避免重复回调
                    try {
                        // The pause is fixed at 500 ms. Nothing here checks that the logout has
                        // finished.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        Log.e(TAG, "Interrupted while waiting for logout", e);
                    }
                }

                // 使用该应用的登录态（会话信息）完成本地登录
                if (startAuthServiceForSharedLogin(authInfo)) {
                    Log.d(TAG, "Shared login success, waiting for background update");
                    return;
                } else {
                    // The binding was already released above, so the unbind in tryNextService
                    // throws IllegalArgumentException, which that method catches.
                    Log.e(TAG, "Failed to start auth service, try next app");
                    // 如果启动失败，尝试下一个app
                    tryNextService();
                    return;
                }
            } else {
                Log.i(TAG, currentPkg + " doesn't have authed!");
                tryNextService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.d(TAG, "SharedLoginConnection, onServiceDisconnected!");
            // Only drops the reference. No retry starts and the auth state is not changed.
            authInfo = null;
        }
    }

    /**
     * Reads the remote app's cookie name, cookie value and NC flag. Any RemoteException returns
     * false before local state changes. On success it sets SHARED_LOGIN_SUCCESS, sets
     * mAccessModeUseNC to true when the other app uses NC (and leaves it unchanged otherwise),
     * passes the cookie to AuthService and starts the shared-login integration.
     */
    private boolean startAuthServiceForSharedLogin(IAuthInfoForSharedLogin authInfoService) {
        if (authInfoService == null) {
            Log.e(TAG, "Cannot start auth service: authInfoService is null");
            return false;
        }

        String appCookieName = null;
        String appCookieValue = null;
        boolean useNc = false;

        try {
            appCookieName = authInfoService.getAppCookieName();
            appCookieValue =  authInfoService.getAppCookieValue();
            useNc =  authInfoService.getAppUseNc();
        } catch (RemoteException e) {
            Log.e(TAG, "Failed to get auth info from remote service", e);
            return false;
        }

        // The success state is set before the session is handed to AuthService.
        AuthStateManager.getStateManager().setAuthState(AuthStateManager.AuthState.SHARED_LOGIN_SUCCESS);

        if (useNc) {
            mAccessModeUseNC = true;
        }

        AuthService.setSessionNameValue(appCookieName, appCookieValue);

        AuthService.sharedLoginGetIntergration();

        return true;
    }

    public boolean checkUserIsolator() {
        return AuthService.checkUserIsolator();
    }

    public void checkSpaStatusByGatewayName(String gatewayname) {
        AuthService.checkSpaToGatewayByName(gatewayname);
    }

    public boolean seedCheck(String seedfilename, String userseed) {
        return AuthService.checkSeed(seedfilename, userseed);
    }

    /**
     * Writes userseed to two files named username_seedlen_seed.txt: one directly in the public
     * Downloads directory and one in its privateSeed subfolder. Each path is added to
     * SandboxHolder's white list before it is used. Example: user1 with seedlen 32 gives
     * Downloads/user1_32_seed.txt and Downloads/privateSeed/user1_32_seed.txt. The method returns
     * silently if a permission is missing or there is no Downloads directory.
     */
    public void saveSeedToDownload(String username, int seedlen, String userseed) {
        if (!checkPermissonForSaveSeedToDownload())
            return;

        final File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        if (downloadDir == null) {
            return;
        }
        // The name only names the files, which stay inside Downloads.
        username = new File(username).getName();

        String seedFile = downloadDir.getAbsolutePath() + File.separator + username + "_" + seedlen
                + "_seed.txt";

        SandboxHolder.InstanceHolder.INSTANCE.addWhiteDir(seedFile);
        File file = new File(seedFile);
        if (!file.exists()) {
            try {
                // A failed createNewFile is ignored, and Utils.writeFile below runs anyway.
                file.createNewFile();
            } catch (IOException e) {
            }
        }

        Utils.writeFile(seedFile, userseed);

        final String privateDirectory = downloadDir + "/privateSeed";
        File privateDirectoryFile = new File(privateDirectory);
        // Registers the folder itself here, while the Downloads copy above registered the full
        // file path.
        SandboxHolder.InstanceHolder.INSTANCE.addWhiteDir(privateDirectoryFile.getAbsolutePath());
        if (!privateDirectoryFile.exists()) {
            privateDirectoryFile.mkdirs();
        }

        String privateSeedFileName = privateDirectoryFile.getAbsolutePath() + File.separator + username + "_" + seedlen + "_seed.txt";
        File privateSeedFile = new File(privateSeedFileName);

        if (!privateSeedFile.exists()) {
            try {
                privateSeedFile.createNewFile();
            } catch (IOException e) {
            }
        }

        Utils.writeFile(privateSeedFileName, userseed);
    }

    /**
     * Both read and write external storage permissions must be granted. The context comes from the
     * LVSDPService instance, not from mContext.
     */
    private boolean checkPermissonForSaveSeedToDownload() {
        int permissionCheckReadExternal = androidx.camera.core.d_2.checkSelfPermission(LVSDPService.getInstance().getContext(), "android.permission.READ_EXTERNAL_STORAGE");
        if (permissionCheckReadExternal != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        int permissionCheckWriteExternal = androidx.camera.core.d_2.checkSelfPermission(LVSDPService.getInstance().getContext(), "android.permission.WRITE_EXTERNAL_STORAGE");

        return permissionCheckWriteExternal == PackageManager.PERMISSION_GRANTED;
    }

    public boolean signcertCheck() {
        return AuthService.signcertCheck(this.mContext);
    }

    public String getQrcodeUUID(String gatewayMD5) {
        return AuthService.getQrcodeUUID(gatewayMD5);
    }

    public String getQrcodeBase64Code() {
        return AuthService.getQrcodeBase64QrCode();
    }

    /**
     * Maps nc to 1, web to 2 and webvpn to 3, and anything else to 0. A null resourceType throws
     * NullPointerException, because a switch on a String dereferences it.
     */
    public String getResourceRedirectUrl(String url, String resourceType) {
        int resType = 0;
        switch (resourceType) {
            case "resourcetype_nc":
                resType = 1;
                break;
            case "resourcetype_web":
                resType = 2;
                break;
            case "resourcetype_webvpn":
                resType = 3;
                break;
            default:
                resType = 0;
                break;
        }

        return AuthService.getResourceRedirectUrl(url, resType);
    }

    public String decodeResourceCmd(String info) {
        return AuthService.decodeResourceCmd(info);
    }

    public void stopSimQuickPolling() {
        AuthService.stopSimQuickPolling();
    }

    public void simShieldStopThread() {
        AuthService.simShieldStopThread();
    }

    public void setSDKUseSandBox(boolean mode){
        this.mUseSandBox = mode;
        AuthService.setSdkUseSandbox(mode);
    }

    /**
     * Makes the directory end with a slash, adds it to the file-isolation white list, points
     * mSdklogFile at sdpDebug.log inside it, and makes sure that file exists before passing the
     * path to AuthService. Example: /data/logs becomes /data/logs/sdpDebug.log. A null or empty
     * argument falls back to the app's external files directory, which needs mContext.
     */
    public void setSdkLogFile(String sdkLogFile) {
        if (TextUtils.isEmpty(sdkLogFile)) {
            sdkLogFile = mContext.getExternalFilesDir(null).getAbsolutePath();
        }

        if (!sdkLogFile.endsWith("/")) {
            sdkLogFile += "/";
        }

        LVSDPService.getInstance().addFileIsolationWhiteDir(sdkLogFile);

        mSdklogFile = sdkLogFile + "sdpDebug.log";
        File saveFile = new File(mSdklogFile);
        // If the path exists but is not a regular file, for example a directory, the method tries
        // to delete it so that createNewFile can make the log file. File.delete removes only empty
        // directories. For a path that does not exist, delete simply returns false.
        if (!saveFile.isFile()) {
            saveFile.delete();
        }

        if (!saveFile.exists()) {
            try {
                saveFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        AuthService.setSdkLogPath(mSdklogFile);
    }

    public String getMultiAuthLoginName() {
        return AuthService.getMultiAuthLoginName();
    }

    public boolean vpnSystemPermissionRevoked = false;
    public boolean autoCommitTerminalInfo = true;

    /**
     * Copies the arguments into a new HardwareMarkReceiver, registers it with LVSDPService and
     * then requests the hardware code, so the listener is in place before the request. The pairing
     * is: hwMark to hardId, openfunc to controllerType, sdpOnline to controllerEnabled, host to
     * controllerHost, and lastActiveTime to controllerVersion.
     */
    public void setControllerInfo(String hwMark, int openfunc, boolean sdpOnline, String host, String lastActiveTime) {
        HardwareMarkReceiver instance = new HardwareMarkReceiver();
        instance.hardId = hwMark;
        instance.controllerType = openfunc;
        instance.controllerEnabled = sdpOnline;
        instance.controllerHost = host;
        instance.controllerVersion = lastActiveTime;
        LVSDPService.getInstance().registerGetHardwareMarkListener(instance);
        LVSDPService.getInstance().reqHardwareCode();
    }
}
