package it.sephiroth.android.library.imagezoom;

/**
 * Resource ID for ic_launcher; it must equal the ID in the packaged resources.
 */
public final class R$drawable {
    public static final int ic_launcher = 0x7f020449;
}
