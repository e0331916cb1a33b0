package com.welratra.stickerview;

public final class R {

    public static final class drawable {
        public static final int flip = 2130837636;
        public static final int remove = 2130837659;
        public static final int zoominout = 2130837668;
    }

    public static final class string {
        public static final int app_name = 2131034185;
    }
}
