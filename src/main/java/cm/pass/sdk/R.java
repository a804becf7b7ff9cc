package cm.pass.sdk;

/** 资源 ID 类 */
public final class R {
    private R() {
    }

    /** 动画 */
    public static final class anim {
        /** 动画 id */
        public static int umcsdk_anim_loading = 0x7f010030;

        /** 私有构造方法 */
        private anim() {
        }
    }

    /** 图像 */
    public static final class drawable {
        /** 图像 id */
        public static int umcsdk_check_image = 0x7f080171;
        public static int umcsdk_dialog_loading = 0x7f080172;
        public static int umcsdk_loading = 0x7f080173;
        public static int umcsdk_login_btn_bg = 0x7f080174;
        public static int umcsdk_login_btn_normal = 0x7f080175;
        public static int umcsdk_login_btn_press = 0x7f080176;
        public static int umcsdk_login_btn_unable = 0x7f080177;
        public static int umcsdk_return_bg = 0x7f080178;
        public static int umcsdk_uncheck_image = 0x7f080179;

        private drawable() {
        }
    }
}
