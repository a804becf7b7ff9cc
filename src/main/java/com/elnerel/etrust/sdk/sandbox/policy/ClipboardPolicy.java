/*
 * Holds the clipboard isolation settings, a content size and a mode, with a Builder that keeps its
 * own copies and writes them onto a new policy in create.
 */
package com.elnerel.etrust.sdk.sandbox.policy;

/**
 * 剪切板安全策略
 */

public class ClipboardPolicy extends Policy {

    public int allowContentSize = 0;
    public int model = 1;

    {
        // The instance initializer stamps the clipboard type on every ClipboardPolicy, including
        // ones made with new outside the Builder.
        type = PolicyType.POLICY_ISOLATION_CLIPBOARD;
    }

    public static class Builder {
        /**
         * These defaults match the policy's own, so Builder().create() with no setters gives the
         * same size 0 and mode 1 as new ClipboardPolicy().
         */
        public int allowContentSize = 0;
        public int model = 1;

        public void applyConfig(ClipboardPolicy clipboardPolicy) {
            clipboardPolicy.type = PolicyType.POLICY_ISOLATION_CLIPBOARD;
            clipboardPolicy.allowContentSize = allowContentSize;
            clipboardPolicy.model = model;
        }

        public ClipboardPolicy create() {
            ClipboardPolicy clipboardPolicy = new ClipboardPolicy();
            applyConfig(clipboardPolicy);
            return clipboardPolicy;
        }


        public Builder setAllowContentSize(int allowContentSize) {
            this.allowContentSize = allowContentSize;
            return this;
        }

        public Builder setModel(int model) {
            this.model = model;
            return this;
        }
    }

}
