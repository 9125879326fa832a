package com.jaltarel.lawyer;

public final class R {
    private R() {}

    public static final class mipmap {
        public static int ic_launcher = 0x7F090000;
        public static int ic_launcher_round = 0x7F090001;
        private mipmap() {}
    }

    public static final class font {
        public static int cairo_regular = 0x7F050001;
        public static int cairo_bold = 0x7F050000;
        private font() {}
    }

    public static final class xml {
        public static int file_paths = 0x7F0D0000;
        private xml() {}
    }

    public static final class style {
        public static int Theme_JaltarelLawyer = 0x7F0B0009;
        private style() {}
    }
}
