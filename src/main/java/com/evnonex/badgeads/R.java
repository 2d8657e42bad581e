package com.evnonex.badgeads;

public final class R {
    public static final class anim {
        public static final int shake = 0x7f040001;
        public static final int cycle_7 = 0x7f040000;
    }
    public static final class drawable {
        public static final int ic_launcher = 0x7f020049;
    }
    public static final class id {
        public static final int menu_settings = 0x7f0a0040;
    }
    public static final class layout {
        public static final int activity_main = 0x7f030000;
        public static final int list_item = 0x7f030003;
    }
    public static final class menu {
        public static final int activity_main = 0x7f0c0000;
    }
    public static final class string {
        public static final int app_name = 0x7f070000;
        public static final int hello_world = 0x7f070001;
        public static final int menu_settings = 0x7f070002;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f080000;
        public static final int AppTheme = 0x7f080001;
    }
}
