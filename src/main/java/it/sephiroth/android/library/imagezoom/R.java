package it.sephiroth.android.library.imagezoom;

public final class R {
    /**
     * Resource ID for ic_launcher; it must equal the ID in the packaged resources.
     */
    public static final class drawable {
        public static final int ic_launcher = 0x7f020449;
    }

    /**
     * Layout ID; a value missing from the packaged resources throws Resources.NotFoundException.
     */
    public static final class layout {
        public static final int main = 0x7f03002c;
    }

    /**
     * Each string name needs its own ID, matching the packaged resource table exactly.
     */
    public static final class string {
        public static final int app_name = 0x7f0800a0;
        public static final int hello = 0x7f08009f;
    }
}
