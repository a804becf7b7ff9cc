/*
 * Describes file isolation: a safe directory path, a debug flag, a crypto flag and a set of
 * allowed files. The Builder gathers the path, flag and set, and applyConfig copies them onto a
 * policy and stamps the file type.
 */
package com.elnerel.etrust.sdk.sandbox.policy;

import java.util.HashSet;
import java.util.Set;

/**
 * @Description: 存储安全策略，将App内的文件存储到自定义目录
 */
public class FileIsolationPolicy extends Policy {
    public boolean enableCrypto = false;
    public String safeDirPath;
    public boolean debug = false;
    // 允许访问的文件列表
    public Set<String> whiteFileList;

    public static class Builder {
        public String safeDirPath;
        public boolean debug = false;
        public Set<String> whiteDirList;

        /**
         * Creates the set lazily, so a policy built without a set gets an empty one, not null. The
         * policy receives this same set object, not a copy, so later changes through either side
         * show in both.
         */
        private Set<String> getWhiteDirList() {
            if (whiteDirList == null) {
                whiteDirList = new HashSet<>();
            }
            return whiteDirList;
        }

        public void applyConfig(FileIsolationPolicy filePolicy) {
            // Every policy made through applyConfig gets enableCrypto true; the Builder has no
            // setter for it.
            filePolicy.enableCrypto = true;
            filePolicy.safeDirPath = safeDirPath;
            filePolicy.debug = debug;
            filePolicy.whiteFileList = getWhiteDirList();
            filePolicy.type = PolicyType.POLICY_ISOLATION_FILE;
        }

        public FileIsolationPolicy create() {
            FileIsolationPolicy filePolicy = new FileIsolationPolicy();
            applyConfig(filePolicy);
            return filePolicy;
        }


        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setSafeDirPath(String safeDirPath) {
            this.safeDirPath = safeDirPath;
            return this;
        }

        /**
         * Keeps the caller's set object itself; a null here leaves the field null until
         * getWhiteDirList swaps in an empty set during applyConfig.
         */
        public Builder setWhiteDirList(Set<String> whiteDirList) {
            this.whiteDirList = whiteDirList;
            return this;
        }

    }

}
