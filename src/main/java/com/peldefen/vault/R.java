package com.peldefen.vault;

public final class R {
    private R() {}

    public static final class id {
        private id() {}

        public static int widget_root = 0x7f05004c;
        public static int widget_title = 0x7f05004f;
        public static int widget_score = 0x7f05004d;
        public static int widget_status = 0x7f05004e;
        public static int widget_pqc_badge = 0x7f05004b;
    }

    public static final class layout {
        private layout() {}

        public static int widget_peldefen_security = 0x7f070009;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f080000;
    }

    public static final class string {
        private string() {}

        public static int app_name = 0x7f090001;
        public static int autofill_service_name = 0x7f090002;
    }

    public static final class style {
        private style() {}

        public static int Theme_Peldefen = 0x7f0a0005;
    }

    public static final class xml {
        private xml() {}

        public static int autofill_service = 0x7f0c0000;
        public static int peldefen_security_widget_info = 0x7f0c0001;
        public static int network_security_config = 0x7f0c0002;
    }
}
