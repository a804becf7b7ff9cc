/*
 * Builds parameter bundles for the LVSDPService SDK and passes each one straight to it, with one
 * static method per request, so callers never assemble the keys themselves. Most methods set
 * key_isfristloginauth and key_authtype, add entries specific to the request, and end in
 * authStart. The two init methods instead pass a single setting to commonParamInit. The class
 * keeps no state and returns nothing, and each call fetches LVSDPService.getInstance() again.
 */
package app.auth.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.elnerel.etrust.sdk.LVSDPService;

import java.io.File;

import app.jalvelin.CredentialHelper;
import app.util.ArgUtil;
import device.DeviceUtil;
import app.sdp.db.AppSettings;

public abstract class AuthRequests {
    /**
     * Asks the SDK to remove a registered terminal. The hash goes in unchanged under
     * key_hardwarehash, and the first-login flag is fixed at false.
     */
    public static void deleteTerminalInfo(String hardwareHash) {
        Bundle bundle = ArgUtil.bundleOf("key_isfristloginauth", false,
                "key_authtype", "authenticatetype_deleteterminalinfoauth");
        String value = hardwareHash;
        bundle.putString("key_hardwarehash", value);
        LVSDPService.getInstance().authStart(bundle);
    }

    /**
     * Requests the list of registered terminals; ignoreError is forwarded as a boolean under
     * key_isingoreerror, and the first-login flag is fixed at false.
     */
    public static void listTerminalInfo(boolean ignoreError) {
        Bundle bundle = ArgUtil.bundleOf("key_isfristloginauth", false,
                "key_authtype", "authenticatetype_listterminalinfoauth");
        boolean value = ignoreError;
        bundle.putBoolean("key_isingoreerror", value);
        LVSDPService.getInstance().authStart(bundle);
    }

    /**
     * This method and the three verify-code requests after it take no arguments and always set the
     * first-login flag to true; only the auth type string differs between them.
     */
    public static void getQrCode() {
        Bundle bundle = ArgUtil.bundleOf("key_isfristloginauth", true,
                "key_authtype", "authenticatetype_qrcodeget");
        LVSDPService.getInstance().authStart(bundle);
    }

    public static void getVerifyCodeImage() {
        Bundle bundle = ArgUtil.bundleOf("key_isfristloginauth", true,
                "key_authtype", "authenticatetype_verifycodegetimage");
        LVSDPService.getInstance().authStart(bundle);
    }

    public static void getCommonVerifyCodeImage() {
        Bundle bundle = ArgUtil.bundleOf("key_isfristloginauth", true,
                "key_authtype", "authenticatetype_verifycodegetimage_common");
        LVSDPService.getInstance().authStart(bundle);
    }

    public static void getVerifyCodeStatus() {
        Bundle bundle = ArgUtil.bundleOf("key_isfristloginauth", true,
                "key_authtype", "authenticatetype_verifycodegetstatus");
        LVSDPService.getInstance().authStart(bundle);
    }

    /**
     * Local certificate login with separate signing and encryption certificates. Both file names
     * are resolved under CredentialHelper.localSm2P12Path, so a name of "sign.p12" becomes that
     * directory plus "/sign.p12" on Android. Both passwords are forwarded exactly as given.
     */
    public static void startLocalSignEncCertAuth(String signCertName, String signCertPassword, String encCertName,
                         String encCertPassword, boolean firstLogin) {
        Bundle bundle = ArgUtil.bundleOf("key_isfristloginauth", firstLogin,
                "key_authtype", "authenticatetype_certificate");
        bundle.putString(
                "certparamkey_certstoragetype", "certstoragetype_local");

        String basePath = CredentialHelper.localSm2P12Path + File.separator;

        bundle.putString(
                "certparamkey_localcertsigncert", basePath + signCertName);

        bundle.putString(
                "certparamkey_localcertsigncertpassword", signCertPassword);

        bundle.putString(
                "certparamkey_localcertenccert", basePath + encCertName);

        bundle.putString(
                "certparamkey_localcertenccertpassword", encCertPassword);

        LVSDPService.getInstance().authStart(bundle);
    }

    /**
     * Single-file variant. The P12 file is resolved under CredentialHelper.localRsaP12Path instead
     * of the SM2 directory, and its password goes under certparamkey_localcert12certpassword,
     * spelled exactly as written here.
     */
    public static void startLocalP12CertAuth(String p12filename, String p12pwd, boolean firstlogin) {
        Bundle bundle = ArgUtil.bundleOf("key_isfristloginauth", firstlogin,
                "key_authtype", "authenticatetype_certificate");
        bundle.putString(
                "certparamkey_certstoragetype", "certstoragetype_local");
        bundle.putString("certparamkey_localcertp12cert", CredentialHelper.localRsaP12Path +
                File.separator + p12filename);
        bundle.putString("certparamkey_localcert12certpassword",
                p12pwd);
        LVSDPService.getInstance().authStart(bundle);
    }

    /**
     * Builds the bundle by hand, with the first-login flag fixed at false. isLogin chooses between
     * the already-logged-in collection type and the plain one, and the collected info string is
     * forwarded unchanged.
     */
    public static void collectTerminalInfo(String terminalcollectinfo, boolean isLogin) {
        Bundle bundle = new Bundle();
        boolean value = false;
        bundle.putBoolean("key_isfristloginauth", value);
        String key = "key_authtype";
        String authtype = isLogin ? "authenticatetype_loginalreadyterminalcollectinfo"
                : "authenticatetype_terminalcollectinfo";
        bundle.putString(key, authtype);
        bundle.putString("key_terminalcollectinfo", terminalcollectinfo);
        LVSDPService.getInstance().authStart(bundle);
    }

    /**
     * Certificate login from an external SD key. The PIN entry is filled from the userName stored
     * in AppSettings, not from a parameter. useSign chooses the signing or the encryption
     * certificate, and the application and container numbers go in as ints.
     */
    public static void startSdKeyCertAuth(int applicationNum, int containerNum, boolean useSign, boolean firstlogin) {
        Bundle bundle = ArgUtil.bundleOf("key_isfristloginauth", firstlogin,
                "key_authtype", "authenticatetype_certificate");
        bundle.putString(
                "certparamkey_certstoragetype", "certstoragetype_external_sdkey");
        int containerValue = containerNum;
        int appValue = applicationNum;
        bundle.putString(
                "certparamkey_externalcertpin", AppSettings.getInstance().userName);
        bundle.putInt(
                "certparamkey_externalcertapplicationnum", appValue);
        bundle.putInt(
                "certparamkey_externalcertcontainernum", containerValue);
        bundle.putString(
                "certparamkey_externalcertuseable", useSign ? "certexternalcertusable_sign" : "certexternalcertusable_enc");
        LVSDPService.getInstance().authStart(bundle);
    }

    public static void getPwdForgetVerifyCodeImage() {
        Bundle bundle = ArgUtil.bundleOf("key_isfristloginauth", true,
                "key_authtype", "authenticatetype_pwdforgetgetverifycodeimgauth");
        LVSDPService.getInstance().authStart(bundle);
    }

    /**
     * Asks the SDK to send an SMS. A null or empty imageId is replaced by an empty string, because
     * TextUtils.isEmpty covers both cases, so key_verifycode is always present.
     */
    public static void sendMasterSms(String phoneNumberValue, String imageId, boolean firstLogin) {
        Bundle bundle = ArgUtil.bundleOf("key_isfristloginauth", firstLogin,
                "key_authtype", "authenticatetype_master_sendsms");
        bundle.putString("key_username", phoneNumberValue);
        String verifyCode = TextUtils.isEmpty(imageId) ? "" : imageId;
        bundle.putString("key_verifycode", verifyCode);
        LVSDPService.getInstance().authStart(bundle);
    }

    /**
     * The SMS code goes under key_sms, with the first-login flag fixed at false.
     */
    public static void verifyMasterSms(String smsCode) {
        Bundle bundle = ArgUtil.bundleOf("key_isfristloginauth", false,
                "key_authtype", "authenticatetype_master_verifysms");
        bundle.putString("key_sms", smsCode);
        LVSDPService.getInstance().authStart(bundle);
    }

    public static void startMobileTokenAuth(String audioCode, boolean firstLogin) {
        Bundle bundle = ArgUtil.bundleOf("key_isfristloginauth", firstLogin,
                "key_authtype", "authenticatetype_mobiletoken");
        bundle.putString("key_mobiletoken", audioCode);
        LVSDPService.getInstance().authStart(bundle);
    }

    /**
     * needModifyPwd selects the forced first-login change type over the ordinary change.
     * modifyToken is what the SDK receives as key_newpassword.
     */
    public static void changePassword(String oldPassword, String modifyToken, boolean needModifyPwd) {
        Bundle bundle = new Bundle();
        String authType = needModifyPwd ? "authenticatetype_firstloginpwdchange"
                : "authenticatetype_pwdchange";
        bundle.putBoolean("key_isfristloginauth", false);
        bundle.putString("key_authtype", authType);
        bundle.putString("key_oldpassword", oldPassword);
        bundle.putString("key_newpassword", modifyToken);
        LVSDPService.getInstance().authStart(bundle);
    }

    /**
     * The given value is sent as the external-certificate PIN for the certificate registration
     * request.
     */
    public static void registerCert(String p12pwd) {
        Bundle bundle = ArgUtil.bundleOf("key_isfristloginauth", false,
                "key_authtype", "authenticatetype_registercertauth");
        bundle.putString("certparamkey_externalcertpin", p12pwd);
        LVSDPService.getInstance().authStart(bundle);
    }

    /**
     * Goes through commonParamInit rather than authStart, so it only sets a shared SDK parameter.
     * The boolean becomes the string booleantype_true or booleantype_false.
     */
    public static void initGuomiStandard(boolean useGuomiStandard) {
        Bundle bundle = new Bundle();
        String standardType = useGuomiStandard ? "booleantype_true" : "booleantype_false";
        bundle.putString("key_useguomistandard", standardType);
        LVSDPService.getInstance().commonParamInit(bundle);
    }

    /**
     * Only a getLanguageType result of 2 selects English; every other value falls back to Chinese.
     */
    public static void initLanguage(Context context) {
        Bundle params = new Bundle();
        String langType = DeviceUtil.getLanguageType(context) == 2 ? "languagetype_english" : "languagetype_chinese";
        params.putString("key_languagetype", langType);
        LVSDPService.getInstance().commonParamInit(params);
    }

    /**
     * Same bundle as the SD-key variant, but for a SIM key and with no usable-certificate entry.
     * authorized becomes the first-login flag, num the application number and position the
     * container number.
     */
    public static void startSimKeyCertAuth(int num, int position, boolean authorized) {
        Bundle bundle = ArgUtil.bundleOf("key_isfristloginauth", authorized,
                "key_authtype", "authenticatetype_certificate");
        bundle.putString(
                "certparamkey_certstoragetype", "certstoragetype_external_simkey");
        int containerValue = position;
        int appValue = num;
        bundle.putString(
                "certparamkey_externalcertpin", AppSettings.getInstance().userName);
        bundle.putInt(
                "certparamkey_externalcertapplicationnum", appValue);
        bundle.putInt(
                "certparamkey_externalcertcontainernum", containerValue);
        LVSDPService.getInstance().authStart(bundle);
    }

    /**
     * Phone number and SMS code go under the SIM quick-login keys; the code shares key_verifycode
     * with the image-code flows.
     */
    public static void startSimQuickAuth(String fastLoginPhoneNumber, String fastLoginSMSCode, boolean firstLogin) {
        Bundle bundle = ArgUtil.bundleOf("key_isfristloginauth", firstLogin,
                "key_authtype", "authenticatetype_simquickauth");
        bundle.putString("key_sim_quickusername", fastLoginPhoneNumber);
        bundle.putString("key_verifycode", fastLoginSMSCode);
        LVSDPService.getInstance().authStart(bundle);
    }

    public static void getSimQuickVerifyCodeStatus() {
        Bundle bundle = ArgUtil.bundleOf("key_isfristloginauth", true,
                "key_authtype", "authenticatetype_simquick_verifycodegetstatus");
        LVSDPService.getInstance().authStart(bundle);
    }

    /**
     * The encrypted number is forwarded unchanged under key_simshielduser.
     */
    public static void startSimShieldLogin(String encryptNumber, boolean firstLogin) {
        Bundle bundle = ArgUtil.bundleOf("key_isfristloginauth", firstLogin,
                "key_authtype", "authenticatetype_simshieldlogin");
        bundle.putString("key_simshielduser", encryptNumber);
        LVSDPService.getInstance().authStart(bundle);
    }

    /**
     * Sets only the auth type and the SMS code; no first-login flag is written to this bundle.
     */
    public static void startSimSmsAuth(String smsCode) {
        Bundle bundle = new Bundle();
        bundle.putString("key_authtype", "authenticatetype_simsmsauth");
        bundle.putString("key_sim_quicksms", smsCode);
        LVSDPService.getInstance().authStart(bundle);
    }

    /**
     * The first argument is sent as key_username and the second as key_password, and value becomes
     * the first-login flag.
     */
    public static void startPasswordAuth(String password, String confirmPassword, boolean value) {
        Bundle bundle = ArgUtil.bundleOf("key_isfristloginauth", value, "key_authtype",
                "authenticatetype_usernamepassword");
        bundle.putString("key_username", password);
        bundle.putString("key_password", confirmPassword);
        LVSDPService.getInstance().authStart(bundle);
    }

    /**
     * The arguments map in order to key_username, key_password and key_verifycode, and needLogin
     * becomes the first-login flag.
     */
    public static void startPasswordVerifyCodeAuth(String password, String code, String imageId, boolean needLogin) {
        Bundle bundle = ArgUtil.bundleOf("key_isfristloginauth", needLogin, "key_authtype",
                "authenticatetype_usernamepasswordverifycode");
        bundle.putString("key_username", password);
        bundle.putString("key_password", code);
        bundle.putString("key_verifycode", imageId);
        LVSDPService.getInstance().authStart(bundle);
    }
}
