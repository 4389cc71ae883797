package com.welterex.xiaomi;

public final class R {
    public static final class string {
        public static final int gc_gamepad_name_package = 2131099940;
    }
}
