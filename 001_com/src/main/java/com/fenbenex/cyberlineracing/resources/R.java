package com.fenbenex.cyberlineracing.resources;

public final class R {
    private R() {}

    public static final class string {
        public static int app_id = 0x7f0b000c;
        public static int app_name = 0x7f0b000d;
        public static int achievement_1 = 0x7f0b0006;
        public static int achievement_2 = 0x7f0b0007;
        public static int achievement_3 = 0x7f0b0008;
        public static int achievement_4 = 0x7f0b0009;
        public static int achievement_5 = 0x7f0b000a;
        private string() {}
    }
}
