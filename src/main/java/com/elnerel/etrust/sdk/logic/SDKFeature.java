/*
 * Holds the SDK's runtime configuration as public fields with getters, filled in by the nested
 * Builder. Callers chain Builder setters, then create() makes a fresh SDKFeature and applyConfig
 * copies every Builder field onto it. An empty language type gets the Chinese default, and an
 * empty log path leaves the target's path at its empty default. The tunnel switch is an int bit
 * mask that useTCPTunnel and userNCTunnel test independently, so both tunnels can be on at once.
 * Platform holds the string constants used for the platform field.
 */
package com.elnerel.etrust.sdk.logic;

import android.text.TextUtils;

/**
 * SDK配置
 */
public class SDKFeature {
    /**
     * Bit flags for sdkTunnelFeature; they are distinct powers of two so they can be combined,
     * e.g. TCP_TUNNEL | NC_TUNNEL = 3 enables both tunnels.
     */
    public static final int TCP_TUNNEL = 1;
    public static final int NC_TUNNEL = 2;
    // 是否使用国密登录
    public boolean useGuoMi = false;
    // 语言类型
    public String languageType = "languagetype_chinese";
    // 日志路径
    public String sdkLogPath = "";
    // 是否使用SandBox
    public boolean useSandBox = true;
    // native://原生平台，uni_app://uniapp平台，flutter://flutter平台，react_native://react-native平台
    public String platform = Platform.PLATFORM_NATIVE;
    //隧道功能开关
    public int sdkTunnelFeature;
    //是否展示更新进度框
    public boolean showDownloadProgress = true;
    //是否自动上报终端信息
    public boolean autoCommitTerminalInfo = true;
    //是否开启后台控制tcp隧道连接
    public boolean enableBackgroundTunnelControl = false;

    //外部密钥SKF名称
    public String externalKeySkfName = "";
    //外部密钥PIN码
    public String externalKeyPinCode = "";
    //外部密钥设备名
    public String externalKeyDeviceName = "";

    //隧道启动状态通知ID
    public int notificationID = 0;
    //隧道通知的icon
    public int notificationIcon = 0;

    /**
     * Returns the raw bit mask; decode it with useTCPTunnel and userNCTunnel instead of comparing
     * it to one constant, since a mask of 3 equals neither flag.
     */
    public int getFeature() {
        return sdkTunnelFeature;
    }

    public String getLanguageType() {
        return languageType;
    }

    public int getNotificationID() {
        return notificationID;
    }

    public int getNotificationIcon() {
        return notificationIcon;
    }

    public String getPlatform() {
        return platform;
    }

    public String getSdkLogPath() {
        return sdkLogPath;
    }

    public boolean isAutoCommitTerminalInfo() {
        return autoCommitTerminalInfo;
    }

    public boolean isEnableBackgroundTunnelControl() {
        return enableBackgroundTunnelControl;
    }

    public boolean isShowDownloadProgress() {
        return showDownloadProgress;
    }

    public boolean isUseSandBox() {
        return useSandBox;
    }

    public void setFeature(int sdkTunnelFeature) {
        this.sdkTunnelFeature = sdkTunnelFeature;
    }

    public void setNotificationID(int notificationID) {
        this.notificationID = notificationID;
    }

    public void setNotificationIcon(int notificationIcon) {
        this.notificationIcon = notificationIcon;
    }

    /**
     * Unlike the Builder's setter, this stores the value as given, so an empty or null string is
     * kept rather than replaced by PLATFORM_NATIVE; it returns this so calls can be chained.
     */
    public SDKFeature setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    public void setShowDownloadProgress(boolean showDownloadProgress) {
        this.showDownloadProgress = showDownloadProgress;
    }

    /**
     * Masks out the TCP bit: a mask of 1 or 3 yields true, 0 or 2 yields false.
     */
    public boolean useTCPTunnel() {
        return (sdkTunnelFeature & TCP_TUNNEL) != 0;
    }

    /**
     * Tests the NC bit independently of the TCP bit, so with a mask of 3 both this and
     * useTCPTunnel return true.
     */
    public boolean userNCTunnel() {
        return (sdkTunnelFeature & NC_TUNNEL) != 0;
    }

    /**
     * sdk配置功能
     */
    public static class Builder {
        // 是否使用国密登录
        public boolean useGuoMi = false;
        // 语言类型
        public String languageType = "languagetype_chinese";
        // 日志路径
        public String sdkLogPath;
        // 是否使用SandBox
        public boolean useSandBox = true;
        //隧道功能开关
        public int sdkTunnelFeature;

        //是否展示更新进度框
        public boolean showDownloadProgress = true;

        public String platform = Platform.PLATFORM_NATIVE;

        //是否自动上报终端信息
        public boolean autoCommitTerminalInfo = true;

        //是否开启后台控制tcp隧道连接
        public boolean enableBackgroundTunnelControl = false;
        //外部密钥SKF名称
        public String externalKeySkfName = "";
        //外部密钥PIN码
        public String externalKeyPinCode = "";
        //外部密钥设备名
        public String externalKeyDeviceName = "";

        //隧道启动状态通知ID
        public int notificationID = 0;
        //隧道通知的icon
        public int notificationIcon = 0;

        /**
         * Overwrites every listed field of an existing SDKFeature, so it can reconfigure an
         * instance made earlier, not only the one built by create().
         */
        public void applyConfig(SDKFeature sdkFeature) {
            sdkFeature.sdkTunnelFeature = sdkTunnelFeature;
            sdkFeature.notificationID = notificationID;
            sdkFeature.notificationIcon = notificationIcon;
            sdkFeature.useGuoMi = useGuoMi;
            sdkFeature.useSandBox = useSandBox;
            sdkFeature.showDownloadProgress = showDownloadProgress;
            sdkFeature.autoCommitTerminalInfo = autoCommitTerminalInfo;
            sdkFeature.enableBackgroundTunnelControl = enableBackgroundTunnelControl;
            sdkFeature.externalKeySkfName = externalKeySkfName;
            sdkFeature.externalKeyPinCode = externalKeyPinCode;
            sdkFeature.externalKeyDeviceName = externalKeyDeviceName;
            // A null or empty Builder path leaves the target's current sdkLogPath untouched, which
            // for a fresh instance is the empty default.
            if (sdkLogPath != null && !sdkLogPath.isEmpty()) {
                sdkFeature.sdkLogPath = sdkLogPath;
            }
            // A null or empty language type falls back to the Chinese default, so the target's
            // languageType is never empty after this call.
            sdkFeature.languageType = TextUtils.isEmpty(languageType) ? "languagetype_chinese" : languageType;
            // The Builder's setPlatform already maps empty input to PLATFORM_NATIVE; a value
            // written straight into the public field is copied unchanged.
            sdkFeature.platform = platform;
        }

        /**
         * Starts from SDKFeature's own field defaults and overlays the Builder's values; each call
         * returns a separate object.
         */
        public SDKFeature create() {
            SDKFeature sdkFeature = new SDKFeature();
            applyConfig(sdkFeature);
            return sdkFeature;
        }

        public Builder setAutoCommitTerminalInfo(boolean autoCommitTerminalInfo) {
            this.autoCommitTerminalInfo = autoCommitTerminalInfo;
            return this;
        }

        public Builder setEnableBackgroundTunnelControl(boolean enableBackgroundTunnelControl) {
            this.enableBackgroundTunnelControl = enableBackgroundTunnelControl;
            return this;
        }

        public Builder setExternalKeyDeviceName(String externalKeyDeviceName) {
            this.externalKeyDeviceName = externalKeyDeviceName;
            return this;
        }

        public Builder setExternalKeyPinCode(String externalKeyPinCode) {
            this.externalKeyPinCode = externalKeyPinCode;
            return this;
        }

        public Builder setExternalKeySkfName(String externalKeySkfName) {
            this.externalKeySkfName = externalKeySkfName;
            return this;
        }

        public Builder setLanguageType(String languageType) {
            this.languageType = languageType;
            return this;
        }

        public Builder setNotificationID(int notificationID) {
            this.notificationID = notificationID;
            return this;
        }

        public Builder setNotificationIcon(int notificationIcon) {
            this.notificationIcon = notificationIcon;
            return this;
        }

        /**
         * Null or empty input becomes PLATFORM_NATIVE, so a platform set through this setter is
         * never empty.
         */
        public Builder setPlatform(String platform) {
            if (TextUtils.isEmpty(platform)) {
                this.platform = Platform.PLATFORM_NATIVE;
            } else {
                this.platform = platform;
            }
            return this;
        }

        public Builder setSdkLogPath(String sdkLogPath) {
            this.sdkLogPath = sdkLogPath;
            return this;
        }

        /**
         * Takes a combination of TCP_TUNNEL and NC_TUNNEL; 0 leaves both tunnel checks false.
         */
        public Builder setSdkTunnelFeature(int sdkTunnelFeature) {
            this.sdkTunnelFeature = sdkTunnelFeature;
            return this;
        }

        public Builder setShowDownloadProgress(boolean showDownloadProgress) {
            this.showDownloadProgress = showDownloadProgress;
            return this;
        }

        public Builder setUseGuoMi(boolean useGuoMi) {
            this.useGuoMi = useGuoMi;
            return this;
        }

        public Builder setUseSandBox(boolean useSandBox) {
            this.useSandBox = useSandBox;
            return this;
        }
    }

    /**
     * String values for the platform field; PLATFORM_NATIVE is the default on both SDKFeature and
     * Builder.
     */
    public static class Platform {
        public static final String PLATFORM_NATIVE = "native";
        public static final String PLATFORM_UNI_APP = "uni_app";
        public static final String PLATFORM_FLUTTER = "flutter";
        public static final String PLATFORM_RN = "react_native";
    }

}
