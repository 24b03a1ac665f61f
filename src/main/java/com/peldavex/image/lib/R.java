package com.peldavex.image.lib;

public final class R {
    public static final class drawable {
        public static final int drawableId = 2130837977;
    }

    public static final class raw {
        public static final int rawId = 2131230724;
    }

    public static final class string {
        public static final int stringId = 2131361872;
    }
}
