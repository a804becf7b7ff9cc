package com.elnerel.etrust.sdk.sandbox.policy;

/**
 * @Description: 安全策略Type
 */
public class PolicyType {
    /**
     * Keys for PolicyManger's map; each policy subclass sets its own value as type.
     */
    public static final int POLICY_WATER_MARK = 1;//水印(显示屏安全)
    public static final int POLICY_ANTI_SCREEN_SHOT = 2;//防截屏（显示屏安全）
    public static final int POLICY_ISOLATION_SHARE = 3;//分享 屏蔽或告警
    public static final int POLICY_ISOLATION_CLIPBOARD = 4;//剪切板
    public static final int POLICY_ISOLATION_FILE = 5;//文件隔离
    public static final int POLICY_ISOLATION_NETWORK = 6;//网络隔离

}
