/*
 * Describes share protection with a mode and two allow sets, bundles and schemes. The Builder
 * gathers them, and applyConfig adds their contents into the policy's own sets and stamps the
 * share type.
 */
package com.elnerel.etrust.sdk.sandbox.policy;

import java.util.HashSet;
import java.util.Set;

/**
 * @Description: 分享防护策略(系统Share场景)
 */

public class ShareIsolationPolicy extends Policy {

    /**
     * Created eagerly so applyConfig can addAll into them; elements are copied in, so later
     * changes to the builder's sets don't reach a created policy.
     */
    public Set<String> bundleWhiteList = new HashSet<>();
    public Set<String> schemeWhiteList = new HashSet<>();

    public int model = 0;

    public static class Builder {
        public Set<String> schemeWhiteList;
        public Set<String> bundleWhiteList;

        public int model = 0;

        private Set<String> getSchemeWhiteList() {
            if (schemeWhiteList == null) {
                schemeWhiteList = new HashSet<>();
            }
            return schemeWhiteList;
        }

        /**
         * Applying a builder to a policy that already holds entries merges the sets with them
         * rather than replacing them.
         */
        public void applyConfig(ShareIsolationPolicy screenShotPolicy) {
            screenShotPolicy.type = PolicyType.POLICY_ISOLATION_SHARE;
            screenShotPolicy.schemeWhiteList.addAll(getSchemeWhiteList());
            screenShotPolicy.bundleWhiteList.addAll(getBundleWhiteList());
            screenShotPolicy.model = model;
        }

        public ShareIsolationPolicy create() {
            ShareIsolationPolicy screenShotPolicy = new ShareIsolationPolicy();
            applyConfig(screenShotPolicy);
            return screenShotPolicy;
        }

        public Builder setBundleWhiteList(Set<String> whiteList) {
            // A null set becomes a new empty one, so the getters' null checks matter only when the
            // public fields are assigned directly.
            this.bundleWhiteList = whiteList == null ? new HashSet<>() : whiteList;
            return this;
        }

        public Builder setModel(int model) {
            this.model = model;
            return this;
        }

        public Builder setSchemeWhiteList(Set<String> whiteList) {
            this.schemeWhiteList = whiteList == null ? new HashSet<>() : whiteList;
            return this;
        }

        public Set<String> getBundleWhiteList() {
            if (bundleWhiteList == null) {
                bundleWhiteList = new HashSet<>();
            }
            return bundleWhiteList;
        }
    }
}
