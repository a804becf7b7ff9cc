/*
 * Holds the look and spacing of a watermark text, plus a private content string that getContent
 * hands out only while the policy is enabled. The Builder mirrors every setting with the same
 * defaults; applyConfig copies them across, content included, and stamps the watermark type, and
 * create applies it to a new policy.
 */
package com.elnerel.etrust.sdk.sandbox.policy;

import android.text.TextUtils;

/**
 * @Description: 水印设置
 */

public class WaterMarkPolicy extends Policy {

    /**
     * Shared by the policy and its Builder, so a Builder with no setters yields a policy whose
     * drawing fields equal those of new WaterMarkPolicy().
     */
    public static final int DEFAULT_TEXT_OPACITY = 100;
    public static final int DEFAULT_BORDER_OPACITY = 100;
    public static final int DEFAULT_BORDER_WIDTH = 1;
    public static final int DEFAULT_TEXT_SIZE = 50;
    public static final String DEFAULT_COLOR = "#EEEEEE";
    public static final String DEFAULT_BORDER_COLOR = "#EEEEEE";
    public static final int DEFAULT_GRADIENT = -30;
    public static final int DEFAULT_X_INTERVAL = 100;
    public static final int DEFAULT_Y_INTERVAL = 100;

    /**
     * Private with no setter here; the nested Builder's applyConfig can write it because nested
     * classes reach private members.
     */
    private String content = "";

    public String text_color = DEFAULT_COLOR;

    public int text_opacity = DEFAULT_TEXT_OPACITY;

    public int font_size = DEFAULT_TEXT_SIZE;

    public String border_color = DEFAULT_BORDER_COLOR;

    public int border_width = DEFAULT_BORDER_WIDTH;

    public int border_opacity = DEFAULT_BORDER_OPACITY;

    public int gradient = DEFAULT_GRADIENT;

    public int x_interval = DEFAULT_X_INTERVAL;

    public int y_interval = DEFAULT_Y_INTERVAL;

    /**
     * Returns an empty string whenever enable is off, whatever content was set; PolicyManger's
     * default is made disabled and so reads empty.
     */
    public String getContent() {
        if (!isEnable()) {
            return "";
        }
        return content;
    }

    public static class Builder {

        public String text_color = DEFAULT_COLOR;

        public int text_opacity = DEFAULT_TEXT_OPACITY;

        public int font_size = DEFAULT_TEXT_SIZE;

        public String border_color = DEFAULT_BORDER_COLOR;

        public int border_width = DEFAULT_BORDER_WIDTH;

        public int border_opacity = DEFAULT_BORDER_OPACITY;

        public int gradient = DEFAULT_GRADIENT;

        public int x_interval = DEFAULT_X_INTERVAL;

        public int y_interval = DEFAULT_Y_INTERVAL;

        private String content = "";

        /**
         * Each setter returns the Builder so calls chain, e.g. new
         * Builder().setFont_size(40).setGradient(0).create().
         */
        public Builder setText_color(String text_color) {
            this.text_color = text_color;
            return this;
        }

        public Builder setText_opacity(int text_opacity) {
            this.text_opacity = text_opacity;
            return this;
        }

        public Builder setFont_size(int font_size) {
            this.font_size = font_size;
            return this;
        }

        public Builder setBorder_color(String border_color) {
            this.border_color = border_color;
            return this;
        }

        public Builder setBorder_width(int border_width) {
            this.border_width = border_width;
            return this;
        }

        public Builder setBorder_opacity(int border_opacity) {
            this.border_opacity = border_opacity;
            return this;
        }

        public Builder setGradient(int gradient) {
            this.gradient = gradient;
            return this;
        }

        public Builder setX_interval(int x_interval) {
            this.x_interval = x_interval;
            return this;
        }

        public Builder setY_interval(int y_interval) {
            this.y_interval = y_interval;
            return this;
        }

        /**
         * Values are copied without checks, so negative sizes, out-of-range opacities or a null
         * color reach the policy as given.
         */
        public void applyConfig(WaterMarkPolicy watermarkPolicy) {
            watermarkPolicy.type = PolicyType.POLICY_WATER_MARK;
            watermarkPolicy.text_color = text_color;
            watermarkPolicy.text_opacity = text_opacity;
            watermarkPolicy.font_size = font_size;
            watermarkPolicy.border_color = border_color;
            watermarkPolicy.border_width = border_width;
            watermarkPolicy.border_opacity = border_opacity;
            watermarkPolicy.gradient = gradient;
            watermarkPolicy.x_interval = x_interval;
            watermarkPolicy.y_interval = y_interval;
            watermarkPolicy.content = content;
        }

        public WaterMarkPolicy create() {
            WaterMarkPolicy watermarkPolicy = new WaterMarkPolicy();
            applyConfig(watermarkPolicy);
            return watermarkPolicy;
        }

        /**
         * Stores null as given; applyConfig copies that null across, and an enabled policy's
         * getContent then returns null, since only this Builder's getContent maps null to empty.
         */
        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * TextUtils.isEmpty turns null and empty into ""; applyConfig reads the field directly,
         * not this getter.
         */
        public String getContent() {
            if (TextUtils.isEmpty(content)) {
                return "";
            }
            return content;
        }
    }

}
