package com.welratra.stickerview;

public final class R {

    public static final class drawable {
        public static final int flip;
        public static final int remove;
        public static final int zoominout;

        static {
            flip = 2130837636;
            remove = 2130837659;
            zoominout = 2130837668;
        }
    }

    public static final class string {
        public static final int app_name = 2131034185;
    }
}
