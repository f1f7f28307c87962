package com.github.teldenor.library;

public final class R {
    private R() {}
    public static final class attr {
        private attr() {}
        public static final int check_base_color = 2130968766;
        public static final int check_tick_color = 2130968767;
        public static final int clickable = 2130968811;
        public static final int radius = 2130969552;
        public static final int rate = 2130969554;
        public static final int uncheck_base_color = 2130969873;
    }
    public static final class color {
        private color() {}
        public static final int tick_gray = 2131100446;
        public static final int tick_white = 2131100447;
        public static final int tick_yellow = 2131100448;
    }
    public static final class id {
        private id() {}
        public static final int fast = 2131296461;
        public static final int normal = 2131296618;
        public static final int slow = 2131296714;
    }
    public static final class string {
        private string() {}
        public static final int app_name = 2131820578;
    }
    public static final class styleable {
        private styleable() {}
        public static final int[] TickView = { 2130968766, 2130968767, 2130968811, 2130969552, 2130969554, 2130969873 };
        public static final int TickView_check_base_color = 0;
        public static final int TickView_check_tick_color = 1;
        public static final int TickView_clickable = 2;
        public static final int TickView_radius = 3;
        public static final int TickView_rate = 4;
        public static final int TickView_uncheck_base_color = 5;
    }
}
