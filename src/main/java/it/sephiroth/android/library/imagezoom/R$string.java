package it.sephiroth.android.library.imagezoom;

/**
 * Each string name needs its own ID, matching the packaged resource table exactly.
 */
public final class R$string {
    public static final int app_name = 0x7f0800a0;
    public static final int hello = 0x7f08009f;
}
