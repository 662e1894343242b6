package com.module.zxing;

public final class R {
    public static final class id {
        public static final int capture_preview = 0x7f0e00ac;
        public static final int capture_container = 0x7f0e00ad;
        public static final int capture_crop_view = 0x7f0e00af;
        public static final int capture_scan_line = 0x7f0e00b0;
        public static final int capture_title = 0x7f0e00b4;
        public static final int capture_mask_top = 0x7f0e00ae;
        public static final int capture_mask_bottom = 0x7f0e00b1;
        public static final int capture_mask_left = 0x7f0e00b2;
        public static final int capture_mask_right = 0x7f0e00b3;
        public static final int tv_title = 0x7f0e03df;
        public static final int im_right = 0x7f0e03e0;
        public static final int result_image = 0x7f0e0190;
        public static final int result_text = 0x7f0e0191;
        public static final int view_qr_surface_view = 0x7f0e041f;
        public static final int view_qr_container = 0x7f0e0420;
        public static final int view_qr_top = 0x7f0e0421;
        public static final int view_qr_scan = 0x7f0e0422;
        public static final int view_qr_bottom = 0x7f0e0423;
        public static final int view_qr_left = 0x7f0e0424;
        public static final int view_qr_right = 0x7f0e0425;
        public static final int decode = 0x7f0e0004;
        public static final int decode_failed = 0x7f0e0005;
        public static final int decode_succeeded = 0x7f0e0006;
        public static final int quit = 0x7f0e000c;
        public static final int restart_preview = 0x7f0e000d;
        public static final int return_scan_result = 0x7f0e000e;
    }

    public static final class layout {
        public static final int activity_capture = 0x7f040024;
        public static final int activity_result = 0x7f04006f;
        public static final int title = 0x7f04013f;
        public static final int view_qr_code = 0x7f04015a;
    }

    public static final class raw {
        public static final int beep = 0x7f070000;
    }

    public static final class mipmap {
        public static final int left = 0x7f030061;
        public static final int shadow = 0x7f0300bc;
    }

    public static final class string {
        public static final int app_name = 0x7f080029;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f0a0039;
        public static final int AppTheme = 0x7f0a0091;
    }
}
