package com.briririx.savvyPanel3;

public final class R {
    /**
     * Holds an attribute resource id; the private constructor blocks instantiation.
     */
    public static final class attr {
        public static int cn1Style = 0x7f03004e;
        private attr() {}
    }

    /**
     * Holds drawable resource ids; the private constructor blocks instantiation.
     */
    public static final class drawable {
        public static int ic_launcher = 0x7f070057;
        public static int ic_stat_notify = 0x7f070058;
        public static int icon = 0x7f070059;

        private drawable() {}
    }

    /**
     * Holds a layout resource id; the private constructor blocks instantiation.
     */
    public static final class layout {
        public static int main = 0x7f0b001d;

        private layout() {}
    }

    /**
     * Holds a string resource id; the private constructor blocks instantiation.
     */
    public static final class string {
        public static int app_name = 0x7f0c001c;

        private string() {}
    }

    /**
     * Holds style resource ids; the private constructor blocks instantiation.
     */
    public static final class style {
        public static int CN1_EditText_Style = 0x7f0d00a1;
        public static int CustomTheme = 0x7f0d00a2;

        private style() {}
    }

    /**
     * Holds an xml resource id; the private constructor blocks instantiation.
     */
    public static final class xml {
        public static int file_paths = 0x7f0f0000;

        private xml() {}
    }
}
