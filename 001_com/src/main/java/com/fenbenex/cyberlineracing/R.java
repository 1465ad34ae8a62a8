package com.fenbenex.cyberlineracing;

public final class R {
    private R() {}

    public static final class drawable {
        public static int app_banner = 0x7f050000;
        private drawable() {}
    }

    public static final class mipmap {
        public static int app_icon = 0x7f090000;
        public static int app_icon_round = 0x7f090001;
        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 0x7f0b000d;
        private string() {}
    }
}
